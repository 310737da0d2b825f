/*
 * Covers start-up. The launcher intent opens the splash, which after its delay starts the login
 * screen and finishes. The setting screen refuses a blank address and saves a real one before
 * moving on to login. CrashHandler logs an uncaught exception and passes it to the handler that
 * was installed before it.
 */
package com.renrevel.minierp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevel.minierp.util.CrashHandler;
import com.renrevel.minierp.view.activity.LoginActivity;
import com.renrevel.minierp.view.activity.SettingActivity;
import com.renrevel.minierp.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenLogin() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = open(SplashActivity.class, launch);
        // 1.6 s of looper time lets the splash's delayed handoff to login run.
        idleFor(1600);
        LoginActivity login = next(splash, LoginActivity.class);
        String title = ((TextView) login.findViewById(R.id.textTitle)).getText().toString();
        assertTrue(title, title.endsWith("(v1.0.6.7)"));
        // A further second lets the splash finish after handing over.
        idleFor(1000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void settingScreenStoresANonEmptyAddress() {
        SettingActivity setting = open(SettingActivity.class, null);
        EditText ip = setting.findViewById(R.id.ed_ip);
        // Two spaces count as empty: a toast is the only answer, and no activity is started.
        type(ip, "  ");
        click(setting.findViewById(R.id.bt_ip));
        assertEquals("请输入ip地址或端口号", toast());
        assertEquals(null, shadowOf(setting).getNextStartedActivity());

        type(ip, "127.0.0.1:" + backEnd.port());
        click(setting.findViewById(R.id.bt_ip));
        assertEquals("127.0.0.1:" + backEnd.port(), app().getSharedPreferences("ip", Context.MODE_PRIVATE).getString("name", null));
        next(setting, LoginActivity.class);
    }

    @Test
    public void crashIsLoggedAndHandedOn() {
        Throwable[] handed = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A recording handler goes in first, so init keeps it as the one to hand on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        try {
            CrashHandler.getInstance().init(app());
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handed[0]);
            assertTrue(ShadowLog.getLogsForTag("CrashHandler").stream().anyMatch(l -> l.throwable == crash));
        } finally {
            // Puts back the JVM's own handler so later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
