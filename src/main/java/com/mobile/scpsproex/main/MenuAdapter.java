/*
 * Turns a list of integer menu codes into rows that each show an icon and a label for that code.
 * The caller hands in the list with updateList and the help-flag setting with updateAppFlagImg.
 * Neither call refreshes the view, so the caller triggers redraws itself. getView inflates a row
 * once, keeps its three child views in a holder stored as the view tag, and on each bind maps the
 * code at that position to a drawable and a string resource.
 */
package com.mobile.scpsproex.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.scpsproex.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<Integer> integerList;
    /**
     * Read only for the row whose code is 1010; when true, that row shows the help flag image.
     */
    private boolean updateAppFlagImg;


    public MenuAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the reference as given, so it must be set before the adapter is attached: getCount and
     * getView read it directly, and a null list throws a NullPointerException.
     */
    public void updateList(List<Integer> integerList) {
        this.integerList = integerList;
    }

    /**
     * Only stores the flag; a row already on screen changes only when it is bound again, for
     * example once the caller calls notifyDataSetChanged.
     */
    public void updateAppFlagImg(boolean updateAppFlagImg) {
        this.updateAppFlagImg = updateAppFlagImg;
    }

    @Override
    public int getCount() {
        return integerList.size();
    }

    @Override
    public Object getItem(int position) {
        return integerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolderChild menuHolderChild = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are looked up once and kept in the holder tag; a recycled row reuses that
        // holder instead.
        if (null == convertView) {
            menuHolderChild = new MenuHolderChild();
            convertView = layoutInflater.inflate(R.layout.activity_menu_item_layout, null);
            menuHolderChild.imgMenuLeft = convertView.findViewById(R.id.img_menu_img);
            menuHolderChild.txtMenuLeft = convertView.findViewById(R.id.txt_menu_name);
            menuHolderChild.imgHelpFlag = convertView.findViewById(R.id.img_helpabout_flag);
            convertView.setTag(menuHolderChild);
        } else {
            menuHolderChild = (MenuHolderChild) convertView.getTag();
        }
        //设置资源图片
        menuHolderChild.imgHelpFlag.setVisibility(View.GONE);
        // The help flag was hidden just above, so a row recycled from the 1010 entry does not keep
        // it. Only codes 1001 to 1011 set the icon and text; any other code leaves the row as
        // inflated or as it was last bound.
        switch (integerList.get(position)) {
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
                // Only this case can show the help flag; the flag shows while
                // updateAppFlagImg is true.
                menuHolderChild.imgHelpFlag.setVisibility(updateAppFlagImg ? View.VISIBLE : View.GONE);
                break;
            case 1011:
                menuHolderChild.imgMenuLeft.setImageResource(R.drawable.img_face_person_track);
                menuHolderChild.txtMenuLeft.setText(R.string.face_person_track_title);
                break;
        }
        return convertView;
    }

    /**
     * 列表项控件
     */
    private class MenuHolderChild {
        private ImageView imgMenuLeft;//左侧菜单图标
        private TextView txtMenuLeft;//左侧菜单文本
        private ImageView imgHelpFlag;//帮助关于更新提示
    }
}
