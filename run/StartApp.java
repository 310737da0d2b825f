/*
 * The start command's runner (not a test): starts the back-end stand-in, then the app in its
 * host, Robolectric, as the launcher does; lets the splash hand over to the login screen,
 * prints the texts that it shows and saves it as target/login.png.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrevel.minierp.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import backend.BackEnd;

/**
 * Command-line entry: takes the back end's port as its first argument. The exit status is 0 only
 * when Launch.run completed without throwing, and 1 otherwise.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        // A missing args[0] throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException, before any server starts; the seed data and the served files both
        // come from stubs/server.
        BackEnd backEnd = new BackEnd(Integer.parseInt(args[0]), BackEnd.loadSeed(Paths.get("stubs/server/seed.json")), Paths.get("stubs/server"));
        System.out.println("back end on 127.0.0.1:" + backEnd.port());
        // the app runs in Robolectric's own class loader: hand it the port as a property
        System.setProperty("backend.port", String.valueOf(backEnd.port()));
        // JUnitCore collects failures into its Result rather than throwing them, so stop and exit
        // are reached whether the run passed or failed.
        boolean ok = JUnitCore.runClasses(Launch.class).wasSuccessful();
        backEnd.stop();
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void run() throws Exception {
            // Saves the server address under key name in the ip preferences before the splash
            // starts; commit writes it at once, and the port comes from the property set in main.
            RuntimeEnvironment.getApplication().getSharedPreferences("ip", 0).edit().putString("name", "127.0.0.1:" + System.getProperty("backend.port")).commit();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // Advances the main looper's clock by 1.6 s and runs whatever falls due, which lets
            // the splash's delayed handoff start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            // This is null if the splash started nothing, and then the next line throws
            // NullPointerException.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // A real half-second sleep lets background work finish, and idle then runs what that
            // work posted to the main thread.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            View root = login.getWindow().getDecorView();
            System.out.println("screen: " + login.getClass().getSimpleName());
            print(root);
            // Sized from the decor view's laid-out width and height; drawing real pixels onto it
            // relies on the NATIVE graphics mode set on Launch.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws
            // FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/login.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/login.png");
        }

        /**
         * Walks the tree depth first and prints each shown TextView, subclasses such as EditText
         * and Button included. An empty one with a hint prints the hint in brackets, so an empty
         * field with hint Name prints "  [Name]".
         */
        private static void print(View v) {
            if (v instanceof TextView && v.isShown()) {
                TextView t = (TextView) v;
                System.out.println("  " + t.getText() + (t.getText().length() == 0 && t.getHint() != null ? "[" + t.getHint() + "]" : ""));
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
