/*
 * Binds a list of Menu objects to grid cells, each showing the icon and label for the Menu's type
 * code and a background that marks whether it is selected. The owning screen passes its list with
 * updateList and calls notifyDataSetChanged itself after toggling a Menu, since updateList only
 * stores the reference. Each cell is inflated once and its child views are kept in a holder set as
 * the view tag. Every bind sets icon, text and background again from the Menu at that position.
 */
package com.mobile.scpsproex.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scpsproex.R;
import com.mobile.scpsproex.util.Menu;

import java.util.List;

public class MenuEditAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<Menu> menuList;
    private boolean updateAppFlagImg;


    public MenuEditAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the same list object, so changes the caller makes to its Menu objects show on the
     * next bind; it must be set before getCount runs.
     */
    public void updateList(List<Menu> menuList) {
        this.menuList = menuList;
    }

    public void updateAppFlagImg(boolean updateAppFlagImg) {
        this.updateAppFlagImg = updateAppFlagImg;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are only stable while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolderChild menuHolderChild = null;
        // Only a fresh inflate looks up child views; recycled cells reuse the holder saved in the
        // tag.
        if (null == convertView) {
            menuHolderChild = new MenuHolderChild();
            convertView = layoutInflater.inflate(R.layout.activity_menu_edit_layout, null);
            menuHolderChild.imgMenuLeft = convertView.findViewById(R.id.img_menu_img);
            menuHolderChild.txtMenuLeft = convertView.findViewById(R.id.txt_menu_name);
            menuHolderChild.rlMenu = convertView.findViewById(R.id.rl_menu);
            convertView.setTag(menuHolderChild);
        } else {
            menuHolderChild = (MenuHolderChild) convertView.getTag();
        }
        Menu menu = menuList.get(position);
        //设置资源图片
        switch (menu.getType()) {
            case 1001://实时预览
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.videoplay);
                menuHolderChild.txtMenuLeft.setText(R.string.mainframe_main_livePreview);
                break;
            case 1002:
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.facecollection);
                menuHolderChild.txtMenuLeft.setText(R.string.device_face_recognition);
                break;
            case 1003:
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.img_face_comparison);
                menuHolderChild.txtMenuLeft.setText(R.string.face_comparison);
                break;
            case 1004:
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.img_face_delopment_menu_new);
                menuHolderChild.txtMenuLeft.setText(R.string.face_deployment);
                break;
            case 1005://报警管理
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.alarmmanage);
                menuHolderChild.txtMenuLeft.setText(R.string.mainframe_main_alarmManager);
                break;
            case 1006://文件查询
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.filemanage);
                menuHolderChild.txtMenuLeft.setText(R.string.mainframe_main_fileManager);
                break;
            case 1007://远程回放
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.video_btn_playback_normal);
                menuHolderChild.txtMenuLeft.setText(R.string.device_remoteplay_title);
                break;
            case 1008://本地配置
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.localconfiguration);
                menuHolderChild.txtMenuLeft.setText(R.string.mainframe_main_localConfiguration);
                break;
            case 1009://远程配置
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.remoteconfig);
                menuHolderChild.txtMenuLeft.setText(R.string.device_video_collection_title);
                break;
            case 1010://帮助关于
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.aboutus);
                menuHolderChild.txtMenuLeft.setText(R.string.mainframe_main_helpabout);
                break;

            case 1011:
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.localconfiguration);
                menuHolderChild.txtMenuLeft.setText(R.string.face_person_track_title);
                break;
        }

        //需要判断是否选中状态
        if (menu.isSelect()) {
            menuHolderChild.rlMenu.setBackground(context.getDrawable(R.drawable.img_menu_edit_select_bg));
        } else {
            menuHolderChild.rlMenu.setBackground(context.getDrawable(R.drawable.img_menu_edit_nomal_bg));
        }

        return convertView;
    }

    /**
     * 列表项控件
     */
    private class MenuHolderChild {
        private ImageView imgMenuLeft;//左侧菜单图标
        private TextView txtMenuLeft;//左侧菜单文本
        /**
         * Cell container whose background shows the selection state.
         */
        private RelativeLayout rlMenu;
    }
}
