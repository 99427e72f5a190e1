/*
 * Collects a new folder's name and a type chosen from a three-column grid, then hands both to a
 * ConfirmClickListener. The grid's labels come from the typearr string array, which is loaded
 * before the views are built. The adapter's selection writes into the dialog's type field, and the
 * confirm button reads that field. Confirm checks the trimmed name for emptiness and for allowed
 * characters and shows a toast for each failure. It calls the listener only when both checks pass,
 * and the dialog stays open on success.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugGridLayoutManager;
import com.alrotix.fileencryptgg.tools.AppUtils;

public class AddFolderDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; when it is null, a valid confirm does nothing visible.
     */
    private ConfirmClickListener listener;
    private EditText mEdittext;
    private Context mContext;
    /**
     * Loaded in initdata, which the constructor runs before initview because the adapter's
     * getItemCount reads this array.
     */
    private String[] typearr;
    private TypeAdapter adapter;
    /**
     * Index of the chosen entry in typearr, kept in step with the adapter's defItem by
     * setDefSelect; it starts at the first entry.
     */
    private int type = 0;

    public AddFolderDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initdata();
        initview();
    }

    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.listener = listener;
    }

    private void initdata() {
        typearr = mContext.getResources().getStringArray(R.array.typearr);
    }

    private void initview() {
        // 去掉dialog默认的padding
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.layout_folderdialog);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        mEdittext = (EditText) findViewById(R.id.edit_foldername);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        textTitle.setText(new SpannableString(mContext.getResources().getString(R.string.addfolder)));
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(mContext, 3));
        mRecyclerView.setAdapter(adapter = new TypeAdapter());
    }

    /**
     * No range check is made. A value outside the grid's positions highlights no cell, yet it is
     * still the value onConfirm receives.
     */
    public void setType(int type){
        adapter.setDefSelect(type);
    }

    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

        private int defItem = 0;

        /**
         * Writing both defItem and the outer type keeps the highlight and the confirmed value
         * identical. notifyDataSetChanged rebinds every cell so the old highlight is cleared. For
         * example, tapping the third cell sets both to 2.
         */
        public void setDefSelect(int position) {
            this.defItem = position;
            type = defItem;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;
            public RelativeLayout layoutitem;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.text_type_name);
                layoutitem = (RelativeLayout) itemView.findViewById(R.id.layout_itemview);
                layoutitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition gives the position as currently laid out, so the
                        // tapped cell becomes the selected one.
                        setDefSelect(getLayoutPosition());
                    }
                });
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addfolder_dialog_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.textView.setText(typearr[position]);
            // With defItem at -1 no cell is restyled, so a recycled view keeps whatever background
            // and text colour it already had.
            if (defItem != -1) {
                if (defItem == position) {
                    holder.layoutitem.setBackgroundResource(R.drawable.foldertype_selected);
                    holder.textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    holder.layoutitem.setBackgroundResource(R.drawable.foldertype_normal);
                    holder.textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray1));
                }
            }
        }

        @Override
        public int getItemCount() {
            return typearr.length;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Trimmed so that a name made only of spaces counts as empty and gets the
                // foldernull toast.
                String newname = mEdittext.getText().toString().trim();
                if (newname.equals("")) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.foldernull), Toast.LENGTH_LONG).show();
                } else {
                    if (!AppUtils.isLetterDigitOrChinese(newname)) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.foldercharector), Toast.LENGTH_LONG).show();
                    } else {
                        // The dialog is not dismissed here; the listener decides whether to close
                        // it.
                        if (listener != null) {
                            listener.onConfirm(type, newname);
                        }
                    }
                }
                break;
        }
    }

    public interface ConfirmClickListener {
        void onConfirm(int typeint, String foldername);
    }
}
