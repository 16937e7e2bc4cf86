package com.melvinor.ott.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.melvinor.ott.R;
import com.melvinor.ott.activity.App;
import com.melvinor.ott.activity.LocalExoPlayerActivity;
import com.melvinor.ott.activity.MainActivity;
import com.melvinor.ott.activity.OxygenHomeActivity;
import com.melvinor.ott.helper.Application;
import com.melvinor.ott.helper.Config;
import com.melvinor.ott.helper.OxygenPreviewChannel;
import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.model.BaseChannel;
import com.melvinor.ott.model.GenreGroup;
import com.melvinor.ott.model.LogoutModel;
import com.melvinor.ott.model.ServerConfig;
import com.melvinor.ott.model.User;
import com.melvinor.ott.network.ApiInterface;
import com.melvinor.ott.network.ServiceGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers shared by the screens: device identity, restart and logout, the installed-app
 * tiles, channel grouping, the TV provider's preview channels, toasts and bitmaps.
 */
public class Utils {

    /**
     * Name of the tile that opens a local video file; the adapters match it by this name.
     */
    private static final String PLAY_LOCAL_VIDEO = "Play Local Video";

    /**
     * Dims a view and fades it back in, to show where the focus landed after a jump
     * (HorizontalLinearLayoutManager runs it once the target tile is focused).
     */
    public static class AlphaAnimasi {
        private final View view;

        public AlphaAnimasi(View view) {
            this.view = view;
        }

        public void execAnimasiAlpha() {
            view.setAlpha(Config.START_ALPHA);
            view.animate()
                    .alpha(Config.END_ALPHA)
                    .setStartDelay(Config.DELAY_START_ALPHA_ANIMASI)
                    .setDuration(Config.DELAY_END_ALPHA_ANIMASI);
        }
    }

    // ------------------------------------------------------------------ device identity

    /**
     * The MAC address that identifies this box to the middleware. The first one read is kept in
     * OxygenSession (preference "mac_address") and returned from there afterwards, so the identity
     * does not change when the box moves between LAN and Wi-Fi.
     */
    public static String getMacAddress() {
        OxygenSession session = OxygenSession.getInstance();
        String macAddress = session.getMacAddress();
        if ("".equals(macAddress)) {
            macAddress = readMacAddress();
            session.setMacAddress(macAddress);
        }
        return macAddress;
    }

    /**
     * The wired port first (eth0, the set-top box's own port), then Wi-Fi (wlan0), then what the
     * Wi-Fi service reports. Written as "AA:BB:CC:DD:EE:FF".
     */
    private static String readMacAddress() {
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                if (networkInterface != null) {
                    byte[] mac = networkInterface.getHardwareAddress();
                    if (mac != null && mac.length == 6) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) {
                            if (sb.length() > 0) sb.append(':');
                            sb.append(String.format("%02X", b));
                        }
                        return sb.toString();
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        WifiManager wifiManager = (WifiManager) App.AppContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();
        return macAddress == null ? "" : macAddress.toUpperCase();
    }

    /**
     * The box's serial number (sent as stb_id_version, shown as the serial on the profile and
     * handed to partner apps). The manufacturer names whose box it is; every vendor here keeps
     * the serial where the platform reads it. Build.getSerial needs the privileged phone-state
     * permission that system builds of the launcher hold; otherwise Build.SERIAL is used.
     */
    public static String getStbId(String manufacturer) {
        String serial = Build.SERIAL;
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                serial = Build.getSerial();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return serial;
    }

