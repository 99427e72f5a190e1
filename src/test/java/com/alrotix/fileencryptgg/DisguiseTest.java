package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alrotix.fileencryptgg.TestHost.meTab;
import static com.alrotix.fileencryptgg.TestHost.newProcess;
import static com.alrotix.fileencryptgg.TestHost.md5;
import static com.alrotix.fileencryptgg.TestHost.field;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.activity.AboutActivity;
import com.alrotix.fileencryptgg.activity.CaculateActivity;
import com.alrotix.fileencryptgg.activity.CameraActivity;
import com.alrotix.fileencryptgg.activity.LockActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.activity.PayActivity;
import com.alrotix.fileencryptgg.activity.PreViewActivity;
import com.alrotix.fileencryptgg.activity.RealMainActivity;
import com.alrotix.fileencryptgg.activity.WelcomeActivity;
import com.alrotix.fileencryptgg.dialog.CaculateDialog;
import com.alrotix.fileencryptgg.dialog.CameraDialog;
import com.alrotix.fileencryptgg.dialog.ComflageFunctionDialog;
import com.alrotix.fileencryptgg.dialog.FunctionDialog;
import com.alrotix.fileencryptgg.dialog.FunctionvipDialog;
import com.alrotix.fileencryptgg.dialog.LockDialog;
import com.alrotix.fileencryptgg.dialog.TipsUpVipDialog;
import com.alrotix.fileencryptgg.fragment.FragmentMe;
import com.alrotix.fileencryptgg.fragment.FragmentMeCamou;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.standin.BackendStandIn;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The disguises and the camera: C1 the calculator disguise, C2/B5 the camera disguise and taking a
 * photo into the vault, C3 the disguise dialogs on return to the foreground, C4 changing the
 * launcher icon, C5 the decoy PIN, C6 the decoy vault's Me tab, B6 previewing and deleting the last
 * captures; plus the VIP gates of C4 and C5.
 *
 * The camera: Robolectric's CameraManager gets a back camera's characteristics (and its
 * MediaCodecList the encoders CameraX's video use case asks for), so CameraX finds the device, binds
 * the app's preview, photo and video use cases and opens the camera. Robolectric's camera never
 * delivers a frame, so {@link DeviceCamera} stands in for the device's still capture: it writes the
 * frame as a JPEG where the app asked and reports it saved, as CameraX does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisguiseTest.DeviceCamera.class)
public class DisguiseTest {

    private static final String VIP = "vip@example.com";
    private static final String PLAIN = "plain@example.com";
    private static final String PASSWORD = "secret";
    private static final String PIN = "1234";
    private static final String DECOY_PIN = "5678";

    private static BackendStandIn server;

    /** The screen on top. */
    private ActivityController<? extends Activity> shown;

    @BeforeClass
    public static void startServer() throws Exception {
        // The phone's own "BC" security provider, which the app's AES calls name.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        Path state = Files.createTempFile("disguise-backend", ".json");
        Files.write(state, ("{\"accounts\":{"
                + account(VIP, true) + "," + account(PLAIN, false) + "}}").getBytes(StandardCharsets.UTF_8));
        server = TestHost.startBackend(new BackendStandIn(0, state));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        TestHost.mountStorage();
        TestHost.allFilesAccess(true);
        TestHost.returningUser();
        backCamera();
    }

    @After
    public void tearDown() throws Exception {
        ProcessCameraProvider.shutdown().get(10, TimeUnit.SECONDS);
        DeviceCamera.frames.clear();
        newProcess();
        TestHost.resetStatics();
    }

    /** C1: the calculator behind its launcher alias calculates; holding "=" opens the vault. */
    @Test
    public void calculatorDisguiseCalculatesAndHoldingEqualsOpensTheVault() throws Exception {
        launcherAlias(".CamouflageActivity1");
        CaculateActivity calculator = (CaculateActivity) launch();
        for (int id : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_add, R.id.btn_3, R.id.btn_equal}) {
            calculator.findViewById(id).performClick();
        }
        assertEquals("15", text(calculator, R.id.input_outputView));
        assertEquals("12+3=", text(calculator, R.id.expressionOutputView));
        for (int id : new int[]{R.id.btn_0, R.id.btn_add, R.id.btn_7, R.id.btn_mul, R.id.btn_0, R.id.btn_equal}) {
            calculator.findViewById(id).performClick();
        }
        assertEquals("0", text(calculator, R.id.input_outputView));
        assertEquals("0+7*0=", text(calculator, R.id.expressionOutputView));
        assertTrue(Constants.IS_CACULATE_OPEN);

