/*
 * Shows one vault folder's files as a four-column grid grouped by day, and lets the user open,
 * share, rename, move or delete them. initfile runs readFiles on a background stream and fills
 * mFiles, then showList rebuilds mDatas by putting a date row before each day's files. Moves,
 * deletes, renames, EventBus events and returns from EncryptedVideo all end in initfile or
 * showList. mFiles and mDatas hold the same EncryptFileInfo objects, so a check mark or upload
 * progress set in one shows in the other. Cloud rows count only while isActiveCloud() holds, and a
 * move or delete is refused while an upload runs.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DataHolder;
import com.alrotix.fileencryptgg.BLL.FileType;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugGridLayoutManager;
import com.alrotix.fileencryptgg.databinding.ActivityRecycleBinding;
import com.alrotix.fileencryptgg.dialog.BigImageDialog;
import com.alrotix.fileencryptgg.dialog.ChooseFolderDialog;
import com.alrotix.fileencryptgg.dialog.InputDialog;
import com.alrotix.fileencryptgg.dialog.TipsDeleteDialog;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.FileInfo;
import com.alrotix.fileencryptgg.model.UpdateCloudFileMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateOpenCloud;
import com.alrotix.fileencryptgg.model.UpdateRecycleFileMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateTranslateFileMessageEvent;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.ActivityUtil;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.upcloud.UpCloudFileHelper;
import com.alrotix.fileencryptgg.upcloud.UpCloudService;
import com.alrotix.fileencryptgg.view.stickheaderrecyclerview.NormalAdapter;
import com.alrotix.fileencryptgg.view.stickheaderrecyclerview.StickHeaderDecoration;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The inside of a folder: its files from FILE_MODEL (FILE_MODEL_CAMOUFLAGE in the decoy vault)
 * and, with the cloud on, the folder's files that are only in the cloud, newest first and grouped
 * by day under sticky date rows (NormalAdapter). A tap opens a photo (through the local server)
 * or a file of type 2 or 3 (its name, size and time) in BigImageDialog, whose share sends the
 * decrypted file to another app and whose rename goes through
 * EncryptedVideo.transupdateDataFileName, and a video or a cloud-only file in EncryptedVideo on
 * the folder's files (DataHolder "infos", extra "pos"); a long press starts the edit mode, whose
 * bottom bar selects all, moves the checked files to another folder of the same type (through
 * EncryptedVideo.transupdateDataFileName / updateData) or deletes them to the recycle bin as
 * EncryptedVideo.delete does.
 * <p>
 * Extras from FragmentFolder: "foldermd5", "foldername", "filetype", "filecount". It returns to
 * FragmentFolder's request 301, RESULT_OK when files changed.
 * <p>
 * There is no layout of its own: it uses activity_recycle (title bar, count, grid and a three-part
 * bottom bar); an empty folder shows the "no files" count text.
 * <p>
 * iscloud of a listed file: 1 only on this device, 4 on this device and in the cloud, 3 only in
 * the cloud (encrypt_name empty), as EncryptedVideo reads it.
 */
