/*
 * Shows the account tab of the host MainActivity: login and VIP status, cloud usage, counts of
 * encrypted items, and a two-column grid of four feature toggles whose flags in isFunctionOpen
 * mirror shared preferences and each FuncInfo label. State is shared with the host activity, the
 * StateManager singleton, static Constants flags and the SdCardDBHelper tables. EventBus events
 * drive refreshes on the main thread. Cloud sync is a chain in which each callback starts the next
 * step: deletions, renames, server listing, local reconciliation, folder rows and download URLs,
 * then one-by-one downloads. Purchases query subscription products chosen by payforwhat and launch
 * the billing flow.
 */
package com.alrotix.fileencryptgg.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.XXPermissions;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.alrotix.fileencryptgg.BLL.CloudFileInfo;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.CaculateActivity;
import com.alrotix.fileencryptgg.activity.CameraActivity;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.activity.IntrudeIntoActivity;
import com.alrotix.fileencryptgg.activity.LockActivity;
import com.alrotix.fileencryptgg.activity.LoginhwActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.activity.PayActivity;
import com.alrotix.fileencryptgg.activity.PaylicenseActivity;
import com.alrotix.fileencryptgg.activity.PrivacyActivity;
import com.alrotix.fileencryptgg.activity.SettingActivity;
import com.alrotix.fileencryptgg.activity.SettingEmailActivity;
import com.alrotix.fileencryptgg.adapter.GridSpacingItemDecoration;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugGridLayoutManager;
import com.alrotix.fileencryptgg.dialog.CloudDialog;
import com.alrotix.fileencryptgg.dialog.ComflageFunctionDialog;
import com.alrotix.fileencryptgg.dialog.DownloadcloudDialog;
import com.alrotix.fileencryptgg.dialog.FunctionDialog;
import com.alrotix.fileencryptgg.dialog.FunctionSetLockPswDialog;
import com.alrotix.fileencryptgg.dialog.FunctionvipDialog;
import com.alrotix.fileencryptgg.dialog.PayVipDialog;
import com.alrotix.fileencryptgg.dialog.PayVipDialogHW;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.dialog.TipsUpVipDialog;
import com.alrotix.fileencryptgg.dialog.downdialog.load.RingProgressBar;
import com.alrotix.fileencryptgg.googleplay.BillingManager;
import com.alrotix.fileencryptgg.model.LogoutMessageEvent;
import com.alrotix.fileencryptgg.model.MessageEvent;
import com.alrotix.fileencryptgg.model.PayInfoHW;
import com.alrotix.fileencryptgg.model.PaySuccessEvent;
import com.alrotix.fileencryptgg.model.SetPswMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateCloudSizeMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateFolderEvent;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.ErrorFileResultBean;
import com.alrotix.fileencryptgg.network.bean.GetDownLoadUrlBean;
import com.alrotix.fileencryptgg.network.bean.UserInfoBean;
import com.alrotix.fileencryptgg.network.download.DownloadHelper;
import com.alrotix.fileencryptgg.network.download.FileDownloadCallback;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.upcloud.UpCloudFileHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends RxFragment so the Rx chains can use bindUntilEvent(FragmentEvent.DESTROY). It is also
 * the single View.OnClickListener for the fixed buttons bound in initview, and onClick dispatches
 * on their ids.
 */
public class FragmentMe extends RxFragment implements View.OnClickListener {

    /**
     * Grid positions of the four features. Each value indexes isFunctionOpen, isFunctionOpenStr,
     * mInfoList, the resource string arrays and the image arrays alike, because initdate builds
     * mInfoList in array order. For example, POS_LOCK = 3 is the fourth tile, and its flag is read
     * from SPKey.openLock rather than from isFunctionOpenStr[3].
     */
    public static int POS_INTRUDEINTO = 1;
    public static int POS_CAMOUFLAGE_PSW = 2;
    public static int POS_CAMOUFLAGE_ICON = 0;
    public static int POS_LOCK = 3;
    /**
     * Root of the hidden storage folder on external storage, set in initdate. Downloaded cloud
     * files are written to mPath + "/file/".
     */
    public String mPath;
    /**
     * Account read from preferences at the start of getDeleteFile. The rest of the sync chain
     * reuses it for table names, request signatures and the account_md5_folder_name keys, so
     * getDeleteFile must run before the later steps.
     */
    public String mAccount;
    /**
     * Chooses which subscription products querySkuDetails requests and which plan dialog it opens.
     * The cloud dialog's pay button sets PAY_CLOUD, and the initial 0 matches neither case.
     */
    private int payforwhat = 0;
    private static final int PAY_CLOUD = 0x01;
    private static final int PAY_VIP = 0x02;

    /**
     * Inflated once in onCreateView and kept for the fragment's lifetime, so every view field
     * below refers to children of this single layout.
     */
    private View mViewContent;
    /**
     * Loading dialog shared by the sync chain. The sync button shows it, and each step's failure
     * path or the final step dismisses it; a new sync replaces the reference.
     */
    private Dialog mDialogloading = null;
    private ImageView mImageLogin, mImgarrow, mImagevip;
    private TextView mTextlogin, mTextloginid, mTextcopy;
    private Resources resources;
    private PayVipDialog mVipDialog;
    private PayVipDialogHW mVipDialogHW;
    private RingProgressBar mProgressBar;
    private TextView mTextcloudsize;
    private RelativeLayout mLayout_progress_show, mLayout_progress_close;
    private ViewGroup mLayout_open_cloud;
    private TextView mTexttipscloud;
    private Button mBtnopencloud;
    private TextView mTextdate;
    private MainActivity mActivity;
    private ArrayList<FuncInfo> mInfoList;
    /**
     * On/off state per grid tile, indexed by POS_*. The adapter reads it at bind time to pick the
     * switch image and text color, so every change here goes together with the matching
     * FuncInfo.func_ps and a notifyDataSetChanged call.
     */
    private boolean[] isFunctionOpen = {false, false, false,false};
    /**
     * Preference keys for the flags at the same index. initdate skips index 3 in favour of
     * SPKey.openLock, while logout writes false under all four keys.
     */
    private String[] isFunctionOpenStr = {"isCamouflageicon", "isIntruinto", "isCamouflagepsw","isHideicon"};
    // Launcher activity aliases, indexed by the value stored under "activityaliaspos"
    private String[] mCamouflage_name = {"", ".DeafultActivity", ".CamouflageActivity1", ".CamouflageActivity2", ".CamouflageActivity3", ".CamouflageActivity4", ".CamouflageActivity5", ".CamouflageActivity6", ".CamouflageActivity7", ".CamouflageActivity8",".CamouflageActivity9",".CamouflageActivity10",".CamouflageActivity11",".CamouflageActivity12",".CamouflageActivity13"};
    /**
     * Resource string arrays indexed by POS_*. Each needs at least four entries, because initdate
     * and the click handlers index them by tile position.
     */
    private String[] mFunc_name;
    private String[] mFunc_method, mFuncvip_method;
    private String[] mFunc_describe;
    /**
     * Tile icons, also shown in the feature dialogs. Its length of four decides how many FuncInfo
     * rows initdate creates.
     */
    private int[] func_image_dialog = {R.drawable.func_camouflage_icon, R.drawable.func_introduce, R.drawable.func_camouflage_psw, R.drawable.fun_setlock};
    /**
     * Illustration images for the plain FunctionDialog that non-VIP users see on the camouflage
     * password tile, indexed by POS_*.
     */
    private int[] func_image_source = {R.drawable.logo84, R.drawable.logo84, R.drawable.psw_correct, R.drawable.key_icon};
    private int[] func_image_out = {R.drawable.setting_func, R.drawable.caculate_func, R.drawable.introduce_func, R.drawable.camouflage_func};

    /**
     * Single-page image arrays handed to FunctionvipDialog for its pager on the camouflage
     * password and intrusion tiles.
     */
    private int[] func_image_vip_camoupsw = {R.drawable.page_camoupsw0};
    private int[] func_image_vip_introduce = {R.drawable.page_introduce0};
    /**
     * Picker index plus one, saved by doCamouFunction before the trial activity starts and read in
     * showOpenFunctionDialog after the trial. The values 1, 2, 3 and 7 mean the CaculateActivity
     * trial; 4, 5, 6 and 8 mean the CameraActivity trial.
     */
    private int mCurrentCamouflagePos;
    /**
     * Download entries whose URL request succeeded. getdownloadURL fills it, and downLoadCloudFile
     * walks it one entry at a time through DOWNLOAD_INDEX.
     */
    private ArrayList<DownLoadInfo> mDownUrlList;
    private TextView mTextphotocount, mTextvideocount, mTextfilecount;
    /**
     * mTotaldownloadsize sums the size column of every entry in mDownUrlList and becomes the
     * progress maximum. mTotaldownloadcurrentsize sums the byte lengths of finished files and
     * feeds the progress value.
     */
    private float mTotaldownloadsize, mTotaldownloadcurrentsize;
    private DownloadcloudDialog mDownloadcloudDialog;
    private FuncAdapter mAdapter;
    private Button signOut;
    private Group groupPay;
    /**
     * Count of rename replies in the current batch set, successful or failed. updateRenameFile
     * resets it to 0, and the server listing starts once it reaches the number of batches.
     */
    private int uprenameindex = 0;
    /**
     * toatledown is the number of files whose download URL was requested, and down_index counts
     * the replies, errors included. The downloads start when the two are equal.
     */
    private int toatledown = 0;
    private int down_index = 0;
    /**
     * Index into mDownUrlList of the file being downloaded. It only advances in the delayed
     * runnables of downLoadCloudFile, so downloads run strictly one after another.
     */
    private int DOWNLOAD_INDEX = 0;

    /**
     * Builds the view only on the first call and returns the same instance afterwards. The fields,
     * adapter and EventBus registration therefore survive onDestroyView and are not set up twice.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mViewContent == null) {
            mViewContent = inflater.inflate(R.layout.fragment_me, container, false);
            // The host must be MainActivity; the cast throws otherwise. The counts, isCloud,
            // updateCloud and requestPermission used later all come from it.
            mActivity = (MainActivity) getActivity();
            // Order matters here. initdate fills mInfoList and the flags before initview builds
            // the adapter, and setLoginState and setClouSizeview need the views found in initview.
            initdate();
            initview();
            setLoginState();
            setClouSizeview();
            // EventBus.register throws if the subscriber is already registered, hence the check;
            // onDestroy undoes the registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // A view can have only one parent. A retained view still attached to the old container
        // would make the new container's addView fail, so it is detached first.
        ViewGroup parent = (ViewGroup) mViewContent.getParent();
        if (parent != null) {
            parent.removeView(mViewContent);
        }
        return mViewContent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Creates a fresh loading dialog with an empty message and stores it in mDialogloading,
     * overwriting any earlier reference.
     */
    private void showLoading() {
        mDialogloading = DialogTools.createLoadingDialog(mActivity, "");
        mDialogloading.show();
    }

    /**
     * Loads the tile labels and texts, restores the four flags from preferences, and builds one
     * FuncInfo per icon with an on or off label. Example: with isIntruinto true and the other keys
     * false, mInfoList[1].func_ps holds the on string and the rest hold off.
     */
    private void initdate() {
        resources = mActivity.getResources();
        mInfoList = new ArrayList<>();
        mFunc_name = resources.getStringArray(R.array.funcname);
        mFunc_method = resources.getStringArray(R.array.functionmethod);
        mFuncvip_method = resources.getStringArray(R.array.functionvipmethod);
        mFunc_describe = resources.getStringArray(R.array.functiondescribe);
        for (int i = 0; i < isFunctionOpenStr.length; i++) {
            // The lock tile's state comes from SPKey.openLock, which logout and the lock flows
            // also write, not from the "isHideicon" key at index 3.
            if (i==POS_LOCK){
                boolean isOpen = AppUtils.getBooleanSP(requireContext(), SPKey.openLock, false);
                isFunctionOpen[i] = isOpen;
            }else {
                boolean isopen = AppUtils.getBooleanSP(mActivity, isFunctionOpenStr[i], false);
                isFunctionOpen[i] = isopen;
            }
        }
        for (int i = 0; i < func_image_dialog.length; i++) {
            int res_id = func_image_dialog[i];
            String func_name = mFunc_name[i];
            boolean isopen = isFunctionOpen[i];
            String func_ps = "";
            if (isopen) {
                func_ps = resources.getString(R.string.on);
            } else {
                func_ps = resources.getString(R.string.off);
            }
            // Every row gets false as its isopen argument. The adapter takes the switch state from
            // isFunctionOpen and uses only the func_ps text from this object.
            FuncInfo info = new FuncInfo(res_id, func_name, false, func_ps);
            mInfoList.add(info);
        }
        // Hidden folder path stored in mPath. The intrusion picture folder and the download target
        // both sit under it.
        mPath = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";
    }

    /**
     * Called from onStart with the host's current counts; each format string receives one integer.
     */
    public void setCount(int photocount, int videocount, int filecount) {
        mTextphotocount.setText(String.format(resources.getString(R.string.mephotocount), photocount));
        mTextvideocount.setText(String.format(resources.getString(R.string.mevideocount), videocount));
        mTextfilecount.setText(String.format(resources.getString(R.string.mefilecount), filecount));
    }

