/*
 * Shows the store's purchase options and starts a Google Play purchase for the row the user picks.
 * initData asks BillingManager's client for two subscription products, but only when it reports a
 * connection. A second query then adds one one-time product to the same list, which is sorted and
 * handed to PayAdapter on the main thread. PayAdapter keeps the selected row index, which the pay
 * handler reads to get that row's ProductDetails for googlePay. Nothing can be bought until both
 * queries have returned OK, because payAdapter stays null until then.
 */
package com.alrotix.fileencryptgg.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.databinding.ActivityPayBinding;
import com.alrotix.fileencryptgg.googleplay.BillingManager;
import com.alrotix.fileencryptgg.model.PayInfoHW;
import com.alrotix.fileencryptgg.tools.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayActivity extends BaseActivity {
    private ActivityPayBinding binding;
    /**
     * Null until the one-time product query finishes; pay checks it before use.
     */
    private PayAdapter payAdapter;
    @Override
    protected View getLayoutView() {
        // The binding is kept in a field because the adapter's click listener later uses it to
        // toggle textGoogleTip.
        binding = ActivityPayBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // If the client is not connected at this point, no query runs, the list never appears and
        // pay does nothing; nothing here retries.
        if(BillingManager.getInstance().isConnect()){
            querySkuDetails();
        }
    }

    public void back(View v){
        finish();
    }

    /**
     * With no tap on any row, selectPos is still 0, so the first row of the sorted list is bought.
     */
    public void pay(View v) {
        if(payAdapter!=null){
            googlePay(payAdapter.getSelectProductDetails());
        }
    }

    //订阅查询
    private void querySkuDetails() {
        // These ids are compared again in the callback to choose each row's label and duration.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("fileencryptgg_one_month_subscription")
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("fileencryptgg_annual_membership")
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();


        BillingManager.getInstance().getBillingClient().queryProductDetailsAsync(
                params, (billingResult, productDetailsList)->{
                    // On any other response code the callback does nothing, so the one-time query
                    // is never made and no list is shown.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ArrayList<PayInfoHW> list =new ArrayList<>();
                        for (ProductDetails skuDetails : productDetailsList) {
                            String price="";
                            // Only the first subscription offer is read, and each pass overwrites
                            // price, so the row shows the formatted price of that offer's last
                            // pricing phase; for example, a trial phase followed by a paid phase
                            // yields the paid price.
                            for (ProductDetails.PricingPhase phase:skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()){
                                //协议价格及货币
                                price= phase.getFormattedPrice();
                                long amount = phase.getPriceAmountMicros();
                                String symbol_unicode = phase.getPriceCurrencyCode();
                            }
                            PayInfoHW payInfoHW = null;
                            if("fileencryptgg_one_month_subscription".equals(skuDetails.getProductId())){
                                // The first argument is the duration in months (1 here, 12 for the
                                // annual row) that the sort uses; the price text gets the
                                // per-month suffix string.
                                payInfoHW = new PayInfoHW(1,getString(R.string.Monthly), 0,price+getString(R.string.mo), 2,skuDetails);
                            }
                            else if("fileencryptgg_annual_membership".equals(skuDetails.getProductId())){
                                payInfoHW = new PayInfoHW(12,getString(R.string.yeartime), 0,price+getString(R.string.yr), 2,skuDetails);
                            }
                            list.add(payInfoHW);
                        }
                        // The subscription rows are passed on so that the one-time product is
                        // appended to the same list.
                        querySkuDetailsOne(list);
                    }
                });
    }

    //内购查询
    private void querySkuDetailsOne(ArrayList<PayInfoHW> list) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("fileencryptgg_permanent_membership")
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        BillingManager.getInstance().getBillingClient().queryProductDetailsAsync(
                params, (billingResult, productDetailsList)->{
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (ProductDetails skuDetails : productDetailsList) {
                            //协议价格及货币
                            long amount = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                            // A one-time product has a single offer, read through
                            // getOneTimePurchaseOfferDetails rather than through pricing phases.
                            String price= skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            String symbol_unicode = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();

                            PayInfoHW payInfoHW = null;
                            if(skuDetails.getProductId().equals("fileencryptgg_permanent_membership")){
                                // A time of -1 marks the permanent purchase; the click listener
                                // uses it to hide textGoogleTip, and the sort places it after the
                                // subscriptions.
                                payInfoHW = new PayInfoHW(-1,getString(R.string.Permanent), 0,price, 2,skuDetails);
                            }
                            list.add(payInfoHW);//添加一个永久类型购买

                        }

                        // The comparator puts o1 first only when its time is larger, ranking
                        // annual (12) above monthly (1) and permanent (-1).
                        Collections.sort(list,  (o1, o2) -> {
                            // 降序排序，从大到小
                            if (o1.time > o2.time) {
                                return -1;
                            } else {
                                return 0;
                            }
                        });
                        // The RecyclerView is set up through runOnUiThread because views may only
                        // be touched on the main thread.
                        runOnUiThread(()->{
                            binding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
                            // Assigning payAdapter here is what makes pay able to start a
                            // purchase.
                            payAdapter =new PayAdapter(list);
                            binding.recyclerview.setAdapter(payAdapter);
                        });

                    }
                });
    }

    /**
     * 谷歌支付
     *
     * @param skuDetails
     */
    private void googlePay(ProductDetails skuDetails) {
        // The account string joins four tagged fields with "||": the stored "account" value read
        // through AppUtils (empty if unset), the channel id, and two constants.
        String accountId = "U::"+ AppUtils.getStringSP(this,"account","") +"||" +
                "P::"+AppUtils.getChannelID(this) +"||" +
                "T::"+ Constants.PRODUCT_ID_HW +"||" +
                "LC::"+ Constants.LC;

        BillingFlowParams.ProductDetailsParams productDetailsParams = null;
        //购买
        if(skuDetails.getProductType().equals(BillingClient.ProductType.SUBS)){
            productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails)
                    .setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build();
        }
        else if(skuDetails.getProductType().equals(BillingClient.ProductType.INAPP)){
            productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails)
                    .build();
        }

        // Any other product type leaves productDetailsParams null, so no purchase flow starts.
        if(productDetailsParams!=null){
            List<BillingFlowParams.ProductDetailsParams> ls = new ArrayList<>();
            ls.add(productDetailsParams);
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(ls)
                    .setObfuscatedAccountId(accountId) //用户唯一信息
                    .setIsOfferPersonalized(true).build();

            // launchBillingFlow takes this Activity to show Google Play's purchase screen over it.
            BillingManager.getInstance().getBillingClient().launchBillingFlow(this, params);

        }
    }

    /**
     * Lists the purchase rows and tracks which one is selected; the row views and the pay button
     * both read selectPos.
     */
    class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayViewHolder> {
        private ArrayList<PayInfoHW> list;
        /**
         * Starts at 0, so the first row is highlighted before any tap.
         */
        private int selectPos;

        public PayAdapter(ArrayList<PayInfoHW> list) {
            this.list = list;
        }

        public ProductDetails getSelectProductDetails() {
            // On an empty list this get throws IndexOutOfBoundsException.
            return list.get(selectPos).skuDetails;
        }

        @NonNull
        @Override
        public PayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_item, parent, false);
            return new PayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PayViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The default payload overload delegates to the two-argument onBindViewHolder, so the
            // text is rebound too; the lines after it repeat the selection styling.
            super.onBindViewHolder(holder, position, payloads);
            if (selectPos == position) {
                holder.layoutItem.setBackgroundResource(R.drawable.rectangle_stroke_blue);
                holder.checkBox.setChecked(true);
            } else {
                holder.layoutItem.setBackgroundResource(R.drawable.rectangle_stroke_gray);
                holder.checkBox.setChecked(false);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull PayViewHolder holder, int position) {
            // The selected row gets the blue outline and a checked box, and every other row gets
            // gray and unchecked, so exactly one row looks chosen.
            if (selectPos == position) {
                holder.layoutItem.setBackgroundResource(R.drawable.rectangle_stroke_blue);
                holder.checkBox.setChecked(true);
            } else {
                holder.layoutItem.setBackgroundResource(R.drawable.rectangle_stroke_gray);
                holder.checkBox.setChecked(false);
            }
            // For example, the monthly row shows the Monthly string and its price followed by the
            // per-month suffix.
            holder.textTime.setText(list.get(position).timeStr);
            holder.textPrice.setText(list.get(position).price);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        // 自定义的ViewHolder类
        class PayViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout layoutItem;

            public CheckBox checkBox;

            public TextView textTime;

            public TextView textPrice;

            public TextView textTip;

            public PayViewHolder(@NonNull View itemView) {
                super(itemView);
                // 在ViewHolder类中初始化控件
                layoutItem = itemView.findViewById(R.id.layoutItem);
                checkBox = itemView.findViewById(R.id.checkbox);
                textTime = itemView.findViewById(R.id.textTime);
                textPrice = itemView.findViewById(R.id.textPrice);
                textTip = itemView.findViewById(R.id.textTip);

                itemView.setOnClickListener((v)->{
                    // getLayoutPosition matches the list index because the list is not changed
                    // after the adapter is built.
                    selectPos = getLayoutPosition();
                    // Every row is rebound with the "select" payload so that the previous row
                    // turns gray and the tapped one turns blue.
                    notifyItemRangeChanged(0, list.size(),"select");
                    // The Google tip is hidden for the permanent row (time -1) and shown for the
                    // subscription rows.
                    if(list.get(selectPos).time==-1){
                        binding.textGoogleTip.setVisibility(View.GONE);
                    }
                    else {
                        binding.textGoogleTip.setVisibility(View.VISIBLE);
                    }

                });
            }
        }
    }
}
