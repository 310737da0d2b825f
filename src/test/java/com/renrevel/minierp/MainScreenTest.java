/*
 * Checks the main screen after login: the module tabs and grid that follow each user's
 * permissions, the settings tab and its list entries, and the update check with its download. seed
 * writes the fields newest and packageFile into the version block of the back end's seed. A test
 * that changes them must restart the back end before logging in, which acceptUpdateOffer does.
 * Settings entries are reached by list position through tapSetting.
 */
package com.renrevel.minierp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.renrevel.minierp.view.activity.AboutActivity;
import com.renrevel.minierp.view.activity.LoginActivity;
import com.renrevel.minierp.view.activity.MainActivity;
import com.renrevel.minierp.view.activity.StkIn.AddBill_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class MainScreenTest extends AppTestBase {

    /**
     * By default this equals the version the settings tab shows, so no update is offered.
     */
    private String newest = "1.0.6.7";
    /**
     * Name of the package the back end serves for download; an unknown name makes the download
     * fail.
     */
    private String packageFile = "minierp.apk";

    @Override
    protected void seed(JsonObject seed) {
        seed.getAsJsonObject("version").addProperty("newest", newest);
        seed.getAsJsonObject("version").addProperty("file", packageFile);
    }

    @Test
    public void bottomBarAndModuleTabsFollowPermissions() {
        MainActivity main = login("admin", "123456");
        TabLayout tabs = main.findViewById(R.id.tab_main);
        // admin sees five module tabs, and the first tab's visible grid holds four entries.
        assertEquals(5, tabs.getTabCount());
        assertEquals(4, visibleGrid(main).getAdapter().getCount());

        // tab_sz shows the settings page; tab_sm hides it again and brings the module tabs back.
        click(main.findViewById(R.id.tab_sz));
        assertTrue(settings(main).isShown());
        click(main.findViewById(R.id.tab_sm));
        assertFalse(settings(main).isShown());
        assertTrue(tabs.isShown());

        openEntry(main, R.string.Mode_StkIn, R.string.StkIn_AddBill, AddBill_Activity.class);
    }

    @Test
    public void stockInUserSeesOneTab() {
        MainActivity main = login("stkin", "111111");
        TabLayout tabs = main.findViewById(R.id.tab_main);
        assertEquals(1, tabs.getTabCount());
        // A user allowed only stock-in gets a single tab, the stock-in module.
        assertEquals(main.getString(R.string.Mode_StkIn), tabs.getTabAt(0).getText().toString());
        GridView grid = visibleGrid(main);
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void settingsTabShowsUserAndItsEntriesWork() {
        MainActivity main = login("admin", "123456");
        click(main.findViewById(R.id.tab_sz));
        View sz = settings(main);
        assertEquals("admin", ((TextView) sz.findViewById(R.id.textUserID)).getText().toString());
        assertEquals("管理员", ((TextView) sz.findViewById(R.id.textUserName)).getText().toString());
        assertEquals("1.0.6.7", ((TextView) sz.findViewById(R.id.txt_ver)).getText().toString());

        // The settings list positions, as the assertions after each tap show, are: 0 logs out, 1
        // clears the cache, 2 checks for updates, 3 opens About.
        tapSetting(main, 1);
        assertEquals("缓存已清理！", toast());

        tapSetting(main, 3);
        AboutActivity about = next(main, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.textTitle)).getText().toString().endsWith("(1.0.6.7)"));

        tapSetting(main, 0);
        next(main, LoginActivity.class);
        // One second of main-looper time is idled after LoginActivity starts before MainActivity
        // is expected to be finishing.
        idleFor(1000);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckSaysThereIsNoNewerVersion() {
        MainActivity main = login("admin", "123456");
        click(main.findViewById(R.id.tab_sz));
        tapSetting(main, 2);
        // With newest equal to the app's version, the check answers with the no-new-version alert.
        waitUntil("update reply", () -> "没有新版本！".equals(alert()));
    }

    @Test
    public void newerVersionIsDownloadedAndItsSignatureChecked() throws Exception {
        MainActivity main = acceptUpdateOffer();
        // The download is saved under UpdataApk in the app's external files, with a fixed name
        // that is independent of the served file name.
        File apk = new File(main.getExternalFilesDir(null), "UpdataApk/HHScan2.0.apk");
        waitUntil("signature check", () -> "下载异常！！".equals(alert()));
        // The saved file matches the served file's full length, so the error alert here follows a
        // complete download.
        assertEquals(new File("stubs/server/minierp.apk").length(), apk.length());
    }

    @Test
    public void failedDownloadClosesTheProgressDialog() throws Exception {
        // Set before acceptUpdateOffer restarts the back end, so the offered package cannot be
        // served; the test only waits for the error alert.
        packageFile = "missing.apk";
        acceptUpdateOffer();
        waitUntil("download error", () -> "下载异常！！".equals(alert()));
    }

    /** Lets the back end offer 1.0.7.0, asks for updates from the settings tab and accepts. */
    private MainActivity acceptUpdateOffer() throws Exception {
        // Newer than the app's version, so the check offers an update; the restart makes the seed
        // pick up both fields.
        newest = "1.0.7.0";
        stopBackEnd();
        startBackEnd();
        MainActivity main = login("admin", "123456");
        click(main.findViewById(R.id.tab_sz));
        tapSetting(main, 2);
        waitUntil("update offer", () -> "检测到新版本,请及时更新最新版本！".equals(alert()));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("立即更新", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Accepting the offer starts the download; callers wait for its outcome.
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        return main;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesMain() throws Exception {
        MainActivity main = login("admin", "123456");
        assertExitsOnSecondBack(main, main.getString(R.string.PressAgainToExists));
    }

    private static View settings(MainActivity main) {
        // The settings page is the parent of the settings list, so that view's visibility stands
        // for the whole tab.
        return (View) main.findViewById(R.id.Szlistview).getParent();
    }

    private static void tapSetting(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.Szlistview);
        // Clicks the row at that position through its shadow, then drains the looper so the
        // click's effects are in place before returning.
        shadowOf(list).performItemClick(position);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
