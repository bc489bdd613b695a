/*
 * Reads the Application's private component list by reflection and prints each id, then resolves
 * the launcher activity through the package manager. It drives the main looper in timed steps and
 * builds each activity the app starts, so the last one built becomes the top. The top window and
 * any showing dialog then pass through printTexts for their visible texts and through draw into
 * one bitmap, with the dialog centred over the screen.
 */
package com.pelnetro;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.testsupport.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric, its host here (README: the start command). The runner first
 * starts the backend stand-in (stubs/server) on app_config.json's baseUrl port; Robolectric then
 * builds the Application from the manifest; this starts the manifest's launcher activity, lets
 * the main looper run, prints what the screen shows and saves it to target/screen.png.
 * Not a test: its name is outside surefire's default pattern, so only -Dtest=AppLauncher runs it.
 */
@RunWith(StandInTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Runs only through the runner on the class, which prepares the server and the Application
     * before this method starts.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // A renamed field fails here with NoSuchFieldException, and the cast below requires every
        // element to be a ComponentEntity.
        Field field = MyApplication.class.getDeclaredField("components");
        field.setAccessible(true);
        for (Object component : (List<?>) field.get(app)) {
            System.out.println("  component: " + ((com.melverio.router.ACComponentBase.ComponentEntity) component).getId());
        }

        // Restricting the intent to the app's package keeps launcher activities of other packages
        // out of the query.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // An empty result ends the run before any bitmap or file is written.
        if (launchers.isEmpty()) {
            System.out.println("No launcher activity in the manifest yet.");
            return;
        }
        // If several activities answer the launcher intent, the first resolved one is used.
        main.setClassName(app, launchers.get(0).activityInfo.name);
        Activity top = Robolectric.buildActivity(
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // about five seconds of the app's own time, following each activity it starts
        for (int i = 0; i < 50; i++) {
            // Each of the 50 passes advances the looper clock by 100 ms, 5000 ms of app time in
            // all; the 20 ms sleep gives real background threads time to post their results before
            // the next pass.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next;
            // Drains every intent started since the last pass, in order; each must name its class
            // explicitly. Earlier activities are left as they are.
            while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("Top activity: " + top.getClass().getName());
        View decor = top.getWindow().getDecorView();
        printTexts(decor);
        // Only a dialog that is still showing is printed and drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogDecor = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogDecor != null) {
            System.out.println("Dialog:");
            printTexts(dialogDecor);
        }
        // A fixed 1080x1920 bitmap is used whatever the configured screen size.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(decor, canvas, 1080, 1920);
        if (dialogDecor != null) {
            // The dialog keeps its own height, at most 1920, at a fixed width of 960. It is
            // shifted right by (1080 - 960) / 2 = 60 and down by half the space left, so a 600 px
            // dialog starts at y = 660.
            int height = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST);
            dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), height);
            canvas.translate(60, (1920 - dialogDecor.getMeasuredHeight()) / 2f);
            draw(dialogDecor, canvas, 960, dialogDecor.getMeasuredHeight());
        }
        // The relative path resolves against the working directory; without a target directory the
        // stream throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /**
     * Measures exactly to the given size and lays out at the origin. It draws at the canvas's
     * current translation, which is how the dialog lands centred.
     */
    private static void draw(View view, Canvas canvas, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(canvas);
    }

    /**
     * Depth-first in child order; a view that is INVISIBLE or GONE hides its whole subtree. Empty
     * texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
