/*
 * Backs an expandable album list: update groups recording files by their start-date string into
 * one group per date, newest date first, and packs each group into rows of up to three files that
 * getChildView binds as three thumbnail slots. Each file's selection flag lives in that same
 * nested data. Edit mode (setIsEdit) shows those flags as select icons, and taps, the group header
 * icon, setSelectAll and selectInvert change them. Flattening the groups back in display order
 * gives the index sent to the delegate when a thumbnail is tapped outside edit mode, and the order
 * of getSelectList. update does not notify the list, so the caller must call notifyDataSetChanged
 * and then openGroup, which expands every group and blocks collapsing.
 */
package com.mobile.widget.easy7.album.album.view;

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
import com.mobile.support.common.util.CommonUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.common.GlideRoundTransform;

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

/**
 * The adapter is also the click, long-click and group-click listener for the views it binds. Each
 * bound view carries a tag object holding its group and row position, so one handler can find the
 * file behind any tapped view.
 */
public class ListViewAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
        View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * A file whose getiFileType equals this value gets no video badge; any other type shows the
     * badge.
     */
    private final int PIC = 1;
    //因为监听器使用了 所以有毫秒的存在
    private long mill = 0;
    /**
     * In edit mode the select icons show, thumbnail taps toggle selection instead of opening
     * details, and group headers show a select-all icon.
     */
    private boolean isEdit;
    /**
     * Outer list is one group per start date; each inner element is one displayed row of 1 to 3
     * files, left to right.
     */
    private ArrayList<ArrayList<RecodeFile[]>> data = new ArrayList<>();
    private ListViewAdapterDelegate delegate;

    public ListViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setDelegate(ListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Never returns null: a null input gives an empty list. Files keep their input order inside a
     * date, and every group holds at least one row because a date only gets a map entry when a
     * file carries it.
     */
    private ArrayList<ArrayList<RecodeFile[]>> transForData(List<RecodeFile> recodeFiles) {

        ArrayList<ArrayList<RecodeFile[]>> arrayList = new ArrayList<>();

        if (recodeFiles == null) {
            return arrayList;
        }

        // HashMap key order is arbitrary, so the groups built from it are sorted by date
        // afterwards.
        Map<String, List<RecodeFile>> map = new HashMap<>();

        for (RecodeFile recodeFile : recodeFiles) {
            if (map.get(recodeFile.getStrStartDate()) == null) {
                List<RecodeFile> list = new ArrayList<>();
                map.put(recodeFile.getStrStartDate(), list);
            }
            map.get(recodeFile.getStrStartDate()).add(recodeFile);
        }
        //得到 key 为日期的  map
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object mInterator = iterator.next();
            List<RecodeFile> mlist = map.get(mInterator);

            //再次遍历 每个列表
            ArrayList<RecodeFile[]> mArrayList = new ArrayList<>();

            // The bound is rounded up so a leftover of 1 or 2 files still gets a pass. For 4 files
            // l is 5: k=0 takes files 0-2 and k=3 takes file 3 alone. For 5 files l is 6: k=3
            // takes files 3 and 4. For 3 files l is 3 and only k=0 runs.
            int l = mlist.size() % 3 == 0 ? mlist.size() : mlist.size() + 1;
            for (int k = 0; k < l; k += 3) {
                RecodeFile recodeFile1 = mlist.get(k);
                // The branch picks the row width from how many files remain from k: one, two, or
                // three and more.
                if (k == mlist.size() - 1) {
                    RecodeFile[] recodeFiles1 = {recodeFile1};
                    mArrayList.add(recodeFiles1);
                } else if (k == mlist.size() - 2) {
                    RecodeFile recodeFile2 = mlist.get(k + 1);
                    RecodeFile[] recodeFiles1 = {recodeFile1, recodeFile2};
                    mArrayList.add(recodeFiles1);
                } else {
                    RecodeFile recodeFile2 = mlist.get(k + 1);
                    RecodeFile recodeFile3 = mlist.get(k + 2);
                    RecodeFile[] recodeFiles1 = {recodeFile1, recodeFile2, recodeFile3};
                    mArrayList.add(recodeFiles1);
                }
            }

            arrayList.add(mArrayList);
        }

        // Orders groups by date, newest first, so group index 0 is the latest day.
        Collections.sort(arrayList, new MyComparator());

        return arrayList;
    }

    private class MyComparator implements Comparator<ArrayList<RecodeFile[]>> {

        /**
         * Compares two groups by the start date of their first file, parsed as yyyy-MM-dd; a later
         * date sorts first.
         */
        @Override
        public int compare(ArrayList<RecodeFile[]> o1, ArrayList<RecodeFile[]> o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            try {

                // Index 0 is always present because transForData never builds an empty group or
                // row.
                String strStartDate1 = o1.get(0)[0].getStrStartDate();
                String strStartDate2 = o2.get(0)[0].getStrStartDate();

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                long time1 = format.parse(strStartDate1).getTime();
                long time2 = format.parse(strStartDate2).getTime();

                // The return values are reversed from a normal ascending compare. For example,
                // 2020-05-02 against 2020-05-01 gives -1, so the later day comes first.
                if (time1 > time2) {
                    return -1;
                } else if (time1 != time2) {
                    return 1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean getEdit() {
        return isEdit;
    }

    /**
     * Flattens groups to a single list in display order: group by group, row by row, then left to
     * right in each row. onClick looks up detail positions in this order, and getSelectList
     * returns files in it.
     */
    private ArrayList<RecodeFile> transForBackData(ArrayList<ArrayList<RecodeFile[]>> recodeFiles) {
        ArrayList<RecodeFile> arrayList = new ArrayList<>();
        for (int i = 0; i < recodeFiles.size(); i++) {
            for (int j = 0; j < recodeFiles.get(i).size(); j++) {
                arrayList.add(recodeFiles.get(i).get(j)[0]);
                if (recodeFiles.get(i).get(j).length > 1) {
                    arrayList.add(recodeFiles.get(i).get(j)[1]);
                }
                if (recodeFiles.get(i).get(j).length > 2) {
                    arrayList.add(recodeFiles.get(i).get(j)[2]);
                }
            }
        }
        return arrayList;
    }


    /**
     * Replaces all groups and discards earlier selection flags held in the old rows. The list is
     * not notified here.
     */
    public void update(List<RecodeFile> recodeFiles) {
        data = transForData(recodeFiles);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are only the row index within the group, and hasStableIds reports false, so the list
     * does not treat them as unique across groups.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds one row of up to three files into the three slots of a recycled or new row view. Every
     * visibility and tag is set on each call, because a recycled view still carries the previous
     * row's state.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Tag_Child hold = null;
        // New views get a holder cached in the view tag, so recycled views skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_mm_album, null);
            hold = new Tag_Child();
            hold.imgChild1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child1);
            hold.textChild1 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child1);
            hold.textTimeChild1 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_time_child1);
            hold.imgSelect1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select1);
            hold.imgVideo1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video1);

            hold.imgChild2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child2);
            hold.textChild2 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child2);
            hold.textTimeChild2 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_time_child2);
            hold.imgSelect2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select2);
            hold.imgVideo2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video2);
            hold.layoutChild2 = (LinearLayout) convertView.findViewById(R.id.layout_item_listview_filemanager_child2);

            hold.imgChild3 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child3);
            hold.textChild3 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child3);
            hold.textTimeChild3 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_time_child3);
            hold.imgSelect3 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select3);
            hold.imgVideo3 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video3);
            hold.layoutChild3 = (LinearLayout) convertView.findViewById(R.id.layout_item_listview_filemanager_child3);

            convertView.setTag(hold);
        } else {
            hold = (Tag_Child) convertView.getTag();
        }

        RecodeFile[] l = data.get(groupPosition).get(childPosition);

        String name = l[0].getStrFileName();
        // The display name is the file name cut before its first "("; a name without "(" is shown
        // whole.
        name = name.substring(0, name.contains("(") ? name.indexOf("(") : name.length());
        hold.textChild1.setText(name);
        hold.textTimeChild1.setText(l[0].getStrStartTime());
        // The position tag is rewritten on every bind, so a tap on a recycled view resolves to the
        // row it now shows.
        hold.imgChild1.setTag(R.id.mm_tag_child_image, new Tag_Child_Image(groupPosition, childPosition, false, l[0].getStrId()));
        // A null image path or the literal "HW" loads the default picture directly. Any other path
        // loads from that path and falls back to the same picture if loading fails.
        if (l[0].getStrImage() != null && !"HW".equals(l[0].getStrImage())) {
            Glide.with(context)
                    .load(l[0].getStrImage())
                    .transform(new GlideRoundTransform(context, 3))
                    .dontAnimate()
                    .override(100, 100)
                    .error(R.mipmap.cl_img_qrcode_default)
                    .into(hold.imgChild1);
        } else {
            Glide.with(context)
                    .load(R.mipmap.cl_img_qrcode_default)
                    .transform(new GlideRoundTransform(context, 3))
                    .dontAnimate()
                    .override(100, 100)
                    .into(hold.imgChild1);
        }


        hold.imgChild1.setOnClickListener(this);
        hold.imgChild1.setOnLongClickListener(this);
        hold.imgSelect1.setTag(R.id.mm_tag_child_select, new Tag_Child_Select(groupPosition, childPosition, false));


        // The select icon reflects the file's own flag. Its listener is only attached in edit
        // mode, and GONE hides it otherwise.
        if (isEdit) {
            if (l[0].getSelect()) {
                Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into(hold.imgSelect1);
            } else {
                Glide.with(context).load(R.mipmap.mm_device_select_choice_no_lucency).thumbnail(0.1f).into(hold.imgSelect1);
            }
            hold.imgSelect1.setOnClickListener(this);
            hold.imgSelect1.setVisibility(View.VISIBLE);
        } else {
            hold.imgSelect1.setVisibility(View.GONE);
        }


        if (l[0].getiFileType() != PIC) {
            hold.imgVideo1.setVisibility(View.VISIBLE);
        } else {
            hold.imgVideo1.setVisibility(View.GONE);
        }

        // Slots 2 and 3 are filled only when the row has that many files, which is the case only
        // in a date's last row.
        if (l.length > 1) {
            hold.layoutChild2.setVisibility(View.VISIBLE);
            String name2 = l[1].getStrFileName();
            name2 = name2.substring(0, name2.contains("(") ? name2.indexOf("(") : name2.length());
            hold.textChild2.setText(name2);
            hold.textTimeChild2.setText(l[1].getStrStartTime());
            hold.imgChild2.setTag(R.id.mm_tag_child_image, new Tag_Child_Image(groupPosition, childPosition, true, l[1].getStrId()));
            if (l[1].getStrImage() != null && !"HW".equals(l[1].getStrImage())) {
                Glide.with(context)
                        .load(l[1].getStrImage())
                        .transform(new GlideRoundTransform(context, 3))
                        .dontAnimate()
                        .override(100, 100)
                        .error(R.mipmap.cl_img_qrcode_default)
                        .into(hold.imgChild2);
            } else {
                Glide.with(context)
                        .load(R.mipmap.cl_img_qrcode_default)
                        .transform(new GlideRoundTransform(context, 3))
                        .dontAnimate()
                        .override(100, 100)
                        .into(hold.imgChild2);
            }

            if (l[1].getiFileType() != PIC) {
                hold.imgVideo2.setVisibility(View.VISIBLE);
            }
            hold.imgChild2.setOnClickListener(this);
            hold.imgChild2.setOnLongClickListener(this);
            hold.imgSelect2.setTag(R.id.mm_tag_child_select, new Tag_Child_Select(groupPosition, childPosition, true));

            if (isEdit) {
                if (l[1].getSelect()) {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into(hold.imgSelect2);
                } else {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice_no_lucency).thumbnail(0.1f).into(hold.imgSelect2);
                }
                hold.imgSelect2.setOnClickListener(this);
                hold.imgSelect2.setVisibility(View.VISIBLE);
            } else {
                hold.imgSelect2.setVisibility(View.GONE);
            }
            if (l[1].getiFileType() != PIC) {
                hold.imgVideo2.setVisibility(View.VISIBLE);
            } else {
                hold.imgVideo2.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
            hold.layoutChild2.setVisibility(View.INVISIBLE);
        }

        if (l.length > 2) {
            hold.layoutChild3.setVisibility(View.VISIBLE);
            String name3 = l[2].getStrFileName();
            name3 = name3.substring(0, name3.contains("(") ? name3.indexOf("(") : name3.length());
            hold.textChild3.setText(name3);
            hold.textTimeChild3.setText(l[2].getStrStartTime());

            hold.imgChild3.setTag(R.id.mm_tag_child_image, new Tag_Child_Image(groupPosition, childPosition, true, l[2].getStrId()));
            if (l[2].getStrImage() != null && !"HW".equals(l[2].getStrImage())) {
                Glide.with(context)
                        .load(l[2].getStrImage())
                        .transform(new GlideRoundTransform(context, 3))
                        .dontAnimate()
                        .override(100, 100)
                        .error(R.mipmap.cl_img_qrcode_default)
                        .into(hold.imgChild3);
            } else {
                Glide.with(context)
                        .load(R.mipmap.cl_img_qrcode_default)
                        .transform(new GlideRoundTransform(context, 3))
                        .dontAnimate()
                        .override(100, 100)
                        .into(hold.imgChild3);
            }

            if (l[2].getiFileType() != PIC) {
                hold.imgVideo3.setVisibility(View.VISIBLE);
            }
            hold.imgChild3.setOnClickListener(this);
            hold.imgChild3.setOnLongClickListener(this);
            hold.imgSelect3.setTag(R.id.mm_tag_child_select, new Tag_Child_Select(groupPosition, childPosition, true));

            if (isEdit) {
                if (l[2].getSelect()) {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into(hold.imgSelect3);
                } else {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice_no_lucency).thumbnail(0.1f).into(hold.imgSelect3);
                }
                hold.imgSelect3.setOnClickListener(this);
                hold.imgSelect3.setVisibility(View.VISIBLE);
            } else {
                hold.imgSelect3.setVisibility(View.GONE);
            }
            if (l[2].getiFileType() != PIC) {
                hold.imgVideo3.setVisibility(View.VISIBLE);
            } else {
                hold.imgVideo3.setVisibility(View.GONE);
            }
        } else {
            hold.layoutChild3.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).size();
    }

    @Override

    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Shows the date header: a "today" or "yesterday" string when the date string matches what
     * CommonUtil returns for those days, otherwise the raw date string.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Tag_Group hold = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_mm_listview_filemanager_group, null);
            hold = new Tag_Group();
            hold.textGroup = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_group);
            hold.imgGroup = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_group);
            convertView.setTag(hold);
        } else {
            hold = (Tag_Group) convertView.getTag();
        }

        // The first file of the first row stands for the whole group, since all files in a group
        // share one date.
        RecodeFile g = data.get(groupPosition).get(0)[0];
        if (g.getStrStartDate().equals(CommonUtil.getCurrentData())) {
            hold.textGroup.setText(R.string.mm_filemanage_today);
        } else {
            try {
                boolean b = g.getStrStartDate().equals(CommonUtil.getYesterdayData());
                if (b) {
                    hold.textGroup.setText(R.string.mm_filemanage_yesterday);
                } else {
                    hold.textGroup.setText(g.getStrStartDate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The header icon shows "all selected" only if every file in every row of this group is
        // selected. The tag keeps that state so a tap can invert it.
        if (isEdit) {
            boolean isAllSelect = true;
            for (RecodeFile[] te : data.get(groupPosition)) {
                if (!te[0].getSelect() || (te.length > 1 && !te[1].getSelect()) || (te.length > 2 && !te[2].getSelect())) {
                    isAllSelect = false;
                    break;
                }
            }
            hold.imgGroup.setTag(R.id.mm_tag_group_select, new Tag_Group_Select(groupPosition, isAllSelect));
            if (isAllSelect) {
                Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into(hold.imgGroup);
            } else {
                Glide.with(context).load(R.mipmap.mm_device_select_choice_no).thumbnail(0.1f).into(hold.imgGroup);
            }
            hold.imgGroup.setOnClickListener(this);
            hold.imgGroup.setVisibility(View.VISIBLE);
        } else {
            hold.imgGroup.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rows are not selectable as list items; taps reach the image views' own listeners instead.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Expands only the groups that exist at the time of the call, so it must be called again after
     * update adds groups.
     */
    public void openGroup(ExpandableListView expandableListView) {
        for (int i = 0; i < getGroupCount(); i++) {
            expandableListView.expandGroup(i);//默认展开所有的二级列表key
        }
        expandableListView.setOnGroupClickListener(this);//设置点击事件默认不响应，主要是让分组不能收缩
    }

    /**
     * Returning true consumes every header tap, so groups stay expanded.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }


    /**
     * Dispatches on the tapped view's id. Thumbnail taps either toggle selection (edit mode) or
     * open details. Select icons toggle one file, and the group icon selects or clears the whole
     * group. The delegate then gets fresh all-selected and any-selected states unless the tap was
     * dropped as too quick.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_item_listview_filemanager_child1) {
            // In edit mode a thumbnail tap toggles that file's flag, and notifyDataSetChanged
            // rebinds the rows so the icons match the data.
            if (isEdit) {
                Tag_Child_Image hold = (Tag_Child_Image) view.getTag(R.id.mm_tag_child_image);
                RecodeFile l = data.get(hold.groupPosition).get(hold.childPosition)[0];
                if (!l.getSelect()) {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into((ImageView) view);
                } else {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
                }
                data.get(hold.groupPosition).get(hold.childPosition)[0].setSelect(!l.getSelect());
                notifyDataSetChanged();
            } else {
                // A dropped tap still moves mill forward. With taps at 0, 300 and 700 ms, only the
                // first passes, because each gap is measured from the previous tap, accepted or
                // not.
                long cc = new Date().getTime();
                if (cc - mill < 500) {
                    mill = cc;
                    return;
                }
                mill = cc;
                Tag_Child_Image hold = (Tag_Child_Image) view.getTag(R.id.mm_tag_child_image);
                RecodeFile l = data.get(hold.groupPosition).get(hold.childPosition)[0];
                // The detail position is the file's index in the flattened list, found by matching
                // strId. The first match wins, and it stays 0 when no id matches.
                ArrayList<RecodeFile> arrayList = transForBackData(data);
                int position = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getStrId().equals(l.getStrId())) {
                        position = i;
                        break;
                    }
                }

                if (delegate != null) {
                    delegate.onClickRecodeFileDetails(position);
                }

            }
        } else if (view.getId() == R.id.img_item_listview_filemanager_child2) {
            if (isEdit) {
                Tag_Child_Image hold = (Tag_Child_Image) view.getTag(R.id.mm_tag_child_image);
                RecodeFile l = data.get(hold.groupPosition).get(hold.childPosition)[1];
                if (!l.getSelect()) {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into((ImageView) view);
                } else {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
                }
                data.get(hold.groupPosition).get(hold.childPosition)[1].setSelect(!l.getSelect());
                notifyDataSetChanged();
            } else {
                long cc = new Date().getTime();
                if (cc - mill < 500) {
                    mill = cc;
                    return;
                }
                mill = cc;
                Tag_Child_Image hold = (Tag_Child_Image) view.getTag(R.id.mm_tag_child_image);
                RecodeFile l = data.get(hold.groupPosition).get(hold.childPosition)[1];
                ArrayList<RecodeFile> arrayList = transForBackData(data);
                int position = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getStrId().equals(l.getStrId())) {
                        position = i;
                        break;
                    }
                }

                if (delegate != null) {
                    delegate.onClickRecodeFileDetails(position);
                }

            }
        } else if (view.getId() == R.id.img_item_listview_filemanager_child3) {
            if (isEdit) {
                Tag_Child_Image hold = (Tag_Child_Image) view.getTag(R.id.mm_tag_child_image);
                RecodeFile l = data.get(hold.groupPosition).get(hold.childPosition)[2];
                if (!l.getSelect()) {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into((ImageView) view);
                } else {
                    Glide.with(context).load(R.mipmap.mm_device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
                }
                data.get(hold.groupPosition).get(hold.childPosition)[2].setSelect(!l.getSelect());
                notifyDataSetChanged();
            } else {
                long cc = new Date().getTime();
                if (cc - mill < 500) {
                    mill = cc;
                    return;
                }
                mill = cc;
                Tag_Child_Image hold = (Tag_Child_Image) view.getTag(R.id.mm_tag_child_image);
                RecodeFile l = data.get(hold.groupPosition).get(hold.childPosition)[2];
                ArrayList<RecodeFile> arrayList = transForBackData(data);
                int position = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getStrId().equals(l.getStrId())) {
                        position = i;
                        break;
                    }
                }

                if (delegate != null) {
                    delegate.onClickRecodeFileDetails(position);
                }
            }
        } else if (R.id.img_item_listview_filemanager_select1 == view.getId()) {
            Tag_Child_Select hold = (Tag_Child_Select) view.getTag(R.id.mm_tag_child_select);
            RecodeFile l = data.get(hold.groupPosition).get(hold.childPosition)[0];
            if (!l.getSelect()) {
                Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into((ImageView) view);
            } else {
                Glide.with(context).load(R.mipmap.mm_device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
            }
            data.get(hold.groupPosition).get(hold.childPosition)[0].setSelect(!l.getSelect());
            notifyDataSetChanged();
        } else if (R.id.img_item_listview_filemanager_select2 == view.getId()) {
            Tag_Child_Select hold = (Tag_Child_Select) view.getTag(R.id.mm_tag_child_select);
            RecodeFile l = data.get(hold.groupPosition).get(hold.childPosition)[1];
            if (!l.getSelect()) {
                Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into((ImageView) view);
            } else {
                Glide.with(context).load(R.mipmap.mm_device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
            }
            data.get(hold.groupPosition).get(hold.childPosition)[1].setSelect(!l.getSelect());
            notifyDataSetChanged();
        } else if (R.id.img_item_listview_filemanager_select3 == view.getId()) {
            Tag_Child_Select hold = (Tag_Child_Select) view.getTag(R.id.mm_tag_child_select);
            RecodeFile l = data.get(hold.groupPosition).get(hold.childPosition)[2];
            if (!l.getSelect()) {
                Glide.with(context).load(R.mipmap.mm_device_select_choice).thumbnail(0.1f).into((ImageView) view);
            } else {
                Glide.with(context).load(R.mipmap.mm_device_select_choice_no).thumbnail(0.1f).into((ImageView) view);
            }
            data.get(hold.groupPosition).get(hold.childPosition)[2].setSelect(!l.getSelect());
            notifyDataSetChanged();
        } else if (R.id.img_item_listview_filemanager_group == view.getId()) {
            Tag_Group_Select hold = (Tag_Group_Select) view.getTag(R.id.mm_tag_group_select);
            if (hold.selectAll) {
                for (int i = 0; i < data.get(hold.position).size(); i++) {  //i 为 显示几行
                    data.get(hold.position).get(i)[0].setSelect(false);
                    if (data.get(hold.position).get(i).length > 1) {
                        data.get(hold.position).get(i)[1].setSelect(false);
                    }
                    if (data.get(hold.position).get(i).length > 2) {
                        data.get(hold.position).get(i)[2].setSelect(false);
                    }
                }
            } else {
                for (int i = 0; i < data.get(hold.position).size(); i++) { //i 为 显示几行
                    data.get(hold.position).get(i)[0].setSelect(true);
                    if (data.get(hold.position).get(i).length > 1) {
                        data.get(hold.position).get(i)[1].setSelect(true);
                    }
                    if (data.get(hold.position).get(i).length > 2) {
                        data.get(hold.position).get(i)[2].setSelect(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
        // Reached after every handled tap that was not dropped, including detail taps, so the
        // delegate's select-all and delete controls always follow the data.
        if (delegate != null) {
            delegate.onClickChangeSelectStatus(getIsAllSelect());
            delegate.onClickChangeDeleteStatus(getIsHasSelect());
        }
    }

    //全选
    public void setSelectAll(boolean isSelectAll) {
        // Sets every file's flag to the given value and rebinds all rows.
        if (data == null) return;
        for (int i = 0; i < getGroupCount(); i++) { //I 为显示的界面区域
            for (int j = 0; j < data.get(i).size(); j++) {
                data.get(i).get(j)[0].setSelect(isSelectAll);
                if (data.get(i).get(j).length > 1) {
                    data.get(i).get(j)[1].setSelect(isSelectAll);
                }
                if (data.get(i).get(j).length > 2) {
                    data.get(i).get(j)[2].setSelect(isSelectAll);
                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Returns true only when no file is unselected. With no groups at all, it returns true.
     */
    public boolean getIsAllSelect() {
        if (data != null) {
            for (int i = 0; i < getGroupCount(); i++) { //I 为显示的界面区域
                for (int j = 0; j < data.get(i).size(); j++) {
                    if (!data.get(i).get(j)[0].getSelect() ||
                            (data.get(i).get(j).length > 1 && !data.get(i).get(j)[1].getSelect()) ||
                            (data.get(i).get(j).length > 2 && !data.get(i).get(j)[2].getSelect())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any file in any row is selected.
     */
    public boolean getIsHasSelect() {
        if (data != null) {
            for (int i = 0; i < getGroupCount(); i++) { //I 为显示的界面区域
                for (int j = 0; j < data.get(i).size(); j++) {
                    if (data.get(i).get(j)[0].getSelect()) {
                        return true;
                    }
                    if (data.get(i).get(j).length > 1 && data.get(i).get(j)[1].getSelect()) {
                        return true;
                    }
                    if (data.get(i).get(j).length > 2 && data.get(i).get(j)[2].getSelect()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }


    //反选
    public void selectInvert() {
        // Flips each file's flag independently. A group with 2 of 3 files selected ends with only
        // the third selected.
        if (data == null) return;
        for (int i = 0; i < getGroupCount(); i++) { //I 为显示的界面区域
            for (int j = 0; j < data.get(i).size(); j++) {  //j 为显示的列表 集合
                data.get(i).get(j)[0].setSelect(!data.get(i).get(j)[0].getSelect());
                if (data.get(i).get(j).length > 1) {
                    data.get(i).get(j)[1].setSelect(!data.get(i).get(j)[1].getSelect());
                }
                if (data.get(i).get(j).length > 2) {
                    data.get(i).get(j)[2].setSelect(!data.get(i).get(j)[2].getSelect());
                }
            }
        }
        notifyDataSetChanged();

    }

    //得到选择的列表
    public List<RecodeFile> getSelectList() {
        // Returns the selected files in display order (newest date first, left to right within
        // rows).
        List<RecodeFile> list = new ArrayList<>();
        List<RecodeFile> target = transForBackData(data);
        for (int i = 0; i < target.size(); i++) {
            if (target.get(i).getSelect()) {
                list.add(target.get(i));
            }
        }
        return list;
    }


    /**
     * Holder for a row view. Each of the three slots has its thumbnail, name, time, select icon
     * and video badge. Slots 2 and 3 also have a container layout that can be hidden.
     */
    private class Tag_Child {
        private ImageView imgChild1;
        private TextView textChild1;
        private TextView textTimeChild1;
        private ImageView imgSelect1;
        private ImageView imgVideo1;

        private ImageView imgChild2;
        private TextView textChild2;
        private TextView textTimeChild2;
        private ImageView imgSelect2;
        private ImageView imgVideo2;
        private ImageView imgChild3;
        private TextView textChild3;
        private TextView textTimeChild3;
        private LinearLayout layoutChild2;
        private ImageView imgSelect3;
        private ImageView imgVideo3;
        private LinearLayout layoutChild3;
    }

    /**
     * Holder for a group header view: the date text and the select-all icon.
     */
    private class Tag_Group {
        private TextView textGroup;

        private ImageView imgGroup;
    }

    /**
     * Tag on a select icon giving the row that owns it. The slot index comes from which icon id
     * was tapped.
     */
    private class Tag_Child_Select {
        private int groupPosition;
        private int childPosition;
        private boolean isRight;//false 左  true 右

        public Tag_Child_Select(int groupPosition, int childPosition, boolean isRight) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
        }
    }

    /**
     * Tag on a group's select-all icon: the group index and whether the group was fully selected
     * when bound.
     */
    private class Tag_Group_Select {
        private int position;
        private boolean selectAll; //false 全选

        public Tag_Group_Select(int position, boolean selectAll) {
            this.position = position;
            this.selectAll = selectAll;
        }
    }

    /**
     * Tag on a thumbnail giving the row and the file id. onClick uses the id, via a fresh lookup,
     * to find the file's flat position.
     */
    private class Tag_Child_Image {
        private int groupPosition;
        private int childPosition;
        private boolean isRight;//false 左  true 右
        private String strId;

        public Tag_Child_Image(int groupPosition, int childPosition, boolean isRight, String strId) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
            this.strId = strId;
        }
    }

    /**
     * A long press on a thumbnail marks that file selected and tells the delegate, but only when a
     * delegate is set. It always returns true, which consumes the press so no ordinary click
     * follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.img_item_listview_filemanager_child1) {
            long currentTime = new Date().getTime();
            // Unlike onClick, a long press dropped within 500 ms of the last tap leaves mill
            // unchanged and skips the status callbacks.
            if (currentTime - mill < 500) {
                return true;
            }
            mill = currentTime;
            Tag_Child_Image hold = (Tag_Child_Image) view.getTag(R.id.mm_tag_child_image);
            if (delegate != null) {
                data.get(hold.groupPosition).get(hold.childPosition)[0].setSelect(true);
                delegate.onLongClickRecodeFile();
            }
        } else if (view.getId() == R.id.img_item_listview_filemanager_child2) {
            long currentTime = new Date().getTime();
            if (currentTime - mill < 500) {
                return true;
            }
            mill = currentTime;
            Tag_Child_Image hold = (Tag_Child_Image) view.getTag(R.id.mm_tag_child_image);
            if (delegate != null) {
                data.get(hold.groupPosition).get(hold.childPosition)[1].setSelect(true);
                delegate.onLongClickRecodeFile();
            }
        } else if (view.getId() == R.id.img_item_listview_filemanager_child3) {
            long currentTime = new Date().getTime();
            if (currentTime - mill < 500) {
                return true;
            }
            mill = currentTime;
            Tag_Child_Image hold = (Tag_Child_Image) view.getTag(R.id.mm_tag_child_image);
            if (delegate != null) {
                data.get(hold.groupPosition).get(hold.childPosition)[2].setSelect(true);
                delegate.onLongClickRecodeFile();
            }
        }

        if (delegate != null) {
            delegate.onClickChangeSelectStatus(getIsAllSelect());
            delegate.onClickChangeDeleteStatus(getIsHasSelect());
        }

        return true;
    }

    /**
     * Callbacks the host sets through setDelegate. Every call site checks for null, so without a
     * delegate the taps only change selection flags.
     */
    public interface ListViewAdapterDelegate {

        /**
         * Receives getIsAllSelect after each handled tap or long press.
         */
        void onClickChangeSelectStatus(boolean isAllSelect);

        /**
         * Receives getIsHasSelect, which is true when at least one file is selected.
         */
        void onClickChangeDeleteStatus(boolean isHasSelect);

        /**
         * Called after a long press has marked the pressed file selected.
         */
        void onLongClickRecodeFile();

        /**
         * Receives the tapped file's index in display order, as produced by transForBackData.
         */
        void onClickRecodeFileDetails(int position);

    }

}
