/*
 * Presents a bottom dialog listing the entries of the sizeArray string resource, with one entry
 * marked as selected. Tapping an entry moves the mark and reports the tapped index to the
 * OnItemRecyclerClickListener the caller set. When such a listener is set, the tap also closes the
 * dialog. The close image dismisses without reporting anything.
 */
package com.alrotix.fileencryptgg.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.databinding.LayoutChangeSizeBinding;
import com.alrotix.fileencryptgg.listener.OnItemRecyclerClickListener;

import java.util.List;

public class ChangeImageSizeDialog extends BottomDialogBase implements View.OnClickListener {

    private SizeAdapter sizeAdapter;
    private OnItemRecyclerClickListener onClickChangeSize;
    private LayoutChangeSizeBinding binding;
    private Context context;

    public ChangeImageSizeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickChangeSize(OnItemRecyclerClickListener onClickChangeSize) {
        this.onClickChangeSize = onClickChangeSize;
    }

    /**
     * sizeAdapter is only created in onCreate, so this must be called after onCreate has run. The
     * index picks which row is shown as selected.
     */
    public void setSize(int index) {
        sizeAdapter.setSize(index);
    }

    @Override
    protected void onCreate() {
        binding = LayoutChangeSizeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        findViewById(R.id.imageClose).setOnClickListener(this);
        binding.recyclerSize.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows follow the resource array order, so the index reported to the listener is the
        // position in that array.
        sizeAdapter = new SizeAdapter(getContext().getResources().getStringArray(R.array.sizeArray));
        binding.recyclerSize.setAdapter(sizeAdapter);
    }

    class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.ItemHolder> {

        private String[] array;
        /**
         * Position of the highlighted row; it starts at the first entry.
         */
        private int selectPos = 0;

        public SizeAdapter(String[] array) {
            this.array = array;
        }

        public void setSize(int position){
            selectPos = position;
            // Rebinds every row with a payload, so both the old and the new selected row are
            // redrawn.
            notifyItemRangeChanged(0, array.length, "");
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_size_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position, List<Object> payloads) {
            // RecyclerView's default forwards to the two-argument bind, so the row is styled there
            // and then again here by the same rules.
            super.onBindViewHolder(holder, position, payloads);
            holder.btnSize.setText(array[position]);
            if (selectPos == position) {
                holder.imageSelect.setVisibility(View.VISIBLE);
                holder.btnSize.setTextColor(Color.parseColor("#0655da"));
            } else {
                holder.imageSelect.setVisibility(View.GONE);
                holder.btnSize.setTextColor(Color.parseColor("#000000"));
            }
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.btnSize.setText(array[position]);
            if (selectPos == position) {
                holder.imageSelect.setVisibility(View.VISIBLE);
                holder.btnSize.setTextColor(Color.parseColor("#0655da"));
            } else {
                holder.imageSelect.setVisibility(View.GONE);
                holder.btnSize.setTextColor(Color.parseColor("#000000"));
            }
        }

        @Override
        public int getItemCount() {
            return array.length;
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            Button btnSize;
            ImageView imageSelect;

            public ItemHolder(View itemView) {
                super(itemView);
                btnSize = itemView.findViewById(R.id.btnSelect);
                imageSelect = itemView.findViewById(R.id.imageSelect);
                btnSize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Takes the row's current layout position, then rebinds all rows so only
                        // this one shows the check image and the highlight colour.
                        selectPos = getLayoutPosition();
                        notifyItemRangeChanged(0, array.length, "");
                        // Without a listener the selection still moves, but the dialog stays open.
                        if (onClickChangeSize != null) {
                            onClickChangeSize.onClick(getLayoutPosition());
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageClose) {
            dismiss();
        }
    }
}
