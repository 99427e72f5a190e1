/*
 * Full-screen dialog that plays one trashed video and shows its name, size and time, with restore
 * and delete rows that run caller-set listeners. During construction, the layout is set, the
 * ViewStub holding the video view is inflated and window brightness is raised. setPath then stores
 * the Uri, fills in the text fields and starts playback. Playback runs only if the Uri's path
 * names an existing local file. Once the player is prepared, the loading text is hidden and the
 * video starts.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.view.FullScreenVideoView;

import java.io.File;

public class TrashBigVideoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mLayoutBar;
    private Uri path;
    private TextView mTextloads;
    private View.OnClickListener renamelistener;
    private View.OnClickListener shadrelistener;
    private TextView text_filecreate;
    private TextView text_filename;
    private TextView text_filesize;
    private FullScreenVideoView mVideo;
    private ViewStub viewStub;
    private int type;
    private Vibrator vibrator;

    /**
     * Stored in shadrelistener, which is run by the layout_share row.
     */
    public void setOnDeleteClickListener(View.OnClickListener listener) {
        this.shadrelistener = listener;
    }

    /**
     * Stored in renamelistener, which is run by the layout_rename row.
     */
    public void setOnRestoreClickListener(View.OnClickListener listener) {
        this.renamelistener = listener;
    }

    public TrashBigVideoDialog(Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
        initdata();
        initview();
    }

    private void initdata() {
    }

    /**
     * A ViewStub can be inflated only once. If inflate throws, the code falls back to looking up
     * the already-inflated layout by its inflatedStart id, and mVideo is not assigned on that
     * path.
     */
    private void showViewStub() {
        RelativeLayout layout = null;
        try {
            layout = (RelativeLayout) viewStub.inflate();
            mVideo = (FullScreenVideoView) layout.findViewById(R.id.videoview);
        } catch (Exception localException) {
            if (layout == null) {
                layout = (RelativeLayout) findViewById(R.id.inflatedStart);
            }
        }
    }

    private void initview() {
        setContentView(R.layout.layout_trashbigvideo_dialog);
        applyCompat();
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(-1, -1);
        findViewById(R.id.layout_image).setOnClickListener(this);
        findViewById(R.id.layout_share).setOnClickListener(this);
        findViewById(R.id.layout_rename).setOnClickListener(this);

        mTextloads = (TextView) findViewById(R.id.text_loads);
        viewStub = (ViewStub) findViewById(R.id.contentPanel);
        text_filename = (TextView) findViewById(R.id.text_filename);
        text_filesize = (TextView) findViewById(R.id.text_filesize);
        text_filecreate = (TextView) findViewById(R.id.text_filecreatetime);
        // The stub must be inflated here, before setPath, because playVideo uses mVideo directly.
        showViewStub();
        mLayoutBar = (LinearLayout) findViewById(R.id.layout_bar);
        // The value 1500 is a delta: 1500/255 is about 5.88. Starting from the default window
        // brightness of -1, the sum is about 4.88, so it is clamped to 1.
        setBrightness(1500);
    }

    public void setBarGone() {
        mLayoutBar.setVisibility(View.GONE);
    }

    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The new value adds brightness/255 to the current window value, so repeated calls build
        // up.
        lp.screenBrightness = (lp.screenBrightness + brightness / 255.0f);
        // Clamp brightness to [0.2, 1] and vibrate briefly when a limit is hit
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
            vibrator = (Vibrator) this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern waits 10 ms and then vibrates for 200 ms; a repeat index of -1 plays it
            // once.
            long[] pattern = {10, 200};
            vibrator.vibrate(pattern, -1);
        } else if (lp.screenBrightness < 0.2) {
            lp.screenBrightness = (float) 0.2;
            vibrator = (Vibrator) this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {10, 200};
            vibrator.vibrate(pattern, -1);
        }
        getWindow().setAttributes(lp);
    }

    private void applyCompat() {
        // Flags and mask are equal, so only bit 1024 is set and the other window flags are
        // unchanged.
        getWindow().setFlags(1024, 1024);
    }

    public void setPath(Uri paths, String name, float size, long time) {
        this.path = paths;
        text_filename.setText(name);
        // The size is scaled by 1000 and truncated, e.g. 3.2 is passed on as 3200.
        text_filesize.setText(AppUtils.readableFileSize((long) (size * 1000)));
        text_filecreate.setText(AppUtils.gettime(time));
        playVideo(paths);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_image:
                dismiss();
                return;
            case R.id.layout_share:
                if (this.shadrelistener != null) {
                    this.shadrelistener.onClick(view);
                    dismiss();
                    return;
                }
                return;
            case R.id.layout_rename:
                // The listener runs before dismiss. With no listener set, the tap leaves the
                // dialog open.
                if (this.renamelistener != null) {
                    this.renamelistener.onClick(view);
                    dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void playVideo(Uri pathss) {
        // Only the Uri's path component is checked as a local file. If it is missing, a toast is
        // shown, the video stays hidden and the loading text stays up.
        if (!new File(pathss.getPath()).exists()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.filenotexit), Toast.LENGTH_LONG).show();
            return;
        }
        mVideo.setVisibility(View.VISIBLE);
        mVideo.setVideoURI(pathss);
        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                // The video's real size is passed to the view before start so that it can scale
                // itself to fit.
                mVideo.setVideoWidth(arg0.getVideoWidth());
                mVideo.setVideoHeight(arg0.getVideoHeight());
                mTextloads.setVisibility(View.GONE);
                mVideo.start();
            }
        });
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }
}
