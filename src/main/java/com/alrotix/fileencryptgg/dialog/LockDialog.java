/*
 * Shows a four-digit PIN pad as a dialog and decides what happens when the fourth box changes.
 * Each key press fills the first empty box, and delete clears the last filled one. When the fourth
 * box changes, the four boxes are joined and compared with the stored password, and also with the
 * camouflage password when that option is on. A match goes to dismissdialog, which either closes
 * the dialog or switches the app to the other main activity. A miss shakes the box row and counts
 * the error; from the third miss, when intruder capture is on, it sets "isbreak" and takes a
 * front-camera picture through the ImageCapture bound at startup. A short timer then clears all
 * boxes after every attempt.
 */
package com.alrotix.fileencryptgg.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.CameraActivity;
import com.alrotix.fileencryptgg.activity.CamouMainActivity;
import com.alrotix.fileencryptgg.activity.FindpasswordActivity;
import com.alrotix.fileencryptgg.activity.RealMainActivity;
import com.alrotix.fileencryptgg.model.UpdateIntru;
import com.alrotix.fileencryptgg.tools.ActivityUtil;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.view.LockPasswordTextView;
import com.alrotix.fileencryptgg.view.NumericKeyboardOld;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * The constructor casts the given Activity to AppCompatActivity, so passing any other Activity
 * throws ClassCastException; that activity also owns the camera lifecycle binding.
 */
public class LockDialog extends AppCompatDialog implements View.OnClickListener {
    protected Activity mContext;
    private NumericKeyboardOld nk;
    //记录第几次错误输入
    private int errorcount;
    private LinearLayout mLlpass;

    /**
     * Read once in initData; it decides both whether the camera is started and whether misses
     * trigger a photo.
     */
    private boolean isIntruinto;
    private boolean isCamouflageOpen;

    /**
     * Set to 1 in initData and never changed here; password checking runs only while it is 1.
     */
    private int type;
    private LockPasswordTextView et_pwd1;
    private LockPasswordTextView et_pwd2;
    private LockPasswordTextView et_pwd3;
    private LockPasswordTextView et_pwd4;
    private TextView tv_info;
    private TextView mTvForgetPwd;
    private PreviewView mCameraView;
    private String input;
    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    private AppCompatActivity activity;

