/*
 * Shows a swipeable full-screen preview of the file list handed over through DataHolder, opening
 * on the last entry, with a video control bar shown only for video entries. All pages share one
 * ExoPlayer taken from an activity-scoped PlayerViewModel. readyPlay starts a one-second Timer
 * whose ticks go through mHandler to refresh the time label and seek bar, and it also wires up the
 * play button and seek bar. deleteFile marks the current entry's file row, lowers its folder's
 * stored file count by one, then removes the page and rebinds the player to whichever page is now
 * current. Constants.isCamouflagePassword decides which database tables are read and written.
 */
package com.alrotix.fileencryptgg.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.toast.Toaster;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DataHolder;
import com.alrotix.fileencryptgg.BLL.FileType;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.adapter.PreviewAdapter;
import com.alrotix.fileencryptgg.databinding.ActivityPrewViewBinding;
import com.alrotix.fileencryptgg.fragment.PreviewFragment;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.UpdateCameraEvent;
import com.alrotix.fileencryptgg.model.UpdateFolderEvent;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.viewmodel.PlayerViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class PreViewActivity extends RxAppCompatActivity  {
    /**
     * Shared with the pages; it is taken from the view model in initData and used by the play
     * button, seek bar, volume toggle and progress ticks.
     */
    private ExoPlayer player;

    private ActivityPrewViewBinding binding;

    /**
     * Mute state flipped by changeVolume; it starts false, so the first tap mutes.
     */
    private boolean isVolumeClose;


    private PreviewAdapter previewAdapter;
    private ArrayList<EncryptFileInfo> oriList;
    /**
     * Index of the page on screen; initView sets it to the last index, every page selection
     * updates it, and deleteFile reads it.
     */
    private int mPos = 0;

    /**
     * Stays false until readyPlay runs, and the play button ignores taps until then.
     */
    private boolean isReadyPlay;

    /**
     * Progress ticker; readyPlay cancels any earlier one before starting a new one, and onDestroy
     * cancels it.
     */
    private Timer mTimer;

    /**
     * Built on the thread that creates the activity, so the messages the Timer sends from its own
     * thread are handled where the views may be touched. Message 1 refreshes the progress display
     * and message 2 toggles the overlays.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (player != null && player.getCurrentPosition() > 0) {
                        binding.playTime.setText(formatTime(player.getCurrentPosition()));//当前时长
                        // Progress is a percentage: 30000 ms into a 120000 ms video gives 30000 *
                        // 100 / 120000 = 25.
                        int progress = (int) (player.getCurrentPosition() * 100 / player.getDuration());
                        binding.seekbar.setProgress(progress);

                        // In the last 100 ms the display snaps back to the start, e.g. at 59950 ms
                        // of 60000 ms, because 59950 > 59900.
                        if (player.getCurrentPosition() > player.getDuration() - 100) {
                            binding.playTime.setText("00:00");
                            binding.seekbar.setProgress(0);
                        }
                    } else {
                        // A position of 0 (not started yet) shows the same start state.
                        binding.playTime.setText("00:00");
                        binding.seekbar.setProgress(0);
                    }
                    break;
                case 2:

                    showOrHide();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the navigation bar; the sticky immersive flag lets a swipe show it briefly before
        // it hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        //隐藏底部导航栏
        EdgeToEdge.enable(this);
        binding = ActivityPrewViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Moves the back button below the status bar by the top system-bar inset; the insets are
        // returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.app_video_box), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ConstraintLayout.LayoutParams mlp = (ConstraintLayout.LayoutParams) binding.imageBack.getLayoutParams();
            mlp.topMargin = insets.top;
            binding.imageBack.setLayoutParams(mlp);

            return windowInsets;
        });

        // initData must run first because initView reads oriList.
        initData();
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses playback while the screen is not visible; the player is not released here.
        if (player!=null) player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) mTimer.cancel();
        // Drops any tick already queued so that none touches the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initData(){

        // The list is read from DataHolder under the key "previewInfos"; initView needs it to be
        // non-empty.
        oriList = (ArrayList<EncryptFileInfo>) DataHolder.getInstance().retrieve("previewInfos");

        // The player comes from a view model scoped to this activity, so this activity and its
        // pages use the same instance.
        PlayerViewModel playerViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(PlayerViewModel.class);
        this.player = playerViewModel.getPlayer();
    }

    private void initView() {

        //最后一个
        mPos =oriList.size() - 1;
        // The preview opens on the last entry, so the bar and date labels are set for it here
        // before any page callback fires; an empty list would throw on get.
        if (oriList.get(mPos).filetype == FileType.TYPE_VIDEO) {
            binding.appVideoBottom.setVisibility(View.VISIBLE);
        } else {
            binding.appVideoBottom.setVisibility(View.GONE);
        }
        long create_time = oriList.get(mPos).create_time;
        String day = AppUtils.getMonDay(create_time);
        binding.tvDay.setText(day);
        String time = AppUtils.getHour(create_time);
        binding.tvHour.setText(time);

        previewAdapter = new PreviewAdapter(this, oriList);
        binding.pager.setAdapter(previewAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby previews stay
        // loaded.
        binding.pager.setOffscreenPageLimit(3);//显示前后预加载数
        // Passing false jumps straight to the last page without a scroll animation.
        binding.pager.setCurrentItem(oriList.size() - 1, false);
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Guards against an empty list, which deleteFile can leave behind before the
                // activity finishes.
                if (oriList.isEmpty()) return;
                mPos = position;
                long create_time = oriList.get(mPos).create_time;
                String day = AppUtils.getMonDay(create_time);
                binding.tvDay.setText(day);
                String time = AppUtils.getHour(create_time);
                binding.tvHour.setText(time);
                // Video pages fade the bar back to full alpha, because a drag may have faded it to
                // zero.
                if (oriList.get(mPos).filetype == FileType.TYPE_VIDEO) {

                    binding.appVideoBottom.clearAnimation();
                    binding.appVideoBottom.animate().alpha(1.0f).setDuration(300).start();

                    binding.appVideoBottom.setVisibility(View.VISIBLE);
                } else {
                    binding.appVideoBottom.setVisibility(View.GONE);
                }
                // The total-time label resets on every page change; updateEvent with type 3 later
                // fills in the real duration.
                binding.totalTime.setText(formatTime(0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Only dragging and idle act: the bar fades out while the user drags and fades
                // back in once the pager settles; the settling state leaves it unchanged.
                switch (state) {
                    case ViewPager2.SCROLL_STATE_IDLE:
                        binding.appVideoBottom.clearAnimation();
                        binding.appVideoBottom.animate().alpha(1.0f).setDuration(300).start();
                        break;
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        binding.appVideoBottom.clearAnimation();
                        binding.appVideoBottom.animate().alpha(0.0f).setDuration(300).start();
                        break;
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Type 3 writes the player's duration into the total-time label and type 4 resets the button
     * to the play icon; any other value is ignored.
     */
    public void updateEvent(int type) {
        switch (type) {
            case 3:
                binding.totalTime.setText(formatTime(player.getDuration()));
                break;
            case 4:
                binding.playBtn.setImageResource(R.drawable.play);
                break;

        }

    }

    /**
     * Marks the player ready, shows the pause icon, starts the ticker at once and then every
     * second, and installs the play and seek listeners.
     */
    public void readyPlay() {
        isReadyPlay = true;
        binding.playBtn.setImageResource(R.drawable.pause);

        //开启更新进度的计时器
        if (mTimer != null) mTimer.cancel();
        // The old timer is cancelled just above, so repeated calls never leave two tickers
        // running.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        }, 0, 1000);

        binding.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After readyPlay, each tap flips between play and pause and swaps the icon to
                // match.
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
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the ticker's own setProgress calls arrive with fromUser
                // false, so they never loop back into seekTo. The percentage is mapped back to
                // milliseconds: 25 on a 120000 ms video gives 30000.
                if (fromUser) {
                    int dest = (int) (progress * player.getDuration() / 100);
                    player.seekTo(dest);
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

    public void changeVolume(View view) {
        isVolumeClose = !isVolumeClose;
        if (isVolumeClose) {
            binding.imageVolume.setImageResource(R.drawable.volumclose);
            // Volume is only ever 0 or 1, so unmuting always restores full volume.
            if (player!=null)  player.setVolume(0.0f);
        } else {
            binding.imageVolume.setImageResource(R.drawable.volum);
            if (player!=null) player.setVolume(1.0f);
        }
    }

    /**
     * Formats in UTC so that 0 ms prints as 00:00 in any device time zone; 65000 ms gives 01:05.
     * Hours are not in the pattern, so 3665000 ms also prints 01:05.
     */
    private String formatTime(long ms) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }

    /**
     * When the top box is visible, both boxes play their leave animations and become GONE when
     * those end, and the video bar slides down; otherwise both boxes are made visible, slide in,
     * and the bar returns to its place.
     */
    public void showOrHide() {
        if (binding.appVideoTopBox.getVisibility() == View.VISIBLE) {
            // Clearing first stops any half-finished animation, so the new one starts from a known
            // state.
            binding.appVideoTopBox.clearAnimation();

            Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);

            animationTop.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    binding.appVideoTopBox.setVisibility(View.GONE);
                }
            });
            binding.appVideoTopBox.startAnimation(animationTop);

            binding.appVideoBottomBox.clearAnimation();
            Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            animationBottom.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    binding.appVideoBottomBox.setVisibility(View.GONE);
                }
            });
            binding.appVideoBottomBox.startAnimation(animationBottom);

            // Posted so the bar's position and its parent's height are read after layout. The
            // offset puts the bar 10 dp above the parent's bottom edge: a 2000 px parent, top at
            // 1700 and height 200, with 10 dp as 30 px, give 2000 - 1700 - 200 - 30 = 70.
            binding.appVideoBottom.post(() -> {
                float offset = ((View) binding.appVideoBottom.getParent()).getHeight()
                        - binding.appVideoBottom.getTop()
                        - binding.appVideoBottom.getHeight()
                        - AppUtils.dip2px(this, 10);
                binding.appVideoBottom.clearAnimation();
                binding.appVideoBottom.animate().translationY(offset).setDuration(300).start();
            });
        } else {
            // Visibility is restored before the entry animation starts so that the animation is
            // drawn.
            binding.appVideoTopBox.setVisibility(View.VISIBLE);
            binding.appVideoTopBox.clearAnimation();
            Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            binding.appVideoTopBox.startAnimation(animationTop);


            binding.appVideoBottomBox.setVisibility(View.VISIBLE);
            binding.appVideoBottomBox.clearAnimation();
            Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            binding.appVideoBottomBox.startAnimation(animationBottom);

            binding.appVideoBottom.clearAnimation();
            // This is an absolute move, back to the bar's resting position.
            binding.appVideoBottom.animate().translationY(0f).setDuration(300).start();
        }
    }

    /**
     * Empty listener, so callers override only the callback they need, here onAnimationEnd.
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

    public void rePhoto(View view) {
        finish();
    }

    public void importFile(View view) {
        // Runs the removal flow on the page currently shown.
        deleteFile();
    }

    private void deleteFile() {
        // The index is captured at tap time, so a later page change cannot alter which entry is
        // processed.
        final int pos = mPos;
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // The file row is marked first; then the folder's stored count is read and written
            // back one lower.
            deleteData(oriList.get(pos).md5);
            Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = ?", new String[]{oriList.get(pos).foldermd5});
            // In camouflage mode the first cursor is closed and the folder is looked up in the
            // camouflage table instead.
            if (Constants.isCamouflagePassword) {
                cursor.close();
                cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where md5 = ?", new String[]{oriList.get(pos).foldermd5});
            }
            int filecount = 0;
            // If several rows share the md5, the last row's count wins; if none matches, the count
            // stays 0 and -1 is written.
            while (cursor.moveToNext()) {
                filecount = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
            }
            cursor.close();

            filecount = filecount - 1;
            updateData(oriList.get(pos).foldermd5, filecount);
            // The result is delivered through RxHelper.rxud() and is bound to the DESTROY event,
            // so onNext does not arrive after the activity is destroyed.
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

                Toaster.show(getString(R.string.deletesuccess) );

                EventBus.getDefault().post(new UpdateFolderEvent());

                // remove(Object) drops the first element equal to the entry at pos.
                oriList.remove(oriList.get(pos));
                if (!oriList.isEmpty()) {
                    // After the removal notice, the range change makes the remaining pages rebind
                    // to their new positions.
                    previewAdapter.notifyItemRemoved(pos);
                    previewAdapter.notifyItemRangeChanged(0,oriList.size());
                }
                //先解除当前页已绑定的播放器，再重新绑定
                if (binding.pager.getCurrentItem() < oriList.size()) {
                    // The page's fragment is found by the tag "f" plus its index. Its player is
                    // unbound and then bound again to the entry now at that index, which after a
                    // removal is a different file.
                    String fragTag = "f" + binding.pager.getCurrentItem();
                    PreviewFragment previewFragment = (PreviewFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
                    if (previewFragment!=null){
                        previewFragment.unbindPlayer();
                        previewFragment.bindPlayer(player,oriList.get(binding.pager.getCurrentItem()));
                    }
                }

                EventBus.getDefault().post(new UpdateCameraEvent());
                // With nothing left to preview, the screen closes.
                if (oriList.isEmpty()) finish();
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
     * Writes the folder's new file count into the table that matches the current password mode.
     */
    public void updateData(String md5, int filecount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("filecount", filecount);
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", contentValues, "md5 = ?", new String[]{md5});
        } else {
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", contentValues, "md5 = ?", new String[]{md5});
        }
    }

    /**
     * The row is not deleted; isrecycle is set to 2 for the file's md5 in the table that matches
     * the current password mode.
     */
    public void deleteData(String md5) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isrecycle", 2);
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL_CAMOUFLAGE", contentValues, "md5 = ?", new String[]{md5});
        } else {
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL", contentValues, "md5 = ?", new String[]{md5});
        }
    }
}
