/*
 * Runs the app's main screen: a fragment tab bar, a radial "add" menu for adding photos, videos,
 * camera shots and folders, and the account, VIP and cloud state it loads from the server. When
 * Constants.isCamouflagePassword is set it builds a two-tab set instead of three, and it skips the
 * security-email prompt, the break-in dialog and cloud start-up. Picker and camera results come
 * back through onActivityResult and go to the folder fragment, which every caller finds by the tag
 * "tabfolder". login calls getvipstate, which fills the StateManager singleton, updates the me
 * fragment and the folder fragment, and may start UpCloudService through initCloud. initData must
 * run before initView, because initfrag reads the tab labels, and the tab listener and dialogs
 * read resources.
 */
package com.alrotix.fileencryptgg.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DatabaseContext;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.SpConfig;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.anim.RainbowAnimation;
import com.alrotix.fileencryptgg.dialog.AddFolderDialog;
import com.alrotix.fileencryptgg.dialog.TipSetLockPswDialog;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.dialog.downdialog.DownloadDialog;
import com.alrotix.fileencryptgg.fragment.FragmentBorwser;
import com.alrotix.fileencryptgg.fragment.FragmentFolder;
import com.alrotix.fileencryptgg.fragment.FragmentMe;
import com.alrotix.fileencryptgg.fragment.FragmentMeCamou;
import com.alrotix.fileencryptgg.googleplay.BillingManager;
import com.alrotix.fileencryptgg.model.SetPswMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateAnniversaryEvent;
import com.alrotix.fileencryptgg.model.UpdateFolderEvent;
import com.alrotix.fileencryptgg.model.UpdateIntru;
import com.alrotix.fileencryptgg.model.UpdateProCode;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.CodeBean;
import com.alrotix.fileencryptgg.network.bean.UserInfoBean;
import com.alrotix.fileencryptgg.receiver.NetBroadcastReceiver;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.BarUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.alrotix.fileencryptgg.upcloud.UpCloudFileHelper;
import com.alrotix.fileencryptgg.upcloud.UpCloudService;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.branch.referral.Branch;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most work runs on the main thread: the EventBus subscribers use ThreadMode.MAIN, and the network
 * results update fragments and show Toasts directly.
 */
public class MainActivity extends BaseActivity {

    //相册回调
    public static final int REQUEST_CODE_IMAGE = 100;
    /**
     * Request codes are passed to Matisse forResult and matched again in onActivityResult, so each
     * value must stay unique among the REQUEST_ constants.
     */
    public static final int REQUEST_CODE_VIDEO = 101;
    public static final int REQUEST_CODE_FILE = 102;


    /**
     * File-type codes are passed to FragmentFolder.showChooseFolderDialog and stored by insertdata
     * in the filetype column and in the onlyname key, so changing a value changes how existing
     * rows read.
     */
    public static final int FILETYPE_PHOTO = 0;
    public static final int FILETYPE_VIDEO = 1;
    public static final int FILETYPE_FILE = 2;
    public static final int FILETYPE_AUDIO = 3;

    /**
     * Public counters that setMefragCount passes, in image, video, file order, to whichever me
     * fragment the current mode uses.
     */
    public int ENCRYPT_IMAGE_COUNT = 0;
    public int ENCRYPT_VIDEO_COUNT = 0;
    public int ENCRYPT_FILE_COUNT = 0;


    /**
     * REQUEST_SELECT_FOLDER, REQUEST_ONEYEAR and REQUEST_SETTING_EMAIL have no branch in
     * onActivityResult, so results for them are ignored here.
     */
    public static final int REQUEST_SELECT_FOLDER = 200;

    public static final int REQUEST_TAKE_PHOTO = 300;

    /**
     * onActivityResult refreshes the folder list for this code whatever resultCode comes back,
     * including a cancel.
     */
    public static final int REQUEST_ENCRYPT_FILE = 301;

    //更换主题成功
    public static final int REQUEST_CHANGE_THEME = 302;
    //编辑邮箱界面
    public static final int REQUEST_SETTING_EMAIL = 303;

    public static final int REQUEST_ONEYEAR = 304;

    /**
     * Like REQUEST_ENCRYPT_FILE, this code refreshes the folder list regardless of resultCode.
     */
    public static final int REQUEST_RECTCLE = 305;

    /**
     * Only a RESULT_OK return for this code shows the success dialog, and only in the normal
     * "tabme" layout.
     */
    public static final int REQUEST_TRY_CAMOUFLAGE = 306;


    /**
     * The tab host needs setup() in initView before initfrag adds any tab.
     */
    private FragmentTabHost mTabHost;
    private TabWidget mTabWidget;

    //tab选项菜单名称
    private String tab[];

    //tab菜单的图片集合
    private int mImages[] = new int[]{R.drawable.main_tab1_selector,
            R.drawable.main_tab3_selector,
            R.drawable.main_tab2_selector
    };
    /**
     * The camouflage icons, mFragmentCamou, mFragmentTagsCamou and tabCamou are parallel arrays
     * indexed together by initfrag and getImageViewMou, so all four must keep the same length and
     * order.
     */
    private int mImagesCamou[] = new int[]{R.drawable.main_tab1_selector,
            R.drawable.main_tab2_selector
    };


    //tab菜单对应的fag
    private Class mFragment[] = new Class[]{FragmentFolder.class, FragmentBorwser.class, FragmentMe.class};
    /**
     * Index i of each fragment array pairs with index i of its tag array, and the tag is the key
     * every findFragmentByTag call uses.
     */
    private Class mFragmentCamou[] = new Class[]{FragmentFolder.class, FragmentMeCamou.class};
    /**
     * These tag strings also appear as literals in the tab listener, onActivityResult,
     * publishFolder and the fragment lookups, so a rename must change them all.
     */
    private String mFragmentTags[] = new String[]{"tabfolder", "tabBrowser", "tabme"};
    private String mFragmentTagsCamou[] = new String[]{"tabfolder", "tabmecamou"};

    private String tabCamou[];
    private DownloadDialog downLoadDialog;

    //主题背景
    private RelativeLayout mLayoutTheme;

    /**
     * Root of the app's hidden storage folder, built in initData. getIntroduceCount rebuilds the
     * same prefix on its own, so the two must agree.
     */
    public String mPath;

    //彩虹界面
    private RelativeLayout mLayoutrainbow;
    private RelativeLayout mLayoutrainbowback;
    /**
     * The add button rotates 45 degrees when the radial menu opens. Its animation is cleared on
     * tab change and when the tab bar is hidden.
     */
    private ImageView mImageadd;

    //彩虹
    private ImageView mImagerainbow;
    /**
     * The radial menu is open when this is true. add flips it, and the tab listener and
     * setDissmissRainbowItem force it to false before the menu is hidden.
     */
    private boolean isShowrainbow;

    private RelativeLayout mLayout_addphoto;
    private RelativeLayout mLayout_addcamera;
    private RelativeLayout mLayout_addvideo;
    private RelativeLayout mLayout_addfolder;

