/*
 * Lists the current vault's recycle-bin entries in a four-column grid and lets the user restore
 * them or delete them for good, one at a time or as a checked set. initdata reads the rows on a
 * background stream and replaces mDatas; after that only removeFromList and
 * onUpdateRecycleFileEvent shrink the list, and each marks RESULT_OK and refreshes the count.
 * isEdit together with each entry's ischeck flag is the selection state read by the adapter, the
 * toolbar buttons and runOnSelected. The activity joins ActivityUtil in initData and EventBus in
 * initView, and leaves both in onDestroy.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.FileType;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.adapter.GridSpacingItemDecoration;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugGridLayoutManager;
import com.alrotix.fileencryptgg.databinding.ActivityRecycleBinding;
import com.alrotix.fileencryptgg.databinding.LayoutEnctyptRecyclesItemBinding;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.dialog.TrashBigImageDialog;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.model.CenterCropRoundCornerTransform;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.UpdateRecycleFileMessageEvent;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.ActivityUtil;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.bumptech.glide.request.RequestOptions;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The recycle bin: the files of the current vault with isrecycle = 2. A tap opens a photo (through
 * the local server) or a file of type 2 or 3 in TrashBigImageDialog, whose buttons restore it or
 * delete it for good, and a video in EncryptedVideo in recycle mode ("isrecycle", "fileInfo"),
 * which restores or deletes it and posts UpdateRecycleFileMessageEvent. Checked files can be
 * restored or deleted for good here through EncryptedVideo.recoverDate / deleteRecycle. Any
 * change returns RESULT_OK to FragmentFolder's request 305.
 */
public class RecycleActivity extends BaseActivity implements View.OnClickListener {
    private ActivityRecycleBinding binding;
    /**
     * Backs the adapter and all selection logic; entries carry their own ischeck flag.
     */
    private ArrayList<EncryptFileInfo> mDatas = new ArrayList<>();
    private RecycleAdapter mAdapter;
    /**
     * True while checkboxes show; a tap then toggles ischeck instead of opening the file. A long
     * press or select-all turns it on, and setEdit(false) turns it off, including when the list
     * becomes empty.
     */
    private boolean isEdit;
    /**
     * Passed to EncryptedVideo.recoverDate when restoring; permanent deletion does not use it.
     */
    private boolean isCloud;
    /**
     * Root of the vault on external storage; encrypted files sit under mPath + "/file/" +
     * encrypt_name.
     */
    private String mPath;
    /**
     * Shown by runOnSelected and dismissed in whichever of onError or onComplete ends the run.
     */
    private Dialog mDialogLoading;

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityRecycleBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData() {
        // onDestroy picks the list to leave by reading the same flag.
        if (Constants.isCamouflagePassword) {
            ActivityUtil.addCamouflageActivity(this);
        } else {
            ActivityUtil.addActivity(this);
        }
        // The saved preference defaults to true, but signed-out users are always handled with
        // cloud off.
        isCloud = AppUtils.getBooleanSP(this, SPKey.isCloud, true);
        if (!StateManager.getInstance().isLoginSuccess()) {
            isCloud = false;
        }
        mPath = Environment.getExternalStorageDirectory().getPath() + Constants.NO_DELETE_FILEPATH;
    }

