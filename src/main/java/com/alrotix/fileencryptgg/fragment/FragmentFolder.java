/*
 * Shows the user's folders in a two-column grid and manages them. Folder rows come from the local
 * database, or from four unsaved placeholder folders when storage access or the database is
 * missing, and entries from the per-account cloud table are folded in. An edit-mode menu renames,
 * merges and deletes the selected folders. Picked images and videos are imported into a chosen
 * folder one file at a time, each written as a stored file under the hidden directory and as a row
 * in the file table, after which folder counts are updated. Every read and write uses the
 * camouflage tables instead of the normal ones while Constants.isCamouflagePassword is set. The
 * list mDatas is shared by the grid adapter, the menu logic and the Rx jobs, and EventBus events
 * for folder updates, login, password setup and logout trigger reloads and banner changes.
 */
package com.alrotix.fileencryptgg.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.alrotix.fileencrypt.CompressUtil;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.FileType;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.ChangeThemeActivity;
import com.alrotix.fileencryptgg.activity.EncryptFileActivity;
import com.alrotix.fileencryptgg.activity.LockActivity;
import com.alrotix.fileencryptgg.activity.LoginhwActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.activity.PayActivity;
import com.alrotix.fileencryptgg.activity.RecycleActivity;
import com.alrotix.fileencryptgg.adapter.GridSpacingItemDecoration;
import com.alrotix.fileencryptgg.adapter.MainFragAdapter;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugGridLayoutManager;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugLinearLayoutManager;
import com.alrotix.fileencryptgg.dialog.AddFolderDialog;
import com.alrotix.fileencryptgg.dialog.ChooseFolderDialog;
import com.alrotix.fileencryptgg.dialog.ExitsDataDialog;
import com.alrotix.fileencryptgg.dialog.ImportDialog;
import com.alrotix.fileencryptgg.dialog.InputDialog;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.httpserver.HttpServer;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.FileInfo;
import com.alrotix.fileencryptgg.model.LogoutMessageEvent;
import com.alrotix.fileencryptgg.model.MessageEvent;
import com.alrotix.fileencryptgg.model.SetPswMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateFolderEvent;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.tools.Encrypt;
import com.alrotix.fileencryptgg.tools.FileUtils;
import com.alrotix.fileencryptgg.upcloud.UpCloudFileHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks on the header views itself (settings icon, close-tips icon, set-password button);
 * list and menu clicks go through the adapter listeners registered in initview.
 */
public class FragmentFolder extends RxFragment implements View.OnClickListener {
    public final int PermissionFlag_Storage = 1;
    /**
     * Root of on-disk storage, assigned in initdb; stored files live under mPath + "/file/", so
     * any import or preview path built before initdb has run would start with "null".
     */
    public String mPath;
    private TextView mTvText;
    private View mViewContent;
    private RecyclerView mRecyclerMenu;
    private RecyclerView mRecycleview;
    private MainFragAdapter mMainfragadapter;
    /**
     * The single list behind the folder grid adapter. It is cleared and refilled by initfile,
     * changed in place by rename, merge, delete and import completion, and may also hold
     * mAnniversaryInfo, which is why the folder count text subtracts one when that entry is
     * present.
     */
    private ArrayList<FileInfo> mDatas;
    /**
     * True while the grid shows selection checkboxes; in that mode an item tap toggles its
     * selection instead of opening the folder.
     */
    private boolean isEdit;


    private MainActivity mActivity;
    private Resources mResources;
    private String[] mPopitemname;
    private RelativeLayout mLayout_cloudexpire;//云端对象
    private TextView mTextcloudexpire;//云端提示开通
    private TextView mTextFoldercount;

    private String[] mMemuname;
    /**
     * Edit-menu entries built from the parallel arrays below, indexed 0 to 3 in the order cancel,
     * merge, rename, delete as the menu click handler dispatches them; each isenable flag is
     * recomputed after every selection change.
     */
    private ArrayList<MenuInfo> mListmenu;
    /**
     * mRes, mResenable, mEnable and the foldereditmenu string array must stay the same length and
     * order, because initData pairs them by index and the menu grid uses mRes.length as its column
     * count.
     */
    private int[] mRes = {R.drawable.cancel, R.drawable.folder_merge, R.drawable.rename, R.drawable.delete};
    private int[] mResenable = {R.drawable.cancel, R.drawable.folder_merge_enable, R.drawable.rename_enable, R.drawable.delete_enable};
    /**
     * Only the cancel entry starts enabled, since nothing is selected when edit mode begins.
     */
    private boolean[] mEnable = {true, false, false, false};
    private MenuAdapter mMenuAdapter;
    private boolean isUpdateFolder = false;
    private int selecttype;
    /**
     * Per-batch import tallies, reset at the start of addImage and addVideo and read when the last
     * file of the batch is handled to pick the summary message; exitscount counts duplicates
     * found, including those the user then chose to import again.
     */
    private int successcount = 0;
    private int errorcount = 0;
    private int exitscount = 0;
    private Dialog mDialogloading;//显示加载
    /**
     * Paths of the current import batch; the recursive import methods read it by index, and the
     * delete-source option in the summary dialog deletes every path in it.
     */
    private ArrayList<String> mImportdataList;
    /**
     * Guards the delete-source checkbox of the summary dialog so the source files are deleted at
     * most once per dialog, however many times the box is toggled.
     */
    private boolean isDelete;
    /**
     * Records of files stored successfully in the current batch, kept so the summary dialog's
     * upload button can queue them for the cloud helper afterwards.
     */
    private ArrayList<EncryptFileInfo> listSuccessEncrypt = new ArrayList<>();
    private String mAccount;
    private boolean initialized = false;
    private HttpServer httpServer;

    /**
     * Handle of the running folder load; initfile disposes it before starting a new load so an
     * older result cannot be appended to the freshly cleared list.
     */
    private Disposable disposableInitFile;

    public final String ALGORITHM = "AES/ECB/PKCS7Padding";
    private ViewGroup layoutSetPSW;
    private boolean isstartac = false;

    private CountDownTimer mTimer;
    /**
     * Optional special entry re-added at the top of mDatas on each reload and excluded from the
     * displayed folder count.
     */
    private FileInfo mAnniversaryInfo;
    private int mAnniversaryStartTime;
    private int mAnniversaryEndTime;

