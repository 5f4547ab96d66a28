package com.norvator.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test (its name matches none of surefire's test patterns; the README runs it by name):
 * runs the app in its host, Robolectric, as a device would from its launcher. It does the host part ({@link Host}),
 * starts the manifest's LAUNCHER activity, follows the activities and services the app starts while time passes,
 * and writes a screenshot of the screen it ends on to &lt;build directory&gt;/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Steps of 100 ms without a new activity after which the app is taken to have settled. */
    private static final int QUIET_STEPS = 50;
    private static final int MAX_STEPS = 1200;

    @Test
    public void start() throws Exception {
        Host.setUp();
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ActivityController<? extends Activity> current = build(launch);
        int quiet = 0;
        for (int step = 0; step < MAX_STEPS && quiet < QUIET_STEPS; step++) {
            // Let time pass for the main looper and for background threads (network, database).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent service = shadowOf(application).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                quiet++;
                continue;
            }
            quiet = 0;
            ActivityController<? extends Activity> previous = current.pause();
            current = build(next);
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        Activity activity = current.get();
        File file = new File(System.getProperty("buildDir", "target"), "screenshot.png");
        screenshot(activity.getWindow().getDecorView(), file);
        System.out.println("StartApp: ended on " + activity.getClass().getName() + ", screenshot " + file.getAbsolutePath());
    }

    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void screenshot(View root, File file) throws Exception {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
