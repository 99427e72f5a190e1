/*
 * Runs a full-screen CameraX screen that takes photos and videos and moves each capture into the
 * app's vault tables and files. Setup runs onCreate → initView → a posted startCamera →
 * bindPreview, which creates the preview, still-capture and recorder use cases and binds them to
 * the activity lifecycle. The camera, use-case and rotation fields set there are read by every
 * gesture and button handler afterwards. A finished photo (takePhoto) or recording (the Finalize
 * event in takeVideo) lands in the external cache directory. importOneImage or importOneVideo then
 * writes the vault file, folder row and file row, deletes the cache copy and appends the record to
 * sourceImageList, which drives the thumbnail and the preview screen. Every table used is chosen
 * by Constants.isCamouflagePassword.
 */
package com.alrotix.fileencryptgg.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.common.util.concurrent.ListenableFuture;
import com.hjq.toast.Toaster;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.alrotix.fileencrypt.CompressUtil;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DataHolder;
import com.alrotix.fileencryptgg.BLL.DatabaseContext;
import com.alrotix.fileencryptgg.BLL.FileType;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.databinding.ActivityCameraBinding;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.listener.OnItemRecyclerClickListener;
import com.alrotix.fileencryptgg.model.BodyEntity;
import com.alrotix.fileencryptgg.model.CenterCropRoundCornerTransform;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.UpdateCameraEvent;
import com.alrotix.fileencryptgg.model.UpdateFolderEvent;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.ActivityUtil;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.tools.FileUtils;
import com.alrotix.fileencryptgg.tools.ImageUtil;
import com.alrotix.fileencryptgg.view.centerselectiontablayout.BaseItemEntity;
import com.alrotix.fileencryptgg.view.centerselectiontablayout.CenterSelectionTabLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相机拍摄界面，支持拍照与录像
 */

public class CameraActivity extends RxAppCompatActivity {
    // 相机实例
    private Camera camera;
    // 预览实例
    private Preview preview;
    // 拍照的实例
    private ImageCapture imageCapture;

    /**
     * Tracks whether the active recording has been paused by the thumbnail button; the
     * VideoRecordEvent.Start handler resets it to false for each new recording.
     */
    private boolean isPause;
    /**
     * Handle of the recording in progress: set from takeVideo's start call, used for pause and
     * resume by the thumbnail button, and nulled after stop.
     */
    private Recording activeRecording;
    /**
     * Read from the isTake intent extra; together with isTry it decides in onCreate whether the
     * global lock flags are touched.
     */
    private boolean isTakePhoto;
    // 录像的实例
    private VideoCapture<Recorder> videoCapture;

    /**
     * Single background thread shared by the ImageCapture IO step and the Recorder; created in
     * onCreate and shut down in onDestroy.
     */
    private ExecutorService cameraExecutor;
    // 是否开启前置摄像头
    private boolean isFront = false;
    /**
     * Try mode, read from the TRY_STR extra: the shutter does nothing, a tip overlay is shown, and
     * the thumbnail long press returns RESULT_OK to the caller instead of opening the vault.
     */
    private boolean isTry;
    /**
     * Intent extra key for try mode; callers put a boolean under it.
     */
    public static String TRY_STR = "ISTRY";

    /**
     * Intent extra key whose boolean value ends up in isTakePhoto.
     */
    public static String isTake = "isTake";
    private ActivityCameraBinding binding;
    /**
     * Screen size taken once in onCreate; saveImage uses it as the sampling bound when decoding.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Size given to the preview view in initView (screen width by width×16/9); bindPreview
     * requests twice these values as target resolution.
     */
    private int cameraWidth;
    private int cameraHeight;
    /**
     * Pending two-second long-press timer on the thumbnail; disposed and nulled on finger-up so an
     * early release cancels it.
     */
    private Disposable mDisposable;
    /**
     * Latest touch point on the thumbnail, refreshed on every touch event so the timer callback
     * sees where the finger is after two seconds.
     */
    private int x;
    private int y;
    /**
     * Touch-down point on the thumbnail that the timer compares x and y against.
     */
    private int mDownX;
    private int mDownY;
    /**
     * Vault root path, assigned at the start of importOneImage and importOneVideo, so it stays
     * null until the first capture is imported; onUpdateFile builds video paths from it.
     */
    private String mPath;
    /**
     * Records of captures made in this session, in capture order; the last element feeds the
     * thumbnail and the whole list goes to the preview screen. Created in initView.
     */
    private ArrayList<EncryptFileInfo> sourceImageList;
    /**
     * Set by getServerUri from HttpServer.getInstance.
     */
    private HttpServer httpServer;
    /**
     * Adapter for the three zoom shortcut buttons; its labels and selection are rewritten by the
     * zoom-state observer in bindPreview.
     */
    private RatioAdapter ratioAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen window flag hides the status bar; onStart adds immersive hiding of the
        // navigation bar on top.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivityCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
       
        mScreenWidth = AppUtils.getScreenWidth(this);
        mScreenHeight = AppUtils.getScreenHeight(this);
        // Both extras default to false, so a plain launch is a normal camera session.
        isTry = getIntent().getBooleanExtra(TRY_STR, false);
        isTakePhoto = getIntent().getBooleanExtra(isTake, false);
        // Only a normal launch, neither try nor take mode, changes the global flags: it clears
        // LockPswStateMng's IS_CAN_OPEN and Constants.IS_CACULATE_OPEN and sets
        // Constants.IS_CAMERA_OPEN.
        if (!isTry && !isTakePhoto) {
            LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
            Constants.IS_CACULATE_OPEN = false;
            Constants.IS_CAMERA_OPEN = true;
        }
        // The activity joins the camouflage list or the normal list depending on the flag;
        // onDestroy reads the same flag to remove it, so the flag is expected to keep its value
        // for the activity's lifetime.
        if (Constants.isCamouflagePassword) {
            ActivityUtil.addCamouflageActivity(this);
        } else {
            ActivityUtil.addActivity(this);
        }
        // Opened from its launcher alias the camera is the first screen, and no other one has
        // opened the vault database its captures are written to.
        SdCardDBHelper.initDatabase(new DatabaseContext(this));
        // Without camera access initView is skipped entirely, so views, listeners, sourceImageList
        // and the orientation listener stay unset, and the dialog only lets the user leave or open
        // app settings.
        if (!AppUtils.isCameraCanUse(this)) {
            showOpenCamera(getString(R.string.camerapermission));
        } else {
            initView();
        }
        // Created after initView yet still in time: initView only posts startCamera to the preview
        // view, and that runnable runs after onCreate returns, so bindPreview already sees this
        // executor.
        cameraExecutor = Executors.newSingleThreadExecutor();
        // Registration lets onUpdateFile receive UpdateCameraEvent on the main thread; onDestroy
        // unregisters behind the same isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must mirror the list chosen in onCreate.
        if (Constants.isCamouflagePassword) {
            ActivityUtil.removeCamouflageActivity(this);
        } else {
            ActivityUtil.removeActivity(this);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The listener is null when the permission dialog path skipped initView, hence the check.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        // Stops the executor from taking new tasks; already queued work is left to finish.
        cameraExecutor.shutdown();
    }