    /**
     * Hash code of the APK's first signing certificate (sent as hash_code), or null when it can
     * not be read.
     */
    public static Integer getSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return packageInfo.signatures[0].hashCode();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the package is installed as part of the system image.
     */
    public static boolean isApplicationSystemApps(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the running device is a TV (UI mode television).
     */
    public static boolean checkIsTelevision() {
        UiModeManager uiModeManager = (UiModeManager) App.AppContext.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    // ------------------------------------------------------------------ screen

    /**
     * Hides the status and navigation bars; the bars stay hidden until the user swipes them in.
     */
    public static void FullScreen(Context context) {
        Activity activity = (Activity) context;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int getDeviceHeightScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getDeviceWidthScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    // ------------------------------------------------------------------ servers, restart, logout

    /**
     * The auxiliary (icons), reporting and advertisement servers named by the device check.
     */
    public static void setServerConfig(String auxalaryServer, String reportingServer, String advertisementServer) {
        Config.AuxalaryServer = auxalaryServer;
        Config.ReportingServer = reportingServer;
        Config.AdvertisementServer = advertisementServer;
    }

    /**
     * Starts the app again from the server probe and device check: the session forgets that it
     * was initialised, and MainActivity opens the home screen as a new task.
     */
    public static void reload(Activity activity) {
        OxygenSession.getInstance().setHasInitialize(false);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Logs the device out: tells the middleware (Oxygen/logout), forgets the customer and the
     * channels, and once the middleware has answered (or could not be reached) restarts through
     * MainActivity, where the device check now answers for a device without customer.
     */
    public static void logoutProcess(final Context context) {
        OxygenSession session = OxygenSession.getInstance();
        User user = session.getSessionUser();
        String phoneNumber = user.getPhoneNumber();
        String customerNo = user.getCustomerNo();
        String macAddress = getMacAddress();

        session.setUser(new User());
        session.setLogin(false);
        session.setChannels(null);

        ServerConfig serverConfig = session.getServerConfig();
        ApiInterface service = ServiceGenerator.createApiInterface(serverConfig.getHost(), serverConfig.getProtocol(), serverConfig.getPort());
        // newLogout's form fields are phone_number, mac_address and email, in this order.
        Call<LogoutModel> call = service.newLogout(phoneNumber, macAddress, customerNo);
        call.enqueue(new Callback<LogoutModel>() {
            @Override
            public void onResponse(Call<LogoutModel> call, Response<LogoutModel> response) {
                restartAfterLogout(context);
            }

            @Override
            public void onFailure(Call<LogoutModel> call, Throwable t) {
                restartAfterLogout(context);
            }
        });
    }

    private static void restartAfterLogout(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ installed apps

    /**
     * Builds the app tiles from the launchable apps (TV launcher entries first, then the ordinary
     * launcher's, one tile per package, by name), plus the "Play Local Video" tile, and stores
     * them in the session: all of them as the application list, all but this launcher itself as
     * the recommended apps of the home row.
     */
    public static void CreateApplicationList(Context context) {
        PackageManager pm = context.getPackageManager();
        List<Application> listApplication = new ArrayList<>();
        Set<String> packages = new HashSet<>();
        addLaunchableApps(pm, Intent.CATEGORY_LEANBACK_LAUNCHER, listApplication, packages);
        addLaunchableApps(pm, Intent.CATEGORY_LAUNCHER, listApplication, packages);
        Collections.sort(listApplication, new Comparator<Application>() {
            @Override
            public int compare(Application a, Application b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });

        // No intent: a click on it goes to playLocalVideo.
        Application playLocalVideo = new Application();
        playLocalVideo.setType(Application.TypeApps);
        playLocalVideo.setName(PLAY_LOCAL_VIDEO);
        playLocalVideo.setPackages("");
        playLocalVideo.setIconId(R.drawable.play_video);
        listApplication.add(playLocalVideo);

        List<Application> listRecommendedApps = new ArrayList<>();
        for (Application application : listApplication) {
            if (!context.getPackageName().equals(application.getPackages())) {
                listRecommendedApps.add(application);
            }
        }

        OxygenSession session = OxygenSession.getInstance();
        session.setListApplication(listApplication);
        session.setListRecommendedApps(listRecommendedApps);
        session.setLastUpdateApps(new Date());
        session.setLastUpdateRecommendedApps(new Date());
    }

    private static void addLaunchableApps(PackageManager pm, String category, List<Application> list, Set<String> packages) {
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(category);
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(main, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packages.add(packageName)) {
                Application application = new Application();
                application.setType(Application.TypeApps);
                application.setName(resolveInfo.loadLabel(pm).toString());
                application.setPackages(packageName);
                application.setIntent(launchIntent(resolveInfo.activityInfo, category));
                application.setIcon(resolveInfo.loadIcon(pm));
                list.add(application);
            }
        }
    }

    private static Intent launchIntent(ActivityInfo activityInfo, String category) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(category);
        intent.setClassName(activityInfo.packageName, activityInfo.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The launch intent of an installed package: its TV launcher activity, else its launcher
     * activity; null when the package has neither.
     */
    public static Intent getIntentFromQueryIntentActivity(PackageManager pm, String packageName) {
        for (String category : new String[]{Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER}) {
            Intent main = new Intent(Intent.ACTION_MAIN);
            main.addCategory(category);
            main.setPackage(packageName);
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(main, 0);
            if (resolveInfos.size() > 0) {
                return launchIntent(resolveInfos.get(0).activityInfo, category);
            }
        }
        return null;
    }

    /**
     * True when this app is the launcher the HOME key opens.
     */
    public static boolean IsAppAsDefaultHomeLaucher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && context.getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    // ------------------------------------------------------------------ local video

    /**
     * Lets the user pick a video on the device and plays it in LocalExoPlayerActivity. From API 30
     * the system file picker of the home screen is used (its result comes back to
     * OxygenHomeActivity); below it the videos of the shared storage are listed by file path.
     */
    public static void playLocalVideo(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Activity home = context instanceof OxygenHomeActivity ? (Activity) context : OxygenSession.getInstance().getHomeActivity();
            if (home instanceof OxygenHomeActivity) {
                ((OxygenHomeActivity) home).playLocalVideo();
            }
            return;
        }
        final List<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        if (paths.size() == 0) {
            showToast(context, "No video found!");
            return;
        }
        String[] names = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            names[i] = new File(paths.get(i)).getName();
        }
        new AlertDialog.Builder(context)
                .setTitle(PLAY_LOCAL_VIDEO)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLocalVideo(context, paths.get(which));
                    }
                })
                .show();
    }

    /**
     * Same extras as the picker result in OxygenHomeActivity: the file, and the .srt of the same
     * base name beside it when there is one.
     */
    private static void startLocalVideo(Context context, String filePath) {
        Intent intent = new Intent(context, LocalExoPlayerActivity.class);
        intent.putExtra("channelPath", filePath);
        if (filePath.indexOf(".") > 0) {
            String subtitlePath = filePath.substring(0, filePath.lastIndexOf(".")) + ".srt";
            if (new File(subtitlePath).exists()) {
                intent.putExtra("subtitlePath", subtitlePath);
            }
        }
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ channels

    /**
     * Numbers the channels as the genre rows show them: a new row starts wherever the genre
     * changes (ignoring case), and the column counts within the row. A null list is left alone.
     */
    public static void setRowColumsChannelList(List<BaseChannel> channels) {
        createGenreGroupfFromChannels(channels);
    }

    /**
     * Groups consecutive channels of the same genre (ignoring case) into one row each, in list
     * order, and writes each channel's row and column, the same numbering as
     * setRowColumsChannelList. Genres A, A, B, A give three rows: A(2), B(1), A(1).
     */
    public static List<GenreGroup> createGenreGroupfFromChannels(List<BaseChannel> channels) {
        List<GenreGroup> genreGroups = new ArrayList<>();
        if (channels == null) {
            return genreGroups;
        }
        List<BaseChannel> rowChannels = null;
        String currentGenre = null;
        int row = -1;
        int column = 0;
        for (BaseChannel channel : channels) {
            String genre = channel.getGenre() == null ? "" : channel.getGenre();
            if (rowChannels == null || !genre.equalsIgnoreCase(currentGenre)) {
                rowChannels = new ArrayList<>();
                genreGroups.add(new GenreGroup(genre, rowChannels));
                currentGenre = genre;
                row++;
                column = 0;
            }
            channel.setRow(row);
            channel.setColumn(column);
            rowChannels.add(channel);
            column++;
        }
        return genreGroups;
    }

    /**
     * True when both lists hold the same channels in the same order, compared field by field
     * (the session hands out new objects on every read).
     */
    public static boolean isChannelListSame(List<BaseChannel> channels1, List<BaseChannel> channels2) {
        if (channels1 == null || channels2 == null) {
            return channels1 == channels2;
        }
        if (channels1.size() != channels2.size()) {
            return false;
        }
        for (int i = 0; i < channels1.size(); i++) {
            BaseChannel a = channels1.get(i);
            BaseChannel b = channels2.get(i);
            if (!Objects.equals(a.getChannelId(), b.getChannelId())
                    || !Objects.equals(a.getChannelName(), b.getChannelName())
                    || !Objects.equals(a.getChannelCode(), b.getChannelCode())
                    || !Objects.equals(a.getChannelUrl(), b.getChannelUrl())
                    || !Objects.equals(a.getChannelUrl2(), b.getChannelUrl2())
                    || !Objects.equals(a.getUrlToken(), b.getUrlToken())
                    || !Objects.equals(a.getChannelStatus(), b.getChannelStatus())
                    || !Objects.equals(a.getIcon(), b.getIcon())
                    || !Objects.equals(a.getGenre(), b.getGenre())
                    || !Objects.equals(a.getChannelDesc(), b.getChannelDesc())
                    || !Objects.equals(a.getTvChannelOrder(), b.getTvChannelOrder())) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ TV provider

    /**
     * The preview channels other apps publish on the Android TV home screen, each with its
     * programs, read from the system TV provider. Null when the provider is not there or refuses
     * the query.
     */
    public static List<OxygenPreviewChannel> getAllSharedTVChannels(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor channelCursor;
        try {
            channelCursor = resolver.query(TvContractCompat.Channels.CONTENT_URI, null, null, null, null);
        } catch (SecurityException e) {
            // The system refuses the TV provider to apps without its read permission.
            e.printStackTrace();
            return null;
        }
        if (channelCursor == null) {
            return null;
        }
        List<OxygenPreviewChannel> previewChannels = new ArrayList<>();
        try {
            while (channelCursor.moveToNext()) {
                Channel channel = Channel.fromCursor(channelCursor);
                if (!TvContractCompat.Channels.TYPE_PREVIEW.equals(channel.getType())) {
                    continue;
                }
                List<PreviewProgram> programs = new ArrayList<>();
                Cursor programCursor = resolver.query(TvContractCompat.buildPreviewProgramsUriForChannel(channel.getId()), null, null, null, null);
                if (programCursor != null) {
                    try {
                        while (programCursor.moveToNext()) {
                            programs.add(PreviewProgram.fromCursor(programCursor));
                        }
                    } finally {
                        programCursor.close();
                    }
                }
                previewChannels.add(new OxygenPreviewChannel(channel, programs));
            }
        } finally {
            channelCursor.close();
        }
        return previewChannels;
    }

    // ------------------------------------------------------------------ streams and partners

    /**
     * Replaces every occurrence of pattern in src by replacement, scanning left to right without
     * overlaps. Always returns a new array; it equals src when nothing matched.
     */
    public static byte[] replaceAllbyte(byte[] src, byte[] pattern, byte[] replacement) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(src.length);
        int i = 0;
        while (i < src.length) {
            if (pattern.length > 0 && i + pattern.length <= src.length && startsWith(src, i, pattern)) {
                out.write(replacement, 0, replacement.length);
                i += pattern.length;
            } else {
                out.write(src[i]);
                i++;
            }
        }
        return out.toByteArray();
    }

    private static boolean startsWith(byte[] src, int offset, byte[] pattern) {
        for (int j = 0; j < pattern.length; j++) {
            if (src[offset + j] != pattern[j]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Message of the deepest cause, e.g. the interceptors' "Oxygen:Error Descrambled!" under the
     * player's PlaybackException and HttpDataSourceException.
     */
    public static String getRootedCaused(Throwable throwable) {
        Throwable root = throwable;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root.getMessage();
    }

    /**
     * The query parameters of a URL, decoded, in their order ("v" of a YouTube watch URL).
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> queryPairs = new LinkedHashMap<>();
        String query = url.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int idx = pair.indexOf("=");
                if (idx > 0) {
                    queryPairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
                } else if (pair.length() > 0) {
                    queryPairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            }
        }
        return queryPairs;
    }

    public static String reverseString(String str) {
        return new StringBuilder(str).reverse().toString();
    }

    /**
     * The path segment the genflix player reads the viewer from: the customer id (with its prefix
     * code) and the reversed customer number, joined by Config.TOKEN_DELIMITER, in URL-safe
     * Base64.
     */
    public static String createGenflixPlayLoad(String customerId, String reversed) {
        String payload = customerId + Config.TOKEN_DELIMITER + reversed;
        return Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    // ------------------------------------------------------------------ lists

    /**
     * Adds the item unless the list already holds it.
     */
    public static <T> void addNonduplicateList(T item, List<T> list) {
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    // ------------------------------------------------------------------ toasts

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the toast from any thread (Retrofit and timer callbacks).
     */
    public static void showToastOnUiThread(final Context context, final String message, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }

    // ------------------------------------------------------------------ bitmaps

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The drawable resource as a bitmap, or null when it can not be loaded.
     */
    public static Bitmap convertDrawalbeIdToBitmap(int drawableId) {
        try {
            Drawable drawable = ContextCompat.getDrawable(App.AppContext, drawableId);
            return drawable == null ? null : drawableToBitmap(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
