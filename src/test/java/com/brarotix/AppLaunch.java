/*
 * Launches the app's manifest launcher activity inside Robolectric, lets the main looper run for
 * five seconds so background loads can finish, then prints the window's view tree and writes it as
 * a PNG. main runs the nested test class through JUnitCore, prints each failure's trace and exits
 * with 0 or 1.
 */
package com.brarotix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host does (the manifest's launcher activity) in Robolectric, against the
 * running stand-in server; prints the first screen's view tree and saves it as target/first-screen.png.
 */
public class AppLaunch {

    public static void main(String[] args) {
        // Set before any test code runs, so anything that reads this property sees Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        Result result = JUnitCore.runClasses(FirstScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class FirstScreen {

        @Test
        @SuppressWarnings("unchecked")
        public void show() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launch intent's component names the launcher class, so no activity is hard-coded
            // here.
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            long end = System.currentTimeMillis() + 5000;
            // The condition only turns true after 5000 ms, so the looper is idled for the full
            // five seconds; this is within idleUntil's 15 s deadline, so the assertion passes.
            TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // The decor view has been measured by visible(), so its width and height size the
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/first-screen.png");
        }

        private static void print(View view, String indent) {
            String id = "";
            try {
                // Ids of 0 or below, such as View.NO_ID, print nothing; a positive id that is not
                // a resource throws, and the catch prints the raw number.
                id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
            System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
            // Children print below their parent with two more spaces of indent, recursively.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
