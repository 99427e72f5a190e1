/*
 * Drives the app's lock screen, PIN setup, change and removal, and intruder photos end to end
 * under Robolectric, starting from the launcher entry and following each activity the app starts.
 * Activities are opened through open() and follow(), which record their controllers in a shared
 * list that tearDown destroys in reverse. await() pumps the main looper until a condition holds,
 * so background work such as the backend sign-in or CameraX capture can finish. State is seeded
 * through the app's own shared preferences and vault database before launch, and results are read
 * back from preferences, views, dialogs and the intruder photo folder. Camera tests call
 * frontCamera() and then showPreview() before typing wrong PINs, and the two shadow classes answer
 * CameraX's capture requests with JPEG frames.
 */
package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alrotix.fileencryptgg.TestHost.meTab;
import static com.alrotix.fileencryptgg.TestHost.md5;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.os.Environment;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DatabaseContext;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.activity.IntrudeIntoActivity;
import com.alrotix.fileencryptgg.activity.IntrudeIntoBigImageActivity;
import com.alrotix.fileencryptgg.activity.LockActivity;
import com.alrotix.fileencryptgg.activity.LoginhwActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.activity.PayActivity;
import com.alrotix.fileencryptgg.activity.RealMainActivity;
import com.alrotix.fileencryptgg.activity.SettingActivity;
import com.alrotix.fileencryptgg.activity.WelcomeActivity;
import com.alrotix.fileencryptgg.dialog.FunctionSetLockPswDialog;
import com.alrotix.fileencryptgg.dialog.FunctionvipDialog;
import com.alrotix.fileencryptgg.dialog.LockDialog;
import com.alrotix.fileencryptgg.dialog.TipSetLockPswDialog;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.fragment.FragmentMe;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.view.LockPasswordTextView;
import com.alrotix.standin.BackendStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Lock, PIN and intruder photos: A2 re-lock on return, A6 unlock (lock and decoy PIN), A7 set the
 * PIN behind its sign-in/VIP gate, A8 change it, A9 turn the lock off, D1 intruder capture on/off,
 * D2 the intruder photo, D3 the intrusion alert, D4 viewing and deleting intruder photos.
 * <p>
 * Sign-in and VIP come from the backend stand-in, which holds a VIP and a non-VIP account; the
 * preferences are the ones LoginhwActivity keeps after signing in, and MainActivity.login() asks
 * the stand-in's getuserinfo for the VIP state on each start.
 * <p>
 * The front camera is a plain stand-in for the device (see frontCamera()): Robolectric's camera
 * service lists it, its capture session answers every request with a finished frame, and a still
 * frame reaches CameraX's ImageReader as a small JPEG. CameraX and the app's capture code run as
 * they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LockTest.FrontCameraSession.class, LockTest.FrontCameraFrame.class})
public class LockTest {

    private static final String VIP = "vip@example.com";
    private static final String FREE = "free@example.com";
    private static final String ACCOUNT_PASSWORD = "secret1";
    private static final String LOCK_PIN = "1357";
    private static final String DECOY_PIN = "2468";
    private static final String NEW_PIN = "8642";
    private static final String WRONG_PIN = "9999";

    // Shared by all tests in the class: it is started once before the first test and stopped after
    // the last.
    private static BackendStandIn backend;

    /** The backend holds one member (bought for life) and one account that never paid. */
    @BeforeClass
    public static void startBackend() throws Exception {
        // The double MD5 is the same value signIn() stores as "hwpassword", so both seeded
        // accounts accept the stored sign-in.
        String hash = md5(md5(ACCOUNT_PASSWORD));
        // The accounts live in a temporary JSON file handed to BackendStandIn. Only the VIP
        // account carries vipPermanent, which is the one difference between the two accounts.
        Path state = Files.createTempFile("lock-backend", ".json");
        state.toFile().deleteOnExit();
        Files.write(state, ("{\"accounts\":{"
                + "\"" + VIP + "\":{\"username\":\"" + VIP + "\",\"regType\":0,\"passwordHash\":\"" + hash + "\",\"vipPermanent\":true},"
                + "\"" + FREE + "\":{\"username\":\"" + FREE + "\",\"regType\":0,\"passwordHash\":\"" + hash + "\"}}}")
                .getBytes(StandardCharsets.UTF_8));
        backend = TestHost.startBackend(new BackendStandIn(0, state));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    // Every controller opened in a test, in start order. current() treats the last one as the
    // activity on top.
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private Application app;
    // Set by frontCamera(), so tearDown shuts CameraX down only in tests that bound it.
    private boolean cameraUsed;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.mountStorage();
        TestHost.allFilesAccess(true);
        TestHost.returningUser();
    }

