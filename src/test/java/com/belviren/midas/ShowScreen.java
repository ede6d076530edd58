package com.belviren.midas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Starts the app" under Robolectric for a person: launches the LAUNCHER activity
 * (or -Dactivity=fully.qualified.Name), follows it to the screen that is up when it has finished and
 * started another, prints the texts of the visible TextViews and writes a PNG of the window
 * (target/screen.png, or -Dscreenshot=path).
 * Not run by a plain `mvn test` (its name does not end in Test). Start it with
 *   mvn -q test -Dtest=ShowScreen
 *   mvn -q test-compile exec:java          (main() below, via JUnitCore)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels; the default LEGACY mode draws nothing
public class ShowScreen {

    public static void main(String[] args) {
        // JUnitCore runs this class under the same Robolectric runner that Maven uses.
        Result result = JUnitCore.runClasses(ShowScreen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // exit explicitly: Robolectric leaves non-daemon threads, so exec:java would wait forever
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's LAUNCHER entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // -Dactivity replaces only the class; the intent keeps the launcher's action and category.
        String name = System.getProperty("activity", launch.getComponent().getClassName());
        // the host's part: the help tutorial stops a method trace on resume, which Robolectric's Debug requires
        Debug.startMethodTracing();

        ActivityController<? extends Activity> controller = start(launch.setClassName(context, name));
        // Screens are followed only while each one is finishing and has started an explicit
        // intent. An intent without a component ends the chain.
        Intent next;
        // a screen that has finished and handed over to another (the start's checks do) is not the one that is up
        while (controller.get().isFinishing() && (next = shadowOf(controller.get()).getNextStartedActivity()) != null
                && next.getComponent() != null) {
            System.out.println(controller.get().getClass().getName() + " finished and started "
                    + next.getComponent().getClassName());
            controller = start(next);
        }
        try {
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            System.out.println("=== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + " px)");
            dump(root);

            // createBitmap needs a width and height above 0, so the window must have been laid
            // out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("screenshot", "target/screen.png"));
            // The absolute path has a parent directory even when the property names a bare file
            // name.
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            controller.close();
        }
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume to visible. Idling afterwards
        // runs posted work, so isFinishing and the next started activity are settled.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Prints every visible TextView (Buttons included) with its id and position. */
    private static void dump(View view) {
        // isShown is false when the view or any of its ancestors is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            int[] xy = new int[2];
            // The coordinates are relative to the window, not the screen.
            view.getLocationInWindow(xy);
            System.out.printf("%s%s \"%s\" at %d,%d%n",
                    view.getClass().getSimpleName(), id, ((TextView) view).getText(), xy[0], xy[1]);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i));
        }
    }
}