    /**
     * Shows total and used cloud space as "total/used", with the used part shrunk and tinted, and
     * sets the ring to used out of total. Total is scaled to bytes by 1024 * 1024 and used by
     * 1024. The (long) cast binds before the multiplications, so a total of 1.5 becomes 1 before
     * scaling.
     */
    public void setClouSizeview() {
        String total_size = AppUtils.readableFileSize((long) StateManager.getInstance().getCLOUD_TOTAL_SIZE() * 1024 * 1024);
        String useen_size = AppUtils.readableFileSize((long) StateManager.getInstance().getCLOUD_SIZE() * 1024);
        SpannableString spannableString = new SpannableString(total_size + "/" + useen_size);
        // The span starts one past the end of the total, skipping the slash, and runs to the end.
        // Only the used figure gets the 0.7 size and the color, and both spans share that range.
        spannableString.setSpan(new RelativeSizeSpan(0.7f), total_size.length() + 1, (total_size + "/" + useen_size).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6fabec")), total_size.length() + 1, (total_size + "/" + useen_size).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextcloudsize.setText(spannableString);
        // Both progress values use units of 1024 bytes. A total of 100 gives a max of 102400, and
        // a used size of 2048 then fills 2 percent of the ring. A negative used size is shown as
        // 0.
        mProgressBar.setMax((int) (StateManager.getInstance().getCLOUD_TOTAL_SIZE() * 1024));
        if (StateManager.getInstance().getCLOUD_SIZE() < 0) {
            mProgressBar.setProgress(0);
        } else {
            mProgressBar.setProgress((int) StateManager.getInstance().getCLOUD_SIZE());
        }
    }

    /**
     * Runs on the main thread because it touches the adapter. event.isDelete true means the lock
     * password was removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPswEvent(SetPswMessageEvent event) {
        // The flag and the lock row's func_ps change together.
        isFunctionOpen[POS_LOCK] = !event.isDelete;
        mInfoList.get(POS_LOCK).func_ps = resources.getString(event.isDelete ? R.string.off : R.string.on);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the views and fixed click listeners, sets up the two-column grid with 5 dp spacing and
     * the tile click routing, and writes the date. It finally applies the saved "isCloud" state to
     * the cloud section. It reads mInfoList and the string arrays, so initdate must run first.
     */
    private void initview() {
        signOut = mViewContent.findViewById(R.id.btn_sign_out);
        signOut.setOnClickListener(this);
        groupPay = mViewContent.findViewById(R.id.group_pay);
        mProgressBar = mViewContent.findViewById(R.id.progress_size);
        mTextcloudsize = mViewContent.findViewById(R.id.text_cloud_size);
        mLayout_progress_show = mViewContent.findViewById(R.id.layout_progress_show);
        mLayout_progress_close = mViewContent.findViewById(R.id.layout_progress_close);
        mLayout_open_cloud = mViewContent.findViewById(R.id.layout_open_cloud);
        mTexttipscloud = mViewContent.findViewById(R.id.text_spce_tips);
        mTextdate = mViewContent.findViewById(R.id.text_dadta);
        mTextphotocount = mViewContent.findViewById(R.id.text_photo_count);
        mTextvideocount = mViewContent.findViewById(R.id.text_video_count);
        mTextfilecount = mViewContent.findViewById(R.id.text_file_count);
        RecyclerView recyclerView = mViewContent.findViewById(R.id.recyclerview);
        mBtnopencloud = mViewContent.findViewById(R.id.btn_open_cloud);
        mBtnopencloud.setOnClickListener(this);
        mViewContent.findViewById(R.id.image_setting).setOnClickListener(this);
        mViewContent.findViewById(R.id.layout_login).setOnClickListener(this);
        mViewContent.findViewById(R.id.layout_pay).setOnClickListener(this);

        // GridSpacingItemDecoration takes pixels, so 5 dp is first converted with the display
        // density.
        int speace = AppUtils.dip2px(mActivity, 5);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, speace, false));
        RecyclerViewNoBugGridLayoutManager recyclerViewNoBugGridLayoutManager = new RecyclerViewNoBugGridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(recyclerViewNoBugGridLayoutManager);
        mAdapter = new FuncAdapter();
        recyclerView.setAdapter(mAdapter);
        // Routes a tile tap by position. The lock tile opens its dialog without a login check, and
        // the intrusion tile needs the camera permission. The two camouflage tiles need a login
        // and send the user to LoginhwActivity otherwise.
        mAdapter.setFunctionClickListener(new FunctionClickListener() {
            @Override
            public void onClick(int pos) {
                if (pos==POS_LOCK){
                    FunctionSetLockPswDialog pswDialog = new FunctionSetLockPswDialog(mActivity);
                    pswDialog.setOpenState(isFunctionOpen[POS_LOCK]);
                    // Opening the lock checks the prerequisites one at a time. Without a login it
                    // opens LoginhwActivity; with a login but no VIP it opens PayActivity. Only a
                    // VIP user reaches LockActivity with type 0 and islock set.
                    pswDialog.setOpenListener(v -> {
                        if (!StateManager.getInstance().isLoginSuccess()) {
                            startActivity(new Intent(mActivity, LoginhwActivity.class));
                        } else if (!StateManager.getInstance().isVip()){
                            startActivity(new Intent(mActivity, PayActivity.class));
                        }else {
                            Intent intent = new Intent(requireContext(), LockActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("islock", true);
                            startActivity(intent);
                        }
                    });
                    // The change, cancel and phone buttons only start their screens with the
                    // matching extra; none of them changes isFunctionOpen here.
                    pswDialog.setChangeListener(v -> {
                        Intent intent = new Intent(requireContext(), LockActivity.class);
                        intent.putExtra("isrevisepsd",true);
                        startActivity(intent);
                    });
                    pswDialog.setCancelListener(v -> {
                        Intent intent = new Intent(requireContext(), LockActivity.class);
                        intent.putExtra("isdeletepsw", true);
                        startActivity(intent);
                    });
                    pswDialog.setChangePhoneListener(v -> {
                        startActivity(new Intent(requireContext(), SettingEmailActivity.class));
                    });
                    pswDialog.show();
                }else {
                    if (pos == POS_INTRUDEINTO) {
                        // Without the camera permission the dialog is not shown at all, and the
                        // host's requestPermission is called instead.
                        if (XXPermissions.isGranted(requireContext(), Manifest.permission.CAMERA)) {
                            FunctionvipDialog intrudeIntoDialog = new FunctionvipDialog(mActivity, POS_INTRUDEINTO, isFunctionOpen[POS_INTRUDEINTO], func_image_vip_introduce);
                            intrudeIntoDialog.setImage_icon(func_image_dialog[POS_INTRUDEINTO]);
                            intrudeIntoDialog.setTitle(mFunc_name[POS_INTRUDEINTO]);
                            intrudeIntoDialog.setTitle_describe(mFunc_describe[POS_INTRUDEINTO]);
                            intrudeIntoDialog.setIsIntroduce(true);
                            // The listener reads isFunctionOpen when the switch is pressed, not
                            // when the dialog was built, so each press inverts the latest state.
                            intrudeIntoDialog.setSwitchListener(() -> {
                                doFunction(isFunctionOpen[POS_INTRUDEINTO], POS_INTRUDEINTO, intrudeIntoDialog);
                            });
                            // In both FunctionvipDialog variants the tips link opens
                            // IntrudeIntoActivity.
                            intrudeIntoDialog.setTipsListener(v -> startActivity(new Intent(mActivity, IntrudeIntoActivity.class)));
                            intrudeIntoDialog.setMethod(mFuncvip_method[POS_INTRUDEINTO]);
                            intrudeIntoDialog.setpagerdata();
                            intrudeIntoDialog.show();
                        } else {
                            mActivity.requestPermission();
                        }
                    } else {
                        if (StateManager.getInstance().isLoginSuccess()) {
                            if (pos == POS_CAMOUFLAGE_ICON) {
                                ComflageFunctionDialog dialog = new ComflageFunctionDialog(mActivity, isFunctionOpen[POS_CAMOUFLAGE_ICON]);
                                // Resets the launcher entry only while the camouflage flag is on.
                                // The trial flags in Constants are cleared first, and if the
                                // stored alias index is already 1 nothing else happens. Otherwise
                                // index 1 is enabled, the stored alias is disabled, the
                                // preferences are reset to index 1 and false, and a notice is
                                // shown.
                                dialog.setDefaultIconListener(v -> {
                                    if (isFunctionOpen[0]) {
                                        Constants.IS_CACULATE_OPEN = false;
                                        Constants.IS_CAMERA_OPEN = false;
                                        int defaultpos = AppUtils.getIntSPDefault(mActivity, "activityaliaspos", 1);
                                        if (defaultpos != 1) {
                                            setIcon(mCamouflage_name[1],mCamouflage_name[defaultpos]);
                                            isFunctionOpen[0] = false;
                                            mInfoList.get(0).func_ps = resources.getString(R.string.off);
                                            mAdapter.notifyDataSetChanged();
                                            AppUtils.setInttoSP(mActivity, "activityaliaspos", 1);
                                            AppUtils.setBooleanSP(mActivity, "isCamouflageicon", false);
                                            showDialog(resources.getString(R.string.changeiconorigin));
                                        }
                                    }
                                });
                                dialog.setItemseletedListener(res_id -> {
                                    // The picker reports -1 instead of an index to show
                                    // TipsUpVipDialog, whose confirm goes through
                                    // showPayVipDialog. Any other value is the picker index handed
                                    // to doCamouFunction.
                                    if (res_id == -1) {
                                        TipsUpVipDialog upVipDialog = new TipsUpVipDialog(mActivity);
                                        upVipDialog.setConfirmClickListener(FragmentMe.this::showPayVipDialog);
                                        upVipDialog.show();
                                    } else {
                                        doCamouFunction(isFunctionOpen[POS_CAMOUFLAGE_ICON], res_id);
                                    }
                                });
                                dialog.show();
                            } else if (pos == POS_CAMOUFLAGE_PSW) {
                                // VIP users get the full dialog with the on/off switch. Other
                                // users get FunctionDialog, whose pay action goes through
                                // showPayVipDialog.
                                if (StateManager.getInstance().isVip()) {
                                    FunctionvipDialog camoupswDialog = new FunctionvipDialog(mActivity, POS_CAMOUFLAGE_PSW, isFunctionOpen[POS_CAMOUFLAGE_PSW], func_image_vip_camoupsw);
                                    camoupswDialog.setImage_icon(func_image_dialog[POS_CAMOUFLAGE_PSW]);
                                    camoupswDialog.setTitle(mFunc_name[POS_CAMOUFLAGE_PSW]);
                                    camoupswDialog.setTitle_describe(mFunc_describe[POS_CAMOUFLAGE_PSW]);
                                    camoupswDialog.setSwitchListener(() -> {
                                        doFunction(isFunctionOpen[POS_CAMOUFLAGE_PSW], POS_CAMOUFLAGE_PSW, camoupswDialog);
                                    });
                                    camoupswDialog.setTipsListener(v -> startActivity(new Intent(mActivity, IntrudeIntoActivity.class)));
                                    camoupswDialog.setMethod(mFuncvip_method[POS_CAMOUFLAGE_PSW]);
                                    camoupswDialog.setpagerdata();
                                    camoupswDialog.show();

                                } else {
                                    FunctionDialog middleDialog = new FunctionDialog(mActivity);
                                    middleDialog.setImage_icon(func_image_dialog[POS_CAMOUFLAGE_PSW]);
                                    middleDialog.setTitle(mFunc_name[POS_CAMOUFLAGE_PSW]);
                                    middleDialog.setImage_source(func_image_source[POS_CAMOUFLAGE_PSW]);
                                    middleDialog.setImage_out(func_image_out[POS_CAMOUFLAGE_PSW]);
                                    middleDialog.setTitle_describe(mFunc_describe[POS_CAMOUFLAGE_PSW]);
                                    middleDialog.setMethod(mFunc_method[POS_CAMOUFLAGE_PSW]);
                                    middleDialog.setPayListener(FragmentMe.this::showPayVipDialog);
                                    middleDialog.show();
                                }
                            }
                        } else {
                            startActivity(new Intent(mActivity, LoginhwActivity.class));
                        }
                    }
                }

            }
        });
        // Shows the current date as formatted by AppUtils.getEngMonthandDay.
        mTextdate.setText(AppUtils.getEngMonthandDay(System.currentTimeMillis()));

        mImageLogin = mViewContent.findViewById(R.id.icon_login);
        mTextlogin = mViewContent.findViewById(R.id.text_login);
        mTextloginid = mViewContent.findViewById(R.id.text_id);
        mImgarrow = mViewContent.findViewById(R.id.image_arrow_right);
        mTextcopy = mViewContent.findViewById(R.id.text_copyid);
        mImagevip = mViewContent.findViewById(R.id.image_vip);
        mTextcopy.setOnClickListener(this);
        // Restores the cloud section from the "isCloud" preference. setCloudview also requires a
        // login, so a stored true still shows the closed layout while logged out.
        setCloudview(AppUtils.getBooleanSP(requireContext(), "isCloud", false));
    }

