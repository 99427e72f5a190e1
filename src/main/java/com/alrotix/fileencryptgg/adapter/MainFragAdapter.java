/*
 * Shows a list of FileInfo entries as folder rows, each with a type icon, a name, a file-count
 * line and an optional checkbox. Entries whose anniversary field is 1 use a separate layout.
 * getItemViewType picks the layout, onCreateViewHolder inflates the matching holder, and the
 * two-argument onBindViewHolder fills a folder row completely. The payload overload redraws only
 * part of a row, chosen by a String flag passed with the change notice. The isShowcheck flag set
 * through setisShow is read only at bind time, so rows already on screen change only after a
 * notify. Taps and long presses are passed on with their position to the listeners, if any are
 * set.
 */
package com.alrotix.fileencryptgg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.model.FileInfo;

import java.util.List;

public class MainFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These type values also index folder_type_image_ID, so their order (photo, video, file,
     * audio) must match that array.
     */
    public static final int FILETYPE_PHOTO = 0;
    public static final int FILETYPE_VIDEO = 1;
    public static final int FILETYPE_FILE = 2;
    public static final int FILETYPE_AUDIO = 3;
    /**
     * View-type codes: getItemViewType returns one of these, and onCreateViewHolder compares
     * against them to choose a layout.
     */
    private final int ANNIVERSARY_VIEW = 1;
    private final int DEFAULT_VIEW = 0;
    /**
     * The caller's list is kept as given, so later changes to it show up only after the matching
     * notify call.
     */
    private List<FileInfo> listdata;
    private OnItemClickListener onItemClickListener;//点击监听
    private OnItemLongClickListener onItemLongClickListener;//长按监听
    /**
     * Controls checkbox visibility when a row is bound; after changing it, rows need a rebind (for
     * example with the "setcheckshow" payload) to follow.
     */
    private boolean isShowcheck;
    private Context context;
    /**
     * Indexed directly by FileInfo.type, so a folder row's type must lie in 0..3.
     */
    private int folder_type_image_ID[] = {R.drawable.folder_image, R.drawable.folder_video,R.drawable.folder_file,R.drawable.folder_audio};

    //定义的构造方法
    public MainFragAdapter(Context context, List<FileInfo> listdata) {
        this.context = context;
        this.listdata = listdata;
    }

    public void setisShow(boolean isshow) {
        isShowcheck = isshow;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {//设置点击监听方法
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {//设置长按监听方法
        this.onItemLongClickListener = onItemLongClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DEFAULT_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_folder, parent, false);
            return new MainViewHolder(view);
        } else if (viewType == ANNIVERSARY_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oneyears, parent, false);
            return new AnniversaryHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full refresh, so the call goes to the two-argument
        // overload, which rebinds every view.
        if (payloads.isEmpty()) {  //完整更新,绑定所有View
            onBindViewHolder(holder, position);
            return;
        }
        //局部更新
        if (holder instanceof MainViewHolder) {
            // Only the first payload is read, and it is cast to a String naming which part of the
            // row to redraw.
            String flag = (String) payloads.get(0);
            // Refreshes both the checked state from isselected and the checkbox visibility, for
            // use after the selection changes.
            if ("edit".equals(flag)) {//编辑操作
                MainViewHolder mainViewHolder = ((MainViewHolder) holder);
                mainViewHolder.checkbox.setChecked(listdata.get(position).isselected);//根据选择状态显示是否选中
                if (isShowcheck) {
                    mainViewHolder.checkbox.setVisibility(View.VISIBLE);
                } else {
                    mainViewHolder.checkbox.setVisibility(View.GONE);
                }
            } else if ("setcheckshow".equals(flag)) {//选择模式，显示复选框样式
                // Changes visibility only and leaves the checked state as it was last bound.
                if (isShowcheck) {
                    ((MainViewHolder) holder).checkbox.setVisibility(View.VISIBLE);
                } else {
                    ((MainViewHolder) holder).checkbox.setVisibility(View.GONE);
                }
            } else if ("refreshcount".equals(flag)) {//刷新文件数量
                // The same choice as in the full bind: a count of 0 shows the type's "no items"
                // string, otherwise the count goes into the type's format string, for example
                // filecount 5 on a photo folder formats photocount with 5.
                if (listdata.get(position).filecount == 0) {
                    if (listdata.get(position).type == FILETYPE_PHOTO)//照片文件夹
                        ((MainViewHolder) holder).textFilecount.setText(context.getResources().getString(R.string.nophotocount));
                    else if (listdata.get(position).type == FILETYPE_VIDEO)//视频文件夹
                        ((MainViewHolder) holder).textFilecount.setText(context.getResources().getString(R.string.novideocount));
                    else if (listdata.get(position).type == FILETYPE_FILE)//文件文件夹
                        ((MainViewHolder) holder).textFilecount.setText(context.getResources().getString(R.string.nofilecount));
                    else if (listdata.get(position).type == FILETYPE_AUDIO)//音频文件夹
                        ((MainViewHolder) holder).textFilecount.setText(context.getResources().getString(R.string.noaudiocount));
                } else {
                    if (listdata.get(position).type == FILETYPE_PHOTO)//照片文件夹
                        ((MainViewHolder) holder).textFilecount.setText(String.format(context.getResources().getString(R.string.photocount), listdata.get(position).filecount));
                    else if (listdata.get(position).type == FILETYPE_VIDEO)//视频文件夹
                        ((MainViewHolder) holder).textFilecount.setText(String.format(context.getResources().getString(R.string.videocount), listdata.get(position).filecount));
                    else if (listdata.get(position).type == FILETYPE_FILE)//文件文件夹
                        ((MainViewHolder) holder).textFilecount.setText(String.format(context.getResources().getString(R.string.filecount), listdata.get(position).filecount));
                    else if (listdata.get(position).type == FILETYPE_AUDIO)//音频文件夹
                        ((MainViewHolder) holder).textFilecount.setText(String.format(context.getResources().getString(R.string.audiocount), listdata.get(position).filecount));
                }
            } else if ("rename".equals(flag)) {//重命名文件夹
                ((MainViewHolder) holder).textFilename.setText(listdata.get(position).filename);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the value 1 selects the anniversary layout; every other value gives the default
        // folder row.
        if (listdata.get(position).anniversary == 1) {
            return ANNIVERSARY_VIEW;
        }
        return DEFAULT_VIEW;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only folder rows are filled here; nothing in this method binds an anniversary row's
        // views.
        if (holder instanceof MainViewHolder) {
            final MainViewHolder mainViewHolder = (MainViewHolder) holder;
            mainViewHolder.textFilename.setText(listdata.get(position).filename);
            // If type matches none of the four cases, the count text is not set and keeps whatever
            // a recycled holder last showed.
            switch (listdata.get(position).type) {
                case FILETYPE_PHOTO://照片文件夹
                    if (listdata.get(position).filecount == 0)
                        mainViewHolder.textFilecount.setText(context.getResources().getString(R.string.nophotocount));
                    else
                        mainViewHolder.textFilecount.setText(String.format(context.getResources().getString(R.string.photocount), listdata.get(position).filecount));
                    break;
                case FILETYPE_VIDEO://视频文件夹
                    if (listdata.get(position).filecount == 0)
                        mainViewHolder.textFilecount.setText(context.getResources().getString(R.string.novideocount));
                    else
                        mainViewHolder.textFilecount.setText(String.format(context.getResources().getString(R.string.videocount), listdata.get(position).filecount));
                    break;
                case FILETYPE_FILE://文件文件夹
                    if (listdata.get(position).filecount == 0)
                        mainViewHolder.textFilecount.setText(context.getResources().getString(R.string.nofilecount));
                    else
                        mainViewHolder.textFilecount.setText(String.format(context.getResources().getString(R.string.filecount), listdata.get(position).filecount));
                    break;
                case FILETYPE_AUDIO://音频文件夹
                    if (listdata.get(position).filecount == 0)
                        mainViewHolder.textFilecount.setText(context.getResources().getString(R.string.noaudiocount));
                    else
                        mainViewHolder.textFilecount.setText(String.format(context.getResources().getString(R.string.audiocount), listdata.get(position).filecount));
                    break;
            }

            if (isShowcheck) {
                ((MainViewHolder) holder).checkbox.setVisibility(View.VISIBLE);
            } else {
                ((MainViewHolder) holder).checkbox.setVisibility(View.GONE);
            }

            // The icon is looked up by type, so the list order of the type constants decides which
            // drawable each folder shows.
            mainViewHolder.imageView.setImageResource(folder_type_image_ID[listdata.get(position).type]);
            mainViewHolder.checkbox.setChecked(listdata.get(position).isselected);//根据选择状态显示是否选中

            //点击时若已设置回调则回调
            mainViewHolder.mainitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, v);
                    }
                }
            });

            mainViewHolder.mainitem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position);
                    }
                    // Returning true consumes the long press even when no listener is set, so the
                    // plain click is not also delivered.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Holds the views of one folder row, found once when the row is inflated so binding does not
     * search the layout again.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public TextView textFilename;//文件夹名字
        public TextView textFilecount;//文件夹内文件信息
        public ImageView imageView;//文件类型图标
        public RelativeLayout mainitem;
        public CheckBox checkbox;//是否选中

        public MainViewHolder(View itemView) {
            super(itemView);
            textFilename = (TextView) itemView.findViewById(R.id.text_filename);
            textFilecount = (TextView) itemView.findViewById(R.id.text_filecount);
            imageView = (ImageView) itemView.findViewById(R.id.image_filename);
            mainitem = (RelativeLayout) itemView.findViewById(R.id.main_item);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

    /**
     * Holds the views of the anniversary layout.
     */
    class AnniversaryHolder extends RecyclerView.ViewHolder {
        public TextView texttips;//提示文本
        public TextView texttipsstart;//开始时间文本
        public TextView texthour0;//时
        public TextView texthour1;
        public TextView textmin0;//分
        public TextView textmin1;
        public LinearLayout lineartime;
        public View mainitem;//主要item

        public AnniversaryHolder(View itemView) {
            super(itemView);
            texttips = (TextView) itemView.findViewById(R.id.texttips);
            texttipsstart = (TextView) itemView.findViewById(R.id.textstarttime);
            texthour0 = (TextView) itemView.findViewById(R.id.texthour0);
            texthour1 = (TextView) itemView.findViewById(R.id.texthour1);
            textmin0 = (TextView) itemView.findViewById(R.id.textmin0);
            textmin1 = (TextView) itemView.findViewById(R.id.textmin1);
            lineartime = (LinearLayout) itemView.findViewById(R.id.lineartime);
            mainitem = itemView;
        }
    }

    //点击事件监听接口
    public interface OnItemClickListener {
        /**
         * Receives the bound position and the tapped view.
         */
        void onItemClick(int position, View view);
    }

    //长按事件监听接口
    public interface OnItemLongClickListener {
        /**
         * Receives the bound position of the long-pressed row.
         */
        void onItemLongClick(int position);
    }
}
