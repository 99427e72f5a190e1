/*
 * Runs a full-screen CameraX dialog for taking photos and recording video, then moves each
 * finished capture into the app's storage folder and records it in the SQLite tables. The
 * constructor builds the UI and listeners. It posts startCamera until the preview view is laid
 * out, and bindPreview then binds preview, photo capture and video capture to the host activity's
 * lifecycle, so the host must be an AppCompatActivity. Click handlers and the orientation listener
 * share the mode, recording and pause flags, and the list of imported items. Each capture goes
 * through importOneImage or importOneVideo, which updates the folder and file rows, refreshes the
 * thumbnail and posts an UpdateFolderEvent.
 */
package com.alrotix.fileencryptgg.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SoundEffectConstants;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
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
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.common.util.concurrent.ListenableFuture;
import com.hjq.toast.Toaster;
import com.alrotix.fileencrypt.CompressUtil;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DataHolder;
import com.alrotix.fileencryptgg.BLL.FileType;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.activity.PreViewActivity;
import com.alrotix.fileencryptgg.databinding.ActivityCameraBinding;
import com.alrotix.fileencryptgg.listener.OnItemRecyclerClickListener;
import com.alrotix.fileencryptgg.model.BodyEntity;
import com.alrotix.fileencryptgg.model.CenterCropRoundCornerTransform;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.UpdateCameraEvent;
import com.alrotix.fileencryptgg.model.UpdateFolderEvent;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.tools.FileUtils;
import com.alrotix.fileencryptgg.view.centerselectiontablayout.BaseItemEntity;
import com.alrotix.fileencryptgg.view.centerselectiontablayout.CenterSelectionTabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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
 * The dialog owns its camera use cases and its executor. dismiss releases both, so a dismissed
 * instance is not rebound and a new one is needed for the next session.
 */
public class CameraDialog extends AppCompatDialog {
    /**
     * The host activity is used as the Context and, after a cast, as the LifecycleOwner for camera
     * binding and the zoom observers.
     */
    protected Activity mContext;
    private ActivityCameraBinding binding;
    /**
     * Both values are set in the posted layout block: the width is the screen width and the height
     * is width × 16 / 9. For a 1080 px screen that gives 1080 × 1920. bindPreview doubles both
     * values, to 2160 × 3840, for the target resolutions.
     */
    private int cameraWidth, cameraHeight;
    /**
     * This single thread is the I/O executor for ImageCapture and the Recorder. dismiss shuts it
     * down.
     */
    private ExecutorService cameraExecutor;
    private RatioAdapter ratioAdapter;
    private ImageCapture imageCapture;
    private Camera camera;
    /**
     * Decides what the shutter button does. Only togglePhoto and toggleVideo change it, and they
     * set TAKE_PHOTO or TAKE_VIDEO.
     */
    private int TAKE_TYPE = 0;
    private final int TAKE_PHOTO = 0;
    private final int TAKE_VIDEO = 1;

    /**
     * takeVideo sets this true as soon as the recording is started, before the Start event
     * arrives, and false when it stops one. While it is true, the thumbnail button pauses and
     * resumes, and the switch button takes a still photo instead of changing lens.
     */
    private boolean isRecording = false;
    /**
     * Items imported during this dialog session, in order. The last one drives the thumbnail in
     * onUpdateFile, and the whole list is handed to PreViewActivity.
     */
    private ArrayList<EncryptFileInfo> sourceImageList;
    private ProcessCameraProvider cameraProvider;
    private VideoCapture<Recorder> videoCapture;
    private Recording activeRecording;
    private OrientationEventListener orientationEventListener;
    /**
     * Base storage directory, assigned at the start of each import. onUpdateFile reads it only
     * when the list is non-empty, and that takes a prior import that has set it.
     */
    private String mPath;
    private AppCompatActivity activity;
    /**
     * These four values are orientation buckets, not degrees. currentPortrait stores the bucket
     * last applied.
     */
    private final int ORIENTATION_PORTRAIT = 0;   // 竖屏
    private final int ORIENTATION_LEFT = 1;       // 左横屏
    private final int ORIENTATION_RIGHT = 2;      // 右横屏
    private final int ORIENTATION_PORTRAIT_OTHER = 3; // 竖屏倒置
    private int currentPortrait = ORIENTATION_PORTRAIT;
    /**
     * Holds a Surface.ROTATION_* constant, not degrees. bindPreview passes it to new use cases so
     * that a rebind keeps the current device orientation.
     */
    private int currentRotation = 0;
    private Preview preview;
    /**
     * The switch button flips this flag, and startCamera reads it to pick the front or back lens.
     */
    private boolean isFront = false;

    /**
     * The cast requires an AppCompatActivity; any other Activity fails with a ClassCastException
     * here. The no-title feature is requested before initview calls setContentView.
     */
    public CameraDialog(@NonNull Activity context) {
        super(context, R.style.dialogCamera);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        activity = (AppCompatActivity) context;
        initview();
    }

    /**
     * 根据方向感应器获取旋转角度
     */
    private int getRotationAngle(int orientation) {
        // Maps a sensor angle (0–359 degrees) to a bucket using four bands with gaps between them.
        // An angle in a gap, or an unknown one, keeps the current bucket, so a tilt near a border
        // does not flip back and forth. For example, 95 gives ORIENTATION_RIGHT, 200 gives
        // ORIENTATION_PORTRAIT_OTHER, and 45 leaves the bucket unchanged.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
            return currentPortrait;

        if ((orientation >= 70) && (orientation <= 110))
            return ORIENTATION_RIGHT;
        else if ((orientation >= 250) && (orientation <= 290))
            return ORIENTATION_LEFT;
        else if (((orientation >= 340) && (orientation <= 360)) || ((orientation >= 0) && (orientation <= 20)))
            return ORIENTATION_PORTRAIT;
        else if ((orientation >= 150) && (orientation <= 210))
            return ORIENTATION_PORTRAIT_OTHER;

        return currentPortrait;
    }

    /**
     * Changes only the shutter icon and the mode. The picker's selection is set by the caller: the
     * swipe handler calls selectPostion, and a picker tap has already selected the tab.
     */
    public void togglePhoto() {
        binding.takePhotoButton.setImageResource(R.drawable.bd_ocr_take_photo_selector);
        TAKE_TYPE = TAKE_PHOTO;
    }

    public void toggleVideo() {
        binding.takePhotoButton.setImageResource(R.drawable.videostart);
        TAKE_TYPE = TAKE_VIDEO;
    }