    /**
     * Redraws the thumbnail from the newest entry of sourceImageList whenever an UpdateCameraEvent
     * is posted; an empty list falls back to the back_black placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFile(UpdateCameraEvent event) {
        if (!sourceImageList.isEmpty()) {
            // Videos are loaded from their vault file path built from mPath and encrypt_name,
            // while images pass the EncryptFileInfo record itself to Glide as the model; both get
            // a centre crop with 5dp rounded corners.
            if (sourceImageList.get(sourceImageList.size() - 1).filetype == FileType.TYPE_VIDEO) {
                GlideApp.with(this)
                        .load(mPath + "/file/" + sourceImageList.get(sourceImageList.size() - 1).encrypt_name)
                        .apply(new RequestOptions().transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(this, 5))))
                        .into(binding.imagePhoto);
            } else {
                GlideApp.with(this)
                        .load(sourceImageList.get(sourceImageList.size() - 1))
                        .apply(new RequestOptions().transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(this, 5))))
                        .into(binding.imagePhoto);
            }
        } else {
            binding.imagePhoto.setImageResource(R.drawable.back_black);
        }
    }


    /**
     * Wires all UI behaviour: mode picker, orientation tracking, zoom buttons and pinch,
     * tap-to-focus and swipe, thumbnail gestures, flash, shutter and lens switch. Binding the
     * camera is deferred through cameraView.post, after the preview view has been sized.
     */
    private void initView() {
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.takePhoto));
        data.add(getString(R.string.video));
        List<BaseItemEntity> dataList = new ArrayList<>();
        for (String temp : data) {
            BodyEntity entity = new BodyEntity(temp, temp);
            dataList.add(entity);
        }
        // Picker position 0 is photo mode and 1 is video mode, matching the order the two labels
        // were added; swipes on the preview call selectPostion with the same indices.
        binding.scrollPickerView.setData(dataList).setSelectedPosition(0).setOnItemSelectListener(new CenterSelectionTabLayout.onItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                if (position == 0) {
                    togglePhoto();
                } else {
                    toggleVideo();
                }
            }
        }).create();

        // Rotates the controls and retargets capture rotation only when the device enters a
        // different bucket from getRotationAngle, not on every sensor tick.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int newPortrait = getRotationAngle(orientation);
                if (currentPortrait != newPortrait) {
                    currentPortrait = newPortrait;
                    // rotation is the on-screen icon angle, while currentRotation takes the values
                    // 0–3 that line up with Surface.ROTATION_0, _90, _180 and _270 for CameraX.
                    // Example: sensor 265 → ORIENTATION_LEFT → icons turn to 90 degrees and the
                    // use cases get 1.
                    int rotation = 0;
                    if (currentPortrait == ORIENTATION_PORTRAIT) {
                        rotation = 0;
                        currentRotation = 0;
                    } else if (currentPortrait == ORIENTATION_LEFT) {
                        rotation = 90;
                        currentRotation = 1;
                    } else if (currentPortrait == ORIENTATION_RIGHT) {
                        rotation = -90;
                        currentRotation = 3;
                    } else if (currentPortrait == ORIENTATION_PORTRAIT_OTHER) {
                        rotation = 180;
                        currentRotation = 2;
                    }
                    // Each use case is null-checked because the sensor can report before
                    // bindPreview has created them; bindPreview also builds them with
                    // currentRotation, so a lens switch keeps the current angle.
                    if (preview != null) {
                        preview.setTargetRotation(currentRotation);
                    }
                    if (imageCapture != null) {
                        imageCapture.setTargetRotation(currentRotation);
                    }
                    if (videoCapture != null) {
                        videoCapture.setTargetRotation(currentRotation);
                    }
                    binding.btnLight.animate().rotation(rotation).setDuration(300).start();
                    binding.imagePhoto.animate().rotation(rotation).setDuration(300).start();
                    binding.imageSwitch.animate().rotation(rotation).setDuration(300).start();
                    // Passes the angle to the adapter and notifies the three zoom items with the
                    // "rotation" payload, which its payload bind turns into a 300 ms rotate
                    // animation.
                    if (ratioAdapter != null) {
                        ratioAdapter.setRotation(rotation);
                        ratioAdapter.notifyItemRangeChanged(0, 3, "rotation");
                    }
                }
            }
        };
        // On devices without an orientation sensor the listener stays disabled, and every control
        // keeps its portrait angle and rotation 0.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        sourceImageList = new ArrayList<>();
        // Try mode shows an overlay view and a tip text over the screen.
        if (isTry) {
            binding.view.setVisibility(View.VISIBLE);
            binding.textTip.setVisibility(View.VISIBLE);
        }
        // Three columns give each zoom button its own cell in a single row.
        binding.recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        ratioAdapter = new RatioAdapter(this);
        // Positions map to fixed zoom ratios 1x, 2x and 5x. The adapter has already restyled its
        // selection before this runs, and the zoom-state observer restyles it again from the ratio
        // the camera then reports.
        ratioAdapter.setOnItemRecyclerClickListener(new OnItemRecyclerClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        camera.getCameraControl().setZoomRatio(1.0f);
                        break;
                    case 1:
                        camera.getCameraControl().setZoomRatio(2.0f);
                        break;
                    case 2:
                        camera.getCameraControl().setZoomRatio(5.0f);
                        break;
                }
            }
        });
        binding.recyclerview.setAdapter(ratioAdapter);
        // Closing the camera only finishes the activity; captures already imported stay in the
        // vault.
        binding.imageClosed.setOnClickListener(v -> finish());
        // Pinch zoom multiplies the current ratio by the gesture's scale factor and clamps it
        // between 1.0 and the camera's maximum. Example: ratio 2.0, scale 1.25, max 8 → 2.5; ratio
        // 7.5, scale 1.2 → 9.0, clamped to 8. Ratios below 1.0 cannot be reached by pinching.
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // getValue can be null before the camera publishes its first zoom state, in which
                // case the gesture step is ignored.
                ZoomState zoomState = camera.getCameraInfo().getZoomState().getValue();
                if (zoomState != null) {
                    float finalZoomRatio = Math.max(1.0f, Math.min(zoomState.getZoomRatio() * scale, zoomState.getMaxZoomRatio()));
                    camera.getCameraControl().setZoomRatio(finalZoomRatio);
                }
                return true;
            }
        });
        // 相机预览的点击
        binding.cameraView.post(() -> {
            // Every event goes to the scale detector first, so pinching works alongside the tap
            // and swipe logic below. Returning true on ACTION_DOWN keeps the rest of the gesture
            // coming to this listener.
            binding.cameraView.setOnTouchListener((v, event) -> {
                scaleGestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();//控件内左上角为坐标0,0
                        float endY = event.getY();
                        long endTime = System.currentTimeMillis();
                        long timeDiff = endTime - startTime;
                        float deltaX = endX - startX;//左负右正
                        float deltaY = endY - startY;//上负下正
                        // A tap is a release within 10 px of the down point on both axes and under
                        // 200 ms. Example: down at (300,500), up at (306,497) after 120 ms → tap,
                        // so focus and metering start at that point.
                        if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10 && timeDiff < 200) {
                            if (camera != null) {
                                // 调节相机光线和聚焦（即点击屏幕的某一处，保证该处光线和聚焦都比较好，拍照好看）
                                FocusMeteringAction action = new FocusMeteringAction.Builder(
                                        binding.cameraView.getMeteringPointFactory().createPoint(event.getX(), event.getY())
                                ).build();
                                showTabViw((int) event.getX(), (int) event.getY());
                                camera.getCameraControl().startFocusAndMetering(action);
                            }
                        } else {
                            // Anything else counts as a swipe only if it is mainly horizontal and
                            // longer than 100 px. A right swipe (deltaX > 0) selects photo mode
                            // and a left swipe selects video mode, and the picker moves to match.
                            // Example: deltaX −180, deltaY 40 → video mode.
                            if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 100) {
                                if (deltaX > 0) {
                                    togglePhoto();
                                    binding.scrollPickerView.selectPostion(0);
                                } else {
                                    toggleVideo();
                                    binding.scrollPickerView.selectPostion(1);
                                }
                            }
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            });
            // Sizes the preview to full screen width and a 16:9 height, e.g. width 1080 →
            // (int)(1080×16/9) = 1920, and stores both as cameraWidth and cameraHeight before
            // startCamera reads them.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.cameraView.getLayoutParams();
            layoutParams.width = AppUtils.getScreenWidth(this);
            cameraWidth = layoutParams.width;
            layoutParams.height = (int) (AppUtils.getScreenWidth(this) * 16 / 9f);
            cameraHeight = layoutParams.height;
            binding.cameraView.setLayoutParams(layoutParams);
            startCamera();
        });

        // 长按缩略图2秒进入主界面
        binding.imagePhoto.setOnTouchListener((v, event) -> {
            x = (int) event.getX();
            y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = x;
                    mDownY = y;
                    // Starts a two-second timer observed on the main thread. If the finger is
                    // still within 100 px of its down point on both axes, the phone vibrates for
                    // 100 ms and the screen is left. Example: down at (40,40), finger now at
                    // (90,60) → distances 50 and 20 → it fires.
                    mDisposable = Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    float disX = Math.abs(x - mDownX);
                                    float disY = Math.abs(y - mDownY);
                                    if (disX <= 100 && disY <= 100) {
                                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                        vibrator.vibrate(100);
                                        // Try mode only reports RESULT_OK to the caller.
                                        // Otherwise, with the openLock preference on, LockActivity
                                        // opens with type 1, else RealMainActivity opens directly;
                                        // the camera screen finishes in both cases.
                                        if (isTry) {
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Intent intent;
                                            if (AppUtils.getBooleanSP(CameraActivity.this, SPKey.openLock, false)) {
                                                intent = new Intent(CameraActivity.this, LockActivity.class);
                                                intent.putExtra("type", 1);
                                            } else {
                                                intent = new Intent(CameraActivity.this, RealMainActivity.class);
                                            }
                                            startActivity(intent);
                                            CameraActivity.this.finish();
                                        }
                                    }
                                }
                            });
                    break;
                // Lifting the finger before two seconds have passed disposes the timer, so nothing
                // happens.
                case MotionEvent.ACTION_UP:
                    if (mDisposable != null) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    break;
            }
            // Returning false lets the view's own click handling run, so a short tap still reaches
            // the thumbnail's OnClickListener.
            return false;
        });
        // 闪光灯
        ImageView imageLight = findViewById(R.id.btn_light);

        // Each press moves the flash mode one step around OFF → AUTO → ON → OFF and swaps the icon
        // to match; it relies on imageCapture having been created by bindPreview.
        imageLight.setOnClickListener(v -> {
            // 开关闪关灯
            switch (imageCapture.getFlashMode()) {
                case ImageCapture.FLASH_MODE_OFF:
                    imageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                    imageLight.setImageResource(R.drawable.light_auto);

                    break;
                case ImageCapture.FLASH_MODE_ON:
                    imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                    imageLight.setImageResource(R.drawable.light_closed);

                    break;
                case ImageCapture.FLASH_MODE_AUTO:
                    imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                    imageLight.setImageResource(R.drawable.light_open);

                    break;
            }
        });
        // One button with two roles. During a recording it toggles pause and resume, with isPause
        // tracking which call comes next. Otherwise it opens PreViewActivity on this session's
        // captures, handed over through DataHolder under "previewInfos", and does nothing while
        // there are none yet.
        binding.imagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    if (!isPause) {
                        isPause = true;
                        activeRecording.pause();
                    } else {
                        isPause = false;
                        activeRecording.resume();
                    }
                } else {
                    if(!sourceImageList.isEmpty()) {
                        DataHolder.getInstance().save("previewInfos", sourceImageList);
                        Intent intent = new Intent(CameraActivity.this, PreViewActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // The shutter is inert in try mode; otherwise TAKE_TYPE, set by the picker or a swipe,
        // chooses between a still capture and starting or stopping a recording.
        binding.takePhotoButton.setOnClickListener(v -> {
            if (!isTry) {
                if (TAKE_TYPE == TAKE_PHOTO) {
                    takePhoto();
                } else if (TAKE_TYPE == TAKE_VIDEO) {
                    // 拍摄视频
                    takeVideo();
                }
            }
        });
        // 切换摄像头
        findViewById(R.id.image_switch).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // While recording, the lens-switch button, which the Start event gives the shutter
                // icon, takes a still photo instead, so the lens cannot change mid-recording.
                // Otherwise it flips isFront and rebinds through startCamera, and the flash button
                // is hidden for the front lens.
                if (isRecording) {
                    takePhoto();
                } else {
                    isFront = !isFront;
                    binding.cameraView.post(() -> startCamera());
                    if (isFront) {
                        imageLight.setVisibility(View.GONE);
                    } else {
                        imageLight.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private OrientationEventListener orientationEventListener;

    /**
     * Values for TAKE_TYPE; photo mode is the default at launch.
     */
    private final int TAKE_PHOTO = 0;
    private final int TAKE_VIDEO = 1;
    private int TAKE_TYPE = TAKE_PHOTO;
    /**
     * Orientation buckets returned by getRotationAngle; currentPortrait holds the last one applied
     * and currentRotation its CameraX rotation value 0–3.
     */
    private final int ORIENTATION_PORTRAIT = 0;
    private final int ORIENTATION_LEFT = 1;
    private final int ORIENTATION_RIGHT = 2;
    private final int ORIENTATION_PORTRAIT_OTHER = 3;
    private int currentPortrait = ORIENTATION_PORTRAIT;
    private int currentRotation = 0;

    /**
     * Maps the sensor's 0–359 degrees to a bucket with dead zones: 340–20 portrait, 70–110 RIGHT,
     * 150–210 upside down, 250–290 LEFT. Gaps and ORIENTATION_UNKNOWN, reported when the device
     * lies flat, keep the current bucket, so the UI does not flicker near a boundary. Example:
     * from portrait, 45 still returns portrait and 75 returns ORIENTATION_RIGHT.
     */
    private int getRotationAngle(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return currentPortrait;
        } else if (orientation >= 70 && orientation <= 110) {
            return ORIENTATION_RIGHT;
        } else if (orientation >= 250 && orientation <= 290) {
            return ORIENTATION_LEFT;
        } else if ((orientation >= 340 && orientation <= 360) || (orientation >= 0 && orientation <= 20)) {
            return ORIENTATION_PORTRAIT;
        } else if (orientation >= 150 && orientation <= 210) {
            return ORIENTATION_PORTRAIT_OTHER;
        } else {
            return currentPortrait;
        }
    }

    /**
     * Captures a JPEG into the external cache directory under a millisecond timestamp name. On
     * success the main-thread callback hands the path to importOneImage; on failure the exception
     * text is toasted. requireNonNull throws if external cache storage is unavailable.
     */
    private void takePhoto() {
        String path = Objects.requireNonNull(this.getExternalCacheDir()).getPath();
        String name = System.currentTimeMillis() + ".jpg";
        File file = new File(path, name);
        // Creates the cache directory if it is missing, since ImageCapture writes straight to the
        // file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                importOneImage(file.getAbsolutePath());
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                Toaster.show(exception.toString());
            }
        });

        // 拍照时闪一下白屏
        binding.main.postDelayed(() -> {
            binding.main.setForeground(new ColorDrawable(Color.WHITE));
            binding.main.postDelayed(() -> binding.main.setForeground(null), 50);
        }, 100);
    }

    /**
     * 保存图片并且裁剪
     */
    private void saveImage(final String path) {
        // Decodes the file sampled toward screen size, rotates it by the degree
        // ImageUtil.getBitmapDegree reports when non-zero, crops it with bitmapClip to the preview
        // view's measured height and width, and writes it back over the same path. The subscriber
        // ignores every result and error, and the chain is cut off when the activity is destroyed.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Bitmap b;
                int bitmapDegree = ImageUtil.getBitmapDegree(path);
                b = ImageUtil.decodeSampledBitmapFromPath(path, mScreenWidth, mScreenHeight);
                if (bitmapDegree != 0) {
                    b = ImageUtil.rotateBitmap(bitmapDegree, b); // 旋转角度
                }
                b = ImageUtil.bitmapClip(b, binding.cameraView.getMeasuredHeight(), binding.cameraView.getMeasuredWidth());
                ImageUtil.saveBitmap(b, path);
                e.onNext(path);
                e.onComplete();
            }
        })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @SuppressLint("RestrictedApi")
    private void startCamera() {
        // Fetches the process-wide camera provider asynchronously; the listener runs on the main
        // thread and binds the front or back lens according to isFront. If that lens is absent or
        // the provider cannot be obtained, nothing is bound or rebound.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                CameraSelector cameraSelector;
                if (isFront) {
                    cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
                } else {
                    cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
                }
                if (cameraProvider.hasCamera(cameraSelector)) {
                    bindPreview(cameraProvider, cameraSelector);
                }
            } catch (ExecutionException | InterruptedException | CameraInfoUnavailableException e) {
                // No errors need to be handled for this Future.
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Returns the CameraX aspect-ratio constant closest to the given size by comparing long side
     * over short side with 4:3 and 16:9; ties go to 4:3. Example: 1080×2400 → 2.22, which is 0.44
     * from 16:9 versus 0.89 from 4:3 → RATIO_16_9.
     */
    private int aspectRatio(int width, int height) {
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - 4.0 / 3.0) <= Math.abs(previewRatio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    @SuppressLint("RestrictedApi")
    void bindPreview(ProcessCameraProvider cameraProvider, CameraSelector cameraSelector) {
        DisplayMetrics metrics = new DisplayMetrics();
        binding.cameraView.getDisplay().getRealMetrics(metrics);
        int screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels);
        int rotation = binding.cameraView.getDisplay().getRotation();
        // Target resolution is twice the preview view's size, e.g. 1080×1920 → 2160×3840; CameraX
        // picks the closest size the lens supports.
        preview = new Preview.Builder()
                .setTargetRotation(currentRotation)
                .setTargetResolution(new Size(cameraWidth * 2, cameraHeight * 2))
                .build();
        preview.setSurfaceProvider(binding.cameraView.getSurfaceProvider());
        // Still capture favours quality over latency, writes its file on cameraExecutor and starts
        // with the flash off on every rebind.
        imageCapture = new ImageCapture.Builder()
                .setIoExecutor(cameraExecutor)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetRotation(currentRotation)
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .setTargetResolution(new Size(cameraWidth * 2, cameraHeight * 2))
                .build();

        // The recorder asks for the highest available quality and runs its work on the same
        // single-thread executor.
        videoCapture = VideoCapture.withOutput(new Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.HIGHEST))
                .setExecutor(cameraExecutor)
                .build());
        videoCapture.setTargetRotation(currentRotation);

        // Unbinding first makes a lens switch replace the old binding rather than add to it.
        cameraProvider.unbindAll();
        camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, videoCapture);
        // Keeps the zoom buttons in step with the real ratio, including pinch changes. The slot
        // for the range the ratio falls in (below 2, below 5, 5 and above) shows the live value
        // and is selected, and the other two show their fixed labels. Example: ratio 3.46 → slot 1
        // shows "3.5" selected, slots 0 and 2 show "1" and "5".
        camera.getCameraInfo().getZoomState().observe(this, zoomState -> {
            float mn = zoomState.getMinZoomRatio();
            float mx = zoomState.getMaxZoomRatio();
            float ze = zoomState.getZoomRatio();
            String formatted = formatRounded(ze);
            if (ze < 2.0f) {
                ratioAdapter.list.get(0).ratioDefault = formatted;
                ratioAdapter.list.get(1).ratioDefault = "2";
                ratioAdapter.list.get(2).ratioDefault = "5";
                ratioAdapter.setSelectPos(0);
            } else if (ze < 5.0f) {
                ratioAdapter.list.get(0).ratioDefault = "1";
                ratioAdapter.list.get(1).ratioDefault = formatted;
                ratioAdapter.list.get(2).ratioDefault = "5";
                ratioAdapter.setSelectPos(1);
            } else {
                ratioAdapter.list.get(0).ratioDefault = "1";
                ratioAdapter.list.get(1).ratioDefault = "2";
                ratioAdapter.list.get(2).ratioDefault = formatted;
                ratioAdapter.setSelectPos(2);
            }
        });
    }

    /**
     * Rounds to one decimal and drops a trailing ".0". Example: 2.04 → round(20.4)=20 → 2.0 → "2";
     * 1.37 → round(13.7)=14 → 1.4 → "1.4". String.format uses the default locale, so the separator
     * may be a comma.
     */
    public String formatRounded(float value) {
        float rounded = Math.round(value * 10.0f) / 10.0f;
        if (rounded == (int) rounded) {
            return String.valueOf((int) rounded);
        } else {
            return String.format("%.1f", rounded);
        }
    }

    /**
     * Switching mode only changes the shutter icon and TAKE_TYPE; a recording already running
     * keeps going.
     */
    public void togglePhoto() {
        binding.takePhotoButton.setImageResource(R.drawable.bd_ocr_take_photo_selector);
        TAKE_TYPE = TAKE_PHOTO;
    }

    public void toggleVideo() {
        binding.takePhotoButton.setImageResource(R.drawable.videostart);
        TAKE_TYPE = TAKE_VIDEO;
    }

    /**
     * Down time and position of the current touch on the preview, compared at ACTION_UP to tell
     * taps from swipes.
     */
    long startTime;
    float startX;
    float startY;

    /**
     * Plays the focus-ring animation at the tapped point and a click sound on the preview view.
     */
    private void showTabViw(int x, int y) {
        binding.camerafoucsview.startAnimator(x, y);
        binding.cameraView.playSoundEffect(SoundEffectConstants.CLICK);
    }

    /**
     * True from the moment start returns in takeVideo until the user stops it; read by the
     * thumbnail, the switch button, the Status events and the image import.
     */
    private boolean isRecording = false;

    /**
     * Shutter handler in video mode, toggling between start and stop. Stopping restores the normal
     * controls at once; the file itself is imported later, when the recorder delivers its Finalize
     * event.
     */
    private void takeVideo() {
        if (videoCapture == null) {
            return;
        }

        // Stop path: the recording is stopped and dropped, the mode controls return, the thumbnail
        // shows the placeholder until the import redraws it, and the timer text is hidden.
        if (isRecording) {
            if (activeRecording != null) {
                activeRecording.stop();
                activeRecording = null;
            }
            binding.groupFun.setVisibility(View.VISIBLE);
            binding.takePhotoButton.setImageResource(R.drawable.videostart);
            binding.imagePhoto.setImageResource(R.drawable.back_black);
            binding.imageSwitch.setImageResource(R.drawable.switchcamera);
            binding.textDua.setVisibility(View.GONE);
            isRecording = false;
            return;
        }

        // 录像输出到缓存目录中的文件
        String path = Objects.requireNonNull(this.getExternalCacheDir()).getPath();
        String name = System.currentTimeMillis() + ".mp4";
        File file = new File(path, name);
        MediaStoreOutputOptions mediaStoreOutput = new MediaStoreOutputOptions.Builder(this.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI).build();
        // 检查录音权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        FileOutputOptions newfileOutputOptions = new FileOutputOptions.Builder(file).build();
        // Records to the cache file with audio; events arrive on the main executor. Start switches
        // the controls to recording mode (thumbnail becomes pause, switch becomes shutter), Pause
        // shows the resume icon, Finalize imports the file into the vault, and Status updates the
        // timer.
        activeRecording = videoCapture.getOutput()
                .prepareRecording(this, newfileOutputOptions)
                .withAudioEnabled()
                .start(ContextCompat.getMainExecutor(this), new androidx.core.util.Consumer<VideoRecordEvent>() {
                    @Override
                    public void accept(VideoRecordEvent videoRecordEvent) {
                        if (videoRecordEvent instanceof VideoRecordEvent.Start) {
                            runOnUiThread(() -> {
                                isPause = false;
                                binding.groupFun.setVisibility(View.GONE);
                                binding.takePhotoButton.setImageResource(R.drawable.videostop);
                                binding.imagePhoto.setImageResource(R.drawable.videopause);
                                binding.imageSwitch.setImageResource(R.drawable.bd_ocr_take_photo_selector);
                            });
                        } else if (videoRecordEvent instanceof VideoRecordEvent.Pause) {
                            runOnUiThread(() -> {
                                binding.imagePhoto.setImageResource(R.drawable.videostart);

                            });
                        } else if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {
                            runOnUiThread(() -> {
                                importOneVideo(file.getAbsolutePath());
                            });
                        } else if (videoRecordEvent instanceof VideoRecordEvent.Status) {
                            runOnUiThread(() -> {
                                VideoRecordEvent.Status statusEvent = (VideoRecordEvent.Status) videoRecordEvent;
                                // The recorded duration goes from nanoseconds to milliseconds here
                                // and to whole seconds below. Example: 75,400,000,000 ns → 75,400
                                // ms → 75 s → "00:01:15".
                                long recordingDuration = statusEvent.getRecordingStats().getRecordedDurationNanos() / 1000000;
                                long numBytesRecorded = statusEvent.getRecordingStats().getNumBytesRecorded();
                                String duTime = formatVideoDuration(recordingDuration / 1000);
                                // Status events that arrive after the user stopped, with
                                // isRecording false, hide the timer instead of updating it.
                                if (isRecording) {
                                    binding.textDua.setVisibility(View.VISIBLE);
                                    binding.textDua.setText(duTime);
                                } else {
                                    binding.textDua.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
        // Set right after start returns and before the Start event arrives, so a second shutter
        // press in between already takes the stop path.
        isRecording = true;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, each zero-padded to two digits.
     * Example: 3725 → 1 h, 2 min, 5 s → "01:02:05". Hours are not capped, so 360000 → "100:00:00".
     */
    public String formatVideoDuration(long totalSeconds) {
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // 使用 String.format 进行格式化
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Non-cancelable dialog shown when the camera can't be used. Both buttons finish the activity,
     * and the positive one also opens this app's system settings page.
     */
    private void showOpenCamera(String content) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.permissiondeniedtips))
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.goopen), new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        CameraActivity.this.finish();
                        startAppSettings(CameraActivity.this);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * NEW_TASK is set because the given context need not be an activity; the package: URI selects
     * this app's details page.
     */
    private void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Re-applies immersive sticky full screen each time the activity becomes visible, hiding
     * status and navigation bars; a swipe shows them briefly and they hide again.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onStart() {
        super.onStart();
        Window decorView = getWindow();
        decorView.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    /**
     * onResume and onPause only call through to the superclass.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onResume() {
        super.onResume();
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Guards initialize so the security provider is added at most once per activity instance.
     */
    private boolean initialized = false;

    /**
     * On first call adds the provider registered under the name "BC" to the JCA provider list;
     * later calls return at once.
     */
    private void initialize() {
        if (initialized) {
            return;
        }
        Security.addProvider(Security.getProvider("BC"));
        initialized = true;
    }

    public final String ALGORITHM = "AES/ECB/PKCS7Padding";

    /**
     * Builds an address on the local HttpServer for the file at imgFilePath: the server's base
     * address plus "/?path=" and the URL-encoded path. It returns null when the file does not
     * exist. Example: "/a b/x.jpg" becomes "%2Fa+b%2Fx.jpg" in the query.
     */
    private Uri getServerUri(String imgFilePath, int type) {
        initialize();
        // 取数据之前先判断该文件是否存在
        File encrytImgFile = new File(imgFilePath);
        if (!encrytImgFile.exists()) {
            return null;
        }
        httpServer = HttpServer.getInstance();
        String address = httpServer.getHttpAddr();
        String path = address + "/?path=" + URLEncoder.encode(imgFilePath);
        return Uri.parse(path);
    }

    /**
     * Moves a captured photo into the vault folder named by the takephotofolder string. It ensures
     * the folder row exists, writes the encrypted file (optionally after recompressing at quality
     * 80), inserts the file row, bumps the folder count, deletes the cache original and emits the
     * record. The subscriber toasts, appends it to sourceImageList, redraws the thumbnail unless
     * recording, and posts UpdateFolderEvent.
     */
    private void importOneImage(String filePath) {
        mPath = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";
        Observable.create(new ObservableOnSubscribe<EncryptFileInfo>() {
            @Override
            public void subscribe(ObservableEmitter<EncryptFileInfo> emitter) throws Exception {
                String folderName = getString(R.string.takephotofolder);
                // The folder key is the MD5 of the localized folder name plus "0", the filetype
                // stored for this folder; importOneVideo uses the same scheme with "1", so the key
                // depends on the current app language.
                String folderMd5 = AppUtils.md5(folderName + "0", "utf-8");
                Cursor cursor = null;
                // Camouflage mode reads and writes FOLDER_MODEL_CAMOUFLAGE and
                // FILE_MODEL_CAMOUFLAGE, otherwise FOLDER_MODEL and FILE_MODEL.
                if (Constants.isCamouflagePassword) {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where md5 = '" + folderMd5 + "'", null);
                } else {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = '" + folderMd5 + "'", null);
                }
                int filecount = 0;
                try {
                    // Existing folder: its filecount is kept for the update below, and an
                    // isrecycle of 2 is switched back to 1. With several matching rows the last
                    // one's count is the one used.
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            int isrecycle = cursor.getInt(cursor.getColumnIndexOrThrow("isrecycle"));
                            filecount = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
                            if (isrecycle == 2) {
                                ContentValues values = new ContentValues();
                                values.put("isrecycle", 1);
                                if (Constants.isCamouflagePassword) {
                                    SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, "md5 = ?", new String[]{folderMd5});
                                } else {
                                    SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, "md5 = ?", new String[]{folderMd5});
                                }
                            }
                        }
                    } else {
                        // No folder yet: a new row with filecount 0 and isrecycle 1 is inserted,
                        // and counting starts from 0.
                        ContentValues values = new ContentValues();
                        values.put("create_time", System.currentTimeMillis() / 1000);
                        values.put("filename", getString(R.string.takephotofolder));
                        values.put("filetype", 0);
                        values.put("md5", folderMd5);
                        values.put("filecount", 0);
                        values.put("isrecycle", 1);
                        if (Constants.isCamouflagePassword) {
                            SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
                        } else {
                            SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
                        }
                        filecount = 0;
                    }
                    // Set only once the encrypted file and both rows are written; it decides
                    // whether the cache original may be deleted.
                    boolean stored = false;
                    // With the isCompress preference on, the photo is decoded and re-encoded at
                    // quality 80 into a temp file under the vault, which is then encrypted;
                    // otherwise the original JPEG is encrypted as it is.
                    if (AppUtils.getBooleanSP(CameraActivity.this, "isCompress", false)) {
                        File originFile = new File(filePath);
                        long modtime = originFile.lastModified();
                        String beforemd5 = FileUtils.base64Md5(filePath);
                        // 文件的导入时间，可以转化为日期格式化了
                        long inserttime = System.currentTimeMillis();
                        // A bounds-only decode reads the MIME type without allocating pixels;
                        // substring(6) strips the "image/" prefix, e.g. "image/jpeg" → "jpeg". A
                        // file it can't read gets the unknowphoto label.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        String mimeType = options.outMimeType;
                        String nowEndName = "";
                        if (TextUtils.isEmpty(mimeType)) {//不识别的图片和文件
                            nowEndName = getString(R.string.unknowphoto);
                        } else {
                            nowEndName = mimeType.substring(6, mimeType.length());
                        }
                        String name = originFile.getName();
                        // The stored name is the MD5 of the original name plus the import millis,
                        // with ".encrypt" appended, so two captures with the same cache name get
                        // different vault names; the same hash without the suffix becomes the
                        // record's md5.
                        String newname = AppUtils.md5(name + inserttime, "utf-8") + ".encrypt";
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(filePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Full decode for recompression; the stream is closed right after
                        // decoding.
                        Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // Encryption only runs when compressBitmap returns 1; any other result
                        // leaves the photo unstored, so it stays in the cache and nothing is
                        // emitted.
                        int compressbitmap = CompressUtil.compressBitmap(mBitmap, 80, mPath + "/file/temp.encrypt");
                        mBitmap.recycle();
                        boolean encrypt = false;
                        if (compressbitmap == 1) {
                            encrypt = Encrypt.getInstance().encrypt(AppUtils.md5(Encrypt.KEY, "utf-8"),
                                    mPath + "/file/temp.encrypt",
                                    mPath + "/file/" + newname, 0);
                        }
                        if (encrypt) {
                            // Size and hash are taken from the encrypted vault file, and the times
                            // are stored in seconds (millis / 1000).
                            float filesize = FileUtils.getFileSize(mPath + "/file/" + newname);
                            String cloudfilemd5 = FileUtils.base64Md5(mPath + "/file/" + newname);
                            EncryptFileInfo info = new EncryptFileInfo(modtime / 1000, inserttime / 1000, name, originFile.getName(),
                                    nowEndName, AppUtils.md5(name + inserttime, "utf-8"), folderMd5, folderName,
                                    originFile.getParent(), beforemd5, newname, false, cloudfilemd5, 0, filesize,
                                    1, false, 0, 0, 0L, 0);
                            insertdatafile(info, folderName);
                            ContentValues updatevalues = new ContentValues();
                            // The folder count becomes the value read earlier plus one.
                            updatevalues.put("filecount", filecount + 1);
                            if (Constants.isCamouflagePassword) {
                                SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", updatevalues, "md5 = ?", new String[]{folderMd5});
                            } else {
                                SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", updatevalues, "md5 = ?", new String[]{folderMd5});
                            }
                            stored = true;
                            emitter.onNext(info);
                        }
                        // The temp file is removed whether or not encryption succeeded.
                        FileUtils.removeFile(mPath + "/file/temp.encrypt");
                    } else {
                        File originFile = new File(filePath);
                        long modtime = originFile.lastModified();
                        String beforemd5 = FileUtils.base64Md5(filePath);
                        // 文件的导入时间，可以转化为日期格式化了
                        long inserttime = System.currentTimeMillis();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        String mimeType = options.outMimeType;
                        String nowEndName = "";
                        if (TextUtils.isEmpty(mimeType)) {//不识别的图片和文件
                            nowEndName = getString(R.string.unknowphoto);
                        } else {
                            nowEndName = mimeType.substring(6);
                        }
                        String name = originFile.getName();
                        String newName = AppUtils.md5(name + inserttime, "utf-8") + ".encrypt";
                        // Direct path: the cache JPEG is encrypted into the vault file with the
                        // MD5 of Encrypt.KEY as key; a false result leaves stored false.
                        if (Encrypt.getInstance().encrypt(AppUtils.md5(Encrypt.KEY, "utf-8"), filePath,
                                mPath + "/file/" + newName, 0)) {

                            float filesize = FileUtils.getFileSize(mPath + "/file/" + newName);
                            String cloudfilemd5 = FileUtils.base64Md5(mPath + "/file/" + newName);
                            EncryptFileInfo info = new EncryptFileInfo(modtime / 1000, inserttime / 1000, name, originFile.getName(),
                                    nowEndName, AppUtils.md5(name + inserttime, "utf-8"), folderMd5, folderName,
                                    originFile.getParent(), beforemd5, newName, false, cloudfilemd5, 0, filesize,
                                    1, false, 0, 0, 0L, 0);

                            insertdatafile(info, folderName);
                            ContentValues updatevalues = new ContentValues();
                            updatevalues.put("filecount", filecount + 1);
                            if (Constants.isCamouflagePassword) {
                                SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", updatevalues, "md5 = ?", new String[]{folderMd5});
                            } else {
                                SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", updatevalues, "md5 = ?", new String[]{folderMd5});
                            }
                            stored = true;
                            emitter.onNext(info);
                        }
                    }
                    // The cache original is deleted only after a successful store, so a failed
                    // import leaves the photo in the cache directory.
                    if (stored) {
                        FileUtils.removeFile(filePath);
                    }
                    emitter.onComplete();
                } catch (Throwable throwable) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw throwable;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

        })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<EncryptFileInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EncryptFileInfo info) {
                        Toaster.show(String.format(getString(R.string.addSuccess), getString(R.string.takephotofolder)));
                        sourceImageList.add(info);
                        // The thumbnail is left alone during a recording, where it acts as the
                        // pause button; the UpdateFolderEvent tells listeners that folder contents
                        // changed.
                        if (!isRecording) {
                            GlideApp.with(CameraActivity.this)
                                    .load(info)
                                    .apply(new RequestOptions().transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(CameraActivity.this, 5))))
                                    .into(binding.imagePhoto);
                        }
                        EventBus.getDefault().post(new UpdateFolderEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.show(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Video counterpart of importOneImage, with the same folder-row handling for the localized
     * video folder (key suffix "1", filetype TYPE_VIDEO). The recording is copied into the vault
     * under its .encrypt name rather than passed through Encrypt, and its duration is recorded.
     * Errors end in an empty onError.
     */
    private void importOneVideo(String filePath) {
        mPath = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";
        Observable.create(new ObservableOnSubscribe<EncryptFileInfo>() {
            @Override
            public void subscribe(ObservableEmitter<EncryptFileInfo> emitter) throws Exception {
                String folderName = getString(R.string.video);
                String folderMd5 = AppUtils.md5(folderName + "1", "utf-8");
                Cursor cursor = null;
                if (Constants.isCamouflagePassword) {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where md5 = '" + folderMd5 + "'", null);
                } else {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = '" + folderMd5 + "'", null);
                }
                int filecount = 0;
                try {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            int isrecycle = cursor.getInt(cursor.getColumnIndexOrThrow("isrecycle"));
                            filecount = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
                            if (isrecycle == 2) {
                                ContentValues values = new ContentValues();
                                values.put("isrecycle", 1);
                                if (Constants.isCamouflagePassword) {
                                    SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, "md5 = ?", new String[]{folderMd5});
                                } else {
                                    SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, "md5 = ?", new String[]{folderMd5});
                                }
                            }
                        }
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("create_time", System.currentTimeMillis() / 1000);
                        values.put("filename", getString(R.string.video));
                        values.put("filetype", FileType.TYPE_VIDEO);
                        values.put("md5", folderMd5);
                        values.put("filecount", 0);
                        values.put("isrecycle", 1);
                        if (Constants.isCamouflagePassword) {
                            SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
                        } else {
                            SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
                        }
                        filecount = 0;
                    }
                    File originFile = new File(filePath);
                    long modtime = originFile.lastModified();
                    String beforemd5 = FileUtils.base64Md5(filePath);
                    // 文件的导入时间，可以转化为日期格式化了
                    long inserttime = System.currentTimeMillis();
                    // The extension is the text after the last dot, e.g. "1712.mp4" → "mp4"; a
                    // name with no dot or ending in one falls back to the unknowfiletype label.
                    String[] split = originFile.getName().split("\\.");
                    String nowEndName = "";
                    if (split.length > 1) {
                        nowEndName = split[split.length - 1];
                    }
                    if (TextUtils.isEmpty(nowEndName)) {//不识别的图片和文件
                        nowEndName = getString(R.string.unknowfiletype);
                    }
                    String name = originFile.getName();
                    String newName = AppUtils.md5(name + inserttime, "utf-8") + ".encrypt";
                    // Only a successful copy leads on to reading the duration, inserting the rows,
                    // deleting the cache recording and emitting.
                    if (FileUtils.copyFile(new File(filePath), new File(mPath + "/file/" + newName))) {
                        long videoDuration = getVideoDuration(filePath);
                        float filesize = FileUtils.getFileSize(mPath + "/file/" + newName);
                        String cloudfilemd5 = FileUtils.base64Md5(mPath + "/file/" + newName);
                        // videoDuration / 1000 stores the length in whole seconds; it is 0 when
                        // the metadata can't be read.
                        EncryptFileInfo info = new EncryptFileInfo(modtime / 1000, inserttime / 1000, name, originFile.getName(),
                                nowEndName, AppUtils.md5(name + inserttime, "utf-8"), folderMd5, folderName,
                                originFile.getParent(), beforemd5, newName, false, cloudfilemd5, FileType.TYPE_VIDEO, filesize,
                                1, false, 0, 0, (videoDuration / 1000), 1);

                        insertdatafile(info, folderName);
                        ContentValues updatevalues = new ContentValues();
                        updatevalues.put("filecount", filecount + 1);
                        if (Constants.isCamouflagePassword) {
                            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", updatevalues, "md5 = ?", new String[]{folderMd5});
                        } else {
                            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", updatevalues, "md5 = ?", new String[]{folderMd5});
                        }
                        FileUtils.removeFile(filePath);
                        emitter.onNext(info);
                    }
                    // Completion is signalled even when the copy failed, in which case nothing was
                    // emitted and the recording stays in the cache.
                    emitter.onComplete();
                } catch (Throwable throwable) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw throwable;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

        })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<EncryptFileInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EncryptFileInfo info) {
                        Toaster.show(String.format(getString(R.string.addSuccess), getString(R.string.video)));
                        // The thumbnail loads from the vault file path and the record is appended,
                        // so onUpdateFile later rebuilds the same path for this entry.
                        GlideApp.with(CameraActivity.this)
                                .load(mPath + "/file/" + info.encrypt_name)
                                .apply(new RequestOptions().transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(CameraActivity.this, 5))))
                                .into(binding.imagePhoto);
                        sourceImageList.add(info);
                        EventBus.getDefault().post(new UpdateFolderEvent());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 将加密文件信息写入文件表
     */
    private void insertdatafile(EncryptFileInfo info, String foldername) {
        // Copies record fields onto file-table columns: import_time goes into update_time, and the
        // isrecycle column receives info.iscloud. The row goes into the camouflage or the normal
        // file table according to the flag.
        ContentValues values = new ContentValues();
        values.put("create_time", info.create_time);
        values.put("update_time", info.import_time);
        values.put("videoDuration", info.videoDuration);
        values.put("filename", info.filename);
        values.put("original_filename", info.original_filename);
        values.put("originalfilemd5", info.originalfilemd5);
        values.put("filetype", info.filetype);
        values.put("minetype", info.minetype);
        values.put("md5", info.md5);
        values.put("foldermd5", info.foldermd5);
        values.put("foldername", foldername);
        values.put("original_path", info.original_path);
        values.put("encrypt_name", info.encrypt_name);
        values.put("cloudfilemd5", info.cloudfilemd5);
        values.put("filesize", info.filesize);
        values.put("encrypt", info.encrypt);
        values.put("isrecycle", info.iscloud);
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.insert("FILE_MODEL_CAMOUFLAGE", null, values);
        } else {
            SdCardDBHelper.SQLiteDb.insert("FILE_MODEL", null, values);
        }
    }
    /**
     * 返回视频文件时长，单位毫秒，读取失败时返回0
     */
    public long getVideoDuration(String videoPath) throws IOException {
        // Reads METADATA_KEY_DURATION in milliseconds. A missing key makes parseLong fail on null,
        // which is caught and printed, so unreadable files yield 0; the retriever is released in
        // every case.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // 获取视频时长（以毫秒为单位）
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = Long.parseLong(durationStr);
            return duration;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            retriever.release();
        }
        return 0;
    }


    /**
     * Label pair for one zoom button; ratioDefault is the text shown, either a fixed "1", "2", "5"
     * or the live ratio written by the zoom observer.
     */
    class RatioInfo {
        public RatioInfo(String ratioDefault, String ratioSet) {
            this.ratioDefault = ratioDefault;
            this.ratioSet = ratioSet;
        }

        public String ratioDefault;//1  2  5
        public String ratioSet;
    }

    /**
     * Adapter for the three zoom buttons. selectPos is set both by taps here and by setSelectPos
     * from the zoom observer; rotation comes from the orientation listener and is applied through
     * the "rotation" payload.
     */
    class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.ItemViewHolder> {
        private Context context;
        private ArrayList<RatioInfo> list;
        private int selectPos;
        private int rotation;

        public void setOnItemRecyclerClickListener(OnItemRecyclerClickListener onItemRecyclerClickListener) {
            this.onItemRecyclerClickListener = onItemRecyclerClickListener;
        }

        private OnItemRecyclerClickListener onItemRecyclerClickListener;

        /**
         * Fixed three entries; positions 0–2 match the 1x, 2x and 5x ratios in the click listener
         * set in initView.
         */
        public RatioAdapter(Context context) {
            this.context = context;
            list = new ArrayList<RatioInfo>();
            list.add(new RatioInfo("1", ""));
            list.add(new RatioInfo("2", ""));
            list.add(new RatioInfo("5", ""));
        }

        public int getSelectPos() {
            return selectPos;
        }

        /**
         * Refreshes every item with the "select" payload so the old and the new selection both
         * restyle.
         */
        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
            notifyItemRangeChanged(0, list.size(), "select");
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_camera_ratio, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            return itemViewHolder;
        }

        /**
         * Payload bind. The super call delegates to the two-argument onBindViewHolder, so a full
         * rebind runs first. "select" then reapplies the same styling, and "rotation" starts a 300
         * ms animation to the stored angle. Only the first payload is read.
         */
        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            if (!payloads.isEmpty()) {
                String data = (String) payloads.get(0);
                if ("select".equals(data)) {
                    holder.texRatio.setText(list.get(position).ratioDefault);
                    ViewGroup.LayoutParams layoutParams = holder.texRatio.getLayoutParams();
                    // The selected item shows its label with "x", gold text and a 35dp square; the
                    // others show the plain label in white at 30dp.
                    if (selectPos == position) {
                        holder.texRatio.setText(list.get(position).ratioDefault + "x");
                        holder.texRatio.setTextColor(Color.parseColor("#e7b800"));
                        holder.texRatio.setBackgroundResource(R.drawable.back_ratio_small);
                        layoutParams.width = AppUtils.dip2px(context, 35);
                        layoutParams.height = AppUtils.dip2px(context, 35);
                        holder.texRatio.setLayoutParams(layoutParams);
                    } else {
                        holder.texRatio.setTextColor(Color.parseColor("#ffffff"));
                        holder.texRatio.setBackgroundResource(R.drawable.back_ratio_small);
                        layoutParams.width = AppUtils.dip2px(context, 30);
                        layoutParams.height = AppUtils.dip2px(context, 30);
                        holder.texRatio.setLayoutParams(layoutParams);
                    }
                } else if ("rotation".equals(data)) {
                    holder.texRatio.animate().rotation(rotation).setDuration(300).start();
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Full bind: the same styling as the "select" payload but with no rotation, so a
            // freshly bound item keeps its current angle until the next rotation payload.
            holder.texRatio.setText(list.get(position).ratioDefault);


            ViewGroup.LayoutParams layoutParams = holder.texRatio.getLayoutParams();
            if (selectPos == position) {
                holder.texRatio.setText(list.get(position).ratioDefault + "x");
                holder.texRatio.setTextColor(Color.parseColor("#e7b800"));
                holder.texRatio.setBackgroundResource(R.drawable.back_ratio_small);
                layoutParams.width = AppUtils.dip2px(context, 35);
                layoutParams.height = AppUtils.dip2px(context, 35);
                holder.texRatio.setLayoutParams(layoutParams);
            } else {
                holder.texRatio.setTextColor(Color.parseColor("#ffffff"));
                holder.texRatio.setBackgroundResource(R.drawable.back_ratio_small);

                layoutParams.width = AppUtils.dip2px(context, 30);
                layoutParams.height = AppUtils.dip2px(context, 30);
                holder.texRatio.setLayoutParams(layoutParams);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView texRatio;

            public ItemViewHolder(View itemView) {
                super(itemView);
                texRatio = (TextView) itemView.findViewById(R.id.texRatio);
                // A tap selects by the holder's current layout position, refreshes all three items
                // and then forwards the position to the listener, which sets the matching zoom
                // ratio.
                itemView.setOnClickListener(v -> {
                    selectPos = getLayoutPosition();
                    notifyItemRangeChanged(0, list.size(), "select");
                    if (onItemRecyclerClickListener != null) {
                        onItemRecyclerClickListener.onClick(getLayoutPosition());
                    }
                });

            }
        }
    }

}
