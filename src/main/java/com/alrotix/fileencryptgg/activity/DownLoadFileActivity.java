/*
 * Shows the download history as a searchable list grouped under date headers, and lets the user
 * pause, resume, retry, open, delete or import downloaded files into an encrypted folder. initView
 * builds the adapter and layout manager and then calls initDb, which turns database records into
 * header and item rows; the DownloadHelper listener then updates those rows in place through
 * progress. Importing runs importFile, then showChooseFolderDialog, then importOneFile and finally
 * updateFolderInfo, sharing folder rows through mFolderDatas. Item states used throughout are 1
 * downloading, 2 finished, 3 failed and 4 paused, and each background job is bound to the
 * activity's DESTROY event.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.alrotix.fileencryptgg.fragment.FragmentFolder;
import com.alrotix.fileencryptgg.BLL.BrowserDownLoadMng;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.browserdownload.DownLoadInfo;
import com.alrotix.fileencryptgg.browserdownload.DownloadHelper;
import com.alrotix.fileencryptgg.browserdownload.callback.DownloadListener;
import com.alrotix.fileencryptgg.dialog.AddFolderDialog;
import com.alrotix.fileencryptgg.dialog.ChooseFolderDialog;
import com.alrotix.fileencryptgg.dialog.ExitsDataDialog;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.listener.OnItemRecyclerClickListener;
import com.alrotix.fileencryptgg.model.BrowDownLoadHisItem;
import com.alrotix.fileencryptgg.model.BrowHisHeaderItem;
import com.alrotix.fileencryptgg.model.DownLoadFileRecord;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.FileInfo;
import com.alrotix.fileencryptgg.model.MessagePauseEvent;
import com.alrotix.fileencryptgg.model.UpdateFolderEvent;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.tools.FileUtils;
import com.yuyang.stickyheaders.AdapterDataProvider;
import com.yuyang.stickyheaders.StickyLinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements DownloadListener so DownloadHelper can push progress for any download key to this
 * screen while it is registered.
 */
public class DownLoadFileActivity extends BaseActivity implements DownloadListener {

    /**
     * layoutTool is the edit-mode toolbar, shown on long press and hidden by cancel; mLayoutSearch
     * is hidden when there is no history.
     */
    private ViewGroup layoutTool, mLayoutSearch;
    /**
     * mDirPath is the download folder and ends with a separator, so "mDirPath + fileName" forms a
     * valid path; mPath is the root under which encrypted copies are written to "/file/".
     */
    private String mDirPath, mPath;
    /**
     * Folder rows loaded by importFile; showChooseFolderDialog and isContainFile read them, so
     * they only hold what the last import query found.
     */
    private ArrayList<FileInfo> mFolderDatas;
    private TextView tvSelectAll;
    /**
     * Mirrors whether every item row is checked; selectAll flips it and checkIsSelectAll
     * recomputes it.
     */
    private boolean isSelectAll;
    public boolean isEdit;
    /**
     * True while deleteFile runs, so progress ignores callbacks for rows that may be in the middle
     * of being removed.
     */
    private boolean isDeleting;
    private Group groupNoHis;
    /**
     * Loading dialog created in importOneFile's onSubscribe and dismissed in its onNext or
     * onError.
     */
    private Dialog mDialogLoading;
    private RecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private DownloadHelper downloadHelper;

    /**
     * Wires the search box, the list and its click handlers, then loads the history. mDirPath must
     * already be set by initData, because the adapter and the click handlers capture it.
     */
    @Override
    protected void initView() {
        ((EditText) findViewById(R.id.edit_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-runs the adapter's filter over the full snapshot; an empty
                // text restores all rows, headers included.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        groupNoHis = findViewById(R.id.group_nohis);
        tvSelectAll = findViewById(R.id.tv_select);
        layoutTool = findViewById(R.id.layout_edit);
        mLayoutSearch = findViewById(R.id.layout_search);
        recyclerView = findViewById(R.id.recyclerview);
        // Starts with an empty list; initDb appends the real rows once its query finishes.
        adapter = new RecyclerAdapter(mDirPath);
        adapter.setDataList(new ArrayList<>());
        // The import button only exists on finished rows, so the row at this position is a
        // BrowDownLoadHisItem and fileName names a file inside mDirPath.
        adapter.setOnItemImportClickListener(position -> importFile(((BrowDownLoadHisItem) adapter.getDataList().get(position)).fileName));
        // Sticky-header layout manager whose smooth scroll uses TopSmoothScroller, so a
        // scrolled-to row lands at the top edge instead of just becoming visible.
        StickyLinearLayoutManager layoutManager = new StickyLinearLayoutManager(this, adapter) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }

            // 滚动时将目标项对齐到顶部
            class TopSmoothScroller extends LinearSmoothScroller {
                TopSmoothScroller(Context context) {
                    super(context);
                }

                /**
                 * Returning boxStart minus viewStart always moves the view's start to the parent's
                 * start, whatever snapPreference asks for; for example a row at 300 in a box
                 * starting at 0 scrolls by -300.
                 */
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return boxStart - viewStart;
                }
            }
        };
        // An elevation of 0 keeps the pinned header flat.
        layoutManager.elevateHeaders(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setStickyHeaderListener(new StickyLinearLayoutManager.StickyHeaderListener() {
            @Override
            public void headerAttached(View headerView, int adapterPosition) {
            }

            @Override
            public void headerDetached(View headerView, int adapterPosition) {
            }
        });
        // BaseViewHolder only forwards clicks on item rows, so the cast is valid; header rows
        // never reach this handler.
        adapter.setOnItemClickListener(position -> {
            BrowDownLoadHisItem item = (BrowDownLoadHisItem) adapter.getDataList().get(position);
            // In edit mode a tap toggles the checkbox and refreshes only that row through the
            // "checkbox" payload, then updates the select-all label.
            if (adapter.isEdit()) {
                item.isCheck = !item.isCheck;
                adapter.notifyItemChanged(position, "checkbox");

                if (checkIsSelectAll()) {
                    tvSelectAll.setText(getString(R.string.seletetallnone));
                } else {
                    tvSelectAll.setText(getString(R.string.seletetall));
                }
            } else {
                // A failed row (3) is marked downloading (1) in the database before the download
                // restarts with the stored url, size and mime type; finished rows (2) open in
                // another app; downloading and paused rows are handled by their own state button.
                if (item.state == 3) {
                    BrowserDownLoadMng.update(item.key, 1);
                    DownLoadInfo info = new DownLoadInfo(item.key,
                            mDirPath, item.fileName, item.url, item.fileSize, 1, item.mimeType);
                    downloadHelper.start(this, info);
                } else if (item.state == 2) {
                    open(this, new File(mDirPath + item.fileName));
                }
            }
        });

        // A long press enters edit mode once: a full refresh shows every checkbox and hides the
        // per-row buttons.
        adapter.setOnItemLongClickListener(new onItemLongClickListener() {
            @Override
            public void onLongClick() {
                if (!adapter.isEdit()) {
                    adapter.setEdit(true);
                    adapter.notifyDataSetChanged();
                    layoutTool.setVisibility(View.VISIBLE);
                    if (checkIsSelectAll())
                        tvSelectAll.setText(getString(R.string.seletetallnone));
                    else
                        tvSelectAll.setText(getString(R.string.seletetall));
                }
            }
        });

        initDb();
    }

