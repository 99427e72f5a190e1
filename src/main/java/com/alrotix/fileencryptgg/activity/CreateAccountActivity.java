/*
 * Drives one screen that either registers an email account or resets its password, chosen by the
 * integer "type" intent extra (1 means reset, any other value registers). The user first asks for
 * an emailed verification code through getverifycode, which limits resends with a 60-second
 * countdown on the button. The user then submits through createaccount, which checks the fields
 * and calls register or resetpsw. Every request is signed with the MD5 of its name=value pairs, in
 * alphabetical order, with Constants.SECRET appended. A successful registration leads straight
 * into login, which stores the account and VIP state, returns RESULT_OK and posts a MessageEvent,
 * and the loading dialog field is shared across that chain.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hjq.toast.Toaster;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.model.MessageEvent;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.CodeBean;
import com.alrotix.fileencryptgg.network.bean.RegisterBean;
import com.alrotix.fileencryptgg.network.bean.UserInfoBean;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CreateAccountActivity extends BaseActivity {
    private EditText mEditemail;
    private EditText mEditPassword, mEditpasswordrepeat, mEditcode;
    private Button mBtncreate, mBtngetcode;
    private Resources resources;
    /**
     * Set from the "type" extra in initData. A value of 1 switches the labels to password reset
     * and sends createaccount to resetpsw. It is also sent as the type parameter of the code
     * request.
     */
    private int type = 0;//注册还是找回密码
    /**
     * The trimmed code typed by the user, captured in createaccount and sent by register or
     * resetpsw.
     */
    private String verifyCode;
    /**
     * The trimmed email, set by getverifycode and again by createaccount, and read by every
     * request builder as the account name.
     */
    private String username = "";
    /**
     * One loading dialog shared by a whole request chain. It is created in the onSubscribe of
     * register or resetpsw and dismissed by whichever callback ends that chain, including login's
     * callbacks.
     */
    private Dialog dialog = null;
    /**
     * Sent in the register signature and request, and saved under "typeid" after login. The hashed
     * password is stored only while this is 0.
     */
    private int reg_type = 0;//默认邮箱注册

    @Override
    protected void initView() {
        mEditemail = (EditText) findViewById(R.id.editText);
        mEditPassword = (EditText) findViewById(R.id.edit_psw);
        mEditpasswordrepeat = (EditText) findViewById(R.id.edit_repeat_psw);
        mEditcode = (EditText) findViewById(R.id.edit_code);
        mBtngetcode = (Button) findViewById(R.id.btnsendcode);
        // Right-to-left languages (Arabic, Hebrew as "iw", Persian) align the password fields to
        // the end, and every other language aligns them to the start.
        if ("ar".equals(getLan()) || "iw".equals(getLan()) || "fa".equals(getLan())) {
            mEditPassword.setGravity(Gravity.END);
            mEditpasswordrepeat.setGravity(Gravity.END);
        } else {
            mEditPassword.setGravity(Gravity.START);
            mEditpasswordrepeat.setGravity(Gravity.START);
        }
        mBtncreate = (Button) findViewById(R.id.btn_create);
        //找回密码
        if (type == 1) {
            // Reads type and resources, which only initData assigns, so initData must have run
            // before initView for these reset-mode labels to appear.
            TextView texttitle = (TextView) findViewById(R.id.text_title);
            texttitle.setText(resources.getString(R.string.findpswtitle));
            mEditPassword.setHint(resources.getString(R.string.newpass));
            mEditpasswordrepeat.setHint(resources.getString(R.string.repeatnewpass));
            mBtncreate.setText(resources.getString(R.string.change));
        }
        //如果有绑定邮箱，就显示它！
        String bangdingemail = AppUtils.getStringSP(CreateAccountActivity.this, "securityemail", "");
        // Prefills the email field from the "securityemail" preference when one is saved. An empty
        // stored value leaves the field as laid out.
        if (!TextUtils.isEmpty(bangdingemail)) {
            mEditemail.setText(bangdingemail);
        }

    }

    private String getLan() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    protected void initData() {
        // Both values are read later by initView and the click handlers.
        resources = getResources();
        type = getIntent().getIntExtra("type", 0);
    }


    public void back(View v) {
        finish();
    }

    //注册账号
    public void createaccount(View v) {
        String mail = mEditemail.getText().toString().trim();
        String pswd = mEditPassword.getText().toString().trim();
        String pswdrepeat = mEditpasswordrepeat.getText().toString().trim();
        verifyCode = mEditcode.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure with one toast: empty
        // email, empty password, mismatched repeat, then empty code. Values are trimmed first, so
        // a password of only spaces counts as empty and surrounding spaces never reach the hash.
        if (TextUtils.isEmpty(mail)) {
            Toast.makeText(CreateAccountActivity.this, resources.getString(R.string.pleaseeditcorrectemail), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            Toast.makeText(CreateAccountActivity.this, resources.getString(R.string.pleaseeditcorrectpsw), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pswd.equals(pswdrepeat)) {
            Toast.makeText(CreateAccountActivity.this, resources.getString(R.string.twopswdiff), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(CreateAccountActivity.this, resources.getString(R.string.codeerror), Toast.LENGTH_SHORT).show();
            return;
        }
        // The email becomes the account name used by whichever request follows.
        username = mail;
        //找回密码
        if (type == 1) {
            resetpsw(pswd);
            return;
        }
        register(pswd);
    }

    //重置密码
    public void resetpsw(String pswd) {
        int version = AppUtils.getAppVersionNameInt(CreateAccountActivity.this);
        String lc = Constants.LC;
        int product_id = Constants.PRODUCT_ID_HW;
        // The new password is sent only as AppUtils.md5 of it. Email and mobile go out empty, and
        // the account is identified by username.
        String newpass = AppUtils.md5(pswd, "utf-8");
        String by_mobile = "0";
        String email = "";
        String mobile = "";
        // Parameter names appear in alphabetical order. The sign below is the MD5 of this string
        // with Constants.SECRET appended, so it changes whenever any listed value or their order
        // changes.
        String str = "by_pass=" + by_mobile + "&email=" + email + "&lc=" + lc + "&mobile=" + mobile + "&newpass=" + newpass + "&password=" + "" + "&product_id=" + product_id + "&username=" + username + "&verify=" + verifyCode + "&version=" + version;
        int sdkid = 0;
        String sign = AppUtils.md5(str + Constants.SECRET, "utf-8");

        Observer<CodeBean> observer = new Observer<CodeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog opens on subscription and is dismissed in both onNext and
                // onError.
                dialog = DialogTools.createLoadingDialog(CreateAccountActivity.this, "");
                dialog.show();
            }

            @Override
            public void onNext(CodeBean value) {
                dialog.dismiss();
                // A result of 1 means the reset succeeded and the screen closes. Otherwise the
                // server's errMsg is shown and the user can try again.
                if (value.result == 1) {
                    Toast.makeText(CreateAccountActivity.this, getString(R.string.resetsuccess), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toaster.show(value.errMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dialog.dismiss();
                Toast.makeText(CreateAccountActivity.this, resources.getString(R.string.reseterror), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        };
        HttpUtils.getApiUrl().modify(sdkid, email, lc, mobile, newpass, "", product_id, username, verifyCode, version, sign).compose(RxHelper.rxud()).subscribe(observer);
    }

    //登录
    private void login(String pswd) {
        String lc = Constants.LC;
        int sdkid = 0;
        String password = AppUtils.md5(pswd, "utf-8");
        int product_id = Constants.PRODUCT_ID_HW;
        String uid = AppUtils.getDeviceID(CreateAccountActivity.this);
        String username = CreateAccountActivity.this.username;
        int version = AppUtils.getAppVersionNameInt(CreateAccountActivity.this);
        // Uses the same signing scheme as the other requests, with uid taken from the device ID in
        // AppUtils.
        String str = "lc=" + lc + "&password=" + password + "&product_id=" + product_id + "&reg_type=" + 0 + "&uid=" + uid + "&username=" + username + "&version=" + version;
        String sign = AppUtils.md5(str + Constants.SECRET, "utf-8");

        Observer<UserInfoBean> observer = new Observer<UserInfoBean>() {
            // No dialog is created here, because the one opened by register is still showing and
            // is dismissed in onNext or onError below.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserInfoBean value) {
                dialog.dismiss();
                if (value.result == 1) {
                    int vipStatus = value.getIsvip();
                    StateManager.getInstance().setLoginSuccess(true);
                    StateManager.getInstance().setVip(vipStatus == 1 ? true : false);
                    //云空间用户信息
                    if (value.getLimitSize().vip == 1) {
                        // With cloud VIP, size divided by 1024.0F becomes the total and eTime the
                        // expiry. Otherwise dSize divided by 1024.0F becomes the total, size is
                        // kept unscaled as the paid amount and dTime as the auto-delete time. For
                        // example, size 2048 gives a total of 2.0.
                        StateManager.getInstance().setCLOUD_TOTAL_SIZE(value.getLimitSize().size / 1024.0F);
                        StateManager.getInstance().setCLOUD_END_TIME(value.getLimitSize().eTime);//过期时间
                        StateManager.getInstance().setCloudVip(true);
                    } else {
                        StateManager.getInstance().setCLOUD_TOTAL_SIZE(value.getLimitSize().dSize / 1024.0F);//总大小
                        StateManager.getInstance().setPAY_CLOUD_SIZE(value.getLimitSize().size);
                        StateManager.getInstance().setDELETE_CLOUD_TIME(value.getLimitSize().dTime);//自动删除时间
                        StateManager.getInstance().setCloudVip(false);
                    }
                    //保存登录状态
                    AppUtils.setInttoSP(CreateAccountActivity.this, "typeid", reg_type);
                    // Saves the login type, the logged-in flag and the account name to
                    // preferences.
                    AppUtils.setBooleanSP(CreateAccountActivity.this, "islogin", true);
                    AppUtils.setStringSP(CreateAccountActivity.this, "account", username);
                    if (reg_type == 0) {
                        AppUtils.setStringSP(CreateAccountActivity.this, "hwpassword", AppUtils.md5(pswd, "utf-8"));
                    }
                    // Reports RESULT_OK to the caller and closes. It then posts a MessageEvent on
                    // the default EventBus so any registered subscriber receives it.
                    CreateAccountActivity.this.setResult(RESULT_OK);
                    finish();
                    MessageEvent messageEvent = new MessageEvent();
                    // 订阅者将会接收到这个消息
                    EventBus.getDefault().post(messageEvent);
                } else {
                    // A result other than 1 shows errMsg, and the dialog was already dismissed at
                    // the top of onNext.
                    Toast.makeText(CreateAccountActivity.this, value.errMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Network or parsing failures show getviperror and close the dialog left open by
                // register.
                Toast.makeText(CreateAccountActivity.this, resources.getString(R.string.getviperror), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        };
        HttpUtils.getApiUrl().getUserInfo(lc, password, product_id, sdkid, uid, CreateAccountActivity.this.username, version, sign).compose(RxHelper.rxud()).subscribe(observer);
    }

    //发送注册账号的请求
    public void register(String pswd) {
        //注册
        String lc = Constants.LC;
        int sdkid = 0;
        // partner_id comes from the channel ID and uid from the device ID. Both go into the signed
        // string along with the MD5 of the password.
        int partner_id = AppUtils.getChannelID(CreateAccountActivity.this);
        String password = AppUtils.md5(pswd, "utf-8");
        int product_id = Constants.PRODUCT_ID_HW;
        String uid = AppUtils.getDeviceID(CreateAccountActivity.this);
        int version = AppUtils.getAppVersionNameInt(CreateAccountActivity.this);
        String adid = "0";
        String str = "adid=" + adid + "&lc=" + lc + "&partner_id=" + partner_id + "&password=" + password + "&product_id=" + product_id + "&reg_type=" + reg_type + "&uid=" + uid + "&username=" + username + "&verify=" + verifyCode + "&version=" + version;
        String sign = AppUtils.md5(str + Constants.SECRET, "utf-8");

        Observer<RegisterBean> observer = new Observer<RegisterBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                dialog = DialogTools.createLoadingDialog(CreateAccountActivity.this, "");
                dialog.show();
            }

            @Override
            public void onNext(RegisterBean value) {
                // On success, a Firebase SIGN_UP event is logged with method "Email" and login
                // starts without dismissing the dialog, so it stays up until login's callbacks
                // close it.
                if (value.result == 1) {
                    //注册统计
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.METHOD, "Email");
                    FirebaseAnalytics.getInstance(CreateAccountActivity.this).logEvent(FirebaseAnalytics.Event.SIGN_UP, params);

                    login(password);
                } else {
                    // Only the failure paths dismiss the dialog in this observer.
                    dialog.dismiss();
                    Toast.makeText(CreateAccountActivity.this, value.errMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(CreateAccountActivity.this, resources.getString(R.string.regerror), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        };
        HttpUtils.getApiUrl().register(sdkid, lc, partner_id, password, product_id, reg_type, uid, username, verifyCode, version, sign).compose(RxHelper.rxud()).subscribe(observer);
    }

    //发送验证码
    public void getverifycode(View v) {
        username = mEditemail.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, resources.getString(R.string.pleaseeditcorrectemail), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a network connection, only a toast is shown and no countdown starts.
        boolean b = AppUtils.checkNetworkState(CreateAccountActivity.this);
        if (b) {
            //检查是否重复发送验证码
            long systime = AppUtils.getSystemTime(CreateAccountActivity.this, "systimes");
            long curtime = System.currentTimeMillis() / 1000;
            // Compares whole seconds. The stored value is the millisecond time of the last
            // successful send, so a send goes ahead only when the current second is later than the
            // stored second. For example, stored 5,500 ms and now 5,900 ms both give second 5,
            // dtime is 0, and the wait toast appears.
            long dtime = curtime - systime / 1000;
            if (dtime > 0) {
                // The button is disabled and the countdown started before the request goes out,
                // and the callbacks below undo both on failure.
                mBtngetcode.setEnabled(false);
                timer.start();
            } else {
                Toast.makeText(this, resources.getString(R.string.strcodetime), Toast.LENGTH_SHORT).show();
                return;
            }

            String email = username;
            String mobile = "";
            int product_id = Constants.PRODUCT_ID_HW;
            int version = AppUtils.getVersionCode(CreateAccountActivity.this);
            String lc = Constants.LC;
            String by_mobile = "0";
            String username2 = username;
            int type2 = type;
            // Uses the same alphabetical signing scheme, with type carrying this screen's mode
            // value.
            String str = "by_mobile=" + by_mobile + "&email=" + email + "&lc=" + lc + "&mobile=" + mobile + "&product_id=" + product_id + "&type=" + type2 + "&username=" + username2 + "&version=" + version;
            String sign = AppUtils.md5(str + Constants.SECRET, "utf-8");


            Observer<CodeBean> observer = new Observer<CodeBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CodeBean value) {
                    // A result of 0 counts as failure: the countdown is cancelled and the button
                    // restored so the user can try again at once. Any other result records the
                    // send time that the resend check above reads.
                    if (value.result == 0) {
                        timer.cancel();
                        mBtngetcode.setEnabled(true);
                        mBtngetcode.setText(resources.getString(R.string.sendcode));
                        Toast.makeText(CreateAccountActivity.this, value.errMsg, Toast.LENGTH_LONG).show();
                    } else {
                        AppUtils.setSystemTime(CreateAccountActivity.this, "systimes", System.currentTimeMillis());
                        Toast.makeText(CreateAccountActivity.this, getString(R.string.sendsuccess), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Restores the button the same way as a result of 0, but shows a connectivity
                    // message instead.
                    timer.cancel();
                    mBtngetcode.setEnabled(true);
                    mBtngetcode.setText(resources.getString(R.string.sendcode));
                    Toast.makeText(CreateAccountActivity.this, resources.getString(R.string.warminternet), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            };
            HttpUtils.getApiUrl().getCode(0, email, lc, mobile, product_id, type2, username2, version, sign).compose(RxHelper.rxud()).subscribe(observer);

        } else {
            Toast.makeText(this, resources.getString(R.string.warminternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One 60-second countdown ticking every second, created with the activity and reused by each
     * send.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left. For example, 59,400 ms remaining prints "(59s)".
            mBtngetcode.setText(resources.getString(R.string.strresent) + "(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            mBtngetcode.setEnabled(true);
            mBtngetcode.setText(resources.getString(R.string.sendcode));
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks stop updating the button of a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create;
    }
}