    @Override
    protected void initView() {
        binding.layoutBack.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
        binding.layoutSelect.setOnClickListener(this);
        binding.layoutRecover.setOnClickListener(this);
        binding.layoutClear.setOnClickListener(this);
        binding.recyclerview.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(this, 4));
        // Spacing of 4 dp is converted to pixels, and includeEdge gives the outer edges the same
        // gap as the space between cells.
        binding.recyclerview.addItemDecoration(new GridSpacingItemDecoration(4, AppUtils.dip2px(this, 4), true));
        mAdapter = new RecycleAdapter();
        binding.recyclerview.setAdapter(mAdapter);
        // mDatas is still empty here, so this only hides the cancel button and sets the select
        // label.
        setEdit(false);
        // The isRegistered check avoids EventBus rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loads the data last, so the adapter already exists when onNext notifies it.
        initdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (Constants.isCamouflagePassword) {
            ActivityUtil.removeCamouflageActivity(this);
        } else {
            ActivityUtil.removeActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_cancel:
                setEdit(false);
                break;
            case R.id.layout_select:
                selectAll();
                break;
            case R.id.layout_recover:
                recoverSelected();
                break;
            case R.id.layout_clear:
                deleteSelected();
                break;
        }
    }

    //EncryptedVideo恢复或彻底删除回收站文件后移出列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecycleFileEvent(UpdateRecycleFileMessageEvent event) {
        // Matches by md5 and removes at most the first match.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).md5.equals(event.info.md5)) {
                mDatas.remove(i);
                mAdapter.notifyItemRemoved(i);
                // Rebinds the items that moved up one position so their holders show the right
                // entries.
                mAdapter.notifyItemRangeChanged(i, mDatas.size() - i);
                break;
            }
        }
        // The result is set even when no entry matched, because the file itself has already
        // changed.
        setResult(RESULT_OK);
        showCount();
    }

    //读取回收站中的文件
    private void initdata() {
        Observable.create(new ObservableOnSubscribe<ArrayList<EncryptFileInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<EncryptFileInfo>> emitter) throws Exception {
                        // The camouflage flag chooses which table is read, so each mode sees only
                        // its own bin.
                        String table = Constants.isCamouflagePassword ? Constants.FILE_NAME_CAMOUFLAGE : Constants.FILE_NAME;
                        ArrayList<EncryptFileInfo> list = new ArrayList<>();
                        // The isrecycle value 2 is bound as a parameter, and the newest
                        // update_time comes first.
                        Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + table + " where isrecycle = ? order by update_time desc", new String[]{"2"});
                        try {
                            while (cursor.moveToNext()) {
                                long create_time = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                                // The update_time column is stored as import_time, which
                                // showTrashImage falls back to when create_time is 0.
                                long import_time = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                                long videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("videoDuration"));
                                String filename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                                String original_filename = cursor.getString(cursor.getColumnIndexOrThrow("original_filename"));
                                String minetype = cursor.getString(cursor.getColumnIndexOrThrow("minetype"));
                                String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                                String foldermd5 = cursor.getString(cursor.getColumnIndexOrThrow("foldermd5"));
                                String foldername = cursor.getString(cursor.getColumnIndexOrThrow("foldername"));
                                String original_path = cursor.getString(cursor.getColumnIndexOrThrow("original_path"));
                                String originalmd5 = cursor.getString(cursor.getColumnIndexOrThrow("originalfilemd5"));
                                String encrypt_name = cursor.getString(cursor.getColumnIndexOrThrow("encrypt_name"));
                                String cloudfilemd5 = cursor.getString(cursor.getColumnIndexOrThrow("cloudfilemd5"));
                                int filetype = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                                float filesize = cursor.getFloat(cursor.getColumnIndexOrThrow("filesize"));
                                int encrypt = cursor.getInt(cursor.getColumnIndexOrThrow("encrypt"));
                                // Every row starts unchecked and as TYPE_FILE.
                                list.add(new EncryptFileInfo(create_time, import_time, filename, original_filename, minetype, md5, foldermd5, foldername,
                                        original_path, originalmd5, encrypt_name, false, cloudfilemd5, filetype, filesize, 1, false,
                                        EncryptFileInfo.TYPE_FILE, 0, videoDuration, encrypt));
                            }
                        } finally {
                            // The cursor is closed even when getColumnIndexOrThrow throws for a
                            // missing column; that exception then reaches onError.
                            cursor.close();
                        }
                        // The whole list is emitted at once, so the screen refreshes in one step.
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(this.<ArrayList<EncryptFileInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<ArrayList<EncryptFileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<EncryptFileInfo> list) {
                        // Replaces the list instead of appending, so a reload after a failed run
                        // does not duplicate entries.
                        mDatas.clear();
                        mDatas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        showCount();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list shown before is kept, and only the count text is
                        // refreshed.
                        e.printStackTrace();
                        showCount();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showCount() {
        // An empty list shows the no-files text and forces edit mode off.
        if (mDatas.isEmpty()) {
            binding.textFilecount.setText(getString(R.string.nofilecount));
            setEdit(false);
        } else {
            // R.string.filecount is formatted with the number of entries, for example 3.
            binding.textFilecount.setText(String.format(getString(R.string.filecount), mDatas.size()));
        }
    }

    private void setEdit(boolean edit) {
        isEdit = edit;
        // Leaving edit mode clears every check, so the next selection starts blank; entering it
        // keeps the existing checks.
        if (!edit) {
            for (EncryptFileInfo info : mDatas) {
                info.ischeck = false;
            }
        }
        binding.btnCancel.setVisibility(edit ? View.VISIBLE : View.GONE);
        updateSelectText();
        // Rebinds every cell so that checkbox visibility follows isEdit.
        mAdapter.notifyItemRangeChanged(0, mDatas.size());
    }

    private boolean isSelectAll() {
        for (EncryptFileInfo info : mDatas) {
            if (!info.ischeck) {
                return false;
            }
        }
        // An empty list never counts as fully selected.
        return !mDatas.isEmpty();
    }

    private void updateSelectText() {
        if (isSelectAll()) {
            binding.tvSelect.setText(getString(R.string.seletetallnone));
        } else {
            binding.tvSelect.setText(getString(R.string.seletetall));
        }
    }

    private void selectAll() {
        if (mDatas.isEmpty()) {
            return;
        }
        // Toggles the set: with 2 of 3 entries checked, all 3 become checked; with all 3 checked,
        // all become unchecked.
        boolean check = !isSelectAll();
        for (EncryptFileInfo info : mDatas) {
            info.ischeck = check;
        }
        // Enters edit mode directly, keeping the checks just set.
        isEdit = true;
        binding.btnCancel.setVisibility(View.VISIBLE);
        updateSelectText();
        mAdapter.notifyItemRangeChanged(0, mDatas.size());
    }

    private ArrayList<EncryptFileInfo> getSelected() {
        // Keeps the order of mDatas, which is the order runOnSelected processes.
        ArrayList<EncryptFileInfo> list = new ArrayList<>();
        for (EncryptFileInfo info : mDatas) {
            if (info.ischeck) {
                list.add(info);
            }
        }
        return list;
    }

    //恢复选中的文件
    private void recoverSelected() {
        ArrayList<EncryptFileInfo> selected = getSelected();
        // Restoring with nothing checked returns silently, while deleting shows a toast.
        if (selected.isEmpty()) {
            return;
        }
        recover(selected);
    }

    private void recover(ArrayList<EncryptFileInfo> selected) {
        runOnSelected(selected, R.string.recoverfileing, R.string.recoversuccess,
                info -> EncryptedVideo.recoverDate(RecycleActivity.this, isCloud, info.md5, info.foldermd5));
    }

    //彻底删除选中的文件
    private void deleteSelected() {
        ArrayList<EncryptFileInfo> selected = getSelected();
        if (selected.isEmpty()) {
            Toast.makeText(this, getString(R.string.tipNoDelete), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only permanent deletion asks for confirmation; restoring runs at once.
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTitle(getString(R.string.delete));
        tipsDialog.setTips(getString(R.string.deletetip));
        tipsDialog.setConfirmText(getString(R.string.delete));
        tipsDialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                deleteForGood(selected);
            }
        });
        tipsDialog.show();
    }

    private void deleteForGood(ArrayList<EncryptFileInfo> selected) {
        // Permanent deletion takes only the two md5 values.
        runOnSelected(selected, R.string.deleteing, R.string.deletesuccess,
                info -> EncryptedVideo.deleteRecycle(info.md5, info.foldermd5));
    }

    //逐个处理选中的文件（恢复或彻底删除），完成后从列表中移除
    private void runOnSelected(ArrayList<EncryptFileInfo> selected, int loadingText, int successText, Consumer<EncryptFileInfo> step) {
        // The dialog is shown on the calling thread before the background work is subscribed.
        mDialogLoading = DialogTools.createLoadingDialog(this, getString(loadingText));
        mDialogLoading.show();
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        // Entries are processed one after another in a single subscription; if one
                        // step throws, the rest are skipped and onError fires.
                        for (EncryptFileInfo info : selected) {
                            step.accept(info);
                        }
                        // No values are emitted, so only the terminal callbacks matter.
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mDialogLoading.dismiss();
                        // Some entries may already have changed before the failure, so the result
                        // is set and the list is read again from the database instead of being
                        // trimmed.
                        setResult(RESULT_OK);
                        initdata();
                        // The toast shows the exception's toString, class name included.
                        Toast.makeText(RecycleActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        mDialogLoading.dismiss();
                        // On success only the processed entries are dropped from the list, without
                        // a new query.
                        removeFromList(selected);
                        Toast.makeText(RecycleActivity.this, getString(successText), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //照片和文件在回收站大图中查看（EncryptedVideo只播放视频），可恢复或彻底删除
    private void showTrashImage(EncryptFileInfo info) {
        // Location of the encrypted copy; for photos it is the path handed to the local server.
        String path = mPath + "/file/" + info.encrypt_name;
        TrashBigImageDialog dialog = new TrashBigImageDialog(this, info.filetype);
        // create_time is used when it is non-zero, otherwise import_time; either way it is
        // multiplied by 1000, so 1000 becomes 1000000.
        long time = info.create_time != 0 ? info.create_time : info.import_time;
        if (info.filetype == FileType.TYPE_PHOTO) {
            // The file is registered with the local server before its URL is built; the path is
            // URL-encoded into the query.
            Encrypt.getInstance().putFiletoServer(path, info.filetype);
            dialog.setPath(Uri.parse(HttpServer.getInstance().getHttpAddr() + "/?path=" + URLEncoder.encode(path)),
                    info.filename, info.filesize, time * 1000);
        } else {
            dialog.setPath(info.filename, info.filesize, time * 1000);
        }
        // A one-element list lets the dialog's buttons reuse recover and deleteForGood, including
        // their removal from the list on success.
        ArrayList<EncryptFileInfo> one = new ArrayList<>();
        one.add(info);
        dialog.setOnRestoreClickListener(v -> recover(one));
        dialog.setOnDeleteClickListener(v -> deleteForGood(one));
        dialog.show();
    }

    private void removeFromList(ArrayList<EncryptFileInfo> list) {
        // removeAll drops every entry equal to one in the given list.
        mDatas.removeAll(list);
        mAdapter.notifyDataSetChanged();
        setResult(RESULT_OK);
        updateSelectText();
        // Runs after updateSelectText, so an emptied list also leaves edit mode.
        showCount();
    }

    //视频时长 分:秒
    private String formatDuration(long millis) {
        // The value is truncated to whole seconds, and minutes are not capped at 60: 125000 gives
        // "02:05", and 3700000 gives "61:40".
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Reads mDatas and isEdit straight from the activity, so each change must be followed by a
     * notify call.
     */
    class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutEnctyptRecyclesItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            EncryptFileInfo info = mDatas.get(position);
            // Both visibility and checked state are set on every bind, because holders are reused.
            holder.item.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            holder.item.checkBox.setChecked(info.ischeck);
            // Photos and videos get thumbnails by passing the EncryptFileInfo itself to GlideApp
            // as the model.
            if (info.filetype == FileType.TYPE_PHOTO || info.filetype == FileType.TYPE_VIDEO) {
                GlideApp.with(RecycleActivity.this)
                        .load(info)
                        .apply(new RequestOptions().placeholder(R.drawable.default_video).error(R.drawable.default_video)
                                .transform(new CenterCropRoundCornerTransform(AppUtils.dip2px(RecycleActivity.this, 5))))
                        .into(holder.item.imageEncrypt);
            } else {
                // Clearing the earlier request stops a late thumbnail from a reused holder from
                // covering the file icon.
                GlideApp.with(RecycleActivity.this).clear(holder.item.imageEncrypt);
                holder.item.imageEncrypt.setImageResource(R.drawable.encrypt_file_item_big);
            }
            // The play icon and duration are hidden for other types, because a reused holder may
            // have shown a video.
            if (info.filetype == FileType.TYPE_VIDEO) {
                holder.item.imagePlay.setVisibility(View.VISIBLE);
                holder.item.textVideoTime.setVisibility(View.VISIBLE);
                holder.item.textVideoTime.setText(formatDuration(info.videoDuration));
            } else {
                holder.item.imagePlay.setVisibility(View.GONE);
                holder.item.textVideoTime.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            LayoutEnctyptRecyclesItemBinding item;

            ItemHolder(LayoutEnctyptRecyclesItemBinding item) {
                super(item.getRoot());
                this.item = item;
                // The checkbox ignores touches, so every tap reaches the root listener, which
                // toggles ischeck itself.
                item.checkBox.setClickable(false);
                item.getRoot().setOnClickListener(v -> {
                    // The position can be out of range while the layout is changing, so such taps
                    // are ignored.
                    int pos = getLayoutPosition();
                    if (pos < 0 || pos >= mDatas.size()) {
                        return;
                    }
                    if (isEdit) {
                        mDatas.get(pos).ischeck = !mDatas.get(pos).ischeck;
                        notifyItemChanged(pos);
                        updateSelectText();
                    } else if (mDatas.get(pos).filetype != FileType.TYPE_VIDEO) {
                        showTrashImage(mDatas.get(pos));
                    } else {
                        //在回收站模式下查看，可恢复或彻底删除
                        Intent intent = new Intent(RecycleActivity.this, EncryptedVideo.class);
                        intent.putExtra("isrecycle", true);
                        intent.putExtra("fileInfo", mDatas.get(pos));
                        // No result is awaited here; a restore or deletion made there comes back
                        // through onUpdateRecycleFileEvent.
                        startActivity(intent);
                    }
                });
                item.getRoot().setOnLongClickListener(v -> {
                    int pos = getLayoutPosition();
                    // A long press only starts edit mode and checks the pressed entry; it does
                    // nothing while edit mode is already on.
                    if (!isEdit && pos >= 0 && pos < mDatas.size()) {
                        mDatas.get(pos).ischeck = true;
                        isEdit = true;
                        binding.btnCancel.setVisibility(View.VISIBLE);
                        updateSelectText();
                        notifyItemRangeChanged(0, mDatas.size());
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                });
            }
        }
    }
}