public class EncryptFileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for EncryptedVideo; onActivityResult reloads the folder when it returns,
     * whatever the result code.
     */
    private static final int REQUEST_PLAY = 1;
    /**
     * Set in getLayoutView, which BaseActivity calls before initData and initView, so both can use
     * it.
     */
    private ActivityRecycleBinding binding;
    private NormalAdapter mAdapter;
    //包含日期分割行的列表，NormalAdapter直接使用
    private final ArrayList<EncryptFileInfo> mDatas = new ArrayList<>();
    //只有文件的列表
    private final ArrayList<EncryptFileInfo> mFiles = new ArrayList<>();
    /**
     * Key of this folder in the folder table and in each file row's foldermd5; events, moves and
     * count updates compare against it.
     */
    private String mFoldermd5;
    /**
     * Cloud rows are matched by folder name rather than md5, so readFiles, readFolders and
     * deleteFiles use this name.
     */
    private String mFoldername;
    /**
     * Picks the count text, the adapter's display and which folders readFolders offers; a missing
     * extra gives FileType.TYPE_PHOTO.
     */
    private int mFiletype;
    /**
     * Count from the caller, shown only until the first load replaces it with mFiles.size().
     */
    private int mFilecount;
    /**
     * Root of the encrypted store; a file's data sits at mPath + "/file/" + encrypt_name.
     */
    private String mPath;
    /**
     * The user's cloud switch, which is only one of the three conditions in isActiveCloud().
     */
    private boolean isCloud;
    private boolean isEdit;
    /**
     * Shared by moveFiles and deleteFiles; each creates a new one and dismisses it in onError or
     * onComplete.
     */
    private Dialog mDialogLoading;

    @Override
    protected int getLayoutId() {
        // Returning -1 (NO_LAYOUT) makes BaseActivity take the view from getLayoutView instead of
        // a resource.
        return -1;
    }

    @Override
    protected View getLayoutView() {
        // Inflates activity_recycle through view binding; binding is assigned here because
        // onCreate calls this before anything else uses it.
        binding = ActivityRecycleBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData() {
        // The decoy-vault flag picks which ActivityUtil list holds this screen; onDestroy reads
        // the flag again to remove it from the same list, so the flag must not change while the
        // screen is open.
        if (Constants.isCamouflagePassword) {
            ActivityUtil.addCamouflageActivity(this);
        } else {
            ActivityUtil.addActivity(this);
        }
        Intent intent = getIntent();
        mFoldermd5 = intent.getStringExtra("foldermd5");
        mFoldername = intent.getStringExtra("foldername");
        // A missing filetype extra gives photos, a missing filecount gives 0.
        mFiletype = intent.getIntExtra("filetype", FileType.TYPE_PHOTO);
        mFilecount = intent.getIntExtra("filecount", 0);
        mPath = Environment.getExternalStorageDirectory().getPath() + Constants.NO_DELETE_FILEPATH;
        // The cloud switch counts as on when nothing was ever saved; onUpdateOpenCloud can turn it
        // on later.
        isCloud = AppUtils.getBooleanSP(this, SPKey.isCloud, true);
    }

    @Override
    protected void initView() {
        binding.textTitle.setText(mFoldername);
        // Shows the caller's count at once; showList overwrites it when readFiles returns.
        showCount(mFilecount);
        //底部编辑栏：全选、移动到文件夹、删除
        binding.imagerecover.setImageResource(R.drawable.folder_merge);
        binding.textRecover.setText(getString(R.string.transtofolder));
        binding.layoutBack.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
        binding.layoutSelect.setOnClickListener(this);
        binding.layoutRecover.setOnClickListener(this);
        binding.layoutClear.setOnClickListener(this);

        // The adapter is given mDatas itself, so later code changes the rows by clearing and
        // refilling that list and then notifying.
        mAdapter = new NormalAdapter(this, mDatas, mPath, mFiletype);
        RecyclerViewNoBugGridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(this, 4);
        // Four columns: date rows span all 4 so each day starts a new line, file cells take 1.
        // Example: 6 files on one day give one full-width date row and grid lines of 4 and 2.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //日期分割行占满一行
                return mAdapter.isStick(position) ? 4 : 1;
            }
        });
        binding.recyclerview.setLayoutManager(layoutManager);
        binding.recyclerview.addItemDecoration(new StickHeaderDecoration(this));
        binding.recyclerview.setAdapter(mAdapter);
        // In edit mode a tap only refreshes the select-all label from the current checks;
        // otherwise pos, an index into mDatas that counts date rows, goes to openFile.
        mAdapter.setOnItemClickListener(new NormalAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos, ArrayList<EncryptFileInfo> dateList, int selectcount) {
                if (isEdit) {
                    updateSelectText();
                } else {
                    openFile(pos);
                }
            }
        });
        mAdapter.OnItemLongClickListener(new NormalAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(int pos) {
                // A long press only starts edit mode; once editing, further long presses do
                // nothing. The pressed row is checked and redrawn with the "alrotix" payload, the
                // same payload selectAll uses.
                if (!isEdit) {
                    setEdit(true);
                    mDatas.get(pos).ischeck = true;
                    mAdapter.notifyItemChanged(pos, "alrotix");
                    updateSelectText();
                }
            }
        });
        // Starts out of edit mode so the cancel button and bottom bar are hidden before files
        // load.
        setEdit(false);

        // Guarded so a second registration cannot happen; onDestroy unregisters under the same
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loads asynchronously; the grid stays empty until readFiles finishes.
        initfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs after super.onDestroy(), which emits DESTROY and so ends every stream bound with
        // bindUntilEvent.
        mAdapter.clearTask();
        if (Constants.isCamouflagePassword) {
            ActivityUtil.removeCamouflageActivity(this);
        } else {
            ActivityUtil.removeActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, because a back press from EncryptedVideo can still follow
        // deletes, moves or exports made there.
        if (requestCode == REQUEST_PLAY) {
            //查看时可能删除、移动、导出（云端文件导出后会存到本地）了文件
            initfile();
        }
    }

    @Override
    public void onClick(View v) {
        // The three bottom-bar actions can only be tapped in edit mode, since setEdit shows
        // linearBottom only then.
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
                translate();
                break;
            case R.id.layout_clear:
                delete();
                break;
        }
    }

    //文件被移动到其他文件夹或删除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTranslateFileEvent(UpdateTranslateFileMessageEvent event) {
        // Removes only the first file with the event's md5, drops its adapter map entry by
        // filename, rebuilds the rows and sets RESULT_OK so FragmentFolder refreshes; the rebuild
        // also clears every check mark.
        for (int i = 0; i < mFiles.size(); i++) {
            if (mFiles.get(i).md5.equals(event.info.md5)) {
                mAdapter.removeFromMap(mFiles.get(i).filename);
                mFiles.remove(i);
                showList();
                setResult(RESULT_OK);
                break;
            }
        }
    }

    //回收站中的文件恢复到本文件夹
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecycleFileEvent(UpdateRecycleFileMessageEvent event) {
        // Reloads only when the restored file belongs to this folder; the null check covers a
        // start without the foldermd5 extra.
        if (mFoldermd5 != null && mFoldermd5.equals(event.info.foldermd5)) {
            initfile();
        }
    }

    //上传状态：1未上传 2上传中 4上传完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCloudFileEvent(UpdateCloudFileMessageEvent event) {
        // Updates the row in place without a reload: state 4 marks the file as on device and in
        // the cloud at 100, 2 sets the percentage, 1 resets it to device-only at 0; any other
        // state changes nothing but still redraws the row. Unknown md5s are ignored.
        for (EncryptFileInfo info : mFiles) {
            if (info.md5.equals(event.info.md5)) {
                if (event.state == 4) {
                    info.iscloud = 4;
                    info.progress = 100;
                } else if (event.state == 2) {
                    info.progress = event.percentage;
                } else if (event.state == 1) {
                    info.iscloud = 1;
                    info.progress = 0;
                }
                // indexOf finds the same object in mDatas, where its position is shifted by the
                // date rows above it; -1 means it is not shown.
                int pos = mDatas.indexOf(info);
                if (pos >= 0) {
                    mAdapter.notifyItemChanged(pos);
                }
                break;
            }
        }
    }

    //打开了云存储，显示云端文件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOpenCloud(UpdateOpenCloud event) {
        // Sets the switch without saving it; the reload shows cloud files only if isActiveCloud()
        // also sees a login and the normal vault.
        isCloud = true;
        initfile();
    }

    private boolean isActiveCloud() {
        // Cloud rows are used only when the switch is on, a login has succeeded and the normal
        // (not decoy) vault is open; readFiles, readFolders, isUploading, rename, moveFiles and
        // delete all consult this.
        return isCloud && StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword;
    }

    private String getCloudTableName() {
        // Per-account table: "CLOUD_" followed by the md5 of the saved account name, so each
        // account reads its own table.
        String account = AppUtils.getStringSP(this, "account", "");
        return "CLOUD_" + AppUtils.md5(account, "utf-8");
    }

    //读取文件夹中的文件
    private void initfile() {
        // readFiles runs inside the stream; onNext replaces mFiles and rebuilds the rows, while a
        // failure only shows a toast and keeps the old list.
        Observable.create(new ObservableOnSubscribe<ArrayList<EncryptFileInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<EncryptFileInfo>> emitter) throws Exception {
                        emitter.onNext(readFiles());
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
                        mFiles.clear();
                        mFiles.addAll(list);
                        showList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(EncryptFileActivity.this, getString(R.string.getfileerror), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Collects this folder's local rows, then, with active cloud, the cloud rows of the same
     * folder name and type that have no live local copy, and returns them newest first.
     */
    private ArrayList<EncryptFileInfo> readFiles() {
        ArrayList<EncryptFileInfo> list = new ArrayList<>();
        boolean isActiveCloud = isActiveCloud();
        String cloudtablename = null;
        if (isActiveCloud) {
            // Called with the saved account before either cloud query reads the table.
            SdCardDBHelper.initCloudTable(AppUtils.getStringSP(this, "account", ""));
            cloudtablename = getCloudTableName();
        }
        // The decoy vault reads its own file table; rows marked isrecycle 2, which deleteFiles
        // writes, are left out.
        String filetable = Constants.isCamouflagePassword ? Constants.FILE_NAME_CAMOUFLAGE : Constants.FILE_NAME;
        Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + filetable + " where foldermd5 = ? and isrecycle != 2",
                new String[]{mFoldermd5});
        try {
            while (cursor.moveToNext()) {
                long create_time = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                // The table's update_time fills the import time, which getTime uses when
                // create_time is 0.
                long import_time = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                long videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("videoDuration"));
                String filename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                String original_filename = cursor.getString(cursor.getColumnIndexOrThrow("original_filename"));
                String minetype = cursor.getString(cursor.getColumnIndexOrThrow("minetype"));
                String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                String original_path = cursor.getString(cursor.getColumnIndexOrThrow("original_path"));
                String originalmd5 = cursor.getString(cursor.getColumnIndexOrThrow("originalfilemd5"));
                String encrypt_name = cursor.getString(cursor.getColumnIndexOrThrow("encrypt_name"));
                String cloudfilemd5 = cursor.getString(cursor.getColumnIndexOrThrow("cloudfilemd5"));
                int filetype = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                float filesize = cursor.getFloat(cursor.getColumnIndexOrThrow("filesize"));
                int encrypt = cursor.getInt(cursor.getColumnIndexOrThrow("encrypt"));
                // 1 by default; 4 when the cloud table holds a row with the same md5 and folder
                // name that is not deleted. ifnull treats a null isdelete as 0, not deleted.
                int iscloud = 1;
                if (isActiveCloud) {
                    Cursor cloudcursor = SdCardDBHelper.SQLiteDb.rawQuery("select md5 from " + cloudtablename
                            + " where md5 = ? and foldername = ? and ifnull(isdelete, 0) = 0", new String[]{md5, mFoldername});
                    if (cloudcursor.getCount() > 0) {
                        iscloud = 4;
                    }
                    cloudcursor.close();
                }
                list.add(new EncryptFileInfo(create_time, import_time, filename, original_filename, minetype, md5, mFoldermd5, mFoldername,
                        original_path, originalmd5, encrypt_name, false, cloudfilemd5, filetype, filesize, iscloud, false,
                        EncryptFileInfo.TYPE_FILE, 0, videoDuration, encrypt));
                //视频缩略图通过本地服务读取
                if (filetype == FileType.TYPE_VIDEO && encrypt_name != null && !encrypt_name.isEmpty()) {
                    String path = mPath + "/file/" + encrypt_name;
                    if (new File(path).exists()) {
                        Encrypt.getInstance().putFiletoServer(path, filetype);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        //只在云端的文件
        if (isActiveCloud) {
            // Cloud-only files: rows of this folder name and type, not deleted, for which
            // FILE_NAME has no row with the same md5 and folder name outside isrecycle 2. A local
            // file marked 2 therefore shows again as cloud-only while the cloud still holds it.
            Cursor cloudcursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + cloudtablename
                            + " where foldername = ? and filetype = ? and ifnull(isdelete, 0) = 0 and not exists(select 1 from "
                            + Constants.FILE_NAME + " where " + Constants.FILE_NAME + ".md5 = " + cloudtablename + ".md5 and "
                            + Constants.FILE_NAME + ".foldername = " + cloudtablename + ".foldername and " + Constants.FILE_NAME + ".isrecycle != 2)",
                    new String[]{mFoldername, String.valueOf(mFiletype)});
            try {
                while (cloudcursor.moveToNext()) {
                    long create_time = cloudcursor.getLong(cloudcursor.getColumnIndexOrThrow("create_time"));
                    long import_time = cloudcursor.getLong(cloudcursor.getColumnIndexOrThrow("import_time"));
                    long videoDuration = cloudcursor.getLong(cloudcursor.getColumnIndexOrThrow("videoDuration"));
                    String filemd5 = cloudcursor.getString(cloudcursor.getColumnIndexOrThrow("filemd5"));
                    String md5 = cloudcursor.getString(cloudcursor.getColumnIndexOrThrow("md5"));
                    String filename = cloudcursor.getString(cloudcursor.getColumnIndexOrThrow("filename"));
                    int filetype = cloudcursor.getInt(cloudcursor.getColumnIndexOrThrow("filetype"));
                    float filesize = cloudcursor.getFloat(cloudcursor.getColumnIndexOrThrow("filesize"));
                    String encrypt = cloudcursor.getString(cloudcursor.getColumnIndexOrThrow("encrypt"));
                    //"true"为加密文件，记为0
                    int isEncrypt = "true".equals(encrypt) ? 0 : 1;
                    // Cloud-only entries have no local path, mime type or encrypt_name (all
                    // empty), keep the cloud filemd5 in cloudfilemd5 and carry iscloud 3.
                    list.add(new EncryptFileInfo(create_time, import_time, filename, filename, "", md5, mFoldermd5, mFoldername,
                            "", "", "", false, filemd5, filetype, filesize, 3, false,
                            EncryptFileInfo.TYPE_FILE, 0, videoDuration, isEncrypt));
                }
            } finally {
                cloudcursor.close();
            }
        }
        //按时间倒序
        Collections.sort(list, (o1, o2) -> Long.compare(getTime(o2), getTime(o1)));
        return list;
    }

    //文件时间（秒），没有创建时间时使用导入时间
    private static long getTime(EncryptFileInfo info) {
        // A create_time of 0 counts as missing; the value is in seconds, and callers multiply by
        // 1000 for milliseconds.
        return info.create_time != 0 ? info.create_time : info.import_time;
    }

    //按日期分组，每组前加一行日期
    private void showList() {
        // Example: two files from today and one from yesterday give five rows: today's title, two
        // files, yesterday's title, one file. A day equal to the previous one adds no title, so
        // mFiles must already be sorted.
        mDatas.clear();
        String lastDay = null;
        for (EncryptFileInfo info : mFiles) {
            long millis = getTime(info) * 1000;
            String day = AppUtils.getYMD(millis);
            if (!day.equals(lastDay)) {
                lastDay = day;
                mDatas.add(new EncryptFileInfo(handleDate(millis), false, EncryptFileInfo.TYPE_TITLE));
            }
            // Each rebuild clears every check mark, and updateSelectText below follows it.
            info.ischeck = false;
            mDatas.add(info);
        }
        mAdapter.notifyDataSetChanged();
        showCount(mFiles.size());
        // An emptied folder leaves edit mode, since nothing is left to select.
        if (mFiles.isEmpty()) {
            setEdit(false);
        } else {
            updateSelectText();
        }
    }

    /**
     * 日期处理：今天、昨天，其他显示年月日
     */
    private String handleDate(long mtime) {
        // Formats and reparses both times as yyyy-MM-dd to drop the time of day, then divides the
        // gap by 86,400,000 ms. Example: a file at 23:50 and now 00:10 the next day gives 1, so
        // "yesterday"; a gap of 5 shows the date. A day after today gives a negative gap and also
        // shows "today".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            long day = 1000 * 60 * 60 * 24;
            Date fileDate = sdf.parse(sdf.format(new Date(mtime)));
            Date currentDate = sdf.parse(sdf.format(new Date()));
            long result = (currentDate.getTime() - fileDate.getTime()) / day;
            if (result < 1) {
                return getString(R.string.today);
            } else if (result == 1) {
                return getString(R.string.yesterday);
            }
        } catch (ParseException e) {
            // On a parse failure the plain date is returned.
            e.printStackTrace();
        }
        return sdf.format(new Date(mtime));
    }

    private void showCount(int count) {
        String text;
        // 0 is photos, 1 videos, 3 audio and anything else files; a count of 0 picks the separate
        // no-files text instead of formatting a 0.
        switch (mFiletype) {
            case 0://照片文件夹
                text = count == 0 ? getString(R.string.nophotocount) : String.format(getString(R.string.photocount), count);
                break;
            case 1://视频文件夹
                text = count == 0 ? getString(R.string.novideocount) : String.format(getString(R.string.videocount), count);
                break;
            case 3://音频文件夹
                text = count == 0 ? getString(R.string.noaudiocount) : String.format(getString(R.string.audiocount), count);
                break;
            default://文件文件夹
                text = count == 0 ? getString(R.string.nofilecount) : String.format(getString(R.string.filecount), count);
                break;
        }
        binding.textFilecount.setText(text);
    }

    //查看文件，可左右滑动查看本文件夹中的其他文件
    private void openFile(int pos) {
        // pos indexes mDatas, date rows included.
        EncryptFileInfo clicked = mDatas.get(pos);
        //照片和文件在大图中查看（EncryptedVideo只播放视频），图片由本地服务解密提供
        if (clicked.filetype != FileType.TYPE_VIDEO && clicked.encrypt_name != null && !clicked.encrypt_name.isEmpty()) {
            BigImageDialog bigImageDialog = new BigImageDialog(this, clicked.filetype);
            if (clicked.filetype == FileType.TYPE_PHOTO) {
                String path = mPath + "/file/" + clicked.encrypt_name;
                // The photo is registered with the local server before its URL is built, with the
                // file path URL-encoded into the path query parameter.
                Encrypt.getInstance().putFiletoServer(path, clicked.filetype);
                bigImageDialog.setPath(Uri.parse(HttpServer.getInstance().getHttpAddr() + "/?path=" + URLEncoder.encode(path)),
                        clicked.filename, clicked.filesize, getTime(clicked) * 1000);
            } else {
                // Non-photo files show only name, size and time in milliseconds.
                bigImageDialog.setPath(clicked.filename, clicked.filesize, getTime(clicked) * 1000);
            }
            bigImageDialog.setOnShareClickListener(v -> share(clicked));
            bigImageDialog.setOnRenameClickListener(v -> rename(clicked));
            bigImageDialog.show();
            return;
        }
        // A copy of mFiles without date rows goes through DataHolder under "infos", and "pos" is
        // the clicked file's index in it. Example: with one date row above, mDatas position 3
        // becomes index 2.
        ArrayList<EncryptFileInfo> infos = new ArrayList<>(mFiles);
        DataHolder.getInstance().save("infos", infos);
        Intent intent = new Intent(this, EncryptedVideo.class);
        intent.putExtra("pos", infos.indexOf(clicked));
        startActivityForResult(intent, REQUEST_PLAY);
    }

    //解密到缓存后发给其他应用：照片由encrypt加密，浏览器下载的文件由encryptFile加密
    private void share(EncryptFileInfo info) {
        Observable.create((ObservableEmitter<File> emitter) -> {
                    // The plain copy goes to the app's external cache under share/ with the file's
                    // own name; the FileProvider authority used below must cover that directory,
                    // or getUriForFile throws.
                    File out = new File(getExternalCacheDir(), "share/" + info.filename);
                    String in = mPath + "/file/" + info.encrypt_name;
                    // The key is the md5 of Encrypt.KEY; photos use decrypt, all other types
                    // decryptFile.
                    String key = AppUtils.md5(Encrypt.KEY, "utf-8");
                    boolean success = info.filetype == FileType.TYPE_PHOTO
                            ? Encrypt.getInstance().decrypt(key, in, out.getPath(), info.filetype)
                            : Encrypt.getInstance().decryptFile(key, in, out.getPath(), info.filetype);
                    // On failure nothing is emitted, so no share sheet opens and no message is
                    // shown.
                    if (success) {
                        emitter.onNext(out);
                    }
                    emitter.onComplete();
                })
                .compose(RxHelper.rxud())
                .compose(this.<File>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(out -> {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The type comes from the row's minetype; the read grant lets the receiving
                    // app open the content URI.
                    intent.setType(info.minetype);
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.alrotix.fileencryptgg.fileprovider", (File) out));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.ly_share)));
                }, error -> ((Throwable) error).printStackTrace());
    }

    //重命名文件，所在文件夹不变，云端记录标记为待改名
    private void rename(EncryptFileInfo info) {
        // The file keeps its folder: its own folder name and md5 are passed with the new name.
        // With active cloud the upload service is started, then the list reloads.
        InputDialog dialog = new InputDialog(this, 0);
        dialog.setTitle(getString(R.string.ly_rename));
        dialog.setFilename(info.filename);
        dialog.setConfirmClickListener((type, filename) -> {
            dialog.dismiss();
            EncryptedVideo.transupdateDataFileName(this, isCloud, info.md5, filename, info.foldername, info.foldermd5, info.filetype);
            setResult(RESULT_OK);
            if (isActiveCloud()) {
                startUpCloud();
            }
            initfile();
        });
        dialog.show();
    }

    private void setEdit(boolean edit) {
        // Also shows or hides the cancel button and bottom bar, and refreshes the label.
        isEdit = edit;
        mAdapter.edit(edit);
        binding.btnCancel.setVisibility(edit ? View.VISIBLE : View.GONE);
        binding.linearBottom.setVisibility(edit ? View.VISIBLE : View.GONE);
        updateSelectText();
    }

    /**
     * Reads checks from mFiles, so date rows are never returned.
     */
    private ArrayList<EncryptFileInfo> getSelected() {
        ArrayList<EncryptFileInfo> list = new ArrayList<>();
        for (EncryptFileInfo info : mFiles) {
            if (info.ischeck) {
                list.add(info);
            }
        }
        return list;
    }

    private boolean isSelectAll() {
        for (EncryptFileInfo info : mFiles) {
            if (!info.ischeck) {
                return false;
            }
        }
        // An empty folder never counts as all selected, so the label then offers select-all.
        return !mFiles.isEmpty();
    }

    private void updateSelectText() {
        if (isSelectAll()) {
            binding.tvSelect.setText(getString(R.string.seletetallnone));
        } else {
            binding.tvSelect.setText(getString(R.string.seletetall));
        }
    }

    private void selectAll() {
        // Toggles: when every file is checked all are cleared, otherwise all are checked. The
        // payload rebind covers every row, date rows included.
        boolean check = !isSelectAll();
        for (EncryptFileInfo info : mFiles) {
            info.ischeck = check;
        }
        mAdapter.notifyItemRangeChanged(0, mDatas.size(), "alrotix");
        updateSelectText();
    }

    //上传未完成时不能修改文件
    private boolean isUploading() {
        // With active cloud, move and delete are refused with a toast while the upload helper is
        // running; without active cloud an upload never blocks them.
        if (isActiveCloud() && !UpCloudFileHelper.getInstance().isStop()) {
            Toast.makeText(this, getString(R.string.uping), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void startUpCloud() {
        startService(new Intent(this, UpCloudService.class));
    }

    private String getFolderTable() {
        // The decoy vault keeps its folders in a separate table.
        return Constants.isCamouflagePassword ? Constants.FOLDER_NAME_CAMOUFLAGE : Constants.FOLDER_NAME;
    }

    private int getFolderCount(String foldermd5) {
        // Returns the last matching row's filecount, or 0 when the folder has no row, as for a
        // folder only in the cloud.
        Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select filecount from " + getFolderTable() + " where md5 = ?", new String[]{foldermd5});
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
        }
        cursor.close();
        return count;
    }

    //移动选中的文件到同类型的其他文件夹
    private void translate() {
        // The selection is taken now and kept by the dialog callback, so checks made later are not
        // included. isUploading is checked again at confirm, since an upload may start while the
        // dialog is open.
        ArrayList<EncryptFileInfo> selected = getSelected();
        if (selected.isEmpty() || isUploading()) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<ArrayList<FileInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<FileInfo>> emitter) throws Exception {
                        emitter.onNext(readFolders());
                        emitter.onComplete();
                    }
                })
                .compose(RxHelper.rxud())
                .compose(this.<ArrayList<FileInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<ArrayList<FileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<FileInfo> folderList) {
                        // No other folder of this type: a toast and no dialog.
                        if (folderList.isEmpty()) {
                            Toast.makeText(EncryptFileActivity.this, getString(R.string.nofoldertips), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ChooseFolderDialog chooseFolderDialog = new ChooseFolderDialog(EncryptFileActivity.this, folderList);
                        chooseFolderDialog.setTitle(getString(R.string.transtofolder));
                        chooseFolderDialog.setBtntext(getString(R.string.transconfirm));
                        chooseFolderDialog.setConfirmClickListener(new ChooseFolderDialog.ConfirmClickListener() {
                            @Override
                            public void onConfirm(FileInfo fileInfo) {
                                if (!isUploading()) {
                                    moveFiles(selected, fileInfo);
                                }
                            }
                        });
                        chooseFolderDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //同类型的其他文件夹，包括只在云端的文件夹
    private ArrayList<FileInfo> readFolders() {
        ArrayList<FileInfo> folderList = new ArrayList<>();
        // Live folders of every type are read first, because cloud folders are matched against
        // them by name.
        Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + getFolderTable() + " where isrecycle != 2", null);
        try {
            while (cursor.moveToNext()) {
                folderList.add(new FileInfo(cursor.getString(cursor.getColumnIndexOrThrow("filename")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("create_time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("filetype")),
                        cursor.getString(cursor.getColumnIndexOrThrow("md5")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("filecount")),
                        false, 0));
            }
        } finally {
            cursor.close();
        }
        if (isActiveCloud()) {
            Cursor cloudcursor = SdCardDBHelper.SQLiteDb.rawQuery("select foldername, filetype, create_time from " + getCloudTableName(), null);
            try {
                while (cloudcursor.moveToNext()) {
                    String foldername = cloudcursor.getString(cloudcursor.getColumnIndexOrThrow("foldername"));
                    int filetype = cloudcursor.getInt(cloudcursor.getColumnIndexOrThrow("filetype"));
                    long create_time = cloudcursor.getLong(cloudcursor.getColumnIndexOrThrow("create_time"));
                    boolean isExit = false;
                    // Matched by name only, so a cloud folder named like a local folder of another
                    // type is not added.
                    for (FileInfo folder : folderList) {
                        if (folder.filename.equals(foldername)) {
                            isExit = true;
                            break;
                        }
                    }
                    if (!isExit) {
                        // A cloud-only folder gets the md5 of its name followed by its type, e.g.
                        // name "Trip" and type 0 hash "Trip0", and a shown count of 1.
                        String foldermd5 = AppUtils.md5(foldername + filetype, "utf-8");
                        folderList.add(new FileInfo(foldername, create_time, filetype, foldermd5, 1, false, 0));
                    }
                }
            } finally {
                cloudcursor.close();
            }
        }
        ArrayList<FileInfo> list = new ArrayList<>();
        for (FileInfo folder : folderList) {
            // Keeps only this screen's type and drops the current folder.
            if (folder.type == mFiletype && !folder.md5.equals(mFoldermd5)) {
                list.add(folder);
            }
        }
        return list;
    }

    private void moveFiles(ArrayList<EncryptFileInfo> selected, FileInfo target) {
        mDialogLoading = DialogTools.createLoadingDialog(this, "");
        mDialogLoading.show();
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        //只在云端的文件夹先建本地记录
                        Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select md5 from " + getFolderTable() + " where md5 = ?", new String[]{target.md5});
                        // A cloud-only target gets a local folder row first (count 0, not
                        // recycled, created now in seconds), so its count can be read and written
                        // below.
                        if (cursor.getCount() <= 0) {
                            ContentValues values = new ContentValues();
                            values.put("create_time", System.currentTimeMillis() / 1000);
                            values.put("filename", target.filename);
                            values.put("filetype", target.type);
                            values.put("md5", target.md5);
                            values.put("filecount", 0);
                            values.put("isrecycle", 0);
                            SdCardDBHelper.SQLiteDb.insert(getFolderTable(), null, values);
                        }
                        cursor.close();
                        int num = 0;
                        for (EncryptFileInfo info : selected) {
                            //本地有文件的才计入文件夹数量
                            if (info.iscloud == 1 || info.iscloud == 4) {
                                num++;
                            }
                            // Each moved file is renamed to "tran", the last 6 digits of the
                            // current millisecond time and at most the last 22 characters of its
                            // name. Example: a time ending 987654 and "IMG_0001.jpg" give
                            // "tran987654IMG_0001.jpg"; a 30-character name keeps only its last
                            // 22.
                            String time = System.currentTimeMillis() + "";
                            time = time.substring(time.length() - 6);
                            String original_filename = info.filename;
                            String newfilename;
                            if (original_filename.length() > 22) {
                                newfilename = "tran" + time + original_filename.substring(original_filename.length() - 22);
                            } else {
                                newfilename = "tran" + time + original_filename;
                            }
                            EncryptedVideo.transupdateDataFileName(EncryptFileActivity.this, isCloud, info.md5, newfilename, target.filename, target.md5, info.filetype);
                        }
                        // Counts are re-read after the moves and shifted by num: with 2 local
                        // files, a source of 10 becomes 8 and a target of 5 becomes 7.
                        EncryptedVideo.updateData(mFoldermd5, getFolderCount(mFoldermd5) - num);
                        EncryptedVideo.updateData(target.md5, getFolderCount(target.md5) + num);
                        // Only completion is emitted, so onNext never runs.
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
                        // On failure only the loading dialog closes; edit mode and the list stay
                        // as they were.
                        mDialogLoading.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        mDialogLoading.dismiss();
                        // Edit mode ends before the reload so the rebuilt rows start unchecked and
                        // the bottom bar is hidden.
                        setResult(RESULT_OK);
                        setEdit(false);
                        //开始云上传
                        if (isActiveCloud()) {
                            startUpCloud();
                        }
                        initfile();
                    }
                });
    }

    //删除选中的文件到回收站，可同时删除云端文件
    private void delete() {
        // Unlike translate, an empty selection shows a toast.
        ArrayList<EncryptFileInfo> selected = getSelected();
        if (selected.isEmpty()) {
            Toast.makeText(this, getString(R.string.tipNoDelete), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isUploading()) {
            return;
        }
        TipsDeleteDialog tipsDialog = new TipsDeleteDialog(this);
        tipsDialog.setTips(getString(R.string.deletetip));
        tipsDialog.setTitle(getString(R.string.deletefiletitle));
        tipsDialog.setConfirmText(getString(R.string.delete));
        // Any selected file with a cloud copy (iscloud 4 or 3) lets the dialog offer the cloud
        // delete option, but only with active cloud.
        boolean hasCloudFile = false;
        for (EncryptFileInfo info : selected) {
            if (info.iscloud != 1) {
                hasCloudFile = true;
                break;
            }
        }
        tipsDialog.setDeleteTip(isActiveCloud() && hasCloudFile);
        tipsDialog.setConfirmClickListener(new TipsDeleteDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                // Re-read at confirm, so the user's choice counts only while cloud is still
                // active.
                boolean isDeleteCloud = isActiveCloud() && tipsDialog.getIsDeleteCloudFile();
                deleteFiles(selected, isDeleteCloud);
            }
        });
        tipsDialog.show();
    }

    private void deleteFiles(ArrayList<EncryptFileInfo> selected, boolean isDeleteCloud) {
        mDialogLoading = DialogTools.createLoadingDialog(this, getString(R.string.deleteing));
        mDialogLoading.show();
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        // Files are only marked isrecycle 2, which readFiles skips; rows are
                        // matched by md5 and folder name.
                        String filetable = Constants.isCamouflagePassword ? Constants.FILE_NAME_CAMOUFLAGE : Constants.FILE_NAME;
                        int num = 0;
                        for (EncryptFileInfo info : selected) {
                            //标记为已删除
                            ContentValues values = new ContentValues();
                            values.put("isrecycle", 2);
                            SdCardDBHelper.SQLiteDb.update(filetable, values, "md5 = ? and foldername = ?", new String[]{info.md5, info.foldername});
                            // Cloud rows are marked isdelete 1 by cloud md5, name and folder name,
                            // and only for files that have a cloud copy.
                            if (isDeleteCloud && info.iscloud != 1) {
                                SdCardDBHelper.SQLiteDb.execSQL("update " + getCloudTableName() + " set isdelete = 1 where filemd5 = ? and filename = ? and foldername = ?",
                                        new Object[]{info.cloudfilemd5, info.filename, info.foldername});
                            }
                            if (info.iscloud == 1 || info.iscloud == 4) {
                                num++;
                            }
                        }
                        // Only files with local data lower the count; e.g. 3 selected with one
                        // cloud-only take 2 off.
                        EncryptedVideo.updateData(mFoldermd5, getFolderCount(mFoldermd5) - num);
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
                    }

                    @Override
                    public void onComplete() {
                        mDialogLoading.dismiss();
                        setResult(RESULT_OK);
                        setEdit(false);
                        //云端删除由上传服务完成
                        if (isDeleteCloud) {
                            startUpCloud();
                        }
                        initfile();
                    }
                });
    }
}
