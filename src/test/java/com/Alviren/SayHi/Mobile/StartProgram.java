/*
 * Runs the app from its splash screen onward under Robolectric, printing each screen's texts and
 * saving a PNG of it. start() handles the splash and its dialog, then loops: it waits for the
 * current screen to finish and lets openNext build the Activity of the last started intent. It
 * signs in on Login, plays the download manager's part on MainActivity and stops there, and also
 * stops at any other screen. The counter shot numbers the PNGs across all show calls, so the files
 * sort in the order they were taken.
 */
package com.Alviren.SayHi.Mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.Alviren.SayHi.Mobile.activity.AppStart;
import com.Alviren.SayHi.Mobile.activity.Login;
import com.Alviren.SayHi.Mobile.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the manifest's launcher as Android would, with the backend
 * stand-in up, and for each screen it reaches prints its visible texts and saves a PNG under
 * target/screens. Not part of the test run (no Test in its name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartProgram extends AppTestBase {
    /**
     * Both openNext and signInWithCode look this phone up in the backend store, so the backend
     * must know the user.
     */
    private static final String PHONE = "13800138000";
    /**
     * Incremented before use, so the first PNG is "01-…".
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(AppStart.class).setup().get();
        show("AppStart (splash)", splash.getWindow().getDecorView());
        // No video plays here, so the splash video's completion listener is called by hand.
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        // Runs what the listener posted, so a dialog it opens is already showing when checked
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("permission dialog", dialog.getWindow().getDecorView());
            System.out.println("-> tapping 同意");
            dialog.findViewById(R.id.ok).performClick();
        }
        Activity screen = splash;
        while (screen != null) {
            // waitFor throws once its 1500 tries of about 10 ms pass, so a screen that never
            // finishes ends the run with a failure.
            waitFor(screen::isFinishing);
            screen = openNext();
            if (screen instanceof Login) {
                signInWithCode((Login) screen);
            } else if (screen instanceof MainActivity) {
                completePluginDownload();
                // Only the plugin check dialog has R.id.desc, so an earlier dialog does not
                // satisfy this wait.
                waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.desc) != null);
                // Both roots go into one PNG, with the dialog drawn over the screen.
                show("MainActivity (plugin check)", screen.getWindow().getDecorView(), ShadowDialog.getLatestDialog().getWindow().getDecorView());
                screen = null;
            } else {
                screen = null;
            }
        }
    }

    /** Builds and shows the screen last started, if it is written yet. */
    private Activity openNext() throws Exception {
        // Read with peek, so the intent stays in the application's queue.
        Intent next = nextStarted();
        String name = next.getComponent().getClassName();
        Class<?> cls;
        try {
            // A class that the manifest names but the build lacks ends the run with a note instead
            // of an exception.
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("== next screen: " + name + " (not written yet)");
            return null;
        }
        if (cls == MainActivity.class) {
            System.out.println("-> the backend gives this user navStatus 2 (home and gamepad)");
            // Set before MainActivity is built, so its first request already gets navStatus "2".
            server.store.userByPhone(PHONE).navStatus = "2";
        }
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<Activity>) cls, next).setup().get();
        // With a condition that is already true, waitFor skips its loop and idles the main looper
        // once.
        waitFor(() -> true);
        if (screen instanceof MainActivity) {
            ImageView bg = screen.findViewById(R.id.bgview);
            // The screenshot waits until the background image is set and the home fragment is
            // added.
            waitFor(() -> bg.getDrawable() != null && ((MainActivity) screen).getSupportFragmentManager().findFragmentByTag("home") != null);
        }
        show(cls.getSimpleName(), screen.getWindow().getDecorView());
        return screen;
    }

    /**
     * MainActivity queued the plugin download. No download manager fetches here, so this plays its
     * part: a file at the request's destination, the request's status and the completion broadcast.
     */
    private void completePluginDownload() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> downloads.getRequestCount() > 0);
        // The most recent request is taken as the count minus one: with one request queued, the id
        // is 0.
        long id = downloads.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        System.out.println("-> the download manager's part: " + request.getUri() + " brings an unknown file to "
                + request.getDestination().getPath() + ", status successful, completion broadcast");
        // The file exists at the request's path, but it is not a plugin.
        try (FileOutputStream out = new FileOutputStream(request.getDestination().getPath())) {
            out.write("not the plugin".getBytes());
        }
        // The status is set before the broadcast, so a status query made by the receiver reads
        // successful.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** On Login: ticks the agreement, gets a code (the stand-in prints its "SMS") and logs in. */
    private void signInWithCode(Login login) throws Exception {
        // The same button both asks for the code and logs in; its text turns to "登录" once the code
        // step is done.
        TextView button = login.findViewById(R.id.shouquan);
        EditText input = login.findViewById(R.id.phoneedit);
        System.out.println("-> ticking the agreement, typing " + PHONE + ", tapping 获取验证码");
        ((CheckBox) login.findViewById(R.id.register_agree)).setChecked(true);
        input.setText(PHONE);
        button.performClick();
        waitFor(() -> "登录".contentEquals(button.getText()));
        show("Login (code step)", login.getWindow().getDecorView());
        // The code is read from where the backend records it for the phone.
        String code = server.store.captchas.get(PHONE);
        System.out.println("-> typing the code " + code + ", tapping 登录");
        input.setText(code);
        button.performClick();
    }

    /** Prints the texts of each root and draws them, the later over the earlier, into one PNG. */
    private void show(String title, View... roots) throws Exception {
        System.out.println("== screen: " + title);
        // The size is fixed at 720×1280, and each root is measured to exactly that.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        for (View root : roots) {
            printTexts(root);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            // Each root gets a new Canvas on the same bitmap, so later roots paint over earlier
            // ones.
            root.draw(new Canvas(bitmap));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The title's runs of non-word characters become "_": the first title, "AppStart
        // (splash)", gives "01-AppStart_splash_.png".
        File png = new File(dir, String.format("%02d-%s.png", ++shot, title.replaceAll("\\W+", "_")));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first, in child order, so texts print in the order the layout lists them.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
