package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;

/**
 * File manager of the sliding-menu frame: the local pictures and recordings by day; a tap opens
 * the file in MfrmShowImageController, the title's left icon goes to the frame's delegate.
 */
public class MfrmFileManageController extends BaseFragmentController implements ListViewAdapter.ListViewAdapterDelegate {
    private FileManagerFrameDelegate frameDelegate;
    private ListViewAdapter adapter;
    private ExpandableListView listView;
    private TextView emptyText;

    public void setFrameDelegate(FileManagerFrameDelegate frameDelegate, boolean isShowBack) {
        this.frameDelegate = frameDelegate;
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_manage, null);
        listView = (ExpandableListView) view.findViewById(R.id.elv_file_manage);
        emptyText = (TextView) view.findViewById(R.id.txt_file_manage_empty);
        view.findViewById(R.id.img_file_manage_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameDelegate != null) {
                    frameDelegate.onClickTitleLeftIcon();
                }
            }
        });
        adapter = new ListViewAdapter(getActivity());
        adapter.setDelegate(this);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<RecodeFile> files = BusinessController.getInstance().getAllRecordFiles();
        adapter.update(files);
        adapter.notifyDataSetChanged();
        adapter.openGroup(listView);
        emptyText.setVisibility(files == null || files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickRecodeFileDetails(ArrayList<RecodeFile> listFile, int nIndex) {
        Intent intent = new Intent(getActivity(), MfrmShowImageController.class);
        intent.putExtra("list", listFile);
        intent.putExtra("index", nIndex);
        intent.putExtra("tag", 1);
        startActivity(intent);
    }

    @Override
    public void MessageNotify(int msgType, String sender, int status, int message) {
    }

    public interface FileManagerFrameDelegate {
        void onClickTitleLeftIcon();
    }
}
