/*
 * Shows a payment dialog that lists purchase options from a PayInfoHW list and reports the chosen
 * one. Tapping a row stores its index in mPaypos, moves the highlight and copies that row's price
 * into the price label. Pressing btn_pay then hands the selected entry and mPay to the
 * PayClickListener. The license line carries two tappable ranges that call LisenceClickListener
 * with 0 or 1. The constructor builds every view at once, but setPayInfo must supply a non-empty
 * list before the dialog is shown or paid from, because the adapter and the pay button both read
 * mInfo.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugLinearLayoutManager;
import com.alrotix.fileencryptgg.model.PayInfoHW;

import java.util.ArrayList;

public class PayVipDialogHW extends Dialog implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mPayprice;
    private TextView mTexttitle;
    private TextView mTextlisence;
    private ImageView mBackup;
    /**
     * Index of the selected entry in mInfo, shared by setPayInfo, the adapter and the pay button.
     * It starts at 0 to match the adapter's default highlighted row.
     */
    private int mPaypos = 0;
    /**
     * Forwarded unchanged as the paytype argument of PayClickListener.pay.
     */
    private int mPay = 0;
    private int[] cloudsize = {2, 5, 10};
    private Context mContext;

    /**
     * The dialog type chooses each row's first text. DIALOG_TYPE_VIP shows a duration, and any
     * other value shows the formatted cloud size.
     */
    public static final int DIALOG_TYPE_VIP = 0;
    public static final int DIALOG_TYPE_CLOUD = 1;

    private ArrayList<PayInfoHW> mInfo;
    //对话框类型
    private int dialog_type;

    public void setPayClickListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    private PayClickListener payClickListener;

    public void setLisenceClickListener(LisenceClickListener lisenceClickListener) {
        this.lisenceClickListener = lisenceClickListener;
    }

    private LisenceClickListener lisenceClickListener;

    /**
     * Views are built here, so the setters below work right after construction, before show().
     */
    public PayVipDialogHW(Context context, int type) {
        super(context);
        this.mContext = context;
        this.dialog_type = type;
        initview();
    }

    /**
     * Keeps the caller's list and shows the price of the currently selected entry. For example,
     * with mPaypos 0 the list needs at least one element, or get throws.
     */
    public void setPayInfo(ArrayList<PayInfoHW> data) {
        this.mInfo = data;
        mPayprice.setText(mInfo.get(mPaypos).price);
    }

    private void initview() {
        // A ColorDrawable of 0 is fully transparent, so only the layout's own backgrounds are
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.layout_payvip_dialog_hw);
        mRecyclerView = findViewById(R.id.recyclerview);
        PayAdapter mAdapter = new PayAdapter();
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mPayprice = findViewById(R.id.payprice);
        mTexttitle = findViewById(R.id.text_title);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        mTextlisence = findViewById(R.id.text_license);
        mBackup = findViewById(R.id.backup);

        String agreement = mContext.getResources().getString(R.string.lisence);
        SpannableString spannableString = new SpannableString(agreement);
        //协议
        ClickableSpan clickableSpanagreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (lisenceClickListener != null)
                    lisenceClickListener.toLisence(0);
            }

            // Overriding without calling super drops the default link styling: the text keeps its
            // normal color and loses the underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//不显示下划线
            }
        };
        //隐私政策
        ClickableSpan clickableSpanpricacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (lisenceClickListener != null)
                    lisenceClickListener.toLisence(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The same ranges as PayVipDialog: "User Agreement" and "Privacy Policy" in R.string.lisence.
        spannableString.setSpan(clickableSpanagreement, 37, 51, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second range runs from offset 56 to the end of the string. setSpan throws
        // IndexOutOfBoundsException if the string in R.string.lisence is shorter than these
        // offsets.
        spannableString.setSpan(clickableSpanpricacy, 56, agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // A transparent highlight stops a colored box from flashing over a link when it is tapped.
        mTextlisence.setHighlightColor(Color.parseColor("#00000000"));
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        mTextlisence.setMovementMethod(LinkMovementMethod.getInstance());
        mTextlisence.setText(spannableString);
    }

    public void setTextTitle(String text) {
        mTexttitle.setText(text);
    }

    public void setTextSize(int textSize) {
        mTexttitle.setTextSize(textSize);
    }

    public void setBackup(int resId) {
        mBackup.setImageResource(resId);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // btn_pay is the only view registered with this listener. The rows use their own listener
        // in ViewHolder.
        if (id == R.id.btn_pay) {
            if (payClickListener != null)
                payClickListener.pay(mInfo.get(mPaypos), mPay);
        }
    }

    public interface PayClickListener {
        void pay(PayInfoHW info, int paytype);
    }

    public interface LisenceClickListener {
        void toLisence(int type);
    }

    class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {
        /**
         * Highlighted row. A value of -1 turns off highlight updates in onBindViewHolder.
         */
        private int defItem = 0;//默认选中位置

        /**
         * Keeps the adapter's highlight and the dialog's mPaypos on the same index, then rebinds
         * every row so that exactly one row shows the selected state.
         */
        public void setDefSelect(int defItem) {
            this.defItem = defItem;
            mPaypos = defItem;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pay_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // When defItem is -1, rows keep whatever visibility and background they were inflated
            // or recycled with.
            if (defItem != -1) {
                if (defItem == position) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.item.setBackgroundResource(R.drawable.pay_item_selected);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                    holder.item.setBackgroundResource(R.drawable.pay_item_normal);
                }
            }
            if (dialog_type == DIALOG_TYPE_VIP) {
                // For example, a time of 12 shows "12" followed by the R.string.mounth text.
                holder.texttime.setText(mInfo.get(position).time + mContext.getResources().getString(R.string.mounth));
            } else {
                String cloudsize = String.format(mContext.getResources().getString(R.string.cloudsizetips), mInfo.get(position).size);
                holder.texttime.setText(cloudsize);
            }
            // INVISIBLE hides the total price but keeps its space, so the row layout does not
            // shift.
            holder.texttotalprice.setVisibility(View.INVISIBLE);
            holder.textprice.setText(mInfo.get(position).price);
        }

        @Override
        public int getItemCount() {
            return mInfo.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView texttime;
            public TextView texttotalprice;
            public TextView textprice;
            public ImageView imageView;
            public View item;

            public ViewHolder(View itemView) {
                super(itemView);
                item = itemView;
                texttime = itemView.findViewById(R.id.text_time);
                texttotalprice = itemView.findViewById(R.id.text_total_price);
                textprice = itemView.findViewById(R.id.text_price);
                imageView = itemView.findViewById(R.id.image_selected);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both steps use the same layout position, so the price label and the
                        // highlight always refer to the same entry.
                        mPayprice.setText(mInfo.get(getLayoutPosition()).price);
                        setDefSelect(getLayoutPosition());
                    }
                });
            }
        }
    }
}
