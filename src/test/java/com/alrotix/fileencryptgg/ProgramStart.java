/*
 * Starts the app under Robolectric the way a phone launch would, then prints the texts of the
 * screen that ends up showing and of any open dialog, and saves a PNG screenshot. launch finds the
 * launcher activity through the package manager and builds it. follow then builds each activity
 * started after it within the app's own package, stopping after ten at most. visibleTexts walks a
 * view tree in depth-first order and collects non-empty text from visible views. PurchaseTest
 * reuses follow and visibleTexts for its own navigation.
 */
package com.alrotix.fileencryptgg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program in its host, Robolectric, as Android does: the Application from the
 * manifest, then the manifest's launcher activity, following each activity it starts. Prints the
 * showing activity's name and its visible texts and writes a screenshot to target/screen.png.
 * Run: mvn -B test -Dtest=ProgramStart (left out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        // Storage is mounted before launch, because launch runs the app's start-up code.
        TestHost.mountStorage();
        Activity showing = launch();
        System.out.println("Showing: " + showing.getClass().getName());
        View root = showing.getWindow().getDecorView();
        for (String text : visibleTexts(root)) {
            System.out.println("  text: " + text);
        }
        // The latest dialog can already have been dismissed, so its texts are printed only while
        // it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("  text: " + text);
            }
        }
        // The path is relative to the working directory, so under Maven it lands in the module's
        // target folder; FileOutputStream throws if that folder does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screenshot(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Creates the launcher activity and follows the activities it starts; returns the last one. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; if the manifest declares no launcher activity, the list is empty
        // and get(0) throws IndexOutOfBoundsException.
        ActivityInfo info = found.get(0).activityInfo;
        // For an activity-alias, name is the alias and targetActivity is the real class;
        // Class.forName needs the real class.
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        Intent intent = new Intent(main).setClassName(app, name);
        // setup() runs create, start, postCreate, resume and makes the activity visible, so any
        // activity started during start-up is already recorded when follow runs.
        return follow(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get());
    }

    /** Starts, as Android would, each activity that the given one started; returns the last one. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The limit of ten steps stops two activities that keep starting each other from looping
        // forever.
        for (int i = 0; i < 10; i++) {
            // Idling runs posted work first, so startActivity calls made from handlers are
            // recorded before they are looked up.
            ShadowLooper.idleMainLooper();
            // Starts made through the application context are recorded on the application's
            // shadow, and starts made through an activity on that activity's shadow;
            // getNextStartedActivity removes the intent it returns.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            // An implicit intent, or one aimed at another package, cannot be built here, so the
            // chain ends and the activity that started it is returned.
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The activity is built with the started intent, so it reads the same extras it would
            // get on a device.
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        return activity;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE cuts off its whole subtree, including children whose own
        // visibility is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts extend TextView, so their labels and typed text are collected too,
        // in pre-order.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static Bitmap screenshot(View root) {
        // Before layout the decor view can measure 0 by 0, which createBitmap rejects, so a 1080
        // by 1920 canvas is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
