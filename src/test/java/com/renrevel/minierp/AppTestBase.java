/*
 * Each test gets a fresh server built from the seed file, optionally edited by seed(), and begins
 * with no static login state. stopBackEnd destroys every screen still open and then stops the
 * server. Helpers act as a user would: open and next start screens and record their controllers,
 * type and click drive views, scan delivers barcode broadcasts, and waitUntil keeps running the
 * main looper while replies from the server arrive on other threads.
 */
package com.renrevel.minierp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.util.PowerCompare;
import com.renrevel.minierp.view.activity.LoginActivity;
import com.renrevel.minierp.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackEnd;

/**
 * Starts the back-end stand-in on a free local port, points the app's own address setting at it,
 * and drives the real screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public abstract class AppTestBase {

    /**
     * Created anew for each test; its requests list is what assertSendsNothing counts.
     */
    protected BackEnd backEnd;
    /**
     * Controllers of every screen started through open, in that order; scan and stopBackEnd walk
     * this list to destroy finished or remaining screens.
     */
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    /** Lets a test change the seed before the back end starts. */
    protected void seed(JsonObject seed) {
    }

    @Before
    public void startBackEnd() throws Exception {
        JsonObject seed = BackEnd.loadSeed(Paths.get("stubs/server/seed.json"));
        // Called before the server is built, so an override must edit this JsonObject in place.
        seed(seed);
        backEnd = new BackEnd(0, seed, Paths.get("stubs/server"));
        setServer(backEnd.port());
        // The static login fields are reset so each test begins logged out, whatever an earlier
        // test left in them.
        Constant.UserID = "";
        Constant.UserName = "";
        Constant.DEBUG = false;
        PowerCompare.listBeen = null;
    }

    @After
    public void stopBackEnd() {
        // runs what is still queued, such as ButterKnife re-enabling clicks after a tap
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        backEnd.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's own address setting, as LoginActivity's dialog writes it. */
    protected static void setServer(int port) {
        // commit writes synchronously, so the address is stored before any screen reads it.
        app().getSharedPreferences("ip", Context.MODE_PRIVATE).edit().putString("name", "127.0.0.1:" + port).commit();
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start, resume and visible; the intent may be
        // null, as login passes it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Runs the main looper until the condition holds, letting replies from the back end arrive. */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        // Real time, ten seconds. Each round idles the main looper, tests the condition and sleeps
        // 20 ms so network threads get to run; a condition that holds on the third round returns
        // after about 40 ms of sleep.
        long limit = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < limit) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what + "; alert: " + alert() + "; toast: " + toast());
    }

    /** Lets delayed work on the main looper (navigation, animations) run. */
    protected static void idleFor(long ms) {
        // Advances the looper's own clock by ms and runs the tasks that fall due, without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A barcode read by the handheld's scanner, as its broadcast reaches the app. */
    protected void scan(String code) {
        // as on a device, screens that finished are gone and no longer listen to the scanner
        for (ActivityController<?> c : opened) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Android ignores a receiver registered again with the same filter (every scan screen
        // registers in begin() and again in onResume); Robolectric would deliver the scan twice
        java.util.Map<android.content.BroadcastReceiver, Integer> count = new java.util.HashMap<>();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            // merge returns 2 at a receiver's second entry. Unregistering removes all of its
            // entries and registering once leaves one, so a receiver listed twice gets each scan
            // once.
            if (count.merge(w.broadcastReceiver, 1, Integer::sum) == 2) {
                w.context.unregisterReceiver(w.broadcastReceiver);
                w.context.registerReceiver(w.broadcastReceiver, w.intentFilter);
            }
        }
        // Idling afterwards runs the receivers before scan returns.
        app().sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", code));
        ShadowLooper.idleMainLooper();
    }

    /** Puts boxes of a product in stock through the back end's stock-in action, as AddBill does. */
    protected void stockIn(String product, String... boxes) throws java.io.IOException {
        com.renrevel.minierp.bean.StkIn.StockInRec rec = new com.renrevel.minierp.bean.StkIn.StockInRec();
        // A random RecID makes every call a new record; each box becomes one detail with only
        // BoxNo set.
        rec.RecID = java.util.UUID.randomUUID();
        rec.PrdCode = product;
        rec.DetailList = new ArrayList<>();
        for (String box : boxes) {
            com.renrevel.minierp.bean.StkIn.StockInRecBoxDetail d = new com.renrevel.minierp.bean.StkIn.StockInRecBoxDetail();
            d.BoxNo = box;
            rec.DetailList.add(d);
        }
        post("StockInRecHandler", "TryToAdd", rec);
    }

    /** Sends one action to the back end as the app does, and checks that it was done. */
    protected void post(String handler, String action, Object data) throws java.io.IOException {
        String body = "action=" + action + "&data=" + java.net.URLEncoder.encode(new com.google.gson.Gson().toJson(data), "UTF-8");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + backEnd.port() + "/" + handler + ".ashx").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // getInputStream throws IOException on an HTTP error status, so such a reply fails the
        // test before the check.
        String reply = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The check matches the exact text "IsOK":true, so a reply with a space after the colon
        // would fail; the whole reply becomes the failure message.
        assertTrue(reply, reply.contains("\"IsOK\":true"));
    }

    /** A mistake that the screen must answer itself: it stays open and sends the back end nothing. */
    protected void assertSendsNothing(Activity screen, Runnable mistake) throws InterruptedException {
        // The server's requests are counted before and after the mistake. A 300 ms real pause
        // gives a request sent from another thread time to arrive.
        int sent = backEnd.requests.size();
        mistake.run();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(sent, backEnd.requests.size());
        assertTrue(!screen.isFinishing());
    }

    /** A scan made while the user has the given field selected. */
    protected void scanInto(EditText field, String code) {
        field.requestFocus();
        scan(code);
    }

    /** The rows a screen's list shows: the "BoxNo" text, or a row view's box number and quantity. */
    protected static List<String> rows(android.widget.ListView list) {
        List<String> rows = new ArrayList<>();
        android.widget.ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Map items are read by their BoxNo key, giving "null" if the key is absent. For other
            // adapters each row is built fresh with getView and read from tv_box_no and tv_qty, so
            // box B1 with quantity 5 gives "B1 5".
            if (a.getItem(i) instanceof java.util.Map) {
                rows.add(String.valueOf(((java.util.Map<?, ?>) a.getItem(i)).get("BoxNo")));
            } else {
                View row = a.getView(i, null, list);
                rows.add(((android.widget.TextView) row.findViewById(R.id.tv_box_no)).getText() + " "
                        + ((android.widget.TextView) row.findViewById(R.id.tv_qty)).getText());
            }
        }
        return rows;
    }

    /** Waits for the next activity that the given one starts and opens it. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // opened once; it goes through open so that stopBackEnd destroys it later.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from.getClass().getSimpleName(), started != null);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return open(expected, started);
    }

    protected static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the newest alert dialog (MyToastDig and the update dialogs). */
    protected static String alert() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a framework AlertDialog that is still showing,
        // and also when it has no message view.
        if (!(d instanceof android.app.AlertDialog) || !d.isShowing()) return null;
        android.widget.TextView msg = d.findViewById(android.R.id.message);
        return msg == null ? null : msg.getText().toString();
    }

    /** A tap; the main looper then runs what it posted (ButterKnife takes one tap at a time). */
    protected static void click(View v) {
        // performClick returns true only when a click listener ran, so a view with none fails
        // here.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static void type(EditText et, String text) {
        et.requestFocus();
        et.setText(text);
    }

    /** Logs in through the real login screen and returns the main screen. */
    protected MainActivity login(String account, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login.findViewById(R.id.editUsername), account);
        type(login.findViewById(R.id.editPassword), password);
        click(login.findViewById(R.id.loginBtn));
        // peek leaves the intent queued for next to take.
        waitUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        idleFor(1000);
        return main;
    }

    /** Opens a module tab of the main screen and taps the grid entry with the given title. */
    protected <T extends Activity> T openEntry(MainActivity main, int tabTitle, int entryTitle, Class<T> expected) {
        ViewPager2 pager = main.findViewById(R.id.viewpage_main);
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tab_main);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by title text; with no match the pager stays where it is, and the
            // grid found belongs to the current page.
            if (main.getString(tabTitle).contentEquals(tabs.getTabAt(i).getText())) pager.setCurrentItem(i, false);
        }
        ShadowLooper.idleMainLooper();
        GridView grid = visibleGrid(main);
        String title = main.getString(entryTitle);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh to read its title, and the click goes through the grid with
            // that cell, position i and id i.
            View cell = grid.getAdapter().getView(i, null, grid);
            android.widget.TextView tv = cell.findViewById(R.id.tv_item_title);
            if (title.contentEquals(tv.getText())) {
                grid.performItemClick(cell, i, i);
                return next(main, expected);
            }
        }
        throw new AssertionError("no grid entry " + title);
    }

    /**
     * Back once shows the message only, and so does back again more than two seconds later (the
     * app reads the real clock); a second back within two seconds finishes and exits.
     */
    protected static void assertExitsOnSecondBack(Activity activity, String message) throws InterruptedException {
        // System.exit is turned into a SecurityException with its status recorded, while
        // checkPermission allows everything else, so the JVM keeps running and the old manager can
        // be put back.
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            activity.onBackPressed();
            assertEquals(message, toast());
            // The second back comes after 2.1 s and must start the window over, leaving the screen
            // open; the third back falls within the window and exits.
            Thread.sleep(2100);
            activity.onBackPressed();
            assertTrue(!activity.isFinishing());
            activity.onBackPressed();
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
        // If exit was never called, the status is still -1 and this assertion fails.
        assertEquals(0, status[0]);
    }

    protected static GridView visibleGrid(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Looks only into the child fragments of added top-level fragments; the first resumed
            // child that has a view is taken as the page on screen.
            for (androidx.fragment.app.Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<androidx.fragment.app.Fragment>()) {
                if (c.isResumed() && c.getView() != null) return c.getView().findViewById(R.id.gv_home);
            }
        }
        throw new AssertionError("no module grid shown");
    }
}
