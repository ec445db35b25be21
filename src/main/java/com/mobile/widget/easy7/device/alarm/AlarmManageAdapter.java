/*
 * Feeds a ListView with alarm rows. setData replaces the alarm list and addData appends to it.
 * Both first rebuild a map from product id to host, taken from BusinessController, and use it to
 * give every stored alarm a composed description through AlarmTypeUtils. getView binds one row per
 * alarm and reuses inflated rows through a holder kept in the view's tag. Clicks on views tagged
 * with a CheckTag flip a selected state, swap the background and report the position, alarm id and
 * new state to the optional delegate.
 */
package com.mobile.widget.easy7.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Host;
import com.mobile.support.common.alarm.util.AlarmTypeUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.alarm.PT_AlarmTypeUtils;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmManageAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list that getList hands out directly; the instance is never replaced, only cleared
     * or appended to.
     */
    private List<Alarm> alarmsList = new ArrayList<>();
    /**
     * Keyed by host product id and looked up with each alarm's host id; hosts whose product id is
     * null or empty are left out.
     */
    private Map<String, Host> hostsMap = new HashMap<>();
    /**
     * Holds the alarm of the row most recently bound by getView; each call overwrites it.
     */
    private Alarm alarm;
    private LayoutInflater layoutInflater;
    private Context context;
    private AlarmManagerAdapterDelegate delegate;

    public AlarmManageAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setDelegate(AlarmManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return alarmsList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the alarm itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmHolderChild holder_Child;

        // A row is inflated only when no recycled view is offered; the holder caches the view
        // lookups so recycled rows skip findViewById.
        if (convertView == null) {
            holder_Child = new AlarmHolderChild();
            convertView = layoutInflater.inflate(R.layout.activity_pt_alarm_list, null);
            holder_Child.img_picture = (ImageView) convertView.findViewById(R.id.img_pt_picture);
            holder_Child.img_face_alarm_caught = (ImageView) convertView.findViewById(R.id.img_face_alarm_caught);
            holder_Child.txt_alarmtype = (TextView) convertView.findViewById(R.id.txt_pt_alarmtype);
            holder_Child.txt_alarmdate = (TextView) convertView.findViewById(R.id.txt_pt_alarmdate);
            holder_Child.txt_alarmsource = (TextView) convertView.findViewById(R.id.txt_pt_alarmsource);
            convertView.setTag(holder_Child);

        } else {
            holder_Child = (AlarmHolderChild) convertView.getTag();
        }

        alarm = alarmsList.get(position);
        // Capture type 1 shows the capture badge. Any other value hides it with GONE, so a
        // recycled row does not keep a badge from an earlier alarm.
        holder_Child.img_face_alarm_caught.setVisibility(alarm.getCaptureType() == 1 ? View.VISIBLE : View.GONE);
        int pictureId = PT_AlarmTypeUtils.getAlarmImgByTypeId(alarm.getiAlarmTypeId());
        // Glide loads the drawable resource id returned by the type lookup, showing a tenth-size
        // thumbnail first.
        Glide.with(context)
                .load(pictureId)
                .thumbnail(0.1f)
                .into(holder_Child.img_picture);
        // Type 30 shows the free-text description unless its object type is 5. In that case, as
        // for every other type, the type name is shown. For example, type 30 with object type 2
        // shows getStrDescription.
        if (alarm.getiAlarmTypeId() == 30) {
            if (alarm.getObjTypeId() != 5) {
                holder_Child.txt_alarmtype.setText(alarm.getStrDescription());
            } else {
                holder_Child.txt_alarmtype.setText(alarm.getStrAlarmType());

            }
        } else {
            holder_Child.txt_alarmtype.setText(alarm.getStrAlarmType());
        }

        // Concatenating with an empty string turns a null time or caption into the text "null"
        // instead of throwing.
        holder_Child.txt_alarmdate.setText(alarm.getDtTime() + "");
        holder_Child.txt_alarmsource.setText(alarm.getChannelCaption() + "");

        return convertView;
    }

    private class AlarmHolderChild {
        private ImageView img_face_alarm_caught;
        private ImageView img_picture;
        private TextView txt_alarmsource;
        private TextView txt_alarmtype;
        private TextView txt_alarmdate;
        private ImageView img_alarm_child_read;
        private ImageView img_redpoint;
    }

    public List<Alarm> getList() {
        return alarmsList;
    }

    /**
     * Appends the new alarms, then recomputes the description for every alarm held, old and new,
     * against a freshly built host map.
     */
    public void addData(List<Alarm> alarmsData) {
        hostsMap.clear();
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        if (hosts != null) {
            for (Host host : hosts) {
                if (host.getStrProductId() != null && !"".equals(host.getStrProductId())) {
                    hostsMap.put(host.getStrProductId(), host);
                }
            }
        }
        alarmsList.addAll(alarmsData);
        for (Alarm alarm : alarmsList) {
            // An alarm whose host id matches no product id gets a null host passed in.
            alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
        }
    }

    /**
     * Same steps as addData, but the list is cleared first so it holds exactly alarmsData; neither
     * method calls notifyDataSetChanged.
     */
    public void setData(List<Alarm> alarmsData) {
        hostsMap.clear();
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        if (hosts != null) {
            for (Host host : hosts) {
                if (host.getStrProductId() != null && !"".equals(host.getStrProductId())) {
                    hostsMap.put(host.getStrProductId(), host);
                }
            }
        }
        alarmsList.clear();
        alarmsList.addAll(alarmsData);
        for (Alarm alarm : alarmsList) {
            alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
        }
    }


    @Override
    public void onClick(View v) {
        // The clicked view's tag must be a CheckTag, and its id is used as a position in
        // alarmsList.
        CheckTag checkTag = (CheckTag) v.getTag();
        if (checkTag.isCheck) {
            checkTag.isCheck = false;
            v.setBackgroundResource(R.drawable.img_listitem_unselected);
        } else {
            checkTag.isCheck = true;
            v.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
        }
        if (delegate != null) {
            // Without a delegate, only the background changes.
            delegate.signItem(checkTag.id, alarmsList.get(checkTag.id).getId(), checkTag.isCheck);
        }
    }

    /**
     * Selection state of one clickable view: its list position and its checked flag.
     */
    private class CheckTag {
        private int id;
        private boolean isCheck = false;

        public CheckTag(int id, boolean isCheck) {
            this.id = id;
            this.isCheck = isCheck;
        }
    }

    public interface AlarmManagerAdapterDelegate {
        void signItem(int position, String id, boolean isSelect);
    }

}