    /**
     * Set in initData. The tab listener, showBreakDialog and the network callbacks read it and
     * would throw if initData had not run first.
     */
    private Resources resources;
    private Dialog mDialogloading;

    public final int PermissionFlag_Storage = 1;
    public static final String[] PERMISSION_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * startPhoto requires both camera and microphone permission before it opens the camera screen.
     * requestPermission asks only for the camera.
     */
    public static final String[] PERMISSION_CAMERA = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private boolean isCheckCloud;
    /**
     * Preference keys for the VIP-only features. closeVipFun and logout set each of them to false.
     */
    private String[] isFunctionOpenStr = {"isHideicon", "isCamouflageicon", "isIntruinto", "isCamouflagepsw"};

    /**
     * Activity-alias suffixes joined to the package name in setIcon and indexed by the
     * "activityaliaspos" preference, which defaults to and is reset to 1. Index 0 is an empty
     * entry, so a stored position of 0 would name the package itself.
     */
    private String[] mCamouflage_name = {"", ".DeafultActivity", ".CamouflageActivity1", ".CamouflageActivity2",
            ".CamouflageActivity3", ".CamouflageActivity4", ".CamouflageActivity5", ".CamouflageActivity6",
            ".CamouflageActivity7", ".CamouflageActivity8", ".CamouflageActivity9", ".CamouflageActivity10",
            ".CamouflageActivity11", ".CamouflageActivity12", ".CamouflageActivity13"};
    /**
     * Holds the latest code delivered by an UpdateProCode event. It starts as the empty string.
     */
    public String mProCode = "";
    private NetBroadcastReceiver mReceiver;

    /**
     * The camera-result branch reads cameraSavePath on API 24 and above and uri below that.
     * Whichever is read must be set before a REQUEST_TAKE_PHOTO result arrives.
     */
    private File cameraSavePath;
    private Uri uri;
    private static final int PAY_CLOUD = 1;
    private static final int PAY_VIP = 2;

    /**
     * True during the two-second window after the first back press. A second press inside that
     * window leaves the app.
     */
    private boolean isExit;
    boolean isInitdb;