    // 用其他应用打开文件
    public void open(Context context, File file) {
        // Opens the file through the FileProvider authority named here, so the receiving app gets
        // a content Uri with a read grant instead of a file path; the mime type comes from the
        // ContentResolver lookup on that Uri.
        ContentResolver contentResolver = context.getContentResolver();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = FileProvider.getUriForFile(context, "com.alrotix.fileencryptgg.fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, contentResolver.getType(data));
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Hidden encrypted store; importOneFile writes into its "file" subfolder.
        mPath = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";
        // Download folder; the trailing "/" lets other code append a file name directly.
        mDirPath = Environment.getExternalStorageDirectory().getPath() +
                File.separator + "AlrotixEncrypt/DownLoad/";
        downloadHelper = new DownloadHelper();
        // Registers this activity as listener; onDestroy unregisters it so no callbacks reach a
        // destroyed screen.
        downloadHelper.registerListener(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters and drops the helper; the adapter's resume button and item click use
        // downloadHelper and assume it is still set.
        super.onDestroy();
        if (downloadHelper != null) {
            downloadHelper.unRegisterListener(this);
            downloadHelper = null;
        }
    }

    /**
     * 日期处理
     */
    public String handleDate(long mtime) throws ParseException {
        // Both timestamps are cut to midnight by formatting to a day string and parsing it back,
        // then the millisecond gap is divided by one day. Example: a file from 23:00 yesterday
        // checked at 01:00 today gives exactly one day, so "yesterday"; zero or a negative gap
        // gives "today", and two days or more return the date itself.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date fileDate = new Date(mtime);
        String time = sdf.format(fileDate);
        long day = 1000 * 60 * 60 * 24;

        fileDate = sdf.parse(time);
        Date currentDate = sdf.parse(sdf.format(new Date()));
        long timeItem = currentDate.getTime() - fileDate.getTime();
        long result = timeItem / day;
        if (result < 1) {
            return getString(R.string.today);
        } else if (result == 1) {
            new SimpleDateFormat("HH:mm");
            return getString(R.string.yesterday);
        } else {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            return sdf2.format(new Date(mtime));
        }
    }

    /**
     * Clears the list and rebuilds it from all download records off the subscriber. A header row
     * is inserted whenever a record's titleTime differs from the previous record's, so records
     * must come grouped by titleTime for each date to get one header.
     */
    private void initDb() {
        adapter.clearData();
        Observable.create((ObservableOnSubscribe<List<Object>>) emitter -> {
            // selectAll returns every record; nothing is filtered here.
            ArrayList<DownLoadFileRecord> allData = BrowserDownLoadMng.selectAll();
            List<Object> resultData = new ArrayList<>();
            String titleTime = "";
            for (DownLoadFileRecord table : allData) {
                File file = new File(mDirPath, table.getFileName());
                long size = file.exists() ? file.length() : 0;
                // Progress is the on-disk size against the recorded length, as a whole percent:
                // 512 of 2048 bytes gives 25. A missing file gives 0; a zero length makes the
                // float division yield NaN or infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                int progress = (int) (((float) size / (float) table.getLength()) * 100);
                // An empty titleTime means no header has been written yet, so the first record
                // always starts a new group.
                if (!TextUtils.isEmpty(titleTime) && table.getTitleTime().equals(titleTime)) {
                    int state = table.getDownloadState();
                    // A record saved as downloading (1) is shown as paused (4), since its transfer
                    // is not running when the screen opens; the user resumes it with the state
                    // button.
                    if (table.getDownloadState() == 1)
                        state = 4;
                    resultData.add(new BrowDownLoadHisItem(table.getKey(), table.getFileName(), table.getUrl(),
                            AppUtils.getHour(table.getCreateTime()), progress, state, table.getLength(), size, table.getMimeType(), false));
                } else {
                    // The header text comes from handleDate on the record's createTime, so it
                    // reads "today", "yesterday" or a date.
                    resultData.add(new BrowHisHeaderItem(handleDate(table.getCreateTime())));
                    int state = table.getDownloadState();
                    if (table.getDownloadState() == 1)
                        state = 4;
                    resultData.add(new BrowDownLoadHisItem(table.getKey(), table.getFileName(), table.getUrl(),
                            AppUtils.getHour(table.getCreateTime()), progress, state, table.getLength(), size, table.getMimeType(), false));
                    titleTime = table.getTitleTime();
                }
            }
            // Emits the whole list once; a ParseException from handleDate would end in onError,
            // which leaves the list empty.
            emitter.onNext(resultData);
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Observer<List<Object>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Object> list) {
                // With rows, the append is posted to the RecyclerView's queue and the empty-state
                // group hidden; with none, the search bar is hidden and the empty-state group
                // shown.
                if (list.size() > 0) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addDataList(list);
                        }
                    });
                    groupNoHis.setVisibility(View.GONE);
                } else {
                    mLayoutSearch.setVisibility(View.GONE);
                    groupNoHis.setVisibility(View.VISIBLE);
                }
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
     * Finds every row with this key and sets its state by priority: failed (3) over finished (2)
     * over paused (4), otherwise downloading (1) with the reported amount added to the downloaded
     * size.
     */
    @Override
    public void progress(String key, long progress, long total, boolean isFinished, boolean isFailed, boolean isPaused) {
        // Skipped during deletion so no row is refreshed while deleteFile is removing rows from
        // the adapter lists.
        if (isDeleting) return;
        BrowDownLoadHisItem item;
        // Walks the visible list, which after a search holds only the filtered rows, so a download
        // hidden by the filter is not updated here.
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (adapter.getDataList().get(i) instanceof BrowDownLoadHisItem) {
                item = (BrowDownLoadHisItem) adapter.getDataList().get(i);
                if (item.key.equals(key)) {
                    if (isFailed) {
                        item.state = 3;
                    } else if (isFinished) {
                        item.state = 2;
                    } else if (isPaused) {
                        item.state = 4;
                    } else {
                        item.state = 1;
                        // The reported value is added to downLoadedSize, so it is treated as the
                        // amount received since the last callback, not a running total.
                        item.downLoadedSize += progress;
                        // Example: 3000 of 12000 bytes gives 25 percent; the "progress" payload
                        // then refreshes only the text and bar of that row.
                        item.progress = (int) (((float) item.downLoadedSize / (float) item.fileSize) * 100);
                    }
                    adapter.notifyItemChanged(i, "progress");
                }
            }
        }
    }

