/*
 * Lets the user pick a background theme from a three-column grid of tiles: a default entry, every
 * regular file in the app's "themeimage" external folder, and a trailing "add" tile. mListdata is
 * shared by the activity and the inner adapter, and its first and last positions are reserved for
 * the default and add tiles. Tapping an ordinary tile selects it through
 * ImageAdapter.setDefSelect, which also writes the index into checkpos. Tapping the add tile opens
 * the system image picker, sends the picked file to ChooseThemeActivity for cropping, then inserts
 * and selects the saved crop. confirm stores the chosen path under the "themepath" preference and
 * returns RESULT_OK.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugGridLayoutManager;
import com.alrotix.fileencryptgg.model.CenterCropRoundCornerTransform;
import com.alrotix.fileencryptgg.model.RoundedCornersTransformation;
import com.alrotix.fileencryptgg.tools.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class ChangeThemeActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ImageAdapter mImageAdapter;
    /**
     * Ordered tile sources: index 0 is the default entry, the last index is "add", and every entry
     * between is an absolute image path; the adapter reads this list directly, so changes need a
     * notify call.
     */
    private ArrayList<String> mListdata;
    /**
     * Index of the selected tile in mListdata, kept in step with the adapter by setDefSelect; 0
     * means the default theme.
     */
    private int checkpos = 0;
    /**
     * Path previously saved under "themepath"; empty while the default theme is in use.
     */
    private String themepath;

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mImageAdapter = new ImageAdapter(this);
        // The listener is only invoked for the last position, the add tile.
        mImageAdapter.setClick(new OnItemClickListener() {
            @Override
            public void ItemClick() {
                startChoose();
            }
        });
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(this, 3));
        // Shows the check mark on the tile that matches the saved selection.
        mImageAdapter.setDefSelect(checkpos);
        mRecyclerView.setAdapter(mImageAdapter);
    }

    @Override
    protected void initData() {
        themepath = AppUtils.getStringSP(this, "themepath", "");
        // The default theme comes first, the "add" entry last
        mListdata = new ArrayList<>();
        mListdata.add("默认");
        // Cropped theme images are saved in this folder; only regular files in it become tiles, in
        // the order listFiles returns them.
        File themefolder = new File(getExternalFilesDir("themeimage").getAbsolutePath());
        if (themefolder.exists()) {
            File files[] = themefolder.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    mListdata.add(files[i].getAbsolutePath());
                }
            }
        }
        mListdata.add("add");

        // Looks for the saved path among the entries; if it is empty or not found, checkpos stays
        // 0 and the default tile is selected. Example: with two saved files where themepath equals
        // the second, checkpos becomes 2.
        for (int i = 0; i < mListdata.size(); i++) {
            if (!TextUtils.isEmpty(themepath)) {
                if (themepath.equals(mListdata.get(i))) {
                    checkpos = i;
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_theme;
    }

    public void back(View view) {
        finish();
    }

    public void confirm(View view) {
        // Index 0 is stored as an empty string, which initData reads back as the default
        // selection; any other index stores that entry's file path.
        if(checkpos==0){
            AppUtils.setStringSP(this, "themepath", "");
        }else {
            AppUtils.setStringSP(this, "themepath", mListdata.get(checkpos));
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Two request codes tell apart the two steps of adding an image: picking from the gallery,
     * then cropping.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int REQUEST_CODE_SELECT_IMAGE = 101;
    private String mPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // Undoes the false set in startChoose as soon as the picker returns, whether or not an
            // image was chosen.
            LockPswStateMng.getInstance().setIS_CAN_OPEN(true);
            if (resultCode == Activity.RESULT_OK) {
                // ChooseThemeActivity expects a file path, so the content uri is resolved to one
                // first.
                mPath = getRealPathFromURI(data.getData());
                Intent intent = new Intent(ChangeThemeActivity.this, ChooseThemeActivity.class);
                intent.putExtra("path", mPath);
                startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                String resultpath = data.getStringExtra("resultpath");
                // Insert before the "add" entry and select the new image
                int position = mListdata.size() - 1;
                mListdata.add(position, resultpath);
                // setDefSelect also updates checkpos, so a following confirm saves the new image.
                mImageAdapter.setDefSelect(position);
                mImageAdapter.notifyDataSetChanged();
            }
        }

    }

    private void startChoose() {
        // Cleared before leaving for the external picker; onActivityResult sets it back on return.
        LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Keeps the images collection uri as data and limits the picker to image MIME types.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Returns the DATA column of the first row the resolver returns for the uri, or the uri's own
     * path when the query throws, gives no cursor, has no rows or lacks that column; any cursor
     * obtained is closed in the finally block.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(contentUri, null, null, null, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Without a cursor fall back to the path part of the uri
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                if (!cursor.moveToFirst()) {
                    return contentUri.getPath();
                }
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index == -1) {
                    return contentUri.getPath();
                }
                return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Renders mListdata as grid tiles; defItem mirrors the activity's checkpos and marks which
     * tile shows the check mark.
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private int defItem = 0;
        private Context context;
        OnItemClickListener listener;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        /**
         * The one place the selection changes: it updates both defItem and checkpos and then
         * redraws every row.
         */
        public void setDefSelect(int position) {
            this.defItem = position;
            checkpos = defItem;
            notifyDataSetChanged();
        }

        public void setClick(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_changetheme_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Position 0 shows the built-in theme drawable, the last position shows a white tile
            // with the add icon over it, and every other position loads its file path through
            // Glide with loading and error placeholders.
            if (position == 0) {
                holder.imageViewttheme.setVisibility(View.VISIBLE);
                holder.imageViewadd.setVisibility(View.GONE);
                GlideApp.with(context).load(R.drawable.theme).placeholder(R.drawable.theme).error(R.drawable.theme).into(holder.imageViewttheme);
            } else if (position == mListdata.size() - 1) {
                holder.imageViewttheme.setVisibility(View.VISIBLE);
                holder.imageViewadd.setVisibility(View.VISIBLE);
                holder.imageViewttheme.setImageResource(R.drawable.white);
            } else {
                holder.imageViewttheme.setVisibility(View.VISIBLE);
                holder.imageViewadd.setVisibility(View.GONE);
                GlideApp.with(context).load(mListdata.get(position)).placeholder(R.drawable.image_loading).error(R.drawable.image_error).into(holder.imageViewttheme);
            }
            // Visibility is set on every bind, so a recycled holder never keeps a stale check
            // mark; a defItem of -1 would leave the mark as it was.
            if (defItem != -1) {
                if (defItem == position) {
                    holder.imageViewselect.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewselect.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Loads the image center-cropped with rounded corners, converting the corner radius from
         * dp to pixels, and gives the placeholder and error drawables rounded thumbnail requests
         * as well.
         */
        private void loadRoundImg(ImageView image, String imageUrl, int preLoadImgId, int errorImgId, float cornerDp) {
            GlideApp.with(image.getContext())
                    .load(imageUrl)
                    .apply(new RequestOptions().placeholder(preLoadImgId).error(errorImgId)
                            .transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(image.getContext(), cornerDp))))
                    .thumbnail(loadTransform(image.getContext(), preLoadImgId, cornerDp))
                    .thumbnail(loadTransform(image.getContext(), errorImgId, cornerDp))
                    .into(image);
        }

        /**
         * Same as the string overload, but loads a drawable resource id instead of a path.
         */
        private void loadRoundImg(ImageView image, int imageUrl, int preLoadImgId, int errorImgId, float cornerDp) {
            GlideApp.with(image.getContext())
                    .load(imageUrl)
                    .apply(new RequestOptions().placeholder(preLoadImgId).error(errorImgId)
                            .transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(image.getContext(), cornerDp))))
                    .thumbnail(loadTransform(image.getContext(), preLoadImgId, cornerDp))
                    .thumbnail(loadTransform(image.getContext(), errorImgId, cornerDp))
                    .into(image);
        }

        /**
         * Builds a center-cropped request for a drawable resource with the same corner radius,
         * used as a thumbnail so placeholders match the final image's shape.
         */
        private RequestBuilder<Drawable> loadTransform(Context context, int drawableId, float cornerDp) {
            return GlideApp.with(context)
                    .load(drawableId)
                    .apply(new RequestOptions().centerCrop()
                            .transform(new RoundedCornersTransformation(AppUtils.dip2px(context, cornerDp), 0)));
        }

        @Override
        public int getItemCount() {
            return mListdata.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewttheme, imageViewselect, imageViewadd;

            public ViewHolder(View itemView) {
                super(itemView);
                imageViewttheme = (ImageView) itemView.findViewById(R.id.image_theme);
                imageViewselect = (ImageView) itemView.findViewById(R.id.image_select);
                imageViewadd = (ImageView) itemView.findViewById(R.id.image_add);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last position is the add tile, which opens the picker instead of
                        // selecting; this keeps checkpos from ever pointing at "add".
                        if (getLayoutPosition() != mListdata.size() - 1) {
                            setDefSelect(getLayoutPosition());
                        } else {
                            if (listener != null) {
                                listener.ItemClick();
                            }
                        }
                    }
                });
            }
        }
    }

    interface OnItemClickListener {
        void ItemClick();
    }
}
