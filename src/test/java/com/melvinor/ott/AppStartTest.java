/*
 * Launches home through AppTestBase.launchHome, prints the texts of the visible views and saves
 * the drawn window as target/screen.png. It fails unless the recommended channels heading is among
 * those texts. NATIVE graphics mode makes Robolectric draw real pixels, so the PNG holds the
 * rendered screen.
 */
package com.melvinor.ott;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melvinor.ott.activity.OxygenHomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the launcher activity against the stand-in middleware, printing what the
 * screen shows and writing target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {
    @Test
    public void launcherShowsHomeSection() throws Exception {
        OxygenHomeActivity home = launchHome().get();
        // More than three visible texts means the rows have filled in, not only the first texts on
        // screen.
        waitUntil("its rows", () -> visibleTexts(home.getWindow().getDecorView()).size() > 3);

        View root = home.getWindow().getDecorView();
        System.out.println("SCREEN " + visibleTexts(root));
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("RECOMMENDED TV CHANNELS"));
    }
}
