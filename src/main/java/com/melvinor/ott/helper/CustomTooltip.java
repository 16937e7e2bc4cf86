/*
 * Shows a short custom toast placed at a given view's screen position. The constructor inflates
 * one layout from the activity, and each call to makeTooltip creates a new Toast that reuses that
 * layout, positions it and sets the text. show and hide run on the UI thread. makeTooltip must be
 * called before show or hide, or toast is null and the resulting exception is silently swallowed,
 * as every method here does.
 */
package com.melvinor.ott.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvinor.ott.R;

public class CustomTooltip {
    Context context;
    Activity activity;
    TextView textView;
    View layout;
    Toast toast;

    public CustomTooltip(Context context) {
        try {
            this.context = context;
            // A context that is not an Activity throws on this cast, and the empty catch leaves
            // layout and textView null.
            activity = (Activity) context;

            LayoutInflater inflater = activity.getLayoutInflater();
            layout = inflater.inflate(R.layout.layout_custom_toast,
                    activity.findViewById(R.id.custom_toast));
            textView = layout.findViewById(R.id.toastText);
        } catch (Exception ex) {
        }
    }


    private void setMessage(String message) {
        try {
            textView.setText(message);
        } catch (Exception ex) {
        }
    }

    public void makeTooltip(View view, String message) {

        try {
            toast = new Toast(context);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            setPosition(view);
            setMessage(message);
        } catch (Exception ex) {
        }
    }
    private void setPosition(View view){
        try {
            int[] position = new int[2];
            view.getLocationOnScreen(position);

            int x = position[0];
            int y = position[1];

            // For a view at screen position (300, 120), the toast's top-left corner is offset 300
            // right and 120 down.
            toast.setGravity(Gravity.TOP|Gravity.LEFT, x, y); // set x/y position here
        } catch (Exception ex) {
        }
    }

    public void show() {
        // Posting to the UI thread lets show and hide be called from background threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    toast.show();
                } catch (Exception ex) {
                }
            }
        });
    }

    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    toast.cancel(); // to hide
                } catch (Exception ex) {
                }
            }
        });
    }
}