    /**
     * Every message reaching this handler clears isExit. exit sends the only one, delayed by 2000
     * ms, to end the double-press window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The background comes from a user-chosen image path saved in preferences. An empty path
        // falls back to the bundled theme drawable. The same check is repeated on tab change and
        // after REQUEST_CHANGE_THEME.
        mLayoutTheme = (RelativeLayout) this.findViewById(R.id.main);
        String themepath = AppUtils.getStringSP(this, "themepath", "");
        if (!TextUtils.isEmpty(themepath)) {
            BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeFile(themepath));
            mLayoutTheme.setBackgroundDrawable(bd);
        } else {
            mLayoutTheme.setBackgroundResource(R.drawable.theme);
        }
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mImageadd = (ImageView) this.findViewById(R.id.imageadd);

        // FragmentTabHost must be given the FragmentManager and container id before addTab is
        // called in initfrag.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // A tab switch first collapses the radial menu if it is open. Only the folder tab shows
        // the add button and the themed background; every other tab gets plain white.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (isShowrainbow) {
                    isShowrainbow = false;
                    hideOrShowRainbow();
                }
                // Clearing the animation first stops a half-finished rotate animation from leaving
                // the add button at an angle after the switch.
                mImageadd.clearAnimation();
                if (tabId.equals("tabfolder")) {
                    mImageadd.setVisibility(View.VISIBLE);
                    String themepath = AppUtils.getStringSP(MainActivity.this, "themepath", "");
                    if (!TextUtils.isEmpty(themepath)) {
                        BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeFile(themepath));
                        mLayoutTheme.setBackgroundDrawable(bd);
                    } else {
                        mLayoutTheme.setBackgroundResource(R.drawable.theme);
                    }
                    // Returning to the folder tab reloads its list through initfolder, so changes
                    // made on other tabs show up.
                    publishFolder();
                } else {
                    mLayoutTheme.setBackgroundColor(resources.getColor(R.color.white));
                    mImageadd.setVisibility(View.GONE);
                }
            }
        });
        mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // Tabs are added after the listener is set, so the listener also sees the initial tab
        // selection that addTab may trigger.
        initfrag();

        //彩虹界面
        mLayoutrainbow = (RelativeLayout) this.findViewById(R.id.layout_rainbow);
        mLayoutrainbowback = (RelativeLayout) this.findViewById(R.id.layout_rainbowback);

        mImagerainbow = (ImageView) this.findViewById(R.id.image_rainbow);

        mImagerainbow.setAdjustViewBounds(true);
        mLayout_addphoto = (RelativeLayout) this.findViewById(R.id.layout_add_photo);
        mLayout_addcamera = (RelativeLayout) this.findViewById(R.id.layout_add_camerea);

        mLayout_addvideo = (RelativeLayout) this.findViewById(R.id.layout_add_video);
        mLayout_addfolder = (RelativeLayout) this.findViewById(R.id.layout_add_folder);

        // For Arabic, Hebrew ("iw" is the language code Locale reports) and Persian, the four menu
        // items are rotated to 60, 30, -30 and -60 degrees, the mirror of the left-to-right fan.
        if ("ar".equals(getLan()) || "iw".equals(getLan()) || "fa".equals(getLan())) {
            mLayout_addphoto.setRotation(60);
            mLayout_addcamera.setRotation(30);
            mLayout_addvideo.setRotation(-30);
            mLayout_addfolder.setRotation(-60);
        }
        // Margins are derived from 53% of the screen width. At 1080 px that is 572.4, giving a
        // small bottom margin of (int)(572.4/5)=114 and a big one of (int)(572.4/1.8)=318.
        float screenWidth = AppUtils.getScreenWidth(MainActivity.this) * 0.53f;
        float min = screenWidth / 5;
        //中心 上下
        int distance_lr_small = (int) min;
        int distance_lr_big = (int) (screenWidth / 1.8);
        // The outer items (photo and folder) get the small bottom margin and the inner items
        // (camera and video) the big one, so the inner pair sits higher and the four form an arc.
        LinearLayout.LayoutParams photoparams = (LinearLayout.LayoutParams) mLayout_addphoto.getLayoutParams();
        photoparams.setMargins(0, 0, 0, distance_lr_small);
        mLayout_addphoto.setLayoutParams(photoparams);

        LinearLayout.LayoutParams cameraparams = (LinearLayout.LayoutParams) mLayout_addcamera.getLayoutParams();
        cameraparams.setMargins(0, 0, 0, distance_lr_big);
        mLayout_addcamera.setLayoutParams(cameraparams);

        LinearLayout.LayoutParams videoparams = (LinearLayout.LayoutParams) mLayout_addvideo.getLayoutParams();
        videoparams.setMargins(0, 0, 0, distance_lr_big);
        mLayout_addvideo.setLayoutParams(videoparams);

        LinearLayout.LayoutParams folderparams = (LinearLayout.LayoutParams) mLayout_addfolder.getLayoutParams();
        folderparams.setMargins(0, 0, 0, distance_lr_small);
        mLayout_addfolder.setLayoutParams(folderparams);

        String securityemail = AppUtils.getStringSP(this, SpConfig.SecurityEmail, "");
        final boolean isLockPsw = AppUtils.getBooleanSP(this, SPKey.openLock, false);

        // With the lock enabled but no security email saved, the email screen opens first. It is
        // skipped in camouflage-password mode.
        if ((TextUtils.isEmpty(securityemail) && isLockPsw)) {
            if (!Constants.isCamouflagePassword) {
                Intent intent = new Intent(getApplicationContext(), SettingEmailActivity.class);
                startActivityForResult(intent, REQUEST_SETTING_EMAIL);
                overridePendingTransition(R.anim.activity_enter_bottom, R.anim.activity_exit_bottom);
            }
        }

        // login either queries the server or, when not logged in, only schedules
        // setFragmentFolderView.
        login();

        boolean tip = AppUtils.getBooleanSP(this, SPKey.SHOW_SET_PSW_TIP, true);
        if (tip) {
            // The flag is written false before the dialog is created, so the lock tip appears at
            // most once, on the first launch, even if the dialog is never answered.
            AppUtils.setBooleanSP(this, SPKey.SHOW_SET_PSW_TIP, tip = false);
            createSetLockDia();
        }

        // Registering only when not yet registered keeps EventBus from throwing on a second
        // register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A stored break-in flag shows the intruder dialog at start-up. onUpdateIntru repeats the
        // same check when the flag is raised later.
        boolean isbreak = AppUtils.getBooleanSP(this, "isbreak", false);
        if (isbreak && !Constants.isCamouflagePassword) {
            showBreakDialog();
        }
    }

    /**
     * Returns the bare language code of the default locale, such as "ar", and not a full tag.
     */
    private String getLan() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取所有的入侵图片数量
     *
     * @return
     */
    private int getIntroduceCount() {
        // Counts every entry in the intruder-photo folder, subfolders included. The folder is
        // created if missing, and a null listFiles result counts as 0.
        int count = 0;
        String introadudepath = Environment.getExternalStorageDirectory().getPath() + "/"
                + ".AlrotixEncryptDoNotDeletegg"
                + "/intruintopic" + "/";
        File file = new File(introadudepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        //获取该文件下所有的文件数量
        File[] f = file.listFiles();
        count = f == null ? 0 : f.length;
        return count;
    }

    /**
     * The intrusion count from getIntroduceCount fills the placeholder in the title string. Both
     * confirm and cancel clear "isbreak", so the dialog does not come back until the flag is
     * raised again.
     */
    private void showBreakDialog() {
        TipsDialog NoticeDialog = new TipsDialog(MainActivity.this);
        NoticeDialog.setTips(resources.getString(R.string.breakmsg));
        String format = String.format(resources.getString(R.string.breaktitle), getIntroduceCount());
        NoticeDialog.setTitle(format);
        NoticeDialog.setConfirmText(getString(R.string.gotos));
        NoticeDialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                AppUtils.setBooleanSP(MainActivity.this, "isbreak", false);
                Intent intent = new Intent(MainActivity.this, IntrudeIntoActivity.class);
                startActivity(intent);
            }
        });
        NoticeDialog.setCancelClickListener(new TipsDialog.CancelClickListener() {
            @Override
            public void onCancel() {
                AppUtils.setBooleanSP(MainActivity.this, "isbreak", false);
            }
        });
        NoticeDialog.show();
    }

    private void initfrag() {
        // The loop is bounded by the icon array, so the matching tag, fragment and label arrays
        // must be at least that long.
        if (Constants.isCamouflagePassword) {
            //如果为蒙板状态，则TAB数为2
            for (int i = 0; i < mImagesCamou.length; i++) {
                TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mFragmentTagsCamou[i])
                        .setIndicator(getImageViewMou(i));
                mTabHost.addTab(tabSpec, mFragmentCamou[i], null);
            }
        } else {
            for (int i = 0; i < mImages.length; i++) {
                TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mFragmentTags[i])
                        .setIndicator(getImageView(i));
                mTabHost.addTab(tabSpec, mFragment[i], null);
            }
        }
    }

    /**
     * Setting the field to null after unregistering makes repeat calls, such as the one in
     * onDestroy, a no-op.
     */
    public void unregister() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Each start opens a Branch session. Link parameters become a Firebase Analytics event named
     * channel_source, campaign_name and k joined by underscores, for example "push_summer_a1".
     * Missing keys read as "unknown", giving "unknown_unknown_unknown".
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 初始化 Branch 深层链接会话
        Branch.sessionBuilder(this).withCallback((referringParams, error) -> {
            if (error == null && referringParams != null) {
                // 1. 从 Branch 提取数据
                String k = referringParams.optString("k", "unknown");
                String channelSource = referringParams.optString("channel_source", "unknown");
                String campaignName = referringParams.optString("campaign_name", "unknown");

                // 2. 组合事件名称
                String eventName = channelSource + "_" + campaignName + "_" + k;

                // 3. 组合事件参数
                Bundle params = new Bundle();
                // The same three values are also sent as event parameters under the shorter keys
                // k, channel and campaign.
                params.putString("k", k);
                params.putString("channel", channelSource);
                params.putString("campaign", campaignName);

                // 4. 上报至 Firebase
                FirebaseAnalytics.getInstance(this).logEvent(eventName, params);
            } else if (error != null) {
                // If there is no error but the parameters are null, nothing is logged or reported.
                Log.e("BranchSDK", "错误: " + error.getMessage());
            }
        }).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connects to the billing client on every resume. onDestroy disconnects it.
        BillingManager.getInstance().connectToGoogle(false);
    }

    @Override
    protected void onDestroy() {
        Log.e("onDestroy", "onDestroy: ");
        super.onDestroy();
        // Teardown order: billing client, EventBus subscription, receiver, then the cloud upload
        // service started by updateCloud.
        BillingManager.getInstance().disconnectBillingClient();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregister();
        stopService(new Intent(this, UpCloudService.class));
    }

    /**
     * An anniversary update re-runs login, which queries the server again and refreshes VIP and
     * cloud state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAnniversary(UpdateAnniversaryEvent event) {
        login();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProCode(UpdateProCode code) {
        mProCode = code.code;
    }

    /**
     * Repeats the start-up break-in check, so an intrusion recorded while this screen is open
     * still shows the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIntru(UpdateIntru intru) {
        boolean isbreak = AppUtils.getBooleanSP(this, "isbreak", false);
        if (isbreak && !Constants.isCamouflagePassword) {
            showBreakDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches one request code. The picker branches act only on RESULT_OK, while
        // the camera, encrypt and recycle branches run on any result.
        if (requestCode == REQUEST_CHANGE_THEME && resultCode == RESULT_OK) {
            //更换主题成功
            if (TextUtils.isEmpty(AppUtils.getStringSP(this, "themepath", ""))) {
                mLayoutTheme.setBackgroundResource(R.drawable.theme);
            } else {
                BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeFile(AppUtils.getStringSP(this,
                        "themepath", "")));
                mLayoutTheme.setBackgroundDrawable(bd);
            }
        } else if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
            //照片
            List<String> toStringAry = Matisse.obtainPathResult(data);
            // The cast to ArrayList works only if Matisse returns an ArrayList. The list is handed
            // on so the user can pick a target folder.
            ArrayList<String> strings = (ArrayList<String>) toStringAry;
            // Looked up by tag and used without a null check in the picker branches, unlike the
            // camera branch below.
            FragmentFolder folder = (FragmentFolder) getSupportFragmentManager().findFragmentByTag("tabfolder");
            folder.showChooseFolderDialog(strings, FILETYPE_PHOTO);
        } else if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK) {
            List<String> toStringAry = Matisse.obtainPathResult(data);
            ArrayList<String> strings = (ArrayList<String>) toStringAry;
            FragmentFolder folder = (FragmentFolder) getSupportFragmentManager().findFragmentByTag("tabfolder");
            folder.showChooseFolderDialog(strings, FILETYPE_VIDEO);
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // Set before resultCode is checked, so a cancelled capture also sets this lock state.
            LockPswStateMng.getInstance().setIS_CAN_OPEN(true);
            if (resultCode == RESULT_OK) {
                String path = "";
                // On API 24 (N) and above the saved file's path string is used. Below that, the
                // encoded path of the stored Uri is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    path = String.valueOf(cameraSavePath);
                } else {
                    path = uri.getEncodedPath();
                }
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                FragmentFolder folder = (FragmentFolder) getSupportFragmentManager().findFragmentByTag("tabfolder");
                if (folder != null) {
                    //在文档选择的界面，存在有可能中途切换页面，所以有可能为空
                    folder.showChooseFolderDialog(list, FILETYPE_PHOTO);
                }
            }
        } else if (requestCode == REQUEST_ENCRYPT_FILE) {
            publishFolder();
        } else if (requestCode == REQUEST_RECTCLE) {
            publishFolder();
        } else if (requestCode == REQUEST_TRY_CAMOUFLAGE && resultCode == RESULT_OK) {
            // Shows the camouflage success message only when the normal "tabme" fragment exists.
            // In camouflage mode that tag is never added.
            FragmentMe me = (FragmentMe) getSupportFragmentManager().findFragmentByTag("tabme");
            if (me != null) {
                me.showOpenFunctionDialog(getString(R.string.trysuccesscamouflage));
            }
        }
    }

    /**
     * 刷新列表界面
     */
    public void publishFolder() {
        // A no-op when no fragment with the "tabfolder" tag is attached, for example before the
        // tabs are built.
        FragmentFolder folder = (FragmentFolder) getSupportFragmentManager().findFragmentByTag("tabfolder");
        if (folder != null) {
            folder.initfolder();
        }
    }

    /**
     * 刷新个人中心界面
     */
    public void setMefragCount() {
        // Each mode has its own me fragment and tag, so the counts go to whichever one exists.
        if (Constants.isCamouflagePassword) {
            FragmentMeCamou me = (FragmentMeCamou) getSupportFragmentManager().findFragmentByTag("tabmecamou");
            if (me != null) {
                me.setCount(ENCRYPT_IMAGE_COUNT, ENCRYPT_VIDEO_COUNT, ENCRYPT_FILE_COUNT);
            }
        } else {
            FragmentMe me = (FragmentMe) getSupportFragmentManager().findFragmentByTag("tabme");
            if (me != null) {
                me.setCount(ENCRYPT_IMAGE_COUNT, ENCRYPT_VIDEO_COUNT, ENCRYPT_FILE_COUNT);
            }
        }
    }

    /**
     * 拍照
     *
     * @param view
     */
    public void takephoto(View view) {
        // Calls startPhoto, which closes the radial menu and checks permissions before opening the
        // camera.
        startPhoto();
    }

    /**
     * 新建文件夹
     *
     * @param view
     */
    public void addfolder(View view) {
        // The dialog stays open when the name already exists and closes only after the folder
        // fragment adds the folder.
        AddFolderDialog addFolderDia = new AddFolderDialog(MainActivity.this);
        addFolderDia.setConfirmClickListener(new AddFolderDialog.ConfirmClickListener() {
            @Override
            public void onConfirm(int flag, String folderName) {
                FragmentFolder folder = (FragmentFolder) getSupportFragmentManager().findFragmentByTag("tabfolder");
                // The folder fragment is not null-checked here. This handler assumes the folder
                // tab is attached when the add menu is used.
                if (folder.isContainFile(folderName)) {
                    Toast.makeText(getApplicationContext(), R.string.folderexists, Toast.LENGTH_LONG).show();
                    return;
                }
                folder.addfolder(flag, folderName);
                addFolderDia.dismiss();
            }
        });
        addFolderDia.show();
        // The radial menu is closed at once, with zero-length animations, right after the dialog
        // is shown.
        setDissmissRainbowItem();
    }

    /**
     * 选取视频加密
     *
     * @param view
     */
    public void addvideo(View view) {
        // Closes the radial menu before opening the picker, so the menu is not left open behind
        // it.
        setDissmissRainbowItem();
        chooseVideo();
    }

    /**
     * 选取照片
     *
     * @param view
     */
    public void addphoto(View view) {
        // Closes the radial menu before opening the image picker.
        setDissmissRainbowItem();
        //MatisseAPI
        chooseImage();
    }

    /**
     * Video picker: up to 20 items, videos only, original-size option on. The GIF filter bounds
     * are 320x320 and 5*K*K, which is 5 MiB since Filter.K is 1024. The paths come back under
     * REQUEST_CODE_VIDEO.
     */
    private void chooseVideo() {
        Matisse.from(MainActivity.this)
                .choose(MimeType.ofVideo())
                .theme(R.style.MyMatisseStyle)
                .showSingleMediaType(true)
                .countable(false)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .maxSelectable(20)
                .originalEnable(true)
                .maxOriginalSize(10)
                .imageEngine(new Glide4Engine()) // for glide-V4
                .forResult(REQUEST_CODE_VIDEO);
    }

    /**
     * Image picker: up to 20 numbered selections, no in-picker capture, portrait only. The capture
     * strategy still names this app's FileProvider authority. The selection and check listeners
     * are empty, so results arrive only through onActivityResult with REQUEST_CODE_IMAGE.
     */
    private void chooseImage() {
        Matisse.from(MainActivity.this)
                .choose(MimeType.ofImage(), false)
                .theme(R.style.MyMatisseStyle)
                .showSingleMediaType(true)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.alrotix.fileencryptgg.fileprovider", "DCMI"))
                .maxSelectable(20)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine()) // for glide-V4
                .setOnSelectedListener((uriList, pathList) -> {
                })
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                })
                .forResult(REQUEST_CODE_IMAGE);
    }

    public void setWidgetVisibility(boolean b) {
        if (b) {
            mTabWidget.setVisibility(View.VISIBLE);
            mImageadd.setVisibility(View.VISIBLE);
        } else {
            // The rotate animation is cleared before hiding, so a running animation cannot keep
            // the add button drawn.
            mImageadd.clearAnimation();
            mTabWidget.setVisibility(View.GONE);
            mImageadd.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a tab indicator from the shared layout, taking the label from tab and the icon from
     * mImages at the same index. tab must already be filled by initData.
     */
    private View getImageView(int index) {
        View view = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.tab_iv_image);
        TextView tv_text = (TextView) view.findViewById(R.id.text_tab);
        tv_text.setText(tab[index]);
        iv_img.setImageResource(mImages[index]);
        return view;
    }

    /**
     * Same as getImageView but reads the camouflage label and icon arrays.
     */
    private View getImageViewMou(int index) {
        View view = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.tab_iv_image);
        TextView tv_text = (TextView) view.findViewById(R.id.text_tab);
        tv_text.setText(tabCamou[index]);
        iv_img.setImageResource(mImagesCamou[index]);
        return view;
    }

    @Override
    protected void initData() {
        // These string arrays must have as many entries as their icon arrays, or the indicator
        // builders go out of bounds.
        tab = getResources().getStringArray(R.array.tab);
        tabCamou = getResources().getStringArray(R.array.tabcamou);

        //创建数据库
        DatabaseContext dbContext = new DatabaseContext(this);
        // The database is opened through DatabaseContext before any table use. insertdata and
        // deleteAllFile later use the static SdCardDBHelper.SQLiteDb.
        SdCardDBHelper.initDatabase(dbContext);

        mPath = Environment.getExternalStorageDirectory().getPath() + "/" + ".AlrotixEncryptDoNotDeletegg";

        // The stored cloud flag decides whether a successful login goes on to initCloud.
        isCloud = AppUtils.getBooleanSP(this, "isCloud", false);
        resources = this.getResources();


        // Maps the device language to the locale string sent as lc in every signed server request.
        // For example, "iw" becomes "he_IL", "in" or "id" becomes "id_ID", and any unlisted
        // language falls back to "en_GB".
        String systemLanguage = Locale.getDefault().getLanguage();
        if ("ko".equals(systemLanguage)) {
            Constants.LC = "ko_KR";
        } else if ("ja".equals(systemLanguage)) {
            Constants.LC = "ja_JP";
        } else if ("ar".equals(systemLanguage)) {
            Constants.LC = "ar_EG";
        } else if ("de".equals(systemLanguage)) {
            Constants.LC = "de_DE";
        } else if ("en".equals(systemLanguage)) {
            Constants.LC = "en_GB";
        } else if ("in".equals(systemLanguage) || "id".equals(systemLanguage)) {
            Constants.LC = "id_ID";
        } else if ("es".equals(systemLanguage)) {
            Constants.LC = "es_ES";
        } else if ("fr".equals(systemLanguage)) {
            Constants.LC = "fr_FR";
        } else if ("pt".equals(systemLanguage)) {
            Constants.LC = "pt_PT";
        } else if ("ru".equals(systemLanguage)) {
            Constants.LC = "ru_RU";
        } else if ("it".equals(systemLanguage)) {
            Constants.LC = "it_IT";
        } else if ("nl".equals(systemLanguage)) {
            Constants.LC = "nl_NL";
        } else if ("pl".equals(systemLanguage)) {
            Constants.LC = "pl_PL";
        } else if ("tr".equals(systemLanguage)) {
            Constants.LC = "tr_TR";
        } else if ("iw".equals(systemLanguage)) {
            Constants.LC = "he_IL";
        } else if ("cs".equals(systemLanguage)) {
            Constants.LC = "cs_CZ";
        } else if ("ro".equals(systemLanguage)) {
            Constants.LC = "ro_RO";
        } else if ("el".equals(systemLanguage)) {
            Constants.LC = "el_GR";
        } else if ("sv".equals(systemLanguage)) {
            Constants.LC = "sv_SE";
        } else if ("hu".equals(systemLanguage)) {
            Constants.LC = "hu_HU";
        } else if ("da".equals(systemLanguage)) {
            Constants.LC = "da_DK";
        } else if ("fa".equals(systemLanguage)) {
            Constants.LC = "fa_IR";
        } else {
            Constants.LC = "en_GB";
        }
    }

    /**
     * 进行彩虹放射
     *
     * @param v
     */
    public void add(View v) {
        // Toggling the flag before the call means a second tap runs the closing animation.
        isShowrainbow = !isShowrainbow;
        hideOrShowRainbow();
    }

    //放射
    private void hideOrShowRainbow() {
        // The decor view's child count is read once here, and the closing callback reuses that
        // value later.
        final ViewGroup vp = (ViewGroup) getWindow().getDecorView();
        final int count = vp.getChildCount();
        if (isShowrainbow) {
            //状态栏
            if (count > 0) {
                // If the last decor child is the app's StatusBarView, it gets a translucent grey
                // tint while the menu is open.
                if (vp.getChildAt(count - 1) instanceof com.alrotix.fileencryptgg.view.StatusBarView) {
                    vp.getChildAt((count - 1)).setBackgroundColor(Color.parseColor("#60606060"));
                }
            }
            mLayoutrainbowback.setVisibility(View.VISIBLE);
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.backrainbow));
            // The add button turns 45 degrees and the menu layout animates in, both over 500 ms.
            // The open listener does nothing.
            RainbowAnimation.animation45IN(mImageadd, 500);
            RainbowAnimation.animationIN(mLayoutrainbow, 500, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            RainbowAnimation.animation45OUT(mImageadd, 500);
            // The menu items stay visible during the 500 ms close and are hidden only in
            // onAnimationEnd.
            RainbowAnimation.animationOUT(mLayoutrainbow, 500, 0, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //动画结束
                    for (int i = 0; i < mLayoutrainbow.getChildCount(); i++) {
                        // Each item is also made unfocusable and unclickable, so hidden items
                        // cannot take taps or focus.
                        mLayoutrainbow.getChildAt(i).setVisibility(View.GONE);
                        mLayoutrainbow.getChildAt(i).setFocusable(false);
                        mLayoutrainbow.getChildAt(i).setClickable(false);
                    }
                    // The status bar tint is reset to fully transparent, undoing the grey set on
                    // open.
                    if (count > 0) {
                        if (vp.getChildAt(count - 1) instanceof com.alrotix.fileencryptgg.view.StatusBarView) {
                            vp.getChildAt(count - 1).setBackgroundColor(Color.parseColor("#00000000"));
                        }
                    }
                    mLayoutrainbowback.setVisibility(View.GONE);
                    BarUtils.setStatusBarColor(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.translate));
                    // The tab bar is shown again after closing, whether or not it was hidden
                    // before.
                    mTabWidget.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    //关闭放射
    private void setDissmissRainbowItem() {
        // Forces the closed state at once, with zero-length animations, so a picker or dialog
        // opens over a collapsed menu.
        isShowrainbow = false;
        RainbowAnimation.animation45OUT(mImageadd, 0);
        RainbowAnimation.animationOUT(mLayoutrainbow, 0, 0, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束
                for (int i = 0; i < mLayoutrainbow.getChildCount(); i++) {
                    mLayoutrainbow.getChildAt(i).setVisibility(View.GONE);
                    mLayoutrainbow.getChildAt(i).setFocusable(false);
                    mLayoutrainbow.getChildAt(i).setClickable(false);
                }
                // Unlike hideOrShowRainbow, this reads the decor view again inside the callback,
                // so the child count is current when the animation ends.
                final ViewGroup vp = (ViewGroup) getWindow().getDecorView();
                final int count = vp.getChildCount();
                if (count > 0) {
                    if (vp.getChildAt(count - 1) instanceof com.alrotix.fileencryptgg.view.StatusBarView) {
                        vp.getChildAt(count - 1).setBackgroundColor(Color.parseColor("#00000000"));
                    }
                }
                mLayoutrainbowback.setVisibility(View.GONE);
                BarUtils.setStatusBarColor(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.translate));
                mTabWidget.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Every attached fragment gets the permission result, so a fragment that started a request
     * sees its answer. Fragments filter by their own requestCode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Public cloud-enabled flag. initData loads it, logout clears it, and getvipstate reads it.
     */
    public boolean isCloud;
    /**
     * Account name used to derive the per-user cloud table name. login, initCloud and
     * deleteAllFile refresh it from preferences.
     */
    private String mAccount;
    private String mFiletoken;
    private String mPhototoken;
    private String mVideotoken;
    private String mAudiotoken;


    /**
     * Starts UpCloudService. Calling it while the service runs delivers another start request.
     * onDestroy stops the service.
     */
    public void updateCloud() {
        Intent uploadIntent = new Intent(this, UpCloudService.class);
        startService(uploadIntent);
    }

    private void login() {
        // When logged in, the server is queried for VIP state. Otherwise only the folder
        // fragment's view state is refreshed.
        boolean islogin = AppUtils.getBooleanSP(this, "islogin", false);
        if (islogin) {
            mAccount = AppUtils.getStringSP(MainActivity.this, "account", "");
            int typeid = AppUtils.getIntSP(this, "typeid");
            String account = AppUtils.getStringSP(MainActivity.this, "account", "");
            // typeid 0 sends the stored "hwpassword". Any other login type sends an MD5 of the
            // fixed Constants.PASSWORD_OTHER.
            if (typeid == 0) {
                //当用户打开app判断登录状态
                String token = AppUtils.getStringSP(this, "hwpassword", "");
                getvipstate(token, account, typeid);
            } else {
                String password = AppUtils.md5(Constants.PASSWORD_OTHER, "utf-8");
                getvipstate(password, account, typeid);
            }
        } else {
            // Deferred with post so it runs after the current setup has returned, when the tab
            // fragments can be found by tag.
            mTabWidget.post(this::setFragmentFolderView);
        }
    }

    private void createSetLockDia() {
        TipSetLockPswDialog dia = new TipSetLockPswDialog(this);
        // Confirm leads to login if not logged in, then to payment if not VIP, and only then to
        // the lock-setup screen.
        dia.setConfirmClickListener(() -> {
            if (!StateManager.getInstance().isLoginSuccess()) {
                startActivity(new Intent(this, LoginhwActivity.class));
                return;
            }
            if (!StateManager.getInstance().isVip()) {
                startActivity(new Intent(this, PayActivity.class));
                return;
            }
            // type 0 with islock true opens LockActivity in the mode for setting a lock password.
            Intent it = new Intent(this, LockActivity.class);
            it.putExtra("type", 0);
            it.putExtra("islock", true);
            startActivity(it);
        });
        dia.setCancelClickListener(() -> {

        });
        dia.show();
    }

    /**
     * 设置文件的相关状态
     */
    private void setFragmentFolderView() {
        // Camouflage mode skips this, so its folder fragment never receives setView from here.
        if (!Constants.isCamouflagePassword) {
            FragmentFolder folder = (FragmentFolder) getSupportFragmentManager().findFragmentByTag("tabfolder");
            if (folder != null) {
                folder.setView();
            }
        }
    }

    /**
     * 查询用户信息及VIP状态
     * sign = md5(请求参数串 + SECRET)
     */
    private void getvipstate(final String passwd, final String name, final int regType) {
        // All request values are gathered first so the same values go into both the signature
        // string and the API call.
        final String lc = Constants.LC;
        final int productId = Constants.PRODUCT_ID_HW;
        final String password = passwd;
        final String uid = AppUtils.getDeviceID(this);
        final String userName = name;
        final int version = AppUtils.getAppVersionNameInt(this);
        // The string lists the parameters in alphabetical key order. For lc "en_GB", regType 0 and
        // version 12 it starts "lc=en_GB&password=" and ends "&version=12". It must stay
        // byte-for-byte in line with the arguments passed to getUserInfo.
        String getCloudInfoStr = "lc=" + lc + "&password=" + password + "&product_id=" + productId + "&reg_type=" + regType + "&uid="
                + uid + "&username=" + userName + "&version=" + version;
        // The signature is the MD5 of the parameter string with Constants.SECRET appended
        // directly, with no separator.
        String sign = AppUtils.md5(getCloudInfoStr + Constants.SECRET, "utf-8");
        HttpUtils.getApiUrl().getUserInfo(lc, password, productId, regType, uid, userName, version, sign)
                .compose(RxHelper.rxud())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        // Only result 1 counts as success. Any other value shows the server's
                        // errMsg and leaves StateManager untouched.
                        if (userInfoBean.result == 1) {
                            int isvip = userInfoBean.getIsvip();
                            StateManager.getInstance().setLoginSuccess(true);
                            StateManager.getInstance().setVip(isvip == 1);
                            // Only isvip 0 resets the VIP features. Other non-1 values mark the
                            // user non-VIP without that reset.
                            if (isvip == 0) {
                                //非vip
                                closeVipFun();
                            }

                            // Login state goes to the me fragment of the current mode. A missing
                            // fragment is skipped.
                            if (Constants.isCamouflagePassword) {
                                //设置登录状态
                                FragmentMeCamou mefrag = (FragmentMeCamou) getSupportFragmentManager().findFragmentByTag("tabmecamou");
                                if (mefrag != null) {
                                    mefrag.setLoginState();
                                }
                            } else {
                                //设置登录状态
                                FragmentMe mefrag = (FragmentMe) getSupportFragmentManager().findFragmentByTag("tabme");
                                if (mefrag != null) {
                                    mefrag.setLoginState();
                                }
                            }
                            // Cloud quota: VIP uses size and non-VIP uses dSize, each divided by
                            // 1024f. For example, 2048 becomes 2.0.
                            if (userInfoBean.getLimitSize().vip == 1) {
                                //vip
                                StateManager.getInstance().setCLOUD_TOTAL_SIZE(userInfoBean.getLimitSize().size / 1024f);
                                StateManager.getInstance().setCLOUD_END_TIME(userInfoBean.getLimitSize().eTime);
                                StateManager.getInstance().setCloudVip(true);
                            } else {
                                //非vip
                                StateManager.getInstance().setCLOUD_TOTAL_SIZE(userInfoBean.getLimitSize().dSize / 1024f);
                                // For non-VIP users, the paid size and a deletion time are kept so
                                // the folder tab can show the expiry notice.
                                StateManager.getInstance().setPAY_CLOUD_SIZE(userInfoBean.getLimitSize().size);
                                StateManager.getInstance().setDELETE_CLOUD_TIME(userInfoBean.getLimitSize().dTime);
                                StateManager.getInstance().setCloudVip(false);
                                //设置云服务过期
                                if (StateManager.getInstance().getDELETE_CLOUD_TIME() != 0) {
                                    // A non-zero deletion time shows the expiry notice in the
                                    // normal folder tab. The time is scaled by 1000L, so the
                                    // product is long even if the stored value is an int:
                                    // 1700000000*1000 would overflow int arithmetic.
                                    if (!Constants.isCamouflagePassword) {
                                        FragmentFolder folder = (FragmentFolder) getSupportFragmentManager().findFragmentByTag("tabfolder");
                                        if (folder != null) {
                                            folder.setCloudexpire(AppUtils.formatSize(StateManager.getInstance().getPAY_CLOUD_SIZE()),
                                                    AppUtils.gettime(StateManager.getInstance().getDELETE_CLOUD_TIME() * 1000L));
                                        }
                                    }
                                }
                            }
                            // The cloud database is set up only when the user enabled cloud and
                            // the app is not in camouflage mode.
                            if (isCloud && !Constants.isCamouflagePassword) {
                                initCloud();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, userInfoBean.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava onError and onComplete are exclusive, so a failed request
                        // skips the setFragmentFolderView call made in onComplete.
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, resources.getString(R.string.reloginerror), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // Runs on both success and a non-1 result, because onComplete follows
                        // onNext in either case.
                        mTabWidget.post(() -> setFragmentFolderView());
                    }
                });
    }

    private void initCloud() {
        // Creates the per-account cloud table inside the Observable and emits one value once it is
        // done. bindUntilEvent(DESTROY) drops the result if the activity is destroyed first.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The account is read again here so the table name matches the currently stored
                // account.
                mAccount = AppUtils.getStringSP(MainActivity.this, "account", "");
                SdCardDBHelper.initCloudTable(mAccount);
                emitter.onNext(1);
                emitter.onComplete();
            }
        }).compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The upload service starts only after the table exists. Errors are
                        // ignored, so a failed table setup leaves cloud upload off.
                        UpCloudFileHelper.getInstance().setOpenCloudFun(true);
                        updateCloud();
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
     * Enables alias a and disables alias b under this package, with DONT_KILL_APP so the running
     * process is not killed. This is how the launcher icon is switched.
     */
    private void setIcon(String aAtivityAlias, String bAtivityAlias) {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(
                new ComponentName(this, getPackageName() + aAtivityAlias),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(
                new ComponentName(this, getPackageName() + bAtivityAlias),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Undoes VIP-only state for a non-VIP account: it clears the lock password and lock flag,
     * tells listeners through SetPswMessageEvent, restores the default launcher alias, and turns
     * off every feature flag.
     */
    private void closeVipFun() {
        //如果用户没有VIP身份，需要把以前此用户有VIP身份的情况下的状态全部还原
        Constants.IS_CACULATE_OPEN = false;
        // Static flags, so the change applies to every screen that reads them in this process.
        Constants.IS_CAMERA_OPEN = false;
        boolean isHideicon = AppUtils.getBooleanSP(this, "isHideicon", false);
        boolean isCamouflageicon = AppUtils.getBooleanSP(this, "isCamouflageicon", false);
        AppUtils.setStringSP(this, SPKey.password, "");
        AppUtils.setBooleanSP(this, SPKey.openLock, false);
        LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
        // Posted after the password is cleared, so subscribers see the lock already off.
        EventBus.getDefault().post(new SetPswMessageEvent(true));
        if (isHideicon || isCamouflageicon) {
            // The stored alias index selects which camouflage alias to disable. It is then reset
            // to 1 so later restores start from the default entry.
            int position = AppUtils.getIntSPDefault(MainActivity.this, "activityaliaspos", 1);
            setIcon(".DeafultActivity", mCamouflage_name[position]);
            AppUtils.setInttoSP(MainActivity.this, "activityaliaspos", 1);
        }
        for (int i = 0; i < isFunctionOpenStr.length; i++) {
            AppUtils.setBooleanSP(this, isFunctionOpenStr[i], false);
        }
    }

    /**
     * Clears login, VIP and account data from StateManager and preferences, then undoes VIP
     * features and cloud state the same way closeVipFun does, but leaves the lock password alone.
     */
    private void logout() {
        StateManager.getInstance().setLoginSuccess(false);
        StateManager.getInstance().setVip(false);
        AppUtils.getIntSP(MainActivity.this, "typeid");
        AppUtils.setInttoSP(MainActivity.this, "typeid", 0);
        AppUtils.setBooleanSP(MainActivity.this, "islogin", false);
        AppUtils.setStringSP(MainActivity.this, "account", "");
        AppUtils.setStringSP(MainActivity.this, "nickname", "");
        //关闭VIP的功能
        Constants.IS_CACULATE_OPEN = false;
        Constants.IS_CAMERA_OPEN = false;
        boolean isHideicon = AppUtils.getBooleanSP(this, "isHideicon", false);
        boolean isCamouflageicon = AppUtils.getBooleanSP(this, "isCamouflageicon", false);
        if (isHideicon || isCamouflageicon) {
            int position = AppUtils.getIntSPDefault(MainActivity.this, "activityaliaspos", 1);
            setIcon(".DeafultActivity", mCamouflage_name[position]);
            AppUtils.setInttoSP(MainActivity.this, "activityaliaspos", 1);
        }

        // Cloud is turned off in both the field and preferences, so the next launch's initData
        // also reads false.
        isCloud = false;
        AppUtils.setBooleanSP(this, "isCloud", isCloud);

        for (int i = 0; i < isFunctionOpenStr.length; i++) {
            AppUtils.setBooleanSP(MainActivity.this, isFunctionOpenStr[i], false);
        }
        AppUtils.setStringSP(this, "hwpassword", "");
    }

    /**
     * Offers to open the login screen. There is no cancel handler, so dismissing leaves the state
     * as it is.
     */
    private void showReloginDialog() {
        TipsDialog NoticeDialog = new TipsDialog(MainActivity.this);
        NoticeDialog.setTips(resources.getString(R.string.tipsotherlogin));
        NoticeDialog.setTitle(resources.getString(R.string.relogin));
        NoticeDialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(MainActivity.this, LoginhwActivity.class);
                startActivity(intent);
            }
        });
        NoticeDialog.show();
    }

    private void startPhoto() {
        setDissmissRainbowItem();
        // With both permissions already granted, the camera opens at once without a request.
        if (XXPermissions.isGranted(this, PERMISSION_CAMERA)) {
            goCamera();
            return;
        }
        XXPermissions.with(this)
                .permission(PERMISSION_CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The camera opens only if every requested permission was granted. A
                        // partial grant does nothing.
                        if (all) {
                            goCamera();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial leads to the system settings page. A plain denial
                        // lets the user ask again.
                        if (never) {
                            showNoAuthDialog(permissions, true);
                        } else {
                            showNoAuthDialog(permissions, false);
                        }
                    }
                });
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so the user must pick grant or
     * cancel. Cancel takes no action.
     */
    private void showNoAuthDialog(final List<String> permission, boolean isNeverask) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.wxpaywarm))
                .setCancelable(false)
                .setMessage(getString(R.string.permissiondeniedall))
                .setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isNeverask) {
                            // Opens the system permission settings page with request code 500,
                            // which onActivityResult does not handle.
                            XXPermissions.startPermissionActivity(MainActivity.this, permission, 500);
                        } else {
                            requestPermission();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Re-requests only the camera permission, unlike startPhoto. The same grant and deny handling
     * follows.
     */
    public void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            goCamera();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showNoAuthDialog(permissions, true);
                        } else {
                            showNoAuthDialog(permissions, false);
                        }
                    }
                });
    }


    private void goCamera() {
        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
        // The extra keyed by CameraActivity.isTake is set true. Launched with startActivity, so no
        // request code is attached.
        intent.putExtra(CameraActivity.isTake, true);
        startActivity(intent);
    }

    /**
     * Inserts one row into the per-account cloud table. mAccount must already be set and the table
     * created, as initCloud does.
     */
    public void insertdata(long currenttime, String filemd5, String md5, String foldername, String filename,
                           int FileType, float filesize, int isDelete) {
        ContentValues values = new ContentValues();
        values.put("create_time", currenttime);
        values.put("filemd5", filemd5);
        values.put("md5", md5);
        values.put("foldername", foldername);
        // New rows store the same folder and file name in the current and "old" columns, with
        // renamestate 0.
        values.put("oldfoldername", foldername);
        values.put("filename", filename);
        values.put("oldfilename", filename);
        values.put("renamestate", 0);
        // onlyname joins the folder and type code, for example "Trip" holding photos gives
        // "Trip_0".
        values.put("onlyname", foldername + "_" + FileType);
        values.put("filetype", FileType);
        values.put("filesize", filesize);
        values.put("isdelete", isDelete);
        // The table name is "CLOUD_" plus the MD5 of the account, the same name deleteAllFile
        // drops or empties.
        String tablename = "CLOUD_" + AppUtils.md5(mAccount, "utf-8");
        SdCardDBHelper.SQLiteDb.insert(tablename, null, values);
    }

    /**
     * Asks the server to delete all of the account's cloud data. On success it either drops the
     * local table and marks cloud off (iscloseCloud true) or empties the table and restarts
     * uploading.
     */
    public void deleteAllFile(final boolean iscloseCloud) {
        // The account is read fresh so the request and the local table name match the stored
        // account.
        mAccount = AppUtils.getStringSP(MainActivity.this, "account", "");
        mDialogloading = DialogTools.createLoadingDialog(MainActivity.this, resources.getString(R.string.getcloudinfo));
        mDialogloading.show();
        int version = AppUtils.getAppVersionNameInt(MainActivity.this);
        // The signed string has lc, product_id, username and version in that order, with SECRET
        // appended directly. It must match the deleteAll arguments exactly.
        String url = "lc=" + Constants.LC + "&product_id=" + Constants.PRODUCT_ID_HW + "&username=" +
                mAccount + "&version=" + version + Constants.SECRET;
        String sign = AppUtils.md5(url, "utf-8");
        HttpUtils.getApiUrl().deleteAll(Constants.LC, Constants.PRODUCT_ID_HW, mAccount, version, sign)
                .compose(RxHelper.rxud())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<CodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CodeBean codeBean) {
                        // Hashing the account here gives the same table suffix insertdata uses.
                        String account = AppUtils.md5(mAccount, "utf-8");
                        if (codeBean.result == 1) {
                            //表示删除云端数据成功,且删除本地
                            if (iscloseCloud) {
                                //关闭云服务
                                StateManager.getInstance().setCLOUD_SIZE(0);
                                // Only the preference is cleared here, not the isCloud field.
                                AppUtils.setBooleanSP(MainActivity.this, SPKey.isCloud, false);
                                Toast.makeText(MainActivity.this, resources.getString(R.string.closecloudsuccess), Toast.LENGTH_SHORT).show();
                                // Dropping the table means initCloudTable must create it again
                                // before any later insertdata.
                                String sql = "drop table CLOUD_" + account;
                                SdCardDBHelper.SQLiteDb.execSQL(sql);
                            } else {
                                //清空表
                                String sql = "delete from CLOUD_" + account;
                                SdCardDBHelper.SQLiteDb.execSQL(sql);
                                // Uploading restarts against the now-empty table.
                                updateCloud();
                                Toast.makeText(MainActivity.this, resources.getString(R.string.clearsuccess), Toast.LENGTH_SHORT).show();
                            }
                        } else if (codeBean.result == 0) {
                            // result 0 resets the close-cloud flag. An errInfo of
                            // "InvalidUserName" gets its own message, and any other reason is
                            // appended to a generic one.
                            Constants.IS_CLOSE_CLOUD = false;
                            //表示删除数据失败
                            String errInfo = codeBean.errInfo;
                            // errInfo must be non-null when result is 0, or equals throws.
                            if (errInfo.equals("InvalidUserName")) {
                                Toast.makeText(MainActivity.this, resources.getString(R.string.invalidusernamedeletecloud), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.this, resources.getString(R.string.deleteclouderrorandreasons) + errInfo, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached for every result value, so the loading dialog closes and the
                        // folder views get an UpdateFolderEvent even for unknown codes.
                        mDialogloading.dismiss();
                        EventBus.getDefault().post(new UpdateFolderEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On network failure the dialog closes and the flag resets, but no
                        // UpdateFolderEvent is posted.
                        Constants.IS_CLOSE_CLOUD = false;
                        Toast.makeText(MainActivity.this, resources.getString(R.string.deleteclouderrorand), Toast.LENGTH_SHORT).show();
                        mDialogloading.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and goes through exit, so the activity is not finished the
        // usual way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出应用程序
     */
    private void exit() {
        // First press: shows a toast and sends a delayed message that clears isExit after 2000 ms.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exitprogram),
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Second press within two seconds: goes to the home screen, then System.exit(0) ends
            // the whole process.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            System.exit(0);
        }
    }


    /**
     * Forwards download progress to the dialog when one exists, passing the progress first and the
     * total second.
     */
    private void respondDownProgress(long total, long aProgress) {
        if (downLoadDialog != null) {
            downLoadDialog.setUpDateProgress(aProgress, total);
        }
    }


}