    private StringBuffer fBuffer = new StringBuffer();
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the dialog, so the timer
     * thread's message makes clearText run on that thread rather than the worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            clearText();
        }
    };

    /**
     * Order matters: initData must run before initView because initView reads isIntruinto and
     * type, and initListener must run after initView because it attaches to the views initView
     * looks up.
     */
    public LockDialog(Activity context) {
        super(context, R.style.dialogActivityTheme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        activity = (AppCompatActivity) context;
        initData();
        initView(mContext);
        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initView(Context context) {
        setContentView(R.layout.activity_locks_dialog);
        setCanceledOnTouchOutside(false);
        // The preview is started with post so it runs after the view is attached, since
        // bindPreview needs mCameraView.getDisplay().
        if (isIntruinto && type == 1) {
            mCameraView = findViewById(R.id.camera_view);
            mCameraView.post(this::startCamera);
        }
        mLlpass = findViewById(R.id.ll_pass);
        nk = findViewById(R.id.nk);
        nk.setPhotoBTVisibity(true);
        et_pwd1 = findViewById(R.id.et_pwd1);
        et_pwd2 = findViewById(R.id.et_pwd2);
        et_pwd3 = findViewById(R.id.et_pwd3);
        et_pwd4 = findViewById(R.id.et_pwd4);
        tv_info = findViewById(R.id.tv_info);
        mTvForgetPwd = findViewById(R.id.tv_forget_pwd);
        tv_info.setText(mContext.getString(R.string.please_input_pwd));
        // The forget-password link is shown only when a security email has been saved; an empty or
        // missing value hides it.
        String securityemail = AppUtils.getStringSP(mContext, "securityemail", "");
        if (TextUtils.isEmpty(securityemail)) {
            mTvForgetPwd.setVisibility(View.GONE);
        } else {
            mTvForgetPwd.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        isIntruinto = AppUtils.getBooleanSP(mContext, "isIntruinto", false);
        boolean isCamouflagepsw = AppUtils.getBooleanSP(mContext, "isCamouflagepsw", false);
        String string = AppUtils.getStringSP(mContext, "passwordcamousflage", "");
        // Camouflage checking needs both the switch and a non-empty stored camouflage password,
        // e.g. switch on but password "" gives false.
        isCamouflageOpen = isCamouflagepsw && !TextUtils.isEmpty(string);
        type = 1;//首次都是真
    }

    /**
     * Appends the current time in milliseconds straight onto dir with no separator, so dir must
     * end with "/"; returns true after writing a full-quality JPEG, or false if any exception is
     * thrown.
     */
    private boolean writeFile(String dir, Bitmap bitmap) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        File fileName = null;
        try {
            fileName = new File(dir + System.currentTimeMillis());
            FileOutputStream os = new FileOutputStream(fileName);
            //将Bitmap对象写入本地路径中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //跳转
    private void goCamera() {
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra(CameraActivity.isTake, true);
        mContext.startActivity(intent);
    }

    private void initListener() {
        // Each digit key is turned into a one-character string and handed to setText.
        nk.setOnNumberClick(i -> setText(i + ""));
        nk.setOnDeleteNumClick(this::deleteText);
        nk.setOnPhotoClick(this::goCamera);

        et_pwd4.setOnMyTextChangedListener(new LockPasswordTextView.OnMyTextChangedListener() {
            @Override
            public void textChanged(String text) {
                // Joins the four boxes in order, e.g. "1", "2", "3", "4" gives "1234"; a box that
                // is still empty adds nothing to the string.
                input = et_pwd1.getTextContent() + et_pwd2.getTextContent() + et_pwd3.getTextContent() + et_pwd4.getTextContent();
                if (type == 1) {
                    if (isCamouflageOpen) {
                        // The real password is checked first, so if both stored passwords are
                        // equal the real one wins and dismissdialog(1) runs.
                        if (input.equals(AppUtils.getStringSP(mContext, SPKey.password, ""))) {
                            dismissdialog(1);//密码输入成功
                        } else if (input.equals(AppUtils.getStringSP(mContext, "passwordcamousflage", ""))) {
                            dismissdialog(2);//伪密码输入成功
                        } else {//密码输入错误
                            tv_info.setText(mContext.getString(R.string.psd_error));
                            startShakeByPropertyAnim(mLlpass);//执行动画
                            errorcount++;
                            // Because the test is >=, the third miss and every later miss take a
                            // photo, e.g. errorcount 3, 4, 5 each call takePic.
                            if (errorcount >= 3 && isIntruinto) {
                                AppUtils.setBooleanSP(mContext, "isbreak", true);
                                takePic();
                            }
                        }
                    } else {
                        if (input.equals(AppUtils.getStringSP(mContext, SPKey.password, ""))) {
                            dismissdialog(1);//密码输入成功
                        } else {//密码输入错误
                            tv_info.setText(mContext.getString(R.string.psd_error));
                            startShakeByPropertyAnim(mLlpass);//执行动画
                            errorcount++;
                            if (errorcount >= 3 && isIntruinto) {
                                AppUtils.setBooleanSP(mContext, "isbreak", true);
                                takePic();
                            }
                        }
                    }
                }
                // Runs after every outcome, success included, so the boxes are always emptied
                // about 100 ms later.
                startTimer();
            }
        });

        mTvForgetPwd.setOnClickListener(this);
    }

    //密码错误时左右抖动
    private void startShakeByPropertyAnim(View view) {
        if (view == null) return ;
        // Keyframes are pixel offsets along X, swinging ±100 and then ±50 before settling at 0,
        // all within 200 ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "TranslationX", 0f, -100f, 0f, 100f, 0f, -50f, 0f, 50, 0);
        oa.setDuration(200);
        oa.start();
    }

    //定时器 设置输入完成后删除内容
    private void startTimer() {
        // A background thread sleeps 100 ms and then sends an empty message; handleMessage ignores
        // the message code and just clears the boxes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void clearText() {
        et_pwd1.setTextContent("");
        et_pwd2.setTextContent("");
        et_pwd3.setTextContent("");
        et_pwd4.setTextContent("");
    }

    /**
     * Fills the first empty box from left to right; once all four are full, a further digit is
     * dropped.
     */
    private void setText(String text) {
        if (TextUtils.isEmpty(et_pwd1.getTextContent())) {
            et_pwd1.setTextContent(text);
            return;
        }
        if (TextUtils.isEmpty(et_pwd2.getTextContent())) {
            et_pwd2.setTextContent(text);
            return;
        }
        if (TextUtils.isEmpty(et_pwd3.getTextContent())) {
            et_pwd3.setTextContent(text);
            return;
        }
        if (TextUtils.isEmpty(et_pwd4.getTextContent())) {
            et_pwd4.setTextContent(text);
            return;
        }
    }

    /**
     * Clears the right-most filled box; nothing happens when all four are empty.
     */
    private void deleteText() {
        if (!TextUtils.isEmpty(et_pwd4.getTextContent())) {
            et_pwd4.setTextContent("");
            return;
        }
        if (!TextUtils.isEmpty(et_pwd3.getTextContent())) {
            et_pwd3.setTextContent("");
            return;
        }
        if (!TextUtils.isEmpty(et_pwd2.getTextContent())) {
            et_pwd2.setTextContent("");
            return;
        }
        if (!TextUtils.isEmpty(et_pwd1.getTextContent())) {
            et_pwd1.setTextContent("");
            return;
        }
    }

    //退出dialog dialogtype=1（真密码）2（伪密码）
    private void dismissdialog(int dialogtype) {
        if (dialogtype == 1) {
            //通知更新入侵
            EventBus.getDefault().post(new UpdateIntru());
        }
        if ((dialogtype == 1 && !Constants.isCamouflagePassword) || (dialogtype == 2 && Constants.isCamouflagePassword)) {
            // Every branch sets IS_CAN_OPEN before leaving, so the lock state counts as open in
            // each successful case.
            LockPswStateMng.getInstance().setIS_CAN_OPEN(true);
            dismiss();
        } else if (dialogtype == 1) {
            LockPswStateMng.getInstance().setIS_CAN_OPEN(true);
            Constants.isCamouflagePassword = false;
            Intent intent = new Intent(mContext, CamouMainActivity.class);
            mContext.startActivity(intent);
            ActivityUtil.finishAll();
        } else if (dialogtype == 2) {
            LockPswStateMng.getInstance().setIS_CAN_OPEN(true);
            Constants.isCamouflagePassword = true;
            Intent intent = new Intent(mContext, RealMainActivity.class);
            mContext.startActivity(intent);
            ActivityUtil.finishCamouflageAll();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                //去找回密码
                Intent intent1 = new Intent(mContext, FindpasswordActivity.class);
                intent1.putExtra("isrevisepsd", true);
                mContext.startActivity(intent1);
                break;
        }
    }

    //打开前置摄像头
    private void startCamera() {
        //启动相机并将生命周期绑定到过程所有者
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(activity);
        // The listener runs on the main executor. The camera is bound only when a front lens
        // exists; a failure is swallowed, which leaves imageCapture null so takePic does nothing.
        cameraProviderFuture.addListener(() -> {
            try {
                //我们在此处执行异步操作来获取摄像头
                //  提供并将其绑定到用例
                cameraProvider = cameraProviderFuture.get();
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                        .build();
                //初始化
                if (cameraProvider.hasCamera(cameraSelector)) {
                    bindPreview(cameraProvider, cameraSelector);
                }
            } catch (ExecutionException | InterruptedException | CameraInfoUnavailableException e) {
            }
        }, ContextCompat.getMainExecutor(activity));
    }

    //宽高
    private static final double RATIO_4_3_VALUE = 4.0 / 3.0;
    private static final double RATIO_16_9_VALUE = 16.0 / 9.0;

    /**
     * Picks whichever standard ratio is closer to the long side divided by the short side, e.g.
     * 1080×2340 gives about 2.17, which is 0.39 from 16:9 and 0.83 from 4:3, so 16:9. A tie goes
     * to 4:3.
     */
    private int aspectRatio(int width, int height) {
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    /**
     * Preview and capture share the same ratio and rotation. unbindAll clears earlier use cases
     * before both are bound to the activity lifecycle, so the camera stops with that activity.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider,
                     CameraSelector cameraSelector) {
        //屏幕分辨率宽高（单位是px）
        DisplayMetrics outMetrics = new DisplayMetrics();
        mCameraView.getDisplay().getRealMetrics(outMetrics);
        int aspectRatio = aspectRatio(outMetrics.widthPixels, outMetrics.heightPixels);
        int rotation = mCameraView.getDisplay().getRotation();
        //创建preview类
        Preview preview = new Preview.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .build();
        //把preview的数据传递给PreviewView类（用此类控件进行显示）
        preview.setSurfaceProvider(mCameraView.getSurfaceProvider());
        //拍照类，用于之后执行拍照的命令
        imageCapture = new ImageCapture.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetRotation(rotation)
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .build();
        //解绑之前的用例
        cameraProvider.unbindAll();
        //绑定摄像头
        cameraProvider.bindToLifecycle((activity), cameraSelector, preview, imageCapture);
    }

    //拍照
    private void takePic() {
        // Works only after bindPreview has created imageCapture, which needs intruder capture on
        // and a front camera present.
        if (imageCapture == null) {
            return;
        }
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/.AlrotixEncryptDoNotDeletegg/intruintopic/";
        // The file name is the current millisecond time with no extension, so two shots in the
        // same millisecond would share a name.
        String filename = String.valueOf(System.currentTimeMillis());
        // 生成文件保存的文件对象
        File file = new File(path, filename);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();// 创建文件夹
        }
        //设置拍摄成功的保存路径
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(file).build();
        //拍摄照片
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(mContext),
                new ImageCapture.OnImageSavedCallback() {
                    //成功后调用
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                    }

                    //异常调用
                    public void onError(@NonNull ImageCaptureException error) {
                    }
                });
    }

}