        hold(calculator.findViewById(R.id.btn_equal), calculator::isFinishing);
        assertEquals(RealMainActivity.class.getName(), nextStarted(calculator).getComponent().getClassName());
    }

    /** C2/B5: the camera behind its launcher alias encrypts a photo into the vault; holding the thumbnail opens the lock. */
    @Test
    public void cameraDisguiseEncryptsAPhotoIntoTheVaultAndHoldingTheThumbnailOpensTheLock() throws Exception {
        lockOn();
        launcherAlias(".CamouflageActivity4");
        CameraActivity camera = (CameraActivity) launch();
        assertTrue(Constants.IS_CAMERA_OPEN);
        cameraBound(camera);

        camera.findViewById(R.id.take_photo_button).performClick();
        TestHost.waitFor(() -> capturesIn(Constants.FILE_NAME) == 1);
        assertCapturedEncrypted(Constants.FILE_NAME, Constants.FOLDER_NAME, camera, 0);

        hold(camera.findViewById(R.id.image_photo), camera::isFinishing);
        Intent next = nextStarted(camera);
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    /** B6 (started from the vault's camera, B5): the preview shows the last capture; delete sends it to the recycle bin. */
    @Test
    public void previewShowsTheLastCapturesAndDeletesOne() throws Exception {
        MainActivity main = startApp();
        shadowOf(main.getApplication()).denyPermissions(MainActivity.PERMISSION_CAMERA);
        main.takephoto(main.findViewById(android.R.id.content));
        shadowOf(main.getApplication()).grantPermissions(MainActivity.PERMISSION_CAMERA);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                MainActivity.PERMISSION_CAMERA, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        CameraActivity camera = (CameraActivity) follow();
        assertFalse(Constants.IS_CAMERA_OPEN);
        cameraBound(camera);
        for (int n = 1; n <= 2; n++) {
            camera.findViewById(R.id.take_photo_button).performClick();
            int count = n;
            TestHost.waitFor(() -> capturesIn(Constants.FILE_NAME) == count);
        }
        camera.findViewById(R.id.image_photo).performClick();
        PreViewActivity preview = (PreViewActivity) follow();
        ViewPager2 pager = preview.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        String last = lastCaptureMd5();
        preview.findViewById(R.id.layoutExport).performClick();
        TestHost.waitFor(() -> pager.getAdapter().getItemCount() == 1);
        assertEquals(preview.getString(R.string.deletesuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(2, intColumn("select isrecycle from FILE_MODEL where md5 = ?", last));
        assertEquals(1, intColumn("select filecount from FOLDER_MODEL where filename = ?", preview.getString(R.string.takephotofolder)));
        assertFalse(preview.isFinishing());
    }

    /** C3: back in the foreground after the calculator disguise, the calculator shows; holding "=" brings the PIN pad. */
    @Test
    public void calculatorDialogOnReturnToTheForegroundLeadsToThePinPad() throws Exception {
        lockOn();
        launcherAlias(".CamouflageActivity1");
        CaculateActivity calculator = (CaculateActivity) launch();
        hold(calculator.findViewById(R.id.btn_equal), calculator::isFinishing);
        unlock(PIN);

        backgroundAndBack();
        CaculateDialog dialog = (CaculateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_7).performClick();
        assertEquals("7", ((TextView) dialog.findViewById(R.id.input_outputView)).getText().toString());

        hold(dialog.findViewById(R.id.btn_equal), () -> !dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** C3: back in the foreground after the camera disguise, the camera shows and still encrypts its photos. */
    @Test
    public void cameraDialogOnReturnToTheForegroundTakesPhotosIntoTheVault() throws Exception {
        lockOn();
        launcherAlias(".CamouflageActivity5");
        CameraActivity camera = (CameraActivity) launch();
        hold(camera.findViewById(R.id.image_photo), camera::isFinishing);
        MainActivity vault = unlock(PIN);

        backgroundAndBack();
        CameraDialog dialog = (CameraDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestHost.waitFor(() -> field(dialog, "camera") != null);
        dialog.findViewById(R.id.take_photo_button).performClick();
        TestHost.waitFor(() -> capturesIn(Constants.FILE_NAME) == 1);
        assertCapturedEncrypted(Constants.FILE_NAME, Constants.FOLDER_NAME, vault, 0);

        hold(dialog.findViewById(R.id.image_photo), () -> !dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockDialog);
    }

    /** C4: a VIP picks the last icon, tries its camera disguise, turns it on (the launcher entry switches), then goes back to the default icon. */
    @Test
    public void changingTheIconTriesTheDisguiseThenSwitchesTheLauncherEntry() throws Exception {
        signedIn(VIP);
        MainActivity main = startApp();
        TestHost.waitFor(() -> StateManager.getInstance().isVip());
        ComflageFunctionDialog icons = (ComflageFunctionDialog) openFunction(meTab(main), FragmentMe.POS_CAMOUFLAGE_ICON);
        clickItem(icons.findViewById(R.id.recyclerview), 7);

        Intent trial = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertTrue(trial.getBooleanExtra(CameraActivity.TRY_STR, false));
        CameraActivity camera = (CameraActivity) follow();
        assertFalse(Constants.IS_CAMERA_OPEN);
        hold(camera.findViewById(R.id.image_photo), camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(main).receiveResult(trial, Activity.RESULT_OK, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        PackageManager pm = main.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias(".CamouflageActivity8")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias(".DeafultActivity")));
        assertEquals(CameraActivity.class.getName(), launcherTarget());
        assertEquals(9, AppUtils.getIntSPDefault(main, "activityaliaspos", 1));
        assertTrue(AppUtils.getBooleanSP(main, "isCamouflageicon", false));
        assertTrue(Constants.IS_CAMERA_OPEN);

        openFunction(meTab(main), FragmentMe.POS_CAMOUFLAGE_ICON).findViewById(R.id.image_default).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias(".CamouflageActivity8")));
        assertEquals(WelcomeActivity.class.getName(), launcherTarget());
        assertFalse(AppUtils.getBooleanSP(main, "isCamouflageicon", false));
        assertFalse(Constants.IS_CAMERA_OPEN);
    }

    /** C4: a calculator trial answered "cancel" turns no disguise on. */
    @Test
    public void aDeclinedCalculatorTrialLeavesTheDisguiseOff() throws Exception {
        signedIn(VIP);
        MainActivity main = startApp();
        TestHost.waitFor(() -> StateManager.getInstance().isVip());
        ComflageFunctionDialog icons = (ComflageFunctionDialog) openFunction(meTab(main), FragmentMe.POS_CAMOUFLAGE_ICON);
        clickItem(icons.findViewById(R.id.recyclerview), 0);
        Intent trial = shadowOf(main).peekNextStartedActivityForResult().intent;
        CaculateActivity calculator = (CaculateActivity) follow();
        hold(calculator.findViewById(R.id.btn_equal), calculator::isFinishing);
        shadowOf(main).receiveResult(trial, Activity.RESULT_OK, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertFalse(Constants.IS_CACULATE_OPEN);
        assertEquals(WelcomeActivity.class.getName(), launcherTarget());
    }

    /** C4's gate: without VIP, picking an icon brings the upgrade prompt, no trial and no switch. */
    @Test
    public void withoutVipPickingAnIconAsksToUpgrade() throws Exception {
        signedIn(PLAIN);
        MainActivity main = startApp();
        TestHost.waitFor(() -> StateManager.getInstance().isLoginSuccess());
        ComflageFunctionDialog icons = (ComflageFunctionDialog) openFunction(meTab(main), FragmentMe.POS_CAMOUFLAGE_ICON);
        clickItem(icons.findViewById(R.id.recyclerview), 0);

        TipsUpVipDialog upgrade = (TipsUpVipDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(WelcomeActivity.class.getName(), launcherTarget());
        upgrade.findViewById(R.id.btn_confirm).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** C5: a VIP with the lock on turns the decoy PIN on in the Me tab and sets it twice. */
    @Test
    public void decoyPinIsSetFromTheMeTab() throws Exception {
        signedIn(VIP);
        lockOn();
        launch();
        MainActivity main = unlock(PIN);
        TestHost.waitFor(() -> StateManager.getInstance().isVip());
        FunctionvipDialog decoy = (FunctionvipDialog) openFunction(meTab(main), FragmentMe.POS_CAMOUFLAGE_PSW);
        ((CheckBox) decoy.findViewById(R.id.btnCheckbox)).performClick();

        LockActivity set = (LockActivity) follow();
        assertTrue(set.getIntent().getBooleanExtra("setcamoupsd", false));
        typePin(set, DECOY_PIN);
        typePin(set, DECOY_PIN);
        assertTrue(set.isFinishing());
        assertEquals(DECOY_PIN, AppUtils.getStringSP(main, "passwordcamousflage", ""));
        assertTrue(AppUtils.getBooleanSP(main, "isCamouflagepsw", false));
        assertEquals(PIN, AppUtils.getStringSP(main, SPKey.password, ""));
    }

    /** C5's gate: without VIP the decoy PIN tile only offers the purchase. */
    @Test
    public void withoutVipTheDecoyPinTileOffersThePurchase() throws Exception {
        signedIn(PLAIN);
        MainActivity main = startApp();
        TestHost.waitFor(() -> StateManager.getInstance().isLoginSuccess());
        FunctionDialog offer = (FunctionDialog) openFunction(meTab(main), FragmentMe.POS_CAMOUFLAGE_PSW);
        offer.findViewById(R.id.btn_open).performClick();

        assertEquals(PayActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(AppUtils.getBooleanSP(main, "isCamouflagepsw", false));
    }

    /** C6: the decoy PIN opens the decoy vault; its Me tab shows the account, copies it, keeps the compress switch and links out. */
    @Test
    public void decoyVaultMeTab() throws Exception {
        signedIn(VIP);
        lockOn();
        AppUtils.setStringSP(RuntimeEnvironment.getApplication(), "passwordcamousflage", DECOY_PIN);
        AppUtils.setBooleanSP(RuntimeEnvironment.getApplication(), "isCamouflagepsw", true);
        launch();
        MainActivity main = unlock(DECOY_PIN);
        assertTrue(Constants.isCamouflagePassword);
        TestHost.waitFor(() -> StateManager.getInstance().isLoginSuccess());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tabmecamou");
        main.getSupportFragmentManager().executePendingTransactions();
        View me = ((FragmentMeCamou) main.getSupportFragmentManager().findFragmentByTag("tabmecamou")).getView();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tabme"));

        assertEquals(VIP, ((TextView) me.findViewById(R.id.text_login)).getText().toString());
        assertEquals(String.format(main.getString(R.string.mephotocount), 0), ((TextView) me.findViewById(R.id.text_photo_count)).getText().toString());
        me.findViewById(R.id.text_copyid).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(VIP, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        me.findViewById(R.id.checkbox).performClick();
        assertTrue(AppUtils.getBooleanSP(main, "isCompress", false));
        me.findViewById(R.id.layout_suggest).performClick();
        Intent suggest = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, suggest.getAction());
        assertTrue(suggest.getDataString().startsWith("https://tawk.to/chat/"));
        me.findViewById(R.id.layout_aboutme).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /*************************** the device ***************************/

    /**
     * Stands in for the camera device's still capture, which Robolectric's camera never delivers:
     * while the use case is bound to a camera, a frame (a solid colour, as JPEG) is written where
     * the app asked, replacing what is there as CameraX does, and reported saved on the app's
     * executor. Unbound, it reports the error CameraX reports.
     */
    @Implements(ImageCapture.class)
    public static class DeviceCamera {
        static final List<byte[]> frames = new ArrayList<>();

        @RealObject
        private ImageCapture realImageCapture;

        @Implementation
        protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                                   ImageCapture.OnImageSavedCallback callback) {
            if (realImageCapture.getCamera() == null) {
                executor.execute(() -> callback.onError(new ImageCaptureException(
                        ImageCapture.ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + realImageCapture + "]", null)));
                return;
            }
            byte[] jpeg = frame(frames.size() % 2 == 0 ? 0x2878c8 : 0xdc8c1e);
            File target = options.getFile();
            if (target.exists()) {
                target.delete();
            }
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(jpeg);
            } catch (IOException e) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e)));
                return;
            }
            frames.add(jpeg);
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(target))));
        }

        /** A 64x48 frame of one colour, JPEG-encoded. */
        private static byte[] frame(int rgb) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "jpg", jpeg);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return jpeg.toByteArray();
        }
    }

    /** A back camera in CameraManager, the encoders CameraX's video use case asks for, and the grants. */
    private static void backCamera() {
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics c = shadowOf(characteristics);
        c.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        c.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        c.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        c.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        c.set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME);
        c.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[]{new Size(1920, 1080), new Size(1280, 720), new Size(640, 480), new Size(320, 240)}) {
            // JPEG (blob), the preview/video surface format and YUV_420_888, as the HAL lists them.
            sizes.addOutputSize(0x21, size).addOutputSize(0x22, size).addOutputSize(0x23, size);
        }
        c.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);

        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        avc.setInteger(MediaFormat.KEY_WIDTH, 16);
        avc.setInteger(MediaFormat.KEY_MAX_WIDTH, 1920);
        avc.setInteger(MediaFormat.KEY_HEIGHT, 16);
        avc.setInteger(MediaFormat.KEY_MAX_HEIGHT, 1080);
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel41;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level}).build())
                .build());
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).build())
                .build());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Waits until the camera screen has bound CameraX's use cases to the camera. */
    private static void cameraBound(CameraActivity camera) throws InterruptedException {
        TestHost.waitFor(() -> field(camera, "camera") != null);
    }

    /*************************** helpers ***************************/


    /** What the sign-in screen keeps for an e-mail account; the app refreshes the session at start. */
    private static void signedIn(String email) {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.setInttoSP(app, "typeid", 0);
        AppUtils.setBooleanSP(app, "islogin", true);
        AppUtils.setStringSP(app, "account", email);
        AppUtils.setStringSP(app, "hwpassword", md5(md5(PASSWORD)));
    }

    /** The lock as LockActivity leaves it once set: the PIN, the switch, and the security e-mail asked for. */
    private static void lockOn() {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.setStringSP(app, SPKey.password, PIN);
        AppUtils.setBooleanSP(app, SPKey.openLock, true);
        AppUtils.setStringSP(app, "securityemail", VIP);
    }

    /** The launcher entry as the app switches it (FragmentMe.setIcon): the disguise on, the default off. */
    private static void launcherAlias(String name) {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        pm.setComponentEnabledSetting(alias(name), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(alias(".DeafultActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private static ComponentName alias(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return new ComponentName(app, app.getPackageName() + name);
    }

    /** The activity the home screen's launcher entry opens. */
    private static String launcherTarget() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        ActivityInfo info = found.get(0).activityInfo;
        return info.targetActivity != null ? info.targetActivity : info.name;
    }

    private MainActivity startApp() throws Exception {
        Activity shown = launch();
        assertTrue(shown.getClass().getName(), shown instanceof MainActivity);
        return (MainActivity) shown;
    }

    /** The app from its home-screen entry, following the screens it opens (see follow). */
    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        shown = Robolectric.buildActivity(Class.forName(launcherTarget()).asSubclass(Activity.class),
                main.setClassName(app, launcherTarget())).setup();
        return follow();
    }

    /**
     * Starts, as Android does, each screen the shown one opened: the new one comes up, then the one
     * it covers stops (and is destroyed when it finished). Returns the screen shown at the end.
     */
    private Activity follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(shown.get()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                break;
            }
            ActivityController<? extends Activity> covered = shown;
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            covered.pause().stop();
            if (covered.get().isFinishing()) {
                covered.destroy();
            }
        }
        ShadowLooper.idleMainLooper();
        return shown.get();
    }

    /** On the PIN pad (LockActivity, type 1) the shown screen opened: types the PIN; returns the vault it opens. */
    private MainActivity unlock(String pin) throws Exception {
        LockActivity lock = (LockActivity) follow();
        assertEquals(1, lock.getIntent().getIntExtra("type", 0));
        typePin(lock, pin);
        assertTrue(lock.isFinishing());
        return (MainActivity) follow();
    }

    /** Touches the PIN pad's digit cells, at the centres the pad hit-tests. */
    private static void typePin(Activity screen, String pin) throws Exception {
        View pad = screen.findViewById(R.id.nk);
        float[] xs = (float[]) field(pad, "xs");
        float[] ys = (float[]) field(pad, "ys");
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            float x = digit == 0 ? xs[1] : xs[(digit - 1) % 3];
            float y = digit == 0 ? ys[3] : ys[(digit - 1) / 3];
            long t = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** The home button, then back to the app: its screen stops, then starts again. */
    private void backgroundAndBack() {
        shown.pause().stop();
        shown.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Presses and keeps the finger on the view until the screen it is on goes away (the 2 s gesture). */
    private static void hold(View view, BooleanSupplier until) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestHost.waitFor(until);
        // The screen under the finger went away: Android cancels the gesture, no click follows.
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps a tile of the Me tab's function grid; returns the dialog it shows. */
    private static Dialog openFunction(FragmentMe me, int position) {
        RecyclerView grid = me.getView().findViewById(R.id.recyclerview);
        clickItem(grid, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void clickItem(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, item);
        item.itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent nextStarted(Activity activity) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Captures stored in the vault's table (not in the recycle bin). */
    private static int capturesIn(String table) {
        try (Cursor c = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + table + " where isrecycle = 1", null)) {
            return c.getCount();
        }
    }

    /** The capture's row is in the "take photo" folder, its blob is not the frame, and it decrypts to the frame. */
    private static void assertCapturedEncrypted(String fileTable, String folderTable, Context context, int index) throws Exception {
        String folder = context.getString(R.string.takephotofolder);
        String blob;
        try (Cursor c = SdCardDBHelper.SQLiteDb.rawQuery("select encrypt_name from " + fileTable
                + " where foldername = ? order by rowid", new String[]{folder})) {
            assertTrue(c.moveToPosition(index));
            blob = c.getString(0);
        }
        // The folder's count is written after the file's row, on the same background thread.
        TestHost.waitFor(() -> intColumn("select filecount from " + folderTable + " where filename = ?", folder) == 1);
        File stored = new File(Environment.getExternalStorageDirectory(), ".AlrotixEncryptDoNotDeletegg/file/" + blob);
        assertTrue(stored.getPath(), stored.isFile());
        byte[] frame = DeviceCamera.frames.get(index);
        assertFalse(Arrays.equals(frame, Files.readAllBytes(stored.toPath())));
        assertTrue(Arrays.equals(frame, Encrypt.getInstance().decryptToByte(AppUtils.md5(Encrypt.KEY, "utf-8"), stored.getPath(), 0)));
    }

    private static String lastCaptureMd5() {
        try (Cursor c = SdCardDBHelper.SQLiteDb.rawQuery("select md5 from FILE_MODEL order by rowid desc limit 1", null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    private static int intColumn(String sql, String arg) {
        try (Cursor c = SdCardDBHelper.SQLiteDb.rawQuery(sql, new String[]{arg})) {
            assertTrue(sql, c.moveToFirst());
            return c.getInt(0);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A backend account as the stand-in keeps it: the password form the app sends, and VIP or not. */
    private static String account(String email, boolean vip) throws Exception {
        return "\"" + email + "\":{\"username\":\"" + email + "\",\"regType\":0,\"passwordHash\":\""
                + md5(md5(PASSWORD)) + "\",\"vipPermanent\":" + vip + ",\"purchaseTokens\":[]}";
    }
}
