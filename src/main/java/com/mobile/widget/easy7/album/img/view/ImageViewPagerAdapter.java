/*
 * Pages through a list of RecodeFile entries, one ImageFragment per position. The adapter
 * registers itself as each fragment's delegate and relays zoom and tap events, plus the current
 * primary page, to a single ViewPagerAdapterDeleget.
 */
package com.mobile.widget.easy7.album.img.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.mobile.common.vo.RecodeFile;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter implements ImageFragment.ImageFragmentDeleget {

    private List<RecodeFile> dataList = new ArrayList<>();
    private ViewPagerAdapterDeleget onZoom;

    public ImageViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setOnZoom(ViewPagerAdapterDeleget onZoom) {
        this.onZoom = onZoom;
    }

    /**
     * initData and updateData both just replace the list reference; getCount and getItem read
     * whichever list was set last.
     */
    public void initData(List<RecodeFile> dataList) {
        this.dataList = dataList;
    }

    public void updateData(List<RecodeFile> dataList) {
        this.dataList = dataList;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LogUtils.d("instantiateItem");
        // Fragments restored from saved state do not pass through getItem, so the delegate is set
        // again here.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ImageFragment) {
            ((ImageFragment) item).setOnZoom(ImageViewPagerAdapter.this);
        }
        return item;
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment imageFragment = ImageFragment.newInstance(dataList.get(position));
        imageFragment.setOnZoom(ImageViewPagerAdapter.this);
        return imageFragment;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public void zoomOpen() {
        if (null != this.onZoom) {
            this.onZoom.zoomOpen();
        }
    }

    @Override
    public void zoomClose() {
        if (null != this.onZoom) {
            this.onZoom.zoomClose();
        }
    }

    @Override
    public void onClick(RecodeFile file) {
        if (null != this.onZoom) {
            this.onZoom.onClickPhotoView(file);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The page object is cast to ImageFragment, so every page must come from getItem.
        super.setPrimaryItem(container, position, object);
        if (null != this.onZoom) {
            this.onZoom.onItemChange((ImageFragment) object);
        }
    }

    public interface ViewPagerAdapterDeleget {
        void zoomOpen();

        void zoomClose();

        void onClickPhotoView(RecodeFile url);

        void onItemChange(ImageFragment fragment);
    }
}
