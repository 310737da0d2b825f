/*
 * Checks the server for a newer app build, downloads the APK on a worker thread behind a progress
 * dialog, and opens the system installer once the file's signatures match the installed app.
 * requestUpdateVersion must come first: it stores the Activity that every later dialog, toast and
 * install call uses, and it creates the Handler that receives the version reply. A "true" result
 * with a non-empty Data URL leads to alertNeedUpgrade and then showDownloadDialog, which starts
 * mdownApkRunnable. The runnable reports back through mHandler with DOWN_UPDATE, DOWN_OVER or
 * DOWN_ERROR. All state is static, so only one check and one download can be tracked at a time.
 */
package com.renrevel.minierp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.bean.NewVersionRespon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public class UpdateVersionMgr {
    private static String TAG = "com.renrevel.minierp.util.UpdateVersionMgr";
    /**
     * Digit table indexed by a 0–15 nibble in toBrowserCode to produce uppercase hex digits.
     */
    private static final String HEX_STRING = "0123456789ABCDEF";

    /**
     * what codes the download thread posts to mHandler: a progress tick, a finished file, and a
     * failed download.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;

    /**
     * Set only by requestUpdateVersion and read by the dialogs, the download handlers, installApk
     * and getVerCode, so it stays null until a request has been made.
     */
    private static Activity mActivity = null;
    private static boolean mHasTip = false;
    private static MyToastDig myToastDig;

    private static Handler handler;

    public static void requestUpdateVersion(Activity activity, boolean hasTip) {
        mActivity = activity;
        setHandler();
        LogUtil.logD(TAG, "请求更新版本");
        WebServiceData.UpdataVersion(handler, getVersionName(mActivity));
        // mHasTip is set after the request is sent. The Handler runs on this thread's queue, so
        // the reply is handled only after this method returns, and the flag is already in place by
        // then.
        mHasTip = hasTip;
    }

    private static void setHandler() {
        // A fresh Handler replaces the previous one on each request; created with no Looper
        // argument, it handles messages on the calling thread's Looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.RET_SUCCESS: {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            String result = jsonObject.getString("Result");
                            // Result is compared as the string "true". Any other value means there
                            // is no update, and mHasTip decides whether that outcome is shown to
                            // the user.
                            if (result.equals("true")) {
                                // The download URL is kept in the shared newRespon so that the
                                // download thread and startUpdateService can read it later.
                                newRespon.update_url = jsonObject.getString("Data");
                                if (newRespon.update_url.length() > 0)
                                    alertNeedUpgrade(mActivity);
                                else
                                    myToastDig = new MyToastDig(mActivity, "没有找到更新地址！");
                            } else {
                                if (mHasTip)
                                    myToastDig = new MyToastDig(mActivity, "没有新版本！");

                            }

                        } catch (Exception e) {
                            // A missing Result or Data key or a reply that isn't JSON ends here
                            // with a parse-failure message instead of propagating.
                            myToastDig = new MyToastDig(mActivity, "获取版本更新解析失败！");
                        }
                        break;
                    }
                    case Constant.RET_FAIL: {
                        myToastDig = new MyToastDig(mActivity, "获取版本更新失败！");
                        break;
                    }

                }
            }
        };
    }

    /**
     * Non-cancelable prompt. On confirm it checks Wi-Fi through mActivity, not the context
     * argument, and asks again on mobile data before opening the same download dialog.
     */
    public static void alertNeedForcedUpgrade(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("注意");
        builder.setMessage("新版本有重大升级，需要更新才能保证应用正常使用，请进行升级！");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!ConnectionUtil.isWifiConnected(mActivity)) {
                    alertNotWifiNetworkDialogForced();
                } else {
                    showDownloadDialog();
                }
            }
        });
        builder.show();
    }

    private static ProgressBar mProgress;
    private static int progress;
    private static Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {
            // Gives this worker thread a Looper so that code run here which creates a Handler does
            // not throw; Looper.loop is never called on it.
            Looper.prepare();
            File file = new File(Constant.APP_HOME_PATH);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so the parent of
                // Constant.APP_HOME_PATH must already exist; alertNeedUpgrade sets that path under
                // the app's external files directory.
                file.mkdir();
            }
            updateFile = new File(Constant.APP_HOME_PATH, "HHScan"
                    + newRespon.version + ".apk");
            // Deleting first means a leftover APK with the same name is never reused. The file is
            // then recreated empty; a failure to create it is only logged, so the later write is
            // where it fails.
            updateFile.delete();
            if (!updateFile.exists()) {
                try {
                    updateFile.createNewFile();
                } catch (IOException e) {
                    LogUtil.logD(TAG, "新建下载文件异常！");
                }
            }

            try {
                // downloadUpdateFile returns the number of bytes written, so any non-zero count
                // counts as finished, and the DOWN_OVER branch then decides by signature whether
                // the file is usable.
                if (downloadUpdateFile(newRespon.update_url, updateFile.getPath()) > 0) {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                } else {
                    mHandler.sendEmptyMessage(DOWN_ERROR);
                }

            } catch (Exception e) {
                LogUtil.logD(TAG, "下载异常！");
                mHandler.sendEmptyMessage(DOWN_ERROR);
            }
        }
    };
    /**
     * Built when the class is first loaded, so it handles messages on that thread's Looper, and
     * the worker thread's progress and results reach the dialog there.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    builderDialog.dismiss();
                    // The archive is installed only if its package name and signature set match
                    // the running app; otherwise the same download error message is shown.
                    if (isSignedLikeInstalledApp(updateFile)) {
                        installApk(updateFile);
                    } else {
                        myToastDig = new MyToastDig(mActivity, "下载异常！！");
                    }
                    break;
                case DOWN_ERROR:
                    builderDialog.dismiss();
                    myToastDig = new MyToastDig(mActivity, "下载异常！！");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private static AlertDialog builderDialog;
    private static File updateFile;

    private static void showDownloadDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        builder2.setTitle("软件版本更新");
        builder2.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(R.layout.download_progress, null);
        mProgress = v.findViewById(R.id.progress);
        builder2.setView(v);
        // builderDialog is kept so that DOWN_OVER and DOWN_ERROR can dismiss it. mProgress must be
        // set before downloadApk starts, because the first DOWN_UPDATE uses it.
        builderDialog = builder2.show();
        downloadApk();
    }

    private static void downloadApk() {
        Thread downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Percent-encodes only runs of characters above 256 and leaves all other characters as they
     * are. If every character encodes to one byte in the default charset, the string is returned
     * untouched. Otherwise each run of wide characters collects in chineseNoTag. The run is
     * flushed as one %XX per byte, built from the byte's high and low nibble, when a character of
     * 256 or less or the end of the string arrives. For example, "a/中文.apk" keeps "a/" and ".apk"
     * and replaces the two Chinese characters with a %XX for each byte of their encoding.
     */
    public static String toBrowserCode(final String code) {
        if (code.getBytes().length == code.length()) {
            return code;
        }

        String chineseNoTag = "";
        StringBuilder buffer = new StringBuilder();
        // 多走一步（ch 为 0），结尾的中文也会被编码
        for (int i = 0; i <= code.length(); i++) {
            // The extra pass past the end uses 0, which takes the flush branch but is never
            // appended.
            char ch = i < code.length() ? code.charAt(i) : 0;
            if (ch <= 256) {
                if (chineseNoTag.length() > 0) {
                    byte[] data = chineseNoTag.getBytes();
                    for (int j = 0; j < data.length; j++) {
                        buffer.append('%');
                        buffer.append(HEX_STRING.charAt((data[j] & 240) >> 4));
                        buffer.append(HEX_STRING.charAt((data[j] & 15) >> 0));
                    }
                    chineseNoTag = "";
                }
                if (i < code.length()) {
                    buffer.append(ch);
                }
            } else {
                chineseNoTag += ch;
            }
        }
        return buffer.toString();
    }

    private static long downloadUpdateFile(String down_url, String file) {
        int totalSize;
        int downloadCount = 0;
        LogUtil.logD("UpdateVersionService", "down_url=" + down_url + ",filePath=" + file);
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(toBrowserCode(down_url));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(Constant.TIMEOUT);
            httpURLConnection.setReadTimeout(Constant.TIMEOUT);
            // getContentLength is -1 when the server sends no length; the percentage test below is
            // then never true and progress stays at 1.
            totalSize = httpURLConnection.getContentLength();
            // Only a 404 is rejected here. The message is shown through MyToastDig in the catch
            // below, and the count returned is then 0.
            if (httpURLConnection.getResponseCode() == 404) {
                throw new Exception(url + "fail!");
            }
            is = httpURLConnection.getInputStream();

            fos = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readsize = 0;
            LogUtil.logD("UpdateVersionService",
                    "totalSize=" + totalSize);
            // progress is a shared static that DOWN_UPDATE copies into mProgress, so it is reset
            // for each download.
            progress = 0;

            while ((readsize = is.read(buffer)) != -1) {

                fos.write(buffer, 0, readsize);
                downloadCount += readsize;/* 时时获取下载到的大小 */

                // progress rises by at most one per 1024-byte read. The first read always makes it
                // 1; after that it grows whenever the downloaded percent minus one reaches it.
                // With totalSize 200000, after 4096 bytes the percent is 409600/200000 = 2, and 2
                // − 1 = 1 ≥ 1, so progress becomes 2 and a DOWN_UPDATE is posted.
                if (progress == 0
                        || (downloadCount * 100L / totalSize - 1) >= progress) {
                    progress++;
                    mHandler.sendEmptyMessage(DOWN_UPDATE);

                }
            }
            fos.flush();
            fos.close();
            is.close();

        } catch (Exception e) {
            // On any exception the message is shown, and the bytes already written are still
            // returned, so the caller receives a non-zero count for a partly written file.
            myToastDig = new MyToastDig(mActivity, e.getMessage());
        } finally {
            // Close runs again here for streams already closed in the try, so every exit path
            // releases the streams and the connection.
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
        return downloadCount;

    }

    /**
     * Compares the signatures as sets, so the order within the arrays doesn't matter but every
     * certificate must match. A missing archive, a different package name, an empty signature list
     * or any exception all give false.
     */
    private static boolean isSignedLikeInstalledApp(File file) {
        try {
            PackageManager pm = mActivity.getPackageManager();
            String packageName = mActivity.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !packageName.equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            LogUtil.logD(TAG, "安装包校验异常！");
            return false;
        }
    }

    private static void installApk(File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = mActivity.getPackageName() + ".fileprovider";
            Uri uriForFile = FileProvider.getUriForFile(mActivity, authority, file);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = mActivity.getPackageManager().canRequestPackageInstalls();
                if (!b) {
                    // Without the unknown-sources permission the settings screen opens first, and
                    // the install intent is still started after it.
                    startInstallPermissionSettingActivity();
                }
            }

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    //打开未知来源应用安装权限设置
    private static void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }


    private static NewVersionRespon newRespon = new NewVersionRespon();

    private static void alertNeedUpgrade(final Context context) {

        // Sets the download folder under the app's external files directory before any download
        // can start, because mdownApkRunnable builds its paths from Constant.APP_HOME_PATH.
        Constant.APP_HOME_PATH = context.getExternalFilesDir(null) + "/UpdataApk/"; // 安装包保存的路径
        LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dlg_update_version, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("发现新版本");
        builder.setMessage("检测到新版本,请及时更新最新版本！");
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int id) {
                dlg.dismiss();
            }
        });

        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int id) {
                showDownloadDialog();
            }
        });
        builder.show();
    }

    private static void alertNotWifiNetworkDialogForced() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("当前网络处于2G/3G/4G网络，确定下载吗？");
        builder.setCancelable(false);
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDownloadDialog();
            }
        });
        builder.show();
    }


    /**
     * Same mobile-data prompt as the forced flow, but confirming hands the download to
     * UpdateVersionService through startUpdateService instead of the in-app progress dialog.
     */
    private static void alertNotWifiNetworkDialogNormal() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("当前网络处于2G/3G/4G网络，确定下载吗？");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUpdateService();
            }
        });
        builder.show();
    }

    private static void startUpdateService() {
        Intent intent = new Intent(mActivity,
                com.renrevel.minierp.service.UpdateVersionService.class);
        // The service receives its URL and version from the shared newRespon, so it must be
        // started after a successful version check has filled update_url.
        intent.putExtra("down_url", newRespon.update_url);
        intent.putExtra("versionName", newRespon.version);
        mActivity.startService(intent);
    }

    /**
     * Depends on mActivity from requestUpdateVersion; returns -1 if the package lookup fails.
     */
    public static int getVerCode() {
        int verCode = -1;
        PackageManager pm = mActivity.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);
            verCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.toast(mActivity,"获取版本代码失败");
        }
        return verCode;
    }

    /**
     * Takes its own Context, so it works before mActivity is set; returns an empty string if the
     * lookup fails. requestUpdateVersion sends this value as the current version.
     */
    public static String getVersionName(Context context) {
        String verName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            verName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.toast(context,"获取版本号失败");
        }
        return verName;
    }


}
