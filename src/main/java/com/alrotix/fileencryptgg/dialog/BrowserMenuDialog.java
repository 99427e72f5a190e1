/*
 * Bottom sheet for a browser page that shows the page's URL and title, a control that copies the
 * URL to the clipboard, and a four-column grid of eight menu actions. Icons come from the fixed
 * menuRes table and labels from the browsermenu string array, matched by position. A tap on a grid
 * cell passes its position from the view holder to the adapter's listener, and from there to the
 * listener the caller set. The cell at position 6 is shaded gray when the
 * isShouldTrackVisitedLinks preference is true; the preference is read once, when the content is
 * built.
 */
package com.alrotix.fileencryptgg.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.listener.OnItemRecyclerClickListener;
import com.alrotix.fileencryptgg.tools.AppUtils;

public class BrowserMenuDialog extends BottomDialogBase implements View.OnClickListener {

    private Context context;
    private OnItemRecyclerClickListener onItemRecyclerClickListener;
    private View.OnClickListener copyClickListener;
    /**
     * Its length sets the grid's item count, so the browsermenu string array needs at least eight
     * entries, or binding throws an ArrayIndexOutOfBoundsException.
     */
    private int[] menuRes = new int[]{R.drawable.menu_sign, R.drawable.menu_add_sign, R.drawable.menu_download, R.drawable.menu_refresh,
            R.drawable.menu_his, R.drawable.menu_clear, R.drawable.menu_wuhen, R.drawable.menu_exit};
    private String[] menuName;
    private TextView tvUrl, tvName;
    /**
     * Read in onCreate with a default of false and not re-read anywhere in this class.
     */
    private boolean isShouldTrackVisitedLinks;

    public BrowserMenuDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnItemRecyclerClickListener(OnItemRecyclerClickListener onItemRecyclerClickListener) {
        this.onItemRecyclerClickListener = onItemRecyclerClickListener;
    }

    public void setCopyClickListener(View.OnClickListener copyClickListener) {
        this.copyClickListener = copyClickListener;
    }

    /**
     * The views, the flag and menuName are all assigned here, so setTvUrl and setTitle work only
     * after this has run.
     */
    @Override
    protected void onCreate() {
        setContentView(R.layout.layout_pop_browser);
        findViewById(R.id.image_copy).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        RecyclerView recycler_menu = findViewById(R.id.recycler_menu);
        ItemAdapter adapter = new ItemAdapter();
        recycler_menu.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycler_menu.setAdapter(adapter);
        // Passes the position straight on. The dialog's listener field is read at click time, so
        // the caller can set it after onCreate.
        adapter.setOnItemRecyclerClickListener(position -> {
            if (onItemRecyclerClickListener != null) {
                onItemRecyclerClickListener.onClick(position);
            }
        });
        // The flag and the labels are assigned after setAdapter but before any cell binds, because
        // binding waits for the next layout pass.
        isShouldTrackVisitedLinks = AppUtils.getBooleanSP(getContext(), SPKey.isShouldTrackVisitedLinks, false);
        menuName = getContext().getResources().getStringArray(R.array.browsermenu);
        tvUrl = findViewById(R.id.text_url);
        tvName = findViewById(R.id.text_name);
    }

    /**
     * This text is also what the copy controls put on the clipboard.
     */
    public void setTvUrl(String url) {
        tvUrl.setText(url);
    }

    public void setTitle(String title){
        tvName.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_copy:
            case R.id.tv_copy:
                // Both the icon and the label copy the URL shown in tvUrl under the clip label
                // "text", then confirm with a toast. The dialog stays open.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", tvUrl.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, context.getString(R.string.copysuccess), Toast.LENGTH_LONG).show();
                break;
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        private OnItemRecyclerClickListener onItemRecyclerClickListener;

        public void setOnItemRecyclerClickListener(OnItemRecyclerClickListener onItemRecyclerClickListener) {
            this.onItemRecyclerClickListener = onItemRecyclerClickListener;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_menu_browser_item, parent, false);
            return new ItemViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.imageIcon.setImageResource(menuRes[position]);
            holder.textName.setText(menuName[position]);
            // Every other cell gets an explicit white background, so a recycled view does not keep
            // the gray shade.
            if (position == 6 && isShouldTrackVisitedLinks) {
                holder.itemView.setBackgroundResource(R.drawable.rectangle_back_gray);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.white);
            }
        }

        @Override
        public int getItemCount() {
            return menuRes.length;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView imageIcon;
            TextView textName;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                imageIcon = itemView.findViewById(R.id.image_icon);
                textName = itemView.findViewById(R.id.text_name);
                itemView.setOnClickListener(v -> {
                    if (onItemRecyclerClickListener != null) {
                        // getLayoutPosition reports the cell's current position, which is the same
                        // index used into menuRes and menuName.
                        onItemRecyclerClickListener.onClick(getLayoutPosition());
                    }
                });
            }
        }
    }

}