    @After
    public void tearDown() throws Exception {
        // Walks backwards so the most recently opened activities are torn down first. Activities
        // that follow() has already destroyed are skipped, because destroying them twice would
        // fail.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        if (cameraUsed) {
            // Waits up to ten seconds for CameraX to release the camera, so its background work
            // does not spill into the next test.
            ProcessCameraProvider.shutdown().get(10, TimeUnit.SECONDS);
        }
        // The unlock flag lives on a singleton that outlives the test, so it is cleared here;
        // otherwise the next test would start already unlocked.
        LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
        TestHost.resetStatics();
    }

    // ------------------------------------------------------------------ A6 unlock, wrong PIN

    @Test
    public void lockPinOpensTheVault() throws Exception {
        lockOn();
        // One folder goes in the real table and one in the decoy table, so the assertions below
        // can tell which vault opened.
        addFolder(Constants.FOLDER_NAME, "Holiday");
        addFolder(Constants.FOLDER_NAME_CAMOUFLAGE, "Recipes");
        LockActivity lock = (LockActivity) launch();
        assertEquals(app.getString(R.string.please_input_pwd), text(lock, R.id.tv_info));

        typePin(lock.getWindow().getDecorView(), LOCK_PIN);
        MainActivity vault = (MainActivity) follow(lock);
        // The cast above succeeding with RealMainActivity means that class extends MainActivity.
        // The exact class is what marks the real vault.
        assertEquals(RealMainActivity.class, vault.getClass());
        assertTrue(lock.isFinishing());
        assertFalse(Constants.isCamouflagePassword);
        assertTrue(LockPswStateMng.getInstance().is_CAN_OPEN());
        assertNotNull(tabs(vault).getSpecByTag("tabme"));
        // The folder list loads after start, so the test waits for it. "Recipes" is then checked
        // as absent from the same screen.
        await(() -> shows(vault, "Holiday"));
        assertFalse(shows(vault, "Recipes"));
    }

    @Test
    public void decoyPinOpensTheDecoyVault() throws Exception {
        lockOn();
        // Enables a decoy PIN alongside the lock PIN; the decoy vault is the one that opens with
        // it.
        AppUtils.setStringSP(app, "passwordcamousflage", DECOY_PIN);
        AppUtils.setBooleanSP(app, "isCamouflagepsw", true);
        addFolder(Constants.FOLDER_NAME, "Holiday");
        addFolder(Constants.FOLDER_NAME_CAMOUFLAGE, "Recipes");
        LockActivity lock = (LockActivity) launch();

        typePin(lock.getWindow().getDecorView(), DECOY_PIN);
        MainActivity decoy = (MainActivity) follow(lock);
        assertTrue(Constants.isCamouflagePassword);
        assertNotNull(tabs(decoy).getSpecByTag("tabmecamou"));
        assertNull(tabs(decoy).getSpecByTag("tabme"));
        await(() -> shows(decoy, "Recipes"));
        assertFalse(shows(decoy, "Holiday"));
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        lockOn();
        LockActivity lock = (LockActivity) launch();

        typePin(lock.getWindow().getDecorView(), WRONG_PIN);
        assertEquals(app.getString(R.string.psd_error), text(lock, R.id.tv_info));
        // getNextStartedActivity consumes the intent. A null result means the wrong PIN started
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        assertFalse(LockPswStateMng.getInstance().is_CAN_OPEN());
        // After a refused PIN the pad is empty again, ready for the next attempt.
        assertEquals("", lock.<LockPasswordTextView>findViewById(R.id.et_pwd1).getTextContent());
    }

    // ------------------------------------------------------------------ A2 re-lock on return

    @Test
    public void returningToTheAppShowsTheLockAgain() throws Exception {
        lockOn();
        LockActivity lock = (LockActivity) launch();
        typePin(lock.getWindow().getDecorView(), LOCK_PIN);
        follow(lock);

        ActivityController<? extends Activity> vault = current();
        // Stopping and restarting the same controller stands for leaving the app and coming back
        // to it. The lock dialog is expected on resume, with the unlock flag cleared.
        vault.pause().stop();
        vault.start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LockDialog);
        assertTrue(dialog.isShowing());
        assertFalse(LockPswStateMng.getInstance().is_CAN_OPEN());

        // The correct PIN typed into the dialog both dismisses it and sets the flag again.
        typePin(dialog.getWindow().getDecorView(), LOCK_PIN);
        assertFalse(dialog.isShowing());
        assertTrue(LockPswStateMng.getInstance().is_CAN_OPEN());
    }

    // ------------------------------------------------------------------ A7 set the PIN

    @Test
    public void memberSetsTheLockPinFromTheFolderBanner() throws Exception {
        MainActivity vault = signedInVault(VIP);
        View banner = vault.findViewById(R.id.layout_setpsw);
        assertEquals(View.VISIBLE, banner.getVisibility());

        vault.findViewById(R.id.btn_setpsw).performClick();
        // peek, not get, leaves the intent queued so follow(vault) below still opens the lock
        // setting.
        Intent setting = shadowOf(app).peekNextStartedActivity();
        assertLockSetting(setting);
        LockActivity lock = (LockActivity) follow(vault);
        typePin(lock.getWindow().getDecorView(), LOCK_PIN);
        // The first entry only records the PIN. The screen then asks for it again, and the second
        // matching entry saves it and finishes.
        assertEquals(app.getString(R.string.repeatnewpass), text(lock, R.id.tv_info));
        typePin(lock.getWindow().getDecorView(), LOCK_PIN);

        assertTrue(lock.isFinishing());
        assertTrue(AppUtils.getBooleanSP(app, SPKey.openLock, false));
        assertEquals(LOCK_PIN, AppUtils.getStringSP(app, SPKey.password, ""));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void firstRunTipAndTheLockTileOfferTheSameSetting() throws Exception {
        // This flag makes the first-run tip dialog appear on launch.
        AppUtils.setBooleanSP(app, SPKey.SHOW_SET_PSW_TIP, true);
        signIn(VIP);
        MainActivity vault = (MainActivity) launch();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipSetLockPswDialog);
        // The tip's button depends on the VIP answer (the FREE test sees it lead to PayActivity
        // instead), so the test waits for the backend reply first.
        await(() -> StateManager.getInstance().isVip());

        tip.findViewById(R.id.btn_setLock).performClick();
        // get consumes this intent, so the next check sees only the intent started by the tile.
        assertLockSetting(shadowOf(app).getNextStartedActivity());

        tapTile(vault, FragmentMe.POS_LOCK);
        FunctionSetLockPswDialog lockDialog = (FunctionSetLockPswDialog) ShadowDialog.getLatestDialog();
        lockDialog.findViewById(R.id.btn_open).performClick();
        assertLockSetting(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signedInUserWithoutMembershipIsSentToPay() throws Exception {
        AppUtils.setBooleanSP(app, SPKey.SHOW_SET_PSW_TIP, true);
        MainActivity vault = signedInVault(FREE);
        assertFalse(StateManager.getInstance().isVip());

        vault.findViewById(R.id.btn_setpsw).performClick();
        assertStarted(PayActivity.class);
        // Other dialogs have opened since launch, so shown() searches the history for the tip
        // instead of taking the latest dialog.
        shown(TipSetLockPswDialog.class).findViewById(R.id.btn_setLock).performClick();
        assertStarted(PayActivity.class);
        tapTile(vault, FragmentMe.POS_LOCK);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
        assertStarted(PayActivity.class);
        // None of the three entry points turned the lock on for a non-member.
        assertFalse(AppUtils.getBooleanSP(app, SPKey.openLock, false));
    }

    @Test
    public void signedOutUserIsSentToSignIn() throws Exception {
        // No signIn() call here, so the user is signed out and the banner button leads to the
        // sign-in screen.
        MainActivity vault = (MainActivity) launch();
        vault.findViewById(R.id.btn_setpsw).performClick();
        assertStarted(LoginhwActivity.class);
    }

    // ------------------------------------------------------------------ A8 change, A9 turn off

    @Test
    public void changingThePinAsksForTheNewOneTwice() throws Exception {
        MainActivity vault = unlockedVault(VIP);
        meTab(vault).getView().findViewById(R.id.image_setting).performClick();
        SettingActivity settings = (SettingActivity) follow(vault);
        ((View) withText(settings.getWindow().getDecorView(), app.getString(R.string.ly_change_password)).getParent())
                .performClick();
        Intent change = shadowOf(app).peekNextStartedActivity();
        // This extra puts LockActivity into change mode, which starts by asking for the new PIN.
        assertTrue(change.getBooleanExtra("isrevisepsd", false));
        LockActivity lock = (LockActivity) follow(settings);
        assertEquals(app.getString(R.string.newpass), text(lock, R.id.tv_info));

        typePin(lock.getWindow().getDecorView(), NEW_PIN);
        typePin(lock.getWindow().getDecorView(), NEW_PIN);
        assertTrue(lock.isFinishing());
        assertEquals(NEW_PIN, AppUtils.getStringSP(app, SPKey.password, ""));
        assertTrue(AppUtils.getBooleanSP(app, SPKey.openLock, false));
        assertEquals(app.getString(R.string.resetsuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningTheLockOffAsksForTheCurrentPin() throws Exception {
        MainActivity vault = unlockedVault(VIP);
        assertEquals(View.GONE, vault.findViewById(R.id.layout_setpsw).getVisibility());
        tapTile(vault, FragmentMe.POS_LOCK);
        // In the lock tile's dialog, btn_cancel is the control that turns the lock off; it opens
        // LockActivity with "isdeletepsw" set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Intent off = shadowOf(app).peekNextStartedActivity();
        assertTrue(off.getBooleanExtra("isdeletepsw", false));
        LockActivity lock = (LockActivity) follow(vault);

        // A single correct entry of the current PIN is enough to remove it. No confirmation round
        // is needed, unlike setting or changing.
        typePin(lock.getWindow().getDecorView(), LOCK_PIN);
        assertTrue(lock.isFinishing());
        assertFalse(AppUtils.getBooleanSP(app, SPKey.openLock, false));
        assertEquals("", AppUtils.getStringSP(app, SPKey.password, ""));
        // Back on the folder tab, the vault offers to set a PIN again.
        showTab(vault, "tabfolder");
        assertEquals(View.VISIBLE, vault.findViewById(R.id.layout_setpsw).getVisibility());
    }

    // ------------------------------------------------------------------ D1 capture on/off

    @Test
    public void intruderCaptureAsksForTheCameraThenToggles() throws Exception {
        MainActivity vault = signedInVault(VIP);
        tapTile(vault, FragmentMe.POS_INTRUDEINTO);
        // Without the camera permission, the first tap asks for it and shows no settings dialog.
        assertTrue(Arrays.asList(shadowOf(vault).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertFalse(ShadowDialog.getLatestDialog() instanceof FunctionvipDialog);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapTile(vault, FragmentMe.POS_INTRUDEINTO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FunctionvipDialog);
        // The checkbox toggles: the first click stores true and changes the label, the second
        // stores false again.
        dialog.findViewById(R.id.btnCheckbox).performClick();
        assertTrue(AppUtils.getBooleanSP(app, "isIntruinto", false));
        assertEquals(app.getString(R.string.intrudeyes), text(dialog.getWindow().getDecorView(), R.id.mehtod));
        dialog.findViewById(R.id.btnCheckbox).performClick();
        assertFalse(AppUtils.getBooleanSP(app, "isIntruinto", false));
    }

    // ------------------------------------------------------------------ D2 the intruder photo

    @Test
    public void threeWrongPinsAtStartPhotographTheIntruder() throws Exception {
        lockOn();
        AppUtils.setBooleanSP(app, "isIntruinto", true);
        // The camera must be registered before launch, because LockActivity binds CameraX while it
        // starts.
        frontCamera();
        LockActivity lock = (LockActivity) launch();
        // The preview surface has to exist before any still can be captured, so the test supplies
        // it before typing.
        showPreview(lock.findViewById(R.id.camera_view));

        View screen = lock.getWindow().getDecorView();
        typePin(screen, WRONG_PIN);
        typePin(screen, WRONG_PIN);
        // Two misses leave the folder empty. Only the third wrong entry triggers the capture.
        assertEquals(0, photos().length);
        typePin(screen, WRONG_PIN);
        // The capture finishes on CameraX's threads and is written to disk, so the test polls
        // until exactly one finished photo is present.
        await(LockTest::onePhotoSaved);
        assertJpeg(photos()[0]);
        assertTrue(AppUtils.getBooleanSP(app, "isbreak", false));
        // The screen still shows the ordinary error, so the capture is invisible to the person
        // typing.
        assertEquals(app.getString(R.string.psd_error), text(lock, R.id.tv_info));
    }

    @Test
    public void threeWrongPinsOnTheLockDialogPhotographTheIntruder() throws Exception {
        lockOn();
        AppUtils.setBooleanSP(app, "isIntruinto", true);
        frontCamera();
        LockActivity lock = (LockActivity) launch();
        typePin(lock.getWindow().getDecorView(), LOCK_PIN);
        follow(lock);

        // Same leave-and-return step as the re-lock test, but here the camera is registered, so
        // the lock dialog also binds CameraX.
        ActivityController<? extends Activity> vault = current();
        vault.pause().stop();
        vault.start().resume();
        LockDialog dialog = (LockDialog) ShadowDialog.getLatestDialog();
        showPreview(dialog.findViewById(R.id.camera_view));
        for (int i = 0; i < 3; i++) {
            typePin(dialog.getWindow().getDecorView(), WRONG_PIN);
        }
        await(LockTest::onePhotoSaved);
        assertJpeg(photos()[0]);
        assertTrue(AppUtils.getBooleanSP(app, "isbreak", false));
        // The dialog stays up after the photo is taken, since none of the three PINs was correct.
        assertTrue(dialog.isShowing());
    }

    // ------------------------------------------------------------------ D3 the alert

    @Test
    public void nextStartWarnsOfTheIntrusion() throws Exception {
        // "isbreak" is the flag the capture tests set. Seeding it with two photo files stands for
        // two past intrusions.
        AppUtils.setBooleanSP(app, "isbreak", true);
        intruderPhoto(1700000000000L);
        intruderPhoto(1700000100000L);
        launch();

        TipsDialog alert = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert title is the breaktitle format filled with the number of intruder photos; two
        // files give 2 here.
        assertEquals(String.format(app.getString(R.string.breaktitle), 2),
                text(alert.getWindow().getDecorView(), R.id.text_title));
        alert.findViewById(R.id.btn_confirm).performClick();
        assertStarted(IntrudeIntoActivity.class);
        // Confirming the alert clears the flag, so the alert does not show again on the next
        // start.
        assertFalse(AppUtils.getBooleanSP(app, "isbreak", false));
    }

    // ------------------------------------------------------------------ D4 view and delete

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void intruderPhotosAreBlurredForNonMembers() throws Exception {
        intruderPhoto(1700000000000L);
        // Launched without signIn(), so the viewer is a non-member.
        IntrudeIntoActivity photos = openIntruderPhotos((MainActivity) launch());
        ListView list = photos.findViewById(R.id.listview);
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        ImageView blurred = row.findViewById(R.id.image_intruinto);
        assertEquals(View.VISIBLE, blurred.getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.image_intruintoreal).getVisibility());
        // The masked time shows a non-member neither the photo nor when it was taken.
        assertEquals(app.getString(R.string.phototime) + "XXXX-XX-XX xx:xx:xx", text(row, R.id.text_intrudeinto_time));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.layout_upgrade).getVisibility());
        // Glide shows the photo once BlurBitmapUtil has blurred it (real pixels: native graphics).
        await(() -> blurredEdge(blurred));

        list.performItemClick(row, 0, 0);
        // Tapping a row does nothing for a non-member: no viewer is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        photos.findViewById(R.id.button4).performClick();
        assertStarted(LoginhwActivity.class);
    }

    @Test
    public void membersSeeAndDeleteIntruderPhotos() throws Exception {
        // Two photos named by different times; the list may show them in either order.
        File first = intruderPhoto(1700000000000L);
        File second = intruderPhoto(1700000100000L);
        IntrudeIntoActivity photos = openIntruderPhotos(signedInVault(VIP));
        ListView list = photos.findViewById(R.id.listview);
        await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, photos.findViewById(R.id.layout_upgrade).getVisibility());
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_intruintoreal).getVisibility());
        String time = text(row, R.id.text_intrudeinto_time);
        // Works out which file the first row shows by matching its displayed time. The delete
        // check below depends on knowing this.
        File shown = time.equals(takenAt(first)) ? first : second;
        assertEquals(takenAt(shown), time);

        list.performItemClick(row, 0, 0);
        Intent big = shadowOf(app).peekNextStartedActivity();
        assertEquals(IntrudeIntoBigImageActivity.class.getName(), big.getComponent().getClassName());
        IntrudeIntoBigImageActivity viewer = (IntrudeIntoBigImageActivity) follow(photos);
        // The viewer's counter reads "1/2": the first of the two photos.
        assertEquals("1/2", text(viewer, R.id.text_pos));
        viewer.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(viewer.isFinishing());

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter shrinks when the deletion is done. The checks below then confirm that only
        // the file shown in that row was removed.
        await(() -> list.getAdapter().getCount() == 1);
        assertFalse(shown.exists());
        assertTrue(first.exists() != second.exists());
    }

    private String takenAt(File photo) {
        // The file name is the capture time in milliseconds. For example, "1700000000000" is
        // formatted by getYMDs and prefixed with the phototime label.
        return app.getString(R.string.phototime) + AppUtils.getYMDs(Long.valueOf(photo.getName()));
    }

    // ------------------------------------------------------------------ the user's steps

    /** The lock is on with LOCK_PIN and a security e-mail bound, as A7 and A11 leave it. */
    private void lockOn() {
        AppUtils.setStringSP(app, SPKey.password, LOCK_PIN);
        AppUtils.setBooleanSP(app, SPKey.openLock, true);
        // A bound security e-mail is part of the state a set-up lock leaves.
        AppUtils.setStringSP(app, "securityemail", "owner@example.com");
    }

    /** What LoginhwActivity keeps after the account signed in with its password. */
    private void signIn(String account) {
        // Seeds the preferences directly, so no sign-in screen runs. MainActivity.login() then
        // sends these values to the backend on start.
        AppUtils.setInttoSP(app, "typeid", 0);
        AppUtils.setBooleanSP(app, "islogin", true);
        AppUtils.setStringSP(app, "account", account);
        AppUtils.setStringSP(app, "hwpassword", md5(md5(ACCOUNT_PASSWORD)));
    }

    /** The app started by a signed-in user, once MainActivity.login() has the backend's answer. */
    private MainActivity signedInVault(String account) throws Exception {
        signIn(account);
        MainActivity vault = (MainActivity) launch();
        // The vault is returned only after the backend's answer arrives, so tests can rely on the
        // VIP state.
        await(() -> StateManager.getInstance().isLoginSuccess());
        return vault;
    }

    /** A member with the lock on: started, unlocked with LOCK_PIN, signed in. */
    private MainActivity unlockedVault(String account) throws Exception {
        lockOn();
        signIn(account);
        LockActivity lock = (LockActivity) launch();
        typePin(lock.getWindow().getDecorView(), LOCK_PIN);
        MainActivity vault = (MainActivity) follow(lock);
        // The sign-in runs in the background while the PIN is typed, so the test waits for it
        // after unlocking.
        await(() -> StateManager.getInstance().isLoginSuccess());
        return vault;
    }

    /** Me tab, intruder tile, then the dialog's "view intruder photos" link. */
    private IntrudeIntoActivity openIntruderPhotos(MainActivity vault) throws Exception {
        // The permission and the enabled flag skip the permission request and the toggle. The tile
        // then opens the dialog whose "mehtod" text links to the photos.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppUtils.setBooleanSP(app, "isIntruinto", true);
        tapTile(vault, FragmentMe.POS_INTRUDEINTO);
        ShadowDialog.getLatestDialog().findViewById(R.id.mehtod).performClick();
        return (IntrudeIntoActivity) follow(vault);
    }

    private static void assertLockSetting(Intent intent) {
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        // A lock setting is the intent with "type" 0 and "islock" true. The -1 default makes a
        // missing extra fail.
        assertEquals(0, intent.getIntExtra("type", -1));
        assertTrue(intent.getBooleanExtra("islock", false));
    }

    private void assertStarted(Class<? extends Activity> expected) {
        // get consumes the intent, so each call checks a different started activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /** Taps the keys of the PIN pad (NumericKeyboardOld draws them on a grid a quarter screen wide). */
    private static void typePin(View screen, String pin) throws Exception {
        // Each digit is sent as a down and an up touch at the centre of its key, computed from the
        // screen width and density.
        View pad = screen.findViewById(R.id.nk);
        float density = pad.getResources().getDisplayMetrics().density;
        // Each key cell is a quarter of the screen width wide; AppUtils.getSystemDisplay supplies
        // the width.
        float step = AppUtils.getSystemDisplay(pad.getContext())[0] / 4;
        // Each density-scaled term is rounded to whole pixels on its own before they are summed.
        // At density 1 this gives 30 + 10 - 3 = 37 px.
        float top = (int) (30 * density + 0.5f) + (int) (10 * density + 0.5f) - (int) (3 * density + 0.5f);
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            // Digits 1 to 9 fill a three-column grid and 0 sits in the middle column of the fourth
            // row. For example, 5 maps to column 1, row 1, and 0 to column 1, row 3.
            int column = digit == 0 ? 1 : (digit - 1) % 3;
            int row = digit == 0 ? 3 : (digit - 1) / 3;
            // The x step uses column + 1, which puts digit 1 at x = step. With a 1080 px wide
            // screen, digit 5 lands at x = 540, y = 37 + 270.
            float x = (column + 1) * step;
            float y = top + row * step;
            // Down at time 0 and up at 10 ms form a short tap.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        // The pad empties itself 100 ms after the fourth digit.
        LockPasswordTextView first = screen.findViewById(R.id.et_pwd1);
        // Waiting until the pad has cleared lets the next PIN start on an empty pad; otherwise its
        // digits would join the previous ones.
        await(() -> first.getTextContent().isEmpty());
    }

    /** The vault's tabs (Robolectric's TabHost keeps them without drawing their indicators). */
    private static ShadowTabHost tabs(MainActivity vault) {
        return shadowOf(vault.<TabHost>findViewById(android.R.id.tabhost));
    }

    private static void showTab(MainActivity vault, String tag) {
        vault.<TabHost>findViewById(android.R.id.tabhost).setCurrentTabByTag(tag);
        // Idling runs the tab switch and the fragment work it posts before the caller reads the
        // views.
        ShadowLooper.idleMainLooper();
    }

    /** Me tab, then a tile of its function grid. */
    private static void tapTile(MainActivity vault, int position) throws Exception {
        RecyclerView grid = meTab(vault).getView().findViewById(R.id.recyclerview);
        // The grid binds its items after layout, so the test waits until the tile's view holder
        // exists.
        await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // ------------------------------------------------------------------ activities, as Android runs them

    /** Starts the app from its launcher entry and follows the activities it opens. */
    private Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, WelcomeActivity.class);
        // WelcomeActivity is the first screen. follow() then runs whatever it opens, such as the
        // lock screen or the vault.
        return follow(open(WelcomeActivity.class, main));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /**
     * Starts, as Android does, each activity that was started; an activity that finished is
     * stopped and destroyed once the next one has started. Returns the last one shown.
     */
    private Activity follow(Activity from) throws Exception {
        Activity shown = from;
        Intent next;
        // Repeats until no further in-app activity was started, so a chain of screens is followed
        // to the end.
        while ((next = nextStarted()) != null) {
            shown = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            for (ActivityController<? extends Activity> controller : activities) {
                Activity activity = controller.get();
                // Activities that have finished are destroyed only once their successor is open,
                // as on a device, and the newly shown one is never destroyed.
                if (activity != shown && activity.isFinishing() && !activity.isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
        }
        return shown;
    }

    private Intent nextStarted() {
        // Running queued main-thread work first lets any startActivity it posts reach the queue.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        // An intent with no component, or one for another package, ends the walk. It has already
        // been taken off the queue, so later checks will not see it.
        if (next == null || next.getComponent() == null
                || !next.getComponent().getPackageName().equals(app.getPackageName())) {
            return null;
        }
        return next;
    }

    private ActivityController<? extends Activity> current() {
        return activities.get(activities.size() - 1);
    }

    /** Runs the main looper (its clock included) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is twenty seconds of real time, which bounds a wait that never succeeds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Advances the looper's clock 10 ms, so delayed posts such as the pad's 100 ms clear
            // come due. The real sleep gives background threads time to run.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog of that kind shown last. */
    private static Dialog shown(Class<? extends Dialog> kind) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search runs from the newest dialog backwards, so the most recent matching dialog
        // wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.isInstance(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    private static TextView withText(View view, String text) {
        // contentEquals compares the text whatever CharSequence type the view holds, including
        // styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Searches depth first and returns the first match in child order, or null if none is
        // found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return ProgramStart.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /** A folder row in the vault database, which MainActivity opens on start. */
    private void addFolder(String table, String name) {
        // The database is set up before the insert because the static SQLiteDb handle is used
        // directly.
        SdCardDBHelper.initDatabase(new DatabaseContext(app));
        ContentValues values = new ContentValues();
        values.put("create_time", System.currentTimeMillis());
        values.put("filename", name);
        values.put("filetype", 0);
        values.put("md5", md5(name));
        values.put("filecount", 0);
        values.put("isrecycle", 1);
        // Rows go straight into the named table, so a test can fill the real and decoy vaults
        // separately.
        SdCardDBHelper.SQLiteDb.insert(table, null, values);
    }

    private static File intruderFolder() {
        // Photo files are kept in this folder under external storage; the tests read and seed it
        // directly.
        return new File(Environment.getExternalStorageDirectory(), ".AlrotixEncryptDoNotDeletegg/intruintopic");
    }

    /**
     * One photo, named by the time it was taken, and nothing else: CameraX writes a temporary
     * file next to it first and deletes that once the photo is complete.
     */
    private static boolean onePhotoSaved() {
        File[] files = photos();
        // A name made only of digits is a finished photo. Any other name, such as a temporary
        // file, makes this false.
        return files.length == 1 && files[0].getName().matches("[0-9]+");
    }

    private static File[] photos() {
        File[] files = intruderFolder().listFiles();
        // listFiles returns null while the folder does not exist yet, which counts as no photos.
        return files == null ? new File[0] : files;
    }

    /** A photo as takePic stores it: a JPEG named by the time it was taken. */
    private static File intruderPhoto(long millis) throws Exception {
        File file = new File(intruderFolder(), String.valueOf(millis));
        // Creates the folder when it is missing, so photos can be seeded before the app has made
        // it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(64, 48));
        }
        return file;
    }

    /**
     * Whether the view shows the half-white, half-black photo with its edge smeared grey over a
     * quarter of its width or more (plain scaling leaves it a few pixels wide).
     */
    private static boolean blurredEdge(ImageView view) {
        // Returns false until Glide has set a bitmap. This lets await() poll the view before the
        // image has loaded.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int width = shown.getWidth();
        // Only the middle row is sampled. It crosses the white-to-black edge of the test JPEG.
        int middle = shown.getHeight() / 2;
        int grey = 0;
        for (int x = 0; x < width; x++) {
            int red = Color.red(shown.getPixel(x, middle));
            // Red values between 31 and 224 count as grey. Pure white and black pixels, and JPEG
            // noise near them, fall outside that range.
            if (red > 30 && red < 225) {
                grey++;
            }
        }
        // Requires white at the left end, black at the right, and enough grey between. For a
        // 64-pixel-wide bitmap that means at least 16 grey pixels.
        return Color.red(shown.getPixel(0, middle)) >= 225 && Color.red(shown.getPixel(width - 1, middle)) <= 30
                && grey >= width / 4;
    }

    private static void assertJpeg(File file) throws Exception {
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            // A short read would mean the file is under two bytes, so that case fails here.
            assertEquals(2, in.read(head));
        }
        // The first two bytes are checked against the JPEG start-of-image marker, as a check that
        // a real JPEG was written.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    /** A small JPEG, its left half white and its right half black. */
    private static byte[] jpeg(int width, int height) throws Exception {
        // A new TYPE_INT_RGB image starts all black, so only the left half needs painting.
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            // Paints columns 0 to width/2 - 1 white; for 64 wide that is columns 0 to 31.
            for (int x = 0; x < width / 2; x++) {
                frame.setRGB(x, y, 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(frame, "jpg", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ the stand-in front camera

    /**
     * The stand-in front camera: Robolectric's camera service lists a front-facing camera (legacy
     * hardware level, 4:3 streams) and the app holds the camera permission. (CameraX finds its
     * camera2 back end through the manifest's MetadataHolderService entry.)
     */
    private void frontCamera() {
        // Recording the camera use makes tearDown shut CameraX down after this test.
        cameraUsed = true;
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        // The lens is reported as front-facing and mounted at 270 degrees.
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        // Internal formats: 0x21 BLOB (JPEG), 0x22 the preview's private format, 0x23 YUV_420_888.
        for (int format : new int[]{0x21, 0x22, 0x23}) {
            // Each format lists the same two 4:3 sizes, 640x480 and 320x240; showPreview's 320x240
            // surface matches the smaller one.
            streams.addOutputSize(format, new Size(640, 480)).addOutputSize(format, new Size(320, 240));
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        // Registered under id "1"; CameraX discovers it when it queries the camera service.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("1", characteristics);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * The display gives the preview its surface: once CameraX is bound, PreviewView (a TextureView
     * on a legacy camera) asks for one, which a phone creates when the view is first drawn.
     */
    private static void showPreview(PreviewView preview) throws Exception {
        // PreviewView adds its TextureView child only after CameraX binds, so the test waits for
        // it.
        await(() -> preview.getChildCount() > 0 && preview.getChildAt(0) instanceof TextureView);
        TextureView texture = (TextureView) preview.getChildAt(0);
        // Calling the listener directly hands CameraX a surface the size of the smaller configured
        // stream, as a first draw would.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
    }

    /**
     * The stand-in camera's capture session: each repeating (preview) request gets a finished
     * frame, and each still capture puts a frame into its ImageReader and reports the frame with
     * the same timestamp, as a camera does.
     */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class FrontCameraSession extends ShadowCameraCaptureSessionImpl {
        /** Preview frames are told apart from the still frames, whose timestamps count from 1. */
        private static final long PREVIEW_CLOCK = 1_000_000L;

        @RealObject
        private CameraCaptureSession session;
        /**
         * One frame counter is shared by preview and still requests. Each capture, of either kind,
         * takes the next number.
         */
        private long frames;

        @Implementation
        protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor,
                                                CameraCaptureSession.CaptureCallback callback) {
            // Each call completes a single preview frame, with its timestamp offset by
            // PREVIEW_CLOCK. The return value 1 is the sequence id reported to the caller.
            long frame = ++frames;
            complete(request, executor, callback, frame, PREVIEW_CLOCK + frame);
            return 1;
        }

        @Implementation
        protected int captureBurstRequests(List<CaptureRequest> requests, Executor executor,
                                           CameraCaptureSession.CaptureCallback callback) {
            for (CaptureRequest request : requests) {
                // A request with no ImageReader target completes with timestamp 0.
                long timestamp = 0;
                for (Surface target : request.getTargets()) {
                    // A surface whose class is nested in ShadowImageReader belongs to an image
                    // reader, the JPEG still target.
                    if (target.getClass().getEnclosingClass() == ShadowImageReader.class) {
                        // Locking and posting the canvas makes the reader queue an image, which
                        // FrontCameraFrame fills with JPEG bytes.
                        target.unlockCanvasAndPost(target.lockCanvas(null));
                        // this$0 is the reader instance that the nested surface class holds.
                        Object reader = ReflectionHelpers.getField(target, "this$0");
                        // The reader's image count after the post becomes the frame's timestamp,
                        // so the result carries the same timestamp as the image. The first still
                        // gets 1.
                        timestamp = ((AtomicLong) ReflectionHelpers.getField(reader, "imageCount")).get();
                    }
                }
                complete(request, executor, callback, ++frames, timestamp);
            }
            return 1;
        }

        private void complete(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback,
                              long frame, long timestamp) {
            TotalCaptureResult result = TotalCaptureResultBuilder.newBuilder()
                    .set(CaptureResult.SENSOR_TIMESTAMP, timestamp).build();
            // Setting mRequest lets the result report the request it answers, which capture
            // callbacks can read back.
            ReflectionHelpers.setField(result, "mRequest", request);
            // Callbacks run on the caller's executor, started before completed, as for a real
            // capture.
            executor.execute(() -> {
                callback.onCaptureStarted(session, request, timestamp, frame);
                callback.onCaptureCompleted(session, request, result);
            });
        }
    }

    /** A still frame of the stand-in camera as its ImageReader hands it out: one plane of JPEG bytes. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class FrontCameraFrame extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        private Image image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws Exception {
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> plane = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            // The plane constructor is not public, so it is opened by reflection.
            plane.setAccessible(true);
            Object planes = Array.newInstance(planeClass, 1);
            Array.set(planes, 0, plane.newInstance(image, 0, 0, ByteBuffer.wrap(jpeg(getWidth(), getHeight()))));
            return planes;
        }
    }
}
