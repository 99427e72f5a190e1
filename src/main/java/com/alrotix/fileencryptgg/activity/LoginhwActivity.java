/*
 * Checks the typed e-mail and password, builds a signed getuserinfo request and, when the server
 * answers with result 1, copies account and cloud-space state into StateManager and
 * SharedPreferences before closing with RESULT_OK and posting a MessageEvent. Any other result
 * shows the server's errMsg and keeps the screen open for another try. A registration that ends
 * with RESULT_OK in CreateAccountActivity also closes this screen with RESULT_OK. One request at a
 * time uses the dialog field: it is created in onSubscribe and dismissed in onNext or onError.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.databinding.ActivityLoginhwBinding;
import com.alrotix.fileencryptgg.model.MessageEvent;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.UserInfoBean;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.DialogTools;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in with an e-mail account and its password (reg_type 0) through getuserinfo.
 * <p>
 * The password goes out in the form CreateAccountActivity.login sends after registering,
 * md5(md5(password)), and is kept under "hwpassword" so that MainActivity.login can send it again
 * on the next start. "Create" and "forgot" open CreateAccountActivity with type 0 and 1.
 */
public class LoginhwActivity extends BaseActivity implements View.OnClickListener {
    //注册账号成功后CreateAccountActivity返回RESULT_OK，同时已经登录
    private static final int REQUEST_CREATE_ACCOUNT = 1;
    private ActivityLoginhwBinding binding;
    /**
     * Loading dialog of the current request, created in onSubscribe and dismissed when a value or
     * an error arrives.
     */
    private Dialog dialog;
    /**
     * Goes into both the request and its signature and is saved as "typeid" after success; nothing
     * on this screen changes it, so every request sent from here carries 0.
     */
    private int reg_type = 0;//邮箱登录

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityLoginhwBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        binding.button3.setOnClickListener(this);
        binding.textCreate.setOnClickListener(this);
        binding.textForget.setOnClickListener(this);
        binding.imageX.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                login();
                break;
            case R.id.text_create:
                //注册账号
                Intent create = new Intent(this, CreateAccountActivity.class);
                create.putExtra("type", 0);
                // Started for a result so that onActivityResult can close this screen once the new
                // account is signed in.
                startActivityForResult(create, REQUEST_CREATE_ACCOUNT);
                break;
            case R.id.text_forget:
                //找回密码
                Intent forget = new Intent(this, CreateAccountActivity.class);
                forget.putExtra("type", 1);
                // Started without waiting for a result, so a password reset never closes the login
                // screen by itself.
                startActivity(forget);
                break;
            case R.id.imageX:
                // Closing without setResult leaves the caller with the default RESULT_CANCELED.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves this screen open.
        if (requestCode == REQUEST_CREATE_ACCOUNT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //登录
    private void login() {
        // Both fields are trimmed, so whitespace-only input counts as empty, and leading or
        // trailing spaces in the password are dropped before it is hashed.
        final String username = binding.editText.getText().toString().trim();
        final String pswd = binding.editCode.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getString(R.string.pleaseeditcorrectemail), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            Toast.makeText(this, getString(R.string.pleaseeditcorrectpsw), Toast.LENGTH_SHORT).show();
            return;
        }
        // The network check comes after the field checks and before any hashing or dialog, so an
        // offline tap only shows a toast.
        if (!AppUtils.checkNetworkState(this)) {
            Toast.makeText(this, getString(R.string.warminternet), Toast.LENGTH_SHORT).show();
            return;
        }
        String lc = Constants.LC;
        //与注册后登录时的形式相同：md5(md5(密码))
        final String password = AppUtils.md5(AppUtils.md5(pswd, "utf-8"), "utf-8");
        int product_id = Constants.PRODUCT_ID_HW;
        String uid = AppUtils.getDeviceID(this);
        int version = AppUtils.getAppVersionNameInt(this);
        // Keys are joined in alphabetical order, the same order as the arguments of getUserInfo,
        // with raw values and no URL encoding; with reg_type 0 the string contains "&reg_type=0&".
        String str = "lc=" + lc + "&password=" + password + "&product_id=" + product_id + "&reg_type=" + reg_type + "&uid=" + uid + "&username=" + username + "&version=" + version;
        // Constants.SECRET is appended with no separator before hashing, so a change to any field,
        // to its spelling or to the order of the fields changes the sign.
        String sign = AppUtils.md5(str + Constants.SECRET, "utf-8");

        // bindUntilEvent(DESTROY) disposes the request if the activity is destroyed first, so no
        // callback runs against a destroyed screen.
        HttpUtils.getApiUrl().getUserInfo(lc, password, product_id, reg_type, uid, username, version, sign)
                .compose(RxHelper.rxud())
                .compose(this.<UserInfoBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        dialog = DialogTools.createLoadingDialog(LoginhwActivity.this, "");
                        dialog.show();
                    }

                    @Override
                    public void onNext(UserInfoBean value) {
                        dialog.dismiss();
                        // Only result 1 counts as success; anything else is reported through
                        // errMsg.
                        if (value.result == 1) {
                            int vipStatus = value.getIsvip();
                            StateManager.getInstance().setLoginSuccess(true);
                            // VIP is set only when isvip is exactly 1; any other value clears it.
                            StateManager.getInstance().setVip(vipStatus == 1);
                            //云空间用户信息
                            if (value.getLimitSize().vip == 1) {
                                StateManager.getInstance().setCLOUD_TOTAL_SIZE(value.getLimitSize().size / 1024.0F);
                                StateManager.getInstance().setCLOUD_END_TIME(value.getLimitSize().eTime);//过期时间
                                StateManager.getInstance().setCloudVip(true);
                            } else {
                                StateManager.getInstance().setCLOUD_TOTAL_SIZE(value.getLimitSize().dSize / 1024.0F);//总大小
                                StateManager.getInstance().setPAY_CLOUD_SIZE(value.getLimitSize().size);
                                StateManager.getInstance().setDELETE_CLOUD_TIME(value.getLimitSize().dTime);//自动删除时间
                                StateManager.getInstance().setCloudVip(false);
                            }
                            //保存登录状态，MainActivity.login在下次启动时读取
                            AppUtils.setInttoSP(LoginhwActivity.this, "typeid", reg_type);
                            AppUtils.setBooleanSP(LoginhwActivity.this, "islogin", true);
                            AppUtils.setStringSP(LoginhwActivity.this, "account", username);
                            // The stored value is the double-hashed password, not the typed text,
                            // so the next start can send it unchanged.
                            AppUtils.setStringSP(LoginhwActivity.this, "hwpassword", password);
                            // The result has to be set before finish() to reach the caller.
                            setResult(RESULT_OK);
                            finish();
                            // 订阅者将会接收到这个消息
                            EventBus.getDefault().post(new MessageEvent());
                        } else {
                            // The server's message is shown as it is, and the fields keep their
                            // input for another try.
                            Toast.makeText(LoginhwActivity.this, value.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The error toast uses the getviperror text whatever the cause, network or
                        // parsing.
                        dialog.dismiss();
                        Toast.makeText(LoginhwActivity.this, getString(R.string.getviperror), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
