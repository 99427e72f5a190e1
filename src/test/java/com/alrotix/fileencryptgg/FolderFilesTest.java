/*
 * Robolectric tests that drive the vault app through clicks on its real screens and dialogs, then
 * check both the views and the FILE_MODEL and FOLDER_MODEL rows read through
 * SdCardDBHelper.SQLiteDb. Each test starts with mounted storage, all-files access and a returning
 * user, and is reset afterwards so nothing carries over. A typical path imports media from the
 * main screen with importMedia and opens a folder. It then acts on a file from the folder grid,
 * the full-screen dialog or the video screen. When a screen started for a result finishes,
 * backToGrid hands its result back to the main screen by hand and waits for the folder grid to
 * catch up.
 */
package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.alrotix.fileencryptgg.TestHost.fileTile;
import static com.alrotix.fileencryptgg.TestHost.folderTab;
import static com.alrotix.fileencryptgg.TestHost.layout;
import static com.alrotix.fileencryptgg.TestHost.newProcess;
import static com.alrotix.fileencryptgg.TestHost.openFolder;
import static com.alrotix.fileencryptgg.TestHost.openVault;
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
import static com.alrotix.fileencryptgg.TestHost.near;
import static com.alrotix.fileencryptgg.TestHost.startImport;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.activity.ChangeThemeActivity;
import com.alrotix.fileencryptgg.activity.ChooseThemeActivity;
import com.alrotix.fileencryptgg.activity.EncryptFileActivity;
import com.alrotix.fileencryptgg.activity.EncryptedVideo;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.activity.RecycleActivity;
import com.alrotix.fileencryptgg.dialog.BigImageDialog;
import com.alrotix.fileencryptgg.dialog.ChooseFolderDialog;
import com.alrotix.fileencryptgg.dialog.ImportDialog;
import com.alrotix.fileencryptgg.dialog.InputDialog;
import com.alrotix.fileencryptgg.dialog.TipsDeleteDialog;
import com.alrotix.fileencryptgg.dialog.TrashBigImageDialog;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.viewmodel.PlayerViewModel;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Inside a folder, on files imported through the app: B7 the folder's files by date with their
 * thumbnails, B8 a photo full screen and a video in the player, B9 export, B10 move, B11 delete
 * to the recycle bin, B12 the recycle bin, B15 the vault background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class FolderFilesTest {

    /**
     * One day in milliseconds (86,400,000), used to move a file's timestamp back by whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        TestHost.mountStorage();
        TestHost.allFilesAccess(true);
        TestHost.returningUser();
    }

    @After
    public void tearDown() throws Exception {
        // Simulates a fresh process, then drops Glide's caches and the app's statics, so the next
        // test does not see this test's images, database handle or singletons.
        newProcess();
        Glide.tearDown();
        TestHost.resetStatics();
    }

    @Test
    public void aFolderShowsItsFilesByDayWithDecryptedThumbnails() throws Exception {
        MainActivity main = openVault();
        File old = photo("old.jpg", Color.RED);
        // Moving old.jpg three days back puts it in its own day section, apart from new.jpg, which
        // keeps today's timestamp.
        old.setLastModified(System.currentTimeMillis() - 3 * DAY);
        importMedia(main, R.id.layout_add_photo, MainActivity.REQUEST_CODE_IMAGE, photo("new.jpg", Color.BLUE), old);

        EncryptFileActivity folder = openFolder(main, "Photos");
        assertEquals("Photos", text(folder, R.id.text_title));
        assertEquals("2 photos", text(folder, R.id.text_filecount));
        RecyclerView grid = layout(folder).findViewById(R.id.recyclerview);
        // Four children are two day headers and two tiles, newest first: "Today" at 0, the blue
        // tile at 1, the old date header at 2 and the red tile at 3.
        assertEquals(4, grid.getChildCount());
        assertEquals("Today", ((TextView) grid.getChildAt(0).findViewById(R.id.tvText)).getText().toString());
        // The header text is the file's timestamp in yyyy-MM-dd format with the default locale, so
        // it is built here the same way rather than hard-coded.
        String oldDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(old.lastModified()));
        assertEquals(oldDay, ((TextView) grid.getChildAt(2).findViewById(R.id.tvText)).getText().toString());
        ImageView newer = grid.getChildAt(1).findViewById(R.id.image_encrypt);
        ImageView older = grid.getChildAt(3).findViewById(R.id.image_encrypt);
        // Thumbnails are decrypted and loaded off the main thread, so this polls until both tiles
        // show their own colour; a placeholder never counts.
        TestHost.waitFor(() -> shows(newer, Color.BLUE) && shows(older, Color.RED));
    }

    @Test
    public void aVideoFolderHasItsFilesServedInClearForTheirThumbnails() throws Exception {
        MainActivity first = openVault();
        byte[] clear = bytes(40000);
        importMedia(first, R.id.layout_add_video, MainActivity.REQUEST_CODE_VIDEO, video("clip.mp4", clear));
        // Path of the encrypted blob in the vault, taken before the process restart so it can be
        // asked for afterwards.
        String blob = vaultFile(firstEncryptName()).getPath();
        newProcess();

        MainActivity main = openVault();
        EncryptFileActivity folder = openFolder(main, "Videos");
        assertEquals("1 videos", text(folder, R.id.text_filecount));
        // The server is asked for the encrypted path, URL-encoded into the query, and must answer
        // with the original clear bytes.
        assertArrayEquals(clear, get(HttpServer.getInstance().getHttpAddr() + "/?path=" + URLEncoder.encode(blob)));
    }

    @Test
    public void aPhotoOpensFullScreenToShareOrRename() throws Exception {
        MainActivity main = openVault();
        importMedia(main, R.id.layout_add_photo, MainActivity.REQUEST_CODE_IMAGE, photo("beach.jpg", Color.BLUE));
        // A new process between import and viewing makes the folder load from the database and
        // disk, not from anything the import left in memory.
        newProcess();

        EncryptFileActivity folder = openFolder(openVault(), "Photos");
        fileTile(folder, 0).performClick();
        BigImageDialog big = (BigImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        // endsWith is used because the full-screen dialog may show more than the bare file name.
        assertTrue(text(big, R.id.text_filename).endsWith("beach.jpg"));
        ImageView image = big.findViewById(R.id.image_big);
        TestHost.waitFor(() -> shows(image, Color.BLUE));
        assertEquals("Share", text(big, R.id.text_menu));
        assertEquals("Rename", text(big, R.id.text_rename));

        // Share hands the photo, decrypted, to the app the user picks.
        big.findViewById(R.id.layout_share).performClick();
        // The share starts only after the photo has been decrypted, so this waits for the start to
        // be recorded.
        TestHost.waitFor(() -> shadowOf(folder).peekNextStartedActivity() != null);
        // The started intent wraps the real ACTION_SEND intent in EXTRA_INTENT, which is how a
        // chooser carries it.
        Intent send = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = folder.getContentResolver().openInputStream(stream)) {
            assertColor(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(10, 10));
        }

        // Rename refuses an empty name, then takes a new one.
        fileTile(folder, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_rename).performClick();
        InputDialog name = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_foldername)).setText(" ");
        name.findViewById(R.id.btn_confirm).performClick();
        assertEquals(folder.getString(R.string.filenull), ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.edit_foldername)).setText("sunset");
        name.findViewById(R.id.btn_confirm).performClick();
        // The rename is checked in the database: exactly one row with the new name, still in
        // Photos.
        assertEquals(1, count("select * from FILE_MODEL where filename = 'sunset' and foldername = 'Photos'"));
    }

    @Test
    public void aVideoPlaysInThePlayerFromTheVault() throws Exception {
        MainActivity main = openVault();
        importMedia(main, R.id.layout_add_video, MainActivity.REQUEST_CODE_VIDEO, video("clip.mp4", bytes(5000)));

        EncryptedVideo player = openVideo(openFolder(main, "Videos"));
        // A ViewModelProvider on the same activity returns the PlayerViewModel instance the screen
        // already holds, so this is the screen's own player.
        ExoPlayer exo = new ViewModelProvider(player, new ViewModelProvider.AndroidViewModelFactory(player.getApplication()))
                .get(PlayerViewModel.class).getPlayer();
        TestHost.waitFor(() -> exo.getCurrentMediaItem() != null);
        // The media item points at the encrypted file in the vault, not at a decrypted copy.
        assertEquals(vaultFile(firstEncryptName()).getPath(), exo.getCurrentMediaItem().localConfiguration.uri.getPath());
        assertEquals(View.VISIBLE, player.findViewById(R.id.layoutTool).getVisibility());
        // The restore control is hidden when a video is opened from a folder; it is shown only
        // when opened from the recycle bin.
        assertEquals(View.GONE, player.findViewById(R.id.layout_recover).getVisibility());
    }

    @Test
    public void exportWritesTheOriginalBytesToTheChosenPlace() throws Exception {
        MainActivity main = openVault();
        byte[] clear = bytes(25000);
        File original = video("clip.mp4", clear);
        importMedia(main, R.id.layout_add_video, MainActivity.REQUEST_CODE_VIDEO, original);
        // The name stored for the file in FILE_MODEL, which is the name export writes under.
        String vaultName = firstFileName();

        EncryptedVideo player = openVideo(openFolder(main, "Videos"));
        // Place 0 writes into MPV/Decryption under external storage.
        exportTo(player, 0);
        File exported = new File(Environment.getExternalStorageDirectory(), "MPV/Decryption/" + vaultName);
        // Export runs in the background and reports with a toast, so the file is read only after
        // that toast appears.
        TestHost.waitFor(() -> player.getString(R.string.exportsucccess).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(clear, Files.readAllBytes(exported.toPath()));

        // Place 1 writes next to the source file, here in Movies beside clip.mp4.
        exportTo(player, 1);
        File beside = new File(original.getParentFile(), vaultName);
        TestHost.waitFor(beside::exists);
        assertArrayEquals(clear, Files.readAllBytes(beside.toPath()));
    }

    @Test
    public void moveToANewFolderTakesTheFileAndItsCount() throws Exception {
        MainActivity main = openVault();
        importMedia(main, R.id.layout_add_video, MainActivity.REQUEST_CODE_VIDEO, video("clip.mp4", bytes(5000)));
        EncryptFileActivity folder = openFolder(main, "Videos");
        EncryptedVideo player = openVideo(folder);

        player.findViewById(R.id.layoutTransfer).performClick();
        // In this test Videos is the only video folder, so moving asks for a new folder name
        // through an InputDialog rather than offering a list.
        InputDialog name = (InputDialog) waitForDialog(InputDialog.class);
        ((EditText) name.findViewById(R.id.edit_foldername)).setText("Clips");
        name.findViewById(R.id.btn_confirm).performClick();
        TestHost.waitFor(player::isFinishing);

        // The folder key is the MD5 of the name followed by 1, the type matching filetype = 1 on
        // the video folder rows: "Clips" gives md5("Clips1").
        String clips = AppUtils.md5("Clips1", "utf-8");
        // The moved file's name starts with "trans" in its new folder.
        assertEquals(1, count("select * from FILE_MODEL where foldername = 'Clips' and foldermd5 = ? and filename like 'trans%'", clips));
        assertEquals(1, count("select * from FOLDER_MODEL where md5 = ? and filetype = 1 and filecount = 1", clips));
        // The source folder's count drops to 0 in the same step, and the folder screen behind the
        // player shows it straight away.
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Videos' and filecount = 0"));
        assertEquals("No videos", text(folder, R.id.text_filecount));

        backToGrid(main, folder);
        assertEquals("1 videos", tileCount(main, "Clips"));
        assertEquals("No videos", tileCount(main, "Videos"));
    }

    @Test
    public void moveToAnotherFolderOfTheSameType() throws Exception {
        MainActivity main = openVault();
        // Type 1 is the second entry in the new folder dialog's type list, which makes Clips a
        // video folder.
        addFolder(main, "Clips", 1);
        importMedia(main, R.id.layout_add_video, MainActivity.REQUEST_CODE_VIDEO, video("clip.mp4", bytes(5000)));
        EncryptedVideo player = openVideo(openFolder(main, "Videos"));

        player.findViewById(R.id.layoutTransfer).performClick();
        ChooseFolderDialog into = (ChooseFolderDialog) waitForDialog(ChooseFolderDialog.class);
        // With Clips as the only other video folder, the chooser starts with it selected.
        assertEquals("Clips", text(into, R.id.spinner));
        into.findViewById(R.id.btn_confirm).performClick();
        TestHost.waitFor(player::isFinishing);
        assertEquals(1, count("select * from FILE_MODEL where foldername = 'Clips' and foldermd5 = ?", AppUtils.md5("Clips1", "utf-8")));
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Clips' and filecount = 1"));
    }

    @Test
    public void deleteSendsTheFileToTheRecycleBin() throws Exception {
        MainActivity main = openVault();
        importMedia(main, R.id.layout_add_video, MainActivity.REQUEST_CODE_VIDEO, video("clip.mp4", bytes(5000)));
        EncryptFileActivity folder = openFolder(main, "Videos");
        EncryptedVideo player = openVideo(folder);

        player.findViewById(R.id.layoutDelete).performClick();
        TipsDeleteDialog sure = (TipsDeleteDialog) ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.deletefiletitle), text(sure, R.id.text_title));
        sure.findViewById(R.id.btn_confirm).performClick();
        TestHost.waitFor(player::isFinishing);

        // Deleting marks the row with isrecycle = 2 rather than removing it.
        assertEquals(1, count("select * from FILE_MODEL where isrecycle = 2"));
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Videos' and filecount = 0"));
        // The encrypted file stays on disk so it can be restored from the bin.
        assertTrue(vaultFile(firstEncryptName()).exists());
        assertEquals("No videos", text(folder, R.id.text_filecount));
    }

    @Test
    public void recycleBinRestoresAVideoAndDeletesAPhotoForGood() throws Exception {
        MainActivity main = openVault();
        importMedia(main, R.id.layout_add_video, MainActivity.REQUEST_CODE_VIDEO, video("clip.mp4", bytes(5000)));
        importMedia(main, R.id.layout_add_photo, MainActivity.REQUEST_CODE_IMAGE, photo("beach.jpg", Color.BLUE));
        // Shifting the video's update_time back by 10 makes the photo the newer row; the checks
        // below expect the photo as the bin's first tile.
        SdCardDBHelper.SQLiteDb.execSQL("update FILE_MODEL set update_time = update_time - 10 where filetype = 1");
        deleteAllIn(main, "Videos");
        deleteAllIn(main, "Photos");
        // The Files folder row is set to recycled by hand; the final checks confirm restoring the
        // video leaves it that way.
        SdCardDBHelper.SQLiteDb.execSQL("update FOLDER_MODEL set isrecycle = 2 where filename = 'Files'");

        RecycleActivity bin = openRecycleBin(main);
        assertEquals("2 files", text(bin, R.id.text_filecount));
        recycledTile(bin, 0).performClick();
        TrashBigImageDialog photo = (TrashBigImageDialog) ShadowDialog.getLatestDialog();
        TestHost.waitFor(() -> shows(photo.findViewById(R.id.image_big), Color.BLUE));
        // In the bin the same dialog labels are reused: the "share" slot reads Delete and the
        // "rename" slot reads Restore.
        assertEquals("Delete", text(photo, R.id.text_menu));
        assertEquals("Restore", text(photo, R.id.text_rename));
        // Tapping the Delete slot removes the photo for good; its FILE_MODEL row is gone once the
        // bin shows one file.
        photo.findViewById(R.id.layout_share).performClick();
        TestHost.waitFor(() -> text(bin, R.id.text_filecount).equals("1 files"));
        assertEquals(0, count("select * from FILE_MODEL where filetype = 0"));

        recycledTile(bin, 0).performClick();
        // A video in the bin opens the video screen instead of a dialog.
        EncryptedVideo video = (EncryptedVideo) ProgramStart.follow(bin);
        assertEquals(View.VISIBLE, video.findViewById(R.id.layout_recover).getVisibility());
        video.findViewById(R.id.image_recover).performClick();
        // Restoring finishes the video screen; the bin then shows its empty text, and the row goes
        // back to isrecycle = 1 with Videos counting 1 again.
        TestHost.waitFor(video::isFinishing);
        assertEquals(bin.getString(R.string.nofilecount), text(bin, R.id.text_filecount));
        assertEquals(1, count("select * from FILE_MODEL where filetype = 1 and isrecycle = 1"));
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Videos' and filecount = 1"));
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Files' and isrecycle = 2"));

        backToGrid(main, bin);
        assertEquals("1 videos", tileCount(main, "Videos"));
        assertEquals("No photos", tileCount(main, "Photos"));
    }

    @Test
    public void aCroppedPictureBecomesTheVaultBackground() throws Exception {
        MainActivity main = openVault();
        File picture = photo("sky.jpg", Color.BLUE);
        // Settings item 0 opens the theme screen, where child 1 of the two-item grid starts the
        // gallery pick.
        settingsMenuItem(main, 0).performClick();
        ChangeThemeActivity themes = (ChangeThemeActivity) ProgramStart.follow(main);
        RecyclerView grid = layout(themes).findViewById(R.id.recyclerview);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();

        ShadowActivity.IntentForResult gallery = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Clears the recorded starts, including the gallery pick answered by hand here, so the
        // next screen followed is the crop screen.
        forgetStarts();
        shadowOf(themes).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(themes).getNextStartedActivityForResult();
        // The crop screen receives the picked file's path in the "path" extra.
        assertEquals(picture.getPath(), crop.intent.getStringExtra("path"));
        ChooseThemeActivity chooser = (ChooseThemeActivity) ProgramStart.follow(themes);
        layout(chooser);
        clickText(chooser, chooser.getString(R.string.confirm));
        TestHost.waitFor(chooser::isFinishing);
        // Robolectric does not deliver results between activities by itself, so the crop screen's
        // result code and intent are handed back to the theme screen here.
        shadowOf(themes).receiveResult(crop.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Where the crop screen saved the cropped picture.
        String saved = shadowOf(chooser).getResultIntent().getStringExtra("resultpath");

        clickText(themes, themes.getString(R.string.confirm));
        assertTrue(themes.isFinishing());
        // Confirming stores the saved path in shared preferences under "themepath".
        assertEquals(saved, AppUtils.getStringSP(main, "themepath", ""));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding bounds only reads the size and type without pixels, which is enough to check
        // the crop: a JPEG taller than it is wide.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertTrue(bounds.outHeight > bounds.outWidth);

        // The theme screen's result carries no intent; the result code alone makes the main screen
        // reload its background.
        shadowOf(main).receiveResult(themes.getIntent(), shadowOf(themes).getResultCode(), null);
        View background = main.findViewById(R.id.main);
        assertTrue(background.getBackground() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) background.getBackground()).getBitmap();
        // The background bitmap has the saved file's width, and its top corner pixel is blue.
        assertEquals(bounds.outWidth, shown.getWidth());
        assertColor(Color.BLUE, shown.getPixel(2, 2));
    }

    /*************************** helpers ***************************/

    /** Taps the folder's first file: the video screen. */
    private static EncryptedVideo openVideo(EncryptFileActivity folder) throws Exception {
        // A tap on the first file of a video folder starts the video screen, which is then
        // followed to get the activity itself.
        fileTile(folder, 0).performClick();
        EncryptedVideo player = (EncryptedVideo) ProgramStart.follow(folder);
        // Runs pending main-thread work so the player screen's views and player are set up before
        // the caller looks at them.
        ShadowLooper.idleMainLooper();
        return player;
    }

    /** "Export", then the place (0 the export folder, 1 where the file came from), then confirm. */
    private static void exportTo(EncryptedVideo player, int place) {
        player.findViewById(R.id.layoutExport).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the list choice by position, passing place as both position and id with no row
        // view.
        choice.getListView().performItemClick(null, place, place);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the confirm's posted work run before the caller checks for the export.
        idle(0);
    }

    /** The folder's edit mode on its one file: a long press checks it, delete, confirm. */
    private static void deleteAllIn(MainActivity main, String name) throws Exception {
        EncryptFileActivity folder = openFolder(main, name);
        // The long press enters edit mode with this tile checked; layout_clear then deletes the
        // checked files after the confirm dialog.
        fileTile(folder, 0).performLongClick();
        folder.findViewById(R.id.layout_clear).performClick();
        ((TipsDeleteDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();
        // Waits for the count text to start with "No ", which means the folder is empty.
        TestHost.waitFor(() -> text(folder, R.id.text_filecount).startsWith("No "));
        backToGrid(main, folder);
    }

    /** Leaves a screen that the main screen started for a result; the main screen gets the result. */
    private static void backToGrid(MainActivity main, Activity screen) throws Exception {
        // finish alone does not reach the main screen under Robolectric, so the result is passed
        // on with the screen's own start intent.
        screen.finish();
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        RecyclerView grid = folderTab(main).getView().findViewById(R.id.recyclerview);
        // The count is re-read on each poll, so the grid must match the current number of folders
        // not marked isrecycle = 2; a folder set to 2 is expected to drop off.
        TestHost.waitFor(() -> grid.getAdapter().getItemCount() == count("select * from FOLDER_MODEL where isrecycle != 2"));
    }

    private static RecycleActivity openRecycleBin(MainActivity main) throws Exception {
        settingsMenuItem(main, 2).performClick();
        // Checks the bin is started with this request code, so the result backToGrid later
        // delivers reaches the right handler.
        assertEquals(MainActivity.REQUEST_RECTCLE, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        RecycleActivity bin = (RecycleActivity) ProgramStart.follow(main);
        // The bin fills its count text only after loading, so an empty text means it is not ready.
        TestHost.waitFor(() -> !text(bin, R.id.text_filecount).isEmpty());
        return bin;
    }

    private static View recycledTile(RecycleActivity bin, int index) {
        // The bin's grid is laid out first so its tiles exist as children.
        return ((RecyclerView) layout(bin).findViewById(R.id.recyclerview)).getChildAt(index);
    }

    /** A new folder of the given type from the add fan. */
    private static void addFolder(MainActivity main, String name, int type) {
        main.findViewById(R.id.imageadd).performClick();
        main.findViewById(R.id.layout_add_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_foldername)).setText(name);
        // The dialog's view tree is laid out so its type list has children to click; the type
        // number is used as the child index.
        layout(dialog.getWindow().getDecorView());
        ((RecyclerView) dialog.findViewById(R.id.recyclerview)).getChildAt(type).findViewById(R.id.layout_itemview).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle(0);
    }

    /** Add, the fan item, the picker (the media stand-in) returns the files, the first folder; until the summary. */
    private static void importMedia(MainActivity main, int fanItem, int requestCode, File... files) throws Exception {
        // After the pickers return the files, the first confirm accepts the suggested folder; the
        // import then ends with an ImportDialog summary, which is confirmed.
        startImport(main, fanItem, requestCode, files);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ImportDialog done = (ImportDialog) waitForDialog(ImportDialog.class);
        done.findViewById(R.id.btn_confirm).performClick();
        idle(0);
        // Drops the recorded picker starts so that a later follow finds the screen the test opens
        // next.
        forgetStarts();
    }

    /** Forgets the app's record of started screens that the test answered itself (the pickers). */
    private static void forgetStarts() {
        // Each call removes one recorded start and returns null once none remain, so the empty
        // loop body drains the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // already handled
        }
    }

    private static File video(String name, byte[] data) throws Exception {
        // Source videos go under Movies in external storage; mkdirs creates the folder if it is
        // not there yet.
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    private static String firstEncryptName() {
        return firstRow("encrypt_name");
    }

    private static String firstFileName() {
        return firstRow("filename");
    }

    private static String firstRow(String column) {
        // Without an order by, this reads whichever row comes first; callers use it when
        // FILE_MODEL holds a single file, and an empty table fails the assertion.
        try (Cursor row = SdCardDBHelper.SQLiteDb.rawQuery("select " + column + " from FILE_MODEL", null)) {
            assertTrue(row.moveToFirst());
            return row.getString(0);
        }
    }

    /** Whether the view shows a picture (not a placeholder) whose middle row is mostly this colour. */
    private static boolean shows(ImageView view, int color) {
        // A null or non-bitmap drawable, such as a placeholder, never counts as showing the
        // colour.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only one pixel is tested, an eighth of the way across and halfway down: a 400×300 bitmap
        // is sampled at (50, 150).
        return near(color, bitmap.getPixel(bitmap.getWidth() / 8, bitmap.getHeight() / 2));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void clickText(Activity activity, String text) {
        // Searches the whole window, so a button anywhere on the screen can be found by its label;
        // a miss fails with the label as the message.
        View found = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        found.performClick();
        idle(0);
    }

    private static View withText(View view, String text) {
        // Only clickable text views match, so a plain label with the same text is skipped;
        // contentEquals compares the CharSequence as is, styled or not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first, in child order: the first match in the tree is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
