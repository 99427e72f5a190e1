package com.alrotix.fileencryptgg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup for RadioButtons that sit anywhere below it, also inside nested layouts (a plain
 * RadioGroup only links its direct children). At most one of them is checked at a time.
 */
public class XRadioGroup extends LinearLayout {

    // set while this group changes the buttons itself, so their listeners do not re-enter check()
    private boolean mProtectFromCheckedChange = false;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!mProtectFromCheckedChange && isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listenToButtons(this);
    }

    private void listenToButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                listenToButtons((ViewGroup) child);
            }
        }
    }

    /**
     * Checks the RadioButton with this id and unchecks every other one in the group.
     */
    public void check(int id) {
        mProtectFromCheckedChange = true;
        setChecked(this, id);
        mProtectFromCheckedChange = false;
    }

    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }
}
