/*
 * Binds or replaces a recovery email address in two steps that talk to the server. getverifycode
 * checks the typed address and enforces a resend wait. It then disables the send button behind a
 * 60-second countdown and asks the server to mail a code. confirms sends the address and the typed
 * code back for checking. The two steps share oldemai, which is set only after a send the server
 * accepts, so a confirm must use the address that last got a code. When the check succeeds, the
 * address is saved under "securityemail", written encrypted to a config file on a background
 * thread, and the screen closes.
 */
package com.alrotix.fileencryptgg.activity;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.CodeBean;
import com.alrotix.fileencryptgg.tools.AESENCryptorUtils;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.FileUtils;
import com.alrotix.fileencryptgg.tools.StatusBarUtils;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SettingEmailActivity extends BaseActivity {

    private EditText editText;
    private EditText editcode;
    private String mVerifyCode = "";
    private Button mBtngetcode;
    /**
     * True when a recovery address was already stored at start. It picks the title, button text
     * and success message for the reset or first-bind case.
     */
    private boolean isResetemail;
    /**
     * Cached in initdata. The timer callbacks and response handlers read it, so it must be set
     * before any of them can run.
     */
    private Resources resources;

    /**
     * Counts down 60 s in 1 s ticks while the send button stays disabled. onTick shows whole
     * seconds left, so 42500 ms remaining shows "(42s)" after the resend text.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mBtngetcode.setText(resources.getString(R.string.strresent) + "(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Only the end of the countdown re-enables the button here. The failure paths in
            // getverifycode cancel the timer and restore the button themselves.
            mBtngetcode.setEnabled(true);
            mBtngetcode.setText( resources.getString(R.string.strgetsecret));
        }

    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_email;
    }


    @Override
    protected void initView() {
        StatusBarUtils.setWindowStatusBarColor(this,R.color.settingcolor);
        // initdata must come first because initview reads resources and isResetemail.
        initdata();
        initview();
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch the button once the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    private void initdata() {
        resources = getResources();
        // Any non-empty stored address counts as an existing binding.
        isResetemail = !TextUtils.isEmpty(AppUtils.getStringSP(this, "securityemail", ""));
    }

    public void back(View view){
        finish();
    }

    private void initview(){
        editText = findViewById(R.id.edit_email);
        editcode = findViewById(R.id.edit_code);
        mBtngetcode = findViewById(R.id.btn_getcode);
        Button btnconfirm =findViewById(R.id.btn_confirm);
        TextView textView = findViewById(R.id.text_layout_title);
        // In reset mode the field is prefilled with the stored address, so resending to it needs
        // no typing.
        if (isResetemail){
            textView.setText(resources.getString(R.string.changeemail));
            String email=AppUtils.getStringSP(this, "securityemail", "");
            editText.setText(email);
            btnconfirm.setText(getResources().getString(R.string.confirmreset));
        }else{
            textView.setText(resources.getString(R.string.setemailfindpaw));
            editText.setText("");
            btnconfirm.setText(getResources().getString(R.string.confirmbind));
        }


    }


    /**
     * Address the server last accepted a send for. It stays null until then, so confirms rejects
     * every address before a successful send.
     */
    private String oldemai;
    public void getverifycode(View view){
        final String username = editText.getText().toString();
        // An empty address or one rejected by AppUtils.isEmail clears the field and sends nothing.
        if (TextUtils.isEmpty(username) || (!AppUtils.isEmail(username))){
            Toast.makeText(this, resources.getString(R.string.pleaseeditcorrectemail), Toast.LENGTH_SHORT).show();
            editText.setText("");
            return;
        }
        if (AppUtils.checkNetworkState(this)) {
            long systemtime = AppUtils.getSystemTime(this, "systimes");
            // dif is whole seconds from the time stored under "systimes" to now; that time is
            // written after each accepted send. Only dif <= 0 refuses. With now 1000500 ms and
            // stored 1000200 ms, dif is 1000 - 1000 = 0 and the send is refused. With a stored
            // 999900 ms, dif is 1 and the send proceeds.
            long dif = System.currentTimeMillis() / 1000 - (systemtime / 1000);
            if (dif <= 0) {
                Toast.makeText(this, resources.getString(R.string.strcodetime), Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabling and starting the countdown before the request stops repeated taps from
            // firing more sends while one is pending.
            mBtngetcode.setEnabled(false);
            timer.start();
            final String mLc = Constants.LC;
            int appVersionCode = AppUtils.getVersionCode(this);
            final int product_id = Constants.PRODUCT_ID_HW;
            // Request signature: md5 of the sorted parameters followed by the secret
            String sign = AppUtils.md5("by_mobile=" + 0 + "&email=" + username + "&lc=" + mLc + "&mobile=" + "" + "&product_id=" + product_id + "&type=" + 3 + "&username=" + username + "&version=" + appVersionCode + Constants.SECRET, "utf-8");
            // The arguments repeat the signed values in the same order: by_mobile 0, email, lc,
            // empty mobile, product id, type 3, username and version.
            Observable<CodeBean> ob = HttpUtils.getApiUrl().getCode(0, username, mLc, "", product_id, 3,
                    username, appVersionCode, sign);
            ob.compose(RxHelper.<CodeBean>rxud())
                    .subscribe(new Observer<CodeBean>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(CodeBean codeBean) {
                            // Result 0 means the server refused the send. The countdown is
                            // stopped, the button restored and the server's errMsg shown; any
                            // other result counts as sent.
                            if (codeBean.result == 0){
                                timer.cancel();
                                mBtngetcode.setEnabled(true);
                                mBtngetcode.setText(resources.getString(R.string.sendcode));
                                Toast.makeText(SettingEmailActivity.this, codeBean.errMsg, Toast.LENGTH_SHORT).show();
                            }else {
                                // Records the address for confirms and the send time that the dif
                                // check reads on the next request.
                                oldemai = username;
                                AppUtils.setSystemTime(SettingEmailActivity.this, "systimes", System.currentTimeMillis());
                                Toast.makeText(SettingEmailActivity.this, resources.getString(R.string.verifycodesendsuccess) + username + "."
                                        , Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A network error restores the button the same way as a refused send.
                            timer.cancel();
                            mBtngetcode.setEnabled(true);
                            mBtngetcode.setText(resources.getString(R.string.sendcode));
                            Toast.makeText(SettingEmailActivity.this, resources.getString(R.string.resetfailed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }

                    });
        }else{
            Toast.makeText(this, resources.getString(R.string.warminternet), Toast.LENGTH_SHORT).show();
        }

    }


    public void confirms(View view){
        final String username = editText.getText().toString();

        final String code = editcode.getText().toString();
        if (TextUtils.isEmpty(username) || (!AppUtils.isEmail(username))){
            Toast.makeText(this, resources.getString(R.string.pleaseeditcorrectemail), Toast.LENGTH_SHORT).show();
            editText.setText("");
            return;
        }
        if (TextUtils.isEmpty(code)){
            Toast.makeText(this, resources.getString(R.string.verifycode), Toast.LENGTH_SHORT).show();
            return;
        }
        // The typed address must equal the one that last received a code. This also catches edits
        // made to the field after sending.
        if (!username.equals(oldemai)){
            Toast.makeText(this, resources.getString(R.string.emailandverifycodeerror), Toast.LENGTH_SHORT).show();
            return;
        }

        final String mLc = Constants.LC;
        // The version value here comes from getAppVersionNameInt. The same value goes into both
        // the signed string and the request.
        final int appVersionCode = AppUtils.getAppVersionNameInt(this);
            StringBuilder sb = new StringBuilder();
            // Keys are joined in alphabetical order and the secret is appended before hashing, the
            // same scheme as the send request.
            sb.append("lc=").append(mLc).append("&product_id=").append(Constants.PRODUCT_ID_HW).append("&username=").append(username)
                    .append("&verify=").append(code).append("&version=").append(appVersionCode);
            String sign = AppUtils.md5(sb.toString() + Constants.SECRET, "utf-8");
            Log.e("HttpLogInterceptor", "HttpLogInterceptor: checkcaptcha");
            Observable<CodeBean> ob = HttpUtils.getApiUrl().checkcaptcha(mLc, Constants.PRODUCT_ID_HW,
                    username, code, appVersionCode, sign);
            // bindUntilEvent ends the subscription when the activity is destroyed, so the handlers
            // below cannot toast or finish on a dead screen.
            ob.compose(RxHelper.<CodeBean>rxud())
                    .compose(this.<CodeBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<CodeBean>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(CodeBean codeBean) {
                            // Only result 1 is accepted; any other value shows the invalid-captcha
                            // message and keeps the screen open for another try.
                            if (codeBean.result == 1){
                                // The preference is saved on the main thread before the file
                                // write, so the next open of this screen sees reset mode even if
                                // the write fails.
                                AppUtils.setStringSP(SettingEmailActivity.this,"securityemail", username);
                                // The file write runs on its own thread so disk work stays off the
                                // UI thread. Its failures are only printed and do not undo the
                                // saved preference.
                                new Thread(){
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            // Passes the config directory under external storage,
                                            // the name "ema", and the address encrypted by
                                            // AESENCryptorUtils with Constants.PASSWORD_OTHER.
                                            FileUtils.writefile(Environment.getExternalStorageDirectory().getPath()
                                                    + File.separator + ".AlrotixEncryptDoNotDeletegg"
                                                    + File.separator + "config", "ema", AESENCryptorUtils.Encrypt(username, Constants.PASSWORD_OTHER));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                                // Uses the isResetemail value read at start, not the preference
                                // just written, so a first bind still shows the set-success
                                // message.
                                if (isResetemail){
                                    Toast.makeText(SettingEmailActivity.this, resources.getString(R.string.resetsuccess), Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(SettingEmailActivity.this, resources.getString(R.string.setsuccess), Toast.LENGTH_SHORT).show();
                                }
                                finish();
                            }else {
                                Toast.makeText(SettingEmailActivity.this, resources.getString(R.string.InvalidCaptcha), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network failure leaves the screen open, so the user can retry with
                            // the same code.
                            e.printStackTrace();
                            Toast.makeText(SettingEmailActivity.this, resources.getString(R.string.resetfailed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }

                    });




    }

    /**
     * The body is empty, so calling it does nothing.
     */
    private void getcodechina() {
    }


}
