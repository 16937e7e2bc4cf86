package com.melvinor.ott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.helper.MyFragment;
import com.melvinor.ott.helper.OxygenSession;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

/**
 * The onboarding carousel inside OxygenHomeActivity (OxygenHomeActivity.loadOnboarding), the same
 * pages as OnboardingScreenActivity. Reaching the last page marks onboarding done and starts home
 * afresh.
 */
public class OnboardingFragment extends MyFragment {

    @BindView(R.id.onboarding)
    CarouselView carouselView;

    int[] pageImages = {R.drawable.welcome_home_01, R.drawable.welcome_home_02, R.drawable.background_onboarding};

    private boolean isDone;

    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Picasso.get()
                    .load(pageImages[position])
                    .fit()
                    .centerInside()
                    .into(imageView);
        }
    };

    public OnboardingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        carouselView.setPageCount(pageImages.length);
        carouselView.setImageListener(imageListener);
        carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if (position + 1 == carouselView.getPageCount()) {
                    finishOnboarding();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Runs once: saves the flag, then restarts home as a new task.
     */
    private void finishOnboarding() {
        if (isDone) return;
        isDone = true;
        OxygenSession.getInstance().setIsOnBoarding(true);
        Intent intent = new Intent(context, OxygenHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finishAffinity();
    }
}
