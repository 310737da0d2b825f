package com.renrevel.minierp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renrevel.minierp.view.activity.LoginActivity;
import com.renrevel.minierp.view.activity.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenLogin() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = open(SplashActivity.class, launch);
        idleFor(1600);
        LoginActivity login = next(splash, LoginActivity.class);
        String title = ((TextView) login.findViewById(R.id.textTitle)).getText().toString();
        assertTrue(title, title.endsWith("(v1.0.6.7)"));
        idleFor(1000);
        assertTrue(splash.isFinishing());
    }
}
