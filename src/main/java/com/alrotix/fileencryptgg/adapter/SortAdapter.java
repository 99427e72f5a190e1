package com.alrotix.fileencryptgg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.listener.OnItemRecyclerClickListener;

import java.util.ArrayList;

/**
 * Shows a fixed two-row sort chooser, with row 0 for import time and row 1 for creation time.
 * selectPos marks the highlighted row, and each row's orderBy holds its direction. A tap changes
 * these, redraws both rows and reports a combined code from getType to the listener. updatePos
 * does the reverse: it sets the state from such a code without calling the listener.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ItemViewHolder> {

    private OnItemRecyclerClickListener onItemRecyclerClickListener;//点击监听

    public Context context;

    private ArrayList<SortInfo> listInfo;

    /**
     * Always 0 or 1, the index of the highlighted row; the default of 0 starts with import time
     * selected.
     */
    private int selectPos = 0;//当前选中位置

    private static class SortInfo {
        public String sortText;//排序项文本 如：导入时间，创建时间
        /**
         * sortType is stored, but getType derives the code from the row index, not from this
         * field.
         */
        public int sortType;//排序项类型 0-创建时间 1-导入时间
        public int orderBy;//排序方式 0-升序 1-降序
        public SortInfo(String sortText, int sortType, int orderBy) {
            this.sortText = sortText;
            this.sortType = sortType;
            this.orderBy = orderBy;
        }
    }

    public SortAdapter(Context context) {
        this.context = context;
        listInfo = new ArrayList<>();
        // Row order is fixed: index 0 is import time and index 1 is creation time. getType and
        // updatePos depend on this order, and both rows start ascending.
        for (int i = 0; i < 2; i++) {
            if(i == 0){//导入时间
                listInfo.add(new SortInfo(context.getString(R.string.sortImport), 1, 0));
            }else {//创建时间
                listInfo.add(new SortInfo(context.getString(R.string.sortCreate), 0, 0));
            }
        }
    }

    public void setOnItemRecyclerClickListener(OnItemRecyclerClickListener onItemRecyclerClickListener) {//设置点击监听方法
        this.onItemRecyclerClickListener = onItemRecyclerClickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewSort;
        public ImageView imageViewSort;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageViewSort = itemView.findViewById(R.id.imageSort);
            textViewSort = itemView.findViewById(R.id.textSort);

            itemView.setOnClickListener(v -> {
                //切换选中方向
                //若当前选中项相同，对排序方向进行切换
                if(selectPos == getLayoutPosition()) {
                    if (listInfo.get(getLayoutPosition()).orderBy == 0) {
                        listInfo.get(getLayoutPosition()).orderBy = 1;
                    } else {
                        listInfo.get(getLayoutPosition()).orderBy = 0;
                    }
                }
                selectPos = getLayoutPosition();
                //刷新全部
                notifyItemRangeChanged(0, 2);
                if (onItemRecyclerClickListener != null) {//点击回调
                    int type = getType();
                    onItemRecyclerClickListener.onClick(type);
                }
            });
        }
    }

    /**
     *
     * @return 每个位置不同的值 顺序：0-创建时间升序 1-创建时间降序 2-导入时间升序 3-导入时间降序
     */
    private int getType(){
        // Example: with row 1 selected and orderBy 1 the result is 1 (creation time, descending);
        // with row 0 selected and orderBy 0 it is 2 (import time, ascending).
        if(selectPos == 1) {//创建时间
            if (listInfo.get(selectPos).orderBy == 0) {//升序
                return 0;
            } else {//降序
                return 1;
            }
        }else{//导入时间
            if (listInfo.get(selectPos).orderBy == 0) {//升序
                return 2;
            } else {//降序
                return 3;
            }
        }
    }

    /**
     *
     * @param pos 0-创建时间升序 1-创建时间降序 2-导入时间升序 3-导入时间降序
     */
    public void updatePos(int pos){
        // The inverse of getType; a code outside 0..3 changes no state but still redraws both
        // rows.
        switch (pos){
            case 0:
                listInfo.get(1).orderBy = 0;
                selectPos = 1;
                break;
            case 1:
                listInfo.get(1).orderBy = 1;
                selectPos = 1;
                break;
            case 2:
                listInfo.get(0).orderBy = 0;
                selectPos = 0;
                break;
            case 3:
                listInfo.get(0).orderBy = 1;
                selectPos = 0;
                break;
        }
        notifyItemRangeChanged(0, 2);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sort_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.textViewSort.setText(listInfo.get(position).sortText);
        // The selected row shows the arrow and a highlight color; the arrow is rotated 0 degrees
        // for ascending and 180 for descending.
        if (selectPos == position){
            //选中显示箭头 文本改色
            holder.imageViewSort.setVisibility(View.VISIBLE);
            holder.textViewSort.setTextColor(Color.parseColor("#145aa2"));
            if (listInfo.get(position).orderBy == 0) {
                holder.imageViewSort.setRotation(0);
            } else {
                holder.imageViewSort.setRotation(180);
            }
        }else{
            // INVISIBLE rather than GONE keeps the arrow's space, so the text does not shift when
            // the selection moves.
            holder.imageViewSort.setVisibility(View.INVISIBLE);
            holder.textViewSort.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 2 to match the two entries built in the constructor.
        return 2;
    }
}
