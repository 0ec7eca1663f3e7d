/*
 * Robolectric test that looks up the package's launch intent, then builds and sets up the activity
 * named by that intent, and saves a PNG of its window; other tests also call the screenshot
 * helpers.
 */
package com.belmetro.photoalbummaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The start: launches the manifest's launcher activity at a phone's size and writes a screenshot. Run with mvn -q test -Dtest=LaunchApp */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName resolves the launcher component by name, and asSubclass fails at once if
        // it is not an Activity; setup() takes the activity through resume, so its views are laid
        // out before the screenshot.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        System.out.println("Screenshot: " + screenshot(activity, "launch.png"));
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.getWindow(), name);
    }

    /** Draws the window (an activity's or a dialog's) into target/screenshots/name and returns the file. */
    public static File screenshot(Window window, String name) throws Exception {
        View decor = window.getDecorView();
        // The bitmap takes the decor view's laid-out size; a window that was never laid out has
        // zero width, and createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name);
        // mkdirs creates target/screenshots if it is missing, and try-with-resources closes the
        // stream even if compress throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
