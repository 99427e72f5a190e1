/*
 * End-to-end Robolectric tests of the vault's main screen, driven through the shared TestHost
 * helpers: each test opens the vault, taps views and dialogs as a user would, then checks tiles,
 * toasts, shared preferences and rows in FOLDER_MODEL and FILE_MODEL through SdCardDBHelper. setUp
 * prepares storage and preferences before any activity starts, and tearDown resets process-wide
 * state so the tests do not depend on each other. Imports all follow one path: a picker result,
 * then ChooseFolderDialog, then ImportDialog or ExitsDataDialog; importMedia and chooseFolder hold
 * that path. Edit-mode tests select tiles with a long press and then act through the folder tab's
 * menu RecyclerView.
 */
package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.alrotix.fileencryptgg.TestHost.folderCountText;
import static com.alrotix.fileencryptgg.TestHost.folderTab;
import static com.alrotix.fileencryptgg.TestHost.layout;
import static com.alrotix.fileencryptgg.TestHost.newProcess;
import static com.alrotix.fileencryptgg.TestHost.openVault;
import static com.alrotix.fileencryptgg.TestHost.tile;
import static com.alrotix.fileencryptgg.TestHost.bytes;
import static com.alrotix.fileencryptgg.TestHost.idle;
import static com.alrotix.fileencryptgg.TestHost.settingsMenuItem;
import static com.alrotix.fileencryptgg.TestHost.vaultFile;
import static com.alrotix.fileencryptgg.TestHost.waitForDialog;
import static com.alrotix.fileencryptgg.TestHost.photo;
import static com.alrotix.fileencryptgg.TestHost.get;
import static com.alrotix.fileencryptgg.TestHost.count;
import static com.alrotix.fileencryptgg.TestHost.tileCount;
import static com.alrotix.fileencryptgg.TestHost.assertColor;
import static com.alrotix.fileencryptgg.TestHost.write;
import static com.alrotix.fileencryptgg.TestHost.field;
import static com.alrotix.fileencryptgg.TestHost.startImport;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.activity.LockActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.dialog.AddFolderDialog;
import com.alrotix.fileencryptgg.dialog.ChooseFolderDialog;
import com.alrotix.fileencryptgg.dialog.ExitsDataDialog;
import com.alrotix.fileencryptgg.dialog.ImportDialog;
import com.alrotix.fileencryptgg.dialog.InputDialog;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.view.spinnerview.NiceSpinner;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The vault from the program's start: A12 the main screen, I3 leaving it, B1 the folder grid,
 * B2 a new folder, B13 the folder edit mode, B14 sorting, B3 / B4 importing photos and videos,
 * I2 the local server behind the duplicate preview, B16 the compress switch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class VaultTest {

    @Before
    public void setUp() {
        // Storage is mounted and all-files access granted before every test, because the import
        // tests write their source files under external storage.
        TestHost.mountStorage();
        TestHost.allFilesAccess(true);
        Context app = RuntimeEnvironment.getApplication();
        // The current version code and a false SHOW_SET_PSW_TIP are stored before any activity is
        // launched, so the first screen a test opens already reads these values.
        AppUtils.setInttoSP(app, "versioncode", AppUtils.getVersionCode(app));
        AppUtils.setBooleanSP(app, SPKey.SHOW_SET_PSW_TIP, false);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test. newProcess is also used inside tests to stand for a restart, and
        // resetting statics afterwards keeps values such as Constants.isCamouflagePassword from
        // carrying over into the next test.
        newProcess();
        Glide.tearDown();
        TestHost.resetStatics();
    }

    /**
     * The add fan opens on the first click and closes on the second. The closed state is only
     * checked after 600 ms of clock have been idled, whereas the open state holds at once.
     */
    @Test
    public void mainScreenHasItsTabsTheAddFanAndTheFolderBackground() throws Exception {
        MainActivity main = openVault();
        assertEquals(Arrays.asList("tabfolder:Vault", "tabBrowser:Browser", "tabme:Me"), tabs(main));
        View add = main.findViewById(R.id.imageadd);
        View theme = main.findViewById(R.id.main);
        // On the Vault tab the root background is not a plain ColorDrawable. Switching to Browser
        // hides the add button and sets a ColorDrawable, and switching back restores both.
        assertFalse(theme.getBackground() instanceof ColorDrawable);

        add.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_rainbowback).getVisibility());
        assertTrue(main.findViewById(R.id.layout_add_photo).isShown());
        assertTrue(main.findViewById(R.id.layout_add_folder).isShown());
        add.performClick();
        idle(600);
        assertEquals(View.GONE, main.findViewById(R.id.layout_rainbowback).getVisibility());
        assertFalse(main.findViewById(R.id.layout_add_photo).isShown());

        TabHost host = main.findViewById(android.R.id.tabhost);
        host.setCurrentTabByTag("tabBrowser");
        idle(0);
        assertEquals(View.GONE, add.getVisibility());
        assertTrue(theme.getBackground() instanceof ColorDrawable);
        host.setCurrentTabByTag("tabfolder");
        idle(0);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertFalse(theme.getBackground() instanceof ColorDrawable);
    }

    /**
     * The first back press only shows the exitprogram toast. After 2100 ms, past the two-second
     * window, the second press shows a second toast and starts nothing. A third press within the
     * window then exits.
     */
    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity main = openVault();
        pressBack(main);
        assertEquals(main.getString(R.string.exitprogram), ShadowToast.getTextOfLatestToast());
        idle(2100);
        pressBack(main);
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The previous manager is restored in finally, so a failed assertion cannot leave NoExit
        // installed for later tests.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            pressBack(main);
            // Reached only if pressBack returned without System.exit being called.
            throw new AssertionError("the app did not exit");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(before);
        }
        // The home intent was started before the exit that NoExit intercepted, so it is still
        // queued on the shadow.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Each default folder's md5 is the md5 of its name followed by its filetype digit, e.g.
     * "Photos" with filetype 0 hashes "Photos0". In these tests isrecycle = 1 marks a live folder
     * and 2 a folder in the recycle bin. The second launch still finds four rows, so the defaults
     * are not created twice.
     */
    @Test
    public void firstRunMakesTheFourDefaultFolders() throws Exception {
        MainActivity main = openVault();
        assertEquals(Arrays.asList("Photos", "Videos", "Files", "Audio"), tileNames(main));
        assertEquals("No photos", tileCount(main, "Photos"));
        assertEquals("4 folders", folderCountText(main));
        assertEquals(4, count("select * from FOLDER_MODEL where isrecycle = 1"));
        assertEquals(4, count("select * from FOLDER_MODEL_CAMOUFLAGE"));
        assertEquals(1, count("select * from FOLDER_MODEL where filename = ? and filetype = 0 and md5 = ?",
                "Photos", AppUtils.md5("Photos0", "utf-8")));

        newProcess();
        MainActivity again = openVault();
        assertEquals("4 folders", folderCountText(again));
        assertEquals(4, count("select * from FOLDER_MODEL"));
    }

    /**
     * A new folder's tile is appended after the four defaults, and its row uses filetype 0 and
     * md5("Trip0").
     */
    @Test
    public void addFolderFromTheFanStoresItAndShowsItsTile() throws Exception {
        MainActivity main = openVault();
        AddFolderDialog dialog = openAddFolder(main);
        ((EditText) dialog.findViewById(R.id.edit_foldername)).setText("Trip");
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle(0);

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Photos", "Videos", "Files", "Audio", "Trip"), tileNames(main));
        assertEquals("5 folders", folderCountText(main));
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Trip' and filetype = 0 and md5 = ?",
                AppUtils.md5("Trip0", "utf-8")));
    }

    /**
     * Each pair is a name to type and the string-resource name whose text must appear in the
     * toast: a blank name gives foldernull, a slash gives foldercharector, and an existing name
     * gives folderexists. After every refusal the dialog stays open and no row is added.
     */
    @Test
    public void addFolderRefusesAnEmptyAStrangeOrATakenName() throws Exception {
        MainActivity main = openVault();
        AddFolderDialog dialog = openAddFolder(main);
        EditText name = dialog.findViewById(R.id.edit_foldername);
        for (String[] tried : new String[][]{{"  ", "foldernull"}, {"a/b", "foldercharector"}, {"Photos", "folderexists"}}) {
            name.setText(tried[0]);
            dialog.findViewById(R.id.btn_confirm).performClick();
            // The expected message is resolved by resource name, because the table holds names
            // rather than R.string ids.
            int id = main.getResources().getIdentifier(tried[1], "string", main.getPackageName());
            assertEquals(main.getString(id), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        assertEquals(4, count("select * from FOLDER_MODEL"));
    }

    /**
     * A real PIN (1234) and a camouflage PIN (5678) are both stored before launch. Typing the
     * camouflage PIN on the lock screen opens a main screen that has only the Vault tab and the
     * tabmecamou Me tab, with no Browser tab.
     */
    @Test
    public void decoyVaultHasOnlyTheFolderAndMeTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.setStringSP(app, SPKey.password, "1234");
        AppUtils.setBooleanSP(app, SPKey.openLock, true);
        AppUtils.setStringSP(app, "securityemail", "me@example.com");
        AppUtils.setStringSP(app, "passwordcamousflage", "5678");
        AppUtils.setBooleanSP(app, "isCamouflagepsw", true);
        // The class name is passed as the assertion message, so a failure shows which activity
        // opened instead.
        Activity lock = ProgramStart.launch();
        assertTrue(lock.getClass().getName(), lock instanceof LockActivity);
        typePin(lock, "5678");
        MainActivity main = (MainActivity) ProgramStart.follow(lock);
        // The folder count is filled in asynchronously, so the test polls until it reads as "<n>
        // folders" before asserting.
        TestHost.waitFor(() -> folderCountText(main).matches("\\d+ folders"));

        assertTrue(Constants.isCamouflagePassword);
        assertEquals(Arrays.asList("tabfolder:Vault", "tabmecamou:Me"), tabs(main));
        assertEquals("4 folders", folderCountText(main));
    }

    /**
     * A photo import writes one FILE_MODEL row linked to the folder's md5, with encrypt = 0. It
     * stores a file that starts with a 16-byte ASCII marker and decrypts back to the original
     * bytes using the key md5(Encrypt.KEY) from offset 0. The source file survives until the
     * dialog's checkbox is ticked.
     */
    @Test
    public void importAPhotoEncryptsItIntoTheChosenFolder() throws Exception {
        MainActivity main = openVault();
        File original = photo("beach.jpg", Color.BLUE);
        byte[] clear = Files.readAllBytes(original.toPath());
        ImportDialog done = (ImportDialog) importPhotos(main, "Photos", original);

        assertEquals("1 photos imported", text(done, R.id.text_foldername));
        assertEquals("1 photos", tileCount(main, "Photos"));
        assertEquals(1, main.ENCRYPT_IMAGE_COUNT);
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Photos' and filecount = 1"));
        try (Cursor row = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(AppUtils.md5("Photos0", "utf-8"), string(row, "foldermd5"));
            assertEquals("jpeg", string(row, "minetype"));
            assertEquals(original.getParent(), string(row, "original_path"));
            assertTrue(string(row, "original_filename").endsWith("beach.jpg"));
            assertEquals(0, row.getInt(row.getColumnIndexOrThrow("encrypt")));
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow("isrecycle")));
            File blob = vaultFile(string(row, "encrypt_name"));
            byte[] stored = Files.readAllBytes(blob.toPath());
            assertEquals("kuaiyi_Photo 1.0", new String(stored, 0, 16, StandardCharsets.US_ASCII));
            // ISO-8859-1 maps every byte to exactly one char, so this byte-level search for the
            // first 64 clear bytes can be done as a plain substring check.
            assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains(new String(clear, 0, 64, StandardCharsets.ISO_8859_1)));
            assertArrayEquals(clear, Encrypt.getInstance().decryptToByte(AppUtils.md5(Encrypt.KEY, "utf-8"), blob.getPath(), 0));
        }
        assertTrue(original.exists());

        ((CheckBox) done.findViewById(R.id.checkbox)).performClick();
        // The file goes on a background thread; the toast follows on the main thread.
        TestHost.waitFor(() -> !original.exists()
                && main.getString(R.string.deletesuccess).equals(ShadowToast.getTextOfLatestToast()));
        // The first broadcast sent is a media-scanner request for the deleted source file's path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(original.getPath(), scan.getData().getPath());
    }

    /**
     * Unlike a photo, the video row has encrypt = 1 and the vault file holds exactly the 30000
     * source bytes. The 7000 ms duration from the metadata is stored as 7 in videoDuration, i.e.
     * 7000 / 1000.
     */
    @Test
    public void importAVideoCopiesItIntoTheVault() throws Exception {
        MainActivity main = openVault();
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        byte[] clear = bytes(30000);
        write(video, clear);
        // The shadow retriever only answers for a path registered beforehand, so the duration must
        // be added before the import reads it.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        ImportDialog done = (ImportDialog) importMedia(main, R.id.layout_add_video, MainActivity.REQUEST_CODE_VIDEO, "Videos", video);

        assertEquals("1 videos imported", text(done, R.id.text_foldername));
        assertEquals("1 videos", tileCount(main, "Videos"));
        try (Cursor row = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where filetype = 1", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("mp4", string(row, "minetype"));
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow("encrypt")));
            assertEquals(7, row.getLong(row.getColumnIndexOrThrow("videoDuration")));
            assertArrayEquals(clear, Files.readAllBytes(vaultFile(string(row, "encrypt_name")).toPath()));
        }
        assertTrue(video.exists());
    }

    /**
     * The default Videos folder is first deleted through edit mode: long-press, tap to select,
     * menu item 3, confirm, then item 0 to leave edit mode. With no video folder left, a video
     * import offers to create one. Picking type item 1 in the dialog yields a folder row with
     * filetype 1.
     */
    @Test
    public void importingWithoutAFolderOfThatTypeOffersToMakeOne() throws Exception {
        MainActivity main = openVault();
        tile(main, "Videos").performLongClick();
        tile(main, "Videos").performClick();
        menuItem(main, 3).performClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();
        TestHost.waitFor(() -> !tileNames(main).contains("Videos"));
        menuItem(main, 0).performClick();

        File video = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        write(video, bytes(100));
        startImport(main, R.id.layout_add_video, MainActivity.REQUEST_CODE_VIDEO, video);
        TipsDialog none = (TipsDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.nofolder), text(none, R.id.text_title));
        none.findViewById(R.id.btn_confirm).performClick();
        AddFolderDialog add = (AddFolderDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_foldername)).setText("Clips");
        // The dialog window is measured and laid out by hand at 360 wide, up to 1400 tall, because
        // its RecyclerView creates no child views until layout, and getChildAt(1) would otherwise
        // be null.
        View decor = add.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 360, decor.getMeasuredHeight());
        ((RecyclerView) add.findViewById(R.id.recyclerview)).getChildAt(1).findViewById(R.id.layout_itemview).performClick();
        add.findViewById(R.id.btn_confirm).performClick();
        idle(0);
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Clips' and filetype = 1"));
        assertEquals("No videos", tileCount(main, "Clips"));
    }

    /**
     * The second import of the same file shows ExitsDataDialog naming it. Cancel skips the file,
     * and the summary then counts 0 imported and 1 already present, leaving one FILE_MODEL row.
     */
    @Test
    public void importingTheSamePhotoAgainAsksAndSkipsIt() throws Exception {
        MainActivity main = openVault();
        File original = photo("beach.jpg", Color.BLUE);
        importPhotos(main, "Photos", original).findViewById(R.id.btn_confirm).performClick();

        ExitsDataDialog asked = (ExitsDataDialog) importPhotos(main, "Photos", original);
        assertEquals(main.getString(R.string.filealreadyexits, "beach.jpg"), text(asked, R.id.text_foldername));
        asked.findViewById(R.id.btn_cancel).performClick();
        ImportDialog done = (ImportDialog) waitForDialog(ImportDialog.class);
        assertEquals("0 photos imported, 1 already in the vault", text(done, R.id.text_foldername));
        assertEquals(1, count("select * from FILE_MODEL"));
        assertEquals("1 photos", tileCount(main, "Photos"));
    }

    /**
     * The first process imports the photo and records its encrypted file's path. After the
     * restart, the duplicate prompt's preview comes from the local server, which returns the clear
     * bytes for ?path=<URL-encoded encrypted path>.
     */
    @Test
    public void theDuplicatePreviewIsServedInClearByTheLocalServerAfterARestart() throws Exception {
        File original = photo("beach.jpg", Color.BLUE);
        byte[] clear = Files.readAllBytes(original.toPath());
        MainActivity first = openVault();
        importPhotos(first, "Photos", original).findViewById(R.id.btn_confirm).performClick();
        String blob;
        try (Cursor row = SdCardDBHelper.SQLiteDb.rawQuery("select encrypt_name from FILE_MODEL", null)) {
            row.moveToFirst();
            blob = vaultFile(row.getString(0)).getPath();
        }
        newProcess();

        MainActivity main = openVault();
        ExitsDataDialog asked = (ExitsDataDialog) importPhotos(main, "Photos", original);
        // The server address is read after the restart, so a correct answer here shows the server
        // is running in the new process.
        assertArrayEquals(clear, get(HttpServer.getInstance().getHttpAddr() + "/?path=" + URLEncoder.encode(blob)));
        ImageView preview = asked.findViewById(R.id.image_origin);
        // The preview loads asynchronously, so the test polls until a 96-pixel-wide bitmap is
        // shown. It then checks white at (48, 48) and blue at (48, 8).
        TestHost.waitFor(() -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 96);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertColor(Color.WHITE, shown.getPixel(48, 48));
        assertColor(Color.BLUE, shown.getPixel(48, 8));
    }

    /**
     * The compress checkbox in the settings screen sets isCompress. A photo imported afterwards
     * decrypts to bytes that differ from the source but still form a JPEG 640 pixels wide, and no
     * temp.encrypt file is left in the vault.
     */
    @Test
    public void compressSwitchReencodesImportedPhotos() throws Exception {
        MainActivity main = openVault();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tabme");
        idle(0);
        main.getSupportFragmentManager().findFragmentByTag("tabme").getView().findViewById(R.id.image_setting).performClick();
        Activity settings = ProgramStart.follow(main);
        ((CheckBox) settings.findViewById(R.id.checkbox)).performClick();
        assertTrue(AppUtils.getBooleanSP(main, "isCompress", false));
        settings.finish();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tabfolder");
        idle(0);

        File original = photo("big.jpg", Color.RED);
        byte[] clear = Files.readAllBytes(original.toPath());
        assertEquals("1 photos imported", text(importPhotos(main, "Photos", original), R.id.text_foldername));
        try (Cursor row = SdCardDBHelper.SQLiteDb.rawQuery("select encrypt_name from FILE_MODEL", null)) {
            row.moveToFirst();
            byte[] stored = Encrypt.getInstance().decryptToByte(AppUtils.md5(Encrypt.KEY, "utf-8"), vaultFile(row.getString(0)).getPath(), 0);
            assertFalse(Arrays.equals(clear, stored));
            // inJustDecodeBounds fills outMimeType and outWidth from the header alone, without
            // decoding any pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(stored, 0, stored.length, bounds);
            assertEquals("image/jpeg", bounds.outMimeType);
            assertEquals(640, bounds.outWidth);
        }
        assertFalse(new File(vaultFile("temp.encrypt").getPath()).exists());
    }

    /**
     * Trip and Photos are both selected, and merge (menu item 1) offers Photos as the target.
     * Afterwards the Trip row is gone, Photos has filecount 1, and the moved file row carries
     * Photos' name and md5, with a filename starting with "merge".
     */
    @Test
    public void editModeMergesTwoPhotoFolders() throws Exception {
        MainActivity main = openVault();
        addFolder(main, "Trip");
        importPhotos(main, "Trip", photo("beach.jpg", Color.BLUE)).findViewById(R.id.btn_confirm).performClick();
        assertEquals("1 photos", tileCount(main, "Trip"));

        selectInEditMode(main, "Trip", "Photos");
        assertEquals(View.VISIBLE, folderTab(main).getView().findViewById(R.id.menu_recyclerview).getVisibility());
        menuItem(main, 1).performClick();
        ChooseFolderDialog into = (ChooseFolderDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photos", ((TextView) into.findViewById(R.id.spinner)).getText().toString());
        into.findViewById(R.id.btn_confirm).performClick();
        TestHost.waitFor(() -> !tileNames(main).contains("Trip"));

        assertEquals("1 photos", tileCount(main, "Photos"));
        assertEquals("4 folders", folderCountText(main));
        assertEquals(0, count("select * from FOLDER_MODEL where filename = 'Trip'"));
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Photos' and filecount = 1"));
        assertEquals(1, count("select * from FILE_MODEL where foldername = 'Photos' and foldermd5 = ? and filename like 'merge%'",
                AppUtils.md5("Photos0", "utf-8")));
    }

    /**
     * Renaming to an existing name is refused with the filenameexit toast, and the dialog stays
     * usable. The accepted name gets a recomputed md5("Holiday0"), and the folder's file rows are
     * re-pointed to that name and md5.
     */
    @Test
    public void editModeRenamesAFolderButNotToATakenName() throws Exception {
        MainActivity main = openVault();
        addFolder(main, "Trip");
        importPhotos(main, "Trip", photo("beach.jpg", Color.BLUE)).findViewById(R.id.btn_confirm).performClick();

        selectInEditMode(main, "Trip");
        menuItem(main, 2).performClick();
        InputDialog rename = (InputDialog) ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edit_foldername);
        name.setText("Photos");
        rename.findViewById(R.id.btn_confirm).performClick();
        assertEquals(main.getString(R.string.filenameexit), ShadowToast.getTextOfLatestToast());
        name.setText("Holiday");
        rename.findViewById(R.id.btn_confirm).performClick();
        idle(0);

        assertFalse(rename.isShowing());
        assertTrue(tileNames(main).contains("Holiday"));
        assertFalse(tileNames(main).contains("Trip"));
        String md5 = AppUtils.md5("Holiday0", "utf-8");
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Holiday' and md5 = ?", md5));
        assertEquals(1, count("select * from FILE_MODEL where foldername = 'Holiday' and foldermd5 = ?", md5));
    }

    /**
     * Deleting Trip, which holds a photo, and Audio, which is empty: Trip's row stays with
     * isrecycle = 2 and filecount 0, its file row also gets isrecycle = 2, and Audio's row is
     * removed outright.
     */
    @Test
    public void editModeDeletesFoldersToTheRecycleBin() throws Exception {
        MainActivity main = openVault();
        addFolder(main, "Trip");
        importPhotos(main, "Trip", photo("beach.jpg", Color.BLUE)).findViewById(R.id.btn_confirm).performClick();

        selectInEditMode(main, "Trip", "Audio");
        menuItem(main, 3).performClick();
        TipsDialog sure = (TipsDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.deletefoldertitle), text(sure, R.id.text_title));
        sure.findViewById(R.id.btn_confirm).performClick();
        TestHost.waitFor(() -> folderCountText(main).equals("3 folders"));

        assertEquals(Arrays.asList("Photos", "Videos", "Files"), tileNames(main));
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Trip' and isrecycle = 2 and filecount = 0"));
        assertEquals(0, count("select * from FOLDER_MODEL where filename = 'Audio'"));
        assertEquals(1, count("select * from FILE_MODEL where foldername = 'Trip' and isrecycle = 2"));
    }

    /**
     * Settings menu item 1 toggles sorttype between 0 and 1. With 1 the newest folder, Trip, comes
     * first; with 0 it is back at the end, index 4 of five.
     */
    @Test
    public void sortTurnsTheFolderOrderAround() throws Exception {
        MainActivity main = openVault();
        addFolder(main, "Trip");
        assertEquals(Arrays.asList("Photos", "Videos", "Files", "Audio", "Trip"), tileNames(main));

        settingsMenuItem(main, 1).performClick();
        assertEquals(1, AppUtils.getIntSP(main, "sorttype"));
        assertEquals("Trip", tileNames(main).get(0));
        settingsMenuItem(main, 1).performClick();
        assertEquals(0, AppUtils.getIntSP(main, "sorttype"));
        assertEquals("Trip", tileNames(main).get(4));
    }

    /*************************** helpers ***************************/

    /** The main screen's tabs as tag:label. */
    private static List<String> tabs(MainActivity main) {
        // Tags are probed in this fixed array order, and absent ones are skipped, so the result
        // follows this order rather than the tab host's order. Each label comes from the
        // indicator's R.id.text_tab view.
        ShadowTabHost host = shadowOf((TabHost) main.findViewById(android.R.id.tabhost));
        List<String> tabs = new ArrayList<>();
        for (String tag : new String[]{"tabfolder", "tabBrowser", "tabme", "tabmecamou"}) {
            TabHost.TabSpec spec = host.getSpecByTag(tag);
            if (spec != null) {
                View indicator = shadowOf(spec).getIndicatorAsView();
                tabs.add(tag + ":" + ((TextView) indicator.findViewById(R.id.text_tab)).getText());
            }
        }
        return tabs;
    }

    /** Add, "photo", the picker returns these files, the folder is chosen; the dialog that ends it. */
    private static Dialog importPhotos(MainActivity main, String folder, File... files) throws Exception {
        return importMedia(main, R.id.layout_add_photo, MainActivity.REQUEST_CODE_IMAGE, folder, files);
    }

    /**
     * The latest dialog after startImport must be the folder chooser, otherwise the cast fails.
     * The result is polled because the import finishes later. Callers cast the returned dialog to
     * ImportDialog or ExitsDataDialog, depending on whether a duplicate was found.
     */
    private static Dialog importMedia(MainActivity main, int fanItem, int requestCode, String folder, File... files) throws Exception {
        startImport(main, fanItem, requestCode, files);
        ChooseFolderDialog choose = (ChooseFolderDialog) ShadowDialog.getLatestDialog();
        chooseFolder(choose, folder);
        choose.findViewById(R.id.btn_confirm).performClick();
        TestHost.waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown.isShowing() && (shown instanceof ImportDialog || shown instanceof ExitsDataDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the dialog's folder spinner and taps the named folder. */
    private static void chooseFolder(Dialog dialog, String folder) {
        NiceSpinner spinner = dialog.findViewById(R.id.spinner);
        // If the spinner already shows the folder, the popup is not opened at all.
        if (folder.contentEquals(spinner.getText())) {
            return;
        }
        spinner.performClick();
        idle(0);
        // The list is found by searching the latest popup window's content view, since the spinner
        // shows its items in a popup rather than in the dialog.
        ListView list = (ListView) findView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (folder.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // A null view is passed, so only the position and id reach the click listener.
                list.performItemClick(null, i, i);
                idle(0);
                assertEquals(folder, spinner.getText().toString());
                return;
            }
        }
        throw new AssertionError("no folder " + folder + " to choose");
    }

    /**
     * A depth-first, pre-order search that returns the first view of the given type, or null when
     * no view under root matches.
     */
    private static View findView(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Unlike the add-folder tests, this performs no checks; callers rely on the name being new and
     * valid.
     */
    private static void addFolder(MainActivity main, String name) {
        AddFolderDialog dialog = openAddFolder(main);
        ((EditText) dialog.findViewById(R.id.edit_foldername)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle(0);
    }

    /** Long-presses the first folder (edit mode) and taps each named one to select it. */
    private static void selectInEditMode(MainActivity main, String... names) {
        // The long press on the first name starts edit mode, and every name, the first included,
        // is then tapped and must show a ticked checkbox.
        tile(main, names[0]).performLongClick();
        idle(0);
        for (String name : names) {
            tile(main, name).performClick();
            idle(0);
            assertTrue(((CheckBox) tile(main, name).findViewById(R.id.checkBox)).isChecked());
        }
    }

    /** The edit-mode menu's item: 0 cancel, 1 merge, 2 rename, 3 delete. */
    private static View menuItem(MainActivity main, int index) {
        // The grid is laid out first so the menu RecyclerView has child views. getChildAt returns
        // null for an index past the laid-out items.
        layoutGrid(main);
        RecyclerView menu = folderTab(main).getView().findViewById(R.id.menu_recyclerview);
        return menu.getChildAt(index);
    }

    /** Taps the digits on the lock screen's keypad. */
    private static void typePin(Activity lock, String pin) throws Exception {
        // The keypad's private xs and ys arrays give its column and row positions. Digits 1 to 9
        // run row by row in three columns, and 0 sits in the middle column of the fourth row. For
        // example, '5' gives digit 5, then x = xs[4 % 3] = xs[1] and y = ys[4 / 3] = ys[1]. Every
        // character is treated as a digit.
        View keys = lock.findViewById(R.id.nk);
        float[] xs = (float[]) field(keys, "xs");
        float[] ys = (float[]) field(keys, "ys");
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            float x = digit == 0 ? xs[1] : xs[(digit - 1) % 3];
            float y = digit == 0 ? ys[3] : ys[(digit - 1) / 3];
            // One tap per digit: a down at time 0 and an up at time 10 at the same point.
            keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            keys.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle(0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String string(Cursor row, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column, so a
        // mistyped column name fails loudly rather than reading index -1.
        return row.getString(row.getColumnIndexOrThrow(column));
    }

    /** The folder names on the grid's tiles, in order. */
    private static List<String> tileNames(MainActivity main) {
        // Only tiles that the RecyclerView has laid out exist as children. The class-wide 1400dp
        // screen height leaves room for every tile these tests create.
        RecyclerView grid = layoutGrid(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_filename)).getText().toString());
        }
        return names;
    }

    /** The vault's folder grid, laid out (TestHost.layout). */
    private static RecyclerView layoutGrid(MainActivity main) {
        layout(main);
        return folderTab(main).getView().findViewById(R.id.recyclerview);
    }

    /** The add button, then "new folder" in its fan. */
    private static AddFolderDialog openAddFolder(MainActivity main) {
        // The first click opens the fan, and the second taps its new-folder item.
        main.findViewById(R.id.imageadd).performClick();
        main.findViewById(R.id.layout_add_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddFolderDialog);
        assertTrue(dialog.isShowing());
        return (AddFolderDialog) dialog;
    }

    private static void pressBack(Activity activity) {
        // A full press is sent as ACTION_DOWN then ACTION_UP through dispatchKeyEvent, just as a
        // real back key arrives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Turns System.exit into an exception the test can catch. */
    private static class NoExit extends SecurityManager {
        /**
         * Both checkPermission overloads allow everything, so installing this manager blocks
         * nothing except exit.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // The status is carried out in ExitCalled, so System.exit unwinds back to the test
            // instead of stopping the JVM.
            throw new ExitCalled(status);
        }
    }

    /**
     * Extends SecurityException, which is unchecked, so it can leave pressBack without a throws
     * clause and is caught by type in the test.
     */
    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }
}
