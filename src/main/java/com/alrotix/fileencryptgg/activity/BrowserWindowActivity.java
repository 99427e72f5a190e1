/*
 * Shows the saved browser windows as a two-column grid of cards and reports the user's choice to
 * another screen through EventBus before closing. initView builds the adapter and its two click
 * callbacks, then initDb loads every record from BrowserWindowMng through an Rx chain and hands
 * the list to the adapter. A card tap posts SwitchWindowMessageEvent with that card's key and url.
 * The close icon deletes the record, drops it from the adapter's list and posts
 * DeleteWindowMessageEvent naming the first remaining window. addWindow posts
 * AddWindowMessageEvent and finishes, while done only finishes.
 */
package com.alrotix.fileencryptgg.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.alrotix.fileencryptgg.BLL.BrowserWindowMng;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.model.AddWindowMessageEvent;
import com.alrotix.fileencryptgg.model.BrowserWindowRecord;
import com.alrotix.fileencryptgg.model.DeleteWindowMessageEvent;
import com.alrotix.fileencryptgg.model.SwitchWindowMessageEvent;
import com.alrotix.fileencryptgg.network.RxHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrowserWindowActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser_window;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Thumbnails live in the external cache directory, so the path ends in a separator and the
        // adapter appends the record key plus ".jpg" to it.
        adapter = new WindowAdapter(getExternalCacheDir().getAbsolutePath() + File.separator);
        recyclerView.setAdapter(adapter);
        // The choice is posted before finish(), so the receiving screen switches to the chosen
        // window; this activity keeps no record of the choice.
        adapter.setOnItemClickListener((key, url) -> {
            EventBus.getDefault().post(new SwitchWindowMessageEvent(url, key));
            finish();
        });
        adapter.setOnCloseClickListener(pos -> {
            // The key is read before the removal below, because after remove(pos) the same index
            // points at the next record.
            String currentkey = adapter.getData().get(pos).getKey();
            BrowserWindowMng.deleteWindow(adapter.getData().get(pos).getKey());
            // getData() hands back the adapter's own list, so this removal changes what the grid
            // shows; notifyDataSetChanged then redraws every card.
            adapter.getData().remove(pos);
            adapter.notifyDataSetChanged();
            // With records left, the first one becomes the window to show next; deleting B from
            // [A, B, C] posts B's key together with A's key and url.
            if (adapter.getData().size() > 0) {
                String nextKey = adapter.getData().get(0).getKey();
                String nextUrl = adapter.getData().get(0).getUrl();
                EventBus.getDefault().post(new DeleteWindowMessageEvent(currentkey, nextKey, nextUrl));
            } else {
                // With no windows left, all three event fields are "-1" and the screen closes
                // because there is nothing to pick.
                EventBus.getDefault().post(new DeleteWindowMessageEvent("-1", "-1", "-1"));
                finish();
            }
        });

        initDb();
    }

    public void done(View view) {
        finish();
    }

    private WindowAdapter adapter;

    public void addWindow(View view) {
        EventBus.getDefault().post(new AddWindowMessageEvent());
        finish();
    }

    private void initDb() {
        // selectAll runs inside the emitter, which emits the whole list once and completes;
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so onNext
        // cannot reach the adapter afterward.
        Observable.create((ObservableOnSubscribe<List<BrowserWindowRecord>>) emitter -> {
            emitter.onNext(BrowserWindowMng.selectAll());
            emitter.onComplete();
        })
                .compose(RxHelper.rxud())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<List<BrowserWindowRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<BrowserWindowRecord> recordList) {
                        // addData replaces the adapter's list instead of appending, so a repeated
                        // load would not duplicate cards.
                        adapter.addData(recordList);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Binds BrowserWindowRecord items to cards showing a title and a cached thumbnail; taps go
     * through the two listener fields, and while a listener is null its taps do nothing.
     */
    static class WindowAdapter extends RecyclerView.Adapter<WindowAdapter.ItemViewHolder> {
        private String cachePath;
        private List<BrowserWindowRecord> data = new ArrayList<>();
        private OnItemPosClickListener onCloseClickListener;
        private OnItemClickListener onItemClickListener;

        public void setOnCloseClickListener(OnItemPosClickListener onCloseClickListener) {
            this.onCloseClickListener = onCloseClickListener;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public WindowAdapter(String cachePath) {
            this.cachePath = cachePath;
        }

        /**
         * The caller's list itself becomes the backing data, which is why the close callback can
         * edit it through getData().
         */
        public void addData(List<BrowserWindowRecord> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public List<BrowserWindowRecord> getData() {
            return data;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browwindow_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.tvTitle.setText(data.get(position).getTitle());
            // Memory and disk caches are both skipped, so every bind reads the JPEG file again and
            // a thumbnail rewritten under the same key shows its new content; thumbnail(0.3f)
            // first displays a copy at 30% of the size, and RGB_565 uses two bytes per pixel.
            GlideApp.with(holder.imageCache.getContext())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .thumbnail(0.3f)
                    .override(holder.imageCache.getWidth(), holder.imageCache.getHeight())
                    .load(cachePath + data.get(position).getKey() + ".jpg")
                    .into(holder.imageCache);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            ImageView imageClose;
            ImageView imageCache;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                imageClose = itemView.findViewById(R.id.image_close);
                imageCache = itemView.findViewById(R.id.image_cache);
                // The position is read when the click happens rather than stored at bind time,
                // because the holder is reused for other rows.
                itemView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(data.get(getLayoutPosition()).getKey(),
                                data.get(getLayoutPosition()).getUrl());
                    }
                });
                imageClose.setOnClickListener(v -> {
                    if (onCloseClickListener != null) {
                        onCloseClickListener.onClick(getLayoutPosition());
                    }
                });
            }
        }
    }

    /**
     * Receives the adapter index of the card whose close icon was tapped.
     */
    public interface OnItemPosClickListener {
        void onClick(int pos);
    }

    /**
     * Receives the key and url of the tapped card.
     */
    public interface OnItemClickListener {
        void onClick(String key, String url);
    }
}
