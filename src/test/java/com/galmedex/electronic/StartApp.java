/*
 * Starts the app as a launcher would and saves a screenshot of the main page. The splash activity
 * is opened with the package's launch intent. The main looper then runs for 500 ms, and the intent
 * the splash started is read back and used to build MainActivity. The main window's view tree is
 * drawn into a bitmap and written as PNG, and the two scale labels are printed.
 */
package com.galmedex.electronic;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmedex.electronic.activity.MainActivity;
import com.galmedex.electronic.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric as a launcher does and saves the home page to target/home.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the intent a launcher uses, resolved from the manifest's launcher activity; it
        // is null when the manifest declares none.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Only tasks due within 500 ms of the paused clock run. If the splash starts the next
        // activity later than that, getNextStartedActivity gives null and the println further down
        // fails on fromSplash.getComponent().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent fromSplash = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        // The size comes from layout under the w360dp-h640dp qualifier; a zero width or height
        // would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels rather than an empty bitmap.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a missing target folder ends the test
        // with FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView scale = main.findViewById(R.id.tv_current_elect_scale_device);
        TextView scaleEn = main.findViewById(R.id.tv_current_elect_scale_device_en);
        System.out.println("Started " + launch.getComponent().getShortClassName() + ", then "
                + fromSplash.getComponent().getShortClassName() + "; home page (scale: " + scale.getText() + " / "
                + scaleEn.getText() + ") saved to target/home.png");
    }
}
