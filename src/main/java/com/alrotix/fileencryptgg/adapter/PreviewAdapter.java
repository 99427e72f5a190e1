/*
 * Supplies ViewPager2 with one PreviewFragment page per EncryptFileInfo in the given list,
 * creating each page from the entry at its position. The page count is the list size, and the list
 * is kept as passed in.
 */
package com.alrotix.fileencryptgg.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alrotix.fileencryptgg.fragment.PreviewFragment;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;

import java.util.ArrayList;

public class PreviewAdapter extends FragmentStateAdapter {
    private ArrayList<EncryptFileInfo> dataList;

    public PreviewAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<EncryptFileInfo> dataList) {
        super(fragmentActivity);
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return PreviewFragment.newInstance(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
