/*
 * Builds the profile tab, which shows today's date, counts of encrypted photos, videos and files,
 * the signed-in user's icon and name, and a compression toggle. It also has entries that copy the
 * account, open a web page in a browser or start AboutActivity. The view is inflated once and then
 * reused, and initdata, initview and setLoginState run only on that first inflate. This way
 * resources and every view field are set before onStart calls setCount with counts read from
 * MainActivity fields. Login data comes from StateManager and from preferences read through
 * AppUtils.
 */
package com.alrotix.fileencryptgg.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.AboutActivity;
import com.alrotix.fileencryptgg.activity.GlideApp;
import com.alrotix.fileencryptgg.activity.MainActivity;
import com.alrotix.fileencryptgg.tools.AppUtils;

public class FragmentMeCamou extends Fragment implements View.OnClickListener {

    private MainActivity mActivity;

    private View mViewContent;
    private TextView mTextdate;
    private TextView mTextphotocount;
    private TextView mTextvideocount;
    private TextView mTextfilecount;
    private ImageView mImageLogin;
    private TextView mTextlogin;
    private ImageView mImagevip;
    private ImageView mImgarrow;
    private TextView mTextloginid;
    private TextView mTextcopy;
    /**
     * Set by initdata so that setCount and the click handlers can format strings; it stays null
     * until the first onCreateView.
     */
    private Resources resources;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance. Later calls reuse it, so the
        // fields and listeners set up below are not rebuilt.
        if (mViewContent == null) {
            mViewContent = inflater.inflate(R.layout.fragment_me_camou, container, false);
            mActivity = (MainActivity) getActivity();

            initdata();
            initview();
            setLoginState();
        }
        // A reused view may still be attached to the container from its previous creation. A View
        // can have only one parent, so it is detached before being returned; otherwise the
        // framework would throw when adding it again.
        ViewGroup parent = (ViewGroup) mViewContent.getParent();
        if (parent != null) {
            parent.removeView(mViewContent);
        }
        return mViewContent;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so counts changed in the activity while this tab was hidden are
        // refreshed. It relies on onCreateView having already set mActivity and the text views.
        setCount(mActivity.ENCRYPT_IMAGE_COUNT, mActivity.ENCRYPT_VIDEO_COUNT, mActivity.ENCRYPT_FILE_COUNT);
    }

    /**
     * Each count fills the number placeholder of a localized format string; for example, an
     * image_count of 3 is inserted into mephotocount.
     */
    public void setCount(int image_count, final int video_count, final int file_count) {
        mTextphotocount.setText(String.format(resources.getString(R.string.mephotocount), image_count));
        mTextvideocount.setText(String.format(resources.getString(R.string.mevideocount), video_count));
        mTextfilecount.setText(String.format(resources.getString(R.string.mefilecount), file_count));
    }

    private void initdata() {
        resources = getResources();
    }

    private void initview() {
        mTextdate = mViewContent.findViewById(R.id.text_dadta);
        mTextphotocount = mViewContent.findViewById(R.id.text_photo_count);
        mTextvideocount = mViewContent.findViewById(R.id.text_video_count);
        mTextfilecount = mViewContent.findViewById(R.id.text_file_count);

        // The date is computed once at inflate time, so it does not change if the cached view is
        // shown again on a later day.
        mTextdate.setText(AppUtils.getEngMonthandDay(System.currentTimeMillis()));

        mImageLogin = mViewContent.findViewById(R.id.icon_login);
        mTextlogin = mViewContent.findViewById(R.id.text_login);
        mTextloginid = mViewContent.findViewById(R.id.text_id);
        mImgarrow = mViewContent.findViewById(R.id.image_arrow_right);
        mTextcopy = mViewContent.findViewById(R.id.text_copyid);
        mImagevip = mViewContent.findViewById(R.id.image_vip);

        mTextcopy.setOnClickListener(this);

        mViewContent.findViewById(R.id.layout_checkVersion).setOnClickListener(this);
        mViewContent.findViewById(R.id.layout_suggest).setOnClickListener(this);
        mViewContent.findViewById(R.id.layout_aboutme).setOnClickListener(this);

        CheckBox checkBox = mViewContent.findViewById(R.id.checkbox);

        // The checkbox starts from the boolean preference "isCompress" (default false), and every
        // toggle writes the new state back at once.
        checkBox.setChecked(AppUtils.getBooleanSP(mActivity, "isCompress", false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.setBooleanSP(mActivity, "isCompress", isChecked);
            }
        });
    }

    /**
     * Does nothing when not logged in, leaving whatever the layout shows. When logged in, typeid 0
     * shows a fixed mobile icon and uses the account as the display name. Typeids 2 and 3 load a
     * saved icon URL with Glide, circle-cropped, falling back to the nologin drawable on an empty
     * or failing URL. Any typeid other than 0 shows the nickname, and typeids not listed keep the
     * current icon.
     */
    public void setLoginState() {
        if (StateManager.getInstance().isLoginSuccess()) {
            if (StateManager.getInstance().isVip()) {
                mImagevip.setVisibility(View.VISIBLE);
            } else {
                mImagevip.setVisibility(View.GONE);
            }

            mImgarrow.setVisibility(View.INVISIBLE);
            int typeid = AppUtils.getIntSP(mActivity, "typeid");
            switch (typeid) {
                case 0: {
                    mImageLogin.setImageResource(R.drawable.login_mobile);
                }
                break;
                case 2:
                case 3: {
                    String iconurl = AppUtils.getStringSP(mActivity, "iconurl", "");
                    GlideApp.with(mActivity).
                            load(iconurl).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).
                            placeholder(R.drawable.nologin).
                            error(R.drawable.nologin).
                            into(mImageLogin);
                }
                break;
            }

            // The id text is hidden but still receives the account, because the copy button reads
            // its text when clicked.
            mTextloginid.setVisibility(View.INVISIBLE);
            mTextcopy.setVisibility(View.VISIBLE);
            String account = AppUtils.getStringSP(mActivity, "account", "");
            mTextloginid.setText(account);
            if (typeid == 0) {
                mTextlogin.setText(account);
            } else {
                String nickname = AppUtils.getStringSP(mActivity, "nickname", "");
                mTextlogin.setText(nickname);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Copies the account held in the hidden id text to the system clipboard as plain text.
            case R.id.text_copyid: {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", mTextloginid.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(mActivity, resources.getString(R.string.copysuccess), Toast.LENGTH_LONG).show();
            }
            break;
            case R.id.layout_suggest: {
                // This entry opens a fixed web page through openBrowser instead of a plain view
                // intent.
                String url = "https://tawk.to/chat/YOUR_TAWK_PROPERTY_ID/default";
                openBrowser(url);
            }
            break;
            case R.id.layout_aboutme: {
                startActivity(new Intent(mActivity, AboutActivity.class));
            }
            break;
        }
    }

    /**
     * Walks the package list in order and uses only the first package that checkApkExist reports
     * as present, setting that package's launch activity as the explicit component of an
     * ACTION_VIEW intent. If the class cannot be resolved, the loop stops there without trying the
     * next package. Both that case and the no-match case fall back to an implicit ACTION_VIEW,
     * which lets the system choose the app.
     */
    public void openBrowser(String url) {
        final String[] browsers = {"com.tencent.mtt", "com.UCMobile", "com.uc.browser", "com.oupeng.browser",
                "com.oupeng.mini.android", "com.android.browser"};
        Intent t = null;
        for (String s : browsers) {
            if (s != null && checkApkExist(requireContext(), s)) {
                String className = null;
                try {
                    PackageManager pm = requireContext().getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(s);
                    // getLaunchIntentForPackage or resolveActivity can return null. The
                    // NullPointerException that follows is caught below and treated as an
                    // unresolved class.
                    ComponentName componentName = intent.resolveActivity(pm);
                    className = componentName.getClassName();
                } catch (Exception ex) {
                    className = null;
                }

                if (className == null) {
                    break;
                }
                t = new Intent();
                t.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                t.setData(uri);
                t.setClassName(s, className);
                break;
            }
        }
        if (null == t) {
            t = new Intent();
            t.setAction(Intent.ACTION_VIEW);
            t.setData(Uri.parse(url));
        }
        startActivity(t);
    }

    /**
     * Returns true when the package manager knows the name, queried with the flag for uninstalled
     * packages. An empty or null name returns false without querying.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
