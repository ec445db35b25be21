/*
 * Groups recorded files by their start-date string into an expandable list, where each group is
 * one day and each child row holds one or two files side by side. update feeds a flat list through
 * transForData, which buckets the files, pairs them into rows and sorts the groups newest day
 * first. The getters then read that nested data to build group headers and two-cell rows. Tags set
 * on row views carry group and row positions back to onClick, which either opens the detail
 * delegate with the flattened list or flips selection flags stored on the RecodeFile objects
 * themselves. setSelectAll, selectInvert and getSelectList work on the same shared data.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
        View.OnClickListener {

    /**
     * File type value treated as a picture; any other getiFileType value shows the video marker in
     * a cell.
     */
    private final int PIC = 1;

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Outer list is day groups, inner list is rows, and each array holds one or two files; it
     * starts empty so the getters work before update is called.
     */
    private ArrayList<ArrayList<RecodeFile[]>> data = new ArrayList<>();
    /**
     * Receives detail-open requests from image taps; it may stay null, in which case a tap only
     * updates the debounce time.
     */
    private ListViewAdapterDelegate delegate;
    // 防止连续点击
    private long mill = 0;

    /**
     * Creates the inflater once from the given context; the Glide loads also use this context.
     */
    public ListViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setDelegate(ListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Buckets files by their exact getStrStartDate string, splits each bucket into rows of two in
     * input order, then sorts the groups. Returns an empty list for null input.
     */
    private ArrayList<ArrayList<RecodeFile[]>> transForData(List<RecodeFile> listRecodeFile) {

        ArrayList<ArrayList<RecodeFile[]>> arrayList = new ArrayList<ArrayList<RecodeFile[]>>();

        if (null == listRecodeFile) {
            return arrayList;
        }

        // HashMap keys come out in no fixed order, which is why the groups are sorted afterwards.
        // A key exists only once a file has been added for it, so every group has at least one
        // row.
        Map<String, List<RecodeFile>> map = new HashMap<>();
        for (RecodeFile recodeFile : listRecodeFile) {
            if (map.get(recodeFile.getStrStartDate()) == null) {
                List<RecodeFile> list = new ArrayList<>();
                map.put(recodeFile.getStrStartDate(), list);
            }
            map.get(recodeFile.getStrStartDate()).add(recodeFile);
        }

        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String strDate = iterator.next();
            List<RecodeFile> listFile = map.get(strDate);

            ArrayList<RecodeFile[]> listRecodeFileGroup = new ArrayList<>();
            // Rounds an odd count up to even so the loop also covers the last single file; e.g. 5
            // files give maxSize 6 and i runs 0, 2, 4.
            int maxSize = listFile.size() % 2 == 0 ? listFile.size() : listFile
                    .size() + 1;// 求出最大循环
            for (int i = 0; i < maxSize; i += 2) {
                RecodeFile leftFrontVo = listFile.get(i);
                // With 5 files, i reaches 4, which equals size - 1, so the third row is just [f4];
                // for an even count this branch never runs and i + 1 stays in range.
                if (i == listFile.size() - 1) {
                    // 单数个元素时，最后一行只有一个
                    RecodeFile[] aComment = new RecodeFile[]{leftFrontVo};
                    listRecodeFileGroup.add(aComment);
                } else {
                    RecodeFile rightFrontVo = listFile.get(i + 1);
                    RecodeFile[] aStudent = new RecodeFile[]{leftFrontVo,
                            rightFrontVo};
                    listRecodeFileGroup.add(aStudent);
                }
            }
            // Groups are added in map order here; the sort after the loop puts them newest day
            // first using MyComparator.
            arrayList.add(listRecodeFileGroup);
        }

        // 排序
        Collections.sort(arrayList, new MyComparator());

        return arrayList;
    }

    /**
     * Flattens groups back into one list, group by group and row by row, left cell before right,
     * so its order matches what the list shows.
     */
    private ArrayList<RecodeFile> transForBackData(ArrayList<ArrayList<RecodeFile[]>> data) {
        ArrayList<RecodeFile> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                list.add(data.get(i).get(j)[0]);
                if (data.get(i).get(j).length > 1) {
                    list.add(data.get(i).get(j)[1]);
                }
            }
        }
        return list;
    }

    /**
     * Replaces data with a freshly grouped structure but does not call notifyDataSetChanged, so
     * the rows change on screen only after a refresh is triggered. The rows hold the same
     * RecodeFile objects that were passed in, so selection changes made here land on the caller's
     * objects.
     */
    public void update(ArrayList<RecodeFile> listFile) {
        data = transForData(listFile);
    }

    @Override
    public Object getChild(int arg0, int arg1) {
        // Returns a whole row array, not a single file.
        return data.get(arg0).get(arg1);
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return arg1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        Tag_Child tag;
        // Inflates the row and caches its view lookups in a Tag_Child only for new rows; recycled
        // rows reuse the holder from getTag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listview_filemanager_child, null);
            tag = new Tag_Child();
            tag.imgChild1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child1);
            tag.textChild1 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child1);
            tag.imgSelect1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select1);
            tag.imgVideo1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video1);

            tag.imgChild2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child2);
            tag.textChild2 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child2);
            tag.imgSelect2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select2);
            tag.imgVideo2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video2);

            tag.layoutChild2 = (LinearLayout) convertView.findViewById(R.id.layout_item_listview_filemanager_child2);
            convertView.setTag(tag);
        } else {
            tag = (Tag_Child) convertView.getTag();
        }

        // The tags set below store positions, not files, so onClick reads whatever data holds at
        // those positions at tap time.
        RecodeFile[] recodeFiles = data.get(groupPosition).get(childPosition);
        tag.textChild1.setText(recodeFiles[0].getStrFileName());
        tag.imgChild1.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, false,
                recodeFiles[0].getStrId()));
        // thumbnail(0.1f) shows a tenth-size preview first; centerCrop fills the cell.
        Glide.with(context).load(recodeFiles[0].getStrImage()).thumbnail(0.1f).centerCrop().into(tag.imgChild1);
        tag.imgChild1.setOnClickListener(this);

        tag.imgSelect1.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, false));
        // The icon reflects the file's own select flag on every bind, so a recycled row never
        // keeps a stale state.
        if (recodeFiles[0].getSelect()) {
            Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f).into(tag.imgSelect1);
        } else {
            Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f).into(tag.imgSelect1);
        }
        tag.imgSelect1.setOnClickListener(this);

        // The marker is hidden with GONE for pictures and shown for other types, because a
        // recycled view may carry either state.
        if (recodeFiles[0].getiFileType() != PIC) {
            // 视频
            tag.imgVideo1.setVisibility(View.VISIBLE);
        } else {
            tag.imgVideo1.setVisibility(View.GONE);
        }

        // A one-file row hides the right cell with INVISIBLE rather than GONE, so the left cell
        // keeps the same width as in full rows.
        if (recodeFiles.length > 1) {
            tag.layoutChild2.setVisibility(View.VISIBLE);
            tag.textChild2.setText(recodeFiles[1].getStrFileName());
            tag.imgChild2.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, true,
                    recodeFiles[1].getStrId()));
            Glide.with(context).load(recodeFiles[1].getStrImage()).thumbnail(0.1f).centerCrop().into(tag.imgChild2);

            if (recodeFiles[1].getiFileType() != PIC) {
                // 视频
                tag.imgVideo2.setVisibility(View.VISIBLE);
            }

            tag.imgChild2.setOnClickListener(this);

            tag.imgSelect2.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, true));
            if (recodeFiles[1].getSelect()) {
                Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f)
                        .into(tag.imgSelect2);
            } else {
                Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f).into(tag.imgSelect2);
            }
            tag.imgSelect2.setOnClickListener(this);

            // The right-cell video marker is set here for both cases, so recycled rows get the
            // correct visibility.
            if (recodeFiles[1].getiFileType() != PIC) {
                // 视频
                tag.imgVideo2.setVisibility(View.VISIBLE);
            } else {
                tag.imgVideo2.setVisibility(View.GONE);
            }
        } else {
            tag.layoutChild2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int arg0) {
        return data.get(arg0).size();
    }

    @Override
    public Object getGroup(int arg0) {
        return data.get(arg0);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int arg0) {
        return arg0;
    }

    @Override
    public View getGroupView(int arg0, boolean arg1, View convertView, ViewGroup arg3) {
        Tag_Group tag;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listview_filemanager_group, null);
            tag = new Tag_Group();
            tag.textGroup = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_group);
            tag.imgGroup = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_group);
            convertView.setTag(tag);
        } else {
            tag = (Tag_Group) convertView.getTag();
        }

        ArrayList<RecodeFile[]> recodeFilesGroup = data.get(arg0);
        RecodeFile[] update = recodeFilesGroup.get(0);
        RecodeFile recodeFile = update[0];

        tag.textGroup.setText(recodeFile.getStrStartDate());
        // The group counts as fully selected only if every file, including right cells, is
        // selected; a single unselected file makes it false.
        boolean groupSelectAll = true;
        for (RecodeFile[] recodeFiles : data.get(arg0)) {
            if (!recodeFiles[0].getSelect() || (recodeFiles.length > 1 && !recodeFiles[1].getSelect())) {
                groupSelectAll = false;
                break;
            }
        }

        // The computed state travels with the tag, so a tap on the header knows whether to clear
        // or select the whole group.
        tag.imgGroup.setTag(R.id.tag_group_select, new Tag_Group_Select(arg0, groupSelectAll));

        if (groupSelectAll) {
            Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f).into(tag.imgGroup);
        } else {
            Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f).into(tag.imgGroup);
        }
        tag.imgGroup.setOnClickListener(this);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Rows are not selectable as list items; taps are handled by the click listeners on each
        // image view.
        return false;
    }

    /**
     * Expands every group currently in data and installs this adapter as the group click listener;
     * groups added by a later update are not expanded by this call.
     */
    public void openGroup(ExpandableListView expandableListView) {
        for (int i = 0; i < getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(this);
    }

    /**
     * Returning true consumes the header click, so groups cannot be collapsed.
     */
    @Override
    public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
        // 不点击，保持默认打开
        return true;
    }

    @Override
    public void onClick(View view) {
        // Both image taps share one mill timestamp, so a tap on either image within 500 ms of the
        // last accepted one is ignored.
        if (view.getId() == R.id.img_item_listview_filemanager_child1) {
            long millNow = new Date().getTime();
            if (millNow - mill < 500) {
                return;
            }
            mill = millNow;
            Tag_Child_Image tag = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
            RecodeFile recodeFile = data.get(tag.groupPosition).get(tag.childPosition)[0];
            if (delegate != null) {
                // The delegate gets the full flattened list and the tapped file's own getIndex
                // value; this call does not compute a position in the flattened list.
                delegate.onClickRecodeFileDetails(transForBackData(data), data.get(tag.groupPosition)
                        .get(tag.childPosition)[0].getIndex());
            }
        } else if (view.getId() == R.id.img_item_listview_filemanager_child2) {
            long millNow = new Date().getTime();
            if (millNow - mill < 500) {
                return;
            }
            mill = millNow;
            Tag_Child_Image tag = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
            RecodeFile recodeFile = data.get(tag.groupPosition).get(tag.childPosition)[1];
            if (delegate != null) {
                delegate.onClickRecodeFileDetails(transForBackData(data), data.get(tag.groupPosition)
                        .get(tag.childPosition)[1].getIndex());
            }
        } else if (view.getId() == R.id.img_item_listview_filemanager_select1) {
            // Swaps the icon on the tapped view right away, then flips the flag;
            // notifyDataSetChanged then rebinds the rows and the group header, whose all-selected
            // icon may change.
            Tag_Child_Select tag = (Tag_Child_Select) view.getTag(R.id.tag_child_select);
            RecodeFile recodeFile = data.get(tag.groupPosition).get(tag.childPosition)[0];
            if (!recodeFile.getSelect()) {
                Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f)
                        .into((ImageView) view);
            } else {
                Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f)
                        .into((ImageView) view);
            }
            data.get(tag.groupPosition).get(tag.childPosition)[0].setSelect(!recodeFile.getSelect());
            notifyDataSetChanged();
        } else if (view.getId() == R.id.img_item_listview_filemanager_select2) {
            Tag_Child_Select tag = (Tag_Child_Select) view.getTag(R.id.tag_child_select);
            RecodeFile recodeFile = data.get(tag.groupPosition).get(tag.childPosition)[1];
            if (!recodeFile.getSelect()) {
                Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f)
                        .into((ImageView) view);
            } else {
                Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f)
                        .into((ImageView) view);
            }
            data.get(tag.groupPosition).get(tag.childPosition)[1].setSelect(!recodeFile.getSelect());
            notifyDataSetChanged();
        } else if (view.getId() == R.id.img_item_listview_filemanager_group) {
            Tag_Group_Select tag = (Tag_Group_Select) view.getTag(R.id.tag_group_select);
            // selectAll was computed when the header was bound. A fully selected group is cleared;
            // otherwise every file in it is selected, so a group with 3 of 4 files selected ends
            // with all 4 selected.
            if (tag.selectAll) {
                for (int i = 0; i < data.get(tag.position).size(); i++) {
                    data.get(tag.position).get(i)[0].setSelect(false);
                    if (data.get(tag.position).get(i).length > 1) {
                        data.get(tag.position).get(i)[1].setSelect(false);
                    }
                }
            } else {
                for (int i = 0; i < data.get(tag.position).size(); i++) {
                    data.get(tag.position).get(i)[0].setSelect(true);
                    if (data.get(tag.position).get(i).length > 1) {
                        data.get(tag.position).get(i)[1].setSelect(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every file in every group to the same flag and refreshes once at the end.
     */
    public void setSelectAll(boolean select) {
        if (null == data) {
            return;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                data.get(i).get(j)[0].setSelect(select);
                if (data.get(i).get(j).length > 1) {
                    data.get(i).get(j)[1].setSelect(select);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips each file's flag independently, so a group with 1 of 3 files selected ends with the
     * other 2 selected.
     */
    public void selectInvert() {
        if (null == data) {
            return;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                RecodeFile recodeFile = data.get(i).get(j)[0];
                recodeFile.setSelect(!recodeFile.getSelect());
                if (data.get(i).get(j).length > 1) {
                    recodeFile = data.get(i).get(j)[1];
                    recodeFile.setSelect(!recodeFile.getSelect());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the selected files in display order, read through transForBackData; the list is
     * empty when nothing is selected.
     */
    public List<RecodeFile> getSelectList() {
        List<RecodeFile> selectList = new ArrayList<>();
        List<RecodeFile> list = transForBackData(data);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelect()) {
                selectList.add(list.get(i));
            }
        }
        return selectList;
    }

    /**
     * View holder for a child row, holding both cells' views so the lookups run once per inflated
     * view.
     */
    private class Tag_Child {

        private ImageView imgChild1;
        private TextView textChild1;
        private ImageView imgChild2;
        private TextView textChild2;
        private ImageView imgSelect1;
        private ImageView imgSelect2;
        private ImageView imgVideo1;
        private ImageView imgVideo2;
        private LinearLayout layoutChild2;
    }

    /**
     * View holder for a group header.
     */
    private class Tag_Group {

        private TextView textGroup;
        private ImageView imgGroup;
    }

    /**
     * Position tag on a select icon; isRight is false for the left cell and true for the right
     * one, matching array index 0 or 1.
     */
    private class Tag_Child_Select {

        private int groupPosition;
        private int childPosition;
        private boolean isRight;

        public Tag_Child_Select(int groupPosition, int childPosition, boolean isRight) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
        }
    }

    /**
     * Position tag on a thumbnail, with the same fields as Tag_Child_Select plus the file's
     * getStrId.
     */
    private class Tag_Child_Image {

        private int groupPosition;
        private int childPosition;
        private boolean isRight;
        private String strId;

        public Tag_Child_Image(int groupPosition, int childPosition, boolean isRight, String strId) {
            super();
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
            this.strId = strId;
        }
    }

    /**
     * Group index plus the all-selected state computed at bind time.
     */
    private class Tag_Group_Select {

        private int position;
        private boolean selectAll;

        public Tag_Group_Select(int position, boolean selectAll) {
            this.position = position;
            this.selectAll = selectAll;
        }
    }

    /**
     * Orders groups by parsing each group's first date string with the pattern yyyy-MM-dd,
     * returning -1 when the left day is later so that newer days come first. A string that fails
     * to parse makes the pair compare as equal after its stack trace is printed.
     */
    private class MyComparator implements Comparator<ArrayList<RecodeFile[]>> {

        @Override
        public int compare(ArrayList<RecodeFile[]> arg0, ArrayList<RecodeFile[]> arg1) {
            if (null != arg0 && null != arg1) {
                try {
                    String strTimeLeft = arg0.get(0)[0].getStrStartDate();
                    String strTimeRight = arg1.get(0)[0].getStrStartDate();
                    SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
                    long leftTime = sdfTime.parse(strTimeLeft).getTime();
                    long rightTime = sdfTime.parse(strTimeRight).getTime();
                    if (leftTime > rightTime) {
                        return -1;
                    } else if (leftTime == rightTime) {
                        return 0;
                    } else {
                        return 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }
    }

    /**
     * Callback for opening a file's details, registered through setDelegate.
     */
    public interface ListViewAdapterDelegate {

        void onClickRecodeFileDetails(ArrayList<RecodeFile> listFile, int nIndex);
    }
}
