package com.melvinor.ott.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.melvinor.ott.util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Picasso request handler for "pname:&lt;package&gt;" URIs: loads the icon of that installed app
 * from the PackageManager.
 */
public class AppIconRequestHandler extends RequestHandler {
    public static final String SCHEME_PNAME = "pname";

    private final PackageManager packageManager;

    public AppIconRequestHandler(Context context) {
        this.packageManager = context.getPackageManager();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME_PNAME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        String packageName = request.uri.getSchemeSpecificPart();
        try {
            Drawable icon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, 0));
            return new Result(Utils.drawableToBitmap(icon), Picasso.LoadedFrom.DISK);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Application " + packageName + " not installed", e);
        }
    }
}
