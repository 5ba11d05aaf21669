/*
 * Robolectric tests of app start-up, language selection and page navigation, driving real
 * activities and fragments and checking the views they show. The splash delay is tested by
 * advancing time on the main looper step by step. Helpers imported from TestSupport start
 * MainActivity, run pending work, read texts and click views.
 */
package com.galmedex.electronic;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmedex.electronic.activity.MainActivity;
import com.galmedex.electronic.activity.SplashActivity;
import com.galmedex.electronic.fragment.HomeFragment;
import com.galmedex.electronic.fragment.HookScaleFragment;
import com.galmedex.electronic.fragment.PlatFormScaleFragment;
import com.galmedex.electronic.fragment.TapMeasureFragment;
import com.galmedex.electronic.utils.LocalManageUtil;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Locale;

import static com.galmedex.electronic.TestSupport.click;
import static com.galmedex.electronic.TestSupport.idle;
import static com.galmedex.electronic.TestSupport.page;
import static com.galmedex.electronic.TestSupport.startMain;
import static com.galmedex.electronic.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void splashShowsForHalfASecondThenHomeOpensNotConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup runs the splash through create, start and resume. Its delayed start of
        // MainActivity is posted but must not run until time is advanced.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash image is expected to be the first child of the content view.
        ImageView splashImage = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.xui_config_bg_splash, shadowOf(splashImage.getDrawable()).getCreatedFromResId());
        // At 499 ms nothing may have started. One more millisecond reaches 500, which must start
        // MainActivity and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the same intent the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(page(main) instanceof HomeFragment);
        // With no scale connected, home must show the not-connected text in both languages and the
        // not-connected printer icon.
        assertEquals("未连接", text(main, R.id.tv_current_elect_scale_device));
        assertEquals("Not connected", text(main, R.id.tv_current_elect_scale_device_en));
        ImageView printer = main.findViewById(R.id.iv_printer_device_list);
        assertEquals(R.mipmap.ic_connect_devices_false, shadowOf(printer.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void languageFollowsTheSystemUntilOneIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        // Works on a copy of the current configuration with only the locale changed to French.
        Configuration system = new Configuration(app.getResources().getConfiguration());
        system.setLocale(Locale.FRENCH);
        // Passing the system change to the application must record French as the system locale and
        // apply it, since no choice is saved yet.
        app.onConfigurationChanged(system);
        assertEquals(Locale.FRENCH, app.getResources().getConfiguration().getLocales().get(0));

        // Choice 2 must apply English at once, and a later system change must not override a saved
        // choice.
        LocalManageUtil.saveSelectLanguage(app, 2);
        assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().getLocales().get(0));
        app.onConfigurationChanged(system);
        assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().getLocales().get(0));

        // Choice 0 returns to following the system, which still reports French.
        LocalManageUtil.saveSelectLanguage(app, 0);
        assertEquals(Locale.FRENCH, app.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void devicePagesOpenWithATitleBarWhoseBackClosesThem() throws Exception {
        MainActivity main = startMain();
        // Each page class is paired by index with the string id of its expected title.
        Class<?>[] pages = {PlatFormScaleFragment.class, HookScaleFragment.class, TapMeasureFragment.class};
        int[] titles = {R.string.platform_scale, R.string.hook_scale, R.string.tape_measure};
        for (int i = 0; i < pages.length; i++) {
            // asSubclass checks that each entry is a Fragment type before the page is opened.
            main.openPage(pages[i].asSubclass(Fragment.class), null);
            idle();
            Fragment page = page(main);
            assertEquals(pages[i], page.getClass());
            // The title bar is expected as the first child of the page root, with its back view as
            // child 0 and its title text as child 1.
            TitleBar titleBar = (TitleBar) ((ViewGroup) page.getView()).getChildAt(0);
            assertEquals(main.getString(titles[i]), ((TextView) titleBar.getChildAt(1)).getText().toString());
            // Clicking back must pop the page, leaving home on top for the next round.
            click(titleBar.getChildAt(0));
            assertTrue(page(main) instanceof HomeFragment);
        }
    }

    @Test
    public void backPopsAPageAndTwiceOnHomeExitsButIsIgnoredOnTheSplash() throws Exception {
        MainActivity main = startMain();
        main.openPage(HookScaleFragment.class, null);
        idle();
        // A volume key must not close the page.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
        assertTrue(page(main) instanceof HookScaleFragment);
        // The first back press must return true, marking it consumed, and pop to home.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertTrue(page(main) instanceof HomeFragment);
        // On home a single back press must not kill the process; a second press must.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The splash must ignore both the down and the up back events and keep running.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
    }
}
