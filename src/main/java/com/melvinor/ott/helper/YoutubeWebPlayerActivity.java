/*
 * Plays a YouTube video in a WebView, driven by intent extras and remote-control keys. onStart
 * turns the "videoId" or "url" extra into an embed URL and builds a fresh WebView each time. For
 * embed URLs it loads generated HTML that boots the YouTube IFrame Player API plus small control
 * functions; other URLs load directly. dispatchKeyEvent then drives the page by running those
 * JavaScript functions through loadUrl, with a 100 ms debounce kept in lastExec. onStop destroys
 * the WebView and empties the frame, so each start builds the player again, and back navigation
 * can return to the activity class named in "LastActivity".
 */
package com.melvinor.ott.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinor.ott.R;
import com.melvinor.ott.util.Utils;

import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class YoutubeWebPlayerActivity extends AppCompatActivity {

    /**
     * The current player view; null before an onStart with a usable URL and after onStop or
     * onDestroy, which key handling checks before use.
     */
    WebView webView;
    /**
     * Container from the layout that holds webView; onStop empties it.
     */
    FrameLayout frameLayout;
    /**
     * Fully qualified class name from the "LastActivity" extra, loaded by reflection in
     * onBackPressed; null means normal back behaviour.
     */
    String lastActivity;
    /**
     * Time of the last accepted key press, also set when the generated page is loaded, so keys
     * within 100 ms of either are dropped.
     */
    Date lastExec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_web_player);
    }

    @Override
    public void onStart() {
        String stringURL = getIntent().getStringExtra("url");
        String videoId = getIntent().getStringExtra("videoId");
        lastActivity = getIntent().getStringExtra("LastActivity");
        if (videoId!=null && !"".equalsIgnoreCase(videoId)){
            stringURL="https://www.youtube.com/embed/" + videoId;
        }else if (stringURL!=null && !"".equalsIgnoreCase(stringURL)){
            try{
                URL url = new URL(stringURL);
                Map<String, String> query = Utils.splitQuery(url);
                if(query!=null){
                    videoId = query.get("v");
                    if (videoId!=null && !"".equalsIgnoreCase(videoId)){
                        stringURL="https://www.youtube.com/embed/" + videoId;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        frameLayout = findViewById(R.id.frmWebView);
        if (stringURL!=null && !"".equalsIgnoreCase(stringURL)){
            // A new WebView is created on every start because onStop destroys the previous one and
            // clears the frame.
            webView = new WebView(this);
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                // Ties the renderer's priority to this app's, and lets it drop while the view is
                // not visible.
                webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND,true);
            }

            // Replaces the whole default user agent with the literal text chrome rather than
            // appending to it.
            webView.getSettings().setUserAgentString("chrome");
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onPermissionRequest(final PermissionRequest request) {
                    // only protected media (DRM playback) is granted; device resources are denied
                    if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)) {
                        request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                    } else {
                        request.deny();
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // Lets media start without a user gesture, which the generated page's autoplay setting
            // relies on.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            // Pages and the player script are fetched from the network instead of the cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Only URLs containing /embed/ after the first character get the generated player
            // page; anything else is loaded as is.
            if (stringURL.indexOf("/embed/")>0){
                if (videoId==null || "".equalsIgnoreCase(videoId)){
                    // When the id came from neither the extra nor the query, the last path segment
                    // is used, so ".../embed/abc" gives "abc".
                    videoId = Uri.parse(stringURL).getLastPathSegment();
                }
                String content = createYoutubeIframeByScript(videoId);
                String control = generateControlScript();
                // The control functions come after the player script in one document, so they
                // share its top-level player and state bindings.
                String finalHtml = finalizeYoutubeHtml(content + control);
                // The page is blanked first, and the generated HTML is loaded 100 ms later from
                // the view's message queue.
                webView.loadUrl("about:blank");
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The youtube.com base URL becomes the generated page's origin, so
                        // relative URLs in it resolve against that site.
                        webView.loadDataWithBaseURL("https://www.youtube.com",finalHtml,"text/html", "URF-8", null);
                        webView.requestFocus();
                        // Counts the page load as the last key action for the debounce in
                        // dispatchKeyEvent.
                        lastExec = new Date();
                    }
                }, 100);
            }else{
                webView.loadUrl(stringURL);
            }
            frameLayout.addView(webView);
        }else{
            // With no usable URL no WebView is created, so webView stays null and every key takes
            // the default path.
            Toast.makeText(this,"Content Url Cannot empty or error loading " + stringURL,Toast.LENGTH_SHORT).show();
        }
        super.onStart();
    }

    /**
     * Wraps the markup in a minimal html and body shell; no head or charset is added.
     */
    private String finalizeYoutubeHtml(String content){
        String html = "<html><body>";
        html += content;
        html += "</body></html>";
        return html;
    }

    /**
     * Builds a placeholder div and a script that loads player_api; that script calls the global
     * onYouTubeIframeAPIReady, which replaces the div with a YT.Player filling the page and
     * autoplaying the given id with rel set to 0. player and state are declared with let here so
     * the control script can reach them.
     */
    private String createYoutubeIframeByScript(String videoId){
        String tag = "";
        tag += "<div id='ytplayer'></div>";
        tag += "<script type='text/javascript'>";
        tag += "let player, state;";
        tag += "var tag = document.createElement('script');";
        tag += "tag.src = 'https://www.youtube.com/player_api';";
        tag += "var firstScriptTag = document.getElementsByTagName('script')[0];";
        tag += "firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);";
        tag += "function onYouTubeIframeAPIReady() {";
        tag += "player = new YT.Player('ytplayer', {";
        tag += "height: '100%',";
        tag += "width: '100%',";
        tag += "frameborder: '0',";
        // The id is escaped before it goes inside single quotes in the script; a null id arrives
        // as the text "null" through String.valueOf.
        tag += "videoId: '"+escapeJsString(String.valueOf(videoId)) + "',";
        tag += "playerVars: {";
        tag += "'enablejsapi': 1,";
        tag += "'autoplay': 1,";
        tag += "'rel': 0";
        tag += "},";
        tag += "events: {";
        tag += "'onReady': onPlayerReady,";
        tag += "'onStateChange': onPlayerStateChange";
        tag += "}";
        tag += "});";
        tag += "}";
        tag += "function onPlayerReady(event) {";
        tag += "}";
        tag += "function onPlayerStateChange(event) {";
        tag += "}";
        tag += "</script>";

        return tag;
    }

    private static String escapeJsString(String value){
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Left-pads the hex digits to four; a char never exceeds 0xFFFF, so at most four
                // digits are produced.
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    private String createYoutubeIframe(String url){
        String tag = "<iframe id='ytplayer' width='100%' height='100%' src='"+url + "?enablejsapi=1' frameborder='0' allowfullscreen></iframe>";
        return tag;
    }

    /**
     * Defines the functions that dispatchKeyEvent calls by name through javascript: URLs; each
     * reads the state of the player built by the first script, where 1 means playing and 2 means
     * paused.
     */
    private String generateControlScript(){
        String controlScript = "<script type='text/javascript'>";
        controlScript += "function playVideo() {";
        controlScript += "state = player.getPlayerState();";
        controlScript += "if (state!=1) {player.playVideo();}";
        controlScript += "}";

        controlScript += "function pauseVideo() {";
        controlScript += "state = player.getPlayerState();";
        controlScript += "if (state!=2) {player.pauseVideo();}";
        controlScript += "}";
        controlScript += "function stopVideo() {";
        controlScript += "player.stopVideo();";
        controlScript += "}";

        // Plays from any state other than playing, including ended and cued, and pauses while
        // playing.
        controlScript += "function togglePlayer() {";
        controlScript += "state = player.getPlayerState();";
        controlScript += "if (state!=1) {player.playVideo();";
        controlScript += "} else {player.pauseVideo();}";
        controlScript += "}";

        // moveNext and movePrev pause a video that is not paused, and seek 5 seconds forward or
        // back only when it is already paused, so a first press pauses and a second one seeks.
        controlScript += "function moveNext() {";
        controlScript += "state = player.getPlayerState();";
        controlScript += "if (state!=2) {player.pauseVideo();} else {";
        controlScript += "let currtime = player.getCurrentTime() + 5;";
        controlScript += "player.seekTo(currtime, true);}";
        controlScript += "}";

        controlScript += "function movePrev() {";
        controlScript += "state = player.getPlayerState();";
        controlScript += "if (state!=2) {player.pauseVideo();} else {";
        controlScript += "let currtime = player.getCurrentTime() - 5;";
        controlScript += "player.seekTo(currtime, true);}";
        controlScript += "}";

        controlScript += "</script>";

        return controlScript;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private class AutoPlayVideoWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
            clickPlay(webView);
        }

        private String createScript(){
            String tag = "";
            tag += "javascript:(function() {";
            tag += "let obj1 = document.getElementById('secondary');";
            tag += "let obj2 = document.getElementById('start');";
            tag += "let obj3 = document.getElementById('center');";
            tag += "let obj4 = document.getElementById('end');";
            tag += "alert(obj1);";
            tag += "})()";
            return tag;
        }

    }

    // Simulates a tap in the centre of the given view
    private void clickPlay(WebView webView){
        long downTime = SystemClock.uptimeMillis();

        float x = webView.getLeft()+(webView.getWidth()/2);
        float y = webView.getTop()+(webView.getHeight()/2);

        long eventTime = downTime + 500;
        MotionEvent downEvent = MotionEvent.obtain(downTime,eventTime,MotionEvent.ACTION_DOWN,x,y,0);
        downEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
        MotionEvent upEvent = MotionEvent.obtain(downTime,eventTime + 2,MotionEvent.ACTION_UP,x,y,0);
        upEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
        webView.dispatchTouchEvent(downEvent);
        webView.dispatchTouchEvent(upEvent);
    }

    @Override
    public void onStop() {
        // Runs WebView.onPause by reflection, then tears the view down while holding transient
        // audio focus and releases it afterwards; any exception, such as webView already being
        // null when onPause is invoked on it, is logged and the remaining steps are skipped.
        try {
            super.onStop();
            Class.forName("android.webkit.WebView").getMethod("onPause",null).invoke(webView,null);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };
            // Transient gain with an empty listener, so focus changes during teardown are ignored.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (webView!=null){
                // Child views go before destroy, and nulling the field lets dispatchKeyEvent and
                // onDestroy see that the view is gone.
                webView.removeAllViews();
                webView.destroy();
                webView=null;
            }
            audioManager.abandonAudioFocus(focusListener);
            // Empties the frame so the next onStart adds its new WebView to a clean container.
            frameLayout.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps a second destroy from running when onStop has already released the
        // view.
        if (webView!=null){
            webView.removeAllViews();
            webView.destroy();
            webView=null;
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        // Without a player, every key takes the default path.
        if (webView==null){
            return super.dispatchKeyEvent(event);
        }
        switch (action){
            case KeyEvent.ACTION_DOWN : {
                // Ignore key presses that arrive within 100 ms of the previous one
                Date currentDate = new Date();
                // Within 100 ms of the last accepted press or page load the key is dropped; a
                // press at 1000 ms after one at 950 ms returns false and leaves lastExec at 950.
                if (lastExec!=null && currentDate.getTime()-lastExec.getTime()<100){
                    return false;
                }else{
                    lastExec = currentDate;
                }
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left and right pause the video and still pass the key on to the default
                        // dispatch.
                        webView.loadUrl("javascript:pauseVideo();");
                        return super.dispatchKeyEvent(event);
                    // Up and down return false without the default dispatch, so no view receives
                    // them.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        webView.loadUrl("javascript:pauseVideo();");
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return false;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Enter and the centre key toggle play and pause and are not passed on.
                        webView.loadUrl("javascript:togglePlayer();");
                        return false;

                    case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                        webView.loadUrl("javascript:pauseVideo();");
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                        webView.loadUrl("javascript:pauseVideo();");
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_BACK:
                        // Back stops the video and blanks the page, then the key continues to the
                        // default dispatch, which handles back navigation.
                        webView.loadUrl("javascript:stopVideo();");
                        webView.loadUrl("about:blank");
                        return super.dispatchKeyEvent(event);
                }
            }
            // Down events for keys not matched above fall through into this case and also reach
            // the default dispatch.
            case KeyEvent.ACTION_UP: return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // With a class name from the "LastActivity" extra, that activity is started and this one
        // finished; if the class cannot be loaded or started, the error is logged and default back
        // runs.
        if (lastActivity!=null){
            try{
                Class lastActivityClass = Class.forName(lastActivity);
                Intent intent = new Intent(YoutubeWebPlayerActivity.this, lastActivityClass);
                startActivity(intent);
                finish();
            }catch (Exception e){
                e.printStackTrace();
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }

    }
    public String getHTML(){
        String html = "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 95%; padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\" src=\"http://www.youtube.com/embed/";
        html += "s-4J7cijPAo?fs=0\" frameborder=\"0\">\n";
        html += "</iframe>\n";
        return html;
    }
}
