/*
 * Drives the login screen under Robolectric against a local BackEnd server. It covers typed and
 * badge logins, empty-field and wrong-password refusals, the language spinner, the server-address
 * dialog and leaving with two back presses. Each test opens LoginActivity, feeds input with type,
 * scan or click, then waits on an alert, toast, started activity or the back end's request log,
 * because replies arrive asynchronously. Results are read from Constant's static user fields, the
 * language_choice and ip shared preferences, and the request maps the back end records.
 */
package com.renrevel.minierp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrevel.minierp.Application.SysApplication;
import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.view.activity.LoginActivity;
import com.renrevel.minierp.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Map;

import backend.BackEnd;

public class LoginTest extends AppTestBase {

    @Test
    public void typedLoginReachesMainWithTheUser() {
        login("admin", "123456");
        // The static user fields in Constant hold what the login reply returned for admin.
        assertEquals("admin", Constant.UserID);
        assertEquals("管理员", Constant.UserName);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        EditText user = login.findViewById(R.id.editUsername);
        EditText pwd = login.findViewById(R.id.editPassword);
        // With both fields empty the username check fires first. The password check is reached
        // only after a username is typed, so the order of these two calls matters.
        assertRefusedWithShake(login, user, login.getString(R.string.userNull));
        type(user, "admin");
        assertRefusedWithShake(login, pwd, login.getString(R.string.passwordNull));

        // With both fields filled the request reaches the back end, and the refusal comes back as
        // an alert rather than a toast.
        type(pwd, "wrong");
        click(login.findViewById(R.id.loginBtn));
        waitUntil("refusal", () -> "用户名或密码错误！".equals(alert()));
        // Null means the refused login started no activity and the user stays on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void scannedBadgeLogsIn() {
        LoginActivity login = open(LoginActivity.class, null);
        // The badge carries the user ID Base64-encoded without line breaks, the form in which the
        // scan is fed in.
        scan(Base64.encodeToString("stkin".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // peek leaves the intent queued so that next can consume it.
        waitUntil("badge login", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertEquals("stkin", Constant.UserID);
        // A badge login sends the fixed password value checked here instead of a typed one; the
        // back end records it under "password".
        assertEquals("------", lastRequest().get("password"));
    }

    @Test
    public void choosingVietnameseRelabelsAndIsSentOnRequests() {
        // Lang 0 is stored and applied before the activity opens, so the labels start in the
        // default language whatever an earlier test chose.
        app().getSharedPreferences("language_choice", Context.MODE_PRIVATE).edit().putInt("Lang", 0).commit();
        SysApplication.setLanguage(app());
        LoginActivity login = open(LoginActivity.class, null);
        Button btn = login.findViewById(R.id.loginBtn);
        assertEquals("登录", btn.getText().toString());

        Spinner spinner = login.findViewById(R.id.spnLanguage);
        // Selecting item 1 takes effect on the main looper, hence the 100 ms idle before the
        // stored choice and the relabelled views are checked.
        spinner.setSelection(1);
        idleFor(100);
        assertEquals(1, app().getSharedPreferences("language_choice", Context.MODE_PRIVATE).getInt("Lang", -1));
        assertEquals("Đăng nhập", btn.getText().toString());
        assertEquals("Cài đặt", ((TextView) login.findViewById(R.id.tx_ip)).getText().toString());

        type(login.findViewById(R.id.editUsername), "admin");
        type(login.findViewById(R.id.editPassword), "123456");
        click(btn);
        waitUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        // The language choice must reach later screens, so a request from the box screen is
        // inspected.
        openEntry(main, R.string.Mode_BoxMgr, R.string.BoxMgr_In, com.renrevel.minierp.view.activity.StkIn.EmptyBox_In_Activity.class);
        scan("B-99999999");
        // Polls until the newest recorded request is the box lookup, because the scan is sent
        // asynchronously.
        waitUntil("box lookup", () -> lastRequest().get("path").equals("/BoxMgrHandler.ashx"));
        assertEquals("vi", lastRequest().get("lang"));
    }

    @Test
    public void addressDialogStoresAValidAddressOnly() throws Exception {
        // A second server gives the dialog a reachable address that differs from the one stored by
        // default.
        BackEnd other = secondBackEnd();
        try {
            LoginActivity login = open(LoginActivity.class, null);
            click(login.findViewById(R.id.tx_ip));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText et = dialog.findViewById(R.id.ipAddr_edit);
            // Port 80 is acceptable but 300 is outside the 0–255 range of an IPv4 octet, so the
            // dialog must refuse and keep the stored address.
            et.setText("300.1.1.1:80");
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals("IP格式不正确！(192.168.1.1:8888)", toast());
            assertEquals("127.0.0.1:" + backEnd.port(), storedAddress());

            click(login.findViewById(R.id.tx_ip));
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.ipAddr_edit)).setText("127.0.0.1:" + other.port());
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals("设置成功！", toast());
            assertEquals("127.0.0.1:" + other.port(), storedAddress());

            type(login.findViewById(R.id.editUsername), "admin");
            type(login.findViewById(R.id.editPassword), "123456");
            click(login.findViewById(R.id.loginBtn));
            // The new address is in force only if the second server's first recorded request is
            // the login handler.
            waitUntil("login at the new address", () -> !other.requests.isEmpty());
            assertEquals("/LoginHandler.ashx", other.requests.get(0).get("path"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the extra server
            // running.
            other.stop();
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        assertExitsOnSecondBack(login, "再按一次退出程序");
    }

    private static void assertRefusedWithShake(LoginActivity login, EditText field, String message) {
        // Clears any animation left by an earlier refusal, so the animation checked below can only
        // be the shake started by this click.
        field.clearAnimation();
        assertTrue(login.findViewById(R.id.loginBtn).performClick());
        assertEquals(message, toast());
        assertNotNull(field.getAnimation());
        // Drains the main looper so this refusal's toast and animation do not carry into the next
        // call.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Another back end, on a port that the dialog's pattern takes (all up to 59999, only some above). */
    private static BackEnd secondBackEnd() throws Exception {
        // Port 0 lets the server pick a free port. Servers are started and stopped until one lands
        // at or below 59999; for example, a server on 61234 is stopped and the loop tries again.
        while (true) {
            BackEnd b = new BackEnd(0, BackEnd.loadSeed(Paths.get("stubs/server/seed.json")), Paths.get("stubs/server"));
            if (b.port() <= 59999) return b;
            b.stop();
        }
    }

    private static String storedAddress() {
        // Reads key "name" of the "ip" preferences; null means no address has been stored.
        return app().getSharedPreferences("ip", Context.MODE_PRIVATE).getString("name", null);
    }

    private Map<String, String> lastRequest() {
        // Returns the last entry of the back end's request log, and throws if no request has been
        // made yet.
        return backEnd.requests.get(backEnd.requests.size() - 1);
    }
}
