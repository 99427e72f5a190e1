/*
 * Shows a working four-function calculator dialog whose buttons all share one click handler. Digit
 * and dot presses build the current input, and operator presses move that input plus the operator
 * into the expression string. '=' then parses the whole expression with an operator stack and an
 * operand stack. Results and error messages both appear in the input field, and the expression
 * line is cleared after a result is shown. Separately, holding '=' for two seconds without moving
 * more than 100 px vibrates, closes the calculator and calls AppUtils.showDialog on the host
 * activity.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.tools.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class CaculateDialog extends AppCompatDialog implements View.OnLongClickListener, View.OnTouchListener {
    private Button[] btn;
    private TextView ioView, expressionOutputView;
    private Resources resources;
    protected Activity mContext = null;
    /**
     * Latest touch position on the '=' button; every touch event updates it before the action
     * switch in onTouch.
     */
    private int x;
    private int y;
    /**
     * 按下时的位置信息
     */
    private int mDownX;
    private int mDownY;
    /**
     * Pending hold timer; it is non-null only between ACTION_DOWN and the next ACTION_UP or
     * ACTION_CANCEL.
     */
    private Disposable mDisposable;
    public CaculateDialog(@NonNull Activity context) {
        super(context, R.style.dialogActivityTheme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext=context;
        initview();
    }

    /**
     * Expression built so far, such as "12+3*"; calculate parses it and the upper text view shows
     * it.
     */
    private String expression = "";
    /**
     * Number being typed, or the last result or error message, shown in the lower text view.
     */
    private String input = "";

    private void initview() {
        setContentView(R.layout.activity_caculatev7);
        resources = mContext.getResources();
        LockPswStateMng.getInstance().setIS_CAN_OPEN(false);

        // Index order matters: 0-9 are digits, 10 is the dot, 11 is '=', 12-15 are the operators,
        // 16 is CE and 17 is C.
        btn = new Button[18];
        ioView = findViewById(R.id.input_outputView);
        expressionOutputView = findViewById(R.id.expressionOutputView);
        ioView.setText("0");
        btn[0] = findViewById(R.id.btn_0);
        btn[1] = findViewById(R.id.btn_1);
        btn[2] = findViewById(R.id.btn_2);
        btn[3] = findViewById(R.id.btn_3);
        btn[4] = findViewById(R.id.btn_4);
        btn[5] = findViewById(R.id.btn_5);
        btn[6] = findViewById(R.id.btn_6);
        btn[7] = findViewById(R.id.btn_7);
        btn[8] = findViewById(R.id.btn_8);
        btn[9] = findViewById(R.id.btn_9);
        btn[10] = findViewById(R.id.btn_dot);
        btn[11] = findViewById(R.id.btn_equal);
        btn[12] = findViewById(R.id.btn_add);
        btn[13] = findViewById(R.id.btn_sub);
        btn[14] = findViewById(R.id.btn_mul);
        btn[15] = findViewById(R.id.btn_div);
        btn[16] = findViewById(R.id.btn_ce);
        btn[17] = findViewById(R.id.btn_c);
        btn[11].setOnTouchListener(this);
        // One handler instance serves every button, so its memory and reset flags are shared; its
        // field initialisers read string resources, so resources must be assigned before this
        // line.
        MyOnClickHandler myOnClickHandler = new MyOnClickHandler();
        for (Button aBtn : btn) {
            aBtn.setOnClickListener(myOnClickHandler);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
        }
        return false;
    }

    private class MyOnClickHandler implements View.OnClickListener {
        private String num_str = "0123456789.";
        private String operator = "+-*/%#";
        private double saveNum = 0;
        private final String ExpressionError = resources.getString(R.string.expressionerror);
        private final String DivByZeroError = resources.getString(R.string.divisor0);
        private final String ModByInt = resources.getString(R.string.negative);
        private final String SqrtByNegative = resources.getString(R.string.negative1);
        /**
         * setZero clears the expression once a result has been displayed; resetInputZero makes the
         * next digit replace the shown value instead of appending to it.
         */
        private boolean setZero = false;
        private boolean resetInputZero = false;

        /**
         * Precedence table: the row is the stack-top operator's index in operator and the column
         * is the incoming one's. 1 pushes the incoming operator, -1 reduces the top, and 0 pairs
         * the '#' sentinels. For example, top '+' with incoming '*' gives 1, so '*' binds tighter,
         * while a top of '*', '/' or '%' reduces against anything.
         */
        private int[][] compare = {
                {-1, -1, 1, 1, 1, -1},
                {-1, -1, 1, 1, 1, -1},
                {-1, -1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1, -1},
                {1, 1, 1, 1, 1, 0}};

        /**
         * n1 is the left operand. '%' accepts only non-negative whole numbers and takes the
         * remainder by truncated division: 7 and 3 give 7 - 2*3 = 1. An unlisted operator yields
         * 0.
         */
        private double getRet(double n1, double n2, char o) throws Exception {
            switch (o) {
                case '%':
                    if (n2 == 0)
                        throw new Exception(DivByZeroError);
                    if (n1 == (int) n1 && n2 == (int) n2 && n1 >= 0 && n2 >= 0)
                        return n1 - (int) (n1 / n2) * n2;
                    else throw new Exception(ModByInt);
                case '+':
                    return n1 + n2;
                case '-':
                    return n1 - n2;
                case '*':
                    return n1 * n2;
                case '/':
                    if (n2 == 0)
                        throw new Exception(DivByZeroError);
                    return n1 / n2;
                default:
                    return 0;
            }
        }

        //找到str_of_chars中的任意一个字符在str中最先出现的位置，如果所有的字符都没有出现则返回-1
        private int someOfStr_in_antherStr(String str_of_chars, String str, int start) {
            int p1, p2;
            // The string length acts as the not-found value for the minimum. For example,
            // searching "+-" in "12-3+4" finds '-' at 2 and '+' at 4, so it returns 2.
            p2 = str.length();
            for (int i = 0; i < str_of_chars.length(); i++) {
                p1 = str.indexOf(str_of_chars.charAt(i), start);
                if (p1 != -1 && p1 < p2)
                    p2 = p1;
            }
            if (p2 == str.length()) return -1;
            return p2;
        }

        private void calculate() throws Exception {
            Stack<Character> s1 = new Stack<>();//运算符栈
            Stack<Double> s2 = new Stack<>();//运算数栈
            int start = 0, end, next, cmp;
            char ch1, ch2;//ch1栈顶元素，ch2新输入运算符
            // The '#' seeds the operator stack and also ends the text, so every number is followed
            // by an operator and the final '#' meets the seed to stop.
            s1.add('#');
            String te_string = expression + '#';
            //解析表达式
            while (start < te_string.length()) {
                end = someOfStr_in_antherStr(operator, te_string, start);
                // If an operator sits right at start, no digits precede it. For '-' the scan skips
                // ahead so the substring keeps the sign: "3*-2#" yields -2. Any other operator
                // there is an error.
                if (end - start < 1) {
                    // a leading '-' is the sign of the number
                    if (te_string.charAt(end) == '-') {
                        next = someOfStr_in_antherStr(operator, te_string, end + 1);
                        start = end;
                        end = next;
                    } else throw new Exception(ExpressionError);
                }
                try {
                    s2.add(Double.valueOf(te_string.substring(start, end)));
                } catch (Exception e) {
                    throw new Exception(ExpressionError);
                }
                start = end + 1;
                ch2 = te_string.charAt(end);
                // Reduces while the table says so. Trace for "2+3*4#": '+' and '*' are pushed; at
                // '#', '*' reduces to 12 and then '+' reduces to 14; '#' meets '#' with 0, pops
                // the seed and leaves the loop.
                do {
                    ch1 = s1.peek();
                    cmp = compare[operator.indexOf(ch1)][operator.indexOf(ch2)];
                    if (cmp > 0) {
                        s1.add(ch2);
                        break;
                    }
                    if (cmp < 0) {
                        double d1, d2;
                        if (s2.size() >= 2) {
                            d1 = s2.peek();
                            s2.pop();
                            d2 = s2.peek();
                            s2.pop();
                        } else throw new Exception(ExpressionError);
                        // d1 was popped first, so it is the right operand: "8-3" calls getRet(8,
                        // 3, '-').
                        s2.add(getRet(d2, d1, ch1));
                    }
                    s1.pop();
                } while (cmp != 0);
            }
            // A valid expression leaves exactly one number and an empty operator stack.
            if (!(s2.size() == 1 && s1.empty()))
                throw new Exception(ExpressionError);
            // US locale keeps the dot as separator; 14.0 formats as "14.000000" and is stripped to
            // "14".
            input = stripTrailingZeros(String.format(Locale.US, "%f", s2.peek()));
        }

        private String stripTrailingZeros(String str) {
            // A string without a dot is returned whole. Otherwise trailing zeros and then a
            // dangling dot are cut: "2.500000" becomes "2.5".
            int pos = str.length();
            if (str.contains(".")) {
                for (int i = str.length() - 1; i > -1; i--) {
                    if (str.charAt(i) != '0') {
                        pos = i + 1;
                        break;
                    }
                }
                if (str.charAt(pos - 1) == '.')
                    pos = pos - 1;
            }
            return str.substring(0, pos);
        }

        @Override
        public void onClick(View v) {
            Button btn = (Button) v;
            String btnText = btn.getText().toString();
            try {
                if (num_str.contains(btnText)) {
                    if (resetInputZero) {
                        input = "";
                        resetInputZero = false;
                    }
                    if (!(btnText.equals(".") && input.contains(".")))
                        input += btnText;
                } else if (operator.contains(btnText)) {
                    // Input without any digit, such as an empty string or an error message, is
                    // dropped, so only the operator joins the expression. Pressing '-' first
                    // therefore leaves "-" for calculate to read as a sign.
                    if (someOfStr_in_antherStr(num_str, input, 0) == -1)
                        input = "";
                    resetInputZero = false;
                    expression += stripTrailingZeros(input) + btnText;
                    input = "";
                } else {
                    if (someOfStr_in_antherStr(num_str, input, 0) == -1)
                        input = "";
                    switch (btnText) {
                        case "sqrt":
                            // An input of exactly "0" is left unchanged; a negative value throws
                            // with the SqrtByNegative message.
                            if (!input.equals("0")) {
                                if (Double.valueOf(input) < 0)
                                    throw new Exception(SqrtByNegative);
                                input = stripTrailingZeros(String.format(Locale.US, "%f",
                                        Math.sqrt(Double.valueOf(input))));
                                resetInputZero = true;
                            }
                            break;
                        case "1/x":
                            if (!input.equals("0")) {
                                input = stripTrailingZeros(String.format(Locale.US, "%f",
                                        1.0d / (Double.valueOf(input))));
                                resetInputZero = true;
                            }
                            break;
                        case "+/-":
                            if (!input.equals("0"))
                                input = stripTrailingZeros(String.format(Locale.US, "%f",
                                        -(Double.valueOf(input))));
                            break;
                        case "=":
                                // Evaluates only when the expression already holds an operator;
                                // after a bare number, '=' does nothing.
                                if (someOfStr_in_antherStr(operator, expression, 0) != -1) {
                                    expression += stripTrailingZeros(input);
                                    calculate();
                                    // The '=' is only for display. setZero clears the expression
                                    // after it is shown, and resetInputZero lets the next digit
                                    // replace the result.
                                    expression += '=';
                                    setZero = true;
                                    resetInputZero = true;
                                }
                            break;
                        case "Del":
                            // Removes the last character; a one-character input becomes empty, and
                            // an empty input stays empty.
                            if (input.length() == 1)
                                input = "";
                            if (!input.equals(""))
                                input = input.substring(0, input.length() - 1);
                            break;
                        case "C":
                            expression = "";
                            input = "";
                            break;
                        case "CE":
                            input = "";
                            break;
                        case "MC":
                            if (saveNum != 0) {
                                saveNum = 0;
                                CaculateDialog.this.btn[23].setClickable(false);
                                CaculateDialog.this.btn[24].setClickable(false);
                            }
                            break;
                        case "MR":
                            if (saveNum != 0) {
                                input = stripTrailingZeros(String.format(Locale.US, "%f", saveNum));
                                resetInputZero = true;
                            }
                            break;
                        case "MS":
                            if (someOfStr_in_antherStr(num_str, input, 0) != -1) {
                                saveNum = Double.valueOf(input);
                                CaculateDialog.this.btn[23].setClickable(true);
                                CaculateDialog.this.btn[24].setClickable(true);
                                resetInputZero = true;
                            }
                            break;
                        // M+ and M- parse the current input; if it does not parse, the exception's
                        // message is shown through the catch below.
                        case "M+":
                            saveNum = saveNum + Double.valueOf(input);
                            resetInputZero = true;
                            break;
                        case "M-":
                            saveNum = saveNum - Double.valueOf(input);
                            resetInputZero = true;
                            break;
                    }
                }
            } catch (Exception e) {
                expression = "";
                input = e.getLocalizedMessage();
                resetInputZero = true;
            }
            expressionOutputView.setText(expression);
            ioView.setText(input);
            // The clear happens only after both views are updated, so the finished expression
            // ending in '=' stays visible until the next press.
            if (setZero) {
                expression = "";
                setZero = false;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.btn_equal) {
            this.x = (int) motionEvent.getX();
            this.y = (int) motionEvent.getY();
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.mDownX = this.x;
                    this.mDownY = this.y;
                    // Fires two seconds after the press unless ACTION_UP or ACTION_CANCEL disposes it first. If the
                    // finger stayed within 100 px on both axes, it vibrates for 100 ms, dismisses
                    // and calls AppUtils.showDialog.
                    mDisposable = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(aLong -> {
                                // Compares the finger's most recent position, not the press point,
                                // with the press point.
                                final float xDistance = Math.abs(this.x - this.mDownX);
                                final float yDistance = Math.abs(this.y - this.mDownY);
                                if (xDistance <= 100 && yDistance <= 100) {
                                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(100);
                                    this.dismiss();
                                    AppUtils.showDialog(mContext);
                                }
                            });
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDisposable != null) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the normal click on '=' still runs.
        return false;
    }
}
