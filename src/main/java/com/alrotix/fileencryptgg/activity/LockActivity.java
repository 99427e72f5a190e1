/*
 * Runs a four-digit PIN pad whose meaning depends on the current step held in type: unlocking,
 * turning the lock off, or setting a new PIN that must be entered a second time to confirm. Digits
 * fill four boxes in order. When the fourth box changes, the joined digits go to checkInput, and
 * the boxes are cleared a moment later. A correct lock PIN or active camouflage PIN opens the
 * matching main screen and updates Constants.isCamouflagePassword to match. When intruder capture
 * is on, the front camera starts with the pad, and repeated failures save a photo. Settings go
 * through AppUtils shared preferences, and lock changes are broadcast on EventBus.
 */
package com.alrotix.fileencryptgg.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.databinding.ActivityLocksBinding;
import com.alrotix.fileencryptgg.model.SetPswMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateIntru;
import com.alrotix.fileencryptgg.tools.ActivityUtil;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.view.LockPasswordTextView;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * The full-screen PIN pad (the screen form of dialog.LockDialog).
 * <p>
 * Extras: "type" 1 unlocks at start; "type" 0 with "islock" sets the lock PIN and turns the lock on;
 * "isrevisepsd" sets a new lock PIN (change, or after the email check of a forgotten PIN);
 * "isdeletepsw" turns the lock off after the current PIN; "setcamoupsd" sets the camouflage PIN.
 * A new PIN is asked twice. The lock PIN lives under SPKey.password with SPKey.openLock on, the
 * camouflage PIN under "passwordcamousflage" with "isCamouflagepsw" on, as LockDialog reads them.
 */
