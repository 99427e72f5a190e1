package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.activity.EncryptFileActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.fragment.FragmentFolder;
import com.alrotix.fileencryptgg.fragment.FragmentMe;
import com.alrotix.fileencryptgg.googleplay.BillingManager;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.standin.BackendStandIn;
import com.zhihu.matisse.ui.MatisseActivity;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.branch.referral.Branch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Test helper: what the host (Robolectric) does not reset between tests of one class. Robolectric
 * gives each test a new Application and a new file system, but keeps the app's static fields.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * What a new process of the app starts without: the static database handles, vault switches
     * and singletons that the previous test left.
     */
    public static void resetStatics() throws Exception {
        SdCardDBHelper.SQLiteDb = null;
        clearStatic(Class.forName("com.alrotix.fileencryptgg.BLL.DatabaseHelper"), "SQLiteDb");
        clearStatic(StateManager.class, "instance");
        clearStatic(BillingManager.class, "billingManager");
        clearStatic(EventBus.class, "defaultInstance");
        // Branch keeps its session in statics too; its own shutDown forgets them.
        Method branchShutDown = Branch.class.getDeclaredMethod("shutDown");
        branchShutDown.setAccessible(true);
        branchShutDown.invoke(null);
        // FileProvider keeps the roots it found under the last test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Constants.isCamouflagePassword = false;
        Constants.IS_CACULATE_OPEN = false;
        Constants.IS_CAMERA_OPEN = false;
    }

    /**
     * What a new process of the app starts without: the database handle, the singletons, the local
     * server and the unlocked state of the last one, and the screens it started.
     */
    public static void newProcess() throws Exception {
        SdCardDBHelper.SQLiteDb = null;
        clearStatic(StateManager.class, "instance");
        clearStatic(BillingManager.class, "billingManager");
        clearStatic(EventBus.class, "defaultInstance");
        Field server = HttpServer.class.getDeclaredField("instance");
        server.setAccessible(true);
        HttpServer running = (HttpServer) server.get(null);
        if (running != null) {
            Field socket = HttpServer.class.getDeclaredField("serverSocket");
            socket.setAccessible(true);
            AutoCloseable listening = (AutoCloseable) socket.get(running);
            if (listening != null) {
                listening.close();
            }
        }
        clearStatic(HttpServer.class, "instance");
        LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Sets a static field, private or not, to null. */
    public static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (work on Rx's io threads included). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A returning user: the intro was seen, the old-data question answered, the set-lock tip shown. */
    public static void returningUser() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setInttoSP(app, "versioncode", AppUtils.getVersionCode(app));
        AppUtils.setBooleanSP(app, "isfirst", true);
        AppUtils.setBooleanSP(app, SPKey.SHOW_SET_PSW_TIP, false);
    }

    /** Starts the backend stand-in and points the app at it, before the app first talks to it. */
    public static BackendStandIn startBackend(BackendStandIn server) throws IOException {
        server.start();
        System.setProperty("fileencrypt.baseurl", server.getBaseUrl());
        System.setProperty("fileencrypt.vipurl", server.getBaseUrl());
        return server;
    }

    /** A device with its shared storage mounted, as a phone has it. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Sets whether the user has given the app all-files access (the MANAGE_EXTERNAL_STORAGE app op). */
    public static void allFilesAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The app from its launcher entry, up to its main screen. */
    public static MainActivity startApp() throws Exception {
        Activity shown = ProgramStart.launch();
        assertTrue(shown.getClass().getName(), shown instanceof MainActivity);
        return (MainActivity) shown;
    }

    /** The app from its launcher entry to the vault's folder grid, loaded. */
    public static MainActivity openVault() throws Exception {
        MainActivity main = startApp();
        waitFor(() -> folderCountText(main).matches("\\d+ folders"));
        return main;
    }

    /** The vault's folder tab (the tab the main screen opens on). */
    public static FragmentFolder folderTab(MainActivity main) {
        FragmentFolder folder = (FragmentFolder) main.getSupportFragmentManager().findFragmentByTag("tabfolder");
        assertNotNull(folder);
        return folder;
    }

    /** The folder tab's count line ("4 folders"). */
    public static String folderCountText(MainActivity main) {
        return ((TextView) folderTab(main).getView().findViewById(R.id.text_foldercount)).getText().toString();
    }

    /** Switches the main screen to its "me" tab. */
    public static FragmentMe meTab(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tabme");
        main.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        FragmentMe me = (FragmentMe) main.getSupportFragmentManager().findFragmentByTag("tabme");
        assertNotNull(me);
        return me;
    }

    /** Lays a screen out at a phone's size (360 x 640 pixels), after the frames that are due. */
    public static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    /** Lays a view out at a phone's size (360 x 640 pixels), after the frames that are due. */
    public static View layout(View root) {
        ShadowLooper.idleMainLooper();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        return root;
    }

    /** A folder's tile on the vault's folder grid. */
    public static View tile(MainActivity main, String name) {
        RecyclerView grid = layout(main).findViewById(R.id.recyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.text_filename)).getText().toString())) {
                return tile;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /** Taps a folder's tile; the folder screen with its files loaded. */
    public static EncryptFileActivity openFolder(MainActivity main, String name) throws Exception {
        tile(main, name).performClick();
        assertEquals(MainActivity.REQUEST_ENCRYPT_FILE, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        EncryptFileActivity folder = (EncryptFileActivity) ProgramStart.follow(main);
        TestHost.waitFor(() -> ((TextView) folder.findViewById(R.id.text_filecount)).length() > 0
                && ((RecyclerView) folder.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        return folder;
    }

    /** The index-th file tile (not counting the date rows) of the folder screen. */
    public static View fileTile(EncryptFileActivity folder, int index) {
        RecyclerView grid = layout(folder).findViewById(R.id.recyclerview);
        int seen = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child.findViewById(R.id.image_encrypt) != null && seen++ == index) {
                return child;
            }
        }
        throw new AssertionError("no file " + index);
    }

    /** Random bytes of the given size, seeded by the size: the same on every run. */
    public static byte[] bytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    /** Runs the main looper, moving its clock on by the given time. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper();
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
    }

    /** The folder tab's settings button, then an item of its menu: 0 theme, 1 sort, 2 recycle bin. */
    public static View settingsMenuItem(MainActivity main, int index) {
        folderTab(main).getView().findViewById(R.id.image_setting).performClick();
        idle(0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        popup.layout(0, 0, popup.getMeasuredWidth(), popup.getMeasuredHeight());
        return ((RecyclerView) popup.findViewById(R.id.recyclerview)).getChildAt(index);
    }

    /** A stored file of the vault, by its encrypted name. */
    public static File vaultFile(String encryptName) {
        return new File(Environment.getExternalStorageDirectory(), ".AlrotixEncryptDoNotDeletegg/file/" + encryptName);
    }

    /** Waits until a dialog of the type shows; that dialog. */
    public static Dialog waitForDialog(Class<? extends Dialog> type) throws Exception {
        TestHost.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A JPEG photo in the phone's camera folder: one colour with a white disc in the middle. */
    public static File photo(String name, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawCircle(320, 240, 100, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The colour, give or take what JPEG makes of it. */
    public static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), near(expected, actual));
    }

    public static boolean near(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) >= 24) {
                return false;
            }
        }
        return true;
    }

    /** The body that the URL answers with, which must be 200. */
    public static byte[] get(String url) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** How many rows the query gives. */
    public static int count(String sql, String... args) {
        try (Cursor c = SdCardDBHelper.SQLiteDb.rawQuery(sql, args)) {
            return c.getCount();
        }
    }

    /** The file count that a folder's tile shows. */
    public static String tileCount(MainActivity main, String name) {
        return ((TextView) tile(main, name).findViewById(R.id.text_filecount)).getText().toString();
    }

    public static String md5(String text) {
        return AppUtils.md5(text, "utf-8");
    }

    /** A private field's value. */
    public static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Add, the fan item, and the picker (the media stand-in) answers with these files. */
    public static void startImport(MainActivity main, int fanItem, int requestCode, File... files) {
        main.findViewById(R.id.imageadd).performClick();
        main.findViewById(fanItem).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(requestCode, picker.requestCode);
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        idle(0);
    }
}