    private int expire_day = -1;
    private int expire_unit = -1;
    private int total_max = -1;
    private int free_day = -1;
    private int free_unit = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mViewContent, so data, views and the first folder load
        // are set up only on the first call; later calls reuse the same view.
        if (mViewContent == null) {
            mViewContent = inflater.inflate(R.layout.fragment_folder, container, false);
            mActivity = (MainActivity) getActivity();
            // initData must run before initview because the adapters there are built on mDatas and
            // mListmenu, and initview must run before initfolder because the load notifies
            // mMainfragadapter.
            initData();
            initview(mViewContent);
            initfolder();
        }
        // The guard prevents a second register when the cached view is returned again;
        // unregistering happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除掉。
        ViewGroup parent = (ViewGroup) mViewContent.getParent();
        if (parent != null) {
            parent.removeView(mViewContent);
        }
        return mViewContent;
    }

    /**
     * Public entry point for reloading the folder list; it delegates to initfile.
     */
    public void initfolder() {
        initfile();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFolderEvent(UpdateFolderEvent msg) {
        isUpdateFolder = true;
        // Creates the storage directory and seeds default folders if needed, then reloads the list
        // from the database.
        initdb();
        initfile();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(MessageEvent msg) {
        // The expiry banner is shown only when a cloud end time is known (non-zero) and the user
        // is no longer a cloud VIP.
        if (StateManager.getInstance().getCLOUD_END_TIME() != 0 &&
                !StateManager.getInstance().isCloudVip()) {
            // The stored end time is in seconds, so it is multiplied by 1000L before formatting;
            // the long literal keeps the product from overflowing int.
            setCloudexpire("", AppUtils.gettime(StateManager.getInstance().getCLOUD_END_TIME() * 1000L));
        }
        setView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPswEvent(SetPswMessageEvent msg) { setView(); }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutMessageEvent msg) {
        // Clears VIP status, blanks the stored password and blocks opening, then refreshes the
        // set-password prompt and hides the cloud banner.
        StateManager.getInstance().setVip(false);
        AppUtils.setStringSP(mActivity, SPKey.password, "");
        LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
        setView();
        mLayout_cloudexpire.setVisibility(View.GONE);

    }

    /**
     * 初始化各项数据要用到的数据
     */
    private void initData() {
        mResources = mActivity.getResources();
        // Labels for the three entries of the settings popup; PopRecyclerAdapter indexes this
        // array by position, so it needs at least three entries.
        mPopitemname = mResources.getStringArray(R.array.popitem);
        mDatas = new ArrayList<>();
        mListmenu = new ArrayList<>();
        mMemuname = getResources().getStringArray(R.array.foldereditmenu);
        // Builds one MenuInfo per edit action; mMemuname is read by the same index, so the
        // foldereditmenu array needs at least mRes.length entries.
        for (int i = 0; i < mRes.length; i++) {
            MenuInfo menuinfo = new MenuInfo(mRes[i], mResenable[i], mMemuname[i], mEnable[i]);
            mListmenu.add(menuinfo);
        }
        // The account is read only when logged in; otherwise mAccount stays null until a later
        // load or merge sets it.
        if (StateManager.getInstance().isLoginSuccess())
            mAccount = AppUtils.getStringSP(mActivity, "account", "");
    }


    /**
     * 获取int 数组中最大值
     *
     * @param arr
     * @return
     */
    private int getMax(int[] arr) {
        // Returns the largest value by bubble-sorting the array ascending in place and taking its
        // last element; the caller's array is reordered, and an empty array would throw when the
        // last element is read.
        int temp = 0;

        //这里是从小到大排序
        for (int index1 = 0; index1 < arr.length - 1; index1++) {
            for (int index2 = 0; index2 < arr.length - 1 - index1; index2++) {
                if (arr[index2] > arr[index2 + 1]) {
                    temp = arr[index2];
                    arr[index2] = arr[index2 + 1];
                    arr[index2 + 1] = temp;
                }
            }
        }

        // After the ascending sort the maximum sits at the end; for {1, 0, 1} the array becomes
        // {0, 1, 1} and 1 is returned.
        return arr[arr.length - 1];
    }

    /**
     * 获取int 数组中最小值
     *
     * @param arr
     * @return
     */

    private int getMin(int[] arr) {
        // Returns the smallest value by bubble-sorting the array descending in place and taking
        // its last element; like getMax it reorders the caller's array, which is harmless here
        // because each call fully sorts it again.
        int temp = 0;

        //这里是从大到小排序
        for (int index1 = 0; index1 < arr.length - 1; index1++) {

            for (int index2 = 0; index2 < arr.length - 1 - index1; index2++) {

                if (arr[index2] < arr[index2 + 1]) {
                    temp = arr[index2];
                    arr[index2] = arr[index2 + 1];
                    arr[index2 + 1] = temp;
                }
            }
        }

        // After the descending sort the minimum sits at the end; for {0, 1, 1} the array becomes
        // {1, 1, 0} and 0 is returned.
        return arr[arr.length - 1];
    }

    public void setView() {
        // The set-password prompt is hidden once the openLock preference is true and shown
        // otherwise; login, password-set and logout events call this to refresh it.
        if (AppUtils.getBooleanSP(requireContext(), SPKey.openLock, false)) {
            layoutSetPSW.setVisibility(View.GONE);
        } else {
            layoutSetPSW.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定控件，绑定监听器
     *
     * @param view
     */
    private void initview(View view) {
        // Binds the header views, sets up the folder grid with its item listeners, and sets up the
        // edit-menu grid whose clicks run cancel, merge, rename and delete.
        layoutSetPSW = mViewContent.findViewById(R.id.layout_setpsw);
        mViewContent.findViewById(R.id.btn_setpsw).setOnClickListener(this);
        mViewContent.findViewById(R.id.image_close_tips).setOnClickListener(this);

        mLayout_cloudexpire = mViewContent.findViewById(R.id.layout_tips_cloud);
        mTextcloudexpire = mViewContent.findViewById(R.id.text_tipsdelete);
        mTextFoldercount = mViewContent.findViewById(R.id.text_foldercount);
        mTvText = mViewContent.findViewById(R.id.textView2);
        mRecycleview = mViewContent.findViewById(R.id.recyclerview);
        mViewContent.findViewById(R.id.image_setting).setOnClickListener(this);
        mMainfragadapter = new MainFragAdapter(mActivity, mDatas);
        // A tap either toggles selection in edit mode or opens the folder, so the same listener
        // serves both modes depending on isEdit.
        mMainfragadapter.setOnItemClickListener(new MainFragAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // After toggling, the types of all selected folders are gathered to decide which
                // menu actions may be enabled.
                if (isEdit) {
                    mDatas.get(position).isselected = !mDatas.get(position).isselected;//反选
                    mMainfragadapter.notifyItemChanged(position, "edit");
                    //统计被选中的类型
                    ArrayList<Integer> listtype = new ArrayList<>();
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).isselected)
                            listtype.add(mDatas.get(i).type);
                    }
                    // With nothing selected, merge, rename and delete are all disabled and only
                    // cancel remains active.
                    if (listtype.size() < 1) {
                        mListmenu.get(1).isenable = false;
                        mListmenu.get(2).isenable = false;
                        mListmenu.get(3).isenable = false;
                        mMenuAdapter.notifyDataSetChanged();
                        return;
                    } else if (listtype.size() > 1) {
                        //类型值数组
                        int[] type = new int[listtype.size()];
                        for (int i = 0; i < listtype.size(); i++)
                            type[i] = listtype.get(i);
                        //类型相同合并可用
                        if (getMax(type) == getMin(type))
                            mListmenu.get(1).isenable = true;
                        else
                            mListmenu.get(1).isenable = false;
                        mListmenu.get(2).isenable = false;
                        mListmenu.get(3).isenable = true;
                        mMenuAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        // Exactly one folder selected: rename and delete become available, merge
                        // needs at least two.
                        mListmenu.get(1).isenable = false;
                        mListmenu.get(2).isenable = true;
                        mListmenu.get(3).isenable = true;
                        mMenuAdapter.notifyDataSetChanged();
                        return;
                    }
                } else {
                    // Outside edit mode the folder opens in EncryptFileActivity, passing its md5,
                    // name, type and file count; the activity, not the fragment, receives the
                    // result under request code 301.
                    Intent intent = new Intent(mActivity, EncryptFileActivity.class);
                    intent.putExtra("foldermd5", mDatas.get(position).md5);
                    intent.putExtra("foldername", mDatas.get(position).filename);
                    intent.putExtra("filetype", mDatas.get(position).type);
                    intent.putExtra("filecount", mDatas.get(position).filecount);
                    mActivity.startActivityForResult(intent, 301);
                }
            }
        });

        mMainfragadapter.setOnItemLongClickListener(new MainFragAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // A long press enters edit mode only once; later long presses while editing are
                // ignored. The menu bar is shown and the activity hides its own widgets.
                if (!isEdit) {
                    mRecyclerMenu.setVisibility(View.VISIBLE);
                    mActivity.setWidgetVisibility(false);
                    isEdit = true;
                    mMainfragadapter.setisShow(isEdit);
                    // The "setcheckshow" payload lets the adapter update only the checkbox part of
                    // every visible item.
                    mMainfragadapter.notifyItemRangeChanged(0, mDatas.size(), "setcheckshow");
                }
            }
        });

        // 15 dp spacing, converted to pixels, between the two columns of the folder grid.
        int rightinterval = AppUtils.dip2px(mActivity, 15);
        mRecycleview.addItemDecoration(new GridSpacingItemDecoration(2, rightinterval,true));
        mRecycleview.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(mActivity, 2));
        mRecycleview.setAdapter(mMainfragadapter);


        mRecyclerMenu = mViewContent.findViewById(R.id.menu_recyclerview);
        // One column per menu action, so all actions sit in a single row.
        RecyclerViewNoBugGridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(mActivity, mRes.length);
        mRecyclerMenu.setLayoutManager(layoutManager);
        mMenuAdapter = new MenuAdapter(mActivity);
        mRecyclerMenu.setAdapter(mMenuAdapter);
        mMenuAdapter.setOnclick(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Cancel leaves edit mode: widgets come back, the menu hides, and every selection
                // is cleared with an "edit" payload refresh per item.
                if (position == 0) {
                    mActivity.setWidgetVisibility(true);
                    mRecyclerMenu.setVisibility(View.GONE);
                    isEdit = false;
                    mMainfragadapter.setisShow(isEdit);
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).isselected = false;
                        mMainfragadapter.notifyItemChanged(i, "edit");
                    }
                } else if (position == 1) {
                    // While logged in with cloud sync on and not in camouflage mode, merge is
                    // refused while the upload helper is still running, so folder rows are not
                    // changed under an upload in progress.
                    if (StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                    {
                        if (!UpCloudFileHelper.getInstance().isStop()) {
                            Toast.makeText(mActivity,mActivity.getResources().getString(R.string.uping),Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Only the selected folders are offered as merge targets.
                    ArrayList<FileInfo> list = new ArrayList<>();
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).isselected)
                            list.add(mDatas.get(i));
                    }
                    ChooseFolderDialog dialog = new ChooseFolderDialog(mActivity, list);
                    dialog.setTitle(mActivity.getResources().getString(R.string.mergetofolder));
                    dialog.setBtntext(mActivity.getResources().getString(R.string.transconfirm));
                    dialog.setConfirmClickListener(new ChooseFolderDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm(FileInfo item) {
                            // Finds the chosen target by folder name; if no name matched, index
                            // stays 0 and the first folder in the list becomes the target.
                            int index = 0;
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (item.filename.equals(mDatas.get(i).filename)) {
                                    index = i;
                                    break;
                                }
                            }
                            ArrayList<String> listFolderMd5 = new ArrayList<>();
                            ArrayList<String> listFolderName = new ArrayList<>();
                            for (int i = 0; i < mDatas.size(); i++) {
                                // The sources are every selected folder except the target, so the
                                // target keeps its own rows.
                                if (mDatas.get(i).isselected && i != index) {
                                    listFolderMd5.add(mDatas.get(i).md5);
                                    listFolderName.add(mDatas.get(i).filename);
                                }
                            }
                            // Builds an OR clause over the source folder md5 values, e.g.
                            // "foldermd5 = 'a' or foldermd5 = 'b'", used by mergefolder to select
                            // the files to move.
                            StringBuilder folderMd5Builder = new StringBuilder();
                            for (int i = 0; i < listFolderMd5.size(); i++) {
                                folderMd5Builder.append("foldermd5 = '").append(listFolderMd5.get(i)).append("'");
                                if (i < listFolderMd5.size() - 1) {
                                    folderMd5Builder.append(" or ");
                                }
                            }

                            // 文件夹名中的单引号需转义
                            StringBuilder builderfoldername = new StringBuilder();
                            for (int i = 0; i < listFolderName.size(); i++) {
                                builderfoldername.append("foldername = '").append(listFolderName.get(i).replace("'", "''")).append("'");
                                if (i < listFolderName.size() - 1) {
                                    builderfoldername.append(" or ");
                                }
                            }

                            // Same OR clause on the oldfoldername column of the cloud table;
                            // mergefolder uses it to find cloud rows that still belong to the
                            // source folders.
                            StringBuilder oldbuilderfoldername = new StringBuilder();
                            for (int i = 0; i < listFolderName.size(); i++) {
                                oldbuilderfoldername.append("oldfoldername = '").append(listFolderName.get(i).replace("'", "''")).append("'");
                                if (i < listFolderName.size() - 1) {
                                    oldbuilderfoldername.append(" or ");
                                }
                            }
                            // After the merge is started, merge, rename and delete are disabled
                            // again; the list itself is cleaned up by mergefolder when its job
                            // completes.
                            mergefolder(folderMd5Builder.toString(), builderfoldername.toString(), oldbuilderfoldername.toString(), mDatas.get(index).md5, mDatas.get(index).filename, index);
                            mListmenu.get(1).isenable = false;
                            mListmenu.get(2).isenable = false;
                            mListmenu.get(3).isenable = false;
                            mMenuAdapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                } else if (position == 2) {
                    if (StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                    {
                        if (!UpCloudFileHelper.getInstance().isStop()) {
                            Toast.makeText(mActivity,mActivity.getResources().getString(R.string.uping),Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Rename asks for the new name; the dialog stays open on a duplicate name and
                    // closes only after a successful rename.
                    InputDialog dialog = new InputDialog(mActivity, 0);
                    dialog.setEditHint(mActivity.getResources().getString(R.string.putnewfoldername));
                    dialog.setTitle(mActivity.getResources().getString(R.string.renamefolder));
                    dialog.setConfirmClickListener(new InputDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm(int type, String str) {
                            // Rename works on the first selected folder; the menu enables rename
                            // only when exactly one is selected.
                            int selectindex = 0;
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (mDatas.get(i).isselected) {
                                    selectindex = i;
                                    break;
                                }
                            }
                            // Rejects an unchanged name first, then a name already used by any
                            // folder in the list, because folder identity is the md5 of name plus
                            // type.
                            if (!str.equals(mDatas.get(selectindex).filename)) {
                                if (!isContainFile(str)) {
                                    // The new identity is md5 of the new name followed by the type
                                    // digit, e.g. "Trip" of type 0 hashes the string "Trip0".
                                    String md5 = AppUtils.md5(str + mDatas.get(selectindex).type, "utf-8");
                                    // The database is updated before the in-memory item, because
                                    // updateData needs the old md5 and old name to find the rows
                                    // to change.
                                    updateData(mDatas.get(selectindex).md5, str, mDatas.get(selectindex).filename, mDatas.get(selectindex).type, md5);
                                    mDatas.get(selectindex).filename = str;
                                    mDatas.get(selectindex).md5 = md5;
                                    // Only the renamed item is redrawn, using the "rename"
                                    // payload.
                                    mMainfragadapter.notifyItemRangeChanged(selectindex, 1, "rename");
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.filenameexit), Toast.LENGTH_LONG).show();
                                }
                            } else
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.filenamenotchange), Toast.LENGTH_LONG).show();

                        }
                    });
                    dialog.show();
                } else if (position == 3) {
                    if (StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                    {
                        if (!UpCloudFileHelper.getInstance().isStop()) {
                            Toast.makeText(mActivity,mActivity.getResources().getString(R.string.uping),Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Delete asks for confirmation first; nothing is changed until the dialog is
                    // confirmed.
                    TipsDialog dialog = new TipsDialog(mActivity);
                    dialog.setTitle(mActivity.getResources().getString(R.string.deletefoldertitle));
                    dialog.setTips(mActivity.getResources().getString(R.string.deletefoldertips));
                    dialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm() {
                            // Collects the md5 of every selected folder into an OR clause before
                            // calling deleteAllRecords.
                            ArrayList<String> listFolderMd5 = new ArrayList<>();
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (mDatas.get(i).isselected)
                                    listFolderMd5.add(mDatas.get(i).md5);
                            }
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < listFolderMd5.size(); i++) {
                                builder.append("foldermd5 = '" + listFolderMd5.get(i) + "'");
                                if (i < listFolderMd5.size() - 1) {
                                    builder.append(" or ");
                                }
                            }
                            // The actual per-folder work in deleteAllRecords walks mDatas by
                            // selection flag, so the selections must still be set when it runs.
                            deleteAllRecords(builder.toString());
                            mListmenu.get(1).isenable = false;
                            mListmenu.get(2).isenable = false;
                            mListmenu.get(3).isenable = false;
                            mMenuAdapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the three header views; other views do not route their clicks here.
        switch (v.getId()) {
            case R.id.image_close_tips:
                mLayout_cloudexpire.setVisibility(View.GONE);
                break;
            case R.id.image_setting:
                // Dims the activity window while the settings popup is open; the popup's dismiss
                // listener restores alpha 1.0 and clears the flag.
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 0.6f;
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mActivity.getWindow().setAttributes(lp);
                showPop(mActivity, v, new ItemClickListener() {
                    @Override
                    public void OnClick(int position) {
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(mActivity, ChangeThemeActivity.class);
                                // Theme change and recycle bin are started through the activity
                                // with request codes 302 and 305, so results arrive at the
                                // activity.
                                mActivity.startActivityForResult(intent, 302);
                                break;
                            case 1:
                                // resort flips the stored sort type before it is read back, so
                                // each press toggles between oldest-first and newest-first.
                                resort();
                                int type = AppUtils.getIntSP(mActivity, "sorttype");
                                sortdata(type);
                                break;
                            case 2:
                                Intent intent2 = new Intent(mActivity, RecycleActivity.class);
                                mActivity.startActivityForResult(intent2, 305);
                                break;
                        }
                    }
                });
                break;
            case R.id.btn_setpsw:
                // The password lock requires login first and then VIP; only a logged-in VIP
                // reaches LockActivity, opened in lock-setup mode with type 0.
                if (!StateManager.getInstance().isLoginSuccess())
                    startActivity(new Intent(mActivity, LoginhwActivity.class));
                else if (!StateManager.getInstance().isVip())
                    startActivity(new Intent(mActivity, PayActivity.class));
                else {
                    Intent intent = new Intent(requireContext(), LockActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("islock", true);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 文件夹排序
     *
     * @param type
     */
    private void sortdata(int type) {
        // Sorts mDatas by createtime: type 1 gives newest first, any other value oldest first.
        // Long.compare avoids the overflow that subtracting two longs into an int could cause.
        if (type == 1) {//逆序
            Collections.sort(mDatas, new Comparator<FileInfo>() {
                @Override
                public int compare(FileInfo o1, FileInfo o2) {
                    return Long.compare(o2.createtime, o1.createtime);
                }
            });
        } else {//顺序
            Collections.sort(mDatas, new Comparator<FileInfo>() {
                @Override
                public int compare(FileInfo o1, FileInfo o2) {
                    return Long.compare(o1.createtime, o2.createtime);
                }
            });
        }
        // Every item is rebound because sorting may move any position.
        mMainfragadapter.notifyItemRangeChanged(0, mDatas.size());
    }

    /**
     * Toggles the stored "sorttype" preference: 1 becomes 0, and every other value, including the
     * default, becomes 1.
     */
    private void resort() {
        int type = AppUtils.getIntSP(mActivity, "sorttype");
        if (type == 1)
            AppUtils.setInttoSP(mActivity, "sorttype", 0);
        else
            AppUtils.setInttoSP(mActivity, "sorttype", 1);
    }


    /**
     * 更新文件夹名称
     *
     * @param oldmd5
     * @param newname
     * @param type
     * @param newmd5
     */
    public void updateData(String oldmd5, String newname, String oldname, int type, String newmd5) {
        // Renames a folder in the database: the folder row gets the new name and md5, and every
        // file row with the old folder md5 is moved to the new name and md5.
        ContentValues values = new ContentValues();
        values.put("filename", newname);
        values.put("md5", newmd5);

        ContentValues folderValues = new ContentValues();
        folderValues.put("foldername", newname);
        folderValues.put("foldermd5", newmd5);

        ContentValues values4Cloud = new ContentValues();
        values4Cloud.put("foldername", newname);
        // In camouflage mode only the camouflage tables change and the cloud table is left alone.
        if (Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", values, "md5 = ?", new String[]{oldmd5});
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL_CAMOUFLAGE", folderValues, "foldermd5= ?", new String[]{oldmd5});
        } else {
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, "md5 = ?", new String[]{oldmd5});
            SdCardDBHelper.SQLiteDb.update("FILE_MODEL", folderValues, "foldermd5= ?", new String[]{oldmd5});
            // With login and cloud sync on, the cloud rows of this folder, keyed by onlyname
            // "name_type", are renamed too.
            if (StateManager.getInstance().isLoginSuccess() && mActivity.isCloud && !Constants.isCamouflagePassword)//登录开启了上传并且不是伪装pas
            {
                String account = AppUtils.getStringSP(mActivity, "account", "");
                account = AppUtils.md5(account, "utf-8");
                // This update must run before the next one, because it still matches rows by the
                // old onlyname, which the next update replaces.
                SdCardDBHelper.SQLiteDb.update("CLOUD_" + account, values4Cloud, "onlyname= ?", new String[]{oldname + "_" + type});

                // Sets onlyname to "newname_type" and marks the rows with renamestate 1, e.g.
                // "Trip_0" becomes "Holiday_0".
                ContentValues value = new ContentValues();
                value.put("onlyname", newname + "_" + type);
                value.put("renamestate", 1);
                SdCardDBHelper.SQLiteDb.update("CLOUD_" + account, value, "onlyname= ?", new String[]{oldname + "_" + type});

                // If the upload helper is running, the activity is asked to refresh its cloud
                // state after the rename.
                if (!UpCloudFileHelper.getInstance().isStop())
                    mActivity.updateCloud();
            }
        }
    }

    /**
     * Exact, case-sensitive name check against the folders currently listed, used to block
     * duplicate names on rename and create.
     */
    public boolean isContainFile(String name) {
        for (int i = 0; i < mDatas.size(); i++)
            if (mDatas.get(i).filename.equals(name)) {
                return true;
            }
        return false;
    }

    /**
     * 查询文件夹中是否已导入相同的源文件
     *
     * @return 已存在时返回加密文件名，否则为空
     */
    private String isContainFile(String foldermd5, String originalfilemd5) {
        // Returns the stored encrypted file name of a file in this folder whose source md5
        // matches, looking only at rows with isrecycle 1, or an empty string when there is none;
        // the import methods treat a non-empty result as a duplicate.
        Cursor cursor;

        if (Constants.isCamouflagePassword) {
            cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL_CAMOUFLAGE where originalfilemd5 = ? and foldermd5 = ? and isrecycle = 1", new String[]{originalfilemd5, foldermd5});
        } else {
            cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where originalfilemd5 = ? and foldermd5 = ? and isrecycle = 1", new String[]{originalfilemd5, foldermd5});
        }
        String filename = "";
        if (cursor == null) {
            return filename;
        }
        // Rows with an empty encrypt_name are skipped; the first non-empty one ends the search. If
        // every row is empty the last value read is returned, which is still empty.
        while (cursor.moveToNext()) {
            filename = cursor.getString(cursor.getColumnIndexOrThrow("encrypt_name"));
            if (TextUtils.isEmpty(filename))
                continue;
            else
                break;
        }

        cursor.close();
        return filename;
    }

    /**
     * 添加文件夹
     *
     * @param type
     * @param name
     */
    public void addfolder(int type, String name) {
        // Creates a folder both in the database and in the list; its identity is md5 of name plus
        // type, e.g. "Work" of type 2 hashes "Work2".
        int sorttype = AppUtils.getIntSP(mActivity, "sorttype");
        long now = System.currentTimeMillis();
        String md5 = AppUtils.md5(name + type, "utf-8");
        FileInfo dataInfo = new FileInfo(name, now, type, md5, 0, false,0);
        // Saved with isrecycle 1; if a row with the same md5 already exists, insertdatafolder only
        // revives that row instead of inserting a second one.
        insertdatafolder(now, name, type, md5, 0, false,1);
        // The new folder goes where the current sort order expects it: at the front for
        // newest-first, at the end otherwise.
        if (sorttype == 1) {
            mDatas.add(0, dataInfo);
        } else {
            mDatas.add(dataInfo);
        }
        mMainfragadapter.notifyItemRangeChanged(0, mDatas.size());

        // The displayed count leaves out the special anniversary entry when it is in the list.
        if(mDatas.contains(mAnniversaryInfo)) {
            mTextFoldercount.setText(String.format(mActivity.getResources().getString(R.string.foldercount),mDatas.size()-1));
        } else {
            mTextFoldercount.setText(String.format(mActivity.getResources().getString(R.string.foldercount),mDatas.size()));
        }
    }

    /**
     * Shows the settings popup as a list of three actions below the anchor view and undims the
     * window when it is dismissed.
     */
    private void showPop(final Activity mContext, View v, ItemClickListener itemClickListener) {
        View inflate = mContext.getLayoutInflater().inflate(R.layout.pop_layout, null);
        PopupWindow mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.PopMenuAnimation);
        RecyclerView rc = inflate.findViewById(R.id.recyclerview);
        PopRecyclerAdapter adapter = new PopRecyclerAdapter();
        rc.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mActivity));
        rc.setAdapter(adapter);
        adapter.setOnclickListener(itemClickListener, mPopupWindow);

        // measure(0, 0) measures the content with unspecified size, giving its natural width
        // before the popup is shown.
        mPopupWindow.getContentView().measure(0, 0);
        // Aligns the popup's right edge with the anchor's right edge, 15 px further left; for an
        // anchor 48 px wide and a popup 300 px wide the x offset is 48 - 300 - 15 = -267.
        mPopupWindow.showAsDropDown(v, v.getWidth() - mPopupWindow.getContentView().getMeasuredWidth()-15, 0);
        // Focusable and outside-touchable let a tap outside close the popup, which fires the
        // dismiss listener that restores the window.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Binds the three settings actions, pairing icons here with labels from mPopitemname by
     * position.
     */
    private class PopRecyclerAdapter extends RecyclerView.Adapter<PopRecyclerAdapter.ViewHolder> {
        private int imageres[] = {R.drawable.skin, R.drawable.sort, R.drawable.delete};
        private ItemClickListener itemClickListener;
        private PopupWindow mPopupWindow;

        public void setOnclickListener(ItemClickListener itemClickListener, PopupWindow mPopupWindow) {
            this.itemClickListener = itemClickListener;
            this.mPopupWindow = mPopupWindow;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_item, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.image_item.setImageResource(imageres[position]);
            holder.text_item_name.setText(mPopitemname[position]);
        }

        @Override
        public int getItemCount() {
            return imageres.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text_item_name;
            public ImageView image_item;
            public RelativeLayout layout_pop;

            public ViewHolder(View view) {
                super(view);
                text_item_name = view.findViewById(R.id.text_item_name);
                image_item = view.findViewById(R.id.image_item_name);
                layout_pop = view.findViewById(R.id.layout_pop);
                // Runs the chosen action first and then closes the popup; with no listener set,
                // taps do nothing.
                layout_pop.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.OnClick(getLayoutPosition());
                        mPopupWindow.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Receives the position of the settings popup entry that was tapped.
     */
    public interface ItemClickListener {
        void OnClick(int position);
    }

    /**
     * Starts an import of the given file paths: only folders whose type equals addtype are
     * offered. If none exist, the user is prompted to create one; otherwise the chosen folder's
     * existing records are loaded before the files are imported.
     */
    public void showChooseFolderDialog(ArrayList<String> datalist,int addtype) {
        ArrayList<FileInfo> list = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++)
            if (mDatas.get(i).type == addtype)
                list.add(mDatas.get(i));
        // With no folder of the wanted type, confirming the tips dialog opens AddFolderDialog so
        // the user can create one; the import itself is not resumed afterwards.
        if (list.isEmpty()) {
            TipsDialog dialog = new TipsDialog(mActivity);
            dialog.setTitle(mActivity.getResources().getString(R.string.nofolder));
            dialog.setTips(mActivity.getResources().getString(R.string.nofoldertips));
            dialog.setConfirmText(mActivity.getResources().getString(R.string.gocreate));
            dialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
                @Override
                public void onConfirm() {
                    AddFolderDialog mAddFolderDialog = new AddFolderDialog(mActivity);
                    mAddFolderDialog.setConfirmClickListener(new AddFolderDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm(int type, String filename) {
                            // Creation is refused, with the dialog kept open, when the name is
                            // already used.
                            if (isContainFile(filename)) {
                                Toast.makeText(mActivity, R.string.folderexists, Toast.LENGTH_LONG).show();
                            } else {
                                addfolder(type, filename);
                                mAddFolderDialog.dismiss();
                            }
                        }
                    });
                    mAddFolderDialog.show();
                }
            });
            dialog.show();
        } else {
            ChooseFolderDialog dialog = new ChooseFolderDialog(mActivity, list);
            dialog.setConfirmClickListener(new ChooseFolderDialog.ConfirmClickListener() {
                @Override
                public void onConfirm(FileInfo folderfile) {
                    // The existing records are needed to resolve name clashes before importing.
                    readFolderFile(datalist,folderfile,addtype);
                }
            });
            dialog.show();
        }
    }

    /**
     * Makes sure the hidden storage directory exists under external storage, then seeds the
     * default folders if that has not been done yet.
     */
    private void initdb() {
        // A leading dot in the directory name hides it from normal listings on Android.
        mPath = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";
        File file = new File(mPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        readdb();
    }

    /**
     * Inserts the four default folders (types 0 to 3) into both folder tables once, guarded by the
     * "issetdefaultfolder" preference, which is set before inserting so a second call cannot
     * insert them again.
     */
    private void readdb() {
        boolean isdefaultfolder = (boolean) AppUtils.getBooleanSP(mActivity, "issetdefaultfolder", false);
        if (!isdefaultfolder) {
            AppUtils.setBooleanSP(mActivity, "issetdefaultfolder", true);
            long t = System.currentTimeMillis();
            String md5 = AppUtils.md5(mActivity.getResources().getString(R.string.defaultfolderphoto) + 0, "utf-8");
            insertdatafolder(t, mActivity.getResources().getString(R.string.defaultfolderphoto), 0, md5, 0, true,1);
            String md52 = AppUtils.md5(mActivity.getResources().getString(R.string.defaultfoldervideo) + 1, "utf-8");
            insertdatafolder(t, mActivity.getResources().getString(R.string.defaultfoldervideo), 1, md52, 0, true,1);
            String md53 = AppUtils.md5(mActivity.getResources().getString(R.string.defaultfolderfile) + 2, "utf-8");
            insertdatafolder(t, mActivity.getResources().getString(R.string.defaultfolderfile), 2, md53, 0, true,1);
            String md54 = AppUtils.md5(mActivity.getResources().getString(R.string.defaultfolderaudio) + 3, "utf-8");
            insertdatafolder(t, mActivity.getResources().getString(R.string.defaultfolderaudio), 3, md54, 0, true,1);
        }

    }

    /**
     * Writes a folder row. A default folder is inserted straight into both the normal and the
     * camouflage table; any other folder goes only to the table for the current mode, where an
     * existing row with the same md5 is set back to isrecycle 1 and a new row is inserted only
     * when no row matched.
     */
    public void insertdatafolder(long t, String filename, int type, String md5, int filecount, boolean isdefault,int isrecycle) {
        ContentValues values = new ContentValues();
        values.put("create_time", t);
        values.put("filename", filename);
        values.put("filetype", type);
        values.put("md5", md5);
        values.put("filecount", filecount);
        values.put("isrecycle",isrecycle);
        if (!isdefault) {
            ContentValues foldervalues = new ContentValues();
            foldervalues.put("isrecycle", 1);
            if(Constants.isCamouflagePassword) {
                // update returns the number of changed rows, so 0 means no folder with this md5
                // exists yet and an insert is needed.
                int count = SdCardDBHelper.SQLiteDb.update(Constants.FOLDER_NAME_CAMOUFLAGE, foldervalues, "md5 = ?", new String[]{md5});
                if (count <= 0)
                    SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
            }else{
                int count = SdCardDBHelper.SQLiteDb.update(Constants.FOLDER_NAME, foldervalues, "md5 = ?", new String[]{md5});
                if (count <= 0)
                    SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
            }
        } else {
            // Default folders are seeded into both tables so they exist whichever mode is used
            // later.
            SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME_CAMOUFLAGE, null, values);
            SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
        }
    }

    /**
     * Reloads mDatas: clears it, cancels any load still running, puts back the anniversary entry,
     * then fills it either with placeholders or with the result of a database load. mDatas must
     * already exist, so initData has to run first.
     */
    private void initfile() {
        if(mDatas != null) {
            mDatas.clear();
        }

        // Disposing the earlier load stops its onNext from appending a stale list into the list
        // just cleared.
        if(disposableInitFile != null && !disposableInitFile.isDisposed()) {
            disposableInitFile.dispose();
        }

        if(mAnniversaryInfo != null) {
            mDatas.add(mAnniversaryInfo);
        }

        // Without the all-files access permission or an open database, four placeholder folders
        // are shown; they are built the same way as the seeded defaults but are not saved.
        if (!XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE") || SdCardDBHelper.SQLiteDb == null) {
            long now = System.currentTimeMillis();
            String md5 = AppUtils.md5(mActivity.getResources().getString(R.string.defaultfolderphoto) + 0, "utf-8");
            FileInfo dataInfo = new FileInfo(mActivity.getResources().getString(R.string.defaultfolderphoto), now, 0, md5, 0, false,0);
            mDatas.add(dataInfo);
            String md52 = AppUtils.md5(mActivity.getResources().getString(R.string.defaultfoldervideo) + 1, "utf-8");
            FileInfo dataInfo2 = new FileInfo(mActivity.getResources().getString(R.string.defaultfoldervideo), now, 1, md52, 0, false,0);
            mDatas.add(dataInfo2);
            String md53 = AppUtils.md5(mActivity.getResources().getString(R.string.defaultfolderfile) + 2, "utf-8");
            FileInfo dataInfo3 = new FileInfo(mActivity.getResources().getString(R.string.defaultfolderfile), now, 2, md53, 0, false,0);
            mDatas.add(dataInfo3);
            String md54 = AppUtils.md5(mActivity.getResources().getString(R.string.defaultfolderaudio) + 3, "utf-8");
            FileInfo dataInfo4 = new FileInfo(mActivity.getResources().getString(R.string.defaultfolderaudio), now, 3, md54, 0, false,0);
            mDatas.add(dataInfo4);
            mMainfragadapter.notifyItemRangeChanged(0, mDatas.size());
        } else {
            // The database path: seed if needed, read folders, fold in cloud rows, then deliver
            // one complete list.
            Observable.create((ObservableOnSubscribe<ArrayList<FileInfo>>) emitter -> {
                initdb();
                Cursor cursor = null;
                try {
                    if (Constants.isCamouflagePassword) {
                        // Rows with isrecycle 2 are left out; delete marks folders that still have
                        // files with that value.
                        cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where isrecycle != 2", null);
                    } else {
                        cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where isrecycle != 2", null);
                    }
                    ArrayList<FileInfo> listdata = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String filename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                        long create_time = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                        int type = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                        String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                        int filecount = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
                        listdata.add(new FileInfo(filename, create_time, type, md5, filecount, false,0));
                    }
                    // Cloud rows are merged only when cloud sync is on, the user is logged in and
                    // camouflage mode is off.
                    if (mActivity.isCloud && StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword) {
                        // The cloud table for this account is created or checked before it is
                        // queried; its name is "CLOUD_" followed by the md5 of the account.
                        mAccount = AppUtils.getStringSP(requireContext(), "account", "");
                        SdCardDBHelper.initCloudTable(mAccount);
                        String account = AppUtils.getStringSP(mActivity, "account", "");
                        account = AppUtils.md5(account, "utf-8");
                        Cursor cursor1 = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + "CLOUD_" + account, null);
                        while (cursor1.moveToNext()) {
                            String foldername = cursor1.getString(cursor1.getColumnIndexOrThrow("foldername"));
                            String md5 = cursor1.getString(cursor1.getColumnIndexOrThrow("md5"));
                            long create_time = cursor1.getLong(cursor1.getColumnIndexOrThrow("create_time"));
                            int filetype = cursor1.getInt(cursor1.getColumnIndexOrThrow("filetype"));
                            boolean flag = false;
                            // A cloud row whose folder name is already listed adds one to that
                            // folder's count when no active local file with the same folder name,
                            // type and md5 exists, so files stored both locally and in the cloud
                            // are counted once.
                            for (int f = 0; f < listdata.size(); f++) {
                                if (listdata.get(f).filename.equals(foldername) ) {
                                    flag = true;
                                    Cursor cursorfile = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where foldername = ? and filetype = ? and md5 = ? and isrecycle != 2", new String[]{foldername,String.valueOf(filetype), md5});
                                    if (cursorfile.getCount() == 0)
                                        listdata.get(f).filecount = listdata.get(f).filecount + 1;
                                    cursorfile.close();
                                    break;
                                }
                            }
                            // A cloud row with no matching folder creates one with count 1. Later
                            // rows for the same folder then find it in listdata and take the
                            // counting branch: two cloud-only rows for "Trip" give "Trip" a count
                            // of 2.
                            if (!flag) {
                                String foldermd5 = AppUtils.md5(foldername + filetype, "utf-8");
                                listdata.add(new FileInfo(foldername, create_time, filetype, foldermd5, 1, false,0));
                            }
                        }
                        cursor1.close();
                    }
                    // The whole list is emitted at once; the finally block closes the folder
                    // cursor even if a query throws.
                    emitter.onNext(listdata);
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
                emitter.onComplete();
            }).compose(RxHelper.rxud()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Observer<ArrayList<FileInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so the next initfile call can cancel this load.
                    disposableInitFile = d;
                }

                @Override
                public void onNext(ArrayList<FileInfo> data) {
                    // The activity's per-type totals are rebuilt from scratch: type 0 adds to
                    // images, 1 to videos, 2 to files; other types such as 3 are not summed.
                    mActivity.ENCRYPT_IMAGE_COUNT = 0;
                    mActivity.ENCRYPT_FILE_COUNT = 0;
                    mActivity.ENCRYPT_VIDEO_COUNT = 0;
                    for (int i = 0; i < data.size(); i++) {
                        switch (data.get(i).type) {
                            case 0:
                                mActivity.ENCRYPT_IMAGE_COUNT = mActivity.ENCRYPT_IMAGE_COUNT + data.get(i).filecount;
                                break;
                            case 2:
                                mActivity.ENCRYPT_FILE_COUNT = mActivity.ENCRYPT_FILE_COUNT + data.get(i).filecount;
                                break;
                            case 1:
                                mActivity.ENCRYPT_VIDEO_COUNT = mActivity.ENCRYPT_VIDEO_COUNT + data.get(i).filecount;
                                break;
                        }
                        mDatas.add(data.get(i));
                    }
                    // The loaded folders are appended after the anniversary entry and then sorted
                    // by the stored order, so that entry is sorted along with the others.
                    int sorttype = AppUtils.getIntSP(mActivity, "sorttype");
                    sortdata(sorttype);
                    mMainfragadapter.notifyItemRangeChanged(0, mDatas.size());

                }

                @Override
                public void onError(Throwable e) {
                    // A failed load only shows the exception message; the list keeps whatever was
                    // added before the failure.
                    Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {
                    // The count text and the activity's own count view are updated only when the
                    // load completes.
                    if(mDatas.contains(mAnniversaryInfo)) {
                        mTextFoldercount.setText(String.format(mActivity.getResources().getString(R.string.foldercount),mDatas.size()-1));
                    } else {
                        mTextFoldercount.setText(String.format(mActivity.getResources().getString(R.string.foldercount),mDatas.size()));
                    }
                    mActivity.setMefragCount();
                }
            });
        }
    }

    /**
     * Loads every file record of the target folder, then hands the paths to the image importer for
     * addtype 0 or the video importer for addtype 1; any other type does nothing.
     */
    public void readFolderFile(ArrayList<String> result,FileInfo folderfile,int addtype) {
        Observable.create((ObservableOnSubscribe<ArrayList<EncryptFileInfo>>) emitter -> {
            Cursor cursor = null;
            try {
                if (Constants.isCamouflagePassword) {
                    // No isrecycle filter is applied, so recycled records also count when the
                    // importers check for name clashes.
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL_CAMOUFLAGE where foldermd5 = '" + folderfile.md5 + "'", null);
                } else {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where foldermd5 = '" + folderfile.md5 + "'", null);
                }
                ArrayList<EncryptFileInfo> listdata = new ArrayList<>();
                while (cursor.moveToNext()) {
                    long create_time = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                    long import_time = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                    long videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("videoDuration"));
                    String filename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                    String minetype = cursor.getString(cursor.getColumnIndexOrThrow("minetype"));
                    String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                    String original_path = cursor.getString(cursor.getColumnIndexOrThrow("original_path"));//原路径
                    String originalmd5 = cursor.getString(cursor.getColumnIndexOrThrow("originalfilemd5"));
                    String encrypt_name = cursor.getString(cursor.getColumnIndexOrThrow("encrypt_name"));
                    String cloudfilemd5 = cursor.getString(cursor.getColumnIndexOrThrow("cloudfilemd5"));
                    String original_filename = cursor.getString(cursor.getColumnIndexOrThrow("original_filename"));//原名字

                    float filesize = cursor.getFloat(cursor.getColumnIndexOrThrow("filesize"));
                    int encrypt = cursor.getInt(cursor.getColumnIndexOrThrow("encrypt"));

                    // Each record is tagged with the target folder's md5, name and type, so the
                    // importers can compare names within that folder.
                    listdata.add(new EncryptFileInfo(create_time, import_time, filename, original_filename, minetype, md5, folderfile.md5, folderfile.filename, original_path, originalmd5, encrypt_name, false, cloudfilemd5, folderfile.type, filesize, 3,false,0,0,videoDuration, encrypt));
                }
                emitter.onNext(listdata);
                emitter.onComplete();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Observer<ArrayList<EncryptFileInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArrayList<EncryptFileInfo> filedatalist) {
                switch (addtype) {
                    case 0:
                        addImage(result, folderfile, filedatalist);
                        break;
                    case 1:
                        addVideo(result, folderfile, filedatalist);
                        break;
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
     * Resets the batch tallies, takes over the path list, shows the loading dialog and starts
     * importing videos from index 0.
     */
    private void addVideo(ArrayList<String> result, FileInfo item, ArrayList<EncryptFileInfo> filedatalist) {
        successcount = 0;
        errorcount = 0;
        exitscount = 0;
        // The previous batch list is emptied before being replaced by the new one.
        if (mImportdataList != null)
            mImportdataList.clear();
        mImportdataList = result;
        mDialogloading = DialogTools.createLoadingDialog(mActivity, mActivity.getResources().getString(R.string.encrypting));
        mDialogloading.show();
        listSuccessEncrypt.clear();
        // The batch runs as a chain: each file's completion starts the next index, so files are
        // handled strictly one after another.
        importOneVideo(0, false, filedatalist, item);
    }

    /**
     * Imports the video at index. When only is false and the source exists, a duplicate check by
     * source md5 runs first; only is true when the user chose to import a duplicate anyway, which
     * skips the check.
     */
    private void importOneVideo(int index, boolean only, ArrayList<EncryptFileInfo> filedatalist, FileInfo item) {
        Observable.create((ObservableOnSubscribe<ExitsInfo>) emitter -> {
            // sys is taken once and used for the stored name, the record md5 and the import time,
            // so all three match.
            long sys = System.currentTimeMillis();
            String path = mImportdataList.get(index);
            String filename = "";
            File importfile = new File(mImportdataList.get(index));
            long create_time = importfile.lastModified();
            String filesrc_md5 = "";
            // A duplicate stops this file: it is counted in exitscount and reported with index -1
            // plus the existing stored name, which the observer uses to show a preview and ask the
            // user.
            if (importfile.exists() && !only) {
                //源文件加密存储MD5
                filesrc_md5 = FileUtils.base64Md5(path);
                //是否存在文件，不存在就导入
                filename = isContainFile(item.md5, filesrc_md5);
                if (!TextUtils.isEmpty(filename)) {
                    exitscount++;
                    emitter.onNext(new ExitsInfo(filename, -1));
                    emitter.onComplete();
                    return;
                }
            }

            String minetype = "";
            // The type is the text after the last dot, e.g. "clip.final.mp4" gives "mp4"; a name
            // without a dot gets the unknown-type label.
            String[] strtype = importfile.getName().split("\\.");
            if (strtype.length > 1) {
                minetype = strtype[strtype.length - 1];
            }
            if (TextUtils.isEmpty(minetype))
                minetype = mActivity.getResources().getString(R.string.unknowfiletype);

            // Every '%' in the name is replaced with '1' before the name is shortened.
            String filename2 = importfile.getName().replace("%", "1");

            String tempfilename = "";
            // Keeps only the last 16 characters; "holiday_photo_beach.mp4" (23 characters) becomes
            // "_photo_beach.mp4".
            if (filename2.length() > 16) {
                tempfilename = filename2.substring(filename2.length() - 16, filename2.length());
            } else {
                tempfilename = filename2;
            }
            // Prefixes "im" plus the last six digits of the current time; millis ending 345678
            // give "im345678_photo_beach.mp4".
            String strsys = System.currentTimeMillis() + "";
            strsys = strsys.substring(strsys.length() - 6, strsys.length());
            String original_filename = "im" + strsys + tempfilename;
            int flag = 0;
            // If a record of type 0 in the folder already has this exact name, flag becomes the
            // number of type-0 records whose original name equals it, and that number is appended
            // to the new name.
            for (int j = 0; j < filedatalist.size(); j++) {
                if (filedatalist.get(j).type == 0 && filedatalist.get(j).filename.equals(original_filename)) {
                    flag = 0;
                    for (int i = 0; i < filedatalist.size(); i++) {
                        if (filedatalist.get(i).type == 0 && filedatalist.get(i).original_filename.equals(original_filename))
                            flag++;
                    }
                    break;
                }
            }

            String filename_new = "";
            // With flag 0 the generated name is kept; otherwise getNewfilename adds "(flag)"
            // before the extension.
            if (flag > 0) {
                filename_new = getNewfilename(original_filename, flag);
            } else
                filename_new = original_filename;

            // The stored file name is md5 of folder name, display name and time, plus ".encrypt",
            // so two imports of the same file get different names.
            String encryptname = AppUtils.md5(item.filename + filename_new + sys, "utf-8") + ".encrypt";
            // Videos are copied byte for byte into the storage directory; success or failure of
            // the copy decides which tally goes up.
            boolean issuccess = FileUtils.copyFile(new File(mImportdataList.get(index)), new File(mPath + "/file/" + encryptname));
            if (issuccess)
                successcount++;
            else
                errorcount++;

            if (issuccess) {
                // getVideoDuration returns milliseconds (0 on failure), so dividing by 1000 stores
                // whole seconds.
                long videoDuration = getVideoDuration(mImportdataList.get(index)) / 1000;
                float fileSize = FileUtils.getFileSize(mPath + "/file/" + encryptname);
                //新加密文件md5
                String encryptfile_md5 = FileUtils.base64Md5(mPath + "/file/" + encryptname);
                // Times are stored in seconds: the source's last-modified time and the import time
                // are both divided by 1000.
                EncryptFileInfo mFileInfo = new EncryptFileInfo(create_time / 1000, sys / 1000, filename_new, original_filename, minetype, AppUtils.md5(filename_new + sys, "utf-8"), item.md5, item.filename, importfile.getParent(), filesrc_md5, encryptname, false, encryptfile_md5, item.type, fileSize, 1,false,0,0,videoDuration, 1);
                insertdatafile(mFileInfo, item.filename);
                listSuccessEncrypt.add(mFileInfo);
            }
            // Index 0 marks a file that was handled without a duplicate prompt, whether the copy
            // succeeded or failed.
            emitter.onNext(new ExitsInfo("", 0));
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Observer<ExitsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ExitsInfo exitsInfo) {
                // index -1 means a duplicate was found; any other value means this file is
                // finished.
                if (exitsInfo.index != -1) {
                    // The next index is started only after this one finishes; this recursion is
                    // what keeps imports sequential.
                    if (index + 1 < mImportdataList.size()) {
                        importOneVideo(index + 1, false, filedatalist, item);
                    } else {
                        //文件全部导入
                        mDialogloading.dismiss();
                        // The new count is the folder's count when the batch started plus the
                        // files stored; duplicates and failures add nothing.
                        int $filecount = item.filecount + successcount;
                        mActivity.ENCRYPT_VIDEO_COUNT = mActivity.ENCRYPT_VIDEO_COUNT + successcount;
                        // The folder row gets successcount added to its stored filecount, or is
                        // created with that count if missing.
                        updateFolderInfo(item.md5, successcount, item.type, item.filename);
                        for (int j = 0; j < mDatas.size(); j++) {
                            if (item.md5.equals(mDatas.get(j).md5)) {
                                mDatas.get(j).filecount = $filecount;
                                //更新文件夹视图
                                mMainfragadapter.notifyItemChanged(j, "refreshcount");
                            }
                        }
                        // If the upload helper is running, the activity refreshes its cloud state
                        // so new files can be picked up.
                        if (!Constants.isCamouflagePassword && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                        {
                            if (!UpCloudFileHelper.getInstance().isStop())
                                mActivity.updateCloud();
                        }
                        // The summary message depends on which tallies are non-zero: errors and
                        // duplicates, only errors, only duplicates, or neither.
                        ImportDialog mImportDialog = new ImportDialog(mActivity);
                        if (errorcount > 0 && exitscount > 0)
                            mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsvideoexitsanderror), successcount, errorcount, exitscount));
                        else if (errorcount > 0)
                            mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsvideo), successcount, errorcount));
                        else if (exitscount > 0)
                            mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsvideoexits), successcount, exitscount));
                        else
                            mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsvideoonly), successcount));
                        // Reset for each new summary dialog so its delete-source checkbox works
                        // once.
                        isDelete = false;
                        mImportDialog.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (!isDelete) {
                                    isDelete = true;
                                    deletefile(mImportdataList, 1);
                                } else {
                                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.deletealready), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Upload button: outside camouflage mode and with login and cloud sync on,
                        // each stored file not already queued is added to the upload helper;
                        // otherwise a toast explains why it cannot upload.
                        mImportDialog.setListenerUp(() -> {
                            if (!Constants.isCamouflagePassword) {
                                if (StateManager.getInstance().isLoginSuccess() && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                                {
                                    for (int i = 0; i < listSuccessEncrypt.size(); i++) {
                                        if (!UpCloudFileHelper.getInstance().isContains(listSuccessEncrypt.get(i))) {
                                            UpCloudFileHelper.getInstance().addFile(listSuccessEncrypt.get(i));
                                            mActivity.updateCloud();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mActivity, getString(R.string.opencloudtip), Toast.LENGTH_SHORT).show();
                                }
                            } else
                                Toast.makeText(mActivity, getString(R.string.notsupportup), Toast.LENGTH_SHORT).show();
                        });
                        mImportDialog.show();
                    }
                } else {
                    //是否覆盖
                    ExitsDataDialog mExitsDataDialog = new ExitsDataDialog(mActivity);
                    // Not cancelable, so the user must choose to import the duplicate or skip it,
                    // and the chain always continues.
                    mExitsDataDialog.setCancelable(false);
                    File file1 = new File(mImportdataList.get(index));
                    mExitsDataDialog.setTips(String.format(mResources.getString(R.string.filealreadyexits), file1.getName()));
                    // The preview uses a local server URL for the existing stored file;
                    // getServerUri returns null when that file is missing.
                    mExitsDataDialog.setImagepath(getServerUri(mPath + "/file/" + exitsInfo.path, 0), mImportdataList.get(index));
                    mExitsDataDialog.setTitle(mResources.getString(R.string.exitswarm));
                    mExitsDataDialog.setConfirmClickListener(new ExitsDataDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm() {
                            // Importing anyway re-runs the same index with only set to true,
                            // skipping the duplicate check; filesrc_md5 then stays empty, so the
                            // new record has an empty originalfilemd5.
                            importOneVideo(index, true, filedatalist, item);
                        }
                    });
                    mExitsDataDialog.setCancelClickListener(new ExitsDataDialog.CancelClickListener() {
                        @Override
                        public void onCancel() {
                            // Skipping moves to the next index, or finishes the batch with the
                            // same summary as the normal path when this was the last file.
                            if (index + 1 < mImportdataList.size()) {
                                importOneVideo(index + 1, false, filedatalist, item);
                            } else {
                                //文件全部导入
                                mDialogloading.dismiss();
                                int $filecount = item.filecount + successcount;
                                mActivity.ENCRYPT_VIDEO_COUNT = mActivity.ENCRYPT_VIDEO_COUNT + successcount;
                                updateFolderInfo(item.md5, successcount, item.type, item.filename);
                                for (int j = 0; j < mDatas.size(); j++) {
                                    if (item.md5.equals(mDatas.get(j).md5)) {
                                        mDatas.get(j).filecount = $filecount;
                                        //更新文件夹视图
                                        mMainfragadapter.notifyItemChanged(j, "refreshcount");
                                    }
                                }
                                if (!Constants.isCamouflagePassword && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                                {
                                    if (!UpCloudFileHelper.getInstance().isStop())
                                        mActivity.updateCloud();
                                }
                                ImportDialog mImportDialog = new ImportDialog(mActivity);
                                if (errorcount > 0 && exitscount > 0)
                                    mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsvideoexitsanderror), successcount, errorcount, exitscount));
                                else if (errorcount > 0)
                                    mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsvideo), successcount, errorcount));
                                else if (exitscount > 0)
                                    mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsvideoexits), successcount, exitscount));
                                else
                                    mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsvideoonly), successcount));
                                isDelete = false;
                                mImportDialog.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (!isDelete) {
                                            isDelete = true;
                                            deletefile(mImportdataList, 1);
                                        } else {
                                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.deletealready), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                mImportDialog.setListenerUp(() -> {
                                    if (!Constants.isCamouflagePassword) {
                                        if (StateManager.getInstance().isLoginSuccess() && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                                        {
                                            for (int i = 0; i < listSuccessEncrypt.size(); i++) {
                                                if (!UpCloudFileHelper.getInstance().isContains(listSuccessEncrypt.get(i))) {
                                                    UpCloudFileHelper.getInstance().addFile(listSuccessEncrypt.get(i));
                                                    mActivity.updateCloud();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mActivity, getString(R.string.opencloudtip), Toast.LENGTH_SHORT).show();
                                        }
                                    } else
                                        Toast.makeText(mActivity, getString(R.string.notsupportup), Toast.LENGTH_SHORT).show();
                                });
                                mImportDialog.show();

                            }
                        }
                    });
                    mExitsDataDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any exception inside the job ends the whole chain: the loading dialog closes and
                // no later file is imported.
                mDialogloading.dismiss();
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.encryptfilefailed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Reads the duration metadata in milliseconds; a missing or unparsable value lands in the
     * catch and returns 0, and the retriever is released in every case.
     */
    public long getVideoDuration(String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // 返回毫秒
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            retriever.release();
        }
    }


    /**
     * Runs once per fragment instance, guarded by initialized, before the first preview URL is
     * built.
     */
    private void initialize() {
        if (initialized) {
            return;
        }

        Security.addProvider(Security.getProvider("BC"));

        initialized = true;
    }

    /**
     * Builds a URL through which the local HTTP server serves a stored file for preview; returns
     * null when the file is absent, and registers the file with Encrypt before the URL is built.
     */
    private Uri getServerUri(String filepath, int type) {
        initialize();
        File file = new File(filepath);
        if(file.exists()==false){
            return null;
        }
        // a file from an earlier run is not registered with the server yet
        Encrypt.getInstance().putFiletoServer(filepath, type);
        httpServer = HttpServer.getInstance();

        // URLEncoder.encode form-encodes the path, turning '/' into "%2F" and spaces into '+', so
        // the path survives as one query value.
        String url = httpServer.getHttpAddr()+"/?path=" + URLEncoder.encode(filepath);

        return Uri.parse(url);
    }

    /**
     * 更新文件夹
     *
     * @param foldermd5
     * @param filecount
     * @param type
     * @param foldername
     */
    public void updateFolderInfo(String foldermd5, int filecount, int type, String foldername) {
        // Adds filecount newly stored files to a folder's stored count. In camouflage mode the row
        // is only updated; in normal mode an existing row is updated and set to isrecycle 1, and a
        // missing row is inserted with that count.
        Observable.create((ObservableOnSubscribe<Void>) emitter -> {
            ContentValues value = new ContentValues();
            Cursor getfoldercursor = null;
            // The count read is that of the last matching row, or 0 if none; with no row, the
            // update changes nothing.
            if (Constants.isCamouflagePassword) {
                getfoldercursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where md5 = ?", new String[]{foldermd5});
                int count = 0;
                while (getfoldercursor.moveToNext()) {
                    count = getfoldercursor.getInt(getfoldercursor.getColumnIndexOrThrow("filecount"));
                }
                value.put("filecount", count + filecount);
                SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", value, "md5 = ?", new String[]{foldermd5});
            } else {
                getfoldercursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = ?", new String[]{foldermd5});
                // Updating also sets isrecycle to 1, which brings back a folder previously marked
                // with 2 once files are imported into it.
                if (getfoldercursor.getCount() != 0) {
                    int count = 0;
                    while (getfoldercursor.moveToNext()) {
                        count = getfoldercursor.getInt(getfoldercursor.getColumnIndexOrThrow("filecount"));
                    }
                    value.put("filecount", count + filecount);
                    value.put("isrecycle", 1);
                    SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", value, "md5 = ?", new String[]{foldermd5});
                } else {
                    // A missing folder row is inserted with a creation time in seconds and
                    // isrecycle 0.
                    value.put("create_time", System.currentTimeMillis() / 1000);
                    value.put("filename", foldername);
                    value.put("filetype", type);
                    value.put("md5", foldermd5);
                    value.put("filecount", filecount);
                    value.put("isrecycle", 0);
                    SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, value);
                }
            }

            if (getfoldercursor != null)
                getfoldercursor.close();
            // No value is emitted; the observer only needs completion, and errors are silently
            // dropped.
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Observer<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Void unused) {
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
     * 删除导入的源文件
     *
     * @param result
     * @param type
     */
    private void deletefile(ArrayList<String> result, int type) {
        // Deletes the imported source files, asking the media scanner to rescan each path so
        // galleries drop removed entries, and shows a loading dialog until the job completes.
        mDialogloading = DialogTools.createLoadingDialog(mActivity, mActivity.getResources().getString(R.string.deleteing));
        mDialogloading.show();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                // Files are removed one after another; the type argument is not used.
                for (int i = 0; i < result.size(); i++) {
                    FileUtils.removeFile(result.get(i));
                    scanFileAsync(result.get(i));
                }
                emitter.onNext("");
                emitter.onComplete();
            }
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String path) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // The success toast shows on completion whatever removeFile did for each path.
                mDialogloading.dismiss();
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.deletesuccess), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a media-scanner broadcast for the path so system media listings notice the change.
     */
    private void scanFileAsync(String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        mActivity.sendBroadcast(scanIntent);
    }

    /**
     * Same batch setup as addVideo, plus reading the "isCompress" preference, which decides
     * whether each image is recompressed before it is stored.
     */
    private void addImage(ArrayList<String> result, FileInfo item, ArrayList<EncryptFileInfo> filedatalist) {
        mDialogloading = DialogTools.createLoadingDialog(mActivity, mActivity.getResources().getString(R.string.encrypting));
        mDialogloading.show();
        boolean isopencom = AppUtils.getBooleanSP(mActivity, "isCompress", false);
        if (mImportdataList != null)
            mImportdataList.clear();
        mImportdataList = result;
        successcount = 0;
        errorcount = 0;
        exitscount = 0;
        listSuccessEncrypt.clear();
        // Starts the sequential image chain at index 0; every later file is started from the
        // previous one's completion.
        importOneImage(0, false, isopencom, filedatalist, item);
    }

    //导入图片
    private void importOneImage(int index, boolean only, boolean iscom, ArrayList<EncryptFileInfo> filedatalist, FileInfo item) {

        // Imports one image: duplicate check, naming identical to the video import, then
        // encryption of either the original file or a recompressed temporary copy, and a file
        // record written on success.
        Observable.create((ObservableOnSubscribe<ExitsInfo>) emitter -> {
            String path = mImportdataList.get(index);
            String filename = "";
            File importfile = new File(mImportdataList.get(index));
            long create_time = importfile.lastModified();
            String filesrc_md5 = "";
            // A duplicate is reported with index -1 and its stored name, exactly as in the video
            // import.
            if (importfile.exists() && !only) {
                //源文件加密存储MD5
                filesrc_md5 = FileUtils.base64Md5(path);
                //是否存在文件，不存在就导入
                filename = isContainFile(item.md5, filesrc_md5);
                if (!TextUtils.isEmpty(filename)) {
                    exitscount++;
                    emitter.onNext(new ExitsInfo(filename, -1));
                    emitter.onComplete();
                    return;
                }
            }
            // sys is taken after the duplicate check, so the stored name and record times reflect
            // when storing began.
            long sys = System.currentTimeMillis();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 仅解码边界
            BitmapFactory.decodeFile(mImportdataList.get(index), options);
            // Decoding bounds only reads the header; outMimeType such as "image/jpeg" becomes
            // "jpeg" after substring(6), and a file the decoder cannot read gets the unknown-photo
            // label.
            String minetype = options.outMimeType;
            if (TextUtils.isEmpty(minetype))
                minetype = mActivity.getResources().getString(R.string.unknowphoto);
            else
                minetype = minetype.substring(6);

            String filename2 = importfile.getName().replace("%", "1");

            String tempfilename = "";
            if (filename2.length() > 16) {
                tempfilename = filename2.substring(filename2.length() - 16, filename2.length());
            } else {
                tempfilename = filename2;
            }
            String strsys = System.currentTimeMillis() + "";
            strsys = strsys.substring(strsys.length() - 6, strsys.length());
            // Display name is "im" plus the last six time digits plus the last 16 characters of
            // the name, as in the video import.
            String original_filename = "im" + strsys + tempfilename;
            int flag = 0;
            for (int j = 0; j < filedatalist.size(); j++) {
                if (filedatalist.get(j).type == 0 && filedatalist.get(j).filename.equals(original_filename)) {
                    flag = 0;
                    for (int i = 0; i < filedatalist.size(); i++) {
                        if (filedatalist.get(i).type == 0 && filedatalist.get(i).original_filename.equals(original_filename))
                            flag++;
                    }
                    break;
                }
            }

            String filename_new = "";
            if (flag > 0) {
                filename_new = getNewfilename(original_filename, flag);
            } else
                filename_new = original_filename;

            // Stored name: md5 of folder name, display name and time, plus ".encrypt".
            String encryptname = AppUtils.md5(item.filename + filename_new + sys, "utf-8") + ".encrypt";
            boolean success = false;
            // With compression on, the image is decoded, written at quality 80 to a fixed
            // temporary file, and that file is encrypted; only a compress result of 1 leads to
            // encryption, otherwise the file counts as an error.
            if (iscom) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(mImportdataList.get(index));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // If the file could not be opened, fis is null and the decode is expected to give
                // no bitmap, which the next check treats as failure.
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // the JPEG writer does not make folders: the vault's file folder may not exist yet
                new File(mPath + "/file").mkdirs();
                // A null bitmap skips compression with result 0, so the image counts as an error
                // instead of throwing.
                int result = bitmap == null ? 0 : CompressUtil.compressBitmap(bitmap, 80, mPath + "/file/" + "temp.encrypt");
                if (bitmap != null)
                    bitmap.recycle();
                // Encrypts the temporary compressed copy into the final stored name; the key
                // passed is the md5 of Encrypt.KEY.
                if (result == 1)
                    success = Encrypt.getInstance().encrypt(AppUtils.md5(Encrypt.KEY, "utf-8"), mPath + "/file/" + "temp.encrypt", mPath + "/file/" + encryptname, item.type);
            } else
                success = Encrypt.getInstance().encrypt(AppUtils.md5(Encrypt.KEY, "utf-8"), mImportdataList.get(index), mPath + "/file/" + encryptname, item.type);

            if (success)
                successcount++;
            else
                errorcount++;

            if (success) {
                float fileSize = FileUtils.getFileSize(mPath + "/file/" + encryptname);
                //新加密文件md5
                String encryptfile_md5 = FileUtils.base64Md5(mPath + "/file/" + encryptname);
                // The record stores no duration (0) for images; times are in seconds as in the
                // video import.
                EncryptFileInfo mFileInfo = new EncryptFileInfo(create_time / 1000, sys / 1000, filename_new, original_filename, minetype, AppUtils.md5(filename_new + sys, "utf-8"), item.md5, item.filename, importfile.getParent(), filesrc_md5, encryptname, false, encryptfile_md5, item.type, fileSize, 1,false,0,0,0L, 0);
                insertdatafile(mFileInfo, item.filename);
                listSuccessEncrypt.add(mFileInfo);
            }
            // The fixed temporary file is removed after every compressed import; because the chain
            // is sequential, two images never share it at the same time.
            if (iscom)
                FileUtils.removeFile(mPath + "/file/" + "temp.encrypt");
            emitter.onNext(new ExitsInfo("", 0));
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Observer<ExitsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ExitsInfo exitsInfo) {
                if (exitsInfo.index != -1) {
                    // Continues with the next image, or finishes the batch after the last one.
                    if (index + 1 < mImportdataList.size()) {
                        importOneImage(index + 1, false, iscom, filedatalist, item);
                    } else {
                        //文件全部导入
                        mDialogloading.dismiss();
                        // Folder count becomes the count at the start plus images stored, and the
                        // activity's image total rises by the same amount.
                        int $filecount = item.filecount + successcount;
                        mActivity.ENCRYPT_IMAGE_COUNT = mActivity.ENCRYPT_IMAGE_COUNT + successcount;
                        // The photo type constant is passed, so a folder row created here is typed
                        // as a photo folder.
                        updateFolderInfo(item.md5, successcount, FileType.TYPE_PHOTO, item.filename);
                        for (int j = 0; j < mDatas.size(); j++) {
                            if (item.md5.equals(mDatas.get(j).md5)) {
                                mDatas.get(j).filecount = $filecount;
                                //更新文件夹视图
                                mMainfragadapter.notifyItemChanged(j, "refreshcount");
                            }
                        }
                        // Chooses among four photo summary messages according to which tallies are
                        // non-zero.
                        ImportDialog mImportDialog = new ImportDialog(mActivity);
                        if (errorcount > 0 && exitscount > 0)
                            mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsphotoexitsanderror), successcount, errorcount, exitscount));
                        else if (errorcount > 0)
                            mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsphoto), successcount, errorcount));
                        else if (exitscount > 0)
                            mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsphotoexitss), successcount, exitscount));
                        else
                            mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsphotoonly), successcount));
                        // Each summary dialog starts with deletion not yet done, so its checkbox
                        // can delete the sources once.
                        isDelete = false;
                        mImportDialog.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (!isDelete) {
                                    isDelete = true;
                                    deletefile(mImportdataList, 1);
                                } else {
                                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.deletealready), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        mImportDialog.setListenerUp(() -> {
                            if (!Constants.isCamouflagePassword) {
                                if (StateManager.getInstance().isLoginSuccess() && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                                {
                                    for (int i = 0; i < listSuccessEncrypt.size(); i++) {
                                        if (!UpCloudFileHelper.getInstance().isContains(listSuccessEncrypt.get(i))) {
                                            UpCloudFileHelper.getInstance().addFile(listSuccessEncrypt.get(i));
                                            mActivity.updateCloud();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mActivity, getString(R.string.opencloudtip), Toast.LENGTH_SHORT).show();
                                }
                            } else
                                Toast.makeText(mActivity, getString(R.string.notsupportup), Toast.LENGTH_SHORT).show();
                        });
                        mImportDialog.show();

                    }
                } else {
                    //是否覆盖
                    ExitsDataDialog mExitsDataDialog = new ExitsDataDialog(mActivity);
                    // The duplicate prompt must be answered; its preview is the existing stored
                    // file served through the local server.
                    mExitsDataDialog.setCancelable(false);
                    File file1 = new File(mImportdataList.get(index));
                    mExitsDataDialog.setTips(String.format(mResources.getString(R.string.filealreadyexits), file1.getName()));
                    mExitsDataDialog.setImagepath(getServerUri(mPath + "/file/" + exitsInfo.path, 0), mImportdataList.get(index));
                    mExitsDataDialog.setTitle(mResources.getString(R.string.exitswarm));
                    mExitsDataDialog.setConfirmClickListener(new ExitsDataDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm() {
                            // Importing the duplicate re-runs this index with only true, skipping
                            // the duplicate check.
                            importOneImage(index, true, iscom, filedatalist, item);
                        }
                    });
                    mExitsDataDialog.setCancelClickListener(new ExitsDataDialog.CancelClickListener() {
                        @Override
                        public void onCancel() {
                            // Skipping continues with the next image, or ends the batch, refreshes
                            // the cloud state when the helper is running, and shows the summary.
                            if (index + 1 < mImportdataList.size()) {
                                importOneImage(index + 1, false, iscom, filedatalist, item);
                            } else {
                                //文件全部导入
                                mDialogloading.dismiss();
                                int $filecount = item.filecount + successcount;
                                mActivity.ENCRYPT_IMAGE_COUNT = mActivity.ENCRYPT_IMAGE_COUNT + successcount;
                                updateFolderInfo(item.md5, successcount, FileType.TYPE_PHOTO, item.filename);
                                for (int j = 0; j < mDatas.size(); j++) {
                                    if (item.md5.equals(mDatas.get(j).md5)) {
                                        mDatas.get(j).filecount = $filecount;
                                        //更新文件夹视图
                                        mMainfragadapter.notifyItemChanged(j, "refreshcount");
                                    }
                                }
                                if (!Constants.isCamouflagePassword && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                                {
                                    if (!UpCloudFileHelper.getInstance().isStop())
                                        mActivity.updateCloud();
                                }
                                ImportDialog mImportDialog = new ImportDialog(mActivity);
                                if (errorcount > 0 && exitscount > 0)
                                    mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsphotoexitsanderror), successcount, errorcount, exitscount));
                                else if (errorcount > 0)
                                    mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsphoto), successcount, errorcount));
                                else if (exitscount > 0)
                                    mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsphotoexitss), successcount, exitscount));
                                else
                                    mImportDialog.setTips(String.format(mActivity.getResources().getString(R.string.successtipsphotoonly), successcount));
                                isDelete = false;
                                mImportDialog.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (!isDelete) {
                                            isDelete = true;
                                            deletefile(mImportdataList, 1);
                                        } else {
                                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.deletealready), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                mImportDialog.setListenerUp(() -> {
                                    if (!Constants.isCamouflagePassword) {
                                        if (StateManager.getInstance().isLoginSuccess() && mActivity.isCloud)//登录开启了上传并且不是伪装pas
                                        {
                                            for (int i = 0; i < listSuccessEncrypt.size(); i++) {
                                                if (!UpCloudFileHelper.getInstance().isContains(listSuccessEncrypt.get(i))) {
                                                    UpCloudFileHelper.getInstance().addFile(listSuccessEncrypt.get(i));
                                                    mActivity.updateCloud();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mActivity, getString(R.string.opencloudtip), Toast.LENGTH_SHORT).show();
                                        }
                                    } else
                                        Toast.makeText(mActivity, getString(R.string.notsupportup), Toast.LENGTH_SHORT).show();
                                });
                                mImportDialog.show();

                            }
                        }
                    });
                    mExitsDataDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An exception ends the image chain: the loading dialog closes and an error toast
                // is shown.
                mDialogloading.dismiss();
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.encryptfilefailed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sets a folder's stored count to an absolute value, in the table for the current mode.
     */
    public void updateData(String md5, int filecount) {
        ContentValues value = new ContentValues();
        value.put("filecount", filecount);
        if(Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL_CAMOUFLAGE", value, "md5 = ?", new String[]{md5});
        } else {
            SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", value, "md5 = ?", new String[]{md5});
        }
    }

    //导入文件到数据库
    public static void insertdatafile(EncryptFileInfo data, String foldername) {
        //insert来新增数据
        ContentValues values = new ContentValues();
        // Maps the record fields to file-table columns; the record's iscloud value is written to
        // the isrecycle column, which the duplicate check and the folder list filter on.
        values.put("create_time", data.create_time);//原创建时间
        values.put("update_time", data.import_time);//导入时间
        values.put("filename", data.filename);//文件名
        values.put("original_filename", data.original_filename);//原名字
        values.put("originalfilemd5", data.originalfilemd5);//源文件MD5
        values.put("filetype", data.filetype);
        values.put("minetype", data.minetype);//文件类型
        values.put("md5", data.md5);//MD5
        values.put("foldermd5", data.foldermd5);//归属文件夹md5
        values.put("foldername", foldername);
        values.put("original_path", data.original_path);//原路径
        values.put("encrypt_name", data.encrypt_name);//加密文件名
        values.put("cloudfilemd5", data.cloudfilemd5);
        values.put("filesize", data.filesize);
        values.put("isrecycle", data.iscloud);
        values.put("encrypt",data.encrypt);
        values.put("videoDuration",data.videoDuration);
        // The row goes to the camouflage file table in camouflage mode and to the normal one
        // otherwise.
        if(Constants.isCamouflagePassword) {
            SdCardDBHelper.SQLiteDb.insert("FILE_MODEL_CAMOUFLAGE", null, values);
        } else {
            SdCardDBHelper.SQLiteDb.insert("FILE_MODEL", null, values);
        }
    }

    /**
     * 重命名文件
     *
     * @param filename
     * @param flag
     * @return
     */
    private String getNewfilename(String filename, int flag) {
        // Appends "(flag)" to the part before the last dot: "a.b.jpg" with flag 2 gives
        // "a.b(2).jpg", and a name with no dot such as "notes" gives "notes(2)".
        String[] strarr = filename.split("\\.");
        if (strarr.length > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            // Only the second-to-last piece changes, so the extension stays last.
            strarr[strarr.length - 2] = strarr[strarr.length - 2] + "(" + flag + ")";
            for (int i = 0; i < strarr.length; i++) {
                stringBuilder.append(strarr[i]);
                if (i != strarr.length - 1)
                    stringBuilder.append(".");
            }
            return stringBuilder.toString();
        } else
            return filename + "(" + flag + ")";
    }

    /**
     * Deletes every selected folder in the database, then removes them from the list once the job
     * completes; the clause argument is not read, because selections are taken from mDatas.
     */
    public void deleteAllRecords(String sqlfoldermd5) {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // Walks mDatas backwards over the selection flags, which must still be set at this
            // point.
            for (int i = mDatas.size() - 1; i >= 0; i--) {
                if (mDatas.get(i).isselected) {
                    if (Constants.isCamouflagePassword) {
                        deleteFolderData(mDatas.get(i).md5, "FOLDER_MODEL_CAMOUFLAGE", "md5", mDatas.get(i).filecount);
                        // A folder's files are marked deleted by folder md5, and its cloud rows
                        // are found by the onlyname key "name_type", e.g. "Trip_0".
                        deleteFileData(mDatas.get(i).md5, "FILE_MODEL_CAMOUFLAGE", "foldermd5", mDatas.get(i).filename + "_" + mDatas.get(i).type);
                    } else {
                        deleteFolderData(mDatas.get(i).md5, "FOLDER_MODEL", "md5", mDatas.get(i).filecount);
                        deleteFileData(mDatas.get(i).md5, "FILE_MODEL", "foldermd5", mDatas.get(i).filename + "_" + mDatas.get(i).type);
                    }


                }
            }
            // With cloud sync on, logged in and not in camouflage mode, the activity is asked to
            // sync once after all folders are handled.
            if (mActivity.isCloud && !Constants.isCamouflagePassword && StateManager.getInstance().isLoginSuccess())
                mActivity.updateCloud();
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // Removing from the end keeps the indices of items not yet visited valid.
                for (int i = mDatas.size() - 1; i >= 0; i--) {
                    if (mDatas.get(i).isselected)
                        mDatas.remove(i);
                }
                // Clears every remaining selection; the menu stays visible and isEdit stays true.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isselected = false;
                    mMainfragadapter.notifyItemChanged(i, "edit");
                }
                mMainfragadapter.notifyItemRangeChanged(0,mDatas.size());

                // The count text is refreshed without the anniversary entry.
                if(mDatas.contains(mAnniversaryInfo)) {
                    mTextFoldercount.setText(String.format(mActivity.getResources().getString(R.string.foldercount),mDatas.size()-1));
                } else {
                    mTextFoldercount.setText(String.format(mActivity.getResources().getString(R.string.foldercount),mDatas.size()));
                }
            }
        });
    }

    /**
     * A folder that still has files is kept as a row marked isrecycle 2 with count 0; an empty
     * folder row is deleted outright.
     */
    public void deleteFolderData(String foldermd5, String tablename, String clname, int filecount) {
        if(filecount > 0) {
            ContentValues value = new ContentValues();
            value.put("isrecycle",2);
            value.put("filecount",0);
            SdCardDBHelper.SQLiteDb.update(tablename, value, clname + " = ?", new String[]{foldermd5});
        } else {
            SdCardDBHelper.SQLiteDb.delete(tablename, clname + " = ?", new String[]{foldermd5});
        }
    }

    /**
     * Source folders of a merge are always deleted outright, since their files now belong to the
     * target folder.
     */
    public void mergeFolderData(String foldermd5, String tablename, String clname) {
        SdCardDBHelper.SQLiteDb.delete(tablename, clname + " = ?", new String[]{foldermd5});
    }

    /**
     * Marks every file of the folder with isrecycle 2 instead of deleting the rows, and with cloud
     * sync on flags the folder's cloud rows with isdelete 1 so the deletion reaches the server.
     */
    public void deleteFileData(String foldermd5, String tablename, String clname, String filename) {
        ContentValues value = new ContentValues();
        value.put("isrecycle",2);
        SdCardDBHelper.SQLiteDb.update(tablename, value, clname + " = ?", new String[]{foldermd5});
        if (mActivity.isCloud && !Constants.isCamouflagePassword && StateManager.getInstance().isLoginSuccess()) {
            //同步删除服务器文件
            String account = AppUtils.getStringSP(mActivity, "account", "");
            account = AppUtils.md5(account, "utf-8");
            ContentValues folderValues = new ContentValues();
            folderValues.put("isdelete", 1);
            // Cloud rows are matched by onlyname, the "name_type" key passed in by the caller.
            SdCardDBHelper.SQLiteDb.update("CLOUD_" + account, folderValues, "onlyname = ?", new String[]{filename});
        }
    }

    /**
     * Moves every file of the source folders into the target folder, renaming each file, updates
     * the target's count and the cloud rows, deletes the source folder rows, and rebuilds the list
     * when the job completes.
     */
    public void mergefolder(String sqlfile, String sqlcloud,String oldsqlcloud, String updatefoldermd5, String updatefoldername, int selectindex) {

        // mAccount is refreshed before the job, because the cloud updates inside it build the
        // table name from mAccount.
        if (StateManager.getInstance().isLoginSuccess())
            mAccount = AppUtils.getStringSP(mActivity, "account", "");
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            Cursor cursor = null;
            // Counts only moved files not marked deleted (isrecycle 2), so deleted files do not
            // inflate the target's count.
            int transagecount = 0;
            try {
                if (Constants.isCamouflagePassword) {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL_CAMOUFLAGE where " + sqlfile, null);
                } else {
                    cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where " + sqlfile, null);
                    // Table names in SQLite are case-insensitive, so "Folder_MODEL" reads the same
                    // table as FOLDER_MODEL.
                    Cursor cursorfolder = SdCardDBHelper.SQLiteDb.rawQuery("select * from Folder_MODEL where md5 = ?", new String[]{updatefoldermd5});
                    // A missing target folder row (for example a placeholder or cloud-only folder)
                    // is created first, with count 0 and isrecycle 0.
                    if (cursorfolder.getCount() <= 0) {
                        ContentValues values = new ContentValues();
                        values.put("create_time", System.currentTimeMillis() / 1000);
                        values.put("filename", updatefoldername);
                        values.put("filetype", mDatas.get(selectindex).type);
                        values.put("md5", updatefoldermd5);
                        values.put("filecount", 0);
                        values.put("isrecycle", 0);
                        SdCardDBHelper.SQLiteDb.insert(Constants.FOLDER_NAME, null, values);
                    }
                    cursorfolder.close();
                }
                while (cursor.moveToNext()) {
                    int isrecycle = cursor.getInt(cursor.getColumnIndexOrThrow("isrecycle"));
                    if(isrecycle != 2) {
                        transagecount++;
                    }
                    String filename1 = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                    String old_folder_md5 = cursor.getString(cursor.getColumnIndexOrThrow("foldermd5"));
                    String setfilename = "";
                    // Moved files are renamed "merge" plus the last six time digits plus at most
                    // the last 22 characters of the old name; "abcdefghijklmnopqrstuvwxyz.jpg"
                    // with digits 345678 becomes "merge345678ijklmnopqrstuvwxyz.jpg".
                    String strsys = System.currentTimeMillis() + "";
                    strsys = strsys.substring(strsys.length() - 6);
                    if (filename1.length() > 22) {
                        setfilename = "merge" + strsys + filename1.substring(filename1.length() - 22, filename1.length());
                    } else {
                        setfilename = "merge" + strsys + filename1;
                    }
                    String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                    if (Constants.isCamouflagePassword) {
                        String sql = "update FILE_MODEL_CAMOUFLAGE set filename = ?, original_filename = ?, foldermd5 = ?, foldername = ? where filename = ? and foldermd5 = ?";//加密文件库设置
                        // Each row is matched by its old name and old folder md5 and moved to the
                        // target's md5 and name, with both name columns set to the new name.
                        SdCardDBHelper.SQLiteDb.execSQL(sql, new Object[]{setfilename, setfilename, updatefoldermd5, updatefoldername, filename1, old_folder_md5});
                    } else {
                        String sql = "update FILE_MODEL set filename = ?, original_filename = ?, foldermd5 = ?, foldername = ? where filename = ? and foldermd5 = ?";//加密文件库设置
                        SdCardDBHelper.SQLiteDb.execSQL(sql, new Object[]{setfilename, setfilename, updatefoldermd5, updatefoldername, filename1, old_folder_md5});

                        // The matching cloud row, found by file md5, is renamed to the target
                        // folder, gets onlyname "target_type" and is marked renamestate 1.
                        if (mActivity.isCloud && StateManager.getInstance().isLoginSuccess()) {
                            String account = AppUtils.md5(mAccount, "utf-8");
                            sql = "update " + "CLOUD_" + account + " set renamestate = 1, foldername = ?, " +
                                    "filename = ?," +
                                    "onlyname = ?" +
                                    " where md5 = ?";//云端文件库设置
                            SdCardDBHelper.SQLiteDb.execSQL(sql, new Object[]{updatefoldername, setfilename, updatefoldername + "_" + mDatas.get(selectindex).type, md5});
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            //更新数据库
            Cursor cursorf;
            if (Constants.isCamouflagePassword) {
                cursorf = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where md5 = ?", new String[]{updatefoldermd5});
            } else {
                cursorf = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where md5 = ?", new String[]{updatefoldermd5});
            }
            // Reads the target's stored count (last matching row, 0 if none) so the moved files
            // can be added to it.
            int count = 0;
            while (cursorf.moveToNext()) {
                count = cursorf.getInt(cursorf.getColumnIndexOrThrow("filecount"));
            }
            cursorf.close();
            // mDatas at selectindex is the target, so its md5 equals updatefoldermd5; e.g. stored
            // count 3 plus 4 moved active files gives 7.
            updateData(mDatas.get(selectindex).md5, count + transagecount);

            if (mActivity.isCloud && !Constants.isCamouflagePassword && StateManager.getInstance().isLoginSuccess()) {//同步云端
                String account = AppUtils.md5(mAccount, "utf-8");
                // Second cloud pass over rows whose oldfoldername is one of the sources; rows
                // already handled above carry renamestate 1 and are skipped, as are rows marked
                // deleted.
                Cursor cursortemp = SdCardDBHelper.SQLiteDb.rawQuery("select * from CLOUD_" + account + " where " + oldsqlcloud, null);
                while (cursortemp.moveToNext()) {
                    int isdelete = cursortemp.getInt(cursortemp.getColumnIndexOrThrow("isdelete"));
                    int renamestate = cursortemp.getInt(cursortemp.getColumnIndexOrThrow("renamestate"));
                    if (isdelete == 0 && renamestate != 1) {
                        String filename = cursortemp.getString(cursortemp.getColumnIndexOrThrow("filename"));
                        String md5 = cursortemp.getString(cursortemp.getColumnIndexOrThrow("md5"));
                        int filetype = cursortemp.getInt(cursortemp.getColumnIndexOrThrow("filetype"));
                        String strtime = System.currentTimeMillis() + "";
                        strtime = strtime.substring(strtime.length() - 6, strtime.length());
                        String foldername = "";
                        if (filename.length() > 22) {
                            foldername = "merge" + strtime + filename.substring(filename.length() - 22, filename.length());
                        } else {
                            foldername = "merge" + strtime + filename;
                        }
                        String sql = "update " + "CLOUD_" + account + " set renamestate = 1, foldername = ?, " +
                                "filename = ?," +
                                "onlyname = ?" +
                                " where md5 = ?";//云端文件库设置
                        // These cloud-only rows get the same "merge" naming and the target's
                        // folder name, with onlyname built from their own file type.
                        SdCardDBHelper.SQLiteDb.execSQL(sql, new Object[]{updatefoldername, foldername, updatefoldername + "_" + filetype, md5});
                    }
                }
                cursortemp.close();
            }

            //清除原文件夹数据库
            for (int i = mDatas.size() - 1; i >= 0; i--) {
                // Source folder rows are deleted; the target's in-memory count is replaced by
                // getFolderFileCount, which also counts cloud-only files.
                if (mDatas.get(i).isselected && i != selectindex) {
                    if (Constants.isCamouflagePassword) {
                        mergeFolderData(mDatas.get(i).md5, "FOLDER_MODEL_CAMOUFLAGE", "md5");
                    } else {
                        mergeFolderData(mDatas.get(i).md5, "FOLDER_MODEL", "md5");
                    }
                } else if (i == selectindex) {
                    mDatas.get(selectindex).filecount = getFolderFileCount(updatefoldername);
                }
            }
            emitter.onComplete();
        }).compose(RxHelper.rxud()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list is reloaded from the database instead of being patched by
                // hand.
                initfile();
            }

            @Override
            public void onComplete() {
                // Removes the merged source folders from the list, walking backwards so removals
                // do not shift unvisited indices; the target stays.
                for (int i = mDatas.size() - 1; i >= 0; i--) {
                    if (mDatas.get(i).isselected && i != selectindex)
                        mDatas.remove(i);
                }
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isselected = false;
                    mMainfragadapter.notifyItemChanged(i, "edit");
                }

                mMainfragadapter.notifyItemRangeChanged(0,mDatas.size());
                if(mDatas.contains(mAnniversaryInfo)) {
                    mTextFoldercount.setText(String.format(mActivity.getResources().getString(R.string.foldercount),mDatas.size()-1));
                } else {
                    mTextFoldercount.setText(String.format(mActivity.getResources().getString(R.string.foldercount),mDatas.size()));
                }

                // The cloud sync is requested only after the list has been updated.
                if (mActivity.isCloud && !Constants.isCamouflagePassword && StateManager.getInstance().isLoginSuccess()) {
                    mActivity.updateCloud();
                }
            }
        });
    }

    /**
     * 设置云端时间
     *
     * @param day
     * @param time
     */
    public void setCloudexpire(String day, String time) {
        // Shows the cloud banner, filling the message with the day and time strings; the login
        // handler passes an empty day.
        mLayout_cloudexpire.setVisibility(View.VISIBLE);
        mTextcloudexpire.setText(String.format(mResources.getString(R.string.cloudexpire), day, time));
    }

    /**
     * One edit-menu entry: res is the icon shown while enabled, resenable the icon shown while
     * disabled, and isenable is switched by the selection logic.
     */
    class MenuInfo {
        public int res;
        public int resenable;
        public String name;
        public boolean isenable;

        public MenuInfo(int res, int resenable, String name, boolean isenable) {
            this.res = res;
            this.resenable = resenable;
            this.name = name;
            this.isenable = isenable;
        }
    }

    /**
     * Renders the edit menu from mListmenu and forwards taps only for entries currently enabled.
     */
    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
        Context context;
        OnClickListener listener;

        public MenuAdapter(Context context) {
            this.context = context;
        }

        private void setOnclick(OnClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_edit_menu, parent, false);
            return new MenuHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
            holder.textView.setText(mListmenu.get(position).name);
            // Enabled entries use the res icon with dark text, disabled ones the resenable icon
            // with light grey text.
            if (mListmenu.get(position).isenable) {
                holder.imageView.setImageResource(mListmenu.get(position).res);
                holder.textView.setTextColor(Color.parseColor("#63707E"));
            } else {
                holder.imageView.setImageResource(mListmenu.get(position).resenable);
                holder.textView.setTextColor(Color.parseColor("#E0E2E5"));
            }
        }

        @Override
        public int getItemCount() {
            return mListmenu.size();
        }

        class MenuHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;
            View item;

            public MenuHolder(@NonNull View item) {
                super(item);
                imageView = item.findViewById(R.id.image_menu);
                textView = item.findViewById(R.id.text_menu);
                this.item = item;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on disabled entries are ignored, so the handlers can assume their
                        // selection preconditions hold.
                        if (listener != null && mListmenu.get(getLayoutPosition()).isenable) {
                            listener.onClick(getLayoutPosition());
                        }
                    }
                });
            }
        }
    }


    /**
     * Receives the position of the tapped edit-menu entry.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * Result of one import step: index -1 means a duplicate, with path holding the existing stored
     * file name; index 0 means the file is finished.
     */
    class ExitsInfo {
        private String path;
        private int index;

        public ExitsInfo(String path, int index) {
            this.path = path;
            this.index = index;
        }
    }

    private void startTimer(int seconds) {
        mTimer = new CountDownTimer(seconds * 1000, 1000 * 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                StringBuilder time = new StringBuilder();
                long allminutes = millisUntilFinished / 1000 / 60;
                long hours = allminutes / 60;
                long minutes = allminutes % 60;
                if (minutes < 10) {
                    time.append("0").append(hours).append("0").append(minutes);
                } else {
                    time.append("0").append(hours).append(minutes);
                }
                if(mDatas.contains(mAnniversaryInfo)) {
                    mAnniversaryInfo.filename = time.toString();
                    mMainfragadapter.notifyItemRangeChanged(0,mDatas.size());
                }
            }

            @Override
            public void onFinish() {
            }
        };
        mTimer.start();
    }

    /**
     * Returns the stored count of the last non-deleted folder row with this name, plus, with cloud
     * sync on, one for each cloud row of that folder that has no active local file with the same
     * folder name, type and md5.
     */
    private int getFolderFileCount (String foldername) {
        Cursor getfoldercursor = null;
        int count = 0;
        if (Constants.isCamouflagePassword) {
            getfoldercursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL_CAMOUFLAGE where isrecycle != 2 and filename = ?", new String[]{foldername});
        } else {
            getfoldercursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from FOLDER_MODEL where isrecycle != 2 and filename = ?", new String[]{foldername});
        }
        while (getfoldercursor.moveToNext()) {
            count = getfoldercursor.getInt(getfoldercursor.getColumnIndexOrThrow("filecount"));
        }
        getfoldercursor.close();

        if (mActivity.isCloud && StateManager.getInstance().isLoginSuccess() && !Constants.isCamouflagePassword) {
            String account = AppUtils.getStringSP(mActivity, "account", "");
            account = AppUtils.md5(account, "utf-8");
            Cursor cursor1 = SdCardDBHelper.SQLiteDb.rawQuery("select * from CLOUD_" + account + " where foldername = ?", new String[]{foldername});
            while (cursor1.moveToNext()) {
                String foldername1 = cursor1.getString(cursor1.getColumnIndexOrThrow("foldername"));
                String md5 = cursor1.getString(cursor1.getColumnIndexOrThrow("md5"));
                int filetype = cursor1.getInt(cursor1.getColumnIndexOrThrow("filetype"));
                Cursor cursorfile = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where foldername = ? and filetype = ? and md5 = ? and isrecycle != 2", new String[]{foldername1,String.valueOf(filetype), md5});
                // A cloud row without a matching active local file counts as an extra file, as in
                // initfile.
                if (cursorfile.getCount() == 0)
                    count++;
                cursorfile.close();
            }
            cursor1.close();
        }
        return count;
    }

    public void  deletefolder () {

    }
}