public class LockActivity extends BaseActivity {
    private ActivityLocksBinding binding;
    //当前步骤，取值Constants.SETTING_PASSWORD/LOGIN_PASSWORD/SURE_SETTING_PASSWORD/RESET_SETTING_PASSWORD/DELETE_LOCK_PASSWORD
    private int type;
    //设置密码时第一次输入的密码
    private String firstInput;
    /**
     * Only true from the "islock" extra; in savePsw, it decides whether saving the lock PIN also
     * turns the lock on.
     */
    private boolean isLock;
    /**
     * Also picks the step to go back to when the confirming entry doesn't match.
     */
    private boolean isRevisePsd;
    private boolean isDeletePsw;
    /**
     * Sends savePsw and isSameAsOtherPsw down the camouflage branch.
     */
    private boolean isSetCamouPsd;
    //记录第几次错误输入
    private int errorcount;
    /**
     * Intruder capture setting. It starts the camera when unlocking and allows photos after failed
     * entries.
     */
    private boolean isIntruinto;
    /**
     * The camouflage PIN counts only when its flag is on and a non-empty PIN is stored.
     */
    private boolean isCamouflageOpen;
    private ProcessCameraProvider cameraProvider;
    /**
     * Stays null until bindPreview runs, and takePic does nothing while it is null.
     */
    private ImageCapture imageCapture;
    /**
     * Runs the delayed box clearing on the main thread; onDestroy drops whatever is still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityLocksBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isLock = intent.getBooleanExtra("islock", false);
        isRevisePsd = intent.getBooleanExtra("isrevisepsd", false);
        isDeletePsw = intent.getBooleanExtra("isdeletepsw", false);
        isSetCamouPsd = intent.getBooleanExtra("setcamoupsd", false);
        // Extras take precedence in this order: delete, then change, then camouflage setting, then
        // "type". If both "isdeletepsw" and "isrevisepsd" are true, the step is
        // DELETE_LOCK_PASSWORD.
        if (isDeletePsw) {
            type = Constants.DELETE_LOCK_PASSWORD;
        } else if (isRevisePsd) {
            type = Constants.RESET_SETTING_PASSWORD;
        } else if (isSetCamouPsd) {
            type = Constants.SETTING_PASSWORD;
        } else {
            // Without a "type" extra, the pad unlocks.
            type = intent.getIntExtra("type", Constants.LOGIN_PASSWORD);
        }
        isIntruinto = AppUtils.getBooleanSP(this, "isIntruinto", false);
        boolean isCamouflagepsw = AppUtils.getBooleanSP(this, "isCamouflagepsw", false);
        String camouflagePsw = AppUtils.getStringSP(this, "passwordcamousflage", "");
        isCamouflageOpen = isCamouflagepsw && !TextUtils.isEmpty(camouflagePsw);
    }

    @Override
    protected void initView() {
        // Only the unlock step gets the camera, the photo key and the forgotten-PIN link.
        boolean isUnlock = type == Constants.LOGIN_PASSWORD;
        if (isUnlock && isIntruinto) {
            // Posted to the view so that it runs once the view is laid out, because bindPreview
            // reads the view's display.
            binding.cameraView.post(this::startCamera);
        }
        //拍照键只在解锁时可用
        binding.nk.setPhotoBTVisibity(isUnlock);
        showInfo();
        String securityemail = AppUtils.getStringSP(this, "securityemail", "");
        // The forgotten-PIN link is offered only when a security email has been saved.
        if (isUnlock && !TextUtils.isEmpty(securityemail)) {
            binding.tvForgetPwd.setVisibility(View.VISIBLE);
        } else {
            binding.tvForgetPwd.setVisibility(View.GONE);
        }

        binding.nk.setOnNumberClick(i -> setText(i + ""));
        binding.nk.setOnDeleteNumClick(this::deleteText);
        binding.nk.setOnPhotoClick(this::goCamera);
        binding.etPwd4.setOnMyTextChangedListener(new LockPasswordTextView.OnMyTextChangedListener() {
            @Override
            public void textChanged(String text) {
                // Boxes are joined in order 1 to 4, so pressing 1, 2, 3, 4 gives "1234".
                String input = binding.etPwd1.getTextContent() + binding.etPwd2.getTextContent()
                        + binding.etPwd3.getTextContent() + binding.etPwd4.getTextContent();
                checkInput(input);
                // Clearing is delayed so that the fourth digit shows briefly. It also empties the
                // boxes for the confirming entry after a step change.
                startTimer();
            }
        });
        binding.tvForgetPwd.setOnClickListener(v -> {
            //去找回密码
            Intent intent = new Intent(LockActivity.this, FindpasswordActivity.class);
            intent.putExtra("isrevisepsd", true);
            startActivity(intent);
        });
    }

    //按当前步骤显示提示文字
    private void showInfo() {
        // SETTING_PASSWORD, LOGIN_PASSWORD and DELETE_LOCK_PASSWORD all share the default prompt.
        switch (type) {
            case Constants.RESET_SETTING_PASSWORD:
                binding.tvInfo.setText(getString(R.string.newpass));
                break;
            case Constants.SURE_SETTING_PASSWORD:
                binding.tvInfo.setText(getString(R.string.repeatnewpass));
                break;
            default:
                binding.tvInfo.setText(getString(R.string.please_input_pwd));
                break;
        }
    }

    //输入满4位后的处理
    private void checkInput(String input) {
        switch (type) {
            case Constants.LOGIN_PASSWORD:
                // The lock PIN is tested before the camouflage PIN, so if both were equal the
                // camouflage PIN could never match; the setting steps refuse equal PINs for this
                // reason.
                if (input.equals(AppUtils.getStringSP(this, SPKey.password, ""))) {
                    openVault(1);//密码输入成功
                } else if (isCamouflageOpen && input.equals(AppUtils.getStringSP(this, "passwordcamousflage", ""))) {
                    openVault(2);//伪密码输入成功
                } else {//密码输入错误
                    showError(getString(R.string.psd_error));
                    // errorcount is never reset while the pad is open. With intruder capture on,
                    // the third failure and every later one each set "isbreak" and try to take a
                    // photo.
                    errorcount++;
                    if (errorcount >= 3 && isIntruinto) {
                        AppUtils.setBooleanSP(this, "isbreak", true);
                        takePic();
                    }
                }
                break;
            case Constants.DELETE_LOCK_PASSWORD:
                if (input.equals(AppUtils.getStringSP(this, SPKey.password, ""))) {
                    deletePsw();
                } else {
                    showError(getString(R.string.psd_error));
                }
                break;
            case Constants.SETTING_PASSWORD:
            case Constants.RESET_SETTING_PASSWORD:
                //伪密码和锁密码不能相同，否则伪密码永远打不开
                if (isSameAsOtherPsw(input)) {
                    showError(getString(R.string.psd_error));
                    break;
                }
                // The first entry is kept and the step moves to confirmation; the next four digits
                // are compared with it.
                firstInput = input;
                type = Constants.SURE_SETTING_PASSWORD;
                showInfo();
                break;
            case Constants.SURE_SETTING_PASSWORD:
                if (input.equals(firstInput)) {
                    savePsw(input);
                } else {
                    //两次输入不一致，重新开始
                    firstInput = null;
                    // On a mismatch, the first entry is dropped and the step returns to the
                    // setting step that started it. The error text replaces the prompt.
                    type = isRevisePsd ? Constants.RESET_SETTING_PASSWORD : Constants.SETTING_PASSWORD;
                    showError(getString(R.string.twopswdiff));
                }
                break;
        }
    }

    /**
     * When setting the camouflage PIN, the input is compared with the lock PIN. Otherwise it is
     * compared with the camouflage PIN, but only while that PIN is active.
     */
    private boolean isSameAsOtherPsw(String input) {
        if (isSetCamouPsd) {
            return input.equals(AppUtils.getStringSP(this, SPKey.password, ""));
        }
        return isCamouflageOpen && input.equals(AppUtils.getStringSP(this, "passwordcamousflage", ""));
    }

