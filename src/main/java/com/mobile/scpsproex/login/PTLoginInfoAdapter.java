/*
 * Backs a list of saved platform login entries: each row shows an entry's server IP and name, and
 * shows a check icon only when that entry's use flag is set. Tapping a row sets the use flag on
 * every entry whose name equals the tapped one and clears it on all others. It then saves the
 * whole list through PT_LoginUtils and hands the tapped entry to the delegate. The list is held by
 * reference, and a new one passed to update appears only after the adapter is notified of the
 * change.
 */
package com.mobile.scpsproex.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scpsproex.R;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.wiget.util.L;

import java.util.Iterator;
import java.util.List;

public class PTLoginInfoAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater layoutInflater = null;
    private List<PTLoginInfo> ptLoginInfos;
    /**
     * Receives the tapped entry once the new selection is saved; it must be set before any row is
     * tapped, because the click handler calls it directly.
     */
    private PTLoginAdapterDelege delegate;


    /**
     * A null list is logged and ignored, so the previous list stays in place.
     */
    public void update(List<PTLoginInfo> ptLoginInfos) {
        if (ptLoginInfos == null) {
            L.e("data = null!");
            return;
        }
        this.ptLoginInfos = ptLoginInfos;
    }

    public PTLoginInfoAdapter(Context context, List<PTLoginInfo> ptLoginInfos) {
        super();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.ptLoginInfos = ptLoginInfos;
    }

    @Override
    public int getCount() {

        // A null list reports zero rows, so the list view shows nothing instead of reading a
        // missing list.
        if (ptLoginInfos == null) {
            L.e("data = null!");
            return 0;
        }
        return ptLoginInfos.size();
    }

    public void setDelegate(PTLoginAdapterDelege delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object getItem(int position) {
        return ptLoginInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    private class Holder {
        RelativeLayout rlAlarmType;
        TextView tvPlatIp;
        TextView tvPlatName;
        ImageView ivSelect;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.dlg_login_info_item, null);
            holder.rlAlarmType = (RelativeLayout) convertView.findViewById(R.id.login_info_rl);
            holder.tvPlatIp = (TextView) convertView.findViewById(R.id.txt_login_info_ip);
            holder.tvPlatName = (TextView) convertView.findViewById(R.id.txt_plat_name);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        final PTLoginInfo ptLoginInfo = ptLoginInfos.get(position);
        holder.tvPlatIp.setText(ptLoginInfo.getServerIP());
        holder.tvPlatName.setText(ptLoginInfo.getStrName());
        if (ptLoginInfo.isUse()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {

            holder.ivSelect.setVisibility(View.GONE);
        }
        // The listener is attached again on every bind, so it always captures the entry now shown
        // in this row, not the one a recycled view showed before.
        holder.rlAlarmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Iterator<PTLoginInfo> iterator = ptLoginInfos.iterator();
                while (iterator.hasNext()) {
                    PTLoginInfo valueInfo = iterator.next();
                    // Matching is by name, not by object: with entries named [A, B, A], tapping
                    // either A marks both A entries in use and B not.
                    if (valueInfo.getStrName().equals(ptLoginInfo.getStrName())) {
                        valueInfo.setUse(true);
                        ptLoginInfo.setUse(true);
                    } else {
                        valueInfo.setUse(false);
                    }
                }

                // The list is saved before the delegate runs, so the delegate sees the stored
                // selection.
                PT_LoginUtils.savePTLoginInfos(ptLoginInfos,context);

                delegate.onItemClick(ptLoginInfo);
            }
        });
        return convertView;

    }

    /**
     * The adapter's own click handler does nothing; rows use the listeners set in getView.
     */
    @Override
    public void onClick(View view) {
    }

    public interface PTLoginAdapterDelege {
        public void onItemClick(PTLoginInfo ptLoginInfo);
    }
}
