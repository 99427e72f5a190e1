/*
 * Plays a list of encrypted videos that the user swipes through horizontally, and acts on the
 * video currently shown: export, move to another folder, delete to the recycle bin, and recover or
 * purge from the recycle bin. initdata loads the list from the launching intent or from DataHolder
 * and copies it into currentList. VideoPlayAdapter builds the pages from currentList, and mPos
 * marks the page that every file operation reads. Database and file work runs inside Observables
 * passed through RxHelper.rxud and bound until DESTROY, and the results update currentList and the
 * pager. When Constants.isCamouflagePassword is set, the *_CAMOUFLAGE tables are used, and cloud
 * steps run only when isCloud is on, the user is logged in and camouflage mode is off.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.viewpager2.widget.ViewPager2;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DataHolder;
import com.alrotix.fileencryptgg.BLL.FileType;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.activity.EncryptApplication;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.adapter.VideoPlayAdapter;
import com.alrotix.fileencryptgg.databinding.LayoutEncryptedBinding;
import com.alrotix.fileencryptgg.dialog.ChooseFolderDialog;
import com.alrotix.fileencryptgg.dialog.InputDialog;
import com.alrotix.fileencryptgg.dialog.TipsDeleteDialog;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.fragment.VideoPlayFragment;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.FileInfo;
import com.alrotix.fileencryptgg.model.UpdateOpenCloud;
import com.alrotix.fileencryptgg.model.UpdateRecycleFileMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateTranslateFileMessageEvent;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.GetDownLoadUrlBean;
import com.alrotix.fileencryptgg.network.download.DownloadHelper;
import com.alrotix.fileencryptgg.network.download.FileDownloadCallback;
import com.alrotix.fileencryptgg.tools.ActivityUtil;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.tools.FileUtils;
import com.alrotix.fileencryptgg.upcloud.UpCloudFileHelper;
import com.alrotix.fileencryptgg.upcloud.UpCloudService;
import com.alrotix.fileencryptgg.view.FullScreenVideoView;
import com.alrotix.fileencryptgg.viewmodel.PlayerViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.security.Security;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends RxAppCompatActivity so the bindUntilEvent(ActivityEvent.DESTROY) calls in every async
 * flow end their subscriptions when the activity is destroyed. Without it, callbacks that touch
 * binding and currentList could run after the screen is gone.
 */
public class EncryptedVideo extends RxAppCompatActivity implements View.OnClickListener {
    /**
     * This view supplies the duration and position for gesture seeking (onProgressSlide, the
     * gesture listener) and for mSeekBarChangeListener. It is separate from the ExoPlayer in
     * player, which drives the play button, the seekbar listener set in readyPlay and the progress
     * timer.
     */
    private FullScreenVideoView mVideo;

    /**
     * These are the message codes mHandler handles. Code 1 refreshes the time and seekbar once a
     * second from progressTimer, 2 toggles the controller bars, 3 applies a pending gesture seek,
     * and 4 hides the centre volume, brightness and fast-forward boxes.
     */
    private static final int MESSAGE_SHOW_PROGRESS = 1;
    private static final int MESSAGE_HIDE_CONTROLLER = 2;
    private static final int MESSAGE_SEEK_NEW_POSITION = 3;
    private static final int MESSAGE_HIDE_CENTER_BOX = 4;
    /**
     * readyPlay sets this and onPageSelected clears it. The play button toggles playback only
     * while it is true, so taps on a page whose player is not ready are ignored.
     */
    private boolean isReadyPlay;
    /**
     * Comes from the "isrecycle" intent extra. When true, the screen shows a single recycle-bin
     * item with the recover and purge buttons instead of the normal tool bar.
     */
    private boolean isRecycle;
    /**
     * Mute state toggled by changeVolume. It sets only the player's own volume (0 or 1), not the
     * system music stream that the volume gesture changes.
     */
    private boolean isVolumeClose;
    /**
     * initdata obtains this from PlayerViewModel. ViewModelProvider returns the same ViewModel
     * after a configuration change, such as the rotations toggleFullScreen requests, so the player
     * it holds is reused rather than rebuilt.
     */
    private ExoPlayer player;
    /**
     * Only one timer is kept: readyPlay cancels the previous one before scheduling a new one, and
     * onDestroy cancels it and sets it to null.
     */
    private Timer progressTimer;

    /**
     * Puts only a "key" extra on the intent. initdata never reads "key", so "pos" falls back to 0
     * and the list must already be stored in DataHolder under "infos" before this screen is
     * started this way.
     */
    public static void inVideoActivity(Activity activity, String key) {
        Intent intent = new Intent(activity, EncryptedVideo.class);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar. IMMERSIVE_STICKY lets a swipe reveal the bar for a moment,
        // after which it hides again without the app doing anything.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Lets content draw behind the system bars. Because of this, the insets listener below has
        // to push the back button down by the status bar height.
        EdgeToEdge.enable(this);
        binding = LayoutEncryptedBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);

