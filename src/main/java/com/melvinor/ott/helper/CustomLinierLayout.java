package com.melvinor.ott.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melvinor.ott.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A LinearLayout that is also a Picasso Target: Picasso.load(file).into(layout) sets the
 * loaded image as its background (the operator's background picture).
 */
public class CustomLinierLayout extends LinearLayout implements Target {

    public CustomLinierLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Falls back to the default TV background, as when there is no background file.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        setBackgroundResource(R.drawable.tv_background);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
