package com.mobile.widget.easy7.mainframe.filemanage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mobile.common.vo.RecodeFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages one ImageFragment per record file and passes the fragments' zoom and tap events (a tap
 * reports the record's index) and the page shown to one listener.
 */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter implements ImageFragment.ImageFragmentDeleget {

    private List<RecodeFile> dataList = new ArrayList<>();
    private ViewPagerAdapterDeleget onZoom;

    public ImageViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setOnZoom(ViewPagerAdapterDeleget onZoom) {
        this.onZoom = onZoom;
    }

    public void initData(List<RecodeFile> dataList) {
        this.dataList = dataList == null ? new ArrayList<RecodeFile>() : dataList;
    }

    public void updateData(List<RecodeFile> dataList) {
        initData(dataList);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ImageFragment) {
            ((ImageFragment) item).setOnZoom(this);
        }
        return item;
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment imageFragment = ImageFragment.newInstance(dataList.get(position));
        imageFragment.setOnZoom(this);
        return imageFragment;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (onZoom != null) {
            onZoom.onItemChange((ImageFragment) object);
        }
    }

    @Override
    public void zoomOpen() {
        if (onZoom != null) {
            onZoom.zoomOpen();
        }
    }

    @Override
    public void zoomClose() {
        if (onZoom != null) {
            onZoom.zoomClose();
        }
    }

    @Override
    public void onClick(int index) {
        if (onZoom != null) {
            onZoom.onClickPhotoView(index);
        }
    }

    public interface ViewPagerAdapterDeleget {
        void zoomOpen();

        void zoomClose();

        void onClickPhotoView(int position);

        void onItemChange(ImageFragment fragment);
    }
}
