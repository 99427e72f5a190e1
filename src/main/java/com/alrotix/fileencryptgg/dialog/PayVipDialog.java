/*
 * Shows a purchase dialog listing plans from a PayInfo list in a RecyclerView, with the selected
 * plan's price shown in a separate text view. Tapping a row stores its index in mPaypos, shows
 * that row's price and redraws the list so only that row is highlighted. The pay button hands the
 * selected PayInfo and mPay to PayClickListener. Two tappable ranges in the license text report 0
 * or 1 to LisenceClickListener. dialog_type chooses whether rows are labelled in months or in
 * cloud sizes, and setPayInfo must be called before the list is laid out or pay is pressed, since
 * both read mInfo.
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
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugLinearLayoutManager;
import com.alrotix.fileencryptgg.model.PayInfo;

import java.util.ArrayList;

public class PayVipDialog extends Dialog implements View.OnClickListener{
    private RecyclerView mRecyclerView;
    private TextView mPayprice;
    /**
     * Index of the selected plan, shared by the dialog and the adapter; it starts at 0 to match
     * the adapter's default highlight.
     */
    private  int mPaypos=0;
    private TextView mTexttitle;
    /**
     * Passed as the type argument to PayClickListener.pay; nothing in this class changes it from
     * 0.
     */
    private int mPay=0;
    public final static int DIALOG_TYPE_VIP = 0;
    public final static int DIALOG_TYPE_CLOUD = 1;
    private Context mContext;
    private int dialog_type;
    private ArrayList<PayInfo> mInfo;
    private PayClickListener payClickListener;
    private TextView mTextlisence;
    private LisenceClickListener lisenceClickListener;
    private ImageView mBackup;
    /**
     * Indexed by row position in cloud mode, so that mode can label at most three rows.
     */
    private int [] cloudsize={2,5,10};
    /**
     * The view is built here, so setters such as setTextTitle work right after construction.
     */
    public PayVipDialog(Context context,int dialog_type) {
        super(context);
        this.mContext=context;
        this.dialog_type=dialog_type;
        initview();
    }


    public interface PayClickListener {
        void pay(PayInfo selectedPayInfo,int type);
    }
    public void setPayClickListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }
    public interface LisenceClickListener {
        void toLisence(int type);
    }
    public void setLisenceClickListener(LisenceClickListener lisenceClickListener) {
       this.lisenceClickListener = lisenceClickListener;
    }


    /**
     * Shows the price of the currently selected index, which is 0 unless a row was tapped; an
     * empty list throws IndexOutOfBoundsException.
     */
    public void setPayInfo(ArrayList<PayInfo> mInfo) {
        this.mInfo=mInfo;
        mPayprice.setText(mInfo.get(mPaypos).pricesss);
    }
    private void initview() {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_payvip_dialog_hw);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        PayAdapter payAdapter=new PayAdapter();
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mContext));
        mRecyclerView.setAdapter(payAdapter);
        mPayprice=(TextView)findViewById(R.id.payprice);
        mTexttitle=(TextView)findViewById(R.id.text_title);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        mTextlisence=(TextView)findViewById(R.id.text_license);
        mBackup=(ImageView)findViewById(R.id.backup);

        String str = mContext.getResources().getString(R.string.lisence);
        SpannableString spannableString = new SpannableString(str);
        //可点击的协议文字，不带下划线
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
              if(lisenceClickListener!=null) lisenceClickListener.toLisence(0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        //可点击的协议文字，不带下划线
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(lisenceClickListener!=null) lisenceClickListener.toLisence(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Offsets 37–51 and 56–end are fixed character counts, so they must line up with the text
        // of R.string.lisence in every locale; an offset past the string's length makes setSpan
        // throw.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#93B5B3")),37,51 ,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#93B5B3")),56, str.length() ,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, 37, 51,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 56, str.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the tapped span from flashing a colored background.
        mTextlisence.setHighlightColor(Color.parseColor("#00000000"));
        // LinkMovementMethod is what lets the ClickableSpans receive taps in a plain TextView.
        mTextlisence.setMovementMethod(LinkMovementMethod.getInstance());
        mTextlisence.setText(spannableString);
    }

    public void setTextTitle(String text){
        mTexttitle.setText(text);
    }
    public void setTextSize(int textSize){
        mTexttitle.setTextSize(textSize);
    }


    class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {

        /**
         * Starts at 0 to match mPaypos; a value of -1 would skip the highlight logic entirely.
         */
        private int defItem = 0;

        public void setDefSelect(int position) {
            defItem = position;
            mPaypos = position;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public View item;
            public TextView texttime;
            public TextView texttotalprice;
            public TextView textprice;
            public ImageView imageView;

            public ViewHolder(View v) {
                super(v);
                item = v;
                texttime = (TextView) item.findViewById(R.id.text_time);
                texttotalprice = (TextView) item.findViewById(R.id.text_total_price);
                textprice = (TextView) item.findViewById(R.id.text_price);
                imageView = (ImageView) item.findViewById(R.id.image_selected);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // getLayoutPosition gives the row's current position, which is used both to
                       // look up the price and to move the selection.
                       mPayprice.setText(mInfo.get(getLayoutPosition()).pricesss);
                        setDefSelect(getLayoutPosition());
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_pay_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Every bind resets the icon and background, so recycled rows don't keep a stale
            // highlight.
            if (defItem != -1) {
                if (defItem == position) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.item.setBackgroundResource(R.drawable.pay_item_selected);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                    holder.item.setBackgroundResource(R.drawable.pay_item_normal);
                }
            }
            if(dialog_type == DIALOG_TYPE_VIP){
                holder.texttime.setText(mInfo.get(position).time+mContext.getResources().getString(R.string.mounth));
            }else {
                // In cloud mode the label comes from cloudsize, not from PayInfo, e.g. position 1
                // formats 5 into R.string.cloudsizetips.
                String cloudsizetips=String.format(mContext.getResources().getString(R.string.cloudsizetips),cloudsize[position]);
                holder.texttime.setText(cloudsizetips);
            }
            holder.texttotalprice.setVisibility(View.INVISIBLE );
            holder.textprice.setText(mInfo.get(position).pricesss);

        }

        @Override
        public int getItemCount() {
            // Reads mInfo directly, so the list must not be laid out before setPayInfo has
            // supplied it.
            return mInfo.size();
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_pay){
          // Sends the PayInfo at mPaypos, i.e. the last tapped row or row 0.
          if(payClickListener!=null) payClickListener.pay(mInfo.get(mPaypos),mPay);
        }
    }
    /**
     * Takes a drawable resource id for the backup image view.
     */
    public void setBackup(int back){
        mBackup.setImageResource(back);
    }
}
