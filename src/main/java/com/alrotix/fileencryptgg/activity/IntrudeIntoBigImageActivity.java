/*
 * Shows the intruder photos full screen, one per page, with a "current/total" counter above them.
 * initData reads the paths and the start index, and initView attaches the pager adapter and the
 * counter listener. Each page is an ImageView that Glide fills from the path at that position.
 */
package com.alrotix.fileencryptgg.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.databinding.ActivityIntrudeIntoBigImageBinding;

import java.util.ArrayList;

/**
 * Full-size pager over the intruder photos that IntrudeIntoActivity lists. Extras: "infos", the
 * photo paths in list order, and "pos", the photo to start at.
 */
public class IntrudeIntoBigImageActivity extends BaseActivity {
    /**
     * Set in getLayoutView and used by initView and showPos, so it must be set before either of
     * them runs.
     */
    private ActivityIntrudeIntoBigImageBinding binding;
    private ArrayList<String> mPathlist;
    private int mPos;

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityIntrudeIntoBigImageBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData() {
        // A missing extra becomes an empty list, so getCount and showPos never see null.
        mPathlist = getIntent().getStringArrayListExtra("infos");
        if (mPathlist == null) {
            mPathlist = new ArrayList<>();
        }
        mPos = getIntent().getIntExtra("pos", 0);
    }

    @Override
    protected void initView() {
        binding.pager.setAdapter(new ImageAdapter());
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPos(position);
            }
        });
        // An out-of-range "pos" is ignored and the pager stays on page 0.
        if (mPos >= 0 && mPos < mPathlist.size()) {
            binding.pager.setCurrentItem(mPos, false);
        }
        // Called directly because the listener only fires when the page actually changes. Without
        // this call, starting on page 0 or with an empty list would leave the counter unset.
        showPos(binding.pager.getCurrentItem());
    }

    //显示 当前/总数
    private void showPos(int position) {
        if (mPathlist.isEmpty()) {
            binding.textPos.setText("");
        } else {
            // The counter is one-based, so position 2 of 5 paths reads "3/5".
            binding.textPos.setText((position + 1) + "/" + mPathlist.size());
        }
    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPathlist.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page's view itself as its key, so comparing by identity
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new ImageView is built each time a page is instantiated and is removed again in
            // destroyItem.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The placeholder shows while loading, and the error drawable shows if the path can't
            // be decoded.
            GlideApp.with(IntrudeIntoBigImageActivity.this)
                    .load(mPathlist.get(position))
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.image_error)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