    private void initview() {
        binding = ActivityCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ArrayList<String> textList = new ArrayList<>();
        textList.add(mContext.getResources().getString(R.string.takePhoto));
        textList.add(mContext.getResources().getString(R.string.video));

        // Builds two tabs from the photo and video strings. The select listener treats position 0
        // as photo and any other position as video.
        List<BaseItemEntity> list1 = new ArrayList<>();
        // 初始化数据
        for (String s : textList) {
            BaseItemEntity entity = new BodyEntity(s, s);
            list1.add(entity);
        }
        binding.scrollPickerView.setData(list1)
                .setSelectedPosition(0)
                .setOnItemSelectListener(new CenterSelectionTabLayout.onItemSelectListener() {
                    @Override
                    public void onItemSelect(int position) {
                        if (position == 0) {
                            togglePhoto();
                        } else {
                            toggleVideo();
                        }
                    }
                })
                .create();

        // Created before any camera binding, because bindPreview hands this executor to
        // ImageCapture and the Recorder.
        cameraExecutor = Executors.newSingleThreadExecutor();

        // The isRegistered guard keeps EventBus from throwing on a second registration.
        // Registration is needed for onUpdateFile to receive UpdateCameraEvent.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Keeps capture rotation and icon angles in step with how the device is held, while the
        // layout itself stays fixed.
        orientationEventListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                int newRotation = getRotationAngle(orientation);

                // Work is done only when the bucket changes, so a stream of sensor callbacks
                // inside one band leaves the use cases and animations alone.
                if (currentPortrait != newRotation) {
                    currentPortrait = newRotation;
                    // 更新摄像头参数
                    float rotationAngle = 0f;  // 控件旋转角度
                    switch (currentPortrait) {
                        case ORIENTATION_PORTRAIT:
                            // Each bucket gets a Surface rotation for the use cases and an icon
                            // angle. LEFT maps to ROTATION_90 with icons at 90°, and RIGHT maps to
                            // ROTATION_270 with icons at −90°, which is the shorter turn back from
                            // portrait.
                            currentRotation = Surface.ROTATION_0;
                            rotationAngle = 0f;
                            break;
                        case ORIENTATION_LEFT:
                            currentRotation = Surface.ROTATION_90;
                            rotationAngle = 90f;
                            break;
                        case ORIENTATION_RIGHT:
                            currentRotation = Surface.ROTATION_270;
                            rotationAngle = -90f;
                            break;
                        case ORIENTATION_PORTRAIT_OTHER:
                            currentRotation = Surface.ROTATION_180;
                            rotationAngle = 180f;
                            break;
                    }
                    // The use cases are null until the first bindPreview. A later bind picks up
                    // currentRotation from the field, so no rotation is lost.
                    if (preview != null) {
                        preview.setTargetRotation(currentRotation);
                    }
                    if (imageCapture != null) {
                        imageCapture.setTargetRotation(currentRotation);
                    }
                    if (videoCapture != null) {
                        videoCapture.setTargetRotation(currentRotation);
                    }
                    binding.btnLight.animate()
                            .rotation(rotationAngle)
                            .setDuration(300)
                            .start();
                    binding.imagePhoto.animate()
                            .rotation(rotationAngle)
                            .setDuration(300)
                            .start();
                    binding.imageSwitch.animate()
                            .rotation(rotationAngle)
                            .setDuration(300)
                            .start();
                    // The listener is enabled before the adapter is created, so a callback can
                    // arrive while ratioAdapter is still null.
                    if (ratioAdapter != null) {
                        ratioAdapter.setRotation((int) rotationAngle);
                        // Three is the number of zoom items. The "rotation" payload makes the
                        // adapter animate only the labels, not rebind them.
                        ratioAdapter.notifyItemRangeChanged(0, 3, "rotation");
                    }
                }
            }
        };
        // On devices without an orientation sensor the listener stays disabled, and rotation stays
        // at ROTATION_0.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        sourceImageList = new ArrayList<>();
        binding.imageClosed.setVisibility(View.GONE);
        // Three columns, one row for the three zoom buttons in the adapter.
        binding.recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        ratioAdapter = new CameraDialog.RatioAdapter(mContext);

        // Positions 0, 1 and 2 set zoom 1×, 2× and 5× on the camera that bindPreview stored. The
        // zoom observer then relabels and reselects the buttons from the ratio the camera reports.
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


        // Posted so the view is laid out and attached before its layout params are changed and
        // before bindPreview reads its Display.
        binding.cameraView.post(() -> {
            binding.cameraView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true on ACTION_DOWN keeps the gesture with this listener, so
                    // ACTION_UP arrives. ACTION_MOVE and other actions fall through to return
                    // false.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 触摸开始
                            startX = event.getX();
                            // The down position and time are kept in fields because the matching
                            // ACTION_UP comes in a separate call.
                            startY = event.getY();
                            startTime = System.currentTimeMillis();
                            return true;

                        case MotionEvent.ACTION_UP:
                            // 触摸结束
                            float endX = event.getX();
                            float endY = event.getY();
                            long endTime = System.currentTimeMillis();

                            // A tap is movement under 10 px on both axes in under 200 ms; for
                            // example, a 4 px by 6 px move over 150 ms focuses at the touch point.
                            // Anything else counts as a swipe only when horizontal movement
                            // dominates and exceeds 100 px. A 50 px sideways drag therefore does
                            // nothing.
                            float distanceX = endX - startX;
                            float distanceY = endY - startY;
                            long duration = endTime - startTime;

                            // 判断是否是点击事件
                            if (Math.abs(distanceX) < 10 && Math.abs(distanceY) < 10 && duration < 200) {
                                // 判定为点击事件
                                if (camera != null) {
                                    // Builds the metering point from view coordinates through the
                                    // PreviewView's factory, so it matches what is shown on
                                    // screen.
                                    FocusMeteringAction action = new FocusMeteringAction.Builder(
                                            binding.cameraView.getMeteringPointFactory().
                                                    createPoint(event.getX(), event.getY())
                                    ).build();
                                    showTabViw((int) event.getX(), (int) event.getY());
                                    camera.getCameraControl().startFocusAndMetering(action);
                                }
                            } else {
                                // 判定为滑动事件
                                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > 100) {
                                    // 水平滑动事件处理逻辑
                                    if (distanceX > 0) {
                                        // 向右滑动
                                        togglePhoto();
                                        // A right swipe selects photo mode and moves the picker to
                                        // tab 0; a left swipe, below, does the same for video and
                                        // tab 1, so the tabs and the mode stay in step.
                                        binding.scrollPickerView.selectPostion(0);
                                    } else {
                                        // 向左滑动
                                        toggleVideo();
                                        binding.scrollPickerView.selectPostion(1);
                                    }

                                }
                            }

                            return true;

                        case MotionEvent.ACTION_MOVE:
                            // 触摸移动
                            break;
                    }
                    return false;
                }
            });

            // The view is sized to the screen width at 16:9 height, and the same numbers are
            // stored for the target resolution in bindPreview.
            ConstraintLayout.LayoutParams frameLayout = (ConstraintLayout.LayoutParams) binding.cameraView.getLayoutParams();
            cameraWidth = frameLayout.width = AppUtils.getScreenWidth(mContext);
            cameraHeight = frameLayout.height = (int) (AppUtils.getScreenWidth(mContext) * 16f / 9f); // 设置宽高比为16:9

            binding.cameraView.setLayoutParams(frameLayout);
            startCamera(); // 启动摄像头
        });
        // Holding the thumbnail button for two seconds closes the camera and opens
        // AppUtils.showDialog. Every touch event updates x and y, so a finger that has drifted
        // more than 100 px from the press point when the timer fires cancels the action. Returning
        // false lets the view's normal handling go on, so a short press still reaches the click
        // listener.
        binding.imagePhoto.setOnTouchListener((v, event) -> {
            x = (int) event.getX();
            y = (int) event.getY();
            switch (event.getAction()) {
                /*触点按下*/
                case MotionEvent.ACTION_DOWN:
                    /*记录按下的坐标*/
                    mDownX = x;
                    mDownY = y;
                    // The timer result is delivered on the main thread, because the callback
                    // touches the vibrator, the dialog and views.
                    mDisposable = Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                /*判断是否滑动*/
                                float chaX = Math.abs(x - mDownX);
                                float chaY = Math.abs(y - mDownY);
                                // Drift is measured on each axis on its own: 120 px sideways
                                // cancels the action, even with no vertical movement.
                                if (chaX > 100 || chaY > 100) {
                                    return;
                                } else {
                                    /*震动反馈*/
                                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                    // Vibrates for 100 ms as feedback before the camera dialog
                                    // closes.
                                    vibrator.vibrate(100);
                                    /*执行后续代码*/
                                    dismiss();
                                    // dismiss runs first, so the camera is already unbound and the
                                    // executor is shut down when the other dialog appears.
                                    AppUtils.showDialog(mContext);
                                }
                            });
                    break;
                case MotionEvent.ACTION_UP:
                    /*停止计时*/
                    if (mDisposable != null) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
        // The flash button cycles OFF → AUTO → ON → OFF. It reads and writes the ImageCapture that
        // bindPreview builds, and that ImageCapture starts at FLASH_MODE_OFF on every bind.
        ImageView imageLight = findViewById(R.id.btn_light);
        // 设置按钮点击事件
        imageLight.setOnClickListener(v -> {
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
                default:

                    break;
            }
        });

        // During a recording this button toggles pause and resume, with isPause tracking the
        // current state. Otherwise it opens PreViewActivity with the session list, and an empty
        // list does nothing.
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
                    if (!sourceImageList.isEmpty()) {
                        // The list is handed over through DataHolder under "previewInfos" instead
                        // of the Intent, so PreViewActivity reads it with that key.
                        DataHolder.getInstance().save("previewInfos", sourceImageList);
                        Intent intent = new Intent(mContext, PreViewActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        // The shutter action follows TAKE_TYPE. In video mode each press either starts or stops a
        // recording.
        binding.takePhotoButton.setOnClickListener(v -> {

            switch (TAKE_TYPE) {
                case TAKE_PHOTO:
                    takePhoto();
                    break;
                case TAKE_VIDEO:
                    takeVideo();
                    break;
            }
        });
        // During a recording this button captures a still photo; the Start event has swapped its
        // icon to the shutter icon. Otherwise it flips the lens, rebinds through the view's queue,
        // and hides the flash button for the front camera.
        findViewById(R.id.image_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    takePhoto();
                    return;
                }
                isFront = !isFront;
                binding.cameraView.post(CameraDialog.this::startCamera);

                // 前置摄像头时隐藏闪光灯按钮
                if (isFront) {
                    imageLight.setVisibility(View.GONE);
                } else {
                    imageLight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Touch-down state shared between the ACTION_DOWN and ACTION_UP branches of the preview's
     * touch listener.
     */
    float startX;
    float startY;
    long startTime;

    /**
     * Plays the focus ring animation at the tap point and the click sound, as feedback for a
     * tap-to-focus.
     */
    private void showTabViw(int x, int y) {
        binding.camerafoucsview.startAnimator(x, y);
        binding.cameraView.playSoundEffect(SoundEffectConstants.CLICK);
    }

    /**
     * Works asynchronously: the provider future's listener runs on the main executor, picks the
     * lens from isFront, and binds only if the provider reports a camera with that facing. If it
     * reports none, the previous binding stays as it was.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(mContext);

        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                CameraSelector cameraSelector = null;
                if (isFront)
                    cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
                else
                    cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
                // hasCamera can throw CameraInfoUnavailableException, which is why that exception
                // is part of the catch.
                if (cameraProvider.hasCamera(cameraSelector))
                    bindPreview(cameraProvider, cameraSelector);
            } catch (ExecutionException | InterruptedException | CameraInfoUnavailableException e) {
                // 异常处理
            }
        }, ContextCompat.getMainExecutor(mContext));
    }

    private int aspectRatio(int width, int height) {
        // Compares the long-to-short side ratio with 4:3 and 16:9 and returns whichever is closer,
        // with ties going to 4:3. For 2400 × 1080 the ratio is 2.22; it is 0.89 from 1.333 and
        // 0.44 from 1.778, so the result is 16:9.
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - (double) 4 / 3) <= Math.abs(previewRatio - (double) 16 / 9))
            return AspectRatio.RATIO_4_3;
        return AspectRatio.RATIO_16_9;
    }

    /**
     * Builds a fresh Preview, ImageCapture and VideoCapture each time, all at currentRotation,
     * then replaces every earlier binding with these three on the host activity's lifecycle. It is
     * called both for the first start and for each lens switch.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider, @NonNull CameraSelector cameraSelector) {
        int screenAspectRatio;
        int rotation;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        binding.cameraView.getDisplay().getRealMetrics(displayMetrics);
        screenAspectRatio = aspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels);
        rotation = binding.cameraView.getDisplay().getRotation();


        // The requested resolution is twice the view size, for example 2160 × 3840 on a 1080 px
        // screen; CameraX picks a supported size from this target.
        preview = new Preview.Builder()
                .setTargetRotation(currentRotation)
                .setTargetResolution(new Size(cameraWidth * 2, cameraHeight * 2))
                .build();
        preview.setSurfaceProvider(binding.cameraView.getSurfaceProvider());
        // Maximize-quality mode and flash OFF apply to each new ImageCapture, so the flash mode
        // returns to OFF after every lens switch.
        imageCapture = new ImageCapture.Builder()
                .setIoExecutor(cameraExecutor)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetRotation(currentRotation)
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .setTargetResolution(new Size(cameraWidth * 2, cameraHeight * 2))
                .build();

        // Requests the highest quality the camera supports. The Recorder uses the same
        // single-thread executor as ImageCapture.
        Recorder recorder = new Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.HIGHEST))
                .setExecutor(cameraExecutor).build();
        videoCapture = VideoCapture.withOutput(recorder);
        videoCapture.setTargetRotation(currentRotation);

        // Observers on the old camera's zoom LiveData are removed first, so an unbound camera
        // cannot keep rewriting the zoom labels.
        if (camera != null)
            camera.getCameraInfo().getZoomState().removeObservers((AppCompatActivity) mContext);
        cameraProvider.unbindAll();
        // The three use cases are bound together in one call, so a photo can be taken during a
        // recording without rebinding.
        camera = cameraProvider.bindToLifecycle((AppCompatActivity) mContext, cameraSelector, preview, imageCapture, videoCapture);
        LiveData<ZoomState> zoomState = camera.getCameraInfo().getZoomState();
        // Puts the live zoom into one of three slots: below 2 in slot 0, from 2 to below 5 in slot
        // 1, and 5 or more in slot 2. The other slots keep their fixed labels. For example, zoom
        // 3.27 shows "3.3" in slot 1, and slot 1 is selected; the labels are repainted through
        // setSelectPos.
        zoomState.observe((AppCompatActivity) mContext, new androidx.lifecycle.Observer<ZoomState>() {
            @Override
            public void onChanged(ZoomState zoomState) {
                float min = zoomState.getMinZoomRatio();
                float max = zoomState.getMaxZoomRatio();
                float zoom = zoomState.getZoomRatio();
                String zoomStr = formatRounded(zoom);
                if (zoom < 2) {
                    ratioAdapter.list.get(0).ratioDefault = zoomStr;
                    ratioAdapter.list.get(1).ratioDefault = "2";
                    ratioAdapter.list.get(2).ratioDefault = "5";
                    ratioAdapter.setSelectPos(0);
                } else if (zoom < 5) {
                    ratioAdapter.list.get(0).ratioDefault = "1";
                    ratioAdapter.list.get(1).ratioDefault = zoomStr;
                    ratioAdapter.list.get(2).ratioDefault = "5";
                    ratioAdapter.setSelectPos(1);
                } else {
                    ratioAdapter.list.get(0).ratioDefault = "1";
                    ratioAdapter.list.get(1).ratioDefault = "2";
                    ratioAdapter.list.get(2).ratioDefault = zoomStr;
                    ratioAdapter.setSelectPos(2);
                }
            }
        });
    }

    /**
     * Rounds to one decimal place and drops ".0": 2.04 becomes 2.0 and shows "2", while 1.46
     * becomes 1.5 and shows "1.5". String.format uses the default locale, so that locale decides
     * the decimal separator.
     */
    public String formatRounded(float zoom) {
        // 四舍五入保留一位小数
        float roundedValue = Math.round(zoom * 10.0f) / 10.0f;
        // 判断是否有小数部分
        if (roundedValue == (int) roundedValue) {
            // 小数部分为0，显示整数
            return String.valueOf((int) roundedValue);
        } else {
            // 有小数部分，显示一位小数
            return String.format("%.1f", roundedValue);
        }
    }

    /**
     * Stops the recording if one is running; otherwise starts one into a millisecond-named .mp4 in
     * the external cache directory. Starting needs RECORD_AUDIO; without it the method returns
     * without recording and without setting isRecording. The file is imported when the Finalize
     * event arrives.
     */
    @SuppressLint("MissingPermission")
    private void takeVideo() {
        // videoCapture is null until the first bindPreview, so a press before the camera is ready
        // does nothing.
        if (videoCapture == null)
            return;
        // The stop branch restores the normal icons at once. The import happens later, when the
        // recorder delivers Finalize for this recording.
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
        // The recording goes to the app's external cache directory. It is moved into storage later
        // by importOneVideo, which deletes the cache file on success.
        File MobileGallery = mContext.getExternalCacheDir();
        String picturePath = MobileGallery.getPath();
        String photoName = System.currentTimeMillis() + ".mp4";
        File finalViofolder = new File(picturePath, photoName);
        MediaStoreOutputOptions mediaStoreOutputOptions = new MediaStoreOutputOptions.Builder(mContext.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI).build();
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            return;
        // Events arrive on the main executor. The runOnUiThread wrappers therefore run on the same
        // thread and keep the ordering of UI updates.
        activeRecording = videoCapture.getOutput().prepareRecording(mContext, new FileOutputOptions.Builder(finalViofolder).build()).withAudioEnabled().start(ContextCompat.getMainExecutor(mContext), videoRecordEvent -> {
            if (videoRecordEvent instanceof VideoRecordEvent.Start) {
                // 视频录制开始事件
                mContext.runOnUiThread(() -> {
                    // Each new recording starts unpaused, so the pause toggle begins from a known
                    // state.
                    isPause = false;
                    binding.groupFun.setVisibility(View.GONE);
                    binding.takePhotoButton.setImageResource(R.drawable.videostop);
                    binding.imagePhoto.setImageResource(R.drawable.videopause);
                    binding.imageSwitch.setImageResource(R.drawable.bd_ocr_take_photo_selector);
                });
            } else if (videoRecordEvent instanceof VideoRecordEvent.Pause) {
                // 视频录制暂停事件
                mContext.runOnUiThread(() -> {
                    // While paused, the thumbnail button shows the start icon as a resume hint.
                    binding.imagePhoto.setImageResource(R.drawable.videostart);
                });
            } else if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {
                // 视频录制成功事件
                mContext.runOnUiThread(() -> {
                    // The path captured in finalViofolder is the file the recorder wrote, and it
                    // is passed to the import.
                    importOneVideo(finalViofolder.getAbsolutePath());
                });
            } else if (videoRecordEvent instanceof VideoRecordEvent.Status) {
                // 视频录制信息获取事件
                mContext.runOnUiThread(() -> {
                    // Converts the recorded duration from nanoseconds to milliseconds and then to
                    // seconds. For 65,000,000,000 ns that gives 65,000 ms, then 65 s, which
                    // displays as "01:05". The label hides once isRecording is false, because
                    // status events can still arrive after a stop.
                    VideoRecordEvent.Status status = (VideoRecordEvent.Status) videoRecordEvent;
                    long duration = status.getRecordingStats().getRecordedDurationNanos() / 1000 / 1000;
                    long filesize = status.getRecordingStats().getNumBytesRecorded();
                    String fstr = formatVideoDuration(duration / 1000);
                    if (isRecording) {
                        binding.textDua.setVisibility(View.VISIBLE);
                        binding.textDua.setText(fstr);
                    } else {
                        binding.textDua.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Set right after start returns, so a quick second press is treated as a stop even if the
        // Start event has not arrived yet.
        isRecording = true;
    }

    /**
     * Takes whole seconds. Below one hour the result is "mm:ss"; from one hour on it is
     * "hh:mm:ss". For example, 3725 splits into 1 h, 2 min, 5 s and gives "01:02:05".
     */
    public String formatVideoDuration(long number) {
        long hours = number / 3600;
        long minutes = (number % 3600) / 60;
        long seconds = number % 60;

        String format;
        // Zero gets its own branch, but "00:00" is also what the mm:ss branch would produce.
        if (hours == 0 && minutes == 0 && seconds == 0) {
            // 当数字为0时显示"00:00"
            format = "00:00";
        } else if (hours > 0) {
            // 有小时，显示小时、分钟、秒
            format = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            // 没有小时，只显示分钟和秒
            format = String.format("%02d:%02d", minutes, seconds);
        }

        return format;
    }

    /**
     * Saves a JPEG named by the current millisecond into the external cache directory;
     * requireNonNull throws if that directory is unavailable. The save callback runs on the main
     * executor and starts the import. The screen flash runs whether or not the save succeeds.
     */
    private void takePhoto() {
        File MobileGallery = Objects.requireNonNull(mContext.getExternalCacheDir());
        String picturePath = MobileGallery.getPath();
        String photoName = System.currentTimeMillis() + ".jpg";
        File photoFile = new File(picturePath, photoName);
        // For a new file, this creates the cache directory if it is missing; the boolean result is
        // not checked.
        if (!photoFile.exists()) {
            boolean mkdirs = photoFile.getParentFile().mkdirs();
        }
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(mContext), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                importOneImage(photoFile.getAbsolutePath());
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
            }
        });


        // 拍照动画
        binding.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                // About 100 ms after the press, the root view is painted white for 50 ms to
                // imitate a shutter flash.
                binding.main.setForeground(new ColorDrawable(Color.WHITE));
                binding.main.postDelayed(() -> {
                    binding.main.setForeground(null);
                }, 50);
            }
        }, 100);
    }

    /**
     * Closes the window first, then unhooks the zoom observers, unbinds the camera, shuts down the
     * executor, turns off the orientation sensor and leaves EventBus. Each step checks for null,
     * so a dismiss before the camera starts is handled.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (camera != null)
            camera.getCameraInfo().getZoomState().removeObservers((AppCompatActivity) mContext);
        if (cameraProvider != null)
            cameraProvider.unbindAll();
        if (cameraExecutor != null)
            cameraExecutor.shutdown();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Re-renders the thumbnail from the last imported item when an UpdateCameraEvent is posted. A
     * video loads from its stored file path under mPath; an image passes its EncryptFileInfo to
     * GlideApp. An empty list shows the default icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFile(UpdateCameraEvent updateCameraEvent) {
        if (!sourceImageList.isEmpty()) {
            // Videos are stored as plain copies, so Glide can decode the file at
            // mPath/file/encrypt_name directly.
            if (sourceImageList.get(sourceImageList.size() - 1).filetype == FileType.TYPE_VIDEO)
                GlideApp.with(mContext).load(mPath + "/file/" + sourceImageList.get(sourceImageList.size() - 1).encrypt_name).apply(new RequestOptions().
                                transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(mContext, 5f))))
                        .into(binding.imagePhoto);
            else
                GlideApp.with(mContext).load(sourceImageList.get(sourceImageList.size() - 1)).apply(new RequestOptions().
                                transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(mContext, 5f))))
                        .into(binding.imagePhoto);
        } else
            binding.imagePhoto.setImageResource(R.drawable.back_black);
    }

    /**
     * Tracks whether the active recording is paused. The thumbnail button flips it, and the Start
     * event resets it.
     */
    private boolean isPause;

    /**
     * Moves one captured photo into storage. On subscription the Observable makes sure the photo
     * folder row exists and is not in the recycle bin, writes the encrypted file, inserts a file
     * row, adds one to the folder count and deletes the cache file. The observer then records the
     * item and refreshes the UI.
     */
    private void importOneImage(String FileItem_json) {
        // Stored files go under mPath + "/file/". The same base path is later used to load video
        // thumbnails.
        mPath = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";
        // 创建一个Observable序列
        Observable<EncryptFileInfo> observable = Observable.create(emitter -> {
            // The folder key is the md5 of the localized folder name followed by "0", so the key
            // stays stable only while that string stays the same. The video folder uses "1" as its
            // suffix.
            String md5 = AppUtils.md5(mContext.getResources().getString(R.string.takephotofolder) + 0, "utf-8");

            Cursor cursor = null;
            try {
                // 查询拍照文件夹，若在回收站中则恢复
                if (Constants.isCamouflagePassword) {
                    // The camouflage flag picks which table set is read and written. Every later
                    // folder and file write in this import follows the same flag.
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + "FOLDER_MODEL_CAMOUFLAGE" + " where md5 = '" + md5 + "'", null);
                } else {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + "FOLDER_MODEL" + " where md5 = '" + md5 + "'", null);
                }
                int filecount = 0;
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int isrecycle = cursor.getInt(cursor.getColumnIndexOrThrow(("isrecycle")));
                        filecount = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
                        // Rows with isrecycle 2 are set back to 1, which restores the folder.
                        // filecount comes from the last matching row, and a later update uses it
                        // as the base.
                        if (isrecycle == 2) {
                            ContentValues values = new ContentValues();
                            String whereClause = "md5 = ?"; // WHERE 条件
                            String[] whereArgs = {md5}; // WHERE 条件的参数
                            int affectedRows = 0;
                            values.put("isrecycle", 1);
                            if (Constants.isCamouflagePassword) {
                                affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, whereClause, whereArgs);
                            } else {
                                affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, whereClause, whereArgs);
                            }
                        }
                    }
                } else {
                    //增加文件夹
                    ContentValues values = new ContentValues();
                    // A new folder starts with count 0 and is not in the recycle bin, so the
                    // update after a successful write sets the count to 1.
                    values.put("create_time", System.currentTimeMillis() / 1000);
                    values.put("filename", mContext.getResources().getString(R.string.takephotofolder));
                    values.put("filetype", 0);
                    values.put("md5", md5);
                    values.put("filecount", 0);
                    values.put("isrecycle", 1);
                    if (Constants.isCamouflagePassword) {
                        SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
                    } else {
                        SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
                    }
                }
                // The cache photo is deleted only when a record was stored, so a failed write
                // leaves the original file in place.
                boolean stored = false;
                // With the isCompress preference on, the photo is re-encoded at quality 80 into a
                // temp file and that file is encrypted; otherwise the original file is encrypted
                // directly.
                if (AppUtils.getBooleanSP(mContext, "isCompress", false)) {
                    File file = new File(FileItem_json);
                    long original_time = file.lastModified();
                    String originalfilemd5 = FileUtils.base64Md5(FileItem_json);
                    long time = System.currentTimeMillis();

                    Bitmap bitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the header to get outMimeType. substring(6) drops the "image/"
                    // prefix, so "image/jpeg" becomes "jpeg"; a missing type is replaced by the
                    // unknown-photo string.
                    options.inJustDecodeBounds = true;
                    Bitmap mbitmp = BitmapFactory.decodeFile(FileItem_json, options);
                    String mimetype = options.outMimeType;
                    if (TextUtils.isEmpty(mimetype)) {
                        mimetype = mContext.getResources().getString(R.string.unknowphoto);
                    } else {
                        mimetype = mimetype.substring(6, mimetype.length());
                    }
                    String originalfilename = file.getName();
                    // The stored name is md5(original name + import time) plus ".encrypt". The
                    // same md5 without the suffix becomes the file row's md5.
                    String encryptname = AppUtils.md5(originalfilename + time, "utf-8") + ".encrypt";
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(FileItem_json);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Decodes the full bitmap, which is compressed below and then recycled.
                    bitmap = BitmapFactory.decodeStream(fileInputStream);
                    if (fileInputStream != null)
                        fileInputStream.close();
                    // Only a result of 1 leads on to encryption. The temp file has a fixed name,
                    // so each compressed import reuses and then removes the same path.
                    int syslt = CompressUtil.compressBitmap(bitmap, 80, mPath + "/file/" + "temp" + ".encrypt");
                    bitmap.recycle();
                    boolean fl = false;
                    if (syslt == 1) {
                        // The key argument is the md5 of Encrypt.KEY, the same one the
                        // uncompressed branch uses.
                        fl = Encrypt.getInstance().encrypt(AppUtils.md5(Encrypt.KEY, "utf-8"), mPath + "/file/" + "temp" + ".encrypt", mPath + "/file/" + encryptname, 0);
                    }
                    if (fl) {
                        // The size and checksum here come from the stored output file, not from
                        // the cache photo.
                        float originalfilesize = FileUtils.getFileSize(mPath + "/file/" + encryptname);
                        String cloudfilemd5 = FileUtils.base64Md5(mPath + "/file/" + encryptname);

                        // Times are converted from milliseconds to seconds. The folder md5 and
                        // name tie the file row to the folder row above, and the filetype argument
                        // here is 0, where the video import uses FileType.TYPE_VIDEO.
                        EncryptFileInfo encryptFileInfo = new EncryptFileInfo(original_time / 1000, time / 1000, originalfilename, file.getName(), mimetype, AppUtils.md5(originalfilename + time, "utf-8"), md5, mContext.getResources().getString(R.string.takephotofolder), file.getParent(), originalfilemd5, encryptname, false, cloudfilemd5, 0, originalfilesize, 1, false, 0, 0, 0L, 0);
                        insertdatafile(encryptFileInfo, mContext.getResources().getString(R.string.takephotofolder));

                        ContentValues values = new ContentValues();
                        // Adds one to the count read earlier. For a folder created in this call,
                        // that moves 0 to 1.
                        values.put("filecount", filecount + 1);
                        String whereClause = "md5 = ?"; // WHERE 条件
                        String[] whereArgs = {md5}; // WHERE 条件的参数
                        int affectedRows = 0;
                        if (Constants.isCamouflagePassword) {
                            affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, whereClause, whereArgs);
                        } else {
                            affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, whereClause, whereArgs);
                        }

                        stored = true;
                        emitter.onNext(encryptFileInfo);
                    }
                    // The temp file is removed whether or not encryption succeeded.
                    FileUtils.removeFile(mPath + "/file/" + "temp" + ".encrypt");
                } else {
                    File file = new File(FileItem_json);
                    long original_time = file.lastModified();
                    String originalfilemd5 = FileUtils.base64Md5(FileItem_json);
                    long time = System.currentTimeMillis();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap mbitmp = BitmapFactory.decodeFile(FileItem_json, options);
                    String mimetype = options.outMimeType;
                    if (TextUtils.isEmpty(mimetype)) {
                        mimetype = mContext.getResources().getString(R.string.unknowphoto);
                    } else {
                        mimetype = mimetype.substring(6, mimetype.length());
                    }
                    String originalfilename = file.getName();
                    String encryptname = AppUtils.md5(originalfilename + time, "utf-8") + ".encrypt";

                    // The uncompressed branch encrypts the cache photo straight into the storage
                    // folder, with no temp file.
                    boolean fl = Encrypt.getInstance().encrypt(AppUtils.md5(Encrypt.KEY, "utf-8"), FileItem_json, mPath + "/file/" + encryptname, 0);

                    if (fl) {
                        float originalfilesize = FileUtils.getFileSize(mPath + "/file/" + encryptname);
                        String cloudfilemd5 = FileUtils.base64Md5(mPath + "/file/" + encryptname);

                        EncryptFileInfo encryptFileInfo = new EncryptFileInfo(original_time / 1000, time / 1000, originalfilename, file.getName(), mimetype, AppUtils.md5(originalfilename + time, "utf-8"), md5, mContext.getResources().getString(R.string.takephotofolder), file.getParent(), originalfilemd5, encryptname, false, cloudfilemd5, 0, originalfilesize, 1, false, 0, 0, 0L, 0);
                        insertdatafile(encryptFileInfo, mContext.getResources().getString(R.string.takephotofolder));


                        ContentValues values = new ContentValues();
                        values.put("filecount", filecount + 1);
                        String whereClause = "md5 = ?"; // WHERE 条件
                        String[] whereArgs = {md5}; // WHERE 条件的参数
                        int affectedRows = 0;
                        if (Constants.isCamouflagePassword) {
                            affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, whereClause, whereArgs);
                        } else {
                            affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, whereClause, whereArgs);
                        }
                        stored = true;
                        emitter.onNext(encryptFileInfo);
                    }

                }
                // With nothing stored, the cache photo is kept and onComplete fires without any
                // onNext.
                if (stored)
                    FileUtils.removeFile(FileItem_json);
                emitter.onComplete();
            } finally {
                // The cursor is closed in finally, so an exception thrown by a database or file
                // step still releases it before the error reaches onError.
                if (cursor != null) {
                    cursor.close();
                }
            }
        });

        // onNext shows a success toast, appends the item and posts UpdateFolderEvent so folder
        // views refresh. onError shows the exception text.
        observable.compose(RxHelper.rxud()).subscribe(new Observer<EncryptFileInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull EncryptFileInfo tItem) {
                Toaster.show(String.format(mContext.getResources().getString(R.string.addSuccess), mContext.getResources().getString(R.string.takephotofolder)));
                sourceImageList.add(tItem);
                // A photo taken through the switch button during a recording leaves the thumbnail
                // alone, because that button is showing the pause control.
                if (!isRecording) {
                    GlideApp.with(mContext).load(tItem).apply(new RequestOptions().
                                    transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(mContext, 5f))))
                            .into(binding.imagePhoto);
                }
                EventBus.getDefault().post(new UpdateFolderEvent());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Toaster.show(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * State for the thumbnail long press: the pending two-second timer, the latest touch point and
     * the press point.
     */
    private Disposable mDisposable;
    private int x, y, mDownX, mDownY;

    /**
     * Moves one recorded video into storage with the same folder steps as importOneImage. The
     * folder key is md5 of the video string plus "1", and the filetype is TYPE_VIDEO. The file is
     * copied rather than encrypted, and its duration in seconds is stored with the record.
     */
    private void importOneVideo(String FileItem_json) {
        mPath = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";
        // 创建一个Observable序列
        Observable<EncryptFileInfo> observable = Observable.create(emitter -> {
            String md5 = AppUtils.md5(mContext.getResources().getString(R.string.video) + 1, "utf-8");
            Cursor cursor = null;
            try {
                // 查询视频文件夹，若在回收站中则恢复
                if (Constants.isCamouflagePassword) {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + "FOLDER_MODEL_CAMOUFLAGE" + " where md5 = '" + md5 + "'", null);
                } else {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + "FOLDER_MODEL" + " where md5 = '" + md5 + "'", null);
                }
                // filecount ends up with the value from the last matching row and is the base for
                // the increment after the copy.
                int filecount = 0;
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int isrecycle = cursor.getInt(cursor.getColumnIndexOrThrow(("isrecycle")));
                        filecount = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
                        if (isrecycle == 2) {
                            ContentValues values = new ContentValues();
                            String whereClause = "md5 = ?"; // WHERE 条件
                            String[] whereArgs = {md5}; // WHERE 条件的参数
                            int affectedRows = 0;
                            values.put("isrecycle", 1);
                            if (Constants.isCamouflagePassword) {
                                affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, whereClause, whereArgs);
                            } else {
                                affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, whereClause, whereArgs);
                            }
                        }
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("create_time", System.currentTimeMillis() / 1000);
                    values.put("filename", mContext.getResources().getString(R.string.video));
                    values.put("filetype", FileType.TYPE_VIDEO);
                    values.put("md5", md5);
                    values.put("filecount", 0);
                    values.put("isrecycle", 1);
                    if (Constants.isCamouflagePassword) {
                        SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
                    } else {
                        SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
                    }
                }
                // The file type comes from the last dot-separated part of the name: "1700.mp4"
                // gives "mp4". A name without a dot uses the unknown-file-type string.
                File file = new File(FileItem_json);
                long original_time = file.lastModified();
                String originalfilemd5 = FileUtils.base64Md5(FileItem_json);
                long time = System.currentTimeMillis();
                String mimetype = "";
                String[] arrMimettype = file.getName().split("\\.");
                if (arrMimettype.length > 1) {
                    mimetype = arrMimettype[arrMimettype.length - 1];
                }
                if (TextUtils.isEmpty(mimetype)) {
                    mimetype = mContext.getResources().getString(R.string.unknowfiletype);
                }
                String originalfilename = file.getName();
                String encryptname = AppUtils.md5(originalfilename + time, "utf-8") + ".encrypt";

                // The recording is copied under the encrypted-style name. Only a successful copy
                // creates records and deletes the cache file.
                boolean fl = FileUtils.copyFile(new File(FileItem_json), new File(mPath + "/file/" + encryptname));

                if (fl) {
                    // getVideoDuration returns milliseconds, or 0 when it cannot read them;
                    // dividing by 1000 gives whole seconds, so 65,432 ms becomes 65.
                    long videotime = getVideoDuration(FileItem_json) / 1000;
                    float originalfilesize = FileUtils.getFileSize(mPath + "/file/" + encryptname);
                    String cloudfilemd5 = FileUtils.base64Md5(mPath + "/file/" + encryptname);

                    EncryptFileInfo encryptFileInfo = new EncryptFileInfo(original_time / 1000, time / 1000, originalfilename, file.getName(), mimetype, AppUtils.md5(originalfilename + time, "utf-8"), md5, mContext.getResources().getString(R.string.video), file.getParent(), originalfilemd5, encryptname, false, cloudfilemd5, FileType.TYPE_VIDEO, originalfilesize, 1, false, 0, 0, videotime, 1);
                    insertdatafile(encryptFileInfo, mContext.getResources().getString(R.string.video));

                    ContentValues values = new ContentValues();
                    values.put("filecount", filecount + 1);
                    String whereClause = "md5 = ?"; // WHERE 条件
                    String[] whereArgs = {md5}; // WHERE 条件的参数
                    int affectedRows = 0;
                    if (Constants.isCamouflagePassword) {
                        affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, whereClause, whereArgs);
                    } else {
                        affectedRows = SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, whereClause, whereArgs);
                    }
                    // The cache recording is deleted only after the file row is inserted and the
                    // folder count is updated.
                    FileUtils.removeFile(FileItem_json);
                    emitter.onNext(encryptFileInfo);
                }


                emitter.onComplete();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });

        // Unlike the photo observer, this one always updates the thumbnail, using the stored file
        // path. Errors are not shown to the user.
        observable.compose(RxHelper.rxud()).subscribe(new Observer<EncryptFileInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull EncryptFileInfo tItem) {
                Toaster.show(String.format(mContext.getResources().getString(R.string.addSuccess), mContext.getResources().getString(R.string.video)));

                GlideApp.with(mContext).load(mPath + "/file/" + tItem.encrypt_name).apply(new RequestOptions().
                                transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(mContext, 5f))))
                        .into(binding.imagePhoto);
                sourceImageList.add(tItem);
                EventBus.getDefault().post(new UpdateFolderEvent());
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Copies an EncryptFileInfo into a FILE_MODEL row, or a FILE_MODEL_CAMOUFLAGE row when the
     * camouflage flag is set. The second parameter is the folder name and fills the foldername
     * column. update_time takes the import time.
     */
    private void insertdatafile(EncryptFileInfo fileInfo, String FileItem_json) {
        String table = "FILE_MODEL";
        ContentValues values = new ContentValues();
        values.put("create_time", fileInfo.create_time);
        values.put("update_time", fileInfo.import_time);// 添加的时间是更新时间。
        values.put("videoDuration", fileInfo.videoDuration);
        values.put("filename", fileInfo.filename);
        values.put("original_filename", fileInfo.original_filename);
        values.put("originalfilemd5", fileInfo.originalfilemd5);
        values.put("filetype", fileInfo.filetype);
        values.put("minetype", fileInfo.minetype);
        values.put("md5", fileInfo.md5);
        values.put("foldermd5", fileInfo.foldermd5);
        values.put("foldername", FileItem_json);
        values.put("original_path", fileInfo.original_path);
        values.put("encrypt_name", fileInfo.encrypt_name);
        values.put("cloudfilemd5", fileInfo.cloudfilemd5);
        values.put("filesize", fileInfo.filesize);
        values.put("encrypt", fileInfo.encrypt);
        values.put("isrecycle", fileInfo.iscloud);
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.insert("FILE_MODEL_CAMOUFLAGE", null, values);
        } else {
            SdCardDBHelper.SQLiteDb.insert(table, null, values);
        }
    }

    /**
     * Returns the duration in milliseconds from the file's metadata. Any failure inside the try,
     * including metadata that is missing or not a number, leaves 0, and the retriever is released
     * in every case.
     */
    public long getVideoDuration(String videoFilePath) throws IOException {
        long videotime = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        try {
            // 设置数据源为视频文件路径
            mmr.setDataSource(videoFilePath);

            // 从元数据中提取视频时长（以毫秒为单位）
            videotime = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 释放资源
            mmr.release();
        }

        // 返回视频时长（以毫秒为单位）
        return videotime;
    }

    /**
     * Shows the three zoom buttons. selectPos marks the highlighted one, and rotation is the angle
     * the labels turn to. Partial "select" and "rotation" payloads update the labels without a
     * full rebind.
     */
    class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.ItemViewHolder> {
        private int rotation;
        private OnItemRecyclerClickListener onItemRecyclerClickListener;
        private ArrayList<RatioInfo> list;
        private int selectPos;

        /**
         * Refreshes every row with the "select" payload, so labels and highlight sizes update in
         * place.
         */
        public void setSelectPos(int pos) {
            this.selectPos = pos;
            notifyItemRangeChanged(0, list.size(), "select");
        }

        public void setOnItemRecyclerClickListener(OnItemRecyclerClickListener onItemRecyclerClickListener) {
            this.onItemRecyclerClickListener = onItemRecyclerClickListener;
        }

        private Context context;

        /**
         * Fixed labels "1", "2" and "5" match zoom positions 0–2. selectPos starts at 0, so 1× is
         * highlighted at first.
         */
        public RatioAdapter(Context context) {
            this.context = context;
            list = new ArrayList<>();
            list.add(new RatioInfo("1", ""));
            list.add(new RatioInfo("2", ""));
            list.add(new RatioInfo("5", ""));
        }

        /**
         * Only stores the angle; the caller has to notify with the "rotation" payload for the
         * labels to turn.
         */
        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        @Override
        public CameraDialog.RatioAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_camera_ratio, parent, false);
            return new CameraDialog.RatioAdapter.ItemViewHolder(view);
        }

        /**
         * RecyclerView's default payload bind calls the two-argument bind, so the super call
         * always runs a full bind before any payload is handled here.
         */
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            if (!payloads.isEmpty()) {
                // Only the first payload is read; the payload strings are the two this dialog
                // sends.
                String payload = (String) payloads.get(0);
                if ("select".equals(payload)) {
                    holder.texRatio.setText(list.get(position).ratioDefault);
                    ViewGroup.LayoutParams layoutParams = holder.texRatio.getLayoutParams();
                    // The selected button shows its label followed by "x" in yellow at 35 dp, and
                    // the others show the plain label in white at 30 dp. For example, slot 1 with
                    // "3.3" selected reads "3.3x".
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
                } else if ("rotation".equals(payload)) {
                    // Turns the label to the angle set by setRotation, keeping the text upright as
                    // the device turns.
                    holder.texRatio.animate()
                            .rotation(rotation)
                            .setDuration(300)
                            .start();
                }
            }
        }

        /**
         * Full bind with the same styling as the "select" payload, used when a row is first shown
         * or fully rebound.
         */
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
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

        /**
         * A click highlights the row at once, then reports its position. The dialog sets the zoom,
         * and the zoom observer later confirms the selection through setSelectPos.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView texRatio;

            public ItemViewHolder(View itemView) {
                super(itemView);
                texRatio = itemView.findViewById(R.id.texRatio);
                itemView.setOnClickListener(v -> {
                    selectPos = getLayoutPosition();
                    notifyItemRangeChanged(0, list.size(), "select");
                    if (onItemRecyclerClickListener != null)
                        onItemRecyclerClickListener.onClick(getLayoutPosition());
                });
            }
        }
    }

    /**
     * ratioDefault is the label a button shows. The zoom observer in bindPreview rewrites it with
     * the live zoom value for whichever slot the ratio falls in.
     */
    class RatioInfo {
        public RatioInfo(String ratioDefault, String ratioSet) {
            this.ratioDefault = ratioDefault;
            this.ratioSet = ratioSet;
        }

        public String ratioDefault;
        public String ratioSet;
    }
}
