/*
 * Static helpers used across activities. They cover navigation with a transition and an optional
 * delayed finish, exact decimal add and subtract, parsing of numbers with letters stripped, unit
 * code mapping, app version lookup, status bar tinting, timestamp formatting, keyboard hiding and
 * a connectivity check. Each method stands alone and keeps no state.
 */
package com.renrevel.minierp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renrevel.minierp.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTools {
    /**
     * 跳转页面
     * @param target 跳转页面class
     * @param finishSelf 是否结束当前activity
     */
    public static void goTo(final Activity activity, Class target, boolean finishSelf) {
        Intent intent = new Intent(activity, target);
        activity.startActivity(intent);// 启动
        // This must follow startActivity so the custom enter and exit animations replace the
        // default transition.
        activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);

        if (finishSelf) {
            // Finishing is delayed by one second, so the current activity stays alive under the
            // new one while the transition plays. The Handler binds to the calling thread's
            // looper, so this must be called on a thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 1000);
        }
    }


    public static double sub(double v1, double v2) {

        // Going through Double.toString keeps the shortest decimal form, so sub(0.3, 0.1) returns
        // 0.2 where plain double subtraction gives 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.subtract(b2).doubleValue();

    }

    public static double add(double v1, double v2) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // This uses the same approach, so add(0.1, 0.2) returns 0.3 instead of
        // 0.30000000000000004.
        return b1.add(b2).doubleValue();

    }


    /**
     * 格式化数字字符串，转为数字
     */
    public static double getDoubleNum(String value) {

        // Null counts as zero. An empty string, or one that becomes empty after stripping, reaches
        // Double.valueOf and throws NumberFormatException.
        if (null == value) {

            return 0;

        }

        // Only ASCII letters are removed, so "12.5KG" becomes "12.5". Exponent letters go too, so
        // "1E5" becomes "15". Commas or other symbols are kept and make parsing throw.
        value = value.replaceAll("[a-zA-Z]", "");

        return Double.valueOf(value);


    }

    /**
     * 单位转换
     */
    public static String getUnit(String value) {

        // Unknown codes return null. A null value throws, because equals is called on it.
        if (value.equals("ST1")) {//如果单位为PCS
            return "PCS";
        } else {
            if (value.equals("TH1")) {
                return "KPS";
            } else {
                return null;
            }
        }
    }

    /**
     * 获取app版本名
     */
    public static String getVersionName(Context context) {
        // 包管理器
        PackageManager pm = context.getPackageManager();
        // If the package lookup fails, a toast is shown and the empty string is returned.
        String versionName = "";
        try {
            // 包管理解析包的配置文档，找到对应的信息
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.toast(context,context.getResources().getString(R.string.Error_Version));
        }
        return versionName;
    }

    /**
     * 该方法的作用：更改状态栏颜色，需要 API 21以上才能生效
     *
     * @param activity 当前窗体
     * @param colorId 需要更改的颜色
     */
    public static void setWindowStatusBarColor(Activity activity, int colorId) {
        try {
            // Below API 21 the method does nothing. Any exception is printed and swallowed, so the
            // caller carries on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // colorId is a color resource id, not a color value. It is resolved through the
                // resources before it is applied.
                window.setStatusBarColor(activity.getResources().getColor(colorId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * long类型转换成日期
     */
    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);//将milSecond转换成Date
        // A new formatter is built for each call, in the default locale and time zone. The pattern
        // gives a four-digit year, two-digit month and day, and a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//将毫秒转换成x年x月x日 时:分:秒格式
        String dateString = sdf.format(date);//调用format方法格式化时间
        return dateString;
    }
    public static String getDateToString() {
      // Same format as the other overload, applied to the current time.
      long   milSecond=System.currentTimeMillis();
        Date date = new Date(milSecond);//将milSecond转换成Date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//将毫秒转换成x年x月x日 时:分:秒格式
        String dateString = sdf.format(date);//调用format方法格式化时间
        return dateString;
    }

    /**
     * 隐藏输入框
     *
     * @param context 上下文
     * @param editText 控件
     */
    public static void HideSoftInput(Context context,EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS the keyboard stays open if it was shown with SHOW_FORCED. The
        // EditText only supplies the window token.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 测试网络
     *
     * @return true:可用状态
     */
    public static Boolean TestNetWifi(Context mContext) {
        // 获得网络状态管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // This checks only that an active network exists and is available, not that the server is
        // reachable. With no active network the result is false.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

}
