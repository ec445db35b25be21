/*
 * Custom view for the IP filter screen: three options (disabled, black list, white list) with a
 * highlighted icon, a list of addresses, and add, delete, back and save controls. It keeps the
 * current filter type and the address list it receives in initData, and shows that list through
 * RemoteSettingNetworkListViewAdapter. Adding and deleting change the list in place. Back and save
 * go to a delegate implementing the nested interface, and save hands over the live list with the
 * current type. After loading, the controller calls updateListViewType so that every entry and the
 * icons follow the device's type.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MfrmRemoteSettingNetworkConfigurationView extends BaseView{


    private RelativeLayout networkWhiteListRL;
    private RelativeLayout networkBlackListRL;
    private RelativeLayout networkDisableListRL;

    private ImageButton networkWhiteListImgBtn;
    private ImageButton networkBlackListImgBtn;
    private ImageButton networkDisableListImgBtn;

    private ImageButton addImgBtn;// 添加
    private ImageButton deleteImgBtn;// 删除

    private ImageView backImg;// 返回
    private ImageView saveImg;
    private Button saveBtn;// 保存

    /**
     * Public so the controller can show and hide the spinner around its device requests.
     */
    public CircleProgressBarView circleProgressBarView;// 自定义的环形进度条
    //列表数据显示
    private ListView dataListView;// 列表
    private RemoteSettingNetworkListViewAdapter adapter;// 列表适配器

    // 0: 禁用, 1: 黑名单, 2: 白名单
    private int type;
    /**
     * The list object the controller passed in; each entry has an IP, a type and a select flag,
     * and the select flags decide what deleteIp removes.
     */
    private List<RemoteSettingNetwork> list;

    public MfrmRemoteSettingNetworkConfigurationView(Context context,AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_remote_setting_network_configuration_view, this);
    }

    @Override
    public void initData(Object... objects) {
        // objects[0] is read without a length check, so initData needs at least one argument;
        // passing null gives the view a private list the caller cannot see. Both branches start in
        // white-list mode (type 2).
        if(objects[0] != null){
            list = (List<RemoteSettingNetwork>) objects[0];
            type = 2;
        }else {
            list = new ArrayList<RemoteSettingNetwork>();
            type = 2;
        }
        initListView();
        updateViewType(type);
    }

    //初始化列表
    private void initListView(){
        // The adapter is built only on the first call and stays bound to the list it was built
        // with; later calls only reattach it to the ListView.
        if (adapter == null) {
            adapter = new RemoteSettingNetworkListViewAdapter(this.context,
                    list);
        }
        dataListView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {

        networkWhiteListRL = (RelativeLayout) findViewById(R.id.rl_network_white_list);
        networkBlackListRL= (RelativeLayout) findViewById(R.id.rl_network_black_list);
        networkDisableListRL= (RelativeLayout) findViewById(R.id.rl_network_disable_list);

        networkWhiteListImgBtn = (ImageButton) findViewById(R.id.imgbtn_network_white_list);
        networkBlackListImgBtn= (ImageButton) findViewById(R.id.imgbtn_network_black_list);
        networkDisableListImgBtn= (ImageButton) findViewById(R.id.imgbtn_network_disable_list);

        backImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_back);

        addImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_add);// 添加
        deleteImgBtn = (ImageButton) findViewById(R.id.imgbtn_remote_setting_network_configuration_delete);// 删除

        saveBtn = (Button) findViewById(R.id.btn_remote_setting_network_configuration_save);
        saveImg = (ImageView) findViewById(R.id.img_remote_setting_network_configuration_save);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        dataListView = (ListView) findViewById(R.id.listview_network_name_list);
    }

    @Override
    protected void addListener() {
        networkWhiteListRL.setOnClickListener(this);
        networkBlackListRL.setOnClickListener(this);
        networkDisableListRL.setOnClickListener(this);

        networkWhiteListImgBtn.setOnClickListener(this);
        networkBlackListImgBtn.setOnClickListener(this);
        networkDisableListImgBtn.setOnClickListener(this);

        backImg.setOnClickListener(this);

        addImgBtn.setOnClickListener(this);
        deleteImgBtn.setOnClickListener(this);

        saveBtn.setOnClickListener(this);
        saveImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each option row and its icon share a case, so tapping either one selects the same type.
        switch (v.getId()) {
            case R.id.imgbtn_network_white_list:
            case R.id.rl_network_white_list:
                // Switching type keeps every address but, through updateListViewType, rewrites
                // each entry's type and clears all selections.
                type = 2;
                updateViewType(type);
                updateListViewType(type);
                break;
            case R.id.imgbtn_network_black_list:
            case R.id.rl_network_black_list:
                type = 1;
                updateViewType(type);
                updateListViewType(type);
                break;
            case R.id.imgbtn_network_disable_list:
            case R.id.rl_network_disable_list:
                type = 0;
                updateViewType(type);
                updateListViewType(type);
                break;
            case R.id.img_remote_setting_network_configuration_back:
                // Back and save do nothing unless a delegate implementing the interface below has
                // been set.
                if(delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate){
                    ((MfrmRemoteSettingNetworkConfigurationViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.imgbtn_remote_setting_network_configuration_add:// 添加
                showAddDialog();
                break;
            case R.id.imgbtn_remote_setting_network_configuration_delete:// 删除
                showDeleteDialog();
                break;
            case R.id.btn_remote_setting_network_configuration_save:
            case R.id.img_remote_setting_network_configuration_save:
                if(delegate instanceof MfrmRemoteSettingNetworkConfigurationViewDelegate){
                    ((MfrmRemoteSettingNetworkConfigurationViewDelegate)delegate).onClickSave(list,type);
                }
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog(){
        // An empty list, and a list with no selected entry, each show a message instead of the
        // confirmation dialog.
        if(list.size()==0){
            T.showShort(
                    this.context,
                    this.context.getResources().getString(
                            R.string.remote_setting_network_configuration_no_ip_delete));
            return;
        }

        // index counts the selected entries, and only zero versus non-zero matters: three entries
        // with one selected give 1 and open the confirmation.
        int index=0;
        for (int i = 0; i < list.size(); i++) {// 循环查找是否有要删除的
            if (list.get(i).isSelect()) {
                index++;
            }
        }
        if(index == 0){// 没有找到要删除的
            T.showShort(this.context,getResources().getString(R.string.device_alarm_delete_plz_select));
            return;
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(this.context.getResources().getString(R.string.remote_setting_network_configuration_delete_title));
            builder.setPositiveButton(this.context.getResources().getString(R.string.normal_sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Entries are removed only on confirm; cancel only dismisses and
                            // leaves the selections as they are.
                            deleteIp();
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private void showAddDialog(){
        View view = LinearLayout.inflate(this.context, R.layout.remote_setting_network_dialog_add, null);// 初始化编辑框
        final EditText inputText = (EditText) view.findViewById(R.id.edittxt_input_ip);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getResources().getString(R.string.remote_setting_network_configuration_add))
                .setView(view);
        builder.setPositiveButton(this.context.getResources().getString(R.string.normal_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputName = inputText.getText().toString().trim();// 获取编辑框的内容
                        if (TextUtils.isEmpty(inputName) || !CheckInput.CheckIP(inputName)) {
                            T.showShort(MfrmRemoteSettingNetworkConfigurationView.this.context,
                                    MfrmRemoteSettingNetworkConfigurationView.this.context.getResources()
                                            .getString(
                                                    R.string.remote_setting_channel_configuration_channel_name_wrong));
                            return;
                        }

                        // There is no duplicate check, so an address already in the list is
                        // appended again as a new entry.
                        addIp(inputName.trim());

                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(this.context.getResources().getString(R.string.normal_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }



    private void updateViewType(int type){
        // Only 0, 1 and 2 are handled, and each gives exactly one icon its pressed drawable; any
        // other value leaves all three icons as they were.
        switch (type) {
            case 2:
                networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list_press));
                networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list));
                networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list));
                break;
            case 1:
                networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list));
                networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list_press));
                networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list));
                break;
            case 0:
                networkWhiteListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_white_list));
                networkBlackListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_black_list));
                networkDisableListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.network_disable_list_press));
                break;
        }
    }

    /**
     * Needs the adapter from initListView, so it must not run before initData. Example: three
     * entries with one selected, called with 1, become three type-1 entries with none selected,
     * and the black-list icon is highlighted.
     */
    public void updateListViewType(int type){
        this.type = type;
        updateViewType(this.type);
        for(RemoteSettingNetwork remoteSettingNetwork:list){
            remoteSettingNetwork.setType(type);
            remoteSettingNetwork.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加一个IP
     */
    private void addIp(String ip) {
        RemoteSettingNetwork remoteSettingNetwork = new RemoteSettingNetwork();
        remoteSettingNetwork.setIp(ip);
        // A new entry takes the type currently shown and starts unselected.
        remoteSettingNetwork.setType(type);
        remoteSettingNetwork.setSelect(false);
        list.add(remoteSettingNetwork);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除一个或者多个IP
     */
    private void deleteIp(){
        // The iterator's own remove is used because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<RemoteSettingNetwork> iterator = list.iterator();
        while(iterator.hasNext()){
            RemoteSettingNetwork remoteSettingNetwork = iterator.next();
            if (remoteSettingNetwork.isSelect()){
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting controller; onClickSave receives the view's own list object, so a
     * receiver that changes it changes what the view shows at the next adapter refresh.
     */
    public interface MfrmRemoteSettingNetworkConfigurationViewDelegate{
        void onClickBack();
        void onClickSave(List<RemoteSettingNetwork> list,int type);
    }

}