    /**
     * Sends logged-in users to PayActivity and everyone else to LoginhwActivity. The upgrade
     * prompt, the non-VIP camouflage dialog and the pay row all use it.
     */
    private void showPayVipDialog() {
        if (StateManager.getInstance().isLoginSuccess()) {
            startActivity(new Intent(mActivity, PayActivity.class));
        } else {
            startActivity(new Intent(mActivity, LoginhwActivity.class));
        }
    }

    /**
     * Starts the trial of the chosen disguise. The picker index is shifted by one; values 1, 2, 3
     * and 7 start CaculateActivity and 4, 5, 6 and 8 start CameraActivity, both with the TRY_STR
     * extra. Example: picker index 3 becomes 4 and opens CameraActivity. Any other value starts
     * nothing and leaves mCurrentCamouflagePos unchanged.
     */
    private void doCamouFunction(boolean isopen, int pos) {
        Intent intent;
        pos = pos + 1;
        switch (pos) {
            case 1:
            case 2:
            case 3:
            case 7:
                intent = new Intent(mActivity, CaculateActivity.class);
                intent.putExtra(CaculateActivity.TRY_STR, true);
                mCurrentCamouflagePos = pos;
                // The request goes through the host activity with code 306, so the result arrives
                // in MainActivity's onActivityResult rather than in this fragment.
                mActivity.startActivityForResult(intent, 306);
                break;
            case 4:
            case 5:
            case 6:
            case 8:
                intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra(CameraActivity.TRY_STR, true);
                mCurrentCamouflagePos = pos;
                mActivity.startActivityForResult(intent, 306);
                break;
        }
    }

