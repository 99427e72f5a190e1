/*
 * Robolectric tests of the app's start path: building the Application, the welcome screen's choice
 * between intro pages and the permission screen, the all-files-access grant, and the dialog that
 * recovers or deletes data left by an earlier install. Each test starts with shared storage
 * mounted and all-files access denied. Each test ends by clearing the statics that Robolectric
 * keeps between tests, so a database handle or singleton from one test cannot leak into the next.
 * The recovery tests build an old data folder, answer the dialog, wait for the screen to finish,
 * then count rows through the app's open database handle.
 */
package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.activity.AuthActivity;
import com.alrotix.fileencryptgg.activity.EncryptApplication;
import com.alrotix.fileencryptgg.activity.RealMainActivity;
import com.alrotix.fileencryptgg.activity.WelcomeActivity;
import com.alrotix.fileencryptgg.error.CrashHandler;
import com.alrotix.fileencryptgg.tools.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A1 app start, A3 launch and intro, A4 the permission screen, A5 the old-data dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Mounted storage lets Environment.getExternalStorageDirectory be used by the app and by
        // makeOldData.
        TestHost.mountStorage();
        // Access is denied by default, so a test that needs the grant switches it on itself.
        TestHost.allFilesAccess(false);
    }

    @After
    public void tearDown() throws Exception {
        TestHost.resetStatics();
    }

    @Test
    public void applicationStartsWhole() {
        EncryptApplication app = (EncryptApplication) RuntimeEnvironment.getApplication();
        // The static context must be the very Application object that Robolectric built.
        assertSame(app, EncryptApplication.getContext());
        assertNotNull(EncryptApplication.getSimpleCache());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The database file already exists after startup, before any screen opens.
        assertTrue(new File(app.getDatabasePath("browser.db").getPath()).exists());
    }

    @Test
    public void firstRunShowsTheIntroPagesAndStoresTheVersion() {
        // With no stored "versioncode", setup() drives the first-run path through create, start
        // and resume.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_use).getVisibility());
        // The version is stored on first run, and that is what makes the next launch take the
        // returning-user path.
        assertEquals(AppUtils.getVersionCode(welcome), AppUtils.getIntSP(welcome, "versioncode"));
        assertNotNull(welcome.findViewById(R.id.layout_wen_top));
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void returningUserWithoutTheGrantGoesToThePermissionScreen() {
        // With the version already seen and access still denied from setUp, the welcome screen
        // forwards to AuthActivity and finishes itself.
        markVersionSeen();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void grantingAllFilesAccessOpensTheVault() throws Exception {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The grant is switched on after setup, so the screen is created while access is still
        // denied.
        TestHost.allFilesAccess(true);
        auth.auth(auth.findViewById(android.R.id.content));
        // The work after the tap can finish off the main thread, so the looper is run until the
        // screen finishes.
        TestHost.waitFor(auth::isFinishing);
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(RealMainActivity.class.getName(), next.getComponent().getClassName());
        // "isfirst" turns true when no old data is found, which marks the old-data question as
        // settled.
        assertTrue(AppUtils.getBooleanSP(auth, "isfirst", false));
    }

    @Test
    public void recoverCopiesTheFourOldTables() throws Exception {
        File folder = makeOldData();
        // The grant and the seen version together send the welcome screen straight to the old-data
        // check.
        TestHost.allFilesAccess(true);
        markVersionSeen();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button recovers the old data.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRecovered(welcome, folder);
    }

    @Test
    public void recoverFromThePermissionScreenCopiesTheOldTables() throws Exception {
        File folder = makeOldData();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        TestHost.allFilesAccess(true);
        auth.auth(auth.findViewById(android.R.id.content));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRecovered(auth, folder);
    }

    private static void assertRecovered(android.app.Activity activity, File folder) throws Exception {
        // Rows are counted only after the screen finishes, because the copying runs before it
        // does.
        TestHost.waitFor(activity::isFinishing);
        // Each of the four old tables must land in its matching current table as exactly one row,
        // found by name.
        assertEquals(1, count(Constants.FOLDER_NAME, "filename='Old photos'"));
        assertEquals(1, count(Constants.FOLDER_NAME_CAMOUFLAGE, "filename='Old decoy'"));
        assertEquals(1, count(Constants.FILE_NAME, "original_filename='a.jpg'"));
        assertEquals(1, count(Constants.FILE_NAME_CAMOUFLAGE, "original_filename='b.jpg'"));
        // The old database file is removed once its rows are copied.
        assertFalse(new File(folder, "xmbstbox.db").exists());
        assertEquals(RealMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheOldFolder() throws Exception {
        File folder = makeOldData();
        TestHost.allFilesAccess(true);
        markVersionSeen();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.waitFor(welcome::isFinishing);
        // The whole folder is removed, including the empty current-database file.
        assertFalse(folder.exists());
        assertTrue(AppUtils.getBooleanSP(welcome, "isfirst", false));
        assertEquals(RealMainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    private static void markVersionSeen() {
        EncryptApplication app = (EncryptApplication) RuntimeEnvironment.getApplication();
        // Stores the current version code, as the welcome screen does on first run.
        AppUtils.setInttoSP(app, "versioncode", AppUtils.getVersionCode(app));
    }

    /** The data folder of an earlier install: the current database file and the old one. */
    private static File makeOldData() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), ".AlrotixEncryptDoNotDeletegg");
        // mkdirs returns false if the folder already exists, so this also checks that the file
        // system starts empty.
        assertTrue(folder.mkdirs());
        // An empty file under the current database name sits beside the old database.
        assertTrue(new File(folder, SdCardDBHelper.DATABASE_NAME).createNewFile());
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(folder, "xmbstbox.db"), null);
        for (String table : new String[]{"FOLDER_MODEL", "FOLDER_MODEL_CAMOUFLAGE"}) {
            // Both folder tables share these five columns, and the INSERTs below give values in
            // this column order.
            old.execSQL("CREATE TABLE " + table + " (create_time INTEGER, filename TEXT, filetype INTEGER, filecount INTEGER, md5 TEXT)");
        }
        for (String table : new String[]{"FILE_MODEL", "FILE_MODEL_CAMOUFLAGE"}) {
            // Both file tables share these thirteen columns; the VALUES lists are positional, so
            // their order must match.
            old.execSQL("CREATE TABLE " + table + " (create_time INTEGER, update_time INTEGER, filename TEXT,"
                    + " original_filename TEXT, filetype INTEGER, minetype TEXT, md5 TEXT, foldermd5 TEXT,"
                    + " foldername TEXT, original_path TEXT, encrypt_name TEXT, cloudfilemd5 TEXT, filesize REAL)");
        }
        old.execSQL("INSERT INTO FOLDER_MODEL VALUES (1, 'Old photos', 0, 1, 'f1')");
        old.execSQL("INSERT INTO FOLDER_MODEL_CAMOUFLAGE VALUES (1, 'Old decoy', 0, 1, 'f2')");
        // The foldermd5 'f1' and the foldername match the FOLDER_MODEL row above; 'f2' ties the
        // decoy rows together the same way.
        old.execSQL("INSERT INTO FILE_MODEL VALUES (1, 1, 'a', 'a.jpg', 0, 'image/jpeg', 'm1', 'f1', 'Old photos', '/a.jpg', 'e1', '', 1.5)");
        old.execSQL("INSERT INTO FILE_MODEL_CAMOUFLAGE VALUES (1, 1, 'b', 'b.jpg', 0, 'image/jpeg', 'm2', 'f2', 'Old decoy', '/b.jpg', 'e2', '', 2.5)");
        // Closing writes the database to disk before the app opens the file.
        old.close();
        return folder;
    }

    private static int count(String table, String where) {
        // Queries through the static handle the app opened, and try-with-resources closes the
        // cursor.
        try (Cursor c = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + table + " where " + where, null)) {
            return c.getCount();
        }
    }
}
