/*
 * Robolectric tests that drive the app's own screens (sign-up, the add menu, the cloud dialog,
 * folder screens, the video viewer) against one BackendStandIn shared by the whole class, then
 * check the outcome twice: in the app's SQLite tables and by calling the backend's HTTP API
 * directly as a second client would, each query signed with sign. Robolectric only queues the
 * services the app starts, so waitUntil idles the main looper and feeds every queued
 * UpCloudService intent to one ServiceController. Any wait that needs uploads or syncs to progress
 * must use waitUntil rather than TestHost.waitFor. Each test starts on Wi-Fi with storage mounted
 * and ends with the service destroyed and the process statics reset.
 */
package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.alrotix.fileencryptgg.TestHost.layout;
import static com.alrotix.fileencryptgg.TestHost.meTab;
import static com.alrotix.fileencryptgg.TestHost.startApp;
import static com.alrotix.fileencryptgg.TestHost.count;
import static com.alrotix.fileencryptgg.TestHost.write;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.activity.CreateAccountActivity;
import com.alrotix.fileencryptgg.activity.EncryptFileActivity;
import com.alrotix.fileencryptgg.activity.EncryptedVideo;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.activity.LoginhwActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.dialog.ChooseFolderDialog;
import com.alrotix.fileencryptgg.dialog.CloudDialog;
import com.alrotix.fileencryptgg.dialog.ImportDialog;
import com.alrotix.fileencryptgg.dialog.TipsDeleteDialog;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.fragment.FragmentFolder;
import com.alrotix.fileencryptgg.fragment.FragmentMe;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.upcloud.UpCloudFileHelper;
import com.alrotix.fileencryptgg.upcloud.UpCloudService;
import com.alrotix.fileencryptgg.video.EncryptedHttpDataSourceFactory;
import com.alrotix.fileencryptgg.view.stickheaderrecyclerview.NormalAdapter;
import com.alrotix.fileencryptgg.viewmodel.PlayerViewModel;
import com.alrotix.standin.BackendStandIn;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sun.net.httpserver.HttpServer;
import com.zhihu.matisse.ui.MatisseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The cloud jobs against the backend stand-in, which also serves the cloud storage: F7 turning the
 * cloud on and off and Wi-Fi only, F8 the background upload (and the quota), F9 the manual sync
 * that restores a fresh install, F10 clearing the cloud, F12 the thumbnail of a cloud-only photo,
 * F13 the cloud-expiry banner, and B8/B9 playing and exporting a cloud-only video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class CloudTest {

    /**
     * Typed as the account password by signUp, and by signIn into the login screen's edit_code
     * field, so both sides of a fresh install use the same value.
     */
    private static final String PASSWORD = "cloud-pass";
    /**
     * Started once in startServer and kept for every test, so accounts and cloud files of earlier
     * tests stay on it; each test works under its own email to stay apart from them.
     */
    private static BackendStandIn server;
    private static int accounts;
    /**
     * One client for all the direct backend calls of the helpers below; the app makes its own
     * calls separately.
     */
    private static final OkHttpClient http = new OkHttpClient();

    /**
     * The single UpCloudService instance, created lazily by runServices on the first queued start
     * and set back to null by stopCloudService; a test reads non-null as "the app has started its
     * uploader".
     */
    private ServiceController<UpCloudService> cloudService;
    /**
     * Counts startCommand calls on this test object; JUnit makes a new object per test, so it
     * begins at 0 in each. The sign-in start gives 1, so the F7 test waits for 2 to see the
     * service restarted.
     */
    private int startId;

    @BeforeClass
    public static void startServer() throws Exception {
        // One backend for the class; its base URL is what the app and the api helper both talk to.
        server = TestHost.startBackend(new BackendStandIn(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Every test begins from the same phone state; Wi-Fi is chosen last because wifi-only
        // uploads are on by default, so uploads run without further setup.
        TestHost.mountStorage();
        TestHost.allFilesAccess(true);
        TestHost.returningUser();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed before the process statics are cleared, so its destroy still
        // runs against the uploader and cloud flags of the test that started it.
        stopCloudService();
        newProcess();
        TestHost.resetStatics();
    }

    /*************************** F7 ***************************/

    @Test
    public void cloudIsOnAfterSignInAndTheDialogTurnsItOffAndOnAndSetsWifiOnly() throws Exception {
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        String email = signUp(me);
        // Sign-up turns the cloud on and starts UpCloudService; waiting for both a created service
        // and an idle uploader means the first sync has finished before anything else is checked.
        waitUntil(() -> cloudService != null && UpCloudFileHelper.getInstance().isStop());
        assertTrue(AppUtils.getBooleanSP(main, SPKey.isCloud, false));
        // Signing in also creates the account's local mirror table, named as cloudTable derives it
        // from the email.
        assertTrue(tableExists(cloudTable(email)));

        // While the cloud is on, the dialog's main button offers to close it.
        CloudDialog dialog = cloudDialog(me);
        Button open = dialog.findViewById(R.id.btn_open);
        assertEquals(main.getString(R.string.closecloud), open.getText().toString());
        open.performClick();
        // The default passed is true, so only a stored false makes this pass; the click must also
        // set the process-wide flag and relabel the me tab's button.
        assertFalse(AppUtils.getBooleanSP(main, SPKey.isCloud, true));
        assertTrue(Constants.IS_CLOSE_CLOUD);
        assertEquals(main.getString(R.string.opencloud), text(me, R.id.btn_open_cloud));

        dialog = cloudDialog(me);
        open = dialog.findViewById(R.id.btn_open);
        assertEquals(main.getString(R.string.opencloud), open.getText().toString());
        open.performClick();
        // Reopening must start the service again: the sign-in start gave startId 1, so 2 or more
        // shows a second start reached onStartCommand on the same instance.
        waitUntil(() -> AppUtils.getBooleanSP(main, SPKey.isCloud, false) && startId >= 2);
        assertFalse(Constants.IS_CLOSE_CLOUD);
        assertEquals(main.getString(R.string.closecloud), text(me, R.id.btn_open_cloud));

        // Wi-Fi only is on by default after sign-up; one click stores false under the plain key
        // "isWIFI".
        CheckBox wifiOnly = cloudDialog(me).findViewById(R.id.checkbox_wifi);
        assertTrue(wifiOnly.isChecked());
        wifiOnly.performClick();
        assertFalse(AppUtils.getBooleanSP(main, "isWIFI", true));
    }

    @Test
    public void wifiOnlyHoldsUploadsOnMobileDataUntilItIsUnchecked() throws Exception {
        MainActivity main = startApp();
        String email = signUp(meTab(main));
        waitUntil(() -> cloudService != null && UpCloudFileHelper.getInstance().isStop());
        // Switched only after the first sync is idle, so the sign-in work has already run on
        // Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE);

        importWithUpload(main, newPhoto("street.png", Color.BLUE), Pick.PHOTO);
        // The upload is held, not dropped: the app asks for Wi-Fi and the backend still lists
        // nothing for the account.
        waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.turnOnWifi)));
        waitUntil(() -> UpCloudFileHelper.getInstance().isStop());
        assertEquals(0, cloudList(email).getInt("count"));

        CheckBox wifiOnly = cloudDialog(meTab(main)).findViewById(R.id.checkbox_wifi);
        // Unchecking alone does not send the held file; the test waits for the following
        // connectivity change below.
        wifiOnly.performClick();
        // The next connectivity change lets the held upload go on mobile data.
        network(ConnectivityManager.TYPE_MOBILE);
        // cloudCount is polled while waitUntil keeps the looper and the service running, so the
        // held upload can finish.
        waitUntil(() -> cloudCount(email) == 1);
    }

    /*************************** F8 ***************************/

    @Test
    public void importedPhotoIsUploadedAndListedUnderTheAccount() throws Exception {
        MainActivity main = startApp();
        String email = signUp(meTab(main));
        waitUntil(() -> cloudService != null && UpCloudFileHelper.getInstance().isStop());
        File photo = newPhoto("beach.png", Color.RED);

        importWithUpload(main, photo, Pick.PHOTO);
        // Both conditions together: the file is listed and the uploader has gone idle, so the
        // mirror row asserted below has been written too.
        waitUntil(() -> cloudCount(email) == 1 && UpCloudFileHelper.getInstance().isStop());

        Row local = fileRow("Photos");
        JSONObject listed = cloudList(email).getJSONObject("file_0");
        // The cloud name joins email, the file's cloud md5, the folder and the file name with
        // underscores; the list returns it encoded, so it is decoded before comparing.
        assertEquals(email + "_" + local.cloudfilemd5 + "_Photos_" + local.filename, AppUtils.decode(listed.getString("name")));
        assertEquals(0, listed.getInt("type"));
        assertEquals("true", listed.getString("encrypt"));
        // time2 in the listing carries the local create_time unchanged.
        assertEquals(local.createTime, listed.getLong("time2"));
        // The bytes kept in the "photo" bucket equal the local vault blob, so what goes up is the
        // already encrypted file and not the clear photo.
        assertArrayEquals(Files.readAllBytes(local.blob().toPath()),
                cloudBytes(email, "photo", email + "_" + local.cloudfilemd5 + "_Photos_" + local.filename));
        // The mirror table gets exactly one row for the uploaded file, matched on cloud md5 and
        // file name.
        assertEquals(1, count("select * from " + cloudTable(email) + " where filemd5 = ? and filename = ?",
                local.cloudfilemd5, local.filename));
    }

    @Test
    public void aFullCloudTakesNoMoreUploads() throws Exception {
        MainActivity main = startApp();
        String email = signUp(meTab(main));
        waitUntil(() -> cloudService != null && UpCloudFileHelper.getInstance().isStop());
        // Another phone of the account has already filled the free 50 MB.
        uploadFromAnotherPhone(email, "big.bin", 50 * 1024 * 1024);

        importWithUpload(main, newPhoto("more.png", Color.GREEN), Pick.PHOTO);
        waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.cloudsizeout)));
        waitUntil(() -> UpCloudFileHelper.getInstance().isStop());
        // Only the other phone's file is listed; the new photo was refused with the cloudsizeout
        // toast.
        assertEquals(1, cloudCount(email));
        // The used size the app keeps is in KB, as add.php was given: 52,428,800 bytes / 1024 =
        // 51,200, the same as 50 * 1024f.
        assertEquals(50 * 1024f, StateManager.getInstance().getCLOUD_SIZE(), 0f);
    }

    @Test
    public void movingAndDeletingAFileRenamesAndThenDeletesItsCloudCopy() throws Exception {
        MainActivity main = startApp();
        String email = signUp(meTab(main));
        waitUntil(() -> cloudService != null && UpCloudFileHelper.getInstance().isStop());
        // The second photo folder is made before the import, so the move below has a target.
        addFolder(main, "Trip");
        importWithUpload(main, newPhoto("lake.png", Color.GRAY), Pick.PHOTO);
        waitUntil(() -> cloudCount(email) == 1 && UpCloudFileHelper.getInstance().isStop());

        EncryptFileActivity photos = openFolder(main, "Photos");
        EncryptFileInfo file = listedFile(photos);
        // A file that exists locally and has been uploaded is listed with iscloud 4; a cloud-only
        // file shows 3 in the F12 and B8 tests.
        assertEquals(4, file.iscloud);
        itemView(photos, file).performLongClick();
        // A long click enters selection; the recover entry opens ChooseFolderDialog, confirmed
        // with its preselected folder, which the rename check below shows to be Trip.
        photos.findViewById(R.id.layout_recover).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChooseFolderDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Moving the file renames its cloud copy: only the folder part of the name changes, from
        // _Photos_ to _Trip_.
        waitUntil(() -> cloudName(email).contains("_Trip_") && UpCloudFileHelper.getInstance().isStop());
        Row moved = fileRow("Trip");
        // The cloud md5 and file name survive the move; only the folder part of the cloud name
        // differs.
        assertEquals(email + "_" + moved.cloudfilemd5 + "_Trip_" + moved.filename, cloudName(email));

        photos.finish();
        EncryptFileActivity trip = openFolder(main, "Trip");
        itemView(trip, listedFile(trip)).performLongClick();
        trip.findViewById(R.id.layout_clear).performClick();
        // The delete prompt's box is checked before confirming; with it checked, the cloud copy
        // and its mirror row are both expected to go.
        TipsDeleteDialog ask = (TipsDeleteDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) ask.findViewById(R.id.box)).setChecked(true);
        ask.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> cloudCount(email) == 0 && UpCloudFileHelper.getInstance().isStop());
        assertEquals(0, count("select * from " + cloudTable(email)));
    }

    /*************************** F9 ***************************/

    @Test
    public void manualSyncRestoresTheUploadedPhotoOnAFreshInstall() throws Exception {
        File photo = newPhoto("family.png", Color.MAGENTA);
        // The clear bytes are read before the import, since the import may remove or change the
        // camera file.
        byte[] original = Files.readAllBytes(photo.toPath());
        String email = uploadThenFreshInstall(photo, Pick.PHOTO);
        // uploadThenFreshInstall leaves the first phone's FILE_MODEL row and blob bytes here; the
        // wipe has since removed the row and the blob file.
        Row uploaded = lastUploaded;

        MainActivity main = signIn(email);
        // After signing in on the wiped phone the mirror table is filled again from the cloud
        // listing, one row, before any file is downloaded.
        waitUntil(() -> count("select * from " + cloudTable(email)) == 1 && UpCloudFileHelper.getInstance().isStop());
        // The manual sync downloads the cloud-only files into the vault; its success toast marks
        // the end.
        cloudDialog(meTab(main)).findViewById(R.id.btn_async).performClick();
        waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.allasyncsuccess)));

        Row restored = fileRow("Photos");
        assertEquals(uploaded.filename, restored.filename);
        assertEquals(uploaded.cloudfilemd5, restored.cloudfilemd5);
        assertEquals(uploaded.createTime, restored.createTime);
        // The restored blob is byte for byte the encrypted blob the first phone uploaded, so
        // decrypting it with the app key gives back the photo.
        assertArrayEquals(uploaded.blobBytes, Files.readAllBytes(restored.blob().toPath()));
        File clear = new File(main.getExternalCacheDir(), "restored.png");
        assertTrue(Encrypt.getInstance().decrypt(AppUtils.md5(Encrypt.KEY, "utf-8"), restored.blob().getPath(), clear.getPath(), 0));
        assertArrayEquals(original, Files.readAllBytes(clear.toPath()));
        // The restored file is counted in its folder's row as well.
        assertEquals(1, count("select * from FOLDER_MODEL where filename = 'Photos' and filecount = 1"));
    }

    /*************************** F10 ***************************/

    @Test
    public void clearingTheCloudEmptiesItAndItsLocalMirror() throws Exception {
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        String email = signUp(me);
        waitUntil(() -> cloudService != null && UpCloudFileHelper.getInstance().isStop());
        importWithUpload(main, newPhoto("gone.png", Color.CYAN), Pick.PHOTO);
        waitUntil(() -> cloudCount(email) == 1 && UpCloudFileHelper.getInstance().isStop());

        // btn_clear only opens a TipsDialog; nothing is cleared until its confirm button.
        cloudDialog(meTab(main)).findViewById(R.id.btn_clear).performClick();
        TipsDialog confirm = (TipsDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.clearCloud), ((TextView) confirm.findViewById(R.id.text_title)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.clearsuccess)));
        waitUntil(() -> UpCloudFileHelper.getInstance().isStop());

        assertEquals(0, cloudCount(email));
        assertEquals(0, count("select * from " + cloudTable(email)));
        // Clearing the cloud removes the cloud files and the mirror rows but keeps the phone's own
        // file record.
        assertEquals(1, count("select * from FILE_MODEL"));
    }

    /*************************** F12 ***************************/

    @Test
    public void cloudOnlyPhotoThumbnailIsFetchedOnWifiOnly() throws Exception {
        File photo = newPhoto("hill.png", Color.YELLOW);
        String email = uploadThenFreshInstall(photo, Pick.PHOTO);
        MainActivity main = signIn(email);
        waitUntil(() -> count("select * from " + cloudTable(email)) == 1 && UpCloudFileHelper.getInstance().isStop());
        // Mobile data is set after the sync, so the listing arrived on Wi-Fi but the thumbnail
        // fetch happens without it.
        network(ConnectivityManager.TYPE_MOBILE);
        EncryptFileActivity files = openFolder(main, "Photos");
        EncryptFileInfo cloudOnly = listedFile(files);
        assertEquals(3, cloudOnly.iscloud);

        ImageView thumb = new ImageView(files);
        boolean[] failed = new boolean[1];
        // Glide is given the EncryptFileInfo itself as its model, at original size; the listener
        // only records a failure and returns false so Glide still updates the target.
        GlideApp.with(files).load(cloudOnly).override(Target.SIZE_ORIGINAL).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                failed[0] = true;
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                return false;
            }
        }).into(thumb);
        // On mobile data the cloud fetch fails rather than loading, and nothing is set on the
        // image view.
        waitUntil(() -> failed[0]);
        assertNull(thumb.getDrawable());

        // On wifi, the folder's tile shows the photo, fetched from the cloud and decrypted.
        network(ConnectivityManager.TYPE_WIFI);
        // A new folder screen is opened so the tile is bound again with Wi-Fi on.
        EncryptFileActivity again = openFolder(main, "Photos");
        ImageView tile = itemView(again, listedFile(again)).findViewById(R.id.image_encrypt);
        // Each poll lays out the screen so the list binds its tile; the test passes once the
        // centre pixel is yellow. The source photo is one plain colour, so any scaling keeps the
        // centre yellow.
        waitUntil(() -> {
            layout(again);
            Drawable shown = tile.getDrawable();
            Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            return bitmap != null && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.YELLOW;
        });
    }

    /*************************** F13 ***************************/

    @Test
    public void expiredCloudPlanShowsTheBannerAtStartUntilClosed() throws Exception {
        MainActivity first = startApp();
        String email = signUp(meTab(first));
        // Bought three months ago, in UTC seconds.
        long bought = ZonedDateTime.now(ZoneOffset.UTC).minusMonths(3).toEpochSecond();
        // The one-month plan ends one calendar month after purchase, and the expected deletion
        // time is 30 days later: 30 * 24 * 3600 = 2,592,000 seconds after the end.
        long deleteAt = ZonedDateTime.ofInstant(Instant.ofEpochSecond(bought), ZoneOffset.UTC).plusMonths(1).toEpochSecond()
                + 30L * 24 * 3600;
        cloudPlanBought(email, bought);
        // The app is restarted as a new process, so the next start reads the account's plan state
        // from the backend rather than from memory.
        stopCloudService();
        newProcess();

        // The main screen and its tabs exist before the session reply arrives, so the banner shown
        // must come from that reply after start.
        MainActivity main = startAppBeforeTheBackendAnswers();
        View banner = folderTab(main).getView().findViewById(R.id.layout_tips_cloud);
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        // The banner names formatSize of 100 * 1024 * 1024 bytes and the deletion time, which
        // gettime takes in milliseconds, hence deleteAt * 1000.
        assertEquals(main.getString(R.string.cloudexpire, AppUtils.formatSize(100 * 1024 * 1024), AppUtils.gettime(deleteAt * 1000L)),
                ((TextView) banner.findViewById(R.id.text_tipsdelete)).getText().toString());

        // Closing hides the banner at once, with no wait.
        banner.findViewById(R.id.image_close_tips).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    /*************************** B8 / B9 ***************************/

    @Test
    public void cloudOnlyVideoStreamsFromTheCloudAndExportsInClear() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        byte[] original = new byte[48 * 1024];
        // Seed 7 makes the 48 KB of clip bytes the same in every run.
        new Random(7).nextBytes(original);
        write(video, original);
        String email = uploadThenFreshInstall(video, Pick.VIDEO);
        MainActivity main = signIn(email);
        waitUntil(() -> count("select * from " + cloudTable(email)) == 1 && UpCloudFileHelper.getInstance().isStop());
        EncryptFileActivity files = openFolder(main, "Videos");
        EncryptFileInfo cloudOnly = listedFile(files);
        // After the fresh install the video is known only from the cloud, listed with iscloud 3.
        assertEquals(3, cloudOnly.iscloud);

        itemView(files, cloudOnly).performClick();
        // Tapping a cloud-only video opens the EncryptedVideo viewer.
        EncryptedVideo viewer = (EncryptedVideo) ProgramStart.follow(files);
        layout(viewer);
        // The same ViewModelProvider key and owner return the viewer's own PlayerViewModel, so
        // this is the player the viewer drives.
        ExoPlayer player = new ViewModelProvider(viewer, new ViewModelProvider.AndroidViewModelFactory(viewer.getApplication()))
                .get(PlayerViewModel.class).getPlayer();
        waitUntil(() -> player.getCurrentMediaItem() != null);
        MediaItem playing = player.getCurrentMediaItem();
        // The item played points at the backend's storage under the encoded email and the video
        // bucket, so the video streams instead of being downloaded first.
        assertTrue(playing.localConfiguration.uri.toString(), playing.localConfiguration.uri.toString()
                .startsWith(server.getBaseUrl() + "/cloud/" + AppUtils.encode(email) + "/video/"));
        // A cloud video stored encrypted (encrypt 0, as encryptVideo writes it) streams through the
        // data source VideoPlayFragment makes for it: the clear video also when the network brings
        // it in small pieces, and a refused request or a stream cut half-way is an error, not an end.
        File clear = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        File sealed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.encrypt");
        write(clear, original);
        // The clear clip is sealed with the same app key the data source factory in readStream
        // uses.
        assertTrue(Encrypt.getInstance().encryptVideo(AppUtils.md5(Encrypt.KEY, "utf-8"), clear.getPath(), sealed.getPath(), 1));
        HttpServer network = slowNetwork(Files.readAllBytes(sealed.toPath()));
        try {
            String base = "http://127.0.0.1:" + network.getAddress().getPort();
            // Through the slow /slow path, with the first 200 bytes in 5-byte pieces, the data
            // source still returns the clear clip exactly.
            assertArrayEquals(original, readStream(base + "/slow"));
            // Each faulty path must throw HttpDataSourceException; if readStream returns instead,
            // fail names the path that passed.
            for (String fault : new String[]{"/missing", "/cut"}) {
                try {
                    readStream(base + fault);
                    fail(fault);
                } catch (HttpDataSource.HttpDataSourceException expected) {
                }
            }
        } finally {
            // Stopped with no delay in finally, so a failed assertion does not leave the port
            // bound.
            network.stop(0);
        }

        viewer.findViewById(R.id.layoutExport).performClick();
        AlertDialog where = (AlertDialog) ShadowDialog.getLatestDialog();
        where.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.showedToast(viewer.getString(R.string.exportsucccess)));

        // The export is written clear under the export folder with the listed file name, equal to
        // the original clip.
        File exported = new File(Environment.getExternalStorageDirectory(), Constants.EXPORT_FILE_PATH + "/" + cloudOnly.filename);
        assertArrayEquals(original, Files.readAllBytes(exported.toPath()));
        // Exporting keeps the file's vault record, still matched by name and cloud md5.
        assertEquals(1, count("select * from FILE_MODEL where filename = ? and cloudfilemd5 = ?", cloudOnly.filename, cloudOnly.cloudfilemd5));
    }

    /** All that the stream of an encrypted cloud video, made as VideoPlayFragment makes it, reads from url. */
    private static byte[] readStream(String url) throws IOException {
        // Built the way the player builds it for encrypted cloud videos: the factory takes the md5
        // of Encrypt.KEY as its key.
        androidx.media3.datasource.DataSource source =
                new EncryptedHttpDataSourceFactory(AppUtils.md5(Encrypt.KEY, "utf-8")).createDataSource();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try {
            source.open(new DataSpec(Uri.parse(url)));
            byte[] buffer = new byte[4096];
            int n;
            // Reads until the source reports end of input; a stream cut short must throw instead
            // of reaching this end, which is what the /cut case checks.
            while ((n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                read.write(buffer, 0, n);
            }
        } finally {
            // Closed in finally, so the source is released also when open fails, as it must for
            // /missing.
            source.close();
        }
        return read.toByteArray();
    }

    /**
     * A slow network in front of the stored bytes: /slow sends their first 200 bytes 5 at a time,
     * /cut stops half-way through, /missing answers 404.
     */
    private static HttpServer slowNetwork(byte[] stored) throws IOException {
        // Bound to loopback on port 0, so the system picks a free port, read back by the caller
        // from getAddress.
        HttpServer network = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        network.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/missing")) {
                // Length -1 sends no body with the 404, so the client gets only the status.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The full length is declared even for /cut, so a client stopped half-way sees fewer
            // bytes than announced and not a complete short body.
            exchange.sendResponseHeaders(200, stored.length);
            OutputStream body = exchange.getResponseBody();
            // For a stored length of 1,000 bytes, /cut sends 500 and /slow all 1,000.
            int end = path.equals("/cut") ? stored.length / 2 : stored.length;
            for (int sent = 0; sent < end; ) {
                // While fewer than 200 bytes have gone the pieces are 5 bytes, forty writes in
                // all, then 8192 at a time, each piece capped by what remains before end.
                int n = Math.min(sent < 200 ? 5 : 8192, end - sent);
                body.write(stored, sent, n);
                body.flush();
                sent += n;
                try {
                    // A 5 ms pause follows each piece up to byte 200 and none after, so only the
                    // start of the stream is slow.
                    Thread.sleep(sent <= 200 ? 5 : 0);
                } catch (InterruptedException e) {
                    // The handler may only throw IOException, so an interrupt during the pause is
                    // wrapped in one.
                    throw new IOException(e);
                }
            }
            // For /cut this closes the exchange before the declared length is reached.
            exchange.close();
        });
        network.start();
        return network;
    }

    /*************************** helpers: the app ***************************/

    /** What is picked: a photo or a video (the add menu's two entries). */
    private enum Pick {
        /**
         * Each entry pairs the add menu's view id with the folder the imported file lands in,
         * which fileRow and uploadThenFreshInstall read back.
         */
        PHOTO(R.id.layout_add_photo, "Photos"), VIDEO(R.id.layout_add_video, "Videos");

        final int entry;
        final String folder;

        Pick(int entry, String folder) {
            this.entry = entry;
            this.folder = folder;
        }
    }

    private static FragmentFolder folderTab(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tabfolder");
        main.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        FragmentFolder folder = (FragmentFolder) main.getSupportFragmentManager().findFragmentByTag("tabfolder");
        assertNotNull(folder);
        return folder;
    }

    /** A new account made from the sign-in screen ("create", a code by mail, the form); ends signed in. */
    private String signUp(FragmentMe me) throws Exception {
        // A new address each call, from the class-wide counter.
        String email = "cloud-" + (++accounts) + "@example.com";
        me.getView().findViewById(R.id.layout_login).performClick();
        LoginhwActivity login = (LoginhwActivity) ProgramStart.follow(me.getActivity());
        login.findViewById(R.id.text_create).performClick();
        // The create screen is started for a result; its intent is peeked, not taken, so follow
        // below can still open it and receiveResult later can answer it.
        Intent createIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
        CreateAccountActivity create = (CreateAccountActivity) ProgramStart.follow(login);
        ((EditText) create.findViewById(R.id.editText)).setText(email);
        create.findViewById(R.id.btnsendcode).performClick();
        // The code is mailed by the backend, which records it; polling for it here waits for the
        // send request to arrive.
        TestHost.waitFor(() -> server.lastCodeSentTo(email) != null);
        ((EditText) create.findViewById(R.id.edit_psw)).setText(PASSWORD);
        ((EditText) create.findViewById(R.id.edit_repeat_psw)).setText(PASSWORD);
        ((EditText) create.findViewById(R.id.edit_code)).setText(server.lastCodeSentTo(email));
        create.findViewById(R.id.btn_create).performClick();
        // TestHost.waitFor is enough here: the create screen finishes by itself, with no uploader
        // to run.
        TestHost.waitFor(create::isFinishing);
        // Robolectric does not return the create screen's result to the login screen, so RESULT_OK
        // is delivered by hand, which finishes the sign-in.
        shadowOf(login).receiveResult(createIntent, Activity.RESULT_OK, null);
        // waitUntil here, since signing in starts the cloud service that the following tests rely
        // on.
        waitUntil(() -> StateManager.getInstance().isLoginSuccess());
        return email;
    }

    /**
     * The app from its launcher entry while the backend is slow to answer, as a phone's network
     * is: the main screen and its tabs are up before the session reply comes.
     */
    private static MainActivity startAppBeforeTheBackendAnswers() throws Exception {
        // The backend's private state field is read by reflection and its object used as a lock
        // held while startApp runs; backend work that synchronizes on the same object waits until
        // startApp returns.
        Field state = BackendStandIn.class.getDeclaredField("state");
        state.setAccessible(true);
        synchronized (state.get(server)) {
            return startApp();
        }
    }

    /** The app started on this phone, signed in with the account's password from the sign-in screen. */
    private MainActivity signIn(String email) throws Exception {
        MainActivity main = startApp();
        FragmentMe me = meTab(main);
        me.getView().findViewById(R.id.layout_login).performClick();
        // Opens the login screen from the me tab and follows the activity it started.
        LoginhwActivity login = (LoginhwActivity) ProgramStart.follow(main);
        ((EditText) login.findViewById(R.id.editText)).setText(email);
        ((EditText) login.findViewById(R.id.edit_code)).setText(PASSWORD);
        login.findViewById(R.id.button3).performClick();
        // Waiting with waitUntil lets the service that sign-in starts run while the login screen
        // finishes.
        waitUntil(login::isFinishing);
        return main;
    }

    /** The cloud dialog of the me tab ("cloud" button, signed in). */
    private static CloudDialog cloudDialog(FragmentMe me) {
        me.getView().findViewById(R.id.btn_open_cloud).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog itself is the assertion message, so a wrong latest dialog shows what was open
        // instead.
        assertTrue(String.valueOf(dialog), dialog instanceof CloudDialog);
        return (CloudDialog) dialog;
    }

    /**
     * The add button, the photo or video entry, the picker's answer with the file, the first
     * folder of its type, then "upload" on the import dialog.
     */
    private void importWithUpload(MainActivity main, File picked, Pick what) throws Exception {
        // The add menu needs loaded folders to place the import, so the grid is waited for first.
        foldersLoaded(main);
        main.findViewById(R.id.imageadd).performClick();
        main.findViewById(what.entry).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The photo or video entry must open the picker; its result is answered below instead of
        // running it.
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is dropped from the started queue so a later ProgramStart.follow opens the
        // right screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        // The picker's result carries the chosen file's path in the list extra the picker uses.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        ShadowLooper.idleMainLooper();
        // The first dialog after picking is confirmed, then the ImportDialog appears and its
        // upload button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ImportDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_up).performClick();
    }

    /** The add button, "new folder", the name: a photo folder. */
    private void addFolder(MainActivity main, String name) throws Exception {
        foldersLoaded(main);
        main.findViewById(R.id.imageadd).performClick();
        main.findViewById(R.id.layout_add_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_foldername)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Idled so the new folder is saved and listed before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** The vault tab with its folder grid (re)loaded. */
    private void foldersLoaded(MainActivity main) throws Exception {
        RecyclerView grid = folderTab(main).getView().findViewById(R.id.recyclerview);
        // The grid has at least one tile once the folder list has loaded.
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
    }

    /** The file uploaded by uploadThenFreshInstall, as the first phone had it. */
    private Row lastUploaded;

    /**
     * On a first phone: signed up, the file imported and uploaded. Then the phone is wiped as a
     * new install would be (storage, preferences, database), the stand-in keeping its state.
     */
    private String uploadThenFreshInstall(File picked, Pick what) throws Exception {
        MainActivity main = startApp();
        String email = signUp(meTab(main));
        waitUntil(() -> cloudService != null && UpCloudFileHelper.getInstance().isStop());
        importWithUpload(main, picked, what);
        waitUntil(() -> cloudCount(email) == 1 && UpCloudFileHelper.getInstance().isStop());
        lastUploaded = fileRow(what.folder);
        // Read now: the vault directory holding this file is deleted a few lines below.
        lastUploaded.blobBytes = Files.readAllBytes(lastUploaded.blob().toPath());

        // The service is destroyed first so it is not touching the database or vault files while
        // they are removed.
        stopCloudService();
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the cleared preferences synchronously, before the new process reads them.
        app.getSharedPreferences(Constants.SPName, Context.MODE_PRIVATE).edit().clear().commit();
        // Closed so the next process opens a new database file on the wiped storage rather than
        // reusing this connection.
        SdCardDBHelper.SQLiteDb.close();
        // The hidden vault directory holds every encrypted blob and, as Row.blob shows, their file
        // subdirectory.
        deleteAll(new File(Environment.getExternalStorageDirectory(), ".AlrotixEncryptDoNotDeletegg"));
        deleteAll(app.getExternalFilesDir(null));
        deleteAll(app.getExternalCacheDir());
        newProcess();
        // Called again after the wipe, as setUp calls it before each test.
        TestHost.returningUser();
        return email;
    }

    /** Taps the folder's tile on the vault grid: the folder's screen. */
    private EncryptFileActivity openFolder(MainActivity main, String name) throws Exception {
        FragmentFolder folder = folderTab(main);
        RecyclerView grid = folder.getView().findViewById(R.id.recyclerview);
        // The grid is laid out on each poll, since tile only looks at attached children and an
        // unlaid grid has none.
        waitUntil(() -> {
            layout(main);
            return grid.getAdapter().getItemCount() > 0 && tile(grid, name) != null;
        });
        tile(grid, name).performClick();
        EncryptFileActivity files = (EncryptFileActivity) ProgramStart.follow(main);
        // The folder screen counts as ready once its list shows a file entry.
        TestHost.waitFor(() -> listedFileOrNull(files) != null);
        return files;
    }

    /**
     * Only children already laid out are searched, so a folder whose tile is off the screen
     * returns null; the class's tall 1400dp screen keeps the tiles in view.
     */
    private static View tile(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            TextView label = tile.findViewById(R.id.text_filename);
            if (label != null && name.equals(label.getText().toString())) {
                return tile;
            }
        }
        return null;
    }

    /** The one file the folder screen lists. */
    private static EncryptFileInfo listedFile(EncryptFileActivity files) {
        EncryptFileInfo info = listedFileOrNull(files);
        assertNotNull(info);
        return info;
    }

    private static EncryptFileInfo listedFileOrNull(EncryptFileActivity files) {
        RecyclerView list = files.findViewById(R.id.recyclerview);
        NormalAdapter adapter = (NormalAdapter) list.getAdapter();
        for (EncryptFileInfo info : adapter.getDates()) {
            // Entries of type 1 are skipped; the first entry of any other type is returned.
            if (info.type != 1) {
                return info;
            }
        }
        return null;
    }

    private static View itemView(EncryptFileActivity files, EncryptFileInfo info) {
        RecyclerView list = files.findViewById(R.id.recyclerview);
        // Laid out first so the holder for the position is bound; indexOf matches by equals on the
        // listed entries.
        layout(files);
        int position = ((NormalAdapter) list.getAdapter()).getDates().indexOf(info);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /**
     * Runs the services the app started, as Android would: the first start creates the service,
     * every start calls onStartCommand on the one instance.
     */
    private void runServices() {
        Intent started;
        // Drains every queued service start; intents for other services are taken off the queue
        // and dropped.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (!UpCloudService.class.getName().equals(started.getComponent().getClassName())) {
                continue;
            }
            if (cloudService == null) {
                // Created only on the first start, as Android creates a service once and then
                // delivers each further start to the same instance.
                cloudService = Robolectric.buildService(UpCloudService.class, started).create();
            }
            // Each start gets the next startId: the first 1, the second 2, as the F7 test counts.
            cloudService.withIntent(started).startCommand(0, ++startId);
        }
    }

    private void stopCloudService() {
        if (cloudService != null) {
            // Set to null so the next queued start creates a new instance.
            cloudService.destroy();
            cloudService = null;
        }
    }

    /**
     * Runs the main looper and the started services until the condition holds. The looper's clock
     * moves on too: the sync posts each next download 10 ms later.
     */
    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        TestHost.waitFor(() -> {
            // Each poll moves the looper clock 10 ms, so a chain of downloads each posted 10 ms
            // after the last moves one step per poll.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            runServices();
            return condition.getAsBoolean();
        });
    }

    /** The phone's connection: Wi-Fi or mobile data; the change is broadcast as Android does. */
    private static void network(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both networks are given an info, only the chosen one connected, and it becomes the
        // active network.
        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = info(ConnectivityManager.TYPE_MOBILE, type == ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(type == ConnectivityManager.TYPE_WIFI ? wifi : mobile);
        // The old connectivity action is broadcast so receivers registered for it react, as the
        // wifi-only test needs.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Idled so the broadcast reaches its receivers before the caller continues.
        ShadowLooper.idleMainLooper();
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Subtype 0 and isAvailable true; state and detailed state both follow the connected flag.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }


    /**
     * What a new process of the app starts without (TestHost.newProcess), and its cloud uploader and
     * cloud switch (the Application, and with it Branch, stays).
     */
    private static void newProcess() throws Exception {
        TestHost.newProcess();
        // The uploader singleton is cleared so the next getInstance makes a new, idle helper, and
        // the cloud switch returns to its open default.
        TestHost.clearStatic(UpCloudFileHelper.class, "instance");
        Constants.IS_CLOSE_CLOUD = false;
    }

    /*************************** helpers: files and database ***************************/

    /** A photo in the phone's camera folder: a plain colour, 40 x 30, PNG. */
    private static File newPhoto(String name, int colour) throws Exception {
        // 40 x 30 pixels filled with the one colour, so any pixel, such as the centre the F12 test
        // samples, has that colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        // The camera folder may not exist on the mounted storage yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void deleteAll(File file) {
        // Null is accepted because getExternalFilesDir and getExternalCacheDir can return null.
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a directory that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** A FILE_MODEL row: the vault's record of one file. */
    private static final class Row {
        /**
         * The fields mirror FILE_MODEL's filename, cloudfilemd5, encrypt_name and create_time
         * columns; blobBytes is filled only by uploadThenFreshInstall.
         */
        String filename;
        String cloudfilemd5;
        String encryptName;
        long createTime;
        byte[] blobBytes;

        /**
         * The encrypted blob of the file lives under the hidden vault directory, named by its
         * encrypt_name.
         */
        File blob() {
            return new File(Environment.getExternalStorageDirectory(), ".AlrotixEncryptDoNotDeletegg/file/" + encryptName);
        }
    }

    /** The one file of the folder. */
    private static Row fileRow(String folder) {
        try (Cursor c = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where foldername = ?", new String[]{folder})) {
            // Exactly one row must match the folder, or the helper fails instead of picking one;
            // the cursor closes with the try.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            Row row = new Row();
            row.filename = c.getString(c.getColumnIndexOrThrow("filename"));
            row.cloudfilemd5 = c.getString(c.getColumnIndexOrThrow("cloudfilemd5"));
            row.encryptName = c.getString(c.getColumnIndexOrThrow("encrypt_name"));
            row.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
            return row;
        }
    }

    private static String cloudTable(String email) {
        // Named by the md5 of the email, so the same account gets the same table on every phone.
        return "CLOUD_" + AppUtils.md5(email, "utf-8");
    }

    private static boolean tableExists(String table) {
        // 1 exactly when sqlite_master lists a table of that name.
        return count("select name from sqlite_master where type = 'table' and name = ?", table) == 1;
    }

    private static String text(FragmentMe me, int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    /*************************** helpers: the backend, as another client sees it ***************************/

    private static String sign(String signed) {
        // Callers pass key=value pairs joined by &, sorted as whole strings: "createTime2=" sorts
        // before "createTime=" because '2' comes before '='. The md5 of that string plus
        // Constants.SECRET goes in the s parameter.
        return AppUtils.md5(signed + Constants.SECRET, "utf-8");
    }

    private static int version() {
        // The app's own version number, sent and signed like the app's requests.
        return AppUtils.getAppVersionNameInt(RuntimeEnvironment.getApplication());
    }

    private static JSONObject get(HttpUrl url) throws Exception {
        // Each reply body is parsed as JSON; the response closes with the try.
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    private static HttpUrl.Builder api(String path) {
        // Every backend path is resolved against the class's one server.
        return HttpUrl.get(server.getBaseUrl() + path).newBuilder();
    }

    /** The account's cloud file list (getlist.php). */
    private static JSONObject cloudList(String email) throws Exception {
        // Read once so the query parameter and the signed string carry the same value.
        int version = version();
        return get(api("/v1.0/jm/getlist.php").addQueryParameter("lc", Constants.LC)
                .addQueryParameter("product_id", "" + Constants.PRODUCT_ID_HW).addQueryParameter("username", email)
                .addQueryParameter("version", "" + version)
                .addQueryParameter("s", sign("lc=" + Constants.LC + "&product_id=" + Constants.PRODUCT_ID_HW
                        + "&username=" + email + "&version=" + version)).build());
    }

    /** The name the cloud lists its one file under, decoded. */
    private static String cloudName(String email) {
        try {
            JSONObject list = cloudList(email);
            // An empty string when the count is not 1, so a waitUntil checking contains simply
            // keeps polling.
            return list.getInt("count") == 1 ? AppUtils.decode(list.getJSONObject("file_0").getString("name")) : "";
        } catch (Exception e) {
            // Checked exceptions become AssertionError so the helper can be used in
            // BooleanSupplier lambdas.
            throw new AssertionError(e);
        }
    }

    private static int cloudCount(String email) {
        try {
            return cloudList(email).getInt("count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes the cloud keeps under the name (get_down_url.php, then its URL). */
    private static byte[] cloudBytes(String email, String bucket, String name) throws Exception {
        int version = version();
        // file_name is sent but is not part of the signed string, which covers bucket, lc,
        // product_id, username and version.
        JSONObject reply = get(api("/v1.0/jm/v3/get_down_url.php").addQueryParameter("username", email)
                .addQueryParameter("bucket", bucket).addQueryParameter("file_name", name)
                .addQueryParameter("lc", Constants.LC).addQueryParameter("product_id", "" + Constants.PRODUCT_ID_HW)
                .addQueryParameter("version", "" + version)
                .addQueryParameter("s", sign("bucket=" + bucket + "&lc=" + Constants.LC + "&product_id="
                        + Constants.PRODUCT_ID_HW + "&username=" + email + "&version=" + version)).build());
        // result 1 is success; the whole reply is the message otherwise.
        assertEquals(reply.toString(), 1, reply.getInt("result"));
        // The download URL the backend returns is fetched directly, with no signing.
        try (Response response = http.newCall(new Request.Builder().url(reply.getString("downloadUrl")).build()).execute()) {
            return response.body().bytes();
        }
    }

    /** What the app on another phone of the account does for one file: upload URL, PUT, add.php. */
    private static void uploadFromAnotherPhone(String email, String name, int bytes) throws Exception {
        int version = version();
        String type = "application/octet-stream";
        // Built like the app's cloud names but with the md5 of the file name in place of the
        // file's md5, in folder Files.
        String cloudName = email + "_" + AppUtils.md5(name, "utf-8") + "_Files_" + name;
        JSONObject url = get(api("/v1.0/jm/v3/get_upload_url.php").addQueryParameter("bucket", "file")
                .addQueryParameter("file_type", type).addQueryParameter("file_name", cloudName)
                .addQueryParameter("lc", Constants.LC).addQueryParameter("product_id", "" + Constants.PRODUCT_ID_HW)
                .addQueryParameter("version", "" + version)
                .addQueryParameter("s", sign("bucket=file&file_name=" + cloudName + "&file_type=" + type + "&lc=" + Constants.LC
                        + "&product_id=" + Constants.PRODUCT_ID_HW + "&version=" + version)).build());
        // The zero bytes are PUT straight to the presigned URL the backend handed out.
        try (Response put = http.newCall(new Request.Builder().url(url.getString("presignedUrl"))
                .put(RequestBody.create(MediaType.parse(type), new byte[bytes])).build()).execute()) {
            assertTrue(put.isSuccessful());
        }
        long now = System.currentTimeMillis() / 1000;
        // The size reported to add.php is in KB: 52,428,800 bytes / 1024 = 51,200.
        int kb = bytes / 1024;
        // The name is sent encoded with AppUtils.encode, as the listing later returns it, and
        // stays outside the signed string.
        JSONObject added = get(api("/v1.0/jm/add.php").addQueryParameter("file_name", AppUtils.encode(cloudName))
                .addQueryParameter("video_time", "0").addQueryParameter("file_size", "" + kb)
                .addQueryParameter("createTime", "" + now).addQueryParameter("createTime2", "" + now)
                .addQueryParameter("file_type", "2").addQueryParameter("lc", Constants.LC).addQueryParameter("encrypt", "false")
                .addQueryParameter("product_id", "" + Constants.PRODUCT_ID_HW).addQueryParameter("username", email)
                .addQueryParameter("version", "" + version)
                .addQueryParameter("s", sign("createTime2=" + now + "&createTime=" + now + "&encrypt=false&file_size=" + kb
                        + "&file_type=2&lc=" + Constants.LC + "&product_id=" + Constants.PRODUCT_ID_HW + "&username=" + email
                        + "&version=" + version + "&video_time=0")).build());
        assertEquals(added.toString(), 1, added.getInt("result"));
    }

    /**
     * The one-month 100 GB cloud plan bought at the given time, as the store's notice reaches the
     * backend (notify.php with the purchase signed by the store stand-in's rule).
     */
    private static void cloudPlanBought(String email, long boughtSeconds) throws Exception {
        JSONObject purchase = new JSONObject();
        purchase.put("productId", "mpv_1_mon_sub_100g");
        purchase.put("purchaseToken", "token-" + email);
        // purchaseTime is in milliseconds, so the epoch seconds are multiplied by 1000.
        purchase.put("purchaseTime", boughtSeconds * 1000);
        purchase.put("purchaseState", 0);
        // The account id field carries the email and the product id; the backend reads the account
        // from it.
        purchase.put("obfuscatedAccountId", "U::" + email + "||P::test||T::" + Constants.PRODUCT_ID_HW);
        String data = purchase.toString();
        // The signature is the Base64 SHA-256 of the exact purchase JSON text, so data must not be
        // re-serialized after this.
        String signature = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8")));
        FormBody form = new FormBody.Builder()
                .add("dataSignature", URLEncoder.encode(signature, "UTF-8"))
                .add("purchaseData", URLEncoder.encode(data, "UTF-8"))
                .add("purchaseToken", URLEncoder.encode("token-" + email, "UTF-8")).build();
        try (Response response = http.newCall(new Request.Builder().url(server.getBaseUrl() + "/v1.0/pay/googleplay/notify.php")
                .post(form).build()).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            // result 1 means the backend accepted the notice and recorded the plan for the
            // account.
            assertEquals(reply.toString(), 1, reply.getInt("result"));
        }
    }
}
