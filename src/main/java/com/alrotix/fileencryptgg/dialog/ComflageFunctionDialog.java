/*
 * Lets the user pick a replacement launcher icon from eight drawables in a four-column grid, or
 * return to the default icon. The inner adapter's setDefSelect keeps the highlighted position and
 * the dialog's checkicon in step, and that shared value is what SwitchListener receives. When
 * opened with isopen true, the saved preference activityaliaspos is mapped to a grid position and
 * highlighted; otherwise the default icon's check mark is shown. Picking a grid icon depends on
 * StateManager's VIP flag, and non-VIP taps are reported as -1 without closing the dialog.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.adapter.GridSpacingItemDecoration;
import com.alrotix.fileencryptgg.adapter.RecyclerViewNoBugGridLayoutManager;
import com.alrotix.fileencryptgg.tools.AppUtils;

public class ComflageFunctionDialog extends Dialog  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private Context context;

    private ImageView imageDefaultSelect;

    private SwitchListener listener;
    private View.OnClickListener listenerDefault;
    /**
     * Whether a replacement icon is currently active; it decides which check mark shows at start.
     */
    private final boolean isopen;
    /**
     * -1 means no grid icon is selected.
     */
    private int checkicon=-1;//选中的

    /**
     * Array index equals adapter position, and that position is the value listeners receive.
     */
    private final int[] icon={
                                R.drawable.logo1,
                                R.drawable.logo2,
                                R.drawable.logo3,
                                R.drawable.logo4,
                                R.drawable.logo5,
                                R.drawable.logo6,
                                R.drawable.logo7,
                                R.drawable.logo8
                              };

    private CamouflageAdapter mAdapter;
    private onItemseletedListener itemseletedListener;

    public void setSwitchListener(SwitchListener listener){
        this.listener=listener;
    }

    public void setDefaultIconListener(View.OnClickListener listener){
        this.listenerDefault=listener;
    }

    public void setItemseletedListener(onItemseletedListener listener){
        this.itemseletedListener=listener;
    }

    public ComflageFunctionDialog(Context context,boolean isopen) {
        super(context);
        this.context=context;
        this.isopen=isopen;
        initview();
    }

    private void initview(){
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_dialog_comflage);

        RecyclerView recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        // The column count 4 here matches the 4 given to GridSpacingItemDecoration below.
        recyclerview.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(context,4));
        mAdapter=new CamouflageAdapter(icon);
        // Converts 10dp of spacing to pixels for the current screen density.
        int width= AppUtils.dip2px(context,10f);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(4, width,false));
        recyclerview.setAdapter(mAdapter);

        findViewById(R.id.image_default).setOnClickListener(this);
        imageDefaultSelect=(ImageView)findViewById(R.id.image_check_default);


        if (isopen){
            // The stored value minus 2 gives the grid position: a stored 3 highlights index 1, and
            // the default 1 gives -1, so no icon is highlighted.
            int currentpos= AppUtils.getIntSPDefault(context,"activityaliaspos",1)-2;
            mAdapter.setDefSelect(currentpos);
            // Hides the default mark because a grid icon is active.
            imageDefaultSelect.setVisibility(View.GONE);
        }else {
            imageDefaultSelect.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards checkicon, the position last set through setDefSelect, and dismisses only when
        // a listener is set.
        switch (buttonView.getId()){
            case R.id.btnCheckbox:
                if (listener!=null){
                    listener.onSwitch(checkicon);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_default:
                // Clearing the grid selection also resets checkicon to -1. The dialog closes
                // whether or not listenerDefault is set.
                mAdapter.setDefSelect(-1);
                imageDefaultSelect.setVisibility(View.VISIBLE);
                if (listenerDefault!=null){
                    listenerDefault.onClick(v);
                }
                dismiss();
                break;
        }
    }

    public interface SwitchListener{
       void onSwitch(int pos);//切换icon
    }

    public interface onItemseletedListener{
        void onSelected(int value);
    }


    class CamouflageAdapter extends RecyclerView.Adapter<CamouflageAdapter.CamouViewHolder>{

        /**
         * Highlighted position, or -1 for none; setDefSelect keeps it equal to checkicon.
         */
        private int defItem=-1;
        private int[] icons;

        public CamouflageAdapter(int[] icons) {
            this.icons = icons;
        }



        /*
            默认选中项
         */
        public void setDefSelect(int position){
            this.defItem=position;
            // Keeps the outer dialog's checkicon in step with the highlight.
            checkicon=defItem;
            // Rebinds all rows so the old highlight is hidden and the new one is shown.
            notifyDataSetChanged();
        }

        @Override
        public CamouViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camouflage,parent,false);

            return new CamouViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CamouViewHolder holder, int position) {
            holder.imageicon.setImageResource(icons[position]);
            // Check marks are set only while a selection exists; with defItem at -1 the binding
            // leaves the check view as it is.
            if (defItem!=-1){
                if (defItem==position){
                    //选中
                    holder.imageCheck.setVisibility(View.VISIBLE);
                }else {
                    holder.imageCheck.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            return icons.length;
        }

        class CamouViewHolder extends RecyclerView.ViewHolder
        {
          private ImageView imageicon;
          private ImageView imageCheck;

          public CamouViewHolder(View itemView){
                super(itemView);
                imageicon=itemView.findViewById(R.id.imageicon);
                imageCheck=itemView.findViewById(R.id.image_check);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // VIP users get the tapped position highlighted and reported. The dialog
                        // closes only when itemseletedListener is set.
                        if (StateManager.getInstance().isVip()){
                            setDefSelect(getLayoutPosition());
                            if (itemseletedListener!=null){
                                itemseletedListener.onSelected(getLayoutPosition());
                                dismiss();
                            }
                        }else {
                            // Non-VIP taps report -1, keep the dialog open and leave the highlight
                            // unchanged.
                            if (itemseletedListener!=null){
                                itemseletedListener.onSelected(-1);
                            }
                        }
                    }
                });

            }

        }
    }

}