    /**
     * 检测是否已全选
     */
    private boolean checkIsSelectAll() {
        // Returns true only when no item row is unchecked, which includes an empty list or one
        // with only headers, and stores the result in isSelectAll.
        for (Object data : adapter.getDataList()) {
            if (data instanceof BrowDownLoadHisItem) {
                if (!((BrowDownLoadHisItem) data).isCheck) {
                    isSelectAll = false;
                    return false;
                }
            }
        }
        isSelectAll = true;
        return true;
    }

    /**
     * Flips isSelectAll and copies it to every item row, so a second tap unchecks them all;
     * headers are skipped and the label shows the next action.
     */
    public void selectAll(View view) {
        isSelectAll = !isSelectAll;
        for (Object data : adapter.getDataList()) {
            if (data instanceof BrowDownLoadHisItem) {
                ((BrowDownLoadHisItem) data).isCheck = isSelectAll;
            }
        }
        // The "checkbox" payload makes each bound row update only its checkbox and button
        // visibility.
        adapter.notifyItemRangeChanged(0, adapter.getDataList().size(), "checkbox");
        if (isSelectAll) {
            tvSelectAll.setText(getString(R.string.seletetallnone));
        } else {
            tvSelectAll.setText(getString(R.string.seletetall));
        }
    }

    /**
     * Asks for confirmation only if at least one item row is checked; otherwise a toast says there
     * is nothing to delete and deleteFile is not called.
     */
    public void delete(View view) {
        for (Object data : adapter.getDataList()) {
            if (data instanceof BrowDownLoadHisItem) {
                if (((BrowDownLoadHisItem) data).isCheck) {
                    TipsDialog dialog = new TipsDialog(this);
                    dialog.setTips(getString(R.string.deletedownload));
                    dialog.setConfirmClickListener(this::deleteFile);
                    dialog.show();
                    return;
                }
            }
        }
        Toast.makeText(this, getString(R.string.tipNoDelete), Toast.LENGTH_LONG).show();
    }

    /**
     * Leaves edit mode and clears every check, so the next long press starts with nothing
     * selected.
     */
    public void cancel(View view) {
        layoutTool.setVisibility(View.GONE);
        adapter.setEdit(false);
        isSelectAll = false;
        for (Object data : adapter.getDataList()) {
            if (data instanceof BrowDownLoadHisItem) {
                ((BrowDownLoadHisItem) data).isCheck = false;
            }
        }
        adapter.notifyItemRangeChanged(0, adapter.getDataList().size(), "checkbox");
    }

