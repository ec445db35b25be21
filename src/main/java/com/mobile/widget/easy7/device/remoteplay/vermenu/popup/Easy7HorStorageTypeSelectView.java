/*
 * Storage-type picker with three choices, each shown as a row, a label and a radio image that all
 * act alike. Clicking any part of a row reports that type to the delegate, asks it to hide the
 * picker, then marks the row by showing only its radio image; storeType remembers the mark. The
 * post button resends the remembered type and hides, while the close area only hides. The delegate
 * is optional: without one, clicks still move the mark but nothing is reported.
 */
package com.mobile.widget.easy7.device.remoteplay.vermenu.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class Easy7HorStorageTypeSelectView extends LinearLayout {

    private RelativeLayout defaultStorageTypeRL;
    private RelativeLayout serviceStorageRL;
    private RelativeLayout deviceStorageRL;

    private TextView defaultStorageTypeTxt;
    private TextView serviceStorageTxt;
    private TextView deviceStorageTxt;

    private ImageView defaultStorageTypeRdo;
    private ImageView serviceStorageRdo;
    private ImageView deviceStorageRdo;
    private TextView storagetypetitleTxt;
    private RelativeLayout storagetypetitleRL;
    private Button postBtn;
    private LinearLayout storageClose;

    private Context context;

    /**
     * Type last marked by setStorageLocation and sent by the post button; starts at 0, the default
     * type.
     */
    private int storeType = 0;

    private HorStorageTypeSelectViewDelegate delegate;

    /**
     * Codes passed to the delegate and to setStorageLocation: 0 default, 1 service, 2 device.
     */
    private static final int DefaultStorageType = 0;
    private static final int ServiceStorageType = 1;
    private static final int DeviceStorageType = 2;

    /**
     * Order matters: the layout is inflated before the views are looked up, listeners attach to
     * those views, and the default mark needs the radio images to exist.
     */
    public Easy7HorStorageTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.easy7_remoteplay_storagetype_view, this);
        initViews();
        addListener();
        setStorageLocation(DefaultStorageType);
    }

    private void initViews() {
        defaultStorageTypeRL = (RelativeLayout) findViewById(R.id.rl_remoteplay_defaultstorage);
        serviceStorageRL = (RelativeLayout) findViewById(R.id.rl_remoteplay_servicestorage);
        deviceStorageRL = (RelativeLayout) findViewById(R.id.rl_remoteplay_devicestorage);

        defaultStorageTypeTxt = findViewById(R.id.txt_remoteplay_defaultstorage);
        serviceStorageTxt = findViewById(R.id.txt_remoteplay_servicestorage);
        deviceStorageTxt = findViewById(R.id.txt_remoteplay_devicestorage);

        defaultStorageTypeRdo = findViewById(R.id.radio_remoteplay_defaultstorage);
        serviceStorageRdo = findViewById(R.id.radio_remoteplay_servicestorage);
        deviceStorageRdo = findViewById(R.id.radio_remoteplay_devicestorage);
        storagetypetitleTxt = findViewById(R.id.txt_remoteplay_storagetypetitle);
        storagetypetitleRL = findViewById(R.id.rl_remoteplay_storagetypetitle);
        postBtn = findViewById(R.id.easy_remoteplay_store_post_btn);
        storageClose = findViewById(R.id.remote_play_store_close);
    }

    /**
     * Each of the nine row parts gets an OnClickEvent, which tells rows apart only by the clicked
     * view's id.
     */
    private void addListener(){
        defaultStorageTypeRL.setOnClickListener(new OnClickEvent());
        serviceStorageRL.setOnClickListener(new OnClickEvent());
        deviceStorageRL.setOnClickListener(new OnClickEvent());
        defaultStorageTypeTxt.setOnClickListener(new OnClickEvent());
        serviceStorageTxt.setOnClickListener(new OnClickEvent());
        deviceStorageTxt.setOnClickListener(new OnClickEvent());
        defaultStorageTypeRdo.setOnClickListener(new OnClickEvent());
        serviceStorageRdo.setOnClickListener(new OnClickEvent());
        deviceStorageRdo.setOnClickListener(new OnClickEvent());
        postBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(delegate != null){
                    // Sends storeType as last marked, for example 2 after a device row click or a
                    // setStorageLocation(2) call.
                    delegate.setHorStorageType(storeType);
                    delegate.hideHorStorageTypeListView();
                }
            }
        });

        storageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides without reporting, so the mark made earlier stays as it was.
                if(delegate != null){
                    delegate.hideHorStorageTypeListView();
                }
            }
        });
    }

    /**
     * Maps the row, label and radio ids of one row to its type; an id from none of the rows does
     * nothing.
     */
    private class OnClickEvent implements OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_remoteplay_defaultstorage
                    || id == R.id.txt_remoteplay_defaultstorage
                    || id == R.id.radio_remoteplay_defaultstorage) {
                // The delegate hears of the choice before the local mark changes, so during these
                // calls storeType still holds the previous type.
                if (delegate != null) {
                    delegate.setHorStorageType(DefaultStorageType);
                    delegate.hideHorStorageTypeListView();
                }
                setStorageLocation(DefaultStorageType);
            } else if (id == R.id.rl_remoteplay_servicestorage
                    || id == R.id.txt_remoteplay_servicestorage
                    || id == R.id.radio_remoteplay_servicestorage) {
                if (delegate != null) {
                    delegate.setHorStorageType(ServiceStorageType);
                    delegate.hideHorStorageTypeListView();
                }
                setStorageLocation(ServiceStorageType);
            } else if (id == R.id.rl_remoteplay_devicestorage
                    || id == R.id.txt_remoteplay_devicestorage
                    || id == R.id.radio_remoteplay_devicestorage) {
                if (delegate != null) {
                    delegate.setHorStorageType(DeviceStorageType);
                    delegate.hideHorStorageTypeListView();
                }
                setStorageLocation(DeviceStorageType);
            }
        }
    }

    /**
     * Shows exactly one radio image and records its type; a position other than 0, 1 or 2 changes
     * neither the images nor storeType. Example: 1 shows the service image, hides the other two
     * and sets storeType to 1.
     */
    public void setStorageLocation(int position) {

        switch (position) {
            case DefaultStorageType:
                storeType = DefaultStorageType;
                defaultStorageTypeRdo.setVisibility(VISIBLE);
                serviceStorageRdo.setVisibility(INVISIBLE);
                deviceStorageRdo.setVisibility(INVISIBLE);
                break;
            case ServiceStorageType:
                storeType = ServiceStorageType;
                defaultStorageTypeRdo.setVisibility(INVISIBLE);
                serviceStorageRdo.setVisibility(VISIBLE);
                deviceStorageRdo.setVisibility(INVISIBLE);
                break;
            case DeviceStorageType:
                storeType = DeviceStorageType;
                defaultStorageTypeRdo.setVisibility(INVISIBLE);
                serviceStorageRdo.setVisibility(INVISIBLE);
                deviceStorageRdo.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * isShow true gives white title text on a black bar; false gives black text on a gray bar.
     */
    public void setStorageTypeTitleStyle(boolean isShow, int position) {
        if (isShow) {
            storagetypetitleTxt.setTextColor(getResources().getColor(R.color.white));
            storagetypetitleRL.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            storagetypetitleTxt.setTextColor(getResources().getColor(R.color.black));
            storagetypetitleRL.setBackgroundColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * setHorStorageType receives 0, 1 or 2; hideHorStorageTypeListView is called after each
     * choice, after post and on close.
     */
    public interface HorStorageTypeSelectViewDelegate {
        void setHorStorageType(int storageType);

        void hideHorStorageTypeListView();
    }

    public void setDelegate(HorStorageTypeSelectViewDelegate delegate) {
        this.delegate = delegate;
    }
}