    /**
     * Asks whether to switch the launcher entry after a successful trial. Cancelling leaves
     * everything as it was; confirming applies the alias chosen by mCurrentCamouflagePos.
     */
    public void showOpenFunctionDialog(String value) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(resources.getString(R.string.trysuccess))
                .setMessage(value)
                .setPositiveButton(resources.getString(R.string.nowopen), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alias index is the picker index plus 2: doCamouFunction added 1 and
                        // this adds 1 more. Picker item 0 therefore enables index 2,
                        // ".CamouflageActivity1". The alias currently stored is disabled unless
                        // it is the one chosen.
                        int defaultpos = mCurrentCamouflagePos + 1;
                        int pos = AppUtils.getIntSPDefault(mActivity, "activityaliaspos", 1);
                        // setIcon enables the first name before disabling the second, so passing
                        // the same alias twice would leave it disabled. The check skips the call
                        // when the chosen alias is already the stored one.
                        if (defaultpos != pos) {
                            setIcon(mCamouflage_name[defaultpos], mCamouflage_name[pos]);
                        }
                        // The index and flag are stored even when no component changed, so a later
                        // reset in the default-icon listener or in logout knows which alias to
                        // disable.
                        AppUtils.setInttoSP(mActivity, "activityaliaspos", defaultpos);
                        AppUtils.setBooleanSP(mActivity, "isCamouflageicon", true);
                        isFunctionOpen[POS_CAMOUFLAGE_ICON] = true;
                        mInfoList.get(POS_CAMOUFLAGE_ICON).func_ps = resources.getString(R.string.on);
                        mAdapter.notifyDataSetChanged();
                        // Uses the same grouping as doCamouFunction, so exactly one of the two
                        // trial flags is set, matching the disguise that was tried.
                        switch (mCurrentCamouflagePos) {
                            case 1:
                            case 2:
                            case 3:
                            case 7:
                                Constants.IS_CACULATE_OPEN = true;
                                Constants.IS_CAMERA_OPEN = false;
                                break;
                            case 4:
                            case 5:
                            case 6:
                            case 8:
                                Constants.IS_CACULATE_OPEN = false;
                                Constants.IS_CAMERA_OPEN = true;
                                break;
                        }
                    }
                })
                .setNegativeButton(resources.getString(R.string.cancel), null)
                .show();
    }

    /**
     * Applies a switch press from FunctionvipDialog for the intrusion tile (pos 1) or the
     * camouflage password tile (pos 2); other positions are ignored. isopen is the state before
     * the press, so the new state is its opposite.
     */
    private void doFunction(boolean isopen, int pos, FunctionvipDialog dialog) {
        // The intrusion feature only flips its flag, preference and label; no further setup
        // follows.
        if (pos==1){
            if (isopen) {
                AppUtils.setBooleanSP(mActivity, isFunctionOpenStr[pos], false);
                isFunctionOpen[pos] = false;
                mInfoList.get(pos).func_ps = resources.getString(R.string.off);
            } else {
                AppUtils.setBooleanSP(mActivity, isFunctionOpenStr[pos], true);
                isFunctionOpen[pos] = true;
                mInfoList.get(pos).func_ps = resources.getString(R.string.on);
            }
            mAdapter.notifyDataSetChanged();
        }else if (pos==2) {
            // Switching the camouflage password off also clears the stored "passwordcamousflage"
            // value, so it has to be set again when the feature is switched back on.
            if (isopen){
                isFunctionOpen[pos] = false;
                AppUtils.setBooleanSP(mActivity, isFunctionOpenStr[pos], false);
                AppUtils.setStringSP(mActivity, "passwordcamousflage", "");
                mInfoList.get(pos).func_ps = resources.getString(R.string.off);
                mAdapter.notifyDataSetChanged();
            }else {
                // The camouflage password can only be switched on while the app lock is enabled.
                // If it is not, the feature dialog closes and showOpenLock offers to set the lock
                // password first. If it is, the flag and label turn on and LockActivity opens with
                // setcamoupsd.
                boolean isOpenLock = AppUtils.getBooleanSP(requireContext(), SPKey.openLock, false);
                if (isOpenLock) {
                    isFunctionOpen[pos] = true;
                    mInfoList.get(pos).func_ps = resources.getString(R.string.on);
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(mActivity, LockActivity.class);
                    intent.putExtra("setcamoupsd", true);
                    startActivity(intent);
                } else {
                    showOpenLock();
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Asks the user to set a lock password first. Confirming opens LockActivity with the same type
     * 0 and islock extras as the lock tile's open button.
     */
    private void showOpenLock() {
        TipsDialog dialog = new TipsDialog(requireContext());
        dialog.setTips(getString(R.string.setlockpswtip));
        dialog.setTitle(getString(R.string.warm));
        dialog.setConfirmText(getString(R.string.gosetting));
        dialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(requireContext(), LockActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("islock", true);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Returns the number of entries in the intrusion picture folder under the hidden storage path.
     * The folder is created first when it does not exist, so a newly created folder counts 0.
     */
    private int getIntroduceCount() {
        int count = 0;
        String path = Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg/intruintopic/";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        count = folder.listFiles().length;
        return count;
    }

    /**
     * Explains a denied permission with the given message and offers to open the system settings
     * page for this app.
     */
    private void showOpenCamera(String value) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(resources.getString(R.string.permissiondeniedtips))
                .setMessage(value)
                .setPositiveButton(resources.getString(R.string.goopen), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(mActivity);
                    }
                })
                .setNegativeButton(resources.getString(R.string.cancel), null)
                .show();
    }

    /**
     * Opens this app's details screen in system settings. FLAG_ACTIVITY_NEW_TASK lets the call
     * work from any Context, not only an Activity, and the package: URI selects this app.
     */
    private void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    /**
     * Informational dialog with a single acknowledge button and no action.
     */
    private void showDialog(String value) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(resources.getString(R.string.wxpaywarm))
                .setMessage(value)
                .setPositiveButton(resources.getString(R.string.iknow), null)
                .show();
    }

    /**
     * Returns the fragment and stored state to logged-out defaults: the header views,
     * StateManager's login and VIP flags, the account preferences, the lock flag, the trial flags,
     * the launcher alias, the cloud flag, and all four feature flags and labels. onLogoutEvent
     * calls it, so any poster of LogoutMessageEvent triggers it.
     */
    public void logout() {
        mImgarrow.setVisibility(View.VISIBLE);
        mImagevip.setVisibility(View.GONE);
        mImageLogin.setImageResource(R.drawable.nologin);
        mTextloginid.setText("");
        mTextloginid.setVisibility(View.GONE);
        mTextcopy.setVisibility(View.INVISIBLE);
        mTextlogin.setText(resources.getString(R.string.signin));
        groupPay.setVisibility(View.VISIBLE);
        StateManager.getInstance().setLoginSuccess(false);
        StateManager.getInstance().setVip(false);
        AppUtils.getIntSP(mActivity, "typeid");
        AppUtils.setInttoSP(mActivity, "typeid", 0);
        AppUtils.setBooleanSP(mActivity, "islogin", false);
        AppUtils.setStringSP(mActivity, "account", "");
        AppUtils.setStringSP(mActivity, SPKey.NICK_NAME, "");
        AppUtils.setStringSP(mActivity, SPKey.ICON_URL, "");
        // Clearing SPKey.openLock here means the next initdate reads the lock tile as off.
        // LockPswStateMng is reset alongside.
        AppUtils.setBooleanSP(mActivity, SPKey.openLock, false);
        Constants.IS_CACULATE_OPEN = false;
        Constants.IS_CAMERA_OPEN = false;
        LockPswStateMng.getInstance().setIS_CAN_OPEN(false);

        boolean isHideicon = AppUtils.getBooleanSP(mActivity, "isHideicon", false);
        boolean isCamouflageicon = AppUtils.getBooleanSP(mActivity, "isCamouflageicon", false);
        // When a hidden or camouflaged launcher entry is recorded, setIcon enables index 1
        // (".DeafultActivity") and disables the stored alias, and the stored index is reset to 1.
        if (isHideicon || isCamouflageicon) {
            int defaultpos = AppUtils.getIntSPDefault(mActivity, "activityaliaspos", 1);
            setIcon(mCamouflage_name[1], mCamouflage_name[defaultpos]);
            AppUtils.setInttoSP(mActivity, "activityaliaspos", 1);
        }
        AppUtils.setBooleanSP(mActivity, "isCloud", false);
        mActivity.isCloud = false;
        // Turns every tile off in memory, in preferences and in its label. The loop bound is the
        // key count, four, which matches mInfoList.
        for (int i = 0; i < isFunctionOpenStr.length; i++) {
            isFunctionOpen[i] = false;
            AppUtils.setBooleanSP(mActivity, isFunctionOpenStr[i], false);
            mInfoList.get(i).func_ps = resources.getString(R.string.off);
            mAdapter.notifyDataSetChanged();
        }
        setCloudview(false);
        // The stored password under "hwpassword" is cleared too, so onPaySuccessEvent reads an
        // empty string for it after this point.
        AppUtils.setStringSP(mActivity, "hwpassword", "");
        signOut.setVisibility(View.GONE);
    }

    /**
     * Updates the header from StateManager and preferences. When logged in, it shows the VIP badge
     * or the pay group, the copy link and the sign-out button, and picks the icon and title by
     * "typeid". Type 0 shows the mobile icon and uses the account as title. Types 1 and 3 load the
     * stored avatar cropped to a circle, and type 2 keeps the current icon. Every nonzero type
     * uses the stored nickname as title. When logged out, only the pay group and the sign-out
     * button change.
     */
    public void setLoginState() {
        if (StateManager.getInstance().isLoginSuccess()) {
            if (StateManager.getInstance().isVip()) {
                mImagevip.setVisibility(View.VISIBLE);
                groupPay.setVisibility(View.GONE);
            } else {
                mImagevip.setVisibility(View.GONE);
                groupPay.setVisibility(View.VISIBLE);
            }
            // The id text is hidden but still filled with the account, because the copy link
            // copies mTextloginid's text.
            mTextloginid.setVisibility(View.GONE);
            mTextcopy.setVisibility(View.VISIBLE);
            String account = AppUtils.getStringSP(mActivity, "account", "");
            mTextloginid.setText(account);
            mImgarrow.setVisibility(View.INVISIBLE);
            int typeID = AppUtils.getIntSP(mActivity, "typeid");
            switch (typeID) {
                case 0:
                    mImageLogin.setImageResource(R.drawable.login_mobile);
                    break;
                case 1:
                case 3:
                    String url_icon = AppUtils.getStringSP(mActivity, SPKey.ICON_URL, "");
                    // Glide shows the no-login image while loading and when the load fails.
                    GlideApp.with(mActivity).load(url_icon).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.nologin).error(R.drawable.nologin).into(mImageLogin);
                    mTextloginid.setText(account);
                    break;
                case 2:
                    break;
            }
            signOut.setVisibility(View.VISIBLE);
            if (typeID == 0) {
                mTextlogin.setText(account);
            } else {
                String nickname = AppUtils.getStringSP(mActivity, SPKey.NICK_NAME, "");
                mTextlogin.setText(nickname);
            }

        } else {
            groupPay.setVisibility(View.VISIBLE);
            signOut.setVisibility(View.GONE);
        }
    }


    /**
     * Refreshes the counts each time the fragment starts, reading the host's current values.
     * onCreateView has already built the views by then.
     */
    @Override
    public void onStart() {
        super.onStart();
        setCount(mActivity.ENCRYPT_IMAGE_COUNT, mActivity.ENCRYPT_VIDEO_COUNT, mActivity.ENCRYPT_FILE_COUNT);
    }

    /**
     * Unregisters in onDestroy, not onDestroyView, to match the retained view. Events keep
     * reaching the fragment while it exists without a view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A login turns the cloud on. It sets the preference and the host flag, clears IS_CLOSE_CLOUD,
     * and refreshes the header and the cloud section. initCloud(true) then prepares the account's
     * table.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(MessageEvent event) {
        setLoginState();
        AppUtils.setBooleanSP(mActivity, SPKey.isCloud, true);
        mActivity.isCloud = true;
        AppUtils.setBooleanSP(mActivity, SPKey.isCloud, true);
        Constants.IS_CLOSE_CLOUD = false;
        setCloudview(mActivity.isCloud);
        setClouSizeview();
        initCloud(true);
    }

    /**
     * Creates the cloud table for the stored account inside the Observable. When isLogin is true
     * it then turns on UpCloudFileHelper's cloud function. In both cases it asks the host to run
     * updateCloud. Errors from the table setup are ignored.
     */
    private void initCloud(boolean isLogin) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        String account = AppUtils.getStringSP(requireContext(), "account", "");
                        SdCardDBHelper.initCloudTable(account);
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                }).compose(RxHelper.rxud())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<Integer>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (isLogin) {
                            UpCloudFileHelper.getInstance().setOpenCloudFun(true);
                        }
                        mActivity.updateCloud();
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
     * The logout work is done here rather than in the sign-out handler, so every poster of
     * LogoutMessageEvent gets the same reset on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutMessageEvent event) {
        logout();
    }


    /**
     * layout_login does nothing once logged in. The pay row goes through showPayVipDialog, the
     * copy link copies the shown account, and the cloud button needs a login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_login:
                if (!StateManager.getInstance().isLoginSuccess()) {
                    startActivity(new Intent(mActivity, LoginhwActivity.class));
                }
                break;
            case R.id.layout_pay:
                showPayVipDialog();
                break;
            case R.id.image_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.text_copyid:
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", mTextloginid.getText().toString()));
                Toast.makeText(mActivity, resources.getString(R.string.copysuccess), Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_open_cloud:
                if (StateManager.getInstance().isLoginSuccess()) {
                    showCloudDialog();
                } else {
                    startActivity(new Intent(mActivity, LoginhwActivity.class));
                }
                break;
            // Sign-out asks for confirmation, then posts LogoutMessageEvent, which reaches
            // onLogoutEvent here and any other subscriber.
            case R.id.btn_sign_out:
                TipsDialog dialog1 = new TipsDialog(requireContext());
                dialog1.setTitle(getResources().getString(R.string.isexit));
                dialog1.setTips(getResources().getString(R.string.isexittips));
                dialog1.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirm() {
                        LogoutMessageEvent event = new LogoutMessageEvent();
                        EventBus.getDefault().post(event);
                    }
                });
                dialog1.show();
                break;
        }
    }

    /**
     * Confirming sets the uploader's stop flag before asking the host to delete every cloud file.
     */
    private void showDeleteCloudDia() {
        TipsDialog dialog = new TipsDialog(mActivity);
        dialog.setTitle(getString(R.string.clearCloud));
        dialog.setTips(getString(R.string.emptyTip));
        dialog.setConfirmClickListener(() -> {
            UpCloudFileHelper.getInstance().setStop(true);
            mActivity.deleteAllFile(false);
        });
        dialog.show();
    }

    /**
     * Builds the cloud dialog's actions: buy more space, clear the cloud, sync now, switch the
     * cloud on or off, and the Wi-Fi-only option stored under "isWIFI".
     */
    private void showCloudDialog() {
        CloudDialog dialog = new CloudDialog(mActivity);
        dialog.setPayClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payforwhat = PAY_CLOUD;
                // The products are only queried while the billing client is connected; otherwise
                // the press does nothing.
                if (BillingManager.getInstance().isConnect()) {
                    querySkuDetails();
                }
            }
        });
        dialog.setClearClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteCloudDia();
            }
        });
        dialog.setAsyncClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sync starts only when the cloud is on, no upload is running (the uploader's
                // isStop is true) and a network is available. Each failed check shows its own
                // toast instead. Whichever sync step finishes or fails dismisses the loading
                // dialog shown here.
                if (mActivity.isCloud) {
                    if (!UpCloudFileHelper.getInstance().isStop()) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.uping), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (AppUtils.checkNetworkState(mActivity)) {
                        mDialogloading = DialogTools.createLoadingDialog(mActivity, resources.getString(R.string.getcloudinfo));
                        mDialogloading.show();
                        updateCloud();
                    } else {
                        Toast.makeText(mActivity, resources.getString(R.string.warminternet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, resources.getString(R.string.warmopencloud), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setOpenClicklistener(new CloudDialog.OnOpenClicklistener() {
            @Override
            public void onClick(boolean isOpen) {
                // isOpen is the state before the press, so the cloud flag becomes its opposite:
                // false turns the cloud on, and true turns it off.
                mActivity.isCloud = !isOpen;
                // Opening writes "isCloud", clears IS_CLOSE_CLOUD and refreshes the section. It
                // then prepares the table through initCloud(false), which does not call
                // setOpenCloudFun.
                if (mActivity.isCloud) {
                    AppUtils.setBooleanSP(mActivity, "isCloud", true);
                    Constants.IS_CLOSE_CLOUD = false;
                    setCloudview(mActivity.isCloud);
                    setClouSizeview();
                    initCloud(false);
                } else {
                    // Closing sets IS_CLOSE_CLOUD, shows the closed layout and posts
                    // UpdateFolderEvent for its subscribers. The host's isCloud is already false
                    // from the assignment above.
                    Constants.IS_CLOSE_CLOUD = true;
                    setCloudview(false);
                    EventBus.getDefault().post(new UpdateFolderEvent());
                    AppUtils.setBooleanSP(mActivity, SPKey.isCloud, false);
                }
            }
        });
        dialog.setCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // updateCloud reads this preference with a default of true, so sync is Wi-Fi-only
                // until the box is unchecked.
                AppUtils.setBooleanSP(mActivity, "isWIFI", isChecked);
            }
        });
        dialog.show();
    }

    /**
     * Runs the same close steps as the cloud dialog's close branch, behind a confirmation.
     */
    private void showCloseCloudDia() {
        TipsDialog dialog = new TipsDialog(mActivity);
        dialog.setTitle(getResources().getString(R.string.isclosecloud));
        dialog.setTips(getResources().getString(R.string.isclosecloudips));
        dialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                Constants.IS_CLOSE_CLOUD = true;
                setCloudview(false);
                EventBus.getDefault().post(new UpdateFolderEvent());
                AppUtils.setBooleanSP(mActivity, SPKey.isCloud, false);
            }
        });
        dialog.show();
    }

    /**
     * Shows the open-cloud layout, with usage and a close button, only when the passed cloud flag
     * is true and the user is logged in. Otherwise it shows the closed layout, the tips text and
     * the open button.
     */
    private void setCloudview(boolean is_login) {
        if (is_login && StateManager.getInstance().isLoginSuccess()) {
            mBtnopencloud.setText(resources.getString(R.string.closecloud));
            mLayout_progress_show.setVisibility(View.VISIBLE);
            mLayout_progress_close.setVisibility(View.GONE);
            mTexttipscloud.setVisibility(View.GONE);
            mLayout_open_cloud.setVisibility(View.VISIBLE);
        } else {
            mBtnopencloud.setText(resources.getString(R.string.opencloud));
            mLayout_progress_show.setVisibility(View.GONE);
            mLayout_progress_close.setVisibility(View.VISIBLE);
            mTexttipscloud.setVisibility(View.VISIBLE);
            mLayout_open_cloud.setVisibility(View.GONE);
        }
    }

    /**
     * Plan dialog for VIP subscriptions, in mode 0. Licence link position 0 opens
     * PaylicenseActivity and position 1 opens PrivacyActivity. Choosing a plan closes the dialog
     * before launching the purchase with that plan's product details.
     */
    private void showPayVipDialogHW(ArrayList<PayInfoHW> list) {
        mVipDialogHW = new PayVipDialogHW(mActivity, 0);
        mVipDialogHW.setPayInfo(list);
        mVipDialogHW.setLisenceClickListener(new PayVipDialogHW.LisenceClickListener() {
            @Override
            public void toLisence(int pos) {
                switch (pos) {
                    case 0:
                        Intent intent = new Intent(mActivity, PaylicenseActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(mActivity, PrivacyActivity.class);
                        startActivity(intent1);
                        break;
                }
            }
        });
        mVipDialogHW.setPayClickListener(new PayVipDialogHW.PayClickListener() {
            @Override
            public void pay(PayInfoHW payInfo, int ptype) {
                mVipDialogHW.dismiss();
                googlepays(payInfo.skuDetails);
            }
        });
        mVipDialogHW.setBackup(R.drawable.back_pay_vip_up);
        mVipDialogHW.setTextTitle(resources.getString(R.string.viptitle));
        mVipDialogHW.setTextSize(13);
        mVipDialogHW.show();
    }

    /**
     * Works like the VIP variant but uses mode 1 and the cloud title and background. Here the
     * dialog stays open while the billing flow starts.
     */
    private void showPayCloudDialogHW(ArrayList<PayInfoHW> list) {
        mVipDialogHW = new PayVipDialogHW(mActivity, 1);
        mVipDialogHW.setPayInfo(list);
        mVipDialogHW.setLisenceClickListener(new PayVipDialogHW.LisenceClickListener() {
            @Override
            public void toLisence(int pos) {
                switch (pos) {
                    case 0:
                        Intent intent = new Intent(mActivity, PaylicenseActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(mActivity, PrivacyActivity.class);
                        startActivity(intent1);
                        break;
                }
            }
        });
        mVipDialogHW.setPayClickListener(new PayVipDialogHW.PayClickListener() {
            @Override
            public void pay(PayInfoHW payInfo, int ptype) {
                googlepays(payInfo.skuDetails);
            }
        });
        mVipDialogHW.setBackup(R.drawable.back_pay_vip_cloud_up);
        mVipDialogHW.setTextTitle(resources.getString(R.string.cloudviptitle));
        mVipDialogHW.setTextSize(13);
        mVipDialogHW.show();
    }

    /**
     * Reads login and VIP state from the server. The signed string lists the parameters in
     * alphabetical key order (lc, password, product_id, reg_type, uid, username, version) and
     * appends Constants.SECRET. Its UTF-8 MD5 is sent as enc along with the same values, so adding
     * or reordering a parameter means changing both.
     */
    private void getvipstate(String password, String account, int typeid) {
        String lc = Constants.LC;
        int product_id = Constants.PRODUCT_ID_HW;
        String uid = AppUtils.getDeviceID(mActivity);
        int version = AppUtils.getAppVersionNameInt(mActivity);
        String password_str = "lc=" + lc + "&password=" + password + "&product_id=" + product_id + "&reg_type=" + typeid + "&uid=" + uid + "&username=" + account + "&version=" + version ;
        String enc = AppUtils.md5(password_str + Constants.SECRET, "utf-8");
        HttpUtils.getApiUrl().getUserInfo(lc, password,product_id,typeid,uid,account,version,enc).compose(RxHelper.<UserInfoBean>rxud())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UserInfoBean userInfoBean) {
                        // result 1 means success; any other value shows the server's errMsg. Sizes
                        // are divided by 1024 here and multiplied back by setClouSizeview: a size
                        // of 102400 gives a total of 100, shown as 100 × 1048576 bytes.
                        if (userInfoBean.result == 1) {
                            int isvip = userInfoBean.getIsvip();

                            StateManager.getInstance().setLoginSuccess(true);
                            StateManager.getInstance().setVip(isvip == 1 ? true : false);
                            setLoginState();
                            // When the cloud plan flag is 1, size sets the total and the view is
                            // refreshed. Otherwise dSize sets the total, size is kept as
                            // PAY_CLOUD_SIZE and dTime as DELETE_CLOUD_TIME, and the size view is
                            // not refreshed here.
                            if (userInfoBean.getLimitSize().vip == 1) {
                                StateManager.getInstance().setCLOUD_TOTAL_SIZE(userInfoBean.getLimitSize().size / 1024.0f);
                                StateManager.getInstance().setCLOUD_END_TIME(userInfoBean.getLimitSize().eTime);
                                StateManager.getInstance().setCloudVip(true);
                                setClouSizeview();
                            } else {
                                StateManager.getInstance().setCLOUD_TOTAL_SIZE(userInfoBean.getLimitSize().dSize / 1024.0f);
                                StateManager.getInstance().setPAY_CLOUD_SIZE(userInfoBean.getLimitSize().size);
                                StateManager.getInstance().setDELETE_CLOUD_TIME(userInfoBean.getLimitSize().dTime);
                                StateManager.getInstance().setCloudVip(false);
                            }
                        } else {
                            Toast.makeText(mActivity, userInfoBean.errMsg, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, resources.getString(R.string.getviperror), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Shows a long, centred toast for a string resource id with 18 sp text. It reaches the text
     * through the first child of the default toast view, cast to TextView.
     */
    public void showToast(Context context, int msg) {

        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        LinearLayout toastView = (LinearLayout) toast.getView();
        View view = toastView.getChildAt(0);
        TextView tv = (TextView) view;
        tv.setTextSize(18);
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Enables an activity alias named by the package name plus the given suffix, such as
     * ".CamouflageActivity1". DONT_KILL_APP keeps the running process alive after the change.
     */
    private void enableComponent(Context context, String name) {
        ComponentName componentName = new ComponentName(context, context.getPackageName() + name);
        context.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Counterpart of enableComponent that disables the named alias.
     */
    private void disableComponent(Context context, String name) {
        ComponentName componentName = new ComponentName(context, context.getPackageName() + name);
        context.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Binds one grid tile per mInfoList row. The icon, name and on/off label come from the row;
     * the switch image and text color come from isFunctionOpen at the same position, so both must
     * keep the same length and order.
     */
    class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder> {

        private FunctionClickListener listener;

        /**
         * Set once in initview; taps are ignored until a listener exists.
         */
        public void setFunctionClickListener(FunctionClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_function_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.image_icon.setImageResource(mInfoList.get(position).res_id);
            holder.text_funcname.setText(mInfoList.get(position).func_name);
           holder.text_ps.setText(mInfoList.get(position).func_ps);
           if (isFunctionOpen[position]){
               holder.image_onoff.setImageResource(R.drawable.onoff_open);
               holder.text_ps.setTextColor(mActivity.getResources().getColor(R.color.maintextcolor));
           }else {
               holder.image_onoff.setImageResource(R.drawable.onoff_closed);
               holder.text_ps.setTextColor(mActivity.getResources().getColor(R.color.offcolor));
           }
        }

        @Override
        public int getItemCount() {
            return mInfoList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public View item;
            public ImageView image_icon,image_onoff;
            public TextView text_funcname,text_ps;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                item = itemView;
                // getLayoutPosition is read at tap time, so a recycled holder reports its current
                // position.
                item.setOnClickListener(v -> {if (listener!=null) listener.onClick(getLayoutPosition());});
                image_icon = itemView.findViewById(R.id.image_icon);
                text_funcname = itemView.findViewById(R.id.text_func_name);
                image_onoff = itemView.findViewById(R.id.image_onoff);
                text_ps = itemView.findViewById(R.id.text_ps);
            }
        }
    }

    /**
     * Receives the tapped tile's position, one of the POS_* values.
     */
    interface FunctionClickListener{
        void onClick(int pos);
    }

    /**
     * One tile's data. func_ps is the on/off label, which the toggle handlers replace in place
     * before notifyDataSetChanged.
     */
    class FuncInfo {
        public int res_id;
        public String func_name;
        public boolean isopen;
        public String func_ps;

        public FuncInfo(int res_id, String func_name, boolean isopen, String func_ps) {
            this.res_id = res_id;
            this.func_name = func_name;
            this.isopen = isopen;
            this.func_ps = func_ps;
        }
    }

    /**
     * One request batch for the delete or rename calls. nameinfo is the JSON text with up to 1000
     * numbered keys plus "count", and filetype (0, 1 or 2) selects the photo, video or file
     * bucket.
     */
    class RenameFileInfo {
        public String nameinfo;
        public int filetype;

        public RenameFileInfo(String nameinfo, int filetype) {
            this.nameinfo = nameinfo;
            this.filetype = filetype;
        }

        @Override
        public String toString() {
            return "RenameFileInfo{nameinfo='" + nameinfo + "', filetype=" + filetype + "}";
        }
    }

    /**
     * One file to download: the cloud row's fields plus its URL, the encrypted target name and the
     * extension in minetype. time holds the row's create_time, and time2 its import_time.
     */
    class DownLoadInfo {
        public String filemd5;
        public String md5;
        public String origin_path;
        public String origin_filename;
        public String foldername;
        public int type;
        public float size;
        public long time;
        public long time2;
        public String encryptname;
        public String minetype;
        public String url;
        public long videoDuration;
        public String encrypt;

        public DownLoadInfo(String filemd5, String md5, String origin_path, String origin_filename, String foldername,
                            int type, float size, long time, long time2, String encryptname, String minetype, String url,
                            long videoDuration, String encrypt) {
            this.filemd5 = filemd5;
            this.md5 = md5;
            this.origin_path = origin_path;
            this.origin_filename = origin_filename;
            this.foldername = foldername;
            this.type = type;
            this.size = size;
            this.time = time;
            this.time2 = time2;
            this.encryptname = encryptname;
            this.minetype = minetype;
            this.url = url;
            this.videoDuration = videoDuration;
            this.encrypt = encrypt;
        }
    }

    /**
     * Enables the alias named by name, then disables the one named by mCamouflage_name, both
     * relative to the package. Because enabling comes first, the two calls never leave both
     * disabled in between.
     */
    private void setIcon(String name, String mCamouflage_name) {
        PackageManager pm = mActivity.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(
                mActivity, mActivity.getPackageName() + name),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(
                mActivity, mActivity.getPackageName() + mCamouflage_name),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * With the Wi-Fi-only option on, which is the default, the sync runs only on Wi-Fi. Otherwise
     * it just closes the loading dialog without a message. With the option off, any connection is
     * used.
     */
    private void updateCloud() {
        boolean isWIFI = AppUtils.getBooleanSP(mActivity, "isWIFI", true);
        if (isWIFI) {
            boolean isWIFIState = AppUtils.isWifi(mActivity);
            if (isWIFIState) {
                getDeleteFile();
            } else {
                mDialogloading.dismiss();
                return;
            }
        } else {
            getDeleteFile();
        }
    }

    /**
     * First sync step: batches every local row marked for deletion (isdelete != 0) by file type
     * into JSON objects. Each entry has the key "file" + n and the value
     * account_filemd5_folder_name. The folder and name come from the old columns the server knows
     * and pass through AppUtils.encode. Example: 2500 photo rows give batches of 1000, 1000 and
     * 500. Rows whose type is not 0, 1 or 2 are not sent.
     */
    private void getDeleteFile() {
        mAccount = AppUtils.getStringSP(mActivity, "account", "");
        Observable.create(new ObservableOnSubscribe<ArrayList<RenameFileInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<RenameFileInfo>> emitter) throws Exception {
                        String userID = AppUtils.md5(mAccount, "utf-8");
                        ArrayList<RenameFileInfo> renamelist = new ArrayList<>();
                        JSONObject jsonphotoObject = new JSONObject();
                        JSONObject jsonvideoObject = new JSONObject();
                        JSONObject jsonotherObject = new JSONObject();
                        Cursor cursor = null;
                        int count_photo = 0, count_video = 0, count_other = 0;
                        try {
                            // The per-account table is named CLOUD_ plus the MD5 of the account,
                            // the same naming used by every later step and by insertdata.
                            cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from CLOUD_" + userID + " where isdelete != 0", null);
                            while (cursor.moveToNext()) {
                                String filemd5 = cursor.getString(cursor.getColumnIndexOrThrow("filemd5"));
                                String oldfoldername = AppUtils.encode(cursor.getString(cursor.getColumnIndexOrThrow("oldfoldername")));
                                String oldfilename = AppUtils.encode(cursor.getString(cursor.getColumnIndexOrThrow("oldfilename")));
                                int filetype = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                                // Entries are sent in batches of at most 1000 per request
                                if (filetype == 0) {
                                    try {
                                        jsonphotoObject.put("file" + count_photo, mAccount + "_" + filemd5 + "_" + oldfoldername + "_" + oldfilename);
                                        count_photo++;
                                        // count_photo is the next key number. When it reaches
                                        // 1000, the batch is closed with its count and numbering
                                        // restarts at file0 in a new object.
                                        if (count_photo > 999) {
                                            jsonphotoObject.put("count", count_photo);
                                            renamelist.add(new RenameFileInfo(jsonphotoObject.toString(), 0));
                                            jsonphotoObject = new JSONObject();
                                            count_photo = 0;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(mActivity, resources.getString(R.string.getasyncinfoerror), Toast.LENGTH_SHORT).show();
                                        mDialogloading.dismiss();

                                    }
                                } else if (filetype == 1) {
                                    try {
                                        jsonvideoObject.put("file" + count_video, mAccount + "_" + filemd5 + "_" + oldfoldername + "_" + oldfilename);
                                        count_video++;
                                        if (count_video > 999) {
                                            jsonvideoObject.put("count", count_video);
                                            renamelist.add(new RenameFileInfo(jsonvideoObject.toString(), 1));
                                            jsonvideoObject = new JSONObject();
                                            count_video = 0;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(mActivity, resources.getString(R.string.getasyncinfoerror), Toast.LENGTH_SHORT).show();
                                        mDialogloading.dismiss();
                                    }
                                } else if (filetype == 2) {
                                    try {
                                        jsonotherObject.put("file" + count_other, mAccount + "_" + filemd5 + "_" + oldfoldername + "_" + oldfilename);
                                        count_other++;
                                        if (count_other > 999) {
                                            jsonotherObject.put("count", count_other);
                                            renamelist.add(new RenameFileInfo(jsonotherObject.toString(), 2));
                                            jsonotherObject = new JSONObject();
                                            count_other = 0;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(mActivity, resources.getString(R.string.getasyncinfoerror), Toast.LENGTH_SHORT).show();
                                        mDialogloading.dismiss();
                                    }
                                }
                            }
                            // The remainders get their count after the loop, and only non-empty
                            // ones are added. The order is full batches as they filled, then
                            // leftover photos, videos and other files.
                            jsonphotoObject.put("count", count_photo);
                            jsonvideoObject.put("count", count_video);
                            jsonotherObject.put("count", count_other);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, resources.getString(R.string.getasyncinfoerror), Toast.LENGTH_SHORT).show();
                            mDialogloading.dismiss();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        if (count_photo > 0) {
                            renamelist.add(new RenameFileInfo(jsonphotoObject.toString(), 0));
                        }
                        if (count_video > 0) {
                            renamelist.add(new RenameFileInfo(jsonvideoObject.toString(), 1));
                        }
                        if (count_other > 0) {
                            renamelist.add(new RenameFileInfo(jsonotherObject.toString(), 2));
                        }

                        emitter.onNext(renamelist);
                        emitter.onComplete();
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }).compose(RxHelper.rxud())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<ArrayList<RenameFileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<RenameFileInfo> result) {
                        // With no deletions, the sync skips straight to the rename step.
                        int toatledelete = result.size();
                        if (toatledelete > 0) {
                            updateDeleteFile(result, toatledelete, 0);
                        } else {
                            updateRenameFile();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, resources.getString(R.string.getasyncinfoerror), Toast.LENGTH_SHORT).show();
                        mDialogloading.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends batch deleteindex to the bucket for its type and moves to the next batch only after
     * this reply, so deletions run one request at a time. The signature covers bucket, lc,
     * product_id, username and version, but not the batch text. A reply other than result 1, or a
     * network error, stops the whole sync with a toast.
     */
    private void updateDeleteFile(ArrayList<RenameFileInfo> result, int toatledelete, int deleteindex) {
        String bucket = Constants.KUIYI_PHOTO_HW;
        // Type 3 selects the audio bucket; any unlisted type keeps the photo bucket default.
        switch (result.get(deleteindex).filetype) {
            case 0:
                bucket = Constants.KUIYI_PHOTO_HW;
                break;
            case 1:
                bucket = Constants.KUIYI_VIDEO_HW;
                break;
            case 2:
                bucket = Constants.KUIYI_FILE_HW;
                break;
            case 3:
                bucket = Constants.KUIYI_AUDIO_HW;
                break;
        }
        String lc = Constants.LC;
        int version = AppUtils.getAppVersionNameInt(mActivity);
        String update_str = "bucket=" + bucket + "&lc=" + lc + "&product_id=" + Constants.PRODUCT_ID_HW + "&username=" + mAccount + "&version=" + version;
        String enc = AppUtils.md5(update_str + Constants.SECRET, "utf-8");
        HttpUtils.getApiUrl().delete(bucket, lc, Constants.PRODUCT_ID_HW, mAccount, version, enc, result.get(deleteindex).nameinfo).compose(RxHelper.<ErrorFileResultBean>rxud())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<ErrorFileResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ErrorFileResultBean bean) {
                        String userID = AppUtils.md5(mAccount, "utf-8");
                        if (bean.result == 1) {
                            // Each error entry is mapped back to a row by file MD5 and name
                            // through getFileinfo. Code 612 marks the row 1, so the next statement
                            // removes it with the others. Any other code marks it 2, so it stays
                            // and the next sync, which selects isdelete != 0, sends it again.
                            for (int i = 0; i < bean.errList.size(); i++) {
                                String file = bean.errList.get(i).file;
                                int errcode = bean.errList.get(i).code;
                                String[] infos = getFileinfo(file, mAccount);
                                if (errcode == 612) {
                                    SdCardDBHelper.SQLiteDb.execSQL("update CLOUD_" + userID + " set isdelete = 1 where filemd5 = ? and filename = ?", new Object[]{infos[0], infos[2]});
                                } else {
                                    SdCardDBHelper.SQLiteDb.execSQL("update CLOUD_" + userID + " set isdelete = 2 where filemd5 = ? and filename = ?", new Object[]{infos[0], infos[2]});
                                }
                            }
                            SdCardDBHelper.SQLiteDb.execSQL("delete from CLOUD_" + userID + " where isdelete = 1");
                            // Example: with three batches, the replies for indexes 0 and 1 start
                            // indexes 1 and 2, and the reply for 2 starts updateRenameFile.
                            int nextindex = deleteindex + 1;
                            if (nextindex < toatledelete) {
                                updateDeleteFile(result, toatledelete, nextindex);
                            } else {
                                updateRenameFile();
                            }
                        } else {
                            Toast.makeText(mActivity, resources.getString(R.string.getasyncinfoerror), Toast.LENGTH_SHORT).show();
                            mDialogloading.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, resources.getString(R.string.getasyncinfoerror), Toast.LENGTH_SHORT).show();
                        mDialogloading.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Second sync step: batches every row with a pending rename (renamestate != 0) the same way
     * getDeleteFile does, but each entry carries both names. Unlike deletions, all batches are
     * sent at once. The listing starts after the last reply, whatever order the replies arrive in.
     * Failed requests are only logged, so the sync still continues to the listing.
     */
    private void updateRenameFile() {
        ArrayList<RenameFileInfo> renamelist = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<ArrayList<RenameFileInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<RenameFileInfo>> emitter) throws Exception {
                        String userID = AppUtils.md5(mAccount, "utf-8");
                        JSONObject jsonphotoObject = new JSONObject();
                        JSONObject jsonvideoObject = new JSONObject();
                        JSONObject jsonotherObject = new JSONObject();
                        Cursor cursor = null;
                        int count_photo = 0, count_video = 0, count_other = 0;
                        try {
                            cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from CLOUD_" + userID + " where renamestate != 0", null);
                            while (cursor.moveToNext()) {
                                String filemd5 = cursor.getString(cursor.getColumnIndexOrThrow("filemd5"));
                                // Current names come from foldername and filename, old names from
                                // oldfoldername and oldfilename. Each passes through
                                // AppUtils.encode, as in the deletion keys.
                                String foldername = AppUtils.encode(cursor.getString(cursor.getColumnIndexOrThrow("foldername")));
                                String oldfoldername = AppUtils.encode(cursor.getString(cursor.getColumnIndexOrThrow("oldfoldername")));
                                String filename = AppUtils.encode(cursor.getString(cursor.getColumnIndexOrThrow("filename")));
                                String oldfilename = AppUtils.encode(cursor.getString(cursor.getColumnIndexOrThrow("oldfilename")));
                                int filetype = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                                // "file" holds the old name, "fileN" the new one
                                if (filetype == 0) {
                                    try {
                                        jsonphotoObject.put("file" + count_photo, mAccount + "_" + filemd5 + "_" + oldfoldername + "_" + oldfilename);
                                        jsonphotoObject.put("fileN" + count_photo, mAccount + "_" + filemd5 + "_" + foldername + "_" + filename);
                                        count_photo++;
                                        if (count_photo > 999) {
                                            jsonphotoObject.put("count", count_photo);
                                            renamelist.add(new RenameFileInfo(jsonphotoObject.toString(), 0));
                                            jsonphotoObject = new JSONObject();
                                            count_photo = 0;
                                        }
                                    } catch (JSONException e) {
                                        // A JSON error on one row is only logged, and the loop
                                        // moves on to the next row.
                                        e.printStackTrace();
                                    }
                                } else if (filetype == 1) {
                                    try {
                                        jsonvideoObject.put("file" + count_video, mAccount + "_" + filemd5 + "_" + oldfoldername + "_" + oldfilename);
                                        jsonvideoObject.put("fileN" + count_video, mAccount + "_" + filemd5 + "_" + foldername + "_" + filename);
                                        count_video++;
                                        if (count_video > 999) {
                                            jsonvideoObject.put("count", count_video);
                                            renamelist.add(new RenameFileInfo(jsonvideoObject.toString(), 1));
                                            jsonvideoObject = new JSONObject();
                                            count_video = 0;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (filetype == 2) {
                                    try {
                                        jsonotherObject.put("file" + count_other, mAccount + "_" + filemd5 + "_" + oldfoldername + "_" + oldfilename);
                                        jsonotherObject.put("fileN" + count_other, mAccount + "_" + filemd5 + "_" + foldername + "_" + filename);
                                        count_other++;
                                        if (count_other > 999) {
                                            jsonotherObject.put("count", count_other);
                                            renamelist.add(new RenameFileInfo(jsonotherObject.toString(), 2));
                                            jsonotherObject = new JSONObject();
                                            count_other = 0;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            jsonphotoObject.put("count", count_photo);
                            jsonvideoObject.put("count", count_video);
                            jsonotherObject.put("count", count_other);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        if (count_photo > 0) {
                            renamelist.add(new RenameFileInfo(jsonphotoObject.toString(), 0));
                        }
                        if (count_video > 0) {
                            renamelist.add(new RenameFileInfo(jsonvideoObject.toString(), 1));
                        }
                        if (count_other > 0) {
                            renamelist.add(new RenameFileInfo(jsonotherObject.toString(), 2));
                        }

                        emitter.onNext(renamelist);
                        emitter.onComplete();
                    }
                }).compose(RxHelper.rxud())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<ArrayList<RenameFileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<RenameFileInfo> result) {
                        int renamesize = result.size();
                        if (renamesize > 0) {
                            // Reset before sending, because every batch callback shares this
                            // counter field.
                            uprenameindex = 0;
                            for (int i = 0; i < result.size(); i++) {
                                String bucket = Constants.KUIYI_PHOTO_HW;
                                switch (result.get(i).filetype) {
                                    case 0:
                                        bucket = Constants.KUIYI_PHOTO_HW;
                                        break;
                                    case 1:
                                        bucket = Constants.KUIYI_VIDEO_HW;
                                        break;
                                    case 2:
                                        bucket = Constants.KUIYI_FILE_HW;
                                        break;
                                    case 3:
                                        bucket = Constants.KUIYI_AUDIO_HW;
                                        break;
                                }
                                final int finalI = i;
                                String lc = Constants.LC;
                                int version = AppUtils.getAppVersionNameInt(mActivity);
                                String update_str = "bucket=" + bucket + "&lc=" + lc + "&product_id=" + Constants.PRODUCT_ID_HW + "&username=" + mAccount + "&version=" + version;
                                String enc = AppUtils.md5(update_str + Constants.SECRET, "utf-8");
                                HttpUtils.getApiUrl().rename(bucket, lc, Constants.PRODUCT_ID_HW, mAccount, version, enc, result.get(finalI).nameinfo).compose(RxHelper.<ErrorFileResultBean>rxud())
                                        .subscribe(new Observer<ErrorFileResultBean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void onNext(ErrorFileResultBean bean) {
                                                String userID = AppUtils.md5(mAccount, "utf-8");
                                                uprenameindex++;
                                                if (bean.result == 1) {
                                                    // Files the server could not rename are marked
                                                    // renamestate 2, matched by MD5, old folder, old
                                                    // name and the batch's type. The next sync selects
                                                    // them again.
                                                    for (ErrorFileResultBean.ErrorFileBean errorRenamedFileBean : bean.errList) {
                                                        String file = errorRenamedFileBean.file;
                                                        int errcode = errorRenamedFileBean.code;
                                                        String[] infos = getFileinfo(file, mAccount);
                                                        SdCardDBHelper.SQLiteDb.execSQL("update CLOUD_" + userID + " set renamestate = 2 where filemd5 = ? and oldfoldername = ? and oldfilename = ? and filetype = " + result.get(finalI).filetype, new Object[]{infos[0], infos[1], infos[2]});
                                                    }
                                                    // Every row of the batch's type still marked 1 is
                                                    // then treated as renamed: its old columns take the
                                                    // current names and its state is cleared, so later
                                                    // keys use the new names.
                                                    SdCardDBHelper.SQLiteDb.execSQL("update CLOUD_" + userID + " set oldfoldername = foldername,oldfilename = filename,renamestate = 0 where renamestate = 1 and filetype = " + result.get(finalI).filetype);
                                                }
                                                // The listing starts from whichever reply brings the
                                                // count up to the batch total, success or not.
                                                if (uprenameindex >= result.size()) {
                                                    getCloudFilelist();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                e.printStackTrace();
                                                // Errors count toward the total too, so a failed
                                                // batch does not keep the listing from starting.
                                                uprenameindex++;
                                                if (uprenameindex >= result.size()) {
                                                    getCloudFilelist();
                                                }
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                        } else {
                            getCloudFilelist();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, resources.getString(R.string.getasyncinfoerror), Toast.LENGTH_SHORT).show();
                        mDialogloading.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Third step: fetches the server's file list. The signature uses the account read here, while
     * the request sends mAccount; both come from the "account" preference. Result 0 shows the
     * server's errMsg and stops. Result 1 with a count above 0 builds the list. Any other result,
     * or a count of 0, continues with an empty list, and the next step then deletes every local
     * row.
     */
    private void getCloudFilelist() {
        String account = AppUtils.getStringSP(mActivity, "account", "");
        String lc = Constants.LC;
        int version = AppUtils.getAppVersionNameInt(mActivity);
        String listcloudfile_str = "lc=" + lc + "&product_id=" + Constants.PRODUCT_ID_HW + "&username=" + account + "&version=" + version;
        String enc = AppUtils.md5(listcloudfile_str + Constants.SECRET, "utf-8");
        HttpUtils.getApiUrl().getFileList(lc, Constants.PRODUCT_ID_HW, mAccount, version, enc)
                .compose(RxHelper.<ResponseBody>rxud())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body. An exception while reading lands in
                            // the outer catch and ends the sync with the listing error.
                            String result = responseBody.string();
                            ArrayList<CloudFileInfo> cloudinfos = new ArrayList<>();
                            try {
                                JSONObject listobject = new JSONObject(result);
                                int flag = listobject.getInt("result");
                                int count = listobject.getInt("count");
                                if (flag == 1 && count > 0) {
                                    for (int i = 0; i < count; i++) {
                                        // Entries are keyed file_0 to file_(count - 1). A missing
                                        // key or field throws and ends the sync with the listing
                                        // error.
                                        JSONObject fileobject = listobject.getJSONObject("file_" + i);
                                        String name = fileobject.getString("name");
                                        // The name has the account_filemd5_folder_name form, so
                                        // getFileinfo splits it into MD5, folder and file name.
                                        String[] infos = getFileinfo(name, account);
                                        int type = fileobject.getInt("type");
                                        int size = fileobject.getInt("size");
                                        long lastmodify = fileobject.getLong("time");
                                        long createtime = fileobject.getLong("time2");
                                        long videoDuration = fileobject.getLong("time3");
                                        String encrypt = fileobject.getString("encrypt");
                                        // Server times are in seconds, as the local rows keep
                                        // them. time2 goes into the slot local rows fill from
                                        // create_time, and time into the one filled from
                                        // import_time.
                                        CloudFileInfo cloudFileInfo = new CloudFileInfo(infos[0], "", "", infos[2], infos[1], type, size, createtime, lastmodify, videoDuration, encrypt);
                                        cloudinfos.add(cloudFileInfo);
                                    }
                                } else if (flag == 0) {
                                    String errinfo = listobject.getString("errMsg");
                                    Toast.makeText(mActivity, errinfo, Toast.LENGTH_SHORT).show();
                                    mDialogloading.dismiss();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mActivity, resources.getString(R.string.getcloudfileerror), Toast.LENGTH_SHORT).show();
                                mDialogloading.dismiss();
                                return;
                            }
                            getLocalCloudFile(cloudinfos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, resources.getString(R.string.getcloudfileerror), Toast.LENGTH_SHORT).show();
                            mDialogloading.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, resources.getString(R.string.getcloudfileerror), Toast.LENGTH_SHORT).show();
                        mDialogloading.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fourth step: reconciles the local cloud table with the server list, comparing both sides
     * through CloudFileInfo equality. Server entries missing locally are inserted with a fresh MD5
     * of the file name plus the current time, with both flags cleared. Local rows missing on the
     * server are deleted by matching six columns. The next step starts from onComplete, which does
     * not run if this block throws.
     */
    private void getLocalCloudFile(ArrayList<CloudFileInfo> cloudinfos) {
        String accout = AppUtils.getStringSP(mActivity, "account", "");
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        String userID = AppUtils.md5(accout, "utf-8");
                        String tablename = "CLOUD_" + userID;
                        ArrayList<CloudFileInfo> localcloudinfos = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + tablename, null);
                            while (cursor.moveToNext()) {
                                long create_time = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                                long import_time = cursor.getLong(cursor.getColumnIndexOrThrow("import_time"));
                                long videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("videoDuration"));
                                String file_md5 = cursor.getString(cursor.getColumnIndexOrThrow("filemd5"));
                                // The old names are read because the server holds them until a
                                // rename is confirmed, so a row with an unconfirmed rename still
                                // matches its server entry.
                                String foldername = cursor.getString(cursor.getColumnIndexOrThrow("oldfoldername"));
                                String filename = cursor.getString(cursor.getColumnIndexOrThrow("oldfilename"));
                                int file_type = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                                float filesize = cursor.getFloat(cursor.getColumnIndexOrThrow("filesize"));
                                String encrypt = cursor.getString(cursor.getColumnIndexOrThrow("encrypt"));
                                CloudFileInfo cloudlocalFileInfo = new CloudFileInfo(file_md5, "", "", filename, foldername, file_type, filesize, create_time, import_time, videoDuration, encrypt);
                                localcloudinfos.add(cloudlocalFileInfo);
                            }
                            // Add server entries missing locally
                            for (int i = 0; i < cloudinfos.size(); i++) {
                                if (!localcloudinfos.contains(cloudinfos.get(i))) {
                                    long mPresent = System.currentTimeMillis();
                                    String md5 = AppUtils.md5(cloudinfos.get(i).origin_filename + mPresent, "utf-8");
                                    // Inserted rows take the server's create time; import_time is
                                    // not among the columns insertdata writes.
                                    insertdata(cloudinfos.get(i).videoDuration, cloudinfos.get(i).encrypt, cloudinfos.get(i).createTime, cloudinfos.get(i).filemd5, md5, cloudinfos.get(i).foldername, cloudinfos.get(i).origin_filename, cloudinfos.get(i).type, cloudinfos.get(i).size, 0, 0, accout);
                                }
                            }
                            // Remove local entries no longer on the server
                            for (int i = 0; i < localcloudinfos.size(); i++) {
                                if (!cloudinfos.contains(localcloudinfos.get(i))) {
                                    SdCardDBHelper.SQLiteDb.delete(tablename, "create_time = ? and filemd5 = ? and oldfoldername = ? and oldfilename = ? and filetype = ? and filesize = ?", new String[]{String.valueOf(localcloudinfos.get(i).createTime), localcloudinfos.get(i).filemd5, localcloudinfos.get(i).foldername, localcloudinfos.get(i).origin_filename, String.valueOf(localcloudinfos.get(i).type), String.valueOf(localcloudinfos.get(i).size)});
                                }
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }).compose(RxHelper.rxud())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer result) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, resources.getString(R.string.getlocalcloudfileerror), Toast.LENGTH_SHORT).show();
                        mDialogloading.dismiss();
                    }

                    @Override
                    public void onComplete() {

                        getalldownloadfile();
                    }
                });

    }

    /**
     * Inserts one cloud row. The folder and file names go into both the current and the old
     * columns, and renamestate and isdelete take the given values. onlyname is folder_type, such
     * as "Trip_0", and the table is chosen from the account's MD5.
     */
    public void insertdata(long videoduration, String encrype, long create_time, String cloudfilemd5, String md5, String foldername, String filename, int filetype, float filesize, int isdelete, int renamestate, String account) {
        ContentValues values = new ContentValues();
        values.put("create_time", create_time);
        values.put("filemd5", cloudfilemd5);
        values.put("encrypt", encrype);
        values.put("videoDuration", videoduration);
        values.put("md5", md5);
        values.put("foldername", foldername);
        values.put("oldfoldername", foldername);
        values.put("filename", filename);
        values.put("oldfilename", filename);
        values.put("renamestate", renamestate);
        values.put("onlyname", "" + foldername + "_" + filetype);
        values.put("filetype", filetype);
        values.put("filesize", filesize);
        values.put("isdelete", isdelete);
        String tablename = "CLOUD_" + AppUtils.md5(account, "utf-8");
        SdCardDBHelper.SQLiteDb.insert(tablename, null, values);
    }

    /**
     * Splits a cloud key of the form account_filemd5_folder_name into {filemd5, folder, file
     * name}, each passed through AppUtils.decode. The account is removed by length, so underscores
     * in it are harmless, but the MD5 and the folder must not contain one; segments after the
     * second are joined back with underscores. Example: "bob_M_F_a_b" gives decode("M"),
     * decode("F") and decode("a_b"). It throws on input shorter than the account plus one
     * character, or with fewer than two segments after it.
     */
    public String[] getFileinfo(String filename, String account) {
        String name = filename.substring(account.length() + 1);
        String[] info = name.split("_");
        String md5 = AppUtils.decode(info[0]);
        String cloudfilemd5 = info[1];
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 2; i < info.length; i++) {
            stringBuilder = stringBuilder.append(info[i]);
            if (i != info.length - 1) {
                stringBuilder = stringBuilder.append("_");
            }
        }
        String cloudfilename = AppUtils.decode(stringBuilder.toString());
        String result = AppUtils.decode(cloudfilemd5);
        return new String[]{md5, result, cloudfilename};
    }

    /**
     * Fifth step: lists the cloud rows that have no FILE_MODEL row with the same current file
     * name, folder name and MD5 (FILE_MODEL's cloudfilemd5). An empty result ends the sync with
     * the done message; otherwise the rows go on to updatedownloadfiledb.
     */
    private void getalldownloadfile() {
        Observable.create(new ObservableOnSubscribe<ArrayList<CloudFileInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<CloudFileInfo>> emitter) throws Exception {
                        String userID = AppUtils.md5(mAccount, "utf-8");
                        String cloud_tablename = "CLOUD_" + userID;
                        String modelname = "FILE_MODEL";
                        // Cloud entries that have no matching local file yet
                        String sql = "select * from " + cloud_tablename + " where not exists(" + "select 1 from " + modelname + " where " + cloud_tablename + "." + "filename = " + modelname + "." + "filename" + " and " + cloud_tablename + "." + "filemd5 = " + modelname + "." + "cloudfilemd5" + " and " + cloud_tablename + "." + "foldername = " + modelname + "." + "foldername" + ")";
                        ArrayList<CloudFileInfo> cloudinfolist = new ArrayList<>();
                        Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery(sql, null);
                        while (cursor.moveToNext()) {
                            long create_time = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                            long import_time = cursor.getLong(cursor.getColumnIndexOrThrow("import_time"));
                            long videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("videoDuration"));
                            String file_md5 = cursor.getString(cursor.getColumnIndexOrThrow("filemd5"));
                            String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
                            String foldername = cursor.getString(cursor.getColumnIndexOrThrow("foldername"));
                            String filename = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                            int file_type = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                            float filesize = cursor.getFloat(cursor.getColumnIndexOrThrow("filesize"));
                            String encrypt = cursor.getString(cursor.getColumnIndexOrThrow("encrypt"));
                            CloudFileInfo cloudFileInfo = new CloudFileInfo(file_md5, md5, "", filename, foldername, file_type, filesize, create_time, import_time, videoDuration, encrypt);
                            cloudinfolist.add(cloudFileInfo);
                        }
                        emitter.onNext(cloudinfolist);
                        emitter.onComplete();
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }).compose(RxHelper.rxud())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<ArrayList<CloudFileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<CloudFileInfo> cloudinfolist) {
                        if (cloudinfolist.size() > 0) {
                            updatedownloadfiledb(cloudinfolist);
                        } else {
                            Toast.makeText(mActivity, resources.getString(R.string.asyncfiledone), Toast.LENGTH_SHORT).show();
                            mDialogloading.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, resources.getString(R.string.asyncclouderror), Toast.LENGTH_SHORT).show();
                        mDialogloading.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sixth step: reads the existing folders as name_type strings. For each file it derives the
     * extension, the encrypted file name and the folder MD5, adds a folder row when needed, and
     * requests the download URL. All URL requests go out together.
     */
    private void updatedownloadfiledb(ArrayList<CloudFileInfo> cloudfileInfos) {
        Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<String>> emitter) throws Exception {
                        ArrayList<String> foldernames = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            // The existing folder names and types let each missing folder be
                            // inserted only once.
                            cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + "FOLDER_MODEL", new String[]{});
                            while (cursor.moveToNext()) {
                                foldernames.add(cursor.getString(cursor.getColumnIndexOrThrow("filename")) + "_" + cursor.getInt(cursor.getColumnIndexOrThrow("filetype")));
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        emitter.onNext(foldernames);
                        emitter.onComplete();
                    }
                }).compose(RxHelper.rxud())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<ArrayList<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<String> foldernames) {
                        // toatledown is set before any request is sent, so an early reply cannot
                        // complete the count.
                        toatledown = cloudfileInfos.size();
                        down_index = 0;
                        mDownUrlList = new ArrayList<>();
                        mTotaldownloadsize = 0;
                        for (int i = 0; i < cloudfileInfos.size(); i++) {
                            // The extension is the text after the last dot: "a.b.jpg" gives "jpg"
                            // and ".hidden" gives "hidden". "README" and "file." each split into
                            // one piece, because split drops trailing empty strings, so they get
                            // the unknown-type text.
                            String[] namesuffix = cloudfileInfos.get(i).origin_filename.split("\\.");
                            String minetype = "";
                            if (namesuffix.length > 1) {
                                minetype = namesuffix[namesuffix.length - 1];
                            }
                            if (TextUtils.isEmpty(minetype)) {
                                minetype = resources.getString(R.string.unknowfiletype);
                            }
                            String onlyname = cloudfileInfos.get(i).foldername + "_" + cloudfileInfos.get(i).type;
                            // The stored file name is the MD5 of folder_type/name plus ".encrypt",
                            // so the same file in the same folder always maps to the same name.
                            String file_md5 = AppUtils.md5(onlyname + "/" + cloudfileInfos.get(i).origin_filename, "utf-8");
                            String encrypt_name = file_md5 + ".encrypt";
                            // The folder MD5 joins name and type with no separator, so "Trip" and
                            // 0 give the MD5 of "Trip0". downLoadCloudFile builds the same string,
                            // which lets updateDataFileCount find this row.
                            String folder_md5 = AppUtils.md5("" + cloudfileInfos.get(i).foldername + cloudfileInfos.get(i).type, "utf-8");
                            long mPresent = System.currentTimeMillis();
                            if (!foldernames.contains(onlyname)) {
                                // The name and type are also added to the local list, so a folder
                                // shared by several files is inserted once.
                                foldernames.add(onlyname);
                                // New folders get the current time, a file count of 0 that each
                                // download raises, and 1 in isrecycle.
                                insertdata(mPresent, cloudfileInfos.get(i).foldername, cloudfileInfos.get(i).type, folder_md5, 0, 1);
                            }
                            getdownloadURL(cloudfileInfos.get(i), encrypt_name, minetype);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, resources.getString(R.string.asyncclouderror), Toast.LENGTH_SHORT).show();
                        mDialogloading.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Requests a download URL for one file from the bucket of its type. The key
     * account_filemd5_folder_name is built from the row's names as stored, without
     * AppUtils.encode. The signature has the same shape as in the delete and rename requests.
     */
    private void getdownloadURL(CloudFileInfo cloudfileInfo, String encrypt_name, String minetype) {
        String lc = Constants.LC;
        String bucket = Constants.KUIYI_PHOTO_HW;
        switch (cloudfileInfo.type) {
            case 0:
                bucket = Constants.KUIYI_PHOTO_HW;
                break;
            case 1:
                bucket = Constants.KUIYI_VIDEO_HW;
                break;
            case 2:
                bucket = Constants.KUIYI_FILE_HW;
                break;
            case 3:
                bucket = Constants.KUIYI_AUDIO_HW;
                break;
        }
        String fileinfo = mAccount + "_" + cloudfileInfo.filemd5 + "_" + cloudfileInfo.foldername + "_" + cloudfileInfo.origin_filename;
        int version = AppUtils.getAppVersionNameInt(mActivity);
        String gettoken_str = "bucket=" + bucket + "&lc=" + lc + "&product_id=" + Constants.PRODUCT_ID_HW + "&username=" + mAccount + "&version=" + version;
        String enc = AppUtils.md5(gettoken_str + Constants.SECRET, "utf-8");
        HttpUtils.getApiUrl().getDownToken(mAccount, bucket, fileinfo, Constants.LC, Constants.PRODUCT_ID_HW, version, enc).
                compose(RxHelper.<GetDownLoadUrlBean>rxud())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<GetDownLoadUrlBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull GetDownLoadUrlBean getDownLoadUrlBean) {
                        if (getDownLoadUrlBean.result == 1) {
                            String url = getDownLoadUrlBean.downloadUrl;
                            // time receives createTime and time2 receives importTime;
                            // downLoadCloudFile later writes time as the file's create_time and
                            // update_time.
                            DownLoadInfo downLoadInfo = new DownLoadInfo(cloudfileInfo.filemd5, cloudfileInfo.md5, cloudfileInfo.origin_path, cloudfileInfo.origin_filename, cloudfileInfo.foldername, cloudfileInfo.type, cloudfileInfo.size, cloudfileInfo.createTime, cloudfileInfo.importTime, encrypt_name, minetype, url, cloudfileInfo.videoDuration, cloudfileInfo.encrypt);
                            mDownUrlList.add(downLoadInfo);
                            mTotaldownloadsize += cloudfileInfo.size;
                            down_index++;
                            // Downloads start when the reply that completes the count arrives.
                            // The list holds only the entries whose URL was obtained.
                            if (down_index >= toatledown) {
                                mDialogloading.dismiss();
                                downloadfile();
                            }
                        } else {
                            down_index++;
                            // When the last reply is a failure, the error is shown and the URLs
                            // already obtained are still downloaded.
                            if (down_index >= toatledown) {
                                Toast.makeText(mActivity, resources.getString(R.string.getasynclinkerror), Toast.LENGTH_SHORT).show();
                                mDialogloading.dismiss();
                                if (mDownUrlList.size() > 0) {
                                    downloadfile();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request still counts as a reply, so the count completes and the
                        // URLs already obtained are downloaded. If every request failed, the list
                        // is empty and only the error appears.
                        down_index++;
                        if (down_index >= toatledown) {
                            Toast.makeText(mActivity, resources.getString(R.string.getasynclinkerror), Toast.LENGTH_SHORT).show();
                            mDialogloading.dismiss();
                            if (mDownUrlList.size() > 0) {
                                downloadfile();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Inserts one FOLDER_MODEL row, storing the folder name in the filename column. It overloads
     * the cloud-row insertdata and is told apart by its parameter list.
     */
    public void insertdata(long timemillis, String foldername, int type, String md5, int filecount, int isrecycle) {
        ContentValues values = new ContentValues();
        values.put("create_time", timemillis);
        values.put("filename", foldername);
        values.put("filetype", type);
        values.put("md5", md5);
        values.put("filecount", filecount);
        values.put("isrecycle", isrecycle);
        SdCardDBHelper.SQLiteDb.insert("FOLDER_MODEL", null, values);
    }

    /**
     * Shows the non-cancellable progress dialog with the summed sizes as its maximum, resets the
     * progress counters and starts the first download. The dialog's cancel button releases
     * DownloadHelper. It is only called when mDownUrlList has at least one entry, which
     * downLoadCloudFile relies on.
     */
    private void downloadfile() {
        mDownloadcloudDialog = new DownloadcloudDialog(mActivity);
        mDownloadcloudDialog.setCancelable(false);
        mDownloadcloudDialog.setProgressMax((int) mTotaldownloadsize);
        mDownloadcloudDialog.setCancelClickListener(new DownloadcloudDialog.OnClickListener() {
            @Override
            public void onClick() {
                DownloadHelper.getInstance().release();
            }
        });
        mDownloadcloudDialog.show();
        mTotaldownloadcurrentsize = 0;
        DOWNLOAD_INDEX = 0;
        downLoadCloudFile();
    }

    private void downLoadCloudFile() {
        // Downloads the entry at DOWNLOAD_INDEX into mPath + "/file/" under its encrypted name. On
        // success, the file's byte length is added to the finished total, a FILE_MODEL row is
        // inserted, and the folder's count goes up by 1. On failure the file is skipped. Either
        // way, the next download is posted 10 ms later on the size view's handler.
        DownloadHelper.getInstance().downloadFile(mDownUrlList.get(DOWNLOAD_INDEX).url, mPath + "/file/", mDownUrlList.get(DOWNLOAD_INDEX).encryptname, new FileDownloadCallback<String>() {
            @Override
            public void onDownLoadSuccess(String filePath) {
                File downFile = new File(filePath);
                if (downFile.exists()) {
                    // Only an existing file adds its length; the database rows are written even
                    // when the file is missing.
                    mTotaldownloadcurrentsize = mTotaldownloadcurrentsize + downFile.length();
                }
                String foldermd5 = AppUtils.md5(mDownUrlList.get(DOWNLOAD_INDEX).foldername + mDownUrlList.get(DOWNLOAD_INDEX).type, "utf-8");
                // filename and original_filename both receive the cloud file name, md5 receives
                // the row's md5 column, and cloudfilemd5 receives the file MD5 that
                // getalldownloadfile matches on. isrecycle is set to true.
                insertdatafile(mDownUrlList.get(DOWNLOAD_INDEX).time, mDownUrlList.get(DOWNLOAD_INDEX).origin_filename, mDownUrlList.get(DOWNLOAD_INDEX).origin_filename, mDownUrlList.get(DOWNLOAD_INDEX).minetype, mDownUrlList.get(DOWNLOAD_INDEX).md5, foldermd5, mDownUrlList.get(DOWNLOAD_INDEX).origin_path, mDownUrlList.get(DOWNLOAD_INDEX).encryptname, mDownUrlList.get(DOWNLOAD_INDEX).filemd5, mDownUrlList.get(DOWNLOAD_INDEX).size, mDownUrlList.get(DOWNLOAD_INDEX).type, mDownUrlList.get(DOWNLOAD_INDEX).foldername, true, mDownUrlList.get(DOWNLOAD_INDEX).videoDuration, mDownUrlList.get(DOWNLOAD_INDEX).encrypt);
                updateDataFileCount(foldermd5, 1);
                // Posting instead of calling directly lets this callback return before the next
                // download begins.
                mTextcloudsize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DOWNLOAD_INDEX++;
                        // DOWNLOAD_INDEX equals the list size only after the last entry. That ends
                        // the run with the completion toast and reloads the folder fragment tagged
                        // "tabfolder" if it exists.
                        if (DOWNLOAD_INDEX == mDownUrlList.size()) {
                            mDownloadcloudDialog.dismiss();
                            Toast.makeText(mActivity, resources.getString(R.string.allasyncsuccess), Toast.LENGTH_SHORT).show();
                            FragmentFolder fragmentFolder = (FragmentFolder) mActivity.getSupportFragmentManager().findFragmentByTag("tabfolder");
                            if (fragmentFolder != null) {
                                fragmentFolder.initfolder();
                            }
                        } else {
                            downLoadCloudFile();
                        }
                    }
                }, 10);

            }

            @Override
            public void onDownLoadFail(String message) {
                mTextcloudsize.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DOWNLOAD_INDEX++;
                        if (DOWNLOAD_INDEX == mDownUrlList.size()) {
                            mDownloadcloudDialog.dismiss();
                            // The same completion message appears when the last download fails.
                            Toast.makeText(mActivity, resources.getString(R.string.allasyncsuccess), Toast.LENGTH_SHORT).show();
                            FragmentFolder fragmentFolder = (FragmentFolder) mActivity.getSupportFragmentManager().findFragmentByTag("tabfolder");
                            if (fragmentFolder != null) {
                                fragmentFolder.initfolder();
                            }
                        } else {
                            downLoadCloudFile();
                        }
                    }
                }, 10);
            }

            @Override
            public void onProgress(int flag, int progress, String speed, long currentsize) {
                mDownloadcloudDialog.setTextRate(speed + "/S");
                // Progress is the finished bytes plus the current file's bytes, divided by 1024.
                // Example: 3145728 finished and 1048576 current give 4096.
                float totalcurrent = mTotaldownloadcurrentsize + currentsize;
                totalcurrent = totalcurrent / 1024;
                mDownloadcloudDialog.setProgress((int) totalcurrent);
            }
        });
    }

    /**
     * Adds checkedCount to a folder's file count. It reads the last matching row's count and
     * writes the sum to every row with that MD5; for example, 4 plus 1 gives 5. With no matching
     * row the count starts at 0 and the update changes nothing.
     */
    public void updateDataFileCount(String folderMd5, int checkedCount) {

        Cursor cursor = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + "FOLDER_MODEL" + " where md5 = '" + folderMd5 + "'", null);
        int filecount = 0;
        while (cursor.moveToNext()) {
            filecount = cursor.getInt(cursor.getColumnIndexOrThrow("filecount"));
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("filecount", checkedCount + filecount);
        SdCardDBHelper.SQLiteDb.update("FOLDER_MODEL", values, "md5 = ?", new String[]{folderMd5});
    }

    /**
     * Inserts one FILE_MODEL row, using timemillis for both create_time and update_time. The
     * encrypt column gets 0 when the string is "true" and 1 for anything else, including null.
     */
    public void insertdatafile(long timemillis, String fileName, String original_filename, String minetype, String file_md5, String folder_md5, String file_path, String encrypt_name, String cloudfilemd5, float size, int type, String foldername, boolean isrecycled, long videoDuration, String encrypt) {
        ContentValues values = new ContentValues();
        values.put("create_time", timemillis);
        values.put("update_time", timemillis);
        values.put("filename", fileName);
        values.put("original_filename", original_filename);
        values.put("filetype", type);
        values.put("minetype", minetype);
        values.put("md5", file_md5);
        values.put("foldermd5", folder_md5);
        values.put("foldername", foldername);
        values.put("original_path", file_path);
        values.put("encrypt_name", encrypt_name);
        values.put("cloudfilemd5", cloudfilemd5);
        values.put("filesize", size);
        values.put("isrecycle", isrecycled ? 1 : 0);
        values.put("videoDuration", videoDuration);
        if ("true".equals(encrypt)) {
            values.put("encrypt", 0);
        } else {
            values.put("encrypt", 1);
        }
        SdCardDBHelper.SQLiteDb.insert("FILE_MODEL", null, values);
    }

    /**
     * Turns the cloud section on and reloads usage. setCloudview still shows the closed layout
     * when no one is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCloudSizeEvent(UpdateCloudSizeMessageEvent event) {
        mActivity.isCloud = true;
        setCloudview(true);
        setClouSizeview();
    }

    /**
     * Requests the two subscription products for the current purpose. On an OK response it builds
     * one PayInfoHW per product and opens the cloud or VIP plan dialog; other response codes show
     * nothing.
     */
    private void querySkuDetails() {
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        switch (payforwhat) {
            case PAY_CLOUD:
                skuList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("mpv_1_mon_sub_100g")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
                skuList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("mpv_1_mon_sub_500g")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
                break;
            case PAY_VIP:
                skuList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("fileencryptgg_one_month_subscription")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
                skuList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("fileencryptgg_annual_membership")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
                break;
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
        BillingClient billingClient = BillingManager.getInstance().getBillingClient();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ArrayList<PayInfoHW> infoarylist = new ArrayList<>();
                    for (ProductDetails productDetails : productDetailsList) {
                        String price = "";
                        // The price shown comes from the last pricing phase of the first
                        // subscription offer, because the loop keeps overwriting it. googlepays
                        // uses that same first offer's token.
                        List<ProductDetails.PricingPhase> pricingPhaseList = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                        long price_code = 0L;
                        for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                            price = pricingPhase.getFormattedPrice();
                            price_code = pricingPhase.getPriceAmountMicros();
                        }
                        PayInfoHW info_one = null;
                        if ("fileencryptgg_one_month_subscription".equals(productDetails.getProductId())) {
                            // The first argument is 1 or 12 for the two VIP plans and 0 for the
                            // cloud plans. The fifth is 2 for the VIP plans and 100 or 500 for the
                            // cloud plans, matching the number in their product IDs.
                            info_one = new PayInfoHW(1, "", 0, price, 2, productDetails);
                        } else if ("fileencryptgg_annual_membership".equals(productDetails.getProductId())) {
                            info_one = new PayInfoHW(12, "", 0, price, 2, productDetails);
                        } else if ("mpv_1_mon_sub_100g".equals(productDetails.getProductId())) {
                            info_one = new PayInfoHW(0, "", 0, price, 100, productDetails);
                        } else if ("mpv_1_mon_sub_500g".equals(productDetails.getProductId())) {
                            info_one = new PayInfoHW(0, "", 0, price, 500, productDetails);
                        }
                        infoarylist.add(info_one);
                    }
                    // runOnUiThread creates the dialog on the main thread, whichever thread
                    // delivers the billing callback. payforwhat is read again at that point.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            switch (payforwhat) {
                                case PAY_CLOUD:
                                    showPayCloudDialogHW(infoarylist);
                                    break;
                                case PAY_VIP:
                                    showPayVipDialogHW(infoarylist);
                                    break;
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Launches the purchase for the given product with the first subscription offer's token. The
     * account identifier has the form U::account||P::channel||T::product id, built from the stored
     * account, AppUtils.getChannelID and Constants.PRODUCT_ID_HW.
     */
    private void googlepays(ProductDetails productDetails) {
        String account = AppUtils.getStringSP(mActivity, "account", "");
        String channelID = String.valueOf(AppUtils.getChannelID(mActivity));
        String obfuscated_id = "U::" + account + "||P::" + channelID + "||T::" + Constants.PRODUCT_ID_HW;
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build();
        productDetailsParamsList.add(params);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(obfuscated_id)
                .setIsOfferPersonalized(true)
                .build();
        BillingClient billingClient = BillingManager.getInstance().getBillingClient();
        billingClient.launchBillingFlow(mActivity, billingFlowParams);
    }

    /**
     * After a payment, re-reads VIP and cloud quota. typeid 0 signs in with the stored
     * "hwpassword"; any other type uses the MD5 of Constants.PASSWORD_OTHER.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        int loginway = AppUtils.getIntSP(mActivity, "typeid");
        String account = AppUtils.getStringSP(mActivity, "account", "");
        if (loginway == 0) {
            String password = AppUtils.getStringSP(mActivity, "hwpassword", "");
            getvipstate(password, account, loginway);
        } else {
            String password = AppUtils.md5(Constants.PASSWORD_OTHER, "utf-8");
            getvipstate(password, account, loginway);
        }
    }
}
