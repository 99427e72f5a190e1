/*
 * Shows one image full screen with its name, size and creation time, and offers share and rename
 * actions supplied by the caller. The constructor builds the window and views, and the caller then
 * fills the dialog with one of the two setPath overloads. One overload loads an image from a Uri
 * through Glide; the other shows a fixed drawable instead of a preview. Tapping the image area
 * closes the dialog, while share and rename forward the click to their listener and then close,
 * but only when that listener is set. The type passed at construction only decides whether the
 * loading label starts hidden.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.model.RoundedCornersTransformation;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.view.NiceImageView;

public class BigImageDialog extends Dialog implements View.OnClickListener {

    private NiceImageView mImgebig;
    private Context mContext;
    private ShowImageAsyncTast mAsyncTast;
    private TextView text_filename, text_filesize, text_filecreate;
    private int type;
    private TextView mText_loading;
    /**
     * Both are optional; when one is null, its button does nothing and the dialog stays open.
     */
    private View.OnClickListener shadrelistener, renamelistener;
    private LinearLayout mLayoutBar;
    private RelativeLayout mLayoutshare;

    public void setOnShareClickListener(View.OnClickListener onShareClickListener) {
        this.shadrelistener = onShareClickListener;
    }

    public void setOnRenameClickListener(View.OnClickListener renameClickListener) {
        this.renamelistener = renameClickListener;
    }

    /**
     * All views are looked up before this returns, so setPath and setBarGone may be called any
     * time after construction.
     */
    public BigImageDialog(@NonNull Context context, int type) {
        super(context);
        mContext = context;
        this.type = type;
        initdata();
        initview();
    }

    private void initview() {
        setContentView(R.layout.layout_bigimage_dialog);
        // FLAG_FULLSCREEN hides the status bar while this dialog's window is showing.
        applyCompat();
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        //去掉dialog默认的padding
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // MATCH_PARENT in both directions makes the dialog cover the whole screen instead of
        // wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImgebig = (NiceImageView) findViewById(R.id.image_big);
        findViewById(R.id.layout_image).setOnClickListener(this);
        findViewById(R.id.layout_rename).setOnClickListener(this);
        mLayoutshare = (RelativeLayout) findViewById(R.id.layout_share);
        mLayoutshare.setOnClickListener(this);
        mText_loading = (TextView) findViewById(R.id.text_loading);
        text_filename = (TextView) findViewById(R.id.text_filename);
        text_filesize = (TextView) findViewById(R.id.text_filesize);
        text_filecreate = (TextView) findViewById(R.id.text_filecreatetime);
        mLayoutBar = (LinearLayout) findViewById(R.id.layout_bar);
        // For types 2 and 3 the loading label is hidden from the start. For any other value it
        // stays visible, since no method in this class hides it later.
        if (type == 2 || type == 3) {
            mText_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the layout_bar row; nothing in this class makes it visible again.
     */
    public void setBarGone() {
        mLayoutBar.setVisibility(View.GONE);
    }

    private void applyCompat() {
        int WindowLong = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(WindowLong, WindowLong);
    }

    public void setPath(Uri path, String name, float size, long time) {
        // Glide loads asynchronously, so the image can appear after the text fields below have
        // already been filled.
        GlideApp.with(mContext).load(path).into(mImgebig);
        text_filename.setText(name);
        // The size is multiplied by 1000 and truncated to a long before formatting, so 2.5f
        // becomes 2500 and 0.0004f becomes 0.
        text_filesize.setText(AppUtils.readableFileSize((long) (size * 1000)));
        text_filecreate.setText(AppUtils.gettime(time));
    }

    public void setPath(String name, float size, long time) {
        // Used when no image is loaded: the view gets a fixed drawable, while the same three text
        // fields are filled as in the Uri overload.
        mImgebig.setImageResource(R.drawable.encrypt_file_item_big);
        text_filename.setText(name);
        text_filesize.setText(AppUtils.readableFileSize((long) (size * 1000)));
        text_filecreate.setText(AppUtils.gettime(time));
    }

    private void initdata() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_image:
                dismiss();
                break;
            case R.id.layout_share:
                // The listener runs while the dialog is still showing, and dismissal follows only
                // after it returns.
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

    /**
     * 方式1
     */
    private void loadRoundImg(ImageView imageView, byte[] imgUrl, int placeholder, int error, float radius) {
        GlideApp.with(imageView.getContext()).load(imgUrl)
                .apply(new RequestOptions().placeholder(placeholder).error(error).transform(new RoundedCornersTransformation(AppUtils.dip2px(imageView.getContext(), radius), 0)))
                .into(imageView);
    }

    /**
     * 方式2
     */
    private RequestBuilder<Drawable> loadTransform(Context context, int avatar, float radius) {
        return GlideApp.with(context).
                load(avatar)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new RoundedCornersTransformation(AppUtils.dip2px(context, radius), 0)));
    }

    class ShowImageAsyncTast extends AsyncTask<String, Void, byte[]> {

        private Context context;

        public ShowImageAsyncTast(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected byte[] doInBackground(String... params) {
            String path = params[0];
            return Encrypt.getInstance().decryptToByte(AppUtils.md5("!@#~~<bst>", "utf-8"), path, 0);
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            super.onPostExecute(bytes);
            GlideApp.with(context).load(bytes).into(mImgebig);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAsyncTast != null && mAsyncTast.getStatus() == AsyncTask.Status.RUNNING) {
            mAsyncTast.cancel(true);
        }
    }
}
