/*
 * Sets up the app process. On creation it installs the crash handler and then applies the saved
 * language choice. setLanguage is public and static, so other code can call it again to reapply
 * the choice; it also sets the static LanguageCode field, which other code can read.
 */
package com.renrevel.minierp.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.renrevel.minierp.util.CrashHandler;

import java.util.Locale;

public class SysApplication extends Application {

    //语言设置：中文/越南语
    public static String LanguageCode = "zh-CN";

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化崩溃处理
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        setLanguage(this);  //设置语言
    }
    //-----------设置语言------------
    public static void setLanguage(Context context){
        Resources resources = context.getResources();//获得res资源对象
        SharedPreferences sp = context.getSharedPreferences("language_choice", Context.MODE_PRIVATE);  // 读入保存的setting值
        // When nothing has been saved, the default of 1 makes the app start in Vietnamese.
        int language_choice = sp.getInt("Lang", 1);
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        switch (language_choice) {//根据用户选择进行对应语言设置
            case 0:
                // Choice 0 keeps the device's own locale but still reports LanguageCode as
                // "zh-CN", the same as the default branch.
                config.locale = Locale.getDefault();
                LanguageCode = "zh-CN";
                break;
            case 1:
                config.locale = new Locale("vi");
                LanguageCode = "vi";
                break;
            default:
                config.locale = Locale.getDefault();
                LanguageCode = "zh-CN";
                break;
        }
        // The new locale is written into this context's resources, so resource lookups made after
        // this call use it.
        resources.updateConfiguration(config, dm);
    }
}
