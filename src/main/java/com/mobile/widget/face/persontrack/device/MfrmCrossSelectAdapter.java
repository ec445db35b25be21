/*
 * Shows a list of FaceArea entries, each row with an icon picked by type id, its caption, and
 * either a next arrow or a check image depending on whether check mode is on. Only entries whose
 * type id is 20015 can be selected. toggleCheckItem and toggleCheckItemAll flip the select flag
 * stored on each FaceArea, redraw the list, and report the all-selected state and the selected
 * count to one optional listener. The adapter keeps isAllSelect as its own cached flag beside the
 * per-item flags, and the toggle methods use that flag to decide what to report.
 */
package com.mobile.widget.face.persontrack.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.support.common.util.T;
import com.mobile.widget.face.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmCrossSelectAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem, getView and every selection loop; update replaces
     * the reference without copying it.
     */
    private List<FaceArea> devicesAll = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * When true, rows of type 20015 show the check image and other rows show neither image;
     * setCheckIsOpen does not redraw, so a change shows at the next getView pass.
     */
    private boolean checkIsOpen = false;
    private onCheckItemChangeListener oncCheckItemChangeListener;
    /**
     * Cached all-selected state written by toggleCheckItem, setCheckItemAll and setUncheckItemAll;
     * it is not recomputed from the items, and toggleCheckItemAll reads it to pick the direction
     * of the flip.
     */
    private boolean isAllSelect = false;

    public MfrmCrossSelectAdapter(List<FaceArea> devicesAll, Context context) {
        this.devicesAll = devicesAll;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public boolean isAllSelect() {
        return isAllSelect;
    }

    @Override
    public int getCount() {
        return devicesAll.size();
    }

    @Override
    public Object getItem(int position) {
        return devicesAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only fresh rows are inflated and get their four views cached in a ViewHolder tag;
        // recycled rows reuse that holder, so each branch below sets both images' visibility
        // explicitly to clear what the previous row left behind.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_yl_crossselect_list, null);
            holder = new ViewHolder();
            holder.img_item_listview_pt_devicelist_type = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_type);
            holder.text_item_listview_pt_devicelist_name = (TextView) convertView.findViewById(R.id.text_item_listview_pt_devicelist_name);
            holder.img_item_listview_pt_devicelist_next = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_next);
            holder.img_item_listview_pt_devicelist_check = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FaceArea ptDevice = devicesAll.get(position);
        // Type 20015 gets one icon drawable, and every other type gets the other one.
        if (ptDevice.getTypeId() == 20015) {
            Glide.with(context)
                    .load(R.drawable.img_pt_device_online)
                    .into(holder.img_item_listview_pt_devicelist_type);
        } else {
            Glide.with(context)
                    .load(R.drawable.img_pt_domain)
                    .into(holder.img_item_listview_pt_devicelist_type);
        }

        // Appending "" turns a null caption into the text "null" instead of passing null to
        // setText.
        holder.text_item_listview_pt_devicelist_name.setText(ptDevice.getCaption() + "");
        // Three row states: check mode with type 20015 shows the selected or unselected check and
        // hides the arrow; check mode with any other type hides both; normal mode hides the check
        // and shows the arrow.
        if (checkIsOpen && ptDevice.getTypeId() == 20015) {
            holder.img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
            holder.img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
            if (ptDevice.isSelect()) {
                Glide.with(context)
                        .load(R.drawable.img_pt_devicvelist_check_s)
                        .into(holder.img_item_listview_pt_devicelist_check);
            } else {
                Glide.with(context)
                        .load(R.drawable.img_pt_devicvelist_check)
                        .into(holder.img_item_listview_pt_devicelist_check);
            }
        } else if (checkIsOpen && ptDevice.getTypeId() != 20015) {
            holder.img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
            holder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
        } else {
            holder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
            holder.img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView img_item_listview_pt_devicelist_type;
        private TextView text_item_listview_pt_devicelist_name;
        private ImageView img_item_listview_pt_devicelist_next;
        private ImageView img_item_listview_pt_devicelist_check;
    }


    /**
     * Swaps only the list reference; rows change once the caller triggers notifyDataSetChanged.
     */
    public void update(List<FaceArea> devicesAll) {
        this.devicesAll = devicesAll;
    }

    public boolean isCheckIsOpen() {
        return checkIsOpen;
    }

    public void setCheckIsOpen(boolean checkIsOpen) {
        this.checkIsOpen = checkIsOpen;
    }


    /**
     * Returns true for type 20015; otherwise shows a short message from a string resource and
     * returns false. The position must be in range, or get throws.
     */
    public boolean checkIsCross(int position) {
        FaceArea ptdevice = devicesAll.get(position);
        if (ptdevice.getTypeId() == 20015) {
            return true;
        } else {
            T.showShort(context, context.getResources().getString(R.string.face_person_track_select_cam));
            return false;
        }
    }

    /**
     * Only type 20015 items flip. After the redraw, the whole list is rescanned and the listener
     * is called in this order: onAllCheck or onNotAllCheck, then isHasSelected, then
     * onCheckCountChange. Any other type only gets the message.
     */
    public void toggleCheckItem(int position) {
        FaceArea ptdevice = devicesAll.get(position);
        if (ptdevice.getTypeId() == 20015) {
            ptdevice.setSelect(!ptdevice.isSelect());
            notifyDataSetChanged();

            int count = 0;
            int checkCount = 0;
            for (FaceArea faceArea : devicesAll) {
                if (faceArea.getTypeId() != 20015) {
                    continue;
                }
                count++;
                if (faceArea.isSelect()) {
                    checkCount++;
                }
            }
            // All-selected compares the selected count with the number of type 20015 items. For
            // example, 5 such items with 5 selected gives onAllCheck, and 5 such items with
            // 4 selected gives onNotAllCheck.
            if (count == checkCount) {
                isAllSelect = true;
                if (oncCheckItemChangeListener != null) {
                    oncCheckItemChangeListener.onAllCheck();
                }
            } else {
                isAllSelect = false;

                if (oncCheckItemChangeListener != null) {
                    oncCheckItemChangeListener.onNotAllCheck();
                }
            }

            // The count comes from getAllCheckItemList, which counts every item whose flag is set
            // regardless of type; for example, 3 flagged items give isHasSelected(true) and
            // onCheckCountChange(3), and 0 gives isHasSelected(false) and onCheckCountChange(0).
            int iSelectCount = getAllCheckItemList().size();
            if (oncCheckItemChangeListener != null) {
                if (0 == iSelectCount) {
                    oncCheckItemChangeListener.isHasSelected(false);
                } else {
                    oncCheckItemChangeListener.isHasSelected(true);
                }
            }

            if (oncCheckItemChangeListener != null) {
                oncCheckItemChangeListener.onCheckCountChange(iSelectCount);
            }
        } else {
            T.showShort(context, context.getResources().getString(R.string.face_person_track_select_cam));
        }
    }

    public void setOncCheckItemChangeListener(onCheckItemChangeListener oncCheckItemChangeListener) {
        this.oncCheckItemChangeListener = oncCheckItemChangeListener;
    }

    /**
     * Builds a new list each call, in devicesAll order, holding items of any type whose select
     * flag is set.
     */
    public List<FaceArea> getAllCheckItemList() {
        List<FaceArea> allCheckList = new ArrayList<>();
        for (FaceArea faceArea : devicesAll) {
            if (faceArea.isSelect()) {
                allCheckList.add(faceArea);
            }
        }
        return allCheckList;
    }


    /**
     * Clears only type 20015 items; flags on other types stay as they are.
     */
    private void setUncheckItemAll() {
        for (FaceArea faceArea : devicesAll) {
            if (faceArea.getTypeId() == 20015) {
                faceArea.setSelect(false);
            }
        }
        isAllSelect = false;
    }

    /**
     * Clears the flags and reports onNotAllCheck, without redrawing and without calling
     * isHasSelected or onCheckCountChange.
     */
    public void clearAllCheck() {
        setUncheckItemAll();

        if (oncCheckItemChangeListener != null) {
            oncCheckItemChangeListener.onNotAllCheck();
        }
    }

    private void setCheckItemAll() {
        for (FaceArea faceArea : devicesAll) {
            if (faceArea.getTypeId() == 20015) {
                faceArea.setSelect(true);
            }
        }
        isAllSelect = true;
    }

    /**
     * The direction follows the cached isAllSelect rather than the items. Once all are selected,
     * the listener gets the count of flagged items, for example 4 for four type 20015 entries;
     * after clearing, it gets 0. This path never calls onAllCheck, onNotAllCheck or isHasSelected.
     */
    public void toggleCheckItemAll() {
        if (isAllSelect) {
            setUncheckItemAll();
        } else {
            setCheckItemAll();
        }
        notifyDataSetChanged();

        if (null != oncCheckItemChangeListener) {
            if (isAllSelect) {
                int iSelectCount = getAllCheckItemList().size();
                oncCheckItemChangeListener.onCheckCountChange(iSelectCount);
            } else {
                oncCheckItemChangeListener.onCheckCountChange(0);
            }
        }
    }

    /**
     * Called synchronously from the adapter's toggle and clear methods, on whatever thread calls
     * them.
     */
    public interface onCheckItemChangeListener {
        public void onAllCheck();

        public void onNotAllCheck();

        public void isHasSelected(boolean isHas);

        public void onCheckCountChange(int CheckCount);

    }
}
