/*
 * Shows a working four-function calculator and, when the equals key is held still for two seconds,
 * leaves it for the app's other screens. initData reads the try flag from the launching intent,
 * and initial then wires eighteen buttons to one MyOnClickHandler and the equals key to the touch
 * listener as well. The handler builds an infix string in expression while the current number
 * grows in input, and on "=" calculate evaluates it with an operator stack and a precedence table.
 * The touch listener starts a two-second timer on press and cancels it on release; if it fires
 * with the finger still near its start, the phone vibrates and the activity either returns
 * RESULT_OK in try mode or opens LockActivity or RealMainActivity depending on the openLock
 * preference.
 */
package com.alrotix.fileencryptgg.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * 计算器
 */
public class CaculateActivity extends BaseActivity implements View.OnLongClickListener,
        View.OnTouchListener {
    /**
     * Intent extra key; a true value puts the screen in try mode, where a successful hold only
     * returns a result to the caller.
     */
    public static String TRY_STR = "ISTRY";
    private Button btn[];
    private TextView ioView;// 输入输出区域
    private TextView expressionOutputView;// 显示表达式
    /**
     * Position where the equals key went down; x and y hold the latest touch position, and the
     * timer compares the two.
     */
    private int mDownX;
    private int mDownY;
    private int x, y;

    /**
     * Pending two-second hold timer; it is disposed on release, on cancel and in onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Text entered before the current number, such as "2+3*", or "2+3*4=" while a result is on
     * screen.
     */
    private String expression = "";//this program uses infix expression
    /**
     * The number being typed, or the last result or error message shown in the display.
     */
    private String input = "";

    private String password;
    private String passwordcamousflage;
    private boolean isCamouflageOpen;
    private Resources resources;
    /**
     * Reads isTry, which initData fills from the intent, and must assign resources before
     * MyOnClickHandler is created below, since that handler reads its error texts from resources
     * when it is constructed.
     */
    private void initial() {

        resources = getResources();
        // Try mode leaves the shared lock and screen flags untouched; otherwise the lock state is
        // marked as not openable and IS_CACULATE_OPEN is set.
        if (!isTry) {
            LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
            Constants.IS_CACULATE_OPEN = true;
            Constants.IS_CAMERA_OPEN = false;
        }

        password = AppUtils.getStringSP(this, SPKey.password, "");
        // True only when the camouflage option is on and a camouflage password is stored; an empty
        // stored value counts as off.
        isCamouflageOpen = AppUtils.getBooleanSP(this, "isCamouflagepsw", false) &&
                !TextUtils.isEmpty(AppUtils.getStringSP(CaculateActivity.this, "passwordcamousflage", ""));
        if (isCamouflageOpen) {
            passwordcamousflage = AppUtils.getStringSP(CaculateActivity.this, "passwordcamousflage", "");
        }

        GridLayout layout1 = findViewById(R.id.layout_try);
        if (isTry) {
            layout1.setVisibility(View.VISIBLE);
        }
        // 初始化
        btn = new Button[18];
        ioView = (TextView) findViewById(R.id.input_outputView);
        expressionOutputView = (TextView) findViewById(R.id.expressionOutputView);
        ioView.setText("0");
        btn[0] = (Button) findViewById(R.id.btn_0);
        btn[1] = (Button) findViewById(R.id.btn_1);
        btn[2] = (Button) findViewById(R.id.btn_2);
        btn[3] = (Button) findViewById(R.id.btn_3);
        btn[4] = (Button) findViewById(R.id.btn_4);
        btn[5] = (Button) findViewById(R.id.btn_5);
        btn[6] = (Button) findViewById(R.id.btn_6);
        btn[7] = (Button) findViewById(R.id.btn_7);
        btn[8] = (Button) findViewById(R.id.btn_8);
        btn[9] = (Button) findViewById(R.id.btn_9);
        btn[10] = (Button) findViewById(R.id.btn_dot);
        btn[11] = (Button) findViewById(R.id.btn_equal);
        btn[12] = (Button) findViewById(R.id.btn_add);
        btn[13] = (Button) findViewById(R.id.btn_sub);
        btn[14] = (Button) findViewById(R.id.btn_mul);
        btn[15] = (Button) findViewById(R.id.btn_div);
        btn[16] = (Button) findViewById(R.id.btn_ce);
        btn[17] = (Button) findViewById(R.id.btn_c);

        // Only the equals key gets the touch listener; onTouch returns false, so the same key
        // still reaches the click handler and evaluates normally.
        btn[11].setOnTouchListener(this);
        // 添加按键事件处理
        MyOnClickHandler handler = new MyOnClickHandler();
        // All buttons share one handler, which tells them apart by their label text, so changing a
        // label changes what the button does.
        for (Button b : btn) {
            b.setOnClickListener(handler);
        }
    }

    @Override
    protected void initView() {
        initial();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_caculatev7;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isTry = intent.getBooleanExtra(TRY_STR, false);
    }

    private boolean isTry;

    /**
     * Disposing here keeps a pending timer from vibrating or starting another activity after this
     * one is gone.
     */
    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.btn_equal: {
                Intent intent;
                if (AppUtils.getBooleanSP(CaculateActivity.this, SPKey.openLock, false)) {
                    intent = new Intent(CaculateActivity.this, LockActivity.class);
                    intent.putExtra("type", 1);
                } else {
                    intent = new Intent(CaculateActivity.this, RealMainActivity.class);
                }
                startActivity(intent);
                finish();
                break;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_equal: {
                // 获取触摸坐标位置
                x = (int) event.getX();
                // Every event on the key, moves included, updates x and y, so the timer sees where
                // the finger is when it fires.
                y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 存储按下的坐标位置
                        mDownX = x;
                        mDownY = y;

                        // The timer fires on the main thread two seconds after the press, and each
                        // axis may drift up to 100 pixels: a press at (50, 40) now at (120, 90)
                        // still counts, one dragged to (200, 40) does not.
                        mDisposable = Observable.timer(2, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        float absX = Math.abs(x - mDownX);
                                        float absY = Math.abs(y - mDownY);
                                        if (absX <= 100 && absY <= 100) {
                                            // 震动提示用户
                                            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                                            // In try mode the caller only learns that the gesture
                                            // worked; no other screen is opened.
                                            if (isTry) {
                                                setResult(RESULT_OK);
                                                finish();
                                                return;
                                            }
                                            Intent intent;
                                            // With openLock on, the user goes to LockActivity with
                                            // type 1, otherwise straight to RealMainActivity;
                                            // finish closes the calculator so Back does not return
                                            // to it.
                                            if (AppUtils.getBooleanSP(CaculateActivity.this, SPKey.openLock, false)) {
                                                intent = new Intent(CaculateActivity.this, LockActivity.class);
                                                intent.putExtra("type", 1);
                                            } else {
                                                intent = new Intent(CaculateActivity.this, RealMainActivity.class);
                                            }
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // Releasing or cancelling within two seconds disposes the timer, so an
                    // ordinary tap on equals never triggers the switch.
                    case MotionEvent.ACTION_UP:
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        break;
                }
                break;
            }
        }
        return false;
    }

    // 按钮点击处理
    private class MyOnClickHandler implements View.OnClickListener {

        /**
         * A button whose label appears in this string is treated as part of a number and appended
         * to input.
         */
        private String num_str = "0123456789.";//number
        /**
         * Operators in table order; '#' is the end marker that calculate appends and pushes, and
         * its index picks the last row and column of compare.
         */
        private String operator = "+-*/%#";//operator
        private double saveNum = 0;   //数字保存
        private final String ExpressionError=resources.getString(R.string.expressionerror);               //表达式错误
        private final String DivByZeroError  =resources.getString(R.string.divisor0);           //除数为0
        private final String ModByInt        =resources.getString(R.string.negative);              //取模运算符两边为实数
        private final String SqrtByNegative  =resources.getString(R.string.negative1);           //对负数求根


        /**
         * When set, the expression line is emptied right after the result is displayed, so the
         * finished expression stays visible while the next key starts a new one.
         */
        private boolean setZero = false;
        /**
         * When set, the next digit replaces input instead of extending it; results, memory recalls
         * and errors set it.
         */
        private boolean resetInputZero = false;
        /**
         * Rows are the operator on top of the stack and columns the incoming one, both indexed by
         * position in operator: 1 pushes the incoming operator, -1 pops and applies the top, 0
         * pairs the two '#' markers to finish. Top '+' with incoming '*' gives 1, so 3*4 is
         * computed before the addition; top '+' with incoming '-' gives -1, so equal precedence
         * runs left to right.
         */
        private int[][] compare={ //compare operator val
                /**+*/{-1,-1,1,1,1,-1},
                /**-*/{-1,-1,1,1,1,-1},
                /**X*/{-1,-1,-1,-1,-1,-1},
                /* / */{-1,-1,-1,-1,-1,-1},
                /**%*/{-1,-1,-1,-1,-1,-1},
                /**#*/{1,1,1,1,1,0}};


        /**
         * Division and modulo by zero throw with the localized message, and modulo takes only
         * non-negative whole numbers: 7 % 3 gives 7 - 2*3 = 1. Any other character yields 0.
         */
        private double getRet(double num1,double num2,char operator)throws Exception{     //get result
            switch (operator){
                case '+':return num1+num2;
                case '-':return num1-num2;
                case '*':return num1*num2;
                case '/':
                    if(num2==0)throw new Exception(DivByZeroError);
                    return num1/num2;
                case '%':
                    if(num2==0)throw new Exception(DivByZeroError);
                    if(num1!=(int)num1||num2!=(int)num2||num1<0||num2<0)throw new Exception(ModByInt);
                    return num1-(int)(num1/num2)*num2;
            }
            return 0;
        }
        /**
         * Returns the smallest index at or after startIndex where any character of setStr occurs
         * in str, or -1 if none does; setStr "+-" in "3*4-1+2" from 0 gives 3.
         */
        private int someOfStr_in_anotherStr(String setStr,String str,int startIndex){//set String in str
            int index=str.length(),tempIndex;
            for(int i=0;i<setStr.length();i++){
                tempIndex=str.indexOf(setStr.charAt(i),startIndex);
                if(tempIndex!=-1&&tempIndex<index){
                    index=tempIndex;
                }
            }
            if(index==str.length())index=-1; //if not exist return -1
            return index;
        }

        /**
         * Evaluates expression with a number stack and an operator stack and writes the result
         * into input, throwing ExpressionError for malformed text. For "2+3*4", '+' and '*' are
         * pushed over '#', then the final '#' reduces 3*4 to 12 and 2+12 to 14, matches the bottom
         * '#', and input becomes "14".
         */
        private void calculate() throws Exception {   //calculate

            Stack<Double> num_sta=new Stack<Double>();
            Stack<Character> operator_sta=new Stack<Character>();

            // The trailing '#' forces every pending operator to be applied, and the '#' pushed
            // first is the bottom marker it finally matches.
            String exp=expression+'#';
            operator_sta.add('#');

            int start=0,end=0;
            double num1,num2;char curOperator;
            while(start<exp.length()){

                end=someOfStr_in_anotherStr(operator,exp,start);
                //for example -2.0+3.0;
                if(end-start<1){
                    // An operator with no number before it is allowed only if it is '-', which is
                    // then read as the sign of the next number: in "2*-3" the text after '*'
                    // becomes "-3".
                    if(exp.charAt(end)=='-'){
                        start=end;end=someOfStr_in_anotherStr(operator,exp,end+1);
                    }else
                        throw new Exception(ExpressionError);
                }
                // Double.valueOf rejects empty or malformed text, such as two operators in a row
                // that are not a sign, and that failure is reported as ExpressionError.
                try{//test no nuber+operator in a row
                    num_sta.add(Double.valueOf(exp.substring(start,end)));
                }
                catch (Exception e){
                    throw new Exception(ExpressionError);
                }

                curOperator=exp.charAt(end);
                // Reduces while the table says the top operator binds at least as tightly, then
                // pushes the incoming operator when ret > 0; when ret == 0 it drops the matched
                // '#' and moves on, and the pop below runs for both ret < 0 and ret == 0.
                while(true){
                    char top=operator_sta.peek();
                    int ret=compare[operator.indexOf(top)][operator.indexOf(curOperator)];
                    if(ret>0){
                        operator_sta.add(curOperator);
                        start=end+1;
                        break;
                    }else if(ret<0){
                        // Fewer than two operands means an operator had nothing on one side.
                        if(num_sta.size()<2)throw new Exception(ExpressionError);
                        num2=num_sta.peek();
                        num_sta.pop();
                        num1=num_sta.peek();
                        num_sta.pop();
                        num_sta.add(getRet(num1,num2,top));
                    }
                    operator_sta.pop();
                    if(ret==0){
                        start=end+1;
                        break;
                    }
                }
            }
            // A well-formed expression leaves exactly one number and no operators, since the final
            // match popped the bottom '#'; the %f output keeps six decimals, so 1/3 shows as
            // 0.333333.
            if(num_sta.size()==1&&operator_sta.empty())
                //when finnish
                input=stripTrailingZeros(String.format(Locale.US,"%f",num_sta.peek()));
            else
                throw new Exception(ExpressionError);
        }
        /**
         * Only text with a '.' is trimmed: trailing zeros go, and so does a dot left at the end,
         * so "14.000000" becomes "14" and "2.500000" becomes "2.5"; text without a dot, the empty
         * string included, is returned unchanged.
         */
        private String stripTrailingZeros(String originStr){   //Decrease double decimal length
            int index=originStr.length();
            if(originStr.contains(".")){
                for(int i=originStr.length()-1;i>-1;i--){
                    if(originStr.charAt(i)!='0'){
                        index=i+1;break;
                    }
                }
                if(originStr.charAt(index-1)=='.')index--;
            }
            return originStr.substring(0,index);
        }

        /**
         * Sorts the pressed button by its label into digit, operator or command, updates
         * expression and input, then shows both; an exception along the way clears the expression
         * and shows its message instead.
         */
        @Override
        public void onClick(View arg0) {
            String btnText = ((Button) arg0).getText().toString();
            try{
                if(num_str.contains(btnText)){//if number
                    // After a result, recall or error, the first digit starts a new number rather
                    // than extending the old text.
                    if(resetInputZero){
                        input="";resetInputZero=false;
                    }
                    // A second dot in the same number is ignored.
                    if (!(btnText.equals(".")&&input.contains("."))){
                        input=input+btnText;
                    }
                }
                else if(operator.contains(btnText)){//if operator
                    // Input with no digit, such as an empty one, is dropped, so pressing '-' first
                    // leaves expression as "-" and calculate later reads it as a sign. After a
                    // result, '+' turns input "14" into expression "14+", so calculations chain.
                    if(someOfStr_in_anotherStr(num_str,input,0)==-1)
                        //for example"0-3",now we get the front 0 ,we don't need it
                        input="";
                    resetInputZero=false;
                    expression = expression + stripTrailingZeros(input) + btnText;
                    input = "";
                }
                else{//neither number nor operator
                    if(someOfStr_in_anotherStr(num_str,input,0)==-1)
                        input="";
                    switch(btnText){
                        case "1/x":{//倒数
                            if(!input.equals("0")){
                                // A zero input is left as it is; any other value becomes its
                                // reciprocal with at most six decimals, so 8 gives "0.125".
                                input=stripTrailingZeros(String.format(Locale.US,"%f", 1/Double.valueOf(input)));
                                resetInputZero=true;
                            }
                            break;
                        }
                        case "sqrt":{//求算术平方根
                            if(!input.equals("0")){
                                // Negative values raise SqrtByNegative; 2 gives "1.414214" because
                                // %f rounds to six decimals.
                                if(Double.valueOf(input)<0)throw new Exception(SqrtByNegative);
                                input=stripTrailingZeros(String.format(Locale.US,"%f",Math.sqrt(Double.valueOf(input))));
                                resetInputZero=true;
                            }
                            break;
                        }
                        case "=":{//end expression
                            // Equals evaluates only if the expression already holds an operator,
                            // so pressing it on a lone number changes nothing. For "2+3" the
                            // display shows "2+3=" above 5, and setZero then empties the
                            // expression for the next calculation.
                            if(someOfStr_in_anotherStr(operator,expression,0)!=-1){
                                expression=expression+stripTrailingZeros(input);
                                calculate();
                                expression=expression+"=";
                                setZero=true;
                                resetInputZero=true;
                            }
                            break;
                        }
                        case "+/-":{//flip sign
                            if(!input.equals("0")){
                                input=stripTrailingZeros(String.format(Locale.US,"%f", -Double.valueOf(input)));
                            }
                            break;
                        }
                        case "MC":{
                            if(saveNum!=0){
                                saveNum=0;
                                btn[23].setClickable(false);
                                btn[24].setClickable(false);
                            }
                            break;
                        }
                        case "MR":{
                            if(saveNum!=0){
                                input=stripTrailingZeros(String.format(Locale.US,"%f",saveNum));
                                resetInputZero=true;
                            }
                            break;
                        }
                        case "MS":{
                            if(someOfStr_in_anotherStr(num_str,input,0)!=-1){
                                saveNum=Double.valueOf(input);
                                btn[23].setClickable(true);
                                btn[24].setClickable(true);
                                resetInputZero=true;
                            }

                            break;
                        }
                        case "M+":{
                            saveNum=saveNum+Double.valueOf(input);
                            resetInputZero=true;
                            break;
                        }
                        case "M-":{
                            saveNum=saveNum-Double.valueOf(input);
                            resetInputZero=true;
                            break;
                        }
                        case "Del":{//delete
                            // A single character becomes empty and longer text loses its last
                            // character, so "125" becomes "12".
                            if(input.length()==1)input="";
                            if(!input.equals(""))input=input.substring(0,input.length()-1);
                            break;
                        }
                        case "C":{
                            // C clears both lines, while CE below clears only the current number.
                            expression="";
                            input="";
                            break;
                        }
                        case "CE":{
                            input="";
                            break;
                        }
                    }
                }
            }
            catch(Exception e){//输入合法性错误提示
                // The error message takes the place of the number, and resetInputZero makes the
                // next digit replace it.
                expression="";
                input=e.getLocalizedMessage();
                resetInputZero=true;
            }
            expressionOutputView.setText(expression);//显示表达式
            ioView.setText(input);//显示结果
            if(setZero){
                expression="";
                setZero=false;
            }
        }

    }
}
