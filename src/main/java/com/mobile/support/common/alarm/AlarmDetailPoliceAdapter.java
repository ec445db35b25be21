/*
 * Shows one row per inner list of police, with up to three name slots per row, each carrying a
 * selection icon. Each bound slot is tagged with its row position, its index in the row and its
 * icon view, so the shared onClick can find the Police it toggles and update the icon without a
 * rebind. Selection is held in each Police object's select flag, which getSelectPolice gathers
 * across all rows.
 */
package com.mobile.support.common.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.R;
import com.mobile.support.common.po.Police;

import java.util.ArrayList;
import java.util.List;

public class AlarmDetailPoliceAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Each inner list is one row, and only its entries 0 to 2 get a slot.
     */
    private List<List<Police>> policeLists;
    private Context context;


    public AlarmDetailPoliceAdapter(Context context, List<List<Police>> policeLists) {
        this.context = context;
        this.policeLists = policeLists;
    }

    @Override
    public int getCount() {
        // A null outer list counts as zero rows, so getView is never called for it.
        if (policeLists == null || policeLists.size() <= 0) {
            return 0;
        }
        return policeLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row's police list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        PoliceItem policeItem;
        // The holder is built only for a fresh view. A recycled view reuses the holder in its tag,
        // so every slot below is reset on each bind.
        if (convertView == null) {
            policeItem = new PoliceItem();

            v = LayoutInflater.from(context).inflate(R.layout.item_alarm_detail_police_adapter, null);
            policeItem.policeSelectRL1 = v.findViewById(R.id.rl_select_name1);
            policeItem.policeSelectRL2 = v.findViewById(R.id.rl_select_name2);
            policeItem.policeSelectRL3 = v.findViewById(R.id.rl_select_name3);

            policeItem.policeName1 = v.findViewById(R.id.txt_police_name1);
            policeItem.policeName2 = v.findViewById(R.id.txt_police_name2);
            policeItem.policeName3 = v.findViewById(R.id.txt_police_name3);
            policeItem.policeSelect1 = v.findViewById(R.id.img_select1);
            policeItem.policeSelect2 = v.findViewById(R.id.img_select2);
            policeItem.policeSelect3 = v.findViewById(R.id.img_select3);
            v.setTag(policeItem);
        } else {
            policeItem = (PoliceItem) v.getTag();
        }

        List<Police> policelist = policeLists.get(position);
        // A slot is shown only when the row has a non-null entry at that index. Otherwise it is
        // set GONE, which also hides a slot a recycled view showed for an earlier row. For
        // example, a row with two entries shows slots 1 and 2 and hides slot 3.
        if (policelist.size() > 0 && policelist.get(0) != null) {
            policeItem.policeSelectRL1.setVisibility(View.VISIBLE);
            policeItem.policeName1.setText(policelist.get(0).getCaption());

            policeItem.policeSelectRL1.setOnClickListener(this);
            // The tags are rewritten on each bind so that a recycled slot points at this row's
            // position and not at the earlier row's.
            policeItem.policeSelectRL1.setTag(R.id.police_position, position);
            policeItem.policeSelectRL1.setTag(R.id.police_index, 0);
            policeItem.policeSelectRL1.setTag(R.id.police_select_view, policeItem.policeSelect1);
            if (policelist.get(0).isSelect()) {
                policeItem.policeSelect1.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
            } else {
                policeItem.policeSelect1.setImageResource(R.drawable.seek_thumb);
            }
        } else {
            policeItem.policeSelectRL1.setVisibility(View.GONE);
        }
        if (policelist.size() > 1 && policelist.get(1) != null) {
            policeItem.policeSelectRL2.setVisibility(View.VISIBLE);
            policeItem.policeName2.setText(policelist.get(1).getCaption());

            policeItem.policeSelectRL2.setOnClickListener(this);
            policeItem.policeSelectRL2.setTag(R.id.police_position, position);
            policeItem.policeSelectRL2.setTag(R.id.police_index, 1);
            policeItem.policeSelectRL2.setTag(R.id.police_select_view, policeItem.policeSelect2);
            if (policelist.get(1).isSelect()) {
                policeItem.policeSelect2.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
            } else {
                policeItem.policeSelect2.setImageResource(R.drawable.seek_thumb);
            }
        } else {
            policeItem.policeSelectRL2.setVisibility(View.GONE);
        }


        if (policelist.size() > 2 && policelist.get(2) != null) {
            policeItem.policeSelectRL3.setVisibility(View.VISIBLE);
            policeItem.policeName3.setText(policelist.get(2).getCaption());

            policeItem.policeSelectRL3.setOnClickListener(this);
            policeItem.policeSelectRL3.setTag(R.id.police_position, position);
            policeItem.policeSelectRL3.setTag(R.id.police_index, 2);
            policeItem.policeSelectRL3.setTag(R.id.police_select_view, policeItem.policeSelect3);
            if (policelist.get(2).isSelect()) {
                policeItem.policeSelect3.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
            } else {
                policeItem.policeSelect3.setImageResource(R.drawable.seek_thumb);
            }
        } else {
            policeItem.policeSelectRL3.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_select_name1 || id == R.id.rl_select_name2 || id == R.id.rl_select_name3) {
            // The casts unbox the Integer tags set in getView, so a slot must have been bound
            // before it is clicked.
            int position = (int) v.getTag(R.id.police_position);
            int index = (int) v.getTag(R.id.police_index);
            // The lookup goes through the current policeLists. After updataList without a rebind,
            // the stored position and index address the new lists.
            Police police = policeLists.get(position).get(index);
            ImageView selectiv = (ImageView) v.getTag(R.id.police_select_view);
            // The flag and the icon flip together in place without notifyDataSetChanged, so the
            // row stays in step until its next bind.
            if (police.isSelect()) {
                selectiv.setImageResource(R.drawable.seek_thumb);
                police.setSelect(false);
            } else {
                selectiv.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
                police.setSelect(true);
            }
        }
    }

    /**
     * The view holder kept in the row view's tag. Slot n (1 to 3) pairs a clickable layout, a name
     * label and an icon with entry n - 1.
     */
    private class PoliceItem {
        private RelativeLayout policeSelectRL1;
        private RelativeLayout policeSelectRL2;
        private RelativeLayout policeSelectRL3;

        private TextView policeName1;
        private TextView policeName2;
        private TextView policeName3;
        private ImageView policeSelect1;
        private ImageView policeSelect2;
        private ImageView policeSelect3;
    }

    /**
     * Gathers selected entries row by row, including entries past the third that have no slot.
     * Null entries are skipped, and a null outer list gives an empty result.
     */
    public List<Police> getSelectPolice() {
        List<Police> selectPolices = new ArrayList<Police>();
        if (policeLists == null) {
            return selectPolices;
        }
        for (int i = 0; i < policeLists.size(); i++) {
            List<Police> policeList = policeLists.get(i);
            for (Police police : policeList) {
                if (police != null && police.isSelect()) {
                    selectPolices.add(police);
                }
            }
        }
        return selectPolices;
    }

    /**
     * Only swaps the reference. Nothing is redrawn until the caller calls notifyDataSetChanged.
     */
    public void updataList(List<List<Police>> policeLists) {
        this.policeLists = policeLists;
    }

}
