/*
 * Builds an introduction dialog with a swipeable pager of image resources, a title, a description,
 * a toggle checkbox and an action text. The caller passes the image ids and the first toggle
 * state, sets the texts, and then calls setpagerdata to inflate one page per image and attach the
 * adapter and page listener. Paging updates mPagePos, which hides the slide arrow on the last page
 * and the action text on every page but the first; tapping the arrow moves forward one page. When
 * IsIntroduce is set, the toggle state decides the action text's wording and style and whether a
 * tap reaches the tips listener. Every toggle change also calls the switch listener.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.view.AutoHeightViewPager;

import java.io.File;
import java.util.ArrayList;

public class FunctionvipDialog extends Dialog implements View.OnClickListener,ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {
    //进行相关信息的显示
    private ImageView image_icon,image_out,image_slide;
    private TextView title,title_describe,method;
    /**
     * Drawable resource ids, one per pager page. The length also sets the adapter count and the
     * last-page check.
     */
    private int[] mImageRes;
    private AutoHeightViewPager pager;
    /**
     * Page views built by setpagerdata. The adapter indexes this list by position, so it has to be
     * filled before the adapter is attached.
     */
    private ArrayList<View> pagerList;
    private int dialog_type;
    /**
     * Index of the current page. onPageSelected keeps it in step, and the slide arrow advances it.
     */
    private int mPagePos;
    private View.OnClickListener clickListener;
    /**
     * Turns on intrusion-introduction mode for setMethod, the checkbox handler and the action-text
     * click.
     */
    private boolean IsIntroduce;
    private Context mContext;
    private SwitchListener listener;
    /**
     * Current toggle state, seeded by the constructor and updated on every checkbox change.
     */
    private boolean isopen;


    public void setTipsListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPagePos=position;
        // With 3 images, position 2 equals length-1 and hides the arrow, while positions 0 and 1
        // show it.
        if (position>=mImageRes.length-1) {
            image_slide.setVisibility(View.GONE);
        }else{
            image_slide.setVisibility(View.VISIBLE);
        }

        //说明现在是第一页
        if(mPagePos==0){
            method.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the text's layout space on later pages, whereas GONE would give it
            // up.
            method.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called after every checkbox change, once the action text has been restyled.
     */
    public interface SwitchListener {
        void onSwitch();
    }

    public void setSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }

    public FunctionvipDialog(Context mContext, int dialog_type, boolean isopen, int[] mImageRes) {
        super(mContext);
        this.mContext=mContext;
        this.dialog_type=dialog_type;
        this.isopen=isopen;
        this.mImageRes=mImageRes;
        initview();
    }

    private void  initview(){
        //避免显示黑色的边框
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.layout_function_vip_dialog);
        image_icon=(ImageView)findViewById(R.id.icon);
        title=(TextView)findViewById(R.id.title);
        title_describe=(TextView)findViewById(R.id.title_describe);
        pager=(AutoHeightViewPager)findViewById(R.id.image_source);
        method=(TextView)findViewById(R.id.mehtod);
        image_slide=(ImageView)findViewById(R.id.image_slide);

        image_slide.setOnClickListener(this);
        method.setOnClickListener(this);

        CheckBox checkBox=(CheckBox)findViewById(R.id.btnCheckbox);
        // The listener is attached before setChecked. When isopen is true, this line therefore
        // runs onCheckedChanged once; IsIntroduce is still false at that point, so the action text
        // becomes the introintotip string, and the switch listener is still null.
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setChecked(isopen);

    }

    /**
     * 获取文件条目
     * @return
     */
    private int getIntroduceCount(){
        // Builds a folder path under the external storage root and creates the folder if it is
        // absent. The count returned is the number of entries in that folder.
        String path = Environment.getExternalStorageDirectory().getPath()+"/.AlrotixEncryptDoNotDeletegg/intruintopic/";
        File file = new File(path);
        // 如果目录不存在，创建这个目录
        if (!file.exists()) {
            file.mkdirs();
        }
        int mPageCount=file.listFiles().length;
        return mPageCount;
    }

    public void setpagerdata(){
        pagerList = new ArrayList<>();
        // Inflates one page per image id, in array order, so page i shows mImageRes[i].
        for (int i : mImageRes) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.viewpager_view, null);
            ImageView image = (ImageView) view.findViewById(R.id.image_page);
            image.setImageResource(i);
            pagerList.add(view);
        }
        //给viewpager装备装配器
        pager.setAdapter(new ImagePageAdapter(mContext));
        //给viewpager添加页面变更监听
        pager.addOnPageChangeListener(this);

        //进行全部判断是否滚动  如果只有一张图片的话
        if (mImageRes.length==1)this.image_slide.setVisibility(View.GONE);
    }


    /**
     *page的装配器
     */
    class ImagePageAdapter extends PagerAdapter {
        private Context context;
        public ImagePageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes from mImageRes, but the views come from pagerList. The two match in
            // length because setpagerdata builds one view per id.
            return mImageRes.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same cached view is added and returned, so the identity check in
            // isViewFromObject matches it. destroyItem only detaches the view, and it stays in
            // pagerList for reuse.
            container.addView(pagerList.get(position));
            return pagerList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pagerList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    //设置相关的数据

    public void setImage_icon(int icon) {
        image_icon.setImageResource(icon);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setTitle_describe(String title_describe) {
        this.title_describe.setText(title_describe);
    }

    public void setIsIntroduce(boolean isIntroduce) {
        IsIntroduce = isIntroduce;
    }

    public void setMethod(String method) {
        // In introduce mode the argument is ignored and the toggle decides the result. isopen true
        // gives the intrudeyes text in white on the blue background; false gives the introintotip
        // text in gray on the translate background.
        if(IsIntroduce) {
            if (isopen) {
                this.method.setText(mContext.getResources().getString(R.string.intrudeyes));
                this.method.setTextColor(Color.WHITE);
                this.method.setBackgroundResource(R.drawable.back_blue_rectangle);
            } else {
                this.method.setText(mContext.getResources().getString(R.string.introintotip));
                this.method.setTextColor(Color.GRAY);
                this.method.setBackgroundResource(R.drawable.translate);
            }
        }else {
            this.method.setText(method);
            this.method.setTextColor(Color.GRAY);
            this.method.setBackgroundResource(R.drawable.translate);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.btnCheckbox:
                isopen=isChecked;
                //判断这时候的入侵者图片介绍
                if(IsIntroduce){
                    if(isopen) {
                        this.method.setText(mContext.getResources().getString(R.string.intrudeyes));
                        this.method.setTextColor(Color.WHITE);
                        this.method.setBackgroundResource(R.drawable.back_blue_rectangle);
                    }else {
                        this.method.setText(mContext.getResources().getString(R.string.introintotip));
                        this.method.setTextColor(Color.GRAY);
                        this.method.setBackgroundResource(R.drawable.translate);
                    }
                }else {
                    this.method.setText(mContext.getResources().getString(R.string.introintotip));
                    this.method.setTextColor(Color.GRAY);
                    this.method.setBackgroundResource(R.drawable.translate);
                }

                //开始刷新
                if (null != listener) {
                    listener.onSwitch();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_slide:
                // Moves forward one page. The pager then calls onPageSelected, which works out the
                // arrow and action-text visibility again.
                mPagePos++;
                pager.setCurrentItem(mPagePos);
                break;
            case R.id.mehtod:

                // The tips listener is reached only in introduce mode with the toggle on. Any
                // other tap on the action text is ignored.
                if(IsIntroduce) {
                    if (isopen) {
                        if (clickListener != null) clickListener.onClick(v);
                    }
                }
                break;
        }
    }

}
