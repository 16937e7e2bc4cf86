/*
 * Plays a YouTube page in a WebView whose client can move a playing video into a separate
 * full-screen layout. The page URL and video id come from the "url" and "videoId" intent extras.
 * All setup runs in onStart, so the layout and page load again each time the activity becomes
 * visible. The full-screen callback switches window flags to match the video's state.
 */
package com.melvinor.ott.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinor.ott.R;
import com.melvinor.ott.helper.VideoEnabledWebChromeClient;
import com.melvinor.ott.helper.VideoEnabledWebView;

public class YoutubeWebViewPlayerActivity2 extends AppCompatActivity {
    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        // Any error here is printed and caught, which leaves the screen empty instead of crashing.
        try{
            super.onStart();

            // Without a "url" extra, toLowerCase throws; the catch below handles it and nothing
            // loads.
            String urlStreaming=getIntent().getStringExtra("url");
            String videoId=getIntent().getStringExtra("videoId");
            // Embed URLs are replaced by the watch page of the video
            if (urlStreaming.toLowerCase().contains("/embed/")){
                urlStreaming="https://www.youtube.com/watch?v="+videoId;
            }
            // Initialize the VideoEnabledWebChromeClient and set event handlers
            setContentView(R.layout.activity_youtube_web_view_player2);
            this.webView = findViewById(R.id.webView);
            View nonVideoLayout = findViewById(R.id.nonVideoLayout);
            ViewGroup videoLayout = findViewById(R.id.videoLayout);
            // Shown by the client while the video view is loading; it is created in code, not in
            // the layout.
            View loadingView = new ProgressBar(this);
            webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
            {
                // Replaces the client's progress handler with an empty one, so page progress shows
                // nothing.
                @Override
                public void onProgressChanged(WebView view, int progress)
                {
                }
            };
            webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
            {
                @Override
                public void toggledFullscreen(boolean fullscreen)
                {
                    // Go full screen and keep the screen on while a video is shown full screen
                    if (fullscreen)
                    {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        // Low profile dims the system bars during full-screen play; the version
                        // check guards this call.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    }
                    else
                    {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        // Clears both flags set above, so the status bar comes back and the screen
                        // may sleep again.
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }

                    }

                }
            });
            // The client must be set before loadUrl so full-screen requests from the page reach
            // it.
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(urlStreaming);
        }catch (Exception exc){
            exc.printStackTrace();
        }
    }
}
