package com.melvinor.ott.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * One Picasso for the full-screen images of the players (the on-start image ads), kept apart from
 * the tiles' Picasso so its memory cache holds the large images only.
 */
public class PicassoBackgroundManager {
    private static Picasso picasso;

    public static synchronized Picasso getPicassoInstance(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
