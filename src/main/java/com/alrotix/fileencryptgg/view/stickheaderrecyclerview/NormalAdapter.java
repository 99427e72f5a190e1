/*
 * RecyclerView adapter for a list of EncryptFileInfo rows, where type 1 rows are sticky headers
 * showing a name and other rows show a checkbox and a rounded thumbnail. Photo thumbnails are
 * decrypted off the main thread by ShowImageAsyncTast, and the bytes are cached per filename so
 * rebinding reuses them; video thumbnails are loaded from a URI on the local HttpServer. Edit mode
 * shows checkboxes, and clicks toggle ischeck and keep selectcount in step. Partial refreshes pass
 * a string payload that selects which part of a row the three-argument onBindViewHolder updates.
 */
package com.alrotix.fileencryptgg.view.stickheaderrecyclerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.model.CenterCropRoundCornerTransform;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.RoundedCornersTransformation;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;

import java.io.File;
import java.net.URLEncoder;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.InnerHolder>
        implements StickHeaderDecoration.StickHeaderInterface {

    private Activity activity;
    private ArrayList<EncryptFileInfo> dates;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean isEdit;
    private String path;
    private int filetype;
    private final int FILETYPE_PHOTO=0;
    private final int FILETYPE_VIDEO=1;
    private final int FILETYPE_FILE=2;
    private final int FILETYPE_AUDIO=3;
    private HttpServer httpServer ;
    private int selectcount = 0;
    /**
     * Decrypted photo bytes keyed by filename; a key may map to null when decryption yields
     * nothing.
     */
    private HashMap<String, byte[]> hashMapByte = new HashMap<>();
    /**
     * At most one task per filename is started; an entry stays until removeFromMap, so a filename
     * is not decrypted again while its entry exists, even if its cached bytes are null.
     */
    private HashMap<String, ShowImageAsyncTast> hashMapAsy = new HashMap<>();
    private HashMap<String, EncryptFileInfo> hashUpAsy = new HashMap<>();
    private boolean initialized = false;

    public final String ALGORITHM = "AES/ECB/PKCS7Padding";

    public NormalAdapter(Activity activity, ArrayList<EncryptFileInfo> dates,String path,int filetype) {
        setHasStableIds(false);
        this.activity = activity;
        this.dates = dates;
        this.path = path;
        this.filetype = filetype;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Registers the long-click callback, despite a name that matches the interface.
     */
    public void OnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public boolean isStick(int pos) {
        // The sticky-header decoration treats every type 1 row as a header.
        return dates.get(pos).type == 1;
    }

    public ArrayList<EncryptFileInfo> getDates() {
        return dates;
    }

    public interface OnItemClickListener {
        public void onClick(int pos, ArrayList<EncryptFileInfo> dateList, int selectcount);
    }

    public interface OnItemLongClickListener {
        public void onLongClick(int pos);
    }

    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView ;
        // View type 1 is a header row; any other type gets the file item layout.
        if (viewType==1){
            itemView = LayoutInflater.from(activity).inflate(R.layout.item, parent, false);
            return new InnerHolder(itemView,viewType);
        }else{
            itemView = LayoutInflater.from(activity).inflate(R.layout.layout_enctypt_recycle_item, parent, false);
            return new InnerHolder(itemView,viewType);
        }
    }


    @Override
    public void onBindViewHolder(InnerHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, so it falls through to the two-argument
        // overload.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        if(dates.get(position).type == 1){
            holder.tvText.setText(dates.get(position).filename);
        }else{
            if(payloads.size() > 0){
                // Only the first payload is read; it names the part to refresh.
                String key = (String)payloads.get(0);
                switch (key){
                    // This payload only refreshes checkbox visibility and state, leaving the
                    // thumbnail untouched.
                    case "alrotix":
                        if (isEdit){
                            holder.checkBox.setVisibility(View.VISIBLE);
                        }else{
                            holder.checkBox.setVisibility(View.GONE);
                        }
                        holder.checkBox.setChecked(dates.get(position).ischeck);
                        break;
                    case "image":
                        if (filetype == FILETYPE_PHOTO) {
                            ShowImageAsyncTast showImageAsyncTast = hashMapAsy.get(dates.get(position).filename);
                            // The tag records which position this view is bound to, so a task
                            // finishing later can tell whether the view was recycled.
                            holder.imageView.setTag(R.id.image_encrypt,position);
                            if (hashMapByte.get(dates.get(position).filename) != null) {
                                byte[] mapByte = hashMapByte.get(dates.get(position).filename);
                                loadRoundImg(holder.imageView, mapByte, R.drawable.default_video, R.drawable.default_video, 5);
                                // With cached bytes the load happens at once and break leaves the
                                // switch, so no task is started.
                                break;
                            } else {
                                // Clearing the pending Glide request keeps an earlier load for a
                                // recycled view from landing over the placeholder.
                                GlideApp.with(activity).clear(holder.imageView);
                                holder.imageView.setImageResource(R.drawable.default_video);
                            }
                            if (showImageAsyncTast == null) {
                                ShowImageAsyncTast asyncTast = new ShowImageAsyncTast(activity, position, holder.imageView);
                                hashMapAsy.put(dates.get(position).filename, asyncTast);
                                String[] params = new String[1];
                                params[0] = path + "/file/" + dates.get(position).encrypt_name;
                                asyncTast.execute(params);
                            }
                        }
                        break;
                    case "video":
                        Uri uri = getServerUri(path+"/file/"+dates.get(position).encrypt_name,position);
                        loadRoundImg(holder.imageView, uri, R.drawable.default_video, R.drawable.default_video, 5);

                        break;
                    case "file":
                        loadRoundImg(holder.imageView, R.drawable.default_video, R.drawable.default_video, R.drawable.default_video, 5);

                        break;
                }
            }
        }
    }

    /**
     * Leaving edit mode unchecks every row and resets selectcount to 0, then refreshes only
     * checkbox state through the payload.
     */
    public void edit(boolean isEdit){
        this.isEdit = isEdit;
        if(!isEdit){
            for(int i=0;i < dates.size();i++){
                dates.get(i).ischeck = false;
            }
            selectcount = 0;
        }
        notifyItemRangeChanged(0, dates.size(), "alrotix");//可以局部刷新
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        if(dates.get(position).type == 1) {
            holder.tvText.setText(dates.get(position).filename);
        }else {
            if (isEdit){
                holder.checkBox.setVisibility(View.VISIBLE);
            }else {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.checkBox.setChecked(dates.get(position).ischeck);
            // A photo with no encrypt_name has no local encrypted file, so the EncryptFileInfo
            // itself is handed to Glide as the model.
            if (filetype == FILETYPE_PHOTO && TextUtils.isEmpty(dates.get(position).encrypt_name)) {//只在云端
                loadRoundImg(holder.imageView, dates.get(position), R.drawable.default_video, R.drawable.default_video, 5);
            } else if (filetype == FILETYPE_PHOTO) {
                ShowImageAsyncTast showImageAsyncTast = hashMapAsy.get(dates.get(position).filename);
                if (hashMapByte.get(dates.get(position).filename) != null) {
                    byte[] mapByte = hashMapByte.get(dates.get(position).filename);
                    holder.imageView.setTag(R.id.image_encrypt,position);
                    loadRoundImg(holder.imageView, mapByte, R.drawable.default_video, R.drawable.default_video, 5);
                    // Returning here skips starting a decryption task because the bytes are
                    // already cached.
                    return;
                }else{
                    GlideApp.with(activity).clear(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.default_video);
                }
                holder.imageView.setTag(R.id.image_encrypt,position);
                if (showImageAsyncTast == null) {
                    ShowImageAsyncTast asyncTast = new ShowImageAsyncTast(activity, position, holder.imageView);
                    hashMapAsy.put(dates.get(position).filename, asyncTast);
                    String[] params = new String[1];
                    params[0] = path + "/file/" + dates.get(position).encrypt_name;
                    asyncTast.execute(params);
                }
            } else if (filetype == FILETYPE_VIDEO) {
                // getServerUri returns null when the encrypted file does not exist locally; its
                // second argument receives the position here.
                Uri mapByte = getServerUri(path + "/file/" + dates.get(position).encrypt_name, position);
                loadRoundImg(holder.imageView, mapByte, R.drawable.default_video, R.drawable.default_video, 5);
            } else if (filetype == FILETYPE_FILE) {
                loadRoundImg(holder.imageView, R.drawable.default_video, R.drawable.default_video, R.drawable.default_video, 5);

            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which matches stable ids being turned off in the constructor.
        return position;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public int getItemViewType(int position) {
        return dates.get(position).type;
    }


    /**
     * Decrypts one encrypted photo into bytes on a background thread, then caches them and shows
     * them if the view still belongs to the same position.
     */
    class ShowImageAsyncTast extends AsyncTask<String, Void, byte[]> {

        private Context context;
        private int position;
        private ImageView imageView;
        private String filename;

        public ShowImageAsyncTast(Context context, int pos, ImageView imageView) {
            this.context = context;
            this.position = pos;
            this.imageView = imageView;
            // The filename is captured at creation so the cache key stays correct even if dates
            // changes before the task finishes.
            this.filename = dates.get(pos).filename;
        }

        @Override
        protected byte[] doInBackground(String... strings) {
            byte[] bytes = null;
            if(filetype == FILETYPE_PHOTO){
                // The key passed in is the MD5 of Encrypt.KEY; for any filetype other than photo
                // the task returns null.
                bytes = Encrypt.getInstance().decryptToByte(AppUtils.md5(Encrypt.KEY,"utf-8"),strings[0],filetype);
            }
            return bytes;
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            super.onPostExecute(bytes);
            // Bytes are cached even when the view has moved on, so the next bind of this filename
            // uses them without decrypting again.
            hashMapByte.put(filename,bytes);
            Object tag = imageView.getTag(R.id.image_encrypt);
            // only load if the view is still bound to this position
            if (tag != null && (((Integer)tag == position))) {
                loadRoundImg(imageView, bytes, R.drawable.default_video, R.drawable.default_video, 5);
            }

        }
    }

    class InnerHolder extends RecyclerView.ViewHolder{
        int type;
        TextView tvText;
        CheckBox checkBox;
        ImageView imageView;
        public InnerHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType==1){
                tvText = (TextView)itemView.findViewById(R.id.tvText);
            }else {
                checkBox = (CheckBox)itemView.findViewById(R.id.checkBox);
                imageView = (ImageView)itemView.findViewById(R.id.image_encrypt);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEdit){
                            // In edit mode a click flips the row's check, refreshes just its
                            // checkbox and moves selectcount up or down by one to match.
                            dates.get(getLayoutPosition()).ischeck = !dates.get(getLayoutPosition()).ischeck;
                            notifyItemChanged(getLayoutPosition(), "alrotix");//可以局部刷新
                            if (dates.get(getLayoutPosition()).ischeck){
                                selectcount++;
                            }else {
                                selectcount--;
                            }
                        }
                        if(onItemClickListener!=null){
                            // The listener runs on every click, edit mode or not, and gets the
                            // updated count.
                            onItemClickListener.onClick(getLayoutPosition(), dates, selectcount);
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(onItemLongClickListener!=null){
                            onItemLongClickListener.onLongClick(getLayoutPosition());
                        }
                        // Returning true consumes the long press so no normal click follows it.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * All three overloads build the same request: placeholder and error images, center crop with
     * rounded corners of dp converted to pixels by AppUtils.dip2px, and rounded thumbnails of the
     * loading and error images; they differ only in the model type.
     */
    private static void loadRoundImg(ImageView imageView, int path,
                                     int loadingImg, int errorImg, float dp) {
        GlideApp
                .with(imageView.getContext())
                .load(path)
                .apply(new RequestOptions().placeholder(loadingImg).error(errorImg).centerCrop().transform(
                        new CenterCropRoundCornerTransform(AppUtils.dip2px(imageView.getContext(), dp))))
                .thumbnail(loadTransform(imageView.getContext(),loadingImg, dp))
                .thumbnail(loadTransform(imageView.getContext(),errorImg, dp))
                .into(imageView);
    }

    /**
     * Takes any model object, used for the server Uri and for the EncryptFileInfo of photos stored
     * only remotely.
     */
    private static void loadRoundImg(ImageView imageView, Object path,
                                     int loadingImg, int errorImg, float dp) {
        GlideApp
                .with(imageView.getContext())
                .load(path)
                .apply(new RequestOptions().placeholder(loadingImg).error(errorImg).centerCrop().transform(
                        new CenterCropRoundCornerTransform(AppUtils.dip2px(imageView.getContext(), dp))))
                .thumbnail(loadTransform(imageView.getContext(),loadingImg, dp))
                .thumbnail(loadTransform(imageView.getContext(),errorImg, dp))
                .into(imageView);
    }

    private static void loadRoundImg(ImageView imageView, byte[] path,
                                     int loadingImg, int errorImg, float dp) {
        GlideApp
                .with(imageView.getContext())
                .load(path)
                .apply(new RequestOptions().placeholder(loadingImg).error(errorImg).centerCrop().transform(
                        new CenterCropRoundCornerTransform(AppUtils.dip2px(imageView.getContext(), dp))))
                .thumbnail(loadTransform(imageView.getContext(),loadingImg, dp))
                .thumbnail(loadTransform(imageView.getContext(),errorImg, dp))
                .into(imageView);
    }

    /**
     * Builds a center-cropped request for a drawable resource with rounded corners, used as a
     * thumbnail while the main image loads.
     */
    private static RequestBuilder<Drawable> loadTransform(Context context, int url, float dp) {
        return GlideApp.with(context).load(url).apply(new RequestOptions().centerCrop().transform(
                new RoundedCornersTransformation(AppUtils.dip2px(context,dp),0)));
    }

    /**
     * Dropping both entries lets the next bind of this filename decrypt it again.
     */
    public void removeFromMap(String name) {
        hashMapAsy.remove(name);
        hashMapByte.remove(name);
    }

    public void clearTask() {
        for (ShowImageAsyncTast showImageAsyncTast : hashMapAsy.values()) {
            // Only tasks in the RUNNING state are cancelled; pending or finished ones are left
            // alone, and the map is not cleared. A cancelled AsyncTask does not run onPostExecute,
            // so it caches nothing.
            if (showImageAsyncTast != null && showImageAsyncTast.getStatus() == AsyncTask.Status.RUNNING) {
                showImageAsyncTast.cancel(true);
            }
        }
    }

    /**
     * Initialize Bouncy Castle security.
     */
    private void initialize() {
        // The flag makes provider registration happen once per adapter instance.
        if (initialized) {
            return;
        }
        Security.addProvider(Security.getProvider("BC"));
        initialized = true;
    }

    /**
     * Maps a local encrypted file to a URL on the local HttpServer, passing the URL-encoded file
     * path as the path query parameter.
     */
    private Uri getServerUri(String path,int filetype) {
        initialize();  // 保证only run once
        File f = new File(path);
        if(!f.exists()){
            return null;
        }
        httpServer = HttpServer.getInstance();
        String archive_name = httpServer.getHttpAddr()+"/?path="+URLEncoder.encode(path);
        Uri mUri = Uri.parse(archive_name);
        return mUri;
    }
}
