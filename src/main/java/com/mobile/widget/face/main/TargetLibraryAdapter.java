/*
 * Lists TargetLibrary entries in a ListView as a caption with a check mark that appears only on
 * selected entries. Rows are recycled through a ViewHolder kept in the view tag. The null-list
 * guards match the other adapter, and updataList swaps the list reference without refreshing.
 */
package com.mobile.widget.face.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.widget.face.R;

import java.util.List;

/**
 * @Description 目标库适配器
 */
public class TargetLibraryAdapter extends BaseAdapter {

    //上下文环境引用
    private Context context;
    //每条item数据对象
    private List<TargetLibrary> targetLibraries;

    /**
     * TargetLibraryAdapter 构造方法
     *
     * @param context          上下文环境
     * @param targetLibraries 每个条目数据集合
     */
    public TargetLibraryAdapter(Context context, List<TargetLibrary> targetLibraries) {
        this.context = context;
        this.targetLibraries = targetLibraries;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getView never reads it unguarded.
        if (targetLibraries == null) {
            return 0;
        }
        return targetLibraries.size();
    }

    @Override
    public Object getItem(int i) {
        if (targetLibraries == null) {
            return null;
        }
        return targetLibraries.get(i);
    }

    @Override
    public long getItemId(int i) {
        if (targetLibraries == null) {
            return 0;
        }
        // Position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.target_library_item, null);
            holder = new ViewHolder();
            holder.targetLibraryCaptionTxt = (TextView) convertView.findViewById(R.id.txt_target_library_caption);
            holder.selectStateImg = (ImageView) convertView.findViewById(R.id.img_select_state);
            // Storing the holder lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TargetLibrary item = targetLibraries.get(position);

        holder.targetLibraryCaptionTxt.setText(item.getStrCaption()); //填充 数据库 名。

        // Both branches set visibility, because recycled rows keep their old state. INVISIBLE
        // keeps the mark's space, so captions line up whether or not a row is selected.
        if (item.isSelect() == true) {
            //如果该条目处于选中状态
            holder.selectStateImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectStateImg.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * @MethodName updataList
     * @Description:对数据集合进行更新
     * @param: targetLibraries
     */
    public void updataList(List<TargetLibrary> targetLibraries) {
        // Takes the new list by reference; the view updates only after notifyDataSetChanged.
        this.targetLibraries = targetLibraries;
    }

    static class ViewHolder {
        TextView targetLibraryCaptionTxt;         //数据库名称
        ImageView selectStateImg;                 //数据库选中标记
    }
}
