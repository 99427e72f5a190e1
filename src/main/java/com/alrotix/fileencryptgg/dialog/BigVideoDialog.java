/*
 * Plays one local video full screen with its name, size and creation time, plus share and rename
 * actions supplied by the caller. The constructor sets up the window, inflates the ViewStub that
 * holds the video view and raises the window brightness. setPath then fills the text fields and
 * starts playback. Playback first checks that the file exists and waits for the player to be
 * prepared. It then copies the video's width and height into the view, hides the loading label and
 * starts. Share and rename forward the click to their listener and close the dialog only when that
 * listener is set.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.view.FullScreenVideoView;

import java.io.File;

public class BigVideoDialog extends Dialog implements View.OnClickListener {

    private FullScreenVideoView mVideo;
    private Context mContext;
    private int type;
    private TextView mTextloads;
    private ViewStub viewStub;
    private Uri path;
    private TextView text_filename, text_filesize, text_filecreate;
    private Vibrator vibrator;
    /**
     * Both are optional; when one is null, its button does nothing and the dialog stays open.
     */
    private View.OnClickListener shadrelistener, renamelistener;
    private LinearLayout mLayoutBar;

    public void setOnShareClickListener(View.OnClickListener onShareClickListener) {
        this.shadrelistener = onShareClickListener;
    }

    public void setOnRenameClickListener(View.OnClickListener renameClickListener) {
        this.renamelistener = renameClickListener;
    }

    public BigVideoDialog(@NonNull Context context, int type) {
        super(context);
        mContext = context;
        this.type = type;
        initdata();
        initview();
    }

    /**
     * ViewStub.inflate replaces the stub with its layout and can succeed only once; the catch
     * looks the inflated layout up by its inflatedStart id instead.
     */
    private void showViewStub() {
        RelativeLayout mViewStart = null;
        try {
            mViewStart = (RelativeLayout) viewStub.inflate();
            mVideo = (FullScreenVideoView) mViewStart.findViewById(R.id.videoview);
        } catch (Exception e) {
            if (mViewStart == null)
                mViewStart = (RelativeLayout) findViewById(R.id.inflatedStart);
        }
    }

    private void initview() {
        setContentView(R.layout.layout_bigvideo_dialog);
        applyCompat();
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        //去掉dialog默认的padding
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.layout_image).setOnClickListener(this);
        findViewById(R.id.layout_share).setOnClickListener(this);
        findViewById(R.id.layout_rename).setOnClickListener(this);
        mTextloads = (TextView) findViewById(R.id.text_loads);
        // The stub must be found before showViewStub runs, because inflating it takes it out of
        // the view tree.
        viewStub = (ViewStub) findViewById(R.id.contentPanel);
        text_filename = (TextView) findViewById(R.id.text_filename);
        text_filesize = (TextView) findViewById(R.id.text_filesize);
        text_filecreate = (TextView) findViewById(R.id.text_filecreatetime);
        // Must run before setPath, since playVideo uses the video view found in the inflated
        // layout.
        showViewStub();
        mLayoutBar = (LinearLayout) findViewById(R.id.layout_bar);
        // The window starts from the default brightness of -1. Adding 1500 / 255 ≈ 5.88 gives
        // about 4.88, which is clamped to 1, so the dialog opens at full brightness with one short
        // vibration.
        setBrightness(1500);
    }

    public void setBarGone() {
        mLayoutBar.setVisibility(View.GONE);
    }

    /**
     * 设置屏幕亮度
     */
    public void setBrightness(float value) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The change is relative, so repeated calls add up, and a negative value dims the window.
        layoutParams.screenBrightness += value / 255.0f;
        if (layoutParams.screenBrightness > 1f) {
            layoutParams.screenBrightness = 1f;
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {10, 200};
            vibrator.vibrate(pattern, -1);
        } else if (layoutParams.screenBrightness < 0.2) {
            layoutParams.screenBrightness = 0.2f;
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {10, 200};
            vibrator.vibrate(pattern, -1);
        }
        getWindow().setAttributes(layoutParams);
    }

    private void applyCompat() {
        int WindowLong = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(WindowLong, WindowLong);
    }

    /**
     * Stores the Uri and, after the three text fields are filled, starts playback at once through
     * playVideo.
     */
    public void setPath(Uri path, String name, float size, long time) {
        this.path = path;
        text_filename.setText(name);
        // The size is multiplied by 1000 and truncated to a long before formatting, so 2.5f
        // becomes 2500.
        text_filesize.setText(AppUtils.readableFileSize((long) (size * 1000)));
        text_filecreate.setText(AppUtils.gettime(time));
        playVideo(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_image:
                dismiss();
                break;
            case R.id.layout_share:
                if (shadrelistener != null) {
                    shadrelistener.onClick(v);
                    dismiss();
                }
                break;
            case R.id.layout_rename:
                if (renamelistener != null) {
                    renamelistener.onClick(v);
                    dismiss();
                }
                break;
        }
    }

    private void initdata() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void playVideo(Uri path) {
        // The Uri's path component is treated as a file path, so only a Uri whose path names an
        // existing file passes the check below.
        File file = new File(path.getPath());
        // On a missing file a toast is shown and the method returns, leaving the loading label and
        // the video view as they were.
        if (!file.exists()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.filenotexit), Toast.LENGTH_LONG).show();
            return;
        }
        mVideo.setVisibility(View.VISIBLE);
        mVideo.setVideoURI(path);
        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//准备完毕后监听
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //资源准备完毕后执行播放操作
                mVideo.setVideoWidth(mediaPlayer.getVideoWidth());
                mVideo.setVideoHeight(mediaPlayer.getVideoHeight());
                // The loading label is hidden only once the player is prepared, so it stays
                // visible for the whole preparation.
                mTextloads.setVisibility(View.GONE);
                mVideo.start();
            }
        });
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }
}
