package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum;
import com.mobile.support.common.util.T;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists hosts for remote setting. Tapping a row opens the host detail only after the
 * connection-type and admin checks in SkipToHost pass.
 */
public class HostListViewAdapter extends BaseAdapter {

    private List<Host> hosts;
    private Context context;
    private HostListViewAdapterDelegate delegate;

    public HostListViewAdapter(Context context, List<Host> hosts) {
        super();
        this.context = context;
        this.hosts = hosts;
    }


    @Override
    public int getCount() {
        return hosts.size();
    }

    @Override
    public Object getItem(int position) {
        return hosts.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_mfrmremote_setting_item_host, null);

            holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.txt_host_name);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_skipto_host_detailed);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        Host host = hosts.get(position);
        holder.textView.setText(hosts.get(position).getStrCaption());
        // Rows are recycled, so the listener is rebound on every call to point at the current
        // host.
        holder.relativeLayout.setOnClickListener(new SkipToHost(host));

        return convertView;
    }

    /**
     * Requires a version of at least eight characters. Its last eight characters are parsed as
     * yyyyMMdd and must fall on or after the cutoff. If they don't parse, the host counts as old.
     */
    private boolean isNewWgVersion(Host host) {
        if (host.getWgVersion() != null && !"".equals(host.getWgVersion()) && host.getWgVersion().length() >= 8) {
            String wgVersion = host.getWgVersion();
            String date = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            //2016.9.22开始显示
            String deadLine = "20160922";
            try {
                long between = format.parse(date).getTime() - format.parse(deadLine).getTime();
                if (between >= 0) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    class SkipToHost implements View.OnClickListener {
        private Host host;

        public SkipToHost(Host host) {
            this.host = host;
        }

        /**
         * The checks run in order and the first failure shows a toast and stops. An IP camera over
         * DDNS is always refused. Any other DDNS host needs the light enable set to 1, and a P2P
         * host needs a new enough version. Only then is the user name checked.
         */
        @Override
        public void onClick(View v) {
            if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
                T.showShort(HostListViewAdapter.this.context, context.getResources().getString(R.string.device_not_support));
                return;
            }
            if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
                if (host.getLightEnable() != 1) {
                    T.showShort(HostListViewAdapter.this.context, context.getResources().getString(R.string.device_not_support));
                    return;
                }
            }
            if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {
                if (!isNewWgVersion(host)) {
                    T.showShort(HostListViewAdapter.this.context, context.getResources().getString(R.string.device_not_support));
                    return;
                }
            }
            // The user name comparison ignores case. The delegate must be set before a row can be
            // tapped.
            if (host.getUsername().toLowerCase().equals(CommonMacro.Username.toLowerCase())) {
                delegate.skipToHostDetail(host);
            } else {
                T.showShort(HostListViewAdapter.this.context, context.getResources().getString(R.string.current_user_is_not_admin));
            }

        }

    }

    static class Holder {
        TextView textView;
        RelativeLayout relativeLayout;
    }

    /**
     * This only replaces the list; the caller has to refresh the list view.
     */
    public void updateHosts(List<Host> hosts) {
        this.hosts = hosts;
    }

    public void setDelegate(HostListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface HostListViewAdapterDelegate {
        public void skipToHostDetail(Host host);
    }

}