    /**
     * Used for every refused entry; the step is left unchanged unless the caller changes it.
     */
    private void showError(String info) {
        binding.tvInfo.setText(info);
        startShakeByPropertyAnim(binding.llPass);//执行动画
    }

    //保存两次输入一致的新密码
    private void savePsw(String psw) {
        // The camouflage PIN is stored and switched on, and the lock settings are left as they
        // are.
        if (isSetCamouPsd) {
            AppUtils.setStringSP(this, "passwordcamousflage", psw);
            AppUtils.setBooleanSP(this, "isCamouflagepsw", true);
        } else {
            AppUtils.setStringSP(this, SPKey.password, psw);
            //只有从已校验会员身份的入口（islock）进来才打开锁，修改密码不改变锁的开关
            if (isLock) {
                AppUtils.setBooleanSP(this, SPKey.openLock, true);
            }
            // The lock switch is read back from storage, so IS_CAN_OPEN and the event reflect the
            // stored state whether or not this call turned it on. The event carries true when the
            // lock is off, the same as in deletePsw.
            boolean isOpenLock = AppUtils.getBooleanSP(this, SPKey.openLock, false);
            LockPswStateMng.getInstance().setIS_CAN_OPEN(isOpenLock);
            EventBus.getDefault().post(new SetPswMessageEvent(!isOpenLock));
            if (isRevisePsd) {
                Toast.makeText(this, getString(R.string.resetsuccess), Toast.LENGTH_SHORT).show();
            }
        }
        // Each successful save returns RESULT_OK to the caller and closes the pad.
        setResult(RESULT_OK);
        finish();
    }

    //关闭密码锁，伪密码依赖锁密码，一并清除
    private void deletePsw() {
        // Both PINs and both switches are cleared together, and the lock-off event is broadcast.
        AppUtils.setStringSP(this, SPKey.password, "");
        AppUtils.setBooleanSP(this, SPKey.openLock, false);
        AppUtils.setStringSP(this, "passwordcamousflage", "");
        AppUtils.setBooleanSP(this, "isCamouflagepsw", false);
        LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
        EventBus.getDefault().post(new SetPswMessageEvent(true));
        setResult(RESULT_OK);
        finish();
    }

    //进入保险箱 pswtype=1（真密码）2（伪密码），与LockDialog相同的切换方式
    private void openVault(int pswtype) {
        // Only the lock PIN posts UpdateIntru.
        if (pswtype == 1) {
            //通知更新入侵
            EventBus.getDefault().post(new UpdateIntru());
        }
        LockPswStateMng.getInstance().setIS_CAN_OPEN(true);
        // If the PIN type agrees with Constants.isCamouflagePassword (lock PIN with false, or
        // camouflage PIN with true), RealMainActivity opens and nothing else is closed. Otherwise
        // the flag is changed to match the PIN and the ActivityUtil finish call runs. For example,
        // the lock PIN entered while the flag is true sets it to false, opens CamouMainActivity
        // and calls finishAll.
        if ((pswtype == 1 && !Constants.isCamouflagePassword) || (pswtype == 2 && Constants.isCamouflagePassword)) {
            startActivity(new Intent(this, RealMainActivity.class));
        } else if (pswtype == 1) {
            Constants.isCamouflagePassword = false;
            startActivity(new Intent(this, CamouMainActivity.class));
            ActivityUtil.finishAll();
        } else {
            Constants.isCamouflagePassword = true;
            startActivity(new Intent(this, RealMainActivity.class));
            ActivityUtil.finishCamouflageAll();
        }
        // The pad closes on every branch.
        finish();
    }