    /**
     * Deletes all checked rows: each download is paused through EventBus, its record and file
     * removed, and the rows then dropped from both the visible list and the filter snapshot.
     */
    private void deleteFile() {
        // The copy is what the background loop reads, so it is not affected by the adapter's list
        // changing while the job runs.
        List<Object> items = new ArrayList<>(adapter.getDataList());
        List<Object> removed = new ArrayList<>();
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Walks from the end to the start; removed collects the rows to drop from the adapter
            // lists afterwards.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof BrowDownLoadHisItem) {
                    BrowDownLoadHisItem item = (BrowDownLoadHisItem) items.get(i);
                    if (item.isCheck) {
                        // Pauses the transfer before its record and file are removed, so a running
                        // download stops once the pause event is handled.
                        EventBus.getDefault().post(new MessagePauseEvent(item.key));
                        BrowserDownLoadMng.delete(item.key);
                        FileUtils.removeFile(mDirPath + item.fileName);
                        removed.add(item);
                    }
                }
            }
            // Emits once whether or not anything was checked; onNext then removes whatever was
            // collected.
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Set before the job starts, so progress callbacks are ignored until onComplete or
                // onError clears it.
                isDeleting = true;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The snapshot exists only after a search has run; removing from it too keeps
                // deleted rows from coming back when the search text is cleared.
                if (adapter.getmOriginalValues() != null)
                    adapter.getmOriginalValues().removeAll(removed);
                adapter.getDataList().removeAll(removed);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                isDeleting = false;
            }

            @Override
            public void onComplete() {
                isDeleting = false;
            }
        });
    }

    /**
     * Bound from the layout; closes the screen.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Opens the download settings screen.
     */
    public void setting(View view) {
        startActivity(new Intent(this, DownLoadSettingActivity.class));
    }

    /**
     * 导入
     */
    private void importFile(String fileName) {
        // The extension decides the folder type: the listed video extensions give 1, the listed
        // image extensions give 0, anything else including no extension gives 2; for example
        // "Clip.MP4" lowers to ".mp4" and counts as video.
        String filetypeStr = getFileExt(fileName);
        int filetype;
        if (".avi".equals(filetypeStr) || ".mov".equals(filetypeStr) || ".mp4".equals(filetypeStr)
                || ".mpeg".equals(filetypeStr) || ".wmv".equals(filetypeStr) || ".rmvb".equals(filetypeStr)
                || ".flv".equals(filetypeStr)) {
            filetype = 1; // 视频
        } else if (".bmp".equals(filetypeStr) || ".jpg".equals(filetypeStr) ||
                ".jpeg".equals(filetypeStr) || ".png".equals(filetypeStr) || ".gif".equals(filetypeStr)) {
            filetype = 0; // 图片
        } else {
            filetype = 2; // 文档
        }
        int finalType = filetype;

        // Reloads all folders not marked isrecycle 2 into mFolderDatas, then shows the folder
        // chooser for this file and type.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            mFolderDatas = new ArrayList<>();
            Cursor allFiles;
            // Camouflage mode reads its own folder table, so each password sees its own set of
            // folders.
            if (Constants.isCamouflagePassword) {
                allFiles = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE"
                        + " where isrecycle != 2", null);
            } else {
                allFiles = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL"
                        + " where isrecycle != 2", null);
            }

            // Every folder starts unchecked with 0 in the last FileInfo argument; type comes from
            // the filetype column and is matched against the import type later.
            while (allFiles.moveToNext()) {
                FileInfo info = new FileInfo(allFiles.getString(allFiles.getColumnIndexOrThrow("filename")),
                        allFiles.getLong(allFiles.getColumnIndexOrThrow("create_time")),
                        allFiles.getInt(allFiles.getColumnIndexOrThrow("filetype")),
                        allFiles.getString(allFiles.getColumnIndexOrThrow("md5")),
                        allFiles.getInt(allFiles.getColumnIndexOrThrow("filecount")),
                        false, 0);
                mFolderDatas.add(info);
            }
            allFiles.close();
            emitter.onNext(false);
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Receives the full path of the downloaded file and the type worked out above.
                showChooseFolderDialog(mDirPath + fileName, finalType);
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
     * 是否创建了文件夹
     */
    public void showChooseFolderDialog(final String dataPath, final int addtype) {
        // Keeps only folders whose type matches the file's type, so an image can only go into an
        // image folder.
        ArrayList<FileInfo> listData = new ArrayList<>();
        for (int i = 0; i < mFolderDatas.size(); i++) {
            if (mFolderDatas.get(i).type == addtype) {
                listData.add(mFolderDatas.get(i));
            }
        }
        // With no matching folder the user is offered to create one; the import does not go on by
        // itself after creation, so the user has to tap import again.
        if (listData.size() <= 0) { // 没有数据且显示创建文件夹对话框
            TipsDialog dialog = new TipsDialog(this);
            dialog.setTitle(getResources().getString(R.string.nofolder));
            dialog.setTips(getResources().getString(R.string.nofoldertips));
            dialog.setConfirmText(getResources().getString(R.string.gocreate));
            dialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
                @Override
                public void onConfirm() {
                    AddFolderDialog addFolderDialog = new AddFolderDialog(DownLoadFileActivity.this);
                    addFolderDialog.setType(addtype);
                    addFolderDialog.setConfirmClickListener(new AddFolderDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm(int type, String foldername) {
                            if (isContainFile(foldername)) {
                                Toast.makeText(DownLoadFileActivity.this, R.string.folderexists, Toast.LENGTH_LONG).show();
                            } else {
                                // The folder key is the md5 of the name followed by the type, so
                                // the same name under two types gives two different folders.
                                String md5 = AppUtils.md5(foldername + type, "utf-8");
                                updateFolderInfo(md5, 0, foldername, type);
                                EventBus.getDefault().post(new UpdateFolderEvent());
                                addFolderDialog.dismiss();
                            }
                        }
                    });
                    addFolderDialog.show();
                }
            });
            dialog.show();
        } else {
            // With matching folders the chooser imports into the picked one, passing its name and
            // md5 and starting with the duplicate check on (isCover false).
            ChooseFolderDialog dialog = new ChooseFolderDialog(DownLoadFileActivity.this, listData);
            dialog.setConfirmClickListener(new ChooseFolderDialog.ConfirmClickListener() {
                @Override
                public void onConfirm(FileInfo info) {
                    importOneFile(dataPath, false, info.filename, info.md5, addtype);
                }
            });
            dialog.show();
        }
    }

    /**
     * 检测文件夹列表是否包含某文件夹
     */
    public boolean isContainFile(String path) {
        // Exact, case-sensitive match against folder names in mFolderDatas; only folders from the
        // last importFile query are known here.
        int size = mFolderDatas.size();
        for (int i = 0; i < size; i++) {
            if (mFolderDatas.get(i).filename.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件后缀
     */
    private String getFileExt(String path) {
        // Only the final name part is used, so a fileName that contains path separators still
        // yields its own extension.
        File file = new File(mDirPath, path);
        String name = file.getName();
        // The last dot splits the extension, so "a.tar.gz" gives ".gz" and a name with no dot
        // gives "".
        int extIndex = name.lastIndexOf(".");
        if (extIndex < 0) {
            return "";
        }
        return name.substring(extIndex).toLowerCase();
    }

    /**
     * 与数据库比较获取路径
     *
     * @param filemd5 文件夹的md5
     * @param md5     原文件的md5
     * @return 已存在的加密文件名，不存在时为空
     */
    private String isContainFile(String filemd5, String md5) {
        // Looks in the folder for a file with the same source md5 and isrecycle 1, in the table
        // matching the current password mode, and returns its first non-empty encrypted name or ""
        // when none.
        Cursor result;
        if (Constants.isCamouflagePassword) {
            result = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL_CAMOUFLAGE"
                    + " where originalfilemd5 = ? and foldermd5 = ? and isrecycle = 1", new String[]{md5, filemd5});
        } else {
            result = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL"
                    + " where originalfilemd5 = ? and foldermd5 = ? and isrecycle = 1", new String[]{md5, filemd5});
        }
        // A null cursor is treated as no match.
        if (result == null) return "";
        String path = "";
        while (result.moveToNext()) {
            path = result.getString(result.getColumnIndexOrThrow("encrypt_name"));
            if (!TextUtils.isEmpty(path)) {
                break;
            }
        }
        result.close();
        return path;
    }

    /**
     * Inserts the folder if its md5 is new, with the given count and isrecycle 0; if the md5
     * already exists, adds the given count to the stored one and sets isrecycle 1. Example: a
     * stored count of 4 and an import of 1 gives 5.
     */
    public void updateFolderInfo(String md5, int filecount, String foldername, int type) {
        Observable.create((ObservableOnSubscribe<Void>) emitter -> {
            ContentValues values = new ContentValues();
            Cursor result;
            if (Constants.isCamouflagePassword) {
                result = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE"
                        + " where md5 = ?", new String[]{md5});
                // 如果文件夹已在数据库中
                if (result.getCount() != 0) {
                    // If several rows share the md5, the count of the last row read is the one
                    // added to.
                    int count = 0;
                    while (result.moveToNext()) {
                        count = result.getInt(result.getColumnIndexOrThrow("filecount"));
                    }
                    values.put("filecount", filecount + count);
                    values.put("isrecycle", 1);
                    SdCardDBHelper.SQLiteDb.update(Constants.FOLDER_NAME_CAMOUFLAGE, values, "md5 = ?",
                            new String[]{md5});
                } else {
                    // create_time is stored in seconds, not milliseconds.
                    values.put("create_time", System.currentTimeMillis() / 1000);
                    values.put("filename", foldername);
                    values.put("filetype", type);
                    values.put("md5", md5);
                    values.put("filecount", filecount);
                    values.put("isrecycle", 0);
                    // 不在数据库就先创建文件夹
                    SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
                }
            } else {
                result = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL"
                        + " where md5 = ?", new String[]{md5});
                // 如果文件夹已在数据库中
                if (result.getCount() != 0) {
                    int count = 0;
                    while (result.moveToNext()) {
                        count = result.getInt(result.getColumnIndexOrThrow("filecount"));
                    }
                    values.put("filecount", filecount + count);
                    values.put("isrecycle", 1);
                    SdCardDBHelper.SQLiteDb.update(Constants.FOLDER_NAME, values, "md5 = ?",
                            new String[]{md5});
                } else {
                    values.put("create_time", System.currentTimeMillis() / 1000);
                    values.put("filename", foldername);
                    values.put("filetype", type);
                    values.put("md5", md5);
                    values.put("filecount", filecount);
                    values.put("isrecycle", 0);
                    // 不在数据库就先创建文件夹
                    SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
                }
            }

            // The cursor is closed after the insert or update in both modes.
            if (result != null)
                result.close();

            // The Void stream never calls onNext; only onComplete runs, which tells folder views
            // to refresh.
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Observer<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Void aVoid) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new UpdateFolderEvent());
            }
        });
    }

    /**
     * 导入一条数据
     */
    private void importOneFile(String targetPath, boolean isCover, String folderName, String folderMd5, int type) {
        // Encrypts or copies the file into the hidden store and records it, emitting an ExitsInfo
        // whose index is -1 when the same file is already in this folder, 0 when stored and 1 when
        // storing failed.
        Observable.create((ObservableOnSubscribe<ExitsInfo>) emitter -> {
            long nowTime = System.currentTimeMillis();
            File targetFile = new File(targetPath);
            long fileModTime = targetFile.lastModified();
            boolean result = false;
            String originalfilemd5 = "";
            // 查询数据库是否已经存在同名文件夹下的文件
            if (targetFile.exists() && !isCover) {
                // The duplicate check runs only on a first attempt with an existing file; when
                // skipped, originalfilemd5 stays "" and is stored as such.
                originalfilemd5 = FileUtils.base64Md5(targetPath);

                // A match stops here with the existing encrypted name, and the subscriber asks
                // whether to import anyway.
                String fileNameExit = isContainFile(folderMd5, originalfilemd5);
                if (!TextUtils.isEmpty(fileNameExit)) {
                    emitter.onNext(new ExitsInfo(fileNameExit, -1));
                    emitter.onComplete();
                    return;
                }
            }

            // The text after the last dot is the file type; "report" has no dot and falls back to
            // the unknown-type text, while ".bashrc" gives "bashrc".
            String[] split = targetFile.getName().split("\\.");
            String fileType = "";
            if (split.length > 1)
                fileType = split[split.length - 1];
            if (TextUtils.isEmpty(fileType))
                fileType = getString(R.string.unknowfiletype);

            // Every "%" becomes "1", then names over 16 characters keep only their last 16:
            // "holiday_photo_2020.jpg" becomes "y_photo_2020.jpg", so the extension survives.
            String fileName = targetFile.getName().replace("%", "1");
            // With a clock ending in 123456 the final name is "im123456y_photo_2020.jpg"; imports
            // in the same millisecond window can share a prefix.
            if (fileName.length() > 16) {
                fileName = fileName.substring(fileName.length() - 16, fileName.length());
            }

            // 给源文件加im前缀，避免和原来的重名
            String importStr = System.currentTimeMillis() + "";
            // 取时间戳后六位数字
            importStr = importStr.substring(importStr.length() - 6, importStr.length());
            //文件名字
            fileName = "im" + importStr + fileName;

            // 加密后的文件名字
            String encryptfilename = AppUtils.md5(folderName + fileName + nowTime, "utf-8") + ".encrypt";

            // 加密密钥
            String key = AppUtils.md5("!@#~~<bst>", "utf-8");

            // 加密处理
            long duration = 0;
            // encodetype 0 marks encrypted images and documents; 1 marks videos, which are copied
            // as they are.
            int encodetype = 0;
            // Documents and images go through different Encrypt methods with the same key and
            // target; any type other than 0, 1 or 2 leaves result false and reports failure.
            if (type == 2) { // 文件
                result = Encrypt.getInstance().encryptFile(key, targetPath, mPath + "/file/" + encryptfilename, type);
                encodetype = 0;
            } else if (type == 0) { // 图片
                result = Encrypt.getInstance().encrypt(key, targetPath, mPath + "/file/" + encryptfilename, type);
                encodetype = 0;
            } else if (type == 1) { // 视频
                // Duration is stored in seconds; a video whose length cannot be read stores 0.
                duration = getVideoDuration(targetPath) / 1000;
                encodetype = 1;
                File filefrom = new File(targetPath);
                // Videos are copied into the store under the encrypted name.
                result = FileUtils.copyFile(filefrom, new File(mPath + "/file/" + encryptfilename));
            }

            // 加密成功才处理数据库
            if (result) {
                // The md5 and size are taken from the stored copy, not the source, and the record
                // is written only when storing succeeded.
                String encryptfileMd5 = FileUtils.base64Md5(mPath + "/file/" + encryptfilename);
                float size = FileUtils.getFileSize(mPath + "/file/" + encryptfilename);
                EncryptFileInfo info = new EncryptFileInfo(fileModTime / 1000, nowTime / 1000,
                        fileName, fileName, fileType,
                        AppUtils.md5(fileName + nowTime, "utf-8"),
                        folderMd5, folderName, targetFile.getParent(), originalfilemd5,
                        encryptfilename, false, encryptfileMd5,
                        type, size, 1, false, 0, 0, duration, encodetype);
                FragmentFolder.insertdatafile(info, folderName);
            }

            // index 0 on success and 1 on failure; a failed import shows nothing beyond closing
            // the loading dialog.
            emitter.onNext(new ExitsInfo("", result ? 0 : 1));
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Observer<ExitsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog is shown as the job is subscribed to, and onNext or onError
                // dismisses it.
                mDialogLoading = DialogTools.createLoadingDialog(DownLoadFileActivity.this,
                        getString(R.string.encrypting));
                mDialogLoading.show();
            }

            @Override
            public void onNext(ExitsInfo exitsInfo) {
                mDialogLoading.dismiss();
                // On success the folder count goes up by one through updateFolderInfo.
                if (exitsInfo.index == 0) {
                    updateFolderInfo(folderMd5, 1, folderName, type);
                    Toast.makeText(DownLoadFileActivity.this,
                            getString(R.string.importsuccess), Toast.LENGTH_SHORT).show();
                } else if (exitsInfo.index == -1) {
                    // For a duplicate the user can confirm to run the import again with isCover
                    // true, which skips the check and adds a second copy; cancel does nothing.
                    ExitsDataDialog dialog = new ExitsDataDialog(DownLoadFileActivity.this);
                    dialog.setCancelable(false);
                    dialog.hideImage();
                    File filefrom = new File(targetPath);
                    String tips = String.format(getString(R.string.filealreadyexits), filefrom.getName());
                    dialog.setTips(tips);
                    dialog.setTitle(getString(R.string.exitswarm));
                    dialog.setConfirmClickListener(() -> importOneFile(targetPath, true, folderName, folderMd5, type));
                    dialog.setCancelClickListener(() -> {
                    });
                    dialog.show();
                }
            }

            // Any exception from hashing, encrypting or the database ends here and its message is
            // shown as a toast.
            @Override
            public void onError(Throwable e) {
                Toast.makeText(DownLoadFileActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                mDialogLoading.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取视频时长
     */
    public long getVideoDuration(String url) throws IOException {
        // Returns the duration in milliseconds, or 0 if the source cannot be read or has no
        // duration key, since extractMetadata then returns null and Long.parseLong throws inside
        // the catch.
        long duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(url);
            // The retriever is released in finally whether or not reading worked.
            duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mmr.release();
        }
        return duration;
    }

    /**
     * Layout that holds the views looked up in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_down_load_file;
    }

    /**
     * Holds header and item rows in one list, picks a view type from each item's state, and serves
     * a name search; the sticky layout manager reads the same list through getAdapterData.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.BaseViewHolder> implements AdapterDataProvider, Filterable {

        /**
         * The filter replaces this reference with a new list, so callers must read it through
         * getDataList rather than keep an old reference.
         */
        private List<Object> dataList = new ArrayList<>();
        private boolean isEdit;
        private OnItemRecyclerClickListener onItemClickListener, onItemImportClickListener;
        private onItemLongClickListener onItemLongClickListener;
        /**
         * View types: headers, downloading or paused rows, finished rows and failed rows.
         */
        private final int TYPE_HEADER = 0;
        private final int TYPE_DOWNLOADING = 1;
        private final int TYPE_DOWNLOAD_SUCCESS = 2;
        private final int TYPE_DOWNLOAD_FAILED = 3;
        private String dirPath;
        private ArrayFilter mFilter;
        /**
         * Snapshot of the full list taken on the first search; every later search filters this
         * snapshot instead of the current dataList.
         */
        private ArrayList<Object> mOriginalValues;
        /**
         * Guards the copies made from the snapshot, since the Filter runs performFiltering off the
         * main thread.
         */
        private final Object mLock = new Object();

        public RecyclerAdapter(String dirPath) {
            this.dirPath = dirPath;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public List<Object> getDataList() {
            return dataList;
        }

        public void setOnItemClickListener(OnItemRecyclerClickListener listener) {
            this.onItemClickListener = listener;
        }

        public void setOnItemImportClickListener(OnItemRecyclerClickListener listener) {
            this.onItemImportClickListener = listener;
        }

        public void setOnItemLongClickListener(onItemLongClickListener listener) {
            this.onItemLongClickListener = listener;
        }

        /**
         * Any view type other than downloading, header or success gets the failed layout.
         */
        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_DOWNLOADING) {
                return new ItemDownLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_downing, parent, false));
            } else if (viewType == TYPE_HEADER) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_view, parent, false));
            } else if (viewType == TYPE_DOWNLOAD_SUCCESS) {
                return new ItemDownLoadSuccessViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_down_success, parent, false));
            } else {
                return new ItemDownLoadFailedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_down_failed, parent, false));
            }
        }

        /**
         * The base method with payloads calls the full bind first, so every row is fully rebound
         * and then the payload step runs. Only the first payload is read, and it must be a String.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The base implementation calls onBindViewHolder(holder, position), which rebinds
            // everything before the partial update below.
            super.onBindViewHolder(holder, position, payloads);
            if (payloads.size() > 0) {
                // "checkbox" toggles checkbox and button visibility, "state" swaps the play or
                // pause icon, and "progress" updates the percent text and bar.
                String data = (String) payloads.get(0);
                if ("checkbox".equals(data)) { // 多选
                    Object o = dataList.get(position);
                    if (o instanceof BrowDownLoadHisItem) {
                        BrowDownLoadHisItem item = (BrowDownLoadHisItem) o;
                        if (item.state == 1 || item.state == 4) {
                            ItemDownLoadingViewHolder h = ((ItemDownLoadingViewHolder) holder);
                            h.checkBox.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                            h.checkBox.setChecked(item.isCheck);
                            h.btnState.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                        } else if (item.state == 2) {
                            ItemDownLoadSuccessViewHolder h = ((ItemDownLoadSuccessViewHolder) holder);
                            h.checkBox.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                            h.checkBox.setChecked(item.isCheck);
                            h.layoutImport.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                        } else if (item.state == 3) {
                            ItemDownLoadFailedViewHolder h = ((ItemDownLoadFailedViewHolder) holder);
                            h.checkBox.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                            h.checkBox.setChecked(item.isCheck);
                            h.btnState.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                        }
                    }
                } else if ("state".equals(data)) { // 点击按钮改变状态
                    Object o = dataList.get(position);
                    if (o instanceof BrowDownLoadHisItem) {
                        BrowDownLoadHisItem item = (BrowDownLoadHisItem) o;
                        if (item.state == 1 || item.state == 4) {  // 下载中或者暂停
                            ItemDownLoadingViewHolder h = ((ItemDownLoadingViewHolder) holder);
                            if (item.state == 1) { // 下载中
                                h.btnState.setImageResource(R.drawable.state_down);
                            } else { // 暂停中
                                h.btnState.setImageResource(R.drawable.state_pause);
                            }
                        }
                    }
                } else if ("progress".equals(data)) { // 下载进度刷新
                    Object o = dataList.get(position);
                    if (o instanceof BrowDownLoadHisItem) {
                        BrowDownLoadHisItem item = (BrowDownLoadHisItem) o;
                        if (item.state == 1 || item.state == 4) {  // 下载中或者暂停
                            ItemDownLoadingViewHolder h = ((ItemDownLoadingViewHolder) holder);
                            h.tvProgress.setText(item.progress + "%");
                            h.progressBar.setProgress(item.progress);
                        }
                    }
                }
            }
        }

        /**
         * Binds by state: downloading and paused rows show name, progress and a button icon;
         * finished and failed rows show name and readable size; headers show their date text. An
         * item with any other state gets the downloading layout but nothing is bound.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            Object data = dataList.get(position);
            if (data instanceof BrowDownLoadHisItem) {
                BrowDownLoadHisItem item = (BrowDownLoadHisItem) data;
                // In edit mode the checkbox is shown and the action button hidden; outside it the
                // reverse, using INVISIBLE so the row keeps its layout.
                if (item.state == 1 || item.state == 4) {  // 下载中或者暂停
                    ItemDownLoadingViewHolder h = ((ItemDownLoadingViewHolder) holder);
                    h.tvName.setText(item.fileName);
                    h.tvProgress.setText(item.progress + "%");
                    h.progressBar.setProgress(item.progress);
                    h.checkBox.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                    h.btnState.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                    h.checkBox.setChecked(item.isCheck);
                    if (item.state == 1) { // 下载中
                        h.btnState.setImageResource(R.drawable.state_down);
                    } else { // 暂停中
                        h.btnState.setImageResource(R.drawable.state_pause);
                    }
                } else if (item.state == 2) { // 下载成功
                    ItemDownLoadSuccessViewHolder h = ((ItemDownLoadSuccessViewHolder) holder);
                    h.tvName.setText(item.fileName);
                    h.tvSize.setText(AppUtils.readableFileSize(item.fileSize));
                    h.checkBox.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                    h.checkBox.setChecked(item.isCheck);
                    h.layoutImport.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                } else if (item.state == 3) { // 下载失败
                    ItemDownLoadFailedViewHolder h = ((ItemDownLoadFailedViewHolder) holder);
                    h.tvName.setText(item.fileName);
                    h.tvSize.setText(AppUtils.readableFileSize(item.fileSize));
                    h.checkBox.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                    h.checkBox.setChecked(item.isCheck);
                    h.btnState.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                }
            } else if (data instanceof BrowHisHeaderItem) {
                HeaderViewHolder h = ((HeaderViewHolder) holder);
                h.titleTextView.setText(((BrowHisHeaderItem) data).time);
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Must agree with the casts in both bind methods, since each casts the holder from the
         * item's state; a state change followed by a refresh lets RecyclerView pick a holder of
         * the new type.
         */
        @Override
        public int getItemViewType(int position) {
            if (dataList.get(position) instanceof BrowHisHeaderItem) {
                return TYPE_HEADER;
            } else if (dataList.get(position) instanceof BrowDownLoadHisItem) {
                BrowDownLoadHisItem item = (BrowDownLoadHisItem) dataList.get(position);
                if (item.state == 1 || item.state == 4) { // 下载中或者暂停
                    return TYPE_DOWNLOADING;
                } else if (item.state == 2) { // 下载成功
                    return TYPE_DOWNLOAD_SUCCESS;
                } else if (item.state == 3) { // 下载失败
                    return TYPE_DOWNLOAD_FAILED;
                }
            }
            // Unknown objects or states fall back to the downloading type.
            return TYPE_DOWNLOADING;
        }

        /**
         * The sticky header library reads this list to find header rows, so it always sees the
         * current, possibly filtered, data.
         */
        @NonNull
        @Override
        public List<?> getAdapterData() {
            return dataList;
        }

        /**
         * 设置数据
         */
        public void setDataList(List<Object> list) {
            // Copies the given rows into the current list instead of keeping the caller's list.
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }

        public void clearData() {
            dataList.clear();
            notifyDataSetChanged();
        }

        /**
         * Appends at the end and reports only the inserted range; a null list is ignored.
         */
        public void addDataList(List<Object> list) {
            if (list != null) {
                // Taken before adding, so it is the index of the first new row.
                int positionStart = dataList.size();
                dataList.addAll(list);
                notifyItemRangeInserted(positionStart, list.size());
            }
        }

        /**
         * Created once and reused for every search.
         */
        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        public ArrayList<Object> getmOriginalValues() {
            return mOriginalValues;
        }

        /**
         * Matches item rows by file name against the search text, dropping headers whenever the
         * text is not empty.
         */
        private class ArrayFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The first search copies the current list; later appends to dataList do not reach
                // this snapshot.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<>(dataList);
                    }
                }

                // An empty or null text returns a copy of the whole snapshot, headers included,
                // which restores the grouped view.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<Object> list;
                    synchronized (mLock) {
                        list = new ArrayList<>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Matching ignores case: both sides are lowered.
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<Object> values;
                    synchronized (mLock) {
                        values = new ArrayList<>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<Object> newValues = new ArrayList<>();

                    // Only item rows are tested, so a non-empty search shows a flat list with no
                    // date headers.
                    for (int i = 0; i < count; i++) {
                        if (values.get(i) instanceof BrowDownLoadHisItem) {
                            BrowDownLoadHisItem value = (BrowDownLoadHisItem) values.get(i);

                            // A name that contains the text anywhere matches: "My Song.mp3"
                            // matches "song".
                            String valueText = value.fileName.toLowerCase();

                            // First match against the whole, non-splitted value
                            if (valueText.indexOf(prefixString.toString()) == -1) {
                                // When the text is not found anywhere, each space-separated word
                                // is tested for starting with it.
                                String[] words = valueText.split(" ");

                                for (String word : words) {
                                    if (word.startsWith(prefixString)) {
                                        newValues.add(value);
                                        break;
                                    }
                                }
                            } else {
                                newValues.add(value);
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            /**
             * Runs on the main thread and swaps in the result list, so later edits to dataList
             * change the filtered list, not the snapshot.
             */
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                dataList = (ArrayList<Object>) results.values;
                notifyDataSetChanged();
            }
        }

        /**
         * Shared click handling for all row types; clicks and long presses on header rows are
         * ignored.
         */
        class BaseViewHolder extends RecyclerView.ViewHolder {

            BaseViewHolder(@NonNull View itemView) {
                super(itemView);
                // getLayoutPosition is the position as currently laid out, so a click right after
                // a list change can point at another row.
                itemView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        if (dataList.get(getLayoutPosition()) instanceof BrowDownLoadHisItem)
                            onItemClickListener.onClick(getLayoutPosition());
                    }
                });
                // Returning false leaves the event unconsumed, so Android also delivers a click on
                // release, which by then finds edit mode on and toggles this row's checkbox.
                itemView.setOnLongClickListener(v -> {
                    if (onItemLongClickListener != null) {
                        if (dataList.get(getLayoutPosition()) instanceof BrowDownLoadHisItem)
                            onItemLongClickListener.onLongClick();
                    }
                    return false;
                });
            }
        }

        class HeaderViewHolder extends BaseViewHolder {
            TextView titleTextView;

            HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTextView = (TextView) itemView.findViewById(R.id.text_header);
            }
        }

        // 下载中
        class ItemDownLoadingViewHolder extends BaseViewHolder {
            TextView tvName, tvProgress;
            ProgressBar progressBar;
            ImageView btnState;
            CheckBox checkBox;

            ItemDownLoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_day);
                progressBar = itemView.findViewById(R.id.progressBar);
                tvProgress = itemView.findViewById(R.id.tv_progress);
                checkBox = itemView.findViewById(R.id.checkbox);
                btnState = itemView.findViewById(R.id.btn_state);
                // Pauses a downloading row or resumes a paused one, then sends the "state" payload
                // so only the icon changes.
                btnState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowDownLoadHisItem item = (BrowDownLoadHisItem) dataList.get(getLayoutPosition());
                        // Pausing posts the pause event and takes progress from the file size on
                        // disk, so the bar shows what was actually saved.
                        if (item.state == 1) { // 下载中
                            // 暂停
                            EventBus.getDefault().post(new MessagePauseEvent(item.key));
                            File file = new File(mDirPath, item.fileName);
                            // A file that does not exist yet counts as 0 bytes saved.
                            long downloadedSize = file.exists() ? file.length() : 0;
                            item.downLoadedSize = downloadedSize;
                            item.state = 4;
                            // Example: 600 of 2400 bytes on disk gives 25 percent; a zero fileSize
                            // makes the cast give 0 or Integer.MAX_VALUE.
                            item.progress = (int) (((float) downloadedSize / (float) item.fileSize) * 100);
                            adapter.notifyItemChanged(getLayoutPosition());
                        } else if (item.state == 4) { // 暂停中
                            // 重新开始下载
                            DownLoadInfo info = new DownLoadInfo(item.key,
                                    dirPath, item.fileName, item.url, item.fileSize, 1, item.mimeType);
                            // Resumes with the adapter's dirPath and the row's stored url, size
                            // and mime type, and marks the row downloading before any callback
                            // arrives.
                            downloadHelper.start(DownLoadFileActivity.this, info);
                            item.state = 1;
                            adapter.notifyItemChanged(getLayoutPosition());
                        }
                        // After the full refresh above, this payload refresh sets the icon for the
                        // new state.
                        notifyItemChanged(getLayoutPosition(), "state");
                    }
                });
            }
        }

        // 下载成功
        class ItemDownLoadSuccessViewHolder extends BaseViewHolder {
            TextView tvName, tvSize;
            CheckBox checkBox;
            View layoutImport;

            ItemDownLoadSuccessViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_day);
                tvSize = itemView.findViewById(R.id.tv_size);
                checkBox = itemView.findViewById(R.id.checkbox);
                layoutImport = itemView.findViewById(R.id.layout_import);
                // The import button passes the row position to the activity's import listener.
                layoutImport.setOnClickListener(v -> {
                    if (onItemImportClickListener != null)
                        onItemImportClickListener.onClick(getLayoutPosition());
                });
            }
        }

        // 下载失败
        class ItemDownLoadFailedViewHolder extends BaseViewHolder {
            TextView tvName, tvSize;
            CheckBox checkBox;
            ImageView btnState;

            /**
             * Failed rows have no listener on their button; a retry starts from the row click
             * handled in initView.
             */
            ItemDownLoadFailedViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_day);
                tvSize = itemView.findViewById(R.id.tv_size);
                checkBox = itemView.findViewById(R.id.checkbox);
                btnState = itemView.findViewById(R.id.btn_state);
            }
        }
    }

    /**
     * Called on long press of an item row; the activity uses it to enter edit mode.
     */
    public interface onItemLongClickListener {
        void onLongClick();
    }

    /**
     * Result of importOneFile: index -1 means the file is already in the folder and path holds its
     * encrypted name; 0 means stored; 1 means storing failed with an empty path.
     */
    public static class ExitsInfo {
        private String path;
        private int index;

        public ExitsInfo(String path, int index) {
            this.path = path;
            this.index = index;
        }
    }
}
