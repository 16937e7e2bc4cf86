/*
 * Stand-in for com.synnapps.carouselview.CarouselView (library com.synnapps:carouselview, which
 * no registry serves), with only the members the app calls: a FrameLayout holding a ViewPager
 * whose pages are ImageViews filled by the ImageListener. Like the library it moves to the next
 * page by itself every few seconds, wrapping to the first. No XML attributes are read.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselView extends FrameLayout {
    /**
     * The library's default slide interval.
     */
    private static final long SLIDE_INTERVAL = 3500;

    private final ViewPager containerViewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int pageCount;
    private ImageListener imageListener;

    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) {
                int next = (containerViewPager.getCurrentItem() + 1) % pageCount;
                // The stub jumps to the next page without animation and slides only while attached
                // with more than one page, while the library animates the change.
                containerViewPager.setCurrentItem(next, false);
                handler.postDelayed(this, SLIDE_INTERVAL);
            }
        }
    };

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the pager is added. The library's CarouselView also places a page indicator over
        // the pages, and no indicator view exists in this stub.
        containerViewPager = new ViewPager(context);
        addView(containerViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the number of pages and rebuilds them from the first one.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        resetPages();
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        resetPages();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        containerViewPager.addOnPageChangeListener(listener);
    }

    public ViewPager getContainerViewPager() {
        return containerViewPager;
    }

    private void resetPages() {
        containerViewPager.setAdapter(new CarouselPagerAdapter());
        handler.removeCallbacks(slideRunnable);
        if (isAttachedToWindow()) {
            handler.postDelayed(slideRunnable, SLIDE_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(slideRunnable);
        handler.postDelayed(slideRunnable, SLIDE_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(slideRunnable);
        super.onDetachedFromWindow();
    }

    private class CarouselPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageListener != null) {
                imageListener.setImageForPosition(position, imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