    //跳转
    private void goCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.isTake, true);
        startActivity(intent);
    }

    //密码错误时左右抖动
    private void startShakeByPropertyAnim(View view) {
        if (view == null) return;
        // TranslationX moves through 0, -100, 0, 100, 0, -50, 0, 50 and 0 pixels in 200 ms.
        // Because it ends at 0, the view returns to its place.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "TranslationX", 0f, -100f, 0f, 100f, 0f, -50f, 0f, 50, 0);
        oa.setDuration(200);
        oa.start();
    }

    //定时器 设置输入完成后删除内容
    private void startTimer() {
        handler.postDelayed(this::clearText, 100);
    }

    private void clearText() {
        binding.etPwd1.setTextContent("");
        binding.etPwd2.setTextContent("");
        binding.etPwd3.setTextContent("");
        binding.etPwd4.setTextContent("");
    }

    /**
     * The digit fills the first empty box, and is ignored when all four are full.
     */
    private void setText(String text) {
        if (TextUtils.isEmpty(binding.etPwd1.getTextContent())) {
            binding.etPwd1.setTextContent(text);
            return;
        }
        if (TextUtils.isEmpty(binding.etPwd2.getTextContent())) {
            binding.etPwd2.setTextContent(text);
            return;
        }
        if (TextUtils.isEmpty(binding.etPwd3.getTextContent())) {
            binding.etPwd3.setTextContent(text);
            return;
        }
        if (TextUtils.isEmpty(binding.etPwd4.getTextContent())) {
            binding.etPwd4.setTextContent(text);
        }
    }

    /**
     * Clears the last filled box, working back from box 4 to box 1.
     */
    private void deleteText() {
        if (!TextUtils.isEmpty(binding.etPwd4.getTextContent())) {
            binding.etPwd4.setTextContent("");
            return;
        }
        if (!TextUtils.isEmpty(binding.etPwd3.getTextContent())) {
            binding.etPwd3.setTextContent("");
            return;
        }
        if (!TextUtils.isEmpty(binding.etPwd2.getTextContent())) {
            binding.etPwd2.setTextContent("");
            return;
        }
        if (!TextUtils.isEmpty(binding.etPwd1.getTextContent())) {
            binding.etPwd1.setTextContent("");
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending clear so that it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //打开前置摄像头
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor once the provider is ready, and failures are only
        // printed.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                        .build();
                // Without a front lens, nothing is bound, imageCapture stays null, and no photos
                // are taken.
                if (cameraProvider.hasCamera(cameraSelector)) {
                    bindPreview(cameraProvider, cameraSelector);
                }
            } catch (ExecutionException | InterruptedException | CameraInfoUnavailableException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    //宽高
    private static final double RATIO_4_3_VALUE = 4.0 / 3.0;
    private static final double RATIO_16_9_VALUE = 16.0 / 9.0;

    /**
     * Picks whichever of 4:3 or 16:9 is closer to the long side divided by the short side; a tie
     * goes to 4:3. For 1080x2340 the ratio is 2.17, which is 0.83 from 4:3 and 0.39 from 16:9, so
     * the result is 16:9. For 1200x1600 the ratio is 1.33, so the result is 4:3.
     */
    private int aspectRatio(int width, int height) {
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    private void bindPreview(@NonNull ProcessCameraProvider cameraProvider, CameraSelector cameraSelector) {
        //屏幕分辨率宽高（单位是px）
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Uses the full display size in pixels, so the preview and capture share one aspect ratio
        // and rotation.
        binding.cameraView.getDisplay().getRealMetrics(outMetrics);
        int aspectRatio = aspectRatio(outMetrics.widthPixels, outMetrics.heightPixels);
        int rotation = binding.cameraView.getDisplay().getRotation();
        Preview preview = new Preview.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .build();
        preview.setSurfaceProvider(binding.cameraView.getSurfaceProvider());
        //拍照类，用于之后执行拍照的命令
        imageCapture = new ImageCapture.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetRotation(rotation)
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .build();
        // Unbinding first drops any earlier use cases. Binding to this activity ties the camera to
        // its lifecycle.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
    }

    //拍照，照片存到入侵者目录，文件名为拍摄时间
    private void takePic() {
        if (imageCapture == null) {
            return;
        }
        // Photos go to external storage under NO_DELETE_FILEPATH plus INTRUDEINTO_PATH. Each is
        // named by the current time in milliseconds, with no extension.
        String path = Environment.getExternalStorageDirectory().getPath()
                + Constants.NO_DELETE_FILEPATH + Constants.INTRUDEINTO_PATH;
        File file = new File(path, String.valueOf(System.currentTimeMillis()));
        File parent = file.getParentFile();
        // The folder is created when it is missing, and the result of mkdirs is not checked.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
        // Callbacks run on the main thread. A successful save needs no further step, and errors
        // are only printed.
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException error) {
                        error.printStackTrace();
                    }
                });
    }
}
