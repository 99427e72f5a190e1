/*
 * Full-screen dialog that previews one trashed item with its name, size and time, either as an
 * image loaded by Glide from a Uri or as a fixed file icon with only a text label. All views are
 * looked up in the constructor, so setPath and setBarGone can be called straight after
 * construction. The caller supplies the actions for the restore and delete rows. Tapping the image
 * area closes the dialog, and tapping either action row runs its listener and then closes it.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.model.RoundedCornersTransformation;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.view.NiceImageView;

public class TrashBigImageDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private NiceImageView mImgebig;
    private LinearLayout mLayoutBar;
    private View.OnClickListener renamelistener;
    private View.OnClickListener shadrelistener;
    private TextView text_filecreate;
    private TextView text_filename;
    private TextView text_filesize;
    private RelativeLayout mLayoutshare;
    private ShowImageAsyncTast mAsyncTast;
    private TextView mText_loading;
    private int type;

    /**
     * Stored in shadrelistener, which is run by the layout_share row, not by a row named for
     * deletion.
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

    /**
     * The view is built here, so the type must be known at construction and the loading text is
     * set for good by it.
     */
    public TrashBigImageDialog(Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
        initdata();
        initview();
    }

    private void initview() {
        setContentView(R.layout.layout_trashbigimage_dialog);
        applyCompat();
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows;
        // setLayout(-1, -1) makes the window match its parent in both width and height.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(-1, -1);
        mImgebig = (NiceImageView) findViewById(R.id.image_big);
        findViewById(R.id.layout_image).setOnClickListener(TrashBigImageDialog.this);
        findViewById(R.id.layout_rename).setOnClickListener(this);

        mLayoutshare = (RelativeLayout) findViewById(R.id.layout_share);
        mLayoutshare.setOnClickListener(this);

        mText_loading = (TextView) findViewById(R.id.text_loading);

        text_filename = (TextView) findViewById(R.id.text_filename);
        text_filesize = (TextView) findViewById(R.id.text_filesize);
        text_filecreate = (TextView) findViewById(R.id.text_filecreatetime);
        mLayoutBar = (LinearLayout) findViewById(R.id.layout_bar);
        // Types 2 and 3 hide the loading text at once; 0, 1 and any other value leave it shown.
        switch (type) {
            case 2:
            case 3:
                mText_loading.setVisibility(View.GONE);
                break;
            case 0:
            case 1:
            default:
                break;
        }
    }

    public void setBarGone() {
        mLayoutBar.setVisibility(View.GONE);
    }

    private void initdata() {
    }

    private void applyCompat() {
        // Flags and mask are the same value, so only bit 1024 is turned on and every other window
        // flag is left as it was.
        getWindow().setFlags(1024, 1024);
    }

    public void setPath(final Uri path, String name, float size, long time) {
        GlideApp.with(mContext).load(path).into(mImgebig);
        text_filename.setText(name);
        // The size is scaled by 1000 and truncated before formatting, e.g. 2.5 becomes 2500 and
        // 0.0009 becomes 0.
        text_filesize.setText(AppUtils.readableFileSize((long) (size * 1000)));
        text_filecreate.setText(AppUtils.gettime(time));
    }

    /**
     * No image is loaded for this variant: a generic file drawable is shown and the given path
     * string fills the name field.
     */
    public void setPath(String path, float size, long time) {
        mImgebig.setImageResource(R.drawable.encrypt_file_item_big);
        text_filename.setText(path);
        text_filesize.setText(AppUtils.readableFileSize((long) (size * 1000)));
        text_filecreate.setText(AppUtils.gettime(time));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_image:
                dismiss();
                return;
            case R.id.layout_rename:
                // The listener runs before dismiss. With no listener set, the tap does nothing and
                // the dialog stays open.
                if (this.renamelistener != null) {
                    this.renamelistener.onClick(view);
                    dismiss();
                    return;
                }
                return;
            case R.id.layout_share:
                if (this.shadrelistener != null) {
                    this.shadrelistener.onClick(view);
                    dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Loads raw bytes with a placeholder while loading, an error image on failure, and corners
     * rounded by radius converted from dp to pixels.
     */
    private void loadRoundImg(ImageView view, byte[] path, int loadImg, int onFailImg, float radius) {
        RequestOptions options1 = (RequestOptions) new RequestOptions().placeholder(loadImg).error(onFailImg)
                .transform(new RoundedCornersTransformation(AppUtils.dip2px(view.getContext(), radius), 0));
        GlideApp.with(view.getContext()).load(path).apply(options1).into(view);
    }

    /**
     * Center-crops and then rounds a drawable resource id. It returns the builder without a
     * target, so the caller must call into().
     */
    private RequestBuilder<Drawable> loadTransform(Context context, int e, float radius) {
        RequestOptions options = ((RequestOptions) new RequestOptions().centerCrop()).transform(new RoundedCornersTransformation(AppUtils.dip2px(context, radius), 0));
        return GlideApp.with(context).load(Integer.valueOf(e)).apply(options);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling a running task stops AsyncTask from calling onPostExecute, so no image is
        // pushed into the view of a closed dialog.
        if (this.mAsyncTast != null && this.mAsyncTast.getStatus() == AsyncTask.Status.RUNNING) {
            this.mAsyncTast.cancel(true);
        }
    }

    class ShowImageAsyncTast extends AsyncTask<String, Void, byte[]> {

        private Context context;

        public ShowImageAsyncTast(Context context) {
            this.context = context;
        }

        @Override
        protected byte[] doInBackground(String... key) {
            // The decryption key is the MD5 of Encrypt.KEY taken as UTF-8, and it is derived again
            // on each run off the main thread.
            String keys = AppUtils.md5(Encrypt.KEY, "utf-8");
            byte[] salfs = Encrypt.getInstance().decryptToByte(keys, key[0], 0);
            if (null == salfs) {
                return null;
            }

            return salfs;
        }

        @Override
        protected void onPostExecute(byte[] bitmap) {
            super.onPostExecute(bitmap);
            // Glide decodes the decrypted bytes on the main thread's callback and shows them in
            // the big image view.
            GlideApp.with(context).load(bitmap).into(mImgebig);
        }
    }
}
