/*
 * Settings screen where two checkboxes read and write boolean preferences directly and other
 * buttons open related screens, open a support chat page in a browser, or confirm logout. The exit
 * button is hidden when StateManager reports no successful login, and again after logout is
 * confirmed. Logout itself only goes out as an EventBus LogoutMessageEvent.
 */
package com.alrotix.fileencryptgg.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.dialog.TipsDialog;
import com.alrotix.fileencryptgg.dialog.downdialog.DownloadDialog;
import com.alrotix.fileencryptgg.model.LogoutMessageEvent;
import com.alrotix.fileencryptgg.tools.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    private Resources resources;
    private Button mBtnexit;
    private static String ucPkgName = "com.uc.browser";
    private ImageView mImageupdate;
    private TextView mTextcode;
    private DownloadDialog downLoadDialog;
    private CheckBox mCheckBox;

    public void privacy(View view) {
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivity(intent);
    }

    public void paylisence(View view) {
        Intent intent = new Intent(this, PaylicenseActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mImageupdate = (ImageView) findViewById(R.id.image_update);
        mBtnexit = (Button) findViewById(R.id.btn_exit);

        // The compress option defaults to false and is saved on every toggle, so nothing needs
        // saving on leave.
        boolean isCompress = AppUtils.getBooleanSP(this, "isCompress", false);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mCheckBox.setChecked(isCompress);
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> AppUtils.setBooleanSP(this, "isCompress", isChecked));

        CheckBox checkboxFlingDown = (CheckBox) findViewById(R.id.checkboxFlingDown);
        // The fling-down lock option follows the same pattern under SPKey.FILING_DOWN_LOCK.
        checkboxFlingDown.setChecked(AppUtils.getBooleanSP(this, SPKey.FILING_DOWN_LOCK, false));
        checkboxFlingDown.setOnCheckedChangeListener((buttonView, isChecked) -> AppUtils.setBooleanSP(this, SPKey.FILING_DOWN_LOCK, isChecked));

        TextView textemail = (TextView) findViewById(R.id.bind_email);
        String email = AppUtils.getStringSP(this, "securityemail", "");
        // A saved security email switches the label to the change-email text; an empty or missing
        // one leaves the layout's default text.
        if (!TextUtils.isEmpty(email)) {
            textemail.setText(getResources().getString(R.string.changeemail));
        }

        if (!StateManager.getInstance().isLoginSuccess()) {
            mBtnexit.setVisibility(View.GONE);
        }

        checkVersion(false);

        mTextcode = (TextView) findViewById(R.id.text_tipscode);
        mTextcode.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        resources = getResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setEmail(View view) {
        Intent intent = new Intent(this, SettingEmailActivity.class);
        startActivity(intent);
    }

    public void activate(View view) {//激活

    }

    public void freevip(View view) {//免费VIP

    }

    public void changePsw(View view) {
        Intent mIntentimport = new Intent(this, LockActivity.class);
        mIntentimport.putExtra("isrevisepsd", true);
        startActivity(mIntentimport);
    }

    public void checkVersion(View view) {//检测更新
        checkVersion(true);
    }

    private void checkVersion(boolean isShow) {

    }

    public void aboutMe(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);

    }

    public void suggest(View view) {
        openBrowser("https://tawk.to/chat/YOUR_PROPERTY_ID/default");//tawk
    }

    /**
     * Tries a fixed, ordered list of browser packages and stops at the first one installed. If
     * that browser's launch activity resolves, the page opens in that activity explicitly; if not,
     * or if no listed browser is installed, an implicit ACTION_VIEW lets the system pick a
     * handler.
     */
    public void openBrowser(String url) {
        String[] browsers = {"com.tencent.mtt", "com.UCMobile", "com.uc.browser", "com.oupeng.browser", "com.oupeng.mini.android", "com.android.browser"};
        Intent intent = null;
        PackageManager pm = getApplicationContext().getPackageManager();
        for (String browser : browsers) {
            if (checkApkExist(this, browser)) {
                String className = null;
                try {
                    //获取该应用的启动Intent
                    Intent intentb = pm.getLaunchIntentForPackage(browser);
                    //查找该应用的主Activity（设置为ComponentName）
                    ComponentName info = intentb.resolveActivity(pm);
                    // A missing launch intent or an unresolved activity throws here and is
                    // swallowed, which leaves className null and forces the fallback below.
                    className = info.getClassName();
                } catch (Exception e) {
                }
                // Even when className stays null, the loop ends at this first installed browser.
                if (className != null) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    ComponentName componentName = new ComponentName(browser, className);//会启动上面获得的Activity
                    intent.setComponent(componentName);
                }
                //只尝试第一个已安装的浏览器
                break;
            }
        }
        // Fallback when no listed browser is installed or its activity could not be resolved.
        if (intent == null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
        }
        startActivity(intent);
    }

    /**
     * 检查手机上是否安装了指定的软件
     */
    public static boolean checkApkExist(Context context, String packagename) {
        // Null or empty names count as not installed.
        if (TextUtils.isEmpty(packagename))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data; an unknown name throws NameNotFoundException, which becomes false.
            context.getPackageManager()
                    .getApplicationInfo(packagename,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Asks for confirmation first; only on confirm is the exit button hidden and
     * LogoutMessageEvent posted for its subscribers.
     */
    public void exit(View view) {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTitle(getResources().getString(R.string.isexit));
        tipsDialog.setTips(getResources().getString(R.string.isexittips));
        tipsDialog.setConfirmClickListener(new TipsDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                mBtnexit.setVisibility(View.GONE);
                LogoutMessageEvent event = new LogoutMessageEvent();
                EventBus.getDefault().post(event);
            }
        });
        tipsDialog.show();
    }

    /**
     * 处理下载进度
     */
    private void respondDownProgress(long total, long progress) {
        // Does nothing when no download dialog exists; the dialog takes progress before total.
        if (downLoadDialog != null) {
            downLoadDialog.setUpDateProgress(progress, total);
        }
    }
}