        //设置状态栏
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.app_video_box), (v, windowInsets) -> {
            // Sets the back button's top margin to the system-bar top inset each time insets are
            // applied, so it sits just under the status bar. The insets are returned unconsumed so
            // child views still receive them.
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.imageBack.getLayoutParams();
            params.topMargin = insets.top;
            binding.imageBack.setLayoutParams(params);
            return windowInsets;
        });

        // The activity is registered in one of two ActivityUtil lists depending on camouflage
        // mode. onDestroy removes it from the list chosen by the same flag, so the flag is
        // expected to keep its value for the life of this screen.
        if (Constants.isCamouflagePassword) {
            ActivityUtil.addCamouflageActivity(this);
        } else {
            ActivityUtil.addActivity(this);
        }
        // The order matters. initdata must fill currentList, mPos and player before initview
        // builds the adapter from currentList and jumps the pager to mPos. updateFullScreenButton
        // needs binding, which already exists at this point.
        initdata();
        initview();
        updateFullScreenButton();
    }

    private void initview() {
        // Recycle mode shows only the recover/purge layout. Normal mode shows only the tool layout
        // with export, move and delete.
        if(isRecycle) {
            binding.layoutRecover.setVisibility(View.VISIBLE);
            binding.layoutTool.setVisibility(View.GONE);
        }else {
            binding.layoutTool.setVisibility(View.VISIBLE);
            binding.layoutRecover.setVisibility(View.GONE);
        }
        resources = getResources();
        // 得到音量
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 最大音量
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获取屏幕信息
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        // The gesture listener splits the screen at half this width: a vertical drag on the right
        // half changes volume, and on the left half changes brightness.
        screenWidthPixels = mDisplayMetrics.widthPixels;

        // The adapter is given the currentList object itself, not a copy. Later removals from
        // currentList are followed by notifyItemRemoved so the pager stays in step with the list.
        videoPlayAdapter = new VideoPlayAdapter(this, currentList);
        binding.pager.setAdapter(videoPlayAdapter);

        // The height is known only after layout, so it is read in a posted runnable. Until then
        // appVideoBottomBoxHeight is 0, which means showOrHide's upward move and
        // getBottomToolHeight both use 0.
        binding.appVideoBottomBox.post(new Runnable() {
            @Override
            public void run() {
                appVideoBottomBoxHeight = binding.appVideoBottomBox.getHeight();
            }
        });
        // Jumps straight to the starting page without a scroll animation.
        binding.pager.setCurrentItem(mPos, false);
        // The first onPageSelected callback is skipped only when the screen opens at page 0. For
        // any other start page, isFirstLoad is cleared here, so the first callback updates the
        // labels.
        if (mPos != 0) {
            isFirstLoad = false;
        }

        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // During a drag the bottom time bar fades out over 300 ms, and it fades back in
                // once scrolling settles. clearAnimation first stops any earlier animation on the
                // same view.
                switch (state) {
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        binding.appVideoBottom.clearAnimation();
                        binding.appVideoBottom.animate().alpha(0).setDuration(300).start();
                        break;
                    case ViewPager2.SCROLL_STATE_IDLE:
                        binding.appVideoBottom.clearAnimation();
                        binding.appVideoBottom.animate().alpha(1).setDuration(300).start();
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // initdata has already set the date labels for the starting item, so the first
                // selection callback after launch is ignored.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    return;
                }
                // the last file was moved or deleted and the screen is closing: no page to show
                if (position >= currentList.size()) {
                    return;
                }
                // Clears the ready flag so the play button does nothing until this page's player
                // reports ready through readyPlay. mPos is updated here because export, move and
                // delete all act on currentList.get(mPos).
                isReadyPlay = false;
                mPos = position;
                // Uses create_time, or import_time when create_time is 0. Both are in seconds and
                // are multiplied by 1000 for AppUtils: an import_time of 1600000000 becomes
                // 1600000000000 ms.
                long createTime = currentList.get(mPos).create_time;
                if (createTime == 0) {
                    createTime = currentList.get(mPos).import_time;
                }
                long time = createTime * 1000;
                String day = AppUtils.getMonDay(time);
                binding.tvDay.setText(day);
                String hour = AppUtils.getHour(time);
                binding.tvHour.setText(hour);
                // The total time is reset to 00:00 until updateState receives STATE_READY for the
                // new page and writes the real duration.
                binding.totalTime.setText(formatTime(0));
            }
        });
    }

    /**
     * Flips the mute flag and swaps the icon. If player is null, only the icon and the flag
     * change; the flag is not reapplied when a player becomes available.
     */
    public void changeVolume(View view) {
        isVolumeClose = !isVolumeClose;
        if (isVolumeClose) {
            binding.imageVolume.setImageResource(R.drawable.volumclose);
            if (player != null) {
                player.setVolume(0);
            }
        } else {
            binding.imageVolume.setImageResource(R.drawable.volum);
            if (player != null) {
                player.setVolume(1);
            }
        }
    }

    /**
     * Only STATE_READY and STATE_ENDED change the UI: READY writes the duration as mm:ss or
     * hh:mm:ss, and ENDED shows the play icon again. Other states are ignored.
     */
    public void updateState(int playbackState) {
        switch (playbackState) {
            case Player.STATE_READY:
                binding.totalTime.setText(formatTime(player.getDuration()));
                break;
            case Player.STATE_ENDED:
                binding.playBtn.setImageResource(R.drawable.play);
                break;
        }
    }

    /**
     * Marks playback ready, shows the pause icon and starts the progress refresh. Each call
     * replaces the play-button and seekbar listeners, so they always act on the current player.
     */
    public void readyPlay() {
        isReadyPlay = true;
        binding.playBtn.setImageResource(R.drawable.pause);
        TimerTask timerTask = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            }
        };
        // Cancels the previous timer first so that only one timer keeps posting progress messages
        // after repeated readyPlay calls.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        // Runs at once and then every 1000 ms on the Timer's own thread. It only posts
        // MESSAGE_SHOW_PROGRESS, and mHandler updates the views on the main thread.
        progressTimer.schedule(timerTask, 0, 1000);
        // Tapping toggles between pause and play, with a matching icon, but only after readyPlay
        // has set isReadyPlay for the current page.
        binding.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadyPlay) {
                    if (player.isPlaying()) {
                        player.pause();
                        binding.playBtn.setImageResource(R.drawable.play);
                    } else {
                        player.play();
                        binding.playBtn.setImageResource(R.drawable.pause);
                    }
                }
            }
        });
        // Treats the seekbar value as a percentage of the duration and reacts only to user drags,
        // not to the timer's setProgress calls. For example, progress 25 of a 200000 ms video
        // seeks to 50000 ms.
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // player.getDuration() returns a long, so the product is computed in long
                    // arithmetic before the cast.
                    player.seekTo((int) (progress * player.getDuration() / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * A seek listener that works on mVideo. Touching the bar cancels the pending auto-hide, a user
     * drag seeks by percentage of mVideo's duration, and releasing re-arms the hide after
     * HIDE_TIME.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // The arithmetic here is in int, using mVideo's int duration. For example, progress 50
            // of a 90000 ms clip gives 45000.
            int newPosition = progress * mVideo.getDuration() / 100;
            mVideo.seekTo(newPosition);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    };

    /**
     * Closes the screen. onStop pauses the player on the way out.
     */
    public void back(View view) {
        finish();
    }

    private Resources resources;
    private int mMaxVolume;
    /**
     * A value of -1 means no baseline has been taken yet. onBrightnessSlide reads the window
     * brightness once per gesture, and endGesture resets this to -1 so the next gesture starts
     * from the current value.
     */
    private float brightness = -1;
    /**
     * A value of -1 means the stream volume has not been read for the current gesture.
     * onVolumeSlide reads it once and adds every later slide to that starting level.
     */
    private int volume = -1;
    /**
     * 新的进度
     */
    private long newPosition = -1;
    private AudioManager mAudioManager;
    /**
     * 控制栏隐藏延时
     */
    private static final int HIDE_TIME = 5000;

    /**
     * The index into currentList of the page on screen. It stays -1 until initdata copies the
     * "pos" extra into it, and it must be a valid index, since every operation calls
     * currentList.get(mPos).
     */
    private int mPos = -1;
    /**
     * A new ArrayList holding the same EncryptFileInfo objects as oriList. Removing items does not
     * change the caller's list, but field changes such as encrypt_name or iscloud are seen through
     * both lists.
     */
    private ArrayList<EncryptFileInfo> currentList;
    /**
     * The hidden root folder on external storage. Encrypted file bodies are read from and written
     * to mPath + "/file/".
     */
    private String mPath;

    private int screenWidthPixels;

    private VideoPlayAdapter videoPlayAdapter;
    private ArrayList<EncryptFileInfo> oriList;
    private LayoutEncryptedBinding binding;
    /**
     * Loading dialog shared by the export, download, delete and recover flows. Each flow creates
     * it before its work starts and dismisses it in its result or error callback.
     */
    private Dialog mDialogLoading;
    /**
     * The export destination picked in showSingleChoiceDialog: 0 is the default export folder and
     * 1 is the file's original_path. It is reset to 0 each time the dialog opens, matching the
     * preselected item.
     */
    private int which_path;
    private String[] single_list;
    /**
     * Whether cloud sync is on for this screen. It is read from preferences, forced off when not
     * logged in, and turned on by showCloudDialog.
     */
    boolean isCloud;

    /**
     * Fills all the state that initview and the file operations depend on, then starts the server
     * singleton.
     */
    private void initdata() {
        // The preference defaults to true, but the login check below wins, so a logged-out user
        // never takes the cloud paths.
        isCloud = AppUtils.getBooleanSP(this, SPKey.isCloud, true);
        if (!StateManager.getInstance().isLoginSuccess()) {
            isCloud = false;
        }
        PlayerViewModel playerViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(PlayerViewModel.class);
        player = playerViewModel.getPlayer();

        // Recycle mode shows exactly one file, taken from the Parcelable extra "fileInfo".
        // Otherwise the list must already be stored in DataHolder under "infos"; if it is null,
        // the addAll below throws.
        isRecycle = getIntent().getBooleanExtra("isrecycle", false);
        if (isRecycle) {
            EncryptFileInfo fileInfo = getIntent().getParcelableExtra("fileInfo");
            oriList = new ArrayList<>();
            oriList.add(fileInfo);
        } else {
            oriList = (ArrayList<EncryptFileInfo>) DataHolder.getInstance().retrieve("infos");
        }
        // Defaults to 0. It must fall inside the list or the currentList.get(mPos) just below
        // throws.
        mPos = getIntent().getIntExtra("pos", 0);
        mPath = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";

        // Copying into a new list means later removals after a move or delete do not change
        // oriList or DataHolder's list.
        currentList = new ArrayList<>();
        currentList.addAll(oriList);

        // Sets the date labels for the starting item the same way onPageSelected does for later
        // pages, which is why that callback can skip the first selection.
        long createTime = currentList.get(mPos).create_time;
        if (createTime == 0) {
            createTime = currentList.get(mPos).import_time;
        }
        long time = createTime * 1000;
        String day = AppUtils.getMonDay(time);
        binding.tvDay.setText(day);
        String hour = AppUtils.getHour(time);
        binding.tvHour.setText(hour);

        // Makes sure the provider setup in initialize has run and keeps a reference to the
        // HttpServer singleton.
        initServer();
    }

    @Override
    protected void onStop() {
        // Pauses playback whenever the screen is no longer visible. Nothing in this class resumes
        // it automatically.
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // percent is the vertical drag distance divided by the view height, positive when dragging
        // up. The result is clamped to 0..mMaxVolume. Example: max 15, starting volume 5, percent
        // 0.2 gives (int)(3.0)+5 = 8, shown as (int)(8/15*100) = 53%.
        if (volume == -1) {
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }

        int index = (int) (percent * mMaxVolume) + volume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        int i = (int) (index * 1.0 / mMaxVolume * 100);
        // Zero volume is shown as "off" instead of "0%", and the icon below changes to match.
        String s = i + "%";
        if (i == 0) {
            s = "off";
        }

        // 显示
        if (i == 0) {
            binding.appVideoVolumeIcon.setImageResource(R.drawable.ic_volume_off_white_36dp);
        } else {
            binding.appVideoVolumeIcon.setImageResource(R.drawable.ic_volume_up_white_36dp);
        }
        // Hides the brightness box so only the volume box shows while volume is changing.
        binding.appVideoBrightnessBox.setVisibility(View.GONE);
        binding.appVideoVolumeBox.setVisibility(View.VISIBLE);
        binding.appVideoVolume.setText(s);
    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        // The baseline is read from the window only once per gesture; later calls add percent to
        // that same value.
        if (brightness < 0) {
            brightness = getWindow().getAttributes().screenBrightness;
            // A value of 0 or less, which includes the window's default of -1 meaning no override,
            // starts the gesture at 0.5.
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        binding.appVideoBrightnessBox.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // The result is clamped to 0.01..1.0 and written back to the window, so the change applies
        // only to this activity. Example: baseline 0.5 plus percent 0.3 gives 0.8, shown as "80%".
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        // 变更亮度
        binding.appVideoBrightness.setText(((int) (lpa.screenBrightness * 100)) + "%");
        getWindow().setAttributes(lpa);
    }

    /**
     * Called when a touch gesture ends. It resets the volume and brightness baselines so the next
     * gesture reads fresh values, applies any seek that onProgressSlide stored, and hides the
     * centre boxes 500 ms later.
     */
    private void endGesture() {
        volume = -1;
        brightness = -1f;
        // The earlier seek message is removed first so exactly one MESSAGE_SEEK_NEW_POSITION is
        // queued for the pending newPosition.
        if (newPosition >= 0) {
            mHandler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
            mHandler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
        }
        // Removing any earlier hide message means only the latest gesture's 500 ms timer can hide
        // the boxes.
        mHandler.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
    }

    /**
     * Does not seek. It stores the target in newPosition, which endGesture applies through
     * MESSAGE_SEEK_NEW_POSITION, and shows the jump in the fast-forward box. A full-width drag
     * moves at most 100 s, or less if less time remains.
     */
    private void onProgressSlide(float percent) {
        long position = mVideo.getCurrentPosition();
        long duration = mVideo.getDuration();
        // Example: position 30000 ms, duration 60000 ms and percent 0.5 give deltaMax =
        // min(100000, 30000) = 30000 and delta 15000, so the target is 45000. The box shows "+15s"
        // and "00:45/01:00".
        long deltaMax = Math.min(100 * 1000, duration - position);
        long delta = (long) (deltaMax * percent);

        newPosition = delta + position;
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            // When the target goes below zero, delta is set to minus the current position so the
            // displayed backward jump matches the clamped target of 0.
            newPosition = 0;
            delta = -position;
        }
        // delta is cast to int before dividing, so the value truncates toward zero. A jump under
        // one second in either direction shows nothing, and the box stays hidden.
        int showDelta = (int) delta / 1000;
        if (showDelta != 0) {
            binding.appVideoFastForwardBox.setVisibility(View.VISIBLE);
            String text = showDelta > 0 ? ("+" + showDelta) : "" + showDelta;
            binding.appVideoFastForward.setText(text + "s");
            binding.appVideoFastForwardTarget.setText(generateTime(newPosition) + "/");
            binding.appVideoFastForwardAll.setText(generateTime(duration));
        }
    }

    /**
     * Converts milliseconds to a clock string, truncating to whole seconds. Example: 3725000 ms is
     * 3725 s, shown as 01:02:05, while 65000 ms has no hours and is shown as 01:05. Hours are not
     * wrapped, so 100 h shows as 100:00:00.
     */
    private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Same output as generateTime. This is the name the player-facing code uses.
     */
    private String formatTime(long time) {
        return generateTime(time);
    }

    /**
     * Built with Handler's no-argument constructor, so it uses the looper of the thread that
     * creates the activity, normally the main thread. This lets the Timer thread's messages update
     * views safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the position and a 0..100 progress, for example 30000 of 120000 ms gives
                // 25. When the position is within the last 100 ms, or 0 or below, both are reset
                // to 00:00 and 0, so a finished clip shows as rewound.
                case MESSAGE_SHOW_PROGRESS:
                    if (player != null && player.getCurrentPosition() > 0) {
                        binding.playTime.setText(formatTime(player.getCurrentPosition()));
                        binding.seekbar.setProgress((int) (player.getCurrentPosition() * 100 / player.getDuration()));
                        if (player.getCurrentPosition() > (player.getDuration() - 100)) {
                            binding.playTime.setText("00:00");
                            binding.seekbar.setProgress(0);
                        }
                    } else {
                        binding.playTime.setText("00:00");
                        binding.seekbar.setProgress(0);
                    }
                    break;
                case MESSAGE_HIDE_CENTER_BOX:
                    binding.appVideoVolumeBox.setVisibility(View.GONE);
                    binding.appVideoBrightnessBox.setVisibility(View.GONE);
                    binding.appVideoFastForwardBox.setVisibility(View.GONE);
                    break;
                // newPosition is reset to -1 after seeking, so a repeated message does not seek
                // again.
                case MESSAGE_SEEK_NEW_POSITION:
                    if (newPosition >= 0) {
                        mVideo.seekTo((int) newPosition);
                        newPosition = -1;
                    }
                    break;
                // Toggles the top and bottom controller bars. Nothing in this class sends this
                // code; only the seek listener's hideRunnable and taps call showOrHide directly.
                case MESSAGE_HIDE_CONTROLLER:
                    showOrHide();
                    break;
            }
        }
    };

    /**
     * Posted by mSeekBarChangeListener HIDE_TIME after the seekbar is released, and removed when a
     * new drag starts.
     */
    private Runnable hideRunnable = () -> showOrHide();
    /**
     * True until the first onPageSelected is handled. Cleared early in initview when the start
     * page is not 0.
     */
    private boolean isFirstLoad = true;

    /**
     * Only the view with id app_video_volume reacts, and it toggles screen orientation. Clicks
     * from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_video_volume) {
            toggleFullScreen();
        }
    }

    /**
     * 获取播放器底部高高度
     */
    public int getBottomToolHeight() {
        return appVideoBottomBoxHeight;
    }

    private int appVideoBottomBoxHeight;
    /**
     * Toggles the controller bars depending on whether the top box is visible. Hiding runs the
     * leave animations and sets the boxes to GONE only when each animation ends, so they keep
     * their space while animating. Showing makes them VISIBLE first and then runs the entry
     * animations.
     */
    public void showOrHide() {
        if (binding.appVideoTopBox.getVisibility() == View.VISIBLE) {
            binding.appVideoTopBox.clearAnimation();
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            topAnimation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    binding.appVideoTopBox.setVisibility(View.GONE);
                }
            });
            binding.appVideoTopBox.startAnimation(topAnimation);

            binding.appVideoBottomBox.clearAnimation();
            Animation downAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            downAnimation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    binding.appVideoBottomBox.setVisibility(View.GONE);
                }
            });
            binding.appVideoBottomBox.startAnimation(downAnimation);

            // Posted so the parent and bar sizes are measured. The translation moves the time bar
            // down to 10 dp above the parent's bottom edge: parent height minus the bar's top and
            // height, minus the margin.
            binding.appVideoBottom.post(() -> {
                float translationY = ((View) binding.appVideoBottom.getParent()).getHeight()
                        - binding.appVideoBottom.getTop() - binding.appVideoBottom.getHeight() - AppUtils.dip2px(EncryptedVideo.this, 10);
                binding.appVideoBottom.clearAnimation();
                binding.appVideoBottom.animate().translationY(translationY).setDuration(300).start();
            });
        } else {
            // When showing, the time bar moves up by the bottom box's height using translationYBy,
            // relative to where it is now.
            binding.appVideoTopBox.setVisibility(View.VISIBLE);
            binding.appVideoTopBox.clearAnimation();
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            binding.appVideoTopBox.startAnimation(topAnimation);

            binding.appVideoBottomBox.setVisibility(View.VISIBLE);
            binding.appVideoBottomBox.clearAnimation();
            Animation downAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            binding.appVideoBottomBox.startAnimation(downAnimation);

            binding.appVideoBottom.clearAnimation();
            binding.appVideoBottom.animate().translationYBy(-appVideoBottomBoxHeight).setDuration(300).start();
        }
    }

    /**
     * 当前屏幕方向
     */
    private int getScreenOrientation() {
        // Works out the real orientation from both the rotation and the current width and height,
        // so it gives correct results on devices whose natural orientation is portrait as well as
        // landscape. Example: a portrait-natural phone at ROTATION_90 with width > height gives
        // LANDSCAPE. A landscape-natural tablet at ROTATION_90 has height > width, takes the else
        // branch and gives PORTRAIT.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            // First branch: the natural orientation is portrait, so rotation 0 is portrait and 90
            // is landscape.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // Second branch: the natural orientation is landscape, or the screen is square, so
            // rotation 0 already counts as landscape.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * 切换屏幕方向
     */
    private void toggleFullScreen() {
        // Only a result of exactly SCREEN_ORIENTATION_LANDSCAPE switches to portrait. Reverse
        // landscape, portrait and reverse portrait all request landscape.
        int currentOrientation = getScreenOrientation();
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Reads the orientation again straight after the request. If the rotation recreates the
        // activity, onCreate refreshes the icon a second time for the new orientation.
        updateFullScreenButton();
    }

    /**
     * 更新全屏按钮样式
     */
    private void updateFullScreenButton() {
        // Shows the "lan" icon only for plain landscape; every other result shows "por".
        int currentOrientation = getScreenOrientation();
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            binding.imageOri.setImageResource(R.drawable.lan);
        } else {
            binding.imageOri.setImageResource(R.drawable.por);
        }
    }

    /**
     * A process-wide flag that lets initialize do its work once per process. It is static and
     * public, so other code can read or reset it.
     */
    public static boolean initialized = false;
    public static final String ALGORITHM = "AES/ECB/PKCS7Padding";


    /**
     * Passes the provider registered under the name "BC" to Security.addProvider, then sets the
     * flag so later calls return at once.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        Security.addProvider(Security.getProvider("BC"));
        initialized = true;
    }

    /**
     * Called at the end of initdata, before any export or download can start.
     */
    void initServer() {
        initialize();
        httpServer = HttpServer.getInstance();
    }

    public HttpServer httpServer;

    /**
     * Removes the activity from the same ActivityUtil list that onCreate chose, and stops the
     * timer so no more progress messages are posted. It then clears all of mHandler's pending
     * messages and callbacks, including delayed hides and seeks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Constants.isCamouflagePassword) {
            ActivityUtil.removeCamouflageActivity(this);
        } else {
            ActivityUtil.removeActivity(this);
        }
        // The Timer thread would otherwise keep posting MESSAGE_SHOW_PROGRESS to a destroyed
        // activity's views.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        mHandler.removeMessages(0);
        // Passing null removes every pending message and Runnable, so delayed
        // MESSAGE_HIDE_CENTER_BOX messages and hideRunnable cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Carries one download's details from the getDownloadURL response to the downLoadCloudFile
     * callback, which then passes minetype and encryptname on to insertCloudResult.
     */
    static class DownLoadInfo {
        public EncryptFileInfo fileInfo;
        public String encryptname;
        public String minetype;
        public String url;

        public DownLoadInfo(EncryptFileInfo fileInfo, String encryptname, String minetype, String url) {
            this.fileInfo = fileInfo;
            this.encryptname = encryptname;
            this.minetype = minetype;
            this.url = url;
        }
    }

    /**
     * Stores the dialog in mDialogloading, a separate field from mDialogLoading. The dismiss calls
     * in the export, download and delete callbacks act on mDialogLoading, not on this dialog.
     */
    private void showLoading() {
        mDialogloading = DialogTools.createLoadingDialog(this, "");
        mDialogloading.show();
    }

    private Dialog mDialogloading;

    /**
     * Asks the user to turn on cloud storage. On confirm it saves the setting, clears
     * Constants.IS_CLOSE_CLOUD, notifies EventBus subscribers with UpdateOpenCloud, shows the
     * loading dialog and sets up the cloud table.
     */
    private void showCloudDialog() {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTips(getString(R.string.warmopencloud));
        tipsDialog.setTitle(getString(R.string.warm));
        tipsDialog.setConfirmText(getString(R.string.goopen));
        tipsDialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                // The field and the saved preference are updated together, so this screen and
                // later launches both see cloud sync as on.
                isCloud = true;
                AppUtils.setBooleanSP(EncryptedVideo.this, SPKey.isCloud, isCloud);
                Constants.IS_CLOSE_CLOUD = false;
                EventBus.getDefault().post(new UpdateOpenCloud());
                showLoading();
                //初始化服务器数据
                initCloud(false);
            }
        });
        tipsDialog.show();
    }

    /**
     * Creates the cloud table for the saved account off the UI path and starts UpCloudService once
     * the table is ready. The isupdate argument is not read. If table setup throws, onNext never
     * runs and the service is not started.
     */
    private void initCloud(boolean isupdate) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        // An empty string is used when no account is stored; the table name is
                        // then derived from that empty value.
                        String currentaccount = AppUtils.getStringSP(EncryptedVideo.this, "account", "");
                        SdCardDBHelper.initCloudTable(currentaccount);
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Starts the upload service only after initCloudTable has returned without
                    // throwing.
                    @Override
                    public void onNext(Integer integer) {
                        //开启上传服务
                        startUpCloud();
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
     * Every call sends another start request to UpCloudService. Callers use this to make the
     * service pick up new queue or table changes after a move or delete.
     */
    private void startUpCloud() {
        Intent intent = new Intent(this, UpCloudService.class);
        startService(intent);
    }

    /**
     * Counts rows in the account's cloud table that match the folder, cloud md5, file name and
     * type. The table name is built from the md5 of the saved account, while the four values are
     * bound as query arguments. Returns true when at least one row exists.
     */
    public boolean isFileExists(String foldername, String filemd5, String filename, int filetype) {
        String tablename = "CLOUD_" + AppUtils.md5(AppUtils.getStringSP(EncryptedVideo.this, "account", ""), "utf-8");
        String query = "SELECT COUNT(*) FROM " + tablename + " WHERE foldername=? AND filemd5=? AND filename=? AND filetype=?";
        String[] selectionArgs = new String[]{foldername, filemd5, filename, String.valueOf(filetype)};
        Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery(query, selectionArgs);
        boolean exists = false;
        // An empty cursor is treated as "not found". The cursor is closed before returning in both
        // cases.
        if (cursor.moveToFirst()) {
            exists = cursor.getInt(0) > 0;
        }
        cursor.close();
        return exists;
    }

    /**
     * Checks off the main path whether the file is already in the cloud table. A file with iscloud
     * 1 that is not there yet is queued once; otherwise the user is told with the cloudtip
     * message.
     */
    private void checkCloudFileExist(EncryptFileInfo fileInfo) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        emitter.onNext(isFileExists(fileInfo.foldername, fileInfo.cloudfilemd5, fileInfo.original_filename, fileInfo.type));
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean isExist) {
                        //判断是否需要上传
                        if (fileInfo.iscloud == 1 && !isExist) {

                            // The isContains check means a file already in UpCloudFileHelper's
                            // queue is not added again and the service is not restarted.
                            if (!UpCloudFileHelper.getInstance().isContains(fileInfo)) {
                                //设置正在加入队列---> 2
                                Toast.makeText(EncryptedVideo.this, getString(R.string.cloudtip1), Toast.LENGTH_SHORT).show();
                                fileInfo.iscloud = 2;
                                UpCloudFileHelper.getInstance().addFile(fileInfo);
                                startUpCloud();
                            }

                        } else {
                            // Shown when the file does not need uploading: it is already in the
                            // cloud table or its iscloud value is not 1.
                            Toast.makeText(EncryptedVideo.this, getString(R.string.cloudtip), Toast.LENGTH_SHORT).show();
                        }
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
     * Bound to a layout button. It only toggles screen orientation, the same as changeOri.
     */
    public void upCloud(View view) {
        toggleFullScreen();
    }

    /**
     * Prepares a cloud-only file for export. In the background it makes sure the file's folder has
     * a local FOLDER_MODEL row. On the result it either copies an encrypted file that is already
     * cached in app storage, or fetches a download URL and downloads it; both paths then go
     * through insertCloudResult and exportLocalFile.
     */
    private void checkCloudFile() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // Collects every folder not marked with isrecycle 2, from the camouflage
                        // table or the normal table. The cursor is closed in the finally block
                        // even if reading a column throws.
                        ArrayList<FileInfo> folderList = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            if (Constants.isCamouflagePassword) {
                                cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where isrecycle != 2", new String[]{});
                            } else {
                                cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where isrecycle != 2", new String[]{});
                            }
                            while (cursor.moveToNext()) {
                                FileInfo fileInfo = new FileInfo(
                                        cursor.getString(cursor.getColumnIndexOrThrow("filename")),
                                        cursor.getLong(cursor.getColumnIndexOrThrow("create_time")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("filetype")),
                                        cursor.getString(cursor.getColumnIndexOrThrow("md5")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("filecount")),
                                        false, 0);
                                folderList.add(fileInfo);
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        /*----------------------------确保若云端存在该文件其次的文件夹一定存在----------------------------*/
                        long creatTime = System.currentTimeMillis();
                        // A candidate folder row for the current file, built from the file's
                        // foldername, filetype and foldermd5. Whether it counts as already present
                        // depends on FileInfo.equals, which decides the contains check below.
                        FileInfo fileInfo = new FileInfo(
                                currentList.get(mPos).foldername,
                                creatTime,
                                currentList.get(mPos).filetype,
                                currentList.get(mPos).foldermd5,
                                0, false, 1);
                        //防止重复添加
                        if (!folderList.contains(fileInfo)) {
                            // When the folder was missing, a FOLDER_MODEL row is inserted with
                            // count 0 so that a cloud file downloaded into it has a local folder
                            // to belong to.
                            folderList.add(fileInfo);
                            insertFolder(creatTime, currentList.get(mPos).foldername, currentList.get(mPos).filetype, currentList.get(mPos).foldermd5, 0, 1);
                        }
                        /*----------------------------确保若云端存在该文件其次的文件夹一定存在----------------------------*/
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        //获取后缀名----------------------------
                        String mimeTypeName;
                        // Takes the text after the last dot as the extension. For example,
                        // "clip.mp4" gives "mp4", "a.tar.gz" gives "gz", and a name without a dot
                        // gives "", which is then replaced by the localized unknown-type label.
                        String[] original_filename_str = currentList.get(mPos).original_filename.split("\\.");
                        if (original_filename_str.length > 1) {
                            mimeTypeName = original_filename_str[original_filename_str.length - 1];
                        } else {
                            mimeTypeName = "";
                        }
                        // An empty extension, including one from a name ending in a dot, is
                        // replaced by the unknowfiletype string, so minetype is never empty.
                        if (TextUtils.isEmpty(mimeTypeName)) {
                            mimeTypeName = getString(R.string.unknowfiletype);
                        }
                        //获取后缀名----------------------------
                        long creatTime = System.currentTimeMillis();
                        // The new local name is the md5 of the original file name plus the current
                        // millisecond time. Exporting the same file twice therefore creates two
                        // different .encrypt files.
                        String randomname = AppUtils.md5(currentList.get(mPos).original_filename + creatTime, "utf-8") + ".encrypt";
                        // This name is derived from folder and file name, so it only finds a
                        // cached copy saved under that same scheme in the app's external "file"
                        // directory.
                        String local_encrypt_name = AppUtils.md5(currentList.get(mPos).foldername + currentList.get(mPos).filename, "utf-8") + ".encrypt";
                        File templocalfile = new File(EncryptApplication.getContext().getExternalFilesDir("file") + "/" + local_encrypt_name);
                        //云端有本地有直接保存
                        if (templocalfile.exists()) {
                            // Found in the cache: insertCloudResult copies it into mPath/file
                            // under the new random name, so no network download is needed.
                            insertCloudResult(mimeTypeName, randomname, true, templocalfile);
                        } else {
                            //本地没有从云端下载
                            getDownloadURL(currentList.get(mPos), randomname, mimeTypeName);
                        }
                    }

                    // Reached when folder lookup or insertion throws. The loading dialog is closed
                    // and the exception message is shown as a toast.
                    @Override
                    public void onError(Throwable e) {
                        mDialogLoading.dismiss();
                        Toast.makeText(EncryptedVideo.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Completes a cloud download. It copies the cached file if iscopy is true, adds a FILE_MODEL
     * row for it, updates the in-memory item's encrypt_name and minetype, and raises the folder
     * count by one. onComplete then exports the file. Every step reads currentList.get(mPos) when
     * it runs, so it acts on whichever page is selected at that moment.
     */
    private void insertCloudResult(String minetype, String encrypt_name, boolean iscopy, File templocalfile) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // When called from downLoadCloudFile, iscopy is false and templocalfile is
                        // null, because the download already wrote the file to
                        // mPath/file/encrypt_name.
                        if (iscopy) {
                            FileUtils.copyFile(templocalfile, new File(mPath + "/file/" + encrypt_name));
                        }
                        // original_filename is passed as both filename and original_filename. The
                        // final true is stored as isrecycle = 1.
                        insertDownLoadCloudFile(currentList.get(mPos).create_time,
                                currentList.get(mPos).import_time,
                                currentList.get(mPos).original_filename,
                                currentList.get(mPos).original_filename,
                                minetype,
                                currentList.get(mPos).md5,
                                currentList.get(mPos).foldermd5,
                                currentList.get(mPos).original_path,
                                encrypt_name,
                                currentList.get(mPos).cloudfilemd5,
                                currentList.get(mPos).filesize,
                                currentList.get(mPos).filetype,
                                currentList.get(mPos).foldername,
                                true);
                        Encrypt.getInstance().putFiletoServer(mPath + "/file/" + encrypt_name, currentList.get(mPos).filetype);
                        // Setting encrypt_name on the in-memory item is what lets exportLocalFile,
                        // called next, find the file under mPath/file. It also makes later exports
                        // of this item skip the cloud path, since showSingleChoiceDialog checks
                        // whether encrypt_name is empty.
                        currentList.get(mPos).encrypt_name = encrypt_name;
                        currentList.get(mPos).minetype = minetype;
                        // Adds 1 to the file's folder count in FOLDER_MODEL only, even in
                        // camouflage mode.
                        updateDataFileCount(currentList.get(mPos).foldermd5, 1);
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    // An error in any step, such as copying, inserting or updating, ends here: the
                    // loading dialog closes and an export failure is shown, with no export
                    // attempted.
                    @Override
                    public void onError(Throwable e) {
                        mDialogLoading.dismiss();
                        Toast.makeText(EncryptedVideo.this, getString(R.string.exportfailed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        //下载成功导出文件-----------
                        exportLocalFile();
                    }
                });
    }

    /**
     * Requests a signed download URL for a cloud file, then starts the download on success. The
     * bucket depends on filetype: 1 video, 2 general file, 3 audio, and any other value uses the
     * photo bucket.
     */
    private void getDownloadURL(EncryptFileInfo fileInfo, String encrypt_name, String minetype) {
        String bucket = Constants.KUIYI_PHOTO_HW;
        switch (fileInfo.filetype) {
            case 1:
                bucket = Constants.KUIYI_VIDEO_HW;
                break;
            case 2:
                bucket = Constants.KUIYI_FILE_HW;
                break;
            case 3:
                bucket = Constants.KUIYI_AUDIO_HW;
                break;
        }
        String username = AppUtils.getStringSP(this, "account", "");
        // The object key is username, cloud md5, folder name and original file name joined by "_".
        // It is sent as an argument but is not part of the signed string.
        String cloudkey = username + "_" + fileInfo.cloudfilemd5 + "_" + fileInfo.foldername + "_" + fileInfo.original_filename;
        String lc = Constants.LC;
        int product_id = Constants.PRODUCT_ID_HW;
        int version = AppUtils.getAppVersionNameInt(this);

        // The parameters are formatted in a fixed order with a fixed locale, so the digits and the
        // resulting md5 do not change with the device language. Reordering or adding parameters
        // changes the signature.
        String param = String.format(Locale.CHINA, "bucket=%s&lc=%s&product_id=%d&username=%s&version=%d", bucket, lc, product_id, username, version);
        // The md5 of the parameter string with Constants.SECRET appended is sent as the final
        // argument of getDownToken.
        param += Constants.SECRET;
        String md5 = AppUtils.md5(param, "utf-8");
        HttpUtils.getApiUrl()
                .getDownToken(
                        username,
                        bucket,
                        cloudkey,
                        lc,
                        product_id,
                        version,
                        md5
                )
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<GetDownLoadUrlBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GetDownLoadUrlBean getDownLoadUrlBean) {
                        // A result of 1 means the response has a usable downloadUrl. Any other
                        // value shows the server's errInfo and closes the loading dialog.
                        if (getDownLoadUrlBean.result == 1) {
                            String url = getDownLoadUrlBean.downloadUrl;
                            DownLoadInfo downLoadInfo = new DownLoadInfo(fileInfo, encrypt_name, minetype, url);
                            downLoadCloudFile(downLoadInfo);
                        } else {
                            Toast.makeText(EncryptedVideo.this, getDownLoadUrlBean.errInfo, Toast.LENGTH_SHORT).show();
                            mDialogLoading.dismiss();
                        }
                    }

                    // A network or parsing failure shows the getclouderror message and closes the
                    // dialog, so nothing is downloaded or inserted.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(EncryptedVideo.this, getString(R.string.getclouderror), Toast.LENGTH_SHORT).show();
                        mDialogLoading.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Downloads the file straight into mPath/file/ under the new random name. That is why the
     * success callback calls insertCloudResult with iscopy false.
     */
    private void downLoadCloudFile(DownLoadInfo downLoadInfo) {
        DownloadHelper.getInstance().downloadFile(downLoadInfo.url, mPath + "/file/", downLoadInfo.encryptname, new FileDownloadCallback<String>() {
            // Only after a successful download does the file get a database row, so a failed
            // download leaves no FILE_MODEL entry.
            @Override
            public void onDownLoadSuccess(String data) {
                //下载成功更新本地数据----------------------------
                insertCloudResult(downLoadInfo.minetype, downLoadInfo.encryptname, false, null);

            }

            @Override
            public void onDownLoadFail(String errorinfo) {
                mDialogLoading.dismiss();
                Toast.makeText(EncryptedVideo.this, errorinfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int i, int i1, String s, long percent) {


            }


        });
    }

    /**
     * Writes the current item's file out in readable form and emits 1 on success or 0 on failure.
     * A file with encrypt 0 is decrypted by Encrypt.decryptVideo using a key computed as the md5
     * of a fixed literal; any other encrypt value is copied byte for byte. The output is named
     * after filename, not original_filename.
     */
    private void exportLocalFile() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        File exportFilePath = null;
                        // With the default destination, the export folder under external storage
                        // is created on first use. For which_path 1, exportFilePath stays null and
                        // is not used.
                        if (which_path == 0) {
                            String path = Environment.getExternalStorageDirectory().getPath();
                            exportFilePath = new File(path + Constants.EXPORT_FILE_PATH);
                            if (!exportFilePath.exists()) {
                                exportFilePath.mkdirs();
                            }
                        }
                        //自定义路径
                        boolean isexportsuccess;
                        // Restores the file to the directory in original_path.
                        // showSingleChoiceDialog offers a different list when original_path is
                        // empty.
                        if (which_path == 1) {
                            if (currentList.get(mPos).encrypt == 0) {
                                // The source is always mPath/file/encrypt_name, so encrypt_name
                                // must be set. For cloud files, insertCloudResult sets it just
                                // before calling this method.
                                isexportsuccess = Encrypt.getInstance().decryptVideo(AppUtils.md5("!@#~~<bst>", "utf-8"),
                                        mPath + "/file/" + currentList.get(mPos).encrypt_name,
                                        currentList.get(mPos).original_path + "/" + currentList.get(mPos).filename,
                                        currentList.get(mPos).filetype);
                            } else {
                                isexportsuccess = FileUtils.copyFile(new File(mPath + "/file/" + currentList.get(mPos).encrypt_name), new File(currentList.get(mPos).original_path + "/" + currentList.get(mPos).filename));
                            }
                        } else {
                            if (currentList.get(mPos).encrypt == 0) {
                                isexportsuccess = Encrypt.getInstance().decryptVideo(AppUtils.md5("!@#~~<bst>", "utf-8"),
                                        mPath + "/file/" + currentList.get(mPos).encrypt_name,
                                        exportFilePath.getAbsolutePath() + "/" + currentList.get(mPos).filename,
                                        currentList.get(mPos).filetype);
                            } else {
                                isexportsuccess = FileUtils.copyFile(new File(mPath + "/file/" + currentList.get(mPos).encrypt_name), new File(exportFilePath.getAbsolutePath() + "/" + currentList.get(mPos).filename));
                            }
                        }
                        // Failure is reported as the value 0 rather than as an error, so onNext
                        // shows the failure toast. Exceptions go to onError, which shows the same
                        // toast.
                        if (isexportsuccess) {
                            emitter.onNext(1);
                        } else {
                            emitter.onNext(0);
                        }
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer == 1) {
                            Toast.makeText(EncryptedVideo.this, getString(R.string.exportsucccess), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EncryptedVideo.this, getString(R.string.exportfailed), Toast.LENGTH_SHORT).show();
                        }
                        mDialogLoading.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialogLoading.dismiss();
                        Toast.makeText(EncryptedVideo.this, getString(R.string.exportfailed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Adds filecount to the stored count of the FOLDER_MODEL row with this md5. Example: a stored
     * count of 4 and an argument of 1 write 5.
     */
    public void updateDataFileCount(String md5, int filecount) {
        Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = ?", new String[]{md5});
        int count = 0;
        // If several rows share the md5, the count from the last one is used. If none match, count
        // stays 0 and the update changes nothing.
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
        }
        ContentValues values = new ContentValues();
        values.put("filecount", count + filecount);
        SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, "md5 = ?", new String[]{md5});
    }


    /**
     * Inserts one FILE_MODEL row for a downloaded cloud file, writing the normal table only. A
     * failed insert is not reported to the caller.
     */
    public void insertDownLoadCloudFile(long create_time, long import_time, String filename,
                                        String original_filename, String minetype, String md5, String foldermd5,
                                        String original_path, String encrypt_name, String cloudfilemd5, float filesize, int filetype,
                                        String foldername, boolean isrecycle) {
        ContentValues values = new ContentValues();
        values.put("create_time", create_time);
        // import_time is stored in the update_time column.
        values.put("update_time", import_time);
        values.put("filename", filename);
        values.put("original_filename", original_filename);
        values.put("filetype", filetype);
        values.put("minetype", minetype);
        values.put("md5", md5);
        values.put("foldermd5", foldermd5);
        values.put("foldername", foldername);
        values.put("original_path", original_path);
        values.put("encrypt_name", encrypt_name);
        values.put("cloudfilemd5", cloudfilemd5);
        values.put("filesize", filesize);
        // The boolean is stored as 1 or 0. The only caller shown passes true.
        values.put("isrecycle", isrecycle ? 1 : 0);
        SdCardDBHelper.SQLiteDb.insert("FILE_MODEL", null, values);
    }

    //新建文件夹
    public void insertFolder(long create_time, String filename, int filetype, String md5, int filecount, int isrecycle) {
        // Creates a FOLDER_MODEL row, always in the normal table, even in camouflage mode.
        ContentValues values = new ContentValues();
        // The caller passes milliseconds and the table stores seconds: 1700000000123 becomes
        // 1700000000.
        values.put("create_time", create_time / 1000);
        values.put("filename", filename);
        values.put("filetype", filetype);
        values.put("md5", md5);
        values.put("filecount", filecount);
        values.put("isrecycle", isrecycle);
        SdCardDBHelper.SQLiteDb.insert("FOLDER_MODEL", null, values);
    }

    /**
     * Asks where to export, then on confirm chooses the route. With cloud on and camouflage off, a
     * file with an empty encrypt_name has no local encrypted copy and goes through checkCloudFile.
     * On Wi-Fi that starts at once; on other networks the user confirms first. Every other case
     * exports the local copy directly.
     */
    private void showSingleChoiceDialog() {
        single_list = getResources().getStringArray(R.array.singlelist);
        // Files without an original_path get the alternative list from singlelistone instead of
        // singlelist.
        if (TextUtils.isEmpty(currentList.get(mPos).original_path)) {
            single_list = getResources().getStringArray(R.array.singlelistone);
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(R.string.exportto));
        // Reset so that confirming without tapping an item uses index 0, which is the item
        // preselected below.
        which_path = 0;
        alertBuilder.setSingleChoiceItems(single_list, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        which_path = which;
                    }
                });
        alertBuilder.setNegativeButton(getString(R.string.cancel), null);
        // The loading dialog created here is dismissed by whichever export or download callback
        // finishes last, or by one that fails.
        alertBuilder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mDialogLoading = DialogTools.createLoadingDialog(EncryptedVideo.this, getString(R.string.exporting));
                        mDialogLoading.show();
                        //在开启云存储-----------
                        if (isCloud && !Constants.isCamouflagePassword) {

                            //判断是否连接无线网
                            if (AppUtils.isWifi(EncryptedVideo.this)) {
                                //在看是否上传到云端----------------------------
                                if (TextUtils.isEmpty(currentList.get(mPos).encrypt_name)) {

                                    // On Wi-Fi the download starts without asking.
                                    checkCloudFile();

                                } else {
                                    exportLocalFile();
                                }
                            } else {
                                if (TextUtils.isEmpty(currentList.get(mPos).encrypt_name)) {

                                    // On other networks the user must confirm the download first.
                                    // Cancelling this tip leaves the loading dialog created above
                                    // still showing.
                                    TipsDialog tipsDialog = new TipsDialog(EncryptedVideo.this);
                                    tipsDialog.setTips(getString(R.string.downloadTip));
                                    tipsDialog.setConfirmText(getString(R.string.export));
                                    tipsDialog.setConfirmClickListener(() -> checkCloudFile());
                                    tipsDialog.show();
                                } else {
                                    exportLocalFile();
                                }
                            }
                        } else {
                            // Cloud off, not logged in, or camouflage mode: the file body is
                            // expected under mPath/file already.
                            exportLocalFile();
                        }
                    }
                });
        alertBuilder.create().show();
    }

    public void export(View view) {
        showSingleChoiceDialog();
    }

    /**
     * Exact, case-sensitive match on folder names across all file types in the list. For example,
     * "Trip" and "trip" do not match.
     */
    private boolean isContainsFolder(String filename, ArrayList<FileInfo> folderList) {
        boolean isContains = false;
        for (int i = 0; i < folderList.size(); i++) {
            if (folderList.get(i).filename.equals(filename)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Renames a file and moves it to another folder by updating its FILE_MODEL or
     * FILE_MODEL_CAMOUFLAGE row, matched by md5. In normal mode with cloud active, it also updates
     * the account's cloud table.
     */
    public static void transupdateDataFileName(Context context, boolean isCloud, String md5, String filename, String foldername, String foldermd5, int filetype) {
        ContentValues values = new ContentValues();
        values.put("filename", filename);
        values.put("original_filename", filename);
        values.put("foldername", foldername);
        values.put("foldermd5", foldermd5);
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL_CAMOUFLAGE", values, "md5 = ?", new String[]{md5});
        } else {
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL", values, "md5 = ?", new String[]{md5});
            //同步更新云端表
            boolean isActiveCloud = isCloud && StateManager.getInstance().isLoginSuccess();
            // The cloud table gets the new folder and name, an onlyname of folder and type such as
            // "Trip_1", and renamestate 1.
            if (isActiveCloud) {
                String account = AppUtils.getStringSP(context, "account", "");
                String cloudtablename = "CLOUD_" + AppUtils.md5(account, "utf-8");
                ContentValues values1 = new ContentValues();
                values1.put("foldername", foldername);
                values1.put("filename", filename);
                values1.put("onlyname", foldername + "_" + filetype);
                values1.put("renamestate", 1);
                SdCardDBHelper.SQLiteDb.update(cloudtablename, values1, "md5 = ?", new String[]{md5});
            }
        }
    }

    /**
     * Writes an absolute count, not a delta. Callers read the current count, add or subtract, and
     * pass the result. The table depends on camouflage mode.
     */
    public static void updateData(String md5, int filecount) {
        ContentValues values = new ContentValues();
        values.put("filecount", filecount);
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, "md5 = ?", new String[]{md5});
        } else {
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, "md5 = ?", new String[]{md5});
        }
    }

    /**
     * Same row as insertFolder, but written to the table named by Constants.FOLDER_NAME or
     * FOLDER_NAME_CAMOUFLAGE according to the current mode.
     */
    public void insertdatafolder(long create_time, String filename, int filetype, String md5, int filecount, int isrecycle) {
        ContentValues values = new ContentValues();
        values.put("create_time", create_time / 1000);
        values.put("filename", filename);
        values.put("filetype", filetype);
        values.put("md5", md5);
        values.put("filecount", filecount);
        values.put("isrecycle", isrecycle);
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
        } else {
            SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
        }
    }

    /**
     * Marks matching rows in the account's cloud table with isdelete = 1. The table name comes
     * from the account's md5, and the three values are bound through execSQL's argument array.
     */
    private void updateDeleteState(String filemd5, String foldername, String filename, String account) {
        account = AppUtils.md5(account, "utf-8");
        SdCardDBHelper.SQLiteDb.execSQL("update CLOUD_" + account + " set isdelete = 1 " + "where filemd5 = ? and filename = ? and foldername = ?",
                new Object[]{filemd5, filename, foldername});

    }

    //标记为已删除
    public void deleteData(String md5, String foldername) {
        // A soft delete: isrecycle 2 puts the file in the recycle bin. Folder queries skip rows
        // with isrecycle 2, and deleteRecycle removes them for good.
        ContentValues values = new ContentValues();
        values.put("isrecycle", 2);
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL_CAMOUFLAGE", values, "md5 = ? and foldername = ?", new String[]{md5, foldername});
        } else {
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL", values, "md5 = ? and foldername = ?", new String[]{md5, foldername});
        }
    }

    /**
     * Moves the current file to another folder of the same type, or into a newly created one. It
     * refuses while cloud sync is active and UpCloudFileHelper reports that uploading is still
     * running.
     */
    public void translate(View view) {
        //判断是否同步数据完成
        if (StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword && isCloud && !UpCloudFileHelper.getInstance().isStop()) {
            // Every entry point that changes data repeats this guard, because changing rows while
            // uploads run could leave the cloud table and local counts out of step.
            Toast.makeText(EncryptedVideo.this, getString(R.string.uping), Toast.LENGTH_SHORT).show();
            return;
        }
        //获取文件夹其次同类型的文件-----------
        Observable.create(new ObservableOnSubscribe<ArrayList<FileInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<FileInfo>> emitter) throws Exception {
                        // Builds the folders the user can choose from: local folders not in the
                        // recycle bin, plus folders known only from the cloud table when cloud is
                        // active.
                        Cursor cursor = null;
                        try {
                            if (Constants.isCamouflagePassword) {
                                cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where isrecycle != 2", null);
                            } else {
                                cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where isrecycle != 2", null);
                            }
                            ArrayList<FileInfo> folderList = new ArrayList<>();
                            // Each FileInfo starts with the folder's local filecount, and the
                            // cloud pass below may raise it.
                            while (cursor.moveToNext()) {
                                folderList.add(new FileInfo(cursor.getString(cursor.getColumnIndexOrThrow("filename")),
                                        cursor.getLong(cursor.getColumnIndexOrThrow("create_time")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("filetype")),
                                        cursor.getString(cursor.getColumnIndexOrThrow("md5")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("filecount")),
                                        false, 0));
                            }
                            //查看云端是否存在文件夹-----------
                            boolean isActiveCloud = isCloud && StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword;
                            // For each cloud row, a local folder with the same name gets its count
                            // raised when no local, non-deleted file has the same folder, type and
                            // md5. A folder name not yet in the list is added with count 1.
                            // Example: two cloud rows in folder "A" with no local folder "A" give
                            // one entry; the second row matches the first and raises it to 2.
                            if (isActiveCloud) {
                                String account = AppUtils.getStringSP(EncryptedVideo.this, "account", "");
                                String cloudtablename = "CLOUD_" + AppUtils.md5(account, "utf-8");
                                // This cursor is read in full and closed after the loop. Only the
                                // outer cursor is closed in the finally block.
                                Cursor cursor1 = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + cloudtablename, null);
                                while (cursor1.moveToNext()) {
                                    boolean isExit = false;
                                    String foldername = cursor1.getString(cursor1.getColumnIndexOrThrow("foldername"));
                                    String filemd5 = cursor1.getString(cursor1.getColumnIndexOrThrow("md5"));
                                    long create_time = cursor1.getLong(cursor1.getColumnIndexOrThrow("create_time"));
                                    int filetype = cursor1.getInt(cursor1.getColumnIndexOrThrow("filetype"));
                                    // Folders are matched by name only, not by name and type.
                                    for (FileInfo fileInfo : folderList) {
                                        if (fileInfo.filename.equals(foldername)) {
                                            isExit = true;
                                            //计算本地文件存量
                                            Cursor cursor2 = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where foldername = ? and filetype = ? and md5 = ? and isrecycle != 2", new String[]{foldername, filetype + "", filemd5});
                                            // Only cloud files with no local copy are added, so a
                                            // file held both locally and in the cloud is counted
                                            // once.
                                            if (cursor2.getCount() == 0) {
                                                fileInfo.filecount++;
                                            }
                                            cursor2.close();
                                            break;
                                        }
                                    }
                                    if (!isExit) {
                                        //防止md5重复
                                        String foldermd5 = AppUtils.md5(foldername + filetype, "utf-8");
                                        // The md5 for a folder known only from the cloud is
                                        // computed from name plus type, the same way the
                                        // new-folder path below builds it, so the same folder gets
                                        // the same md5.
                                        folderList.add(new FileInfo(foldername, create_time, filetype, foldermd5, 1, false, 0));
                                    }
                                }
                                cursor1.close();
                            }
                            // The list is emitted before the finally block closes the cursor, and
                            // onComplete follows.
                            emitter.onNext(folderList);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<ArrayList<FileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Offers only folders with the same file type, and never the folder the file
                    // is already in. If none remain, it offers to create a new folder instead.
                    @Override
                    public void onNext(ArrayList<FileInfo> folderList) {
                        ArrayList<FileInfo> list = new ArrayList<>();
                        for (int i = 0; i < folderList.size(); i++) {
                            // Folders are compared by md5, not by name, to exclude the current
                            // folder.
                            if (folderList.get(i).type == currentList.get(mPos).filetype && !folderList.get(i).md5.equals(currentList.get(mPos).foldermd5)) {
                                list.add(folderList.get(i));
                            }
                        }
                        if (!list.isEmpty()) {
                            ChooseFolderDialog chooseFolderDialog = new ChooseFolderDialog(EncryptedVideo.this, list);
                            chooseFolderDialog.setTitle(getString(R.string.transtofolder));
                            chooseFolderDialog.setBtntext(getString(R.string.transconfirm));
                            chooseFolderDialog.setConfirmClickListener(new ChooseFolderDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirm(FileInfo fileInfo) {
                                    //判断是否同步数据完成
                                    if (StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword && isCloud && !UpCloudFileHelper.getInstance().isStop()) {
                                        // Checked again because an upload may have started while
                                        // the dialog was open.
                                        Toast.makeText(EncryptedVideo.this, getString(R.string.uping), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // The move runs in the background. It makes sure the target
                                    // folder row exists, renames and moves the file's row, and
                                    // moves its count from the old folder to the new one.
                                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                                                @Override
                                                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                                    // SQLite table names ignore case, so Folder_MODEL is
                                                    // the same table as FOLDER_MODEL. A folder known
                                                    // only from the cloud gets a local row here with
                                                    // count 0.
                                                    Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from Folder_MODEL where md5 = ?", new String[]{fileInfo.md5});
                                                    if (cursor.getCount() <= 0) {
                                                        ContentValues values = new ContentValues();
                                                        values.put("create_time", System.currentTimeMillis() / 1000);
                                                        values.put("filename", fileInfo.filename);
                                                        values.put("filetype", fileInfo.type);
                                                        values.put("md5", fileInfo.md5);
                                                        values.put("filecount", 0);
                                                        values.put("isrecycle", 0);
                                                        SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
                                                    }
                                                    cursor.close();
                                                    // Only files with iscloud 1 or 4 change folder
                                                    // counts. Files in any other state move without
                                                    // touching either count.
                                                    int num = 0;
                                                    if (currentList.get(mPos).iscloud == 1 || currentList.get(mPos).iscloud == 4) {
                                                        num = 1;
                                                    }
                                                    //开始处理其旧的数据信息-----------
                                                    String time = System.currentTimeMillis() + "";
                                                    // Keeps the last 6 digits of the millisecond time.
                                                    time = time.substring(time.length() - 6);
                                                    // The new name is "tran", then 6 time digits, then
                                                    // at most the last 22 characters of the old name.
                                                    // Example: "holiday.mp4" at time 1700000123456
                                                    // becomes "tran123456holiday.mp4". A longer name is
                                                    // cut from the front, so the result is at most 32
                                                    // characters.
                                                    String original_filename = currentList.get(mPos).filename;
                                                    String newfilename;
                                                    StringBuilder stringBuilder = new StringBuilder();
                                                    if (original_filename.length() > 22) {
                                                        newfilename = stringBuilder.append("tran").append(time).append(original_filename.substring(original_filename.length() - 22, original_filename.length())).toString();
                                                    } else {
                                                        newfilename = stringBuilder.append("tran").append(time).append(original_filename).toString();
                                                    }
                                                    // Rewrites the file row and, when cloud is active,
                                                    // the cloud-table row, both matched by the file's
                                                    // md5.
                                                    transupdateDataFileName(EncryptedVideo.this, isCloud, currentList.get(mPos).md5, newfilename, fileInfo.filename, fileInfo.md5, currentList.get(mPos).filetype);
                                                    //更新旧的文件夹
                                                    Cursor cursor2 = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = ?", new String[]{currentList.get(mPos).foldermd5});
                                                    // Reads the old folder's current count, then writes
                                                    // it minus num through updateData as an absolute
                                                    // value.
                                                    int old_count = 0;
                                                    while (cursor2.moveToNext()) {
                                                        old_count = cursor2.getInt(cursor2.getColumnIndexOrThrow("filecount"));
                                                    }
                                                    cursor2.close();
                                                    updateData(currentList.get(mPos).foldermd5, old_count - num);
                                                    //更新移动到的文件夹
                                                    Cursor cursor1 = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = ?", new String[]{fileInfo.md5});
                                                    // The target folder's count is raised by num the
                                                    // same way, using its current stored value.
                                                    int new_count = 0;
                                                    while (cursor1.moveToNext()) {
                                                        new_count = cursor1.getInt(cursor2.getColumnIndexOrThrow("filecount"));
                                                    }
                                                    cursor1.close();
                                                    updateData(fileInfo.md5, new_count + num);
                                                    emitter.onNext(true);
                                                    emitter.onComplete();
                                                }
                                            })
                                            .compose(RxHelper.rxud())
                                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                            .subscribe(new Observer<Boolean>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(Boolean aBoolean) {
                                                    // The event is posted before the item is removed
                                                    // from currentList, so subscribers receive the moved
                                                    // item itself.
                                                    EventBus.getDefault().post(new UpdateTranslateFileMessageEvent(currentList.get(mPos)));
                                                    // Removing the item shifts the following items down.
                                                    // The pager then shows the next item at the same
                                                    // index, or the previous one if the last was
                                                    // removed.
                                                    currentList.remove(currentList.get(mPos));
                                                    // Adapter notifications are skipped when the list
                                                    // becomes empty, since finish below closes the
                                                    // screen.
                                                    if (!currentList.isEmpty()) {
                                                        videoPlayAdapter.notifyItemRemoved(mPos);
                                                        videoPlayAdapter.notifyItemRangeChanged(0, currentList.size());
                                                    }
                                                    // Rebinds the shared player to the page now at the
                                                    // current index. The fragment is looked up by the
                                                    // tag "f" plus the position and cast to
                                                    // VideoPlayFragment, so the player follows the item
                                                    // that took the removed one's place.
                                                    if (binding.pager.getCurrentItem() < currentList.size()) {
                                                        String fragmentKey = "f" + binding.pager.getCurrentItem();
                                                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentKey);
                                                        if (fragment != null) {
                                                            ((VideoPlayFragment) fragment).unbindPlayer();
                                                            ((VideoPlayFragment) fragment).bindPlayer(player, currentList.get(binding.pager.getCurrentItem()));
                                                        }
                                                    }
                                                    //开始云上传---------------
                                                    boolean isActiveCloud = isCloud && StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword;
                                                    // A cloud-table row changed, so the upload service
                                                    // is started to sync it.
                                                    if (isActiveCloud) {
                                                        startUpCloud();
                                                    }
                                                    // After the last file is moved away there is nothing
                                                    // to show, so the screen closes.
                                                    if (currentList.isEmpty()) {
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });
                                }
                            });
                            chooseFolderDialog.show();
                        } else {
                            // No suitable folder exists, so the user types a name for a new video
                            // folder and the file is moved into it.
                            InputDialog renameFileDialog = new InputDialog(EncryptedVideo.this, 0);
                            renameFileDialog.setEditHint(getString(R.string.putfoldername));
                            renameFileDialog.setTitle(getString(R.string.addfolder));
                            renameFileDialog.setBtnconfirm(getString(R.string.transconfirm));
                            renameFileDialog.setConfirmClickListener(new InputDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirm(int recyleCount, String foldername) {
                                    //判断是否同步数据完成
                                    if (StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword && isCloud && !UpCloudFileHelper.getInstance().isStop()) {
                                        // The same upload guard runs again on confirm, because the
                                        // upload state may have changed while the dialog was open.
                                        Toast.makeText(EncryptedVideo.this, getString(R.string.uping), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // The name is checked against every folder collected above, of
                                    // any type. A duplicate shows a toast and keeps the dialog
                                    // open.
                                    boolean isContains = isContainsFolder(foldername, folderList);
                                    if (isContains) {
                                        Toast.makeText(EncryptedVideo.this, getString(R.string.filenameexit), Toast.LENGTH_LONG).show();
                                    } else {
                                        // Creates the folder, moves the file into it and updates
                                        // counts in the background. The dialog is dismissed as
                                        // soon as the work starts, without waiting for the result.
                                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                                                    @Override
                                                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                                        //新建文件-----------
                                                        long createtime = System.currentTimeMillis();
                                                        // The folder md5 is built from the name plus
                                                        // FileType.TYPE_VIDEO, matching how folders known
                                                        // only from the cloud get their md5 above.
                                                        String foldermd5 = AppUtils.md5(foldername + FileType.TYPE_VIDEO, "utf-8");
                                                        // The row is written to the current mode's folder
                                                        // table with count 0 and isrecycle 1; its count is
                                                        // set below.
                                                        insertdatafolder(createtime, foldername, FileType.TYPE_VIDEO, foldermd5, 0, 1);
                                                        //开始处理其旧的数据信息-----------
                                                        int num = 0;
                                                        // As in the other move path, only iscloud 1 or 4
                                                        // counts toward folder totals.
                                                        if (currentList.get(mPos).iscloud == 1 || currentList.get(mPos).iscloud == 4) {
                                                            num = 1;
                                                        }
                                                        // This path prefixes "trans" plus the full
                                                        // millisecond time to the whole old name, without
                                                        // shortening it.
                                                        transupdateDataFileName(EncryptedVideo.this, isCloud, currentList.get(mPos).md5, "trans" + System.currentTimeMillis() + currentList.get(mPos).filename, foldername, foldermd5, currentList.get(mPos).filetype);
                                                        //更新旧的文件夹
                                                        Cursor cursor2 = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = ?", new String[]{currentList.get(mPos).foldermd5});
                                                        int count = 0;
                                                        while (cursor2.moveToNext()) {
                                                            count = cursor2.getInt(cursor2.getColumnIndexOrThrow("filecount"));
                                                        }
                                                        cursor2.close();
                                                        // Lowers the old folder's count by num. The new
                                                        // folder's count is then set to num directly, since
                                                        // it was just created with 0.
                                                        updateData(currentList.get(mPos).foldermd5, count - num);
                                                        //更新新的文件夹
                                                        updateData(foldermd5, num);
                                                        emitter.onNext(true);
                                                        emitter.onComplete();
                                                    }
                                                })
                                                .compose(RxHelper.rxud())
                                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                                .subscribe(new Observer<Boolean>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {
                                                    }

                                                    @Override
                                                    public void onNext(Boolean aBoolean) {
                                                        // After moving, the screen updates the same way as
                                                        // the existing-folder path: post the event, drop the
                                                        // item, rebind the player, sync the cloud, and close
                                                        // when the list is empty.
                                                        EventBus.getDefault().post(new UpdateTranslateFileMessageEvent(currentList.get(mPos)));
                                                        currentList.remove(currentList.get(mPos));
                                                        if (!currentList.isEmpty()) {
                                                            videoPlayAdapter.notifyItemRemoved(mPos);
                                                            videoPlayAdapter.notifyItemRangeChanged(0, currentList.size());
                                                        }
                                                        if (binding.pager.getCurrentItem() < currentList.size()) {
                                                            String fragmentKey = "f" + binding.pager.getCurrentItem();
                                                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentKey);
                                                            if (fragment != null) {
                                                                ((VideoPlayFragment) fragment).unbindPlayer();
                                                                ((VideoPlayFragment) fragment).bindPlayer(player, currentList.get(binding.pager.getCurrentItem()));
                                                            }
                                                        }
                                                        //开始云上传---------------
                                                        boolean isActiveCloud = isCloud && StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword;
                                                        if (isActiveCloud) {
                                                            startUpCloud();
                                                        }

                                                        if (currentList.isEmpty()) {
                                                            finish();
                                                        }

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                    }
                                                });
                                        // Dismissed as soon as the move starts, so the dialog
                                        // cannot be confirmed twice for the same file.
                                        renameFileDialog.dismiss();
                                    }
                                }
                            });
                            renameFileDialog.show();
                        }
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
     * Moves the current file to the recycle bin after confirmation, and can also mark its cloud
     * copy as deleted. The same upload guard as the move paths applies.
     */
    public void delete(View view) {
        //判断是否同步数据完成
        if (StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword && isCloud && !UpCloudFileHelper.getInstance().isStop()) {
            Toast.makeText(EncryptedVideo.this, getString(R.string.uping), Toast.LENGTH_SHORT).show();
            return;
        }

        TipsDeleteDialog tipsDialog = new TipsDeleteDialog(this);
        tipsDialog.setTips(getString(R.string.deletefiletips));
        tipsDialog.setTitle(getString(R.string.deletefiletitle));
        tipsDialog.setConfirmText(getString(R.string.delete));
        // The option to delete the cloud copy is offered only when cloud is active and the file's
        // iscloud is not 1.
        boolean isActiveCloud = isCloud && StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword;
        if (isActiveCloud) {
            tipsDialog.setDeleteTip(currentList.get(mPos).iscloud != 1);
        } else {
            tipsDialog.setDeleteTip(false);
        }
        tipsDialog.setConfirmClickListener(new TipsDeleteDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                // The loading dialog is shown before the background work starts, and both onError
                // and onComplete dismiss it.
                mDialogLoading = DialogTools.createLoadingDialog(EncryptedVideo.this, getString(R.string.deleteing));
                mDialogLoading.show();
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                        // The local row is soft-deleted first, matched by both md5 and folder
                        // name.
                        deleteData(currentList.get(mPos).md5, currentList.get(mPos).foldername);

                        //开始数据之后处理--------------
                        boolean isActiveCloud = isCloud && StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword;
                        if (isActiveCloud) {
                            // The cloud row is marked deleted only when the user ticked the cloud
                            // option. It is matched by the cloud md5, folder and file name.
                            if (tipsDialog.getIsDeleteCloudFile()) {
                                String account = AppUtils.getStringSP(EncryptedVideo.this, "account", "");
                                updateDeleteState(currentList.get(mPos).cloudfilemd5, currentList.get(mPos).foldername, currentList.get(mPos).filename, account);
                            }
                        }

                        //更新旧的文件夹
                        int num = 0;
                        // As with moves, only iscloud 1 or 4 lowers the folder's count.
                        if (currentList.get(mPos).iscloud == 1 || currentList.get(mPos).iscloud == 4) {
                            num = 1;
                        }
                        // Reads the count from the current mode's folder table. updateData then
                        // writes it back to the table chosen by the same flag.
                        Cursor cursor2;
                        if (Constants.isCamouflagePassword) {
                            cursor2 = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where md5 = ?", new String[]{currentList.get(mPos).foldermd5});
                        } else {
                            cursor2 = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = ?", new String[]{currentList.get(mPos).foldermd5});
                        }
                        int count = 0;
                        while (cursor2.moveToNext()) {
                            count = cursor2.getInt(cursor2.getColumnIndexOrThrow("filecount"));
                        }
                        cursor2.close();
                        updateData(currentList.get(mPos).foldermd5, count - num);
                        // The upload service is started even when cloud is off, and it handles
                        // whatever state it finds.
                        startUpCloud();
                        emitter.onComplete();
                    }
                })
                        .compose(RxHelper.rxud())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Integer integer) {

                            }

                            // Only closes the dialog and logs. The item stays in currentList and
                            // on screen.
                            @Override
                            public void onError(Throwable e) {
                                mDialogLoading.dismiss();
                                e.printStackTrace();
                            }

                            // After the database work, the item leaves the list in two cases: its
                            // iscloud is 1, or cloud is active and the cloud copy was also
                            // deleted. Otherwise it stays on screen; with cloud active and the
                            // cloud copy kept, an iscloud of 4 is changed to 3 in memory.
                            @Override
                            public void onComplete() {
                                mDialogLoading.dismiss();

                                //删除本地
                                if (currentList.get(mPos).iscloud == 1) {
                                    // The event is posted before removal so subscribers receive
                                    // the deleted item. The pager is then rebound the same way as
                                    // after a move.
                                    EventBus.getDefault().post(new UpdateTranslateFileMessageEvent(currentList.get(mPos)));
                                    currentList.remove(currentList.get(mPos));
                                    if (!currentList.isEmpty()) {
                                        videoPlayAdapter.notifyItemRemoved(mPos);
                                        videoPlayAdapter.notifyItemRangeChanged(0, currentList.size());
                                    }
                                    if (binding.pager.getCurrentItem() < currentList.size()) {
                                        String fragmentKey = "f" + binding.pager.getCurrentItem();
                                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentKey);
                                        if (fragment != null) {
                                            ((VideoPlayFragment) fragment).unbindPlayer();
                                            ((VideoPlayFragment) fragment).bindPlayer(player, currentList.get(binding.pager.getCurrentItem()));
                                        }
                                    }
                                } else {
                                    //查看是否开启云存储-----
                                    boolean isActiveCloud = isCloud && StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword;
                                    // Cloud is active and the file's iscloud is not 1. Whether the
                                    // item leaves the list depends on the user's choice about the
                                    // cloud copy.
                                    if (isActiveCloud) {
                                        //是否删除云文件------
                                        if (tipsDialog.getIsDeleteCloudFile()) {
                                            //开始处理上传---------
                                            startUpCloud();
                                            EventBus.getDefault().post(new UpdateTranslateFileMessageEvent(currentList.get(mPos)));
                                            currentList.remove(currentList.get(mPos));
                                            if (!currentList.isEmpty()) {
                                                videoPlayAdapter.notifyItemRemoved(mPos);
                                                videoPlayAdapter.notifyItemRangeChanged(0, currentList.size());
                                            }
                                            if (binding.pager.getCurrentItem() < currentList.size()) {
                                                String fragmentKey = "f" + binding.pager.getCurrentItem();
                                                Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentKey);
                                                if (fragment != null) {
                                                    ((VideoPlayFragment) fragment).unbindPlayer();
                                                    ((VideoPlayFragment) fragment).bindPlayer(player, currentList.get(binding.pager.getCurrentItem()));
                                                }
                                            }
                                        } else {
                                            // Changed only in memory, on the object shared with
                                            // oriList; this is not written to the database here.
                                            if (currentList.get(mPos).iscloud == 4) {
                                                currentList.get(mPos).iscloud = 3;
                                            }
                                        }
                                    }
                                }
                                // Closes the screen when the last file has been removed.
                                if (currentList.isEmpty()) {
                                    finish();
                                }
                            }
                        });
            }
        });
        tipsDialog.show();
    }

    /**
     * Bound to the orientation button. It toggles between portrait and landscape and updates the
     * icon.
     */
    public void changeOri(View view) {
        toggleFullScreen();
    }

    public void recover(View view) {
        // Restores the recycle-bin item in the background, then notifies subscribers with
        // UpdateRecycleFileMessageEvent and closes the screen. In recycle mode currentList holds
        // one item, so mPos is 0.
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        //恢复回收站中的数据
                        recoverDate(EncryptedVideo.this, isCloud, currentList.get(mPos).md5, currentList.get(mPos).foldermd5);
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>() {
                    // The loading dialog is created when the subscription starts, before the
                    // database work runs. Only onComplete dismisses it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDialogLoading = DialogTools.createLoadingDialog(EncryptedVideo.this, getString(R.string.recoverfileing));
                        mDialogLoading.show();
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // On success the recycle list learns of the change through EventBus, and the
                    // screen closes since its only item has left the bin.
                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new UpdateRecycleFileMessageEvent(currentList.get(mPos)));
                        Toast.makeText(EncryptedVideo.this, getString(R.string.recoversuccess), Toast.LENGTH_SHORT).show();
                        mDialogLoading.dismiss();
                        finish();
                    }
                });
    }

    public void deleteRecycle(View view) {
        // Calls the static two-argument deleteRecycle; Java picks that overload from the argument
        // types, not this View one.
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        //删除回收站中得数据
                        deleteRecycle(currentList.get(mPos).md5, currentList.get(mPos).foldermd5);
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>() {
                    // The dialog reuses the recoverfileing text for purging, and only onComplete
                    // dismisses it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDialogLoading = DialogTools.createLoadingDialog(EncryptedVideo.this, getString(R.string.recoverfileing));
                        mDialogLoading.show();
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new UpdateRecycleFileMessageEvent(currentList.get(mPos)));
                        Toast.makeText(EncryptedVideo.this, getString(R.string.deletesuccess), Toast.LENGTH_SHORT).show();
                        mDialogLoading.dismiss();
                        finish();
                    }
                });

    }

    /**
     * Permanently removes a file row that is in the recycle bin (isrecycle 2), and in normal mode
     * also removes its folder row once no binned files remain in it.
     */
    public static void deleteRecycle(String md5, String foldermd5) {
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.delete("FILE_MODEL_CAMOUFLAGE", "md5 = ? and isrecycle = 2", new String[]{md5});
            // In camouflage mode every folder row with isrecycle 2 is deleted, not only this
            // file's folder.
            SdCardDBHelper.SQLiteDb.delete("FOLDER_MODEL_CAMOUFLAGE", "isrecycle = 2", null);
        } else {
            SdCardDBHelper.SQLiteDb.delete("FILE_MODEL", "md5 = ? and isrecycle = 2", new String[]{md5});
            // The folder row is deleted only if it is itself in the bin and no binned file still
            // points to it.
            Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where isrecycle == 2 and foldermd5 = ?", new String[]{foldermd5});
            if (cursor.getCount() <= 0) {
                SdCardDBHelper.SQLiteDb.delete("FOLDER_MODEL", "isrecycle = 2 and md5 = ?", new String[]{foldermd5});
            }
            cursor.close();
        }
    }

    /**
     * Takes a file out of the recycle bin by setting its isrecycle to 1 and adding 1 to its
     * folder's count. In normal mode with cloud active, it also clears isdelete on the cloud row.
     */
    public static void recoverDate(Context context, boolean isCloud, String md5, String foldermd5) {
        ContentValues recoverValues = new ContentValues();
        recoverValues.put("isrecycle", 1);
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL_CAMOUFLAGE", recoverValues, "md5 = ?", new String[]{md5});
            // The folder itself returns to state 1 only if it was in the bin, so a live folder
            // keeps its current state.
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", recoverValues, "isrecycle = 2 and md5 = ?", new String[]{foldermd5});
            Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select filecount from FOLDER_MODEL_CAMOUFLAGE where md5 = ?", new String[]{foldermd5});
            int count = 0;
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
            }
            ContentValues values = new ContentValues();
            // Example: a folder count of 3 becomes 4. If no folder row matches, count stays 0 and
            // the update changes no rows.
            values.put("filecount", count + 1);
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, "md5 = ?", new String[]{foldermd5});
            cursor.close();
        } else {
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL", recoverValues, "md5 = ?", new String[]{md5});
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", recoverValues, "isrecycle = 2 and md5 = ?", new String[]{foldermd5});
            Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select filecount from FOLDER_MODEL where md5 = ?", new String[]{foldermd5});
            int count = 0;
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
            }
            ContentValues values = new ContentValues();
            values.put("filecount", count + 1);
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, "md5 = ?", new String[]{foldermd5});
            cursor.close();
            // Uses the isCloud value passed in plus the login state; camouflage mode never reaches
            // this branch.
            boolean isActiveCloud = isCloud && StateManager.getInstance().isLoginSuccess();
            if (isActiveCloud) {
                String account = AppUtils.getStringSP(context, "account", "");
                account = AppUtils.md5(account, "utf-8");
                String tablename = "CLOUD_" + account;
                ContentValues values1 = new ContentValues();
                // The cloud row is matched by the file's local md5, not by cloudfilemd5.
                values1.put("isdelete", 0);
                SdCardDBHelper.SQLiteDb.update(tablename, values1, "md5 = ?", new String[]{md5});
            }
        }
    }

    /**
     * Empty AnimationListener, so the anonymous listeners in showOrHide only override
     * onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Turns touch gestures into player controls. On the first scroll of a gesture it locks one
     * mode for the rest of it: mainly horizontal drags seek, and vertical drags change volume on
     * the right half of the screen or brightness on the left.
     */
    private class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // onDown marks the start of a new gesture, so the next onScroll chooses the mode
            // again.
            firstTouch = true;
            return super.onDown(e);
        }

        /**
         * The deltas are measured from the original down point e1, not from the previous event.
         * Each call therefore passes the total drag so far, which the slide methods add to a
         * baseline taken once per gesture.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
            float mOldX = e1.getX(), mOldY = e1.getY();
            float x = e2.getX();
            float y = e2.getY();
            float deltaY = mOldY - y;
            float deltaX = mOldX - x;
            if (firstTouch) {
                // The mode is chosen from the first scroll step's distances. A tie counts as
                // horizontal, which means seeking.
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                // The side is decided from where the finger first went down, not where it is now.
                volumeControl = mOldX > screenWidthPixels * 0.5f;
                firstTouch = false;
            }

            // For a seek, dragging right is positive. Dragging half the view width gives 0.5 of
            // the allowed jump.
            if (toSeek) {
                onProgressSlide(-deltaX / mVideo.getWidth());
            } else {
                // Dragging up is positive. Example: an upward drag of 300 px on a 1500 px tall
                // view gives 0.2.
                float percent = deltaY / mVideo.getHeight();
                if (volumeControl) {
                    onVolumeSlide(percent);
                } else {
                    onBrightnessSlide(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * A single tap shows or hides the controller bars.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            showOrHide();
            return true;
        }

        /**
         * Returning true consumes double taps so they do nothing.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        /**
         * 是否是按下的标识，默认为其他动作，true为按下标识，false为其他动作
         */
        private boolean firstTouch;

        /**
         * 是否是快进
         */
        private boolean toSeek;

        /**
         * True when the current gesture started on the right half of the screen, so vertical drags
         * change volume rather than brightness.
         */
        private boolean volumeControl;
    }
}
