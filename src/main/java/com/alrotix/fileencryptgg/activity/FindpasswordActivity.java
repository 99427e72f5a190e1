/*
 * Drives the verification step for recovering a password tied to the security email saved in
 * shared preferences under "securityemail". The get-code button checks connectivity and a stored
 * send time, disables itself, starts a 60-second countdown and calls getCode. The reset button
 * sends the typed code to checkcaptcha. Both requests carry an MD5 sign built from their own
 * parameters and are bound to the activity's DESTROY event. When the code is accepted, the
 * activity finishes after either opening LockActivity in revise mode or returning RESULT_OK to its
 * caller, depending on the "isrevisepsd" extra.
 */
package com.alrotix.fileencryptgg.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.CodeBean;
import com.alrotix.fileencryptgg.tools.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FindpasswordActivity extends BaseActivity {
    private EditText mEditcode;
    private Button mBtngetcode;
    private String mVerifyCode="";
    private String mEmail;
    private boolean isRevisepsd;
    private Resources resources;

    /**
     * Counts down 60 s in 1 s ticks while the button is disabled, and onTick shows the remaining
     * whole seconds, so l = 59000 gives "(59s)". It reads resources, which is assigned in initView
     * before getverifycode can start the timer.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            mBtngetcode.setText(resources.getString(R.string.strresent)+"(" + l / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // When the full minute runs out and neither onNext with result 0 nor onError has reset
            // the button, this is what re-enables it.
            mBtngetcode.setEnabled(true);
            mBtngetcode.setText(resources.getString(R.string.strgetsecret));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findpassword;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.settingcolor));
        resources=getResources();
        // Defaults to false, and then a successful check returns RESULT_OK instead of opening
        // LockActivity.
        isRevisepsd=getIntent().getBooleanExtra("isrevisepsd",false);
        initview();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the countdown does not write to the button after the activity is
        // gone.
        timer.cancel();
        super.onDestroy();
    }

    private void initview()
    {

        // Empty string when no security email was saved; the same value serves as both email and
        // username in the requests.
        mEmail= AppUtils.getStringSP(this, "securityemail", "");

        TextView mTextemail=(TextView)findViewById(R.id.text_email);
        mBtngetcode=(Button)findViewById(R.id.btn_getcode);

        mTextemail.setText( mEmail);

        mEditcode=(EditText)findViewById(R.id.edit_code);

    }

    public void back(View view) {
        finish();
    }

    public void getverifycode(View view)
    {

        // Without a network connection nothing happens: no toast, no timer and no request.
        if( AppUtils.checkNetworkState(this)) {//邮箱验证码
            long codetimes= AppUtils.getSystemTime(this, "systimes");
            long systimes = System.currentTimeMillis();

            // Compares whole seconds between now and the time saved under "systimes". A saved
            // 1000500 ms with now at 1000900 ms gives 1000 - 1000 = 0, so the request is refused,
            // while now at 1001000 ms gives 1 and proceeds. Only a save within the same second, or
            // a saved time ahead of the clock, blocks a new request.
            long codetimes_differ=systimes/1000-codetimes/1000;

            if (codetimes_differ<=0){
                Toast.makeText(this, resources.getString(R.string.strcodetime), Toast.LENGTH_SHORT).show();
                return;
            }

            mBtngetcode.setEnabled(false);

            timer.start();

            String username =  mEmail;


            // These fixed values feed both the signed string and the getCode call, so they must
            // stay in step.
            int  by_mobile = 0,type=3;
            String      email = username, mobile ="";
            int version = AppUtils.getVersionCode(this);

            // Keys are in alphabetical order and match the arguments passed to getCode. The MD5 of
            // this string followed by Constants.SECRET becomes sign, so any change to a value or
            // to the key order changes the signature.
            String secretkey="by_mobile=" + by_mobile +"&email=" + email + "&lc="
                    + Constants.LC +"&mobile=" + mobile +"&product_id=" + Constants.PRODUCT_ID_HW +"&type=" + type+ "&username=" + username+ "&version=" + version ;

            String sign = AppUtils.md5(secretkey + Constants.SECRET, "utf-8");

            HttpUtils.getApiUrl().getCode(by_mobile,email,Constants.LC,mobile,Constants.PRODUCT_ID_HW,type,username,version,sign)
                    .compose(RxHelper.rxud()).compose(this.<CodeBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Observer<CodeBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CodeBean codeBean) {

                            // Result 0 stops the countdown early, restores the button and shows a
                            // message ending with the email. Any other result saves the current
                            // time under "systimes", which the check above compares against on the
                            // next tap.
                            if (codeBean.result==0)
                            {
                                timer.cancel();
                                mBtngetcode.setEnabled(true);
                                mBtngetcode.setText(resources.getString(R.string.sendcode));

                                Toast.makeText(FindpasswordActivity.this,resources.getString(R.string.verifycodesendsuccess)+mEmail+".",Toast.LENGTH_SHORT).show();
                            }else {
                                AppUtils.setSystemTime(FindpasswordActivity.this, "systimes", System.currentTimeMillis());
                                Toast.makeText(FindpasswordActivity.this, getString(R.string.sendsuccess),Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A failed request also stops the countdown and re-enables the button,
                            // so the user can ask again at once.
                            timer.cancel();
                            mBtngetcode.setEnabled(true);
                            mBtngetcode.setText(resources.getString(R.string.sendcode));

                            Toast.makeText(FindpasswordActivity.this,resources.getString(R.string.resetfailed),Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void resetpsw(View view)
    {


        String verify=mEditcode.getText().toString();

        // An empty field stops here with a prompt, and no request is sent.
        if (TextUtils.isEmpty(verify))
        {
            Toast.makeText(this, resources.getString(R.string.verifycode), Toast.LENGTH_SHORT).show();
            return;
        }

        int  version = AppUtils.getVersionCode(this);
        String username=mEmail;

        // Uses the same signing scheme as getverifycode: alphabetical keys, then the MD5 of the
        // string plus Constants.SECRET.
        String secretkey="lc=" + Constants.LC+ "&product_id=" + Constants.PRODUCT_ID_HW+ "&username="+username+"&verify="+verify+ "&version=" + version;

        String sign = AppUtils.md5(secretkey+Constants.SECRET,"utf-8");

        HttpUtils.getApiUrl().checkcaptcha(Constants.LC,Constants.PRODUCT_ID_HW,username,verify,version,sign)
                .compose(RxHelper.rxud()).compose(this.<CodeBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<CodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CodeBean codeBean) {

                        // Only result 1 counts as a valid code. Any other value shows the
                        // invalid-captcha message and keeps the activity open for another try.
                        if (codeBean.result==1)
                        {
                            //设置手势密码
                            if (isRevisepsd) {
                                Intent intent = new Intent(FindpasswordActivity.this, LockActivity.class);
                                intent.putExtra("isrevisepsd", true);
                                startActivity(intent);
                            }
                            else
                            {
                                setResult(RESULT_OK);
                            }

                            finish();
                        }
                        else {
                            Toast.makeText(FindpasswordActivity.this,resources.getString(R.string.InvalidCaptcha),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only shows the reset-failed message; the typed code stays in
                        // the field.
                        e.printStackTrace();
                        Toast.makeText(FindpasswordActivity.this,resources.getString(R.string.resetfailed),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
