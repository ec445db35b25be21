/*
 * Backs an Android list of Easy7Device rows and can show all devices, only those with something
 * online, or only those with something offline. The online and offline lists are rebuilt from
 * devicesAll inside notifyDataSetChanged, so every filter switch and every single-item toggle
 * recomputes them before the list redraws. getCount, getItem, getView and the selection methods
 * all pick their list from showAll, so a position always refers to the list currently shown. A
 * check mode swaps each row's next arrow for a check mark. Selection is stored on the device
 * objects, and the toggle methods report counts and all-selected state to an optional listener.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class PT_Easy7DeviceListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself. The filtered lists hold the same device objects, so a
     * selection made through one list is seen in the others.
     */
    private List<Easy7Device> devicesAll = new ArrayList<>();
    private List<Easy7Device> devicesTempOnline = new ArrayList<>();
    private List<Easy7Device> devicesTempOffline = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    private boolean checkIsOpen = false;
    // 0 = all devices, 1 = online only, -1 = offline only
    private int showAll = 0;
    /**
     * May stay null; every callback below is guarded by a null check.
     */
    private onCheckItemChangeListener oncCheckItemChangeListener;
    /**
     * Set only by the toggle and set/unset-all methods. Switching the filter does not recompute
     * it, so it can describe the previous filter until the next toggle.
     */
    private boolean isAllSelect = false;

    /**
     * The filtered lists stay empty until notifyDataSetChanged first runs. The show methods call
     * it, so switching filters fills them.
     */
    public PT_Easy7DeviceListAdapter(List<Easy7Device> devices, Context context) {
        this.devicesAll = devices;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Picks the list from showAll: 1 gives online, -1 gives offline, anything else gives all.
        List<Easy7Device> devices = showAll == 1 ? devicesTempOnline : showAll == -1 ? devicesTempOffline : devicesAll;
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        List<Easy7Device> devices = showAll == 1 ? devicesTempOnline : showAll == -1 ? devicesTempOffline : devicesAll;
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The row is inflated without a parent and stored with its holder in the tag, so
            // recycled rows skip the findViewById lookups.
            convertView = layoutInflater.inflate(R.layout.item_pt_devicelist_list, null);
            viewHolder = new ViewHolder();
            viewHolder.img_item_listview_pt_devicelist_type = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_type);
            viewHolder.text_item_listview_pt_devicelist_name = (TextView) convertView.findViewById(R.id.text_item_listview_pt_devicelist_name);
            viewHolder.img_item_listview_pt_devicelist_next = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_next);
            viewHolder.img_item_listview_pt_devicelist_check = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        List<Easy7Device> devices = showAll == 1 ? devicesTempOnline : showAll == -1 ? devicesTempOffline : devicesAll;
        final Easy7Device device = devices.get(position);
        viewHolder.text_item_listview_pt_devicelist_name.setText(device.getCaption() + "(" + device.getDevOnLineCount() + "/" + device.getDevSumCount() + ")");
        // Device type 5 takes its icon from status, where 1 means online. Type ids 0, 1, 3 and 4
        // get the location icon. The typeId must be non-null here, or equals throws.
        if (device.getDeviceType() == 5) {
            if (device.getStatus() == 1) {
                Glide.with(context).load(R.mipmap.device_list_online).into(viewHolder.img_item_listview_pt_devicelist_type);
            } else {
                Glide.with(context).load(R.mipmap.device_list_local_off_line).into(viewHolder.img_item_listview_pt_devicelist_type);
            }
        } else if (device.getTypeId().equals("0") || device.getTypeId().equals("1") || device.getTypeId().equals("4") || device.getTypeId().equals("3")) {
            Glide.with(context).load(R.mipmap.device_list_location).into(viewHolder.img_item_listview_pt_devicelist_type);
        } else {
            viewHolder.img_item_listview_pt_devicelist_type.setImageResource(-1);
        }
        // The final label is just the caption when the device has no members or is type 5.
        // Otherwise it appends counts: a device with 3 of 10 online reads "Name(3/10)", and in the
        // offline filter it reads "Name(7/10)" if 7 are offline.
        if (device.getDevSumCount() < 1 || device.getDeviceType() == 5) {
            viewHolder.text_item_listview_pt_devicelist_name.setText(device.getCaption() + "");
        } else {
            if (showAll != -1) {
                viewHolder.text_item_listview_pt_devicelist_name.setText(device.getCaption() + "(" + device.getDevOnLineCount() + "/" + device.getDevSumCount() + ")");
            } else {
                viewHolder.text_item_listview_pt_devicelist_name.setText(device.getCaption() + "(" + device.getDevOffLineCount() + "/" + device.getDevSumCount() + ")");
            }
        }
        // In check mode the arrow is hidden and the check image is either loaded or cleared. The
        // check image is set on every bind so a recycled row never keeps an earlier mark.
        if (checkIsOpen) {
            viewHolder.img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
            viewHolder.img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
            if (device.isSelect()) {
                Glide.with(context).load(R.mipmap.img_pt_manager_select).into(viewHolder.img_item_listview_pt_devicelist_check);
            } else {
                viewHolder.img_item_listview_pt_devicelist_check.setImageResource(-1);
            }
        } else {
            viewHolder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
            viewHolder.img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView img_item_listview_pt_devicelist_type, img_item_listview_pt_devicelist_next, img_item_listview_pt_devicelist_check;
        private TextView text_item_listview_pt_devicelist_name;

    }

    public void setOncCheckItemChangeListener(onCheckItemChangeListener oncCheckItemChangeListener) {
        this.oncCheckItemChangeListener = oncCheckItemChangeListener;
    }

    /**
     * Ignored while check mode is open, so the list being selected from does not change. The
     * filtered lists are rebuilt only at the next notifyDataSetChanged.
     */
    public void update(List<Easy7Device> devices) {
        if (!checkIsOpen) {
            this.devicesAll = devices;
        }
    }

    public boolean isCheckIsOpen() {
        return checkIsOpen;
    }

    /**
     * Does not redraw; rows change mode only after the caller refreshes the list.
     */
    public void setCheckIsOpen(boolean checkIsOpen) {
        this.checkIsOpen = checkIsOpen;
    }

    public void showDeviceAll() {
        showAll = 0;
        this.notifyDataSetChanged();
    }

    public void showDeviceOnline() {
        showAll = 1;
        this.notifyDataSetChanged();
    }

    public void showDeviceOffline() {
        showAll = -1;
        this.notifyDataSetChanged();
    }

    public boolean isShowAll() {
        // True only for the unfiltered view.
        return showAll == 0 ? true : false;
    }

    public boolean isShowOnline() {
        return showAll == 1 ? true : false;
    }

    @Override
    public void notifyDataSetChanged() {
        // Both lists are cleared and refilled on every call, so they are never out of step with
        // devicesAll after a refresh.
        if (devicesTempOnline == null) {
            devicesTempOnline = new ArrayList<>();
        }
        if (devicesTempOffline == null) {
            devicesTempOffline = new ArrayList<>();
        }
        devicesTempOnline.clear();
        devicesTempOffline.clear();
        for (Easy7Device device : devicesAll) {
            // Type ids 0, 1 and 4 are sorted by member counts, so one device can land in both
            // lists: 2 offline and 3 online puts it in both, and 0 and 0 puts it in neither. Every
            // other type, 3 included, goes by status: 1 is online, and any other value is offline.
            if (device.getTypeId().equals("0") || device.getTypeId().equals("1") || device.getTypeId().equals("4")) {
                if (device.getDevOffLineCount() > 0) {
                    devicesTempOffline.add(device);
                }
                if (device.getDevOnLineCount() > 0) {
                    devicesTempOnline.add(device);
                }
            } else {
                if (device.getStatus() == 1) {
                    devicesTempOnline.add(device);
                } else {
                    devicesTempOffline.add(device);
                }
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * The position must be valid in the currently shown list, or get throws. Example: with 4
     * online rows and 3 already selected, toggling the fourth gives onAllCheck,
     * isHasSelected(true) and onCheckCountChange(4).
     */
    public void toggleCheckItem(int position) {
        List<Easy7Device> devices = showAll == 1 ? devicesTempOnline : showAll == -1 ? devicesTempOffline : devicesAll;
        Easy7Device rv = devices.get(position);
        rv.setSelect(!rv.isSelect());
        // The rebuild depends only on counts and status, not on selection, so the list counted
        // below has the same members as before the flip.
        this.notifyDataSetChanged();
        int nCheckCount = 0;
        int nListCount = 0;

        if (showAll == 1) {
            nListCount = devicesTempOnline.size();
            for (Easy7Device device : devicesTempOnline) {
                if (device.isSelect()) {
                    nCheckCount += 1;
                }
            }
        } else if (showAll == -1) {
            nListCount = devicesTempOffline.size();
            for (Easy7Device device : devicesTempOffline) {
                if (device.isSelect()) {
                    nCheckCount += 1;
                }
            }
        } else {
            nListCount = devicesAll.size();
            for (Easy7Device device : devicesAll) {
                if (device.isSelect()) {
                    nCheckCount += 1;
                }
            }
        }
        // Compares selected against shown rows of the current filter only. Devices hidden by the
        // filter do not affect the all-selected result.
        if (nListCount == nCheckCount) {
            isAllSelect = true;
            if (this.oncCheckItemChangeListener != null) {
                oncCheckItemChangeListener.onAllCheck();
            }
        } else {
            isAllSelect = false;
            if (this.oncCheckItemChangeListener != null) {
                oncCheckItemChangeListener.onNotAllCheck();
            }
        }
        int nCount = getAllCheckItemList().size();
        if (this.oncCheckItemChangeListener != null) {
            if (nCount == 0) {
                oncCheckItemChangeListener.isHasSelected(false);
            } else {
                oncCheckItemChangeListener.isHasSelected(true);
            }
        }
        if (this.oncCheckItemChangeListener != null) {
            oncCheckItemChangeListener.onCheckCountChange(nCount);
        }
    }

    public boolean isAllSelect() {
        return isAllSelect;
    }

    /**
     * Reports only a count. When everything becomes selected, the count is the size of the shown
     * list, otherwise 0. The all/not-all and has-selected callbacks are not called here.
     */
    public void toggleCheckItemAll() {
        if (isAllSelect) {
            setUncheckItemAll();
        } else {
            setCheckItemAll();
        }
        this.notifyDataSetChanged();
        if (this.oncCheckItemChangeListener != null) {
            if (isAllSelect) {
                if (showAll == 1) {
                    oncCheckItemChangeListener.onCheckCountChange(devicesTempOnline.size());
                } else if (showAll == -1) {
                    oncCheckItemChangeListener.onCheckCountChange(devicesTempOffline.size());
                } else {
                    oncCheckItemChangeListener.onCheckCountChange(devicesAll.size());
                }
            } else {
                oncCheckItemChangeListener.onCheckCountChange(0);
            }
        }
    }

    /**
     * Marks only the devices in the shown list. In the online filter, offline-only devices keep
     * their earlier state.
     */
    private void setCheckItemAll() {
        if (showAll == 1) {
            for (Easy7Device device : devicesTempOnline) {
                device.setSelect(true);
            }
        } else if (showAll == -1) {
            for (Easy7Device device : devicesTempOffline) {
                device.setSelect(true);
            }
        } else {
            for (Easy7Device device : devicesAll) {
                device.setSelect(true);
            }
        }
        isAllSelect = true;
    }

    private void setUncheckItemAll() {
        if (showAll == 1) {
            for (Easy7Device device : devicesTempOnline) {
                device.setSelect(false);
            }
        } else if (showAll == -1) {
            for (Easy7Device device : devicesTempOffline) {
                device.setSelect(false);
            }
        } else {
            for (Easy7Device device : devicesAll) {
                device.setSelect(false);
            }
        }

        isAllSelect = false;
    }

    /**
     * Does not refresh the rows or report a count. The caller must call notifyDataSetChanged to
     * clear the visible marks.
     */
    public void clearAllCheck() {
        setUncheckItemAll();
        if (oncCheckItemChangeListener != null) {
            oncCheckItemChangeListener.onNotAllCheck();
        }
    }

    /**
     * Callbacks fired from the toggle methods, always on the caller's thread, right after
     * selection changes.
     */
    public interface onCheckItemChangeListener {
        void onCheckCountChange(int count);

        void onAllCheck();

        void onNotAllCheck();

        void isHasSelected(boolean isEdit);
    }

    /**
     * Returns a new list of the selected devices in the current filter. Selected devices the
     * filter hides are left out, so the result can change when only the filter changes.
     */
    public List<Easy7Device> getAllCheckItemList() {
        List<Easy7Device> alCheckRecordIndex = new ArrayList<>();
        if (showAll == 1) {
            for (Easy7Device device : devicesTempOnline) {
                if (device.isSelect()) {
                    alCheckRecordIndex.add(device);
                }
            }
        } else if (showAll == -1) {
            for (Easy7Device device : devicesTempOffline) {
                if (device.isSelect()) {
                    alCheckRecordIndex.add(device);
                }
            }
        } else {
            for (Easy7Device device : devicesAll) {
                if (device.isSelect()) {
                    alCheckRecordIndex.add(device);
                }
            }
        }

        return alCheckRecordIndex;
    }
}
