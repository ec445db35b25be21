package com.mobile.widget.face.deployment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.widget.face.R;

import java.util.List;

/**
 * @Description 布控目标类型列表适配器: one row per target type, showing its caption
 */
public class TypeListAdapter extends BaseAdapter {

    private Context context;
    private List<MfrmFaceDeploymentController.Entity_TargetType> typeList;

    public TypeListAdapter(Context context, List<MfrmFaceDeploymentController.Entity_TargetType> typeList) {
        this.context = context;
        this.typeList = typeList;
    }

    @Override
    public int getCount() {
        if (typeList == null) {
            return 0;
        }
        return typeList.size();
    }

    @Override
    public Object getItem(int i) {
        if (typeList == null) {
            return null;
        }
        return typeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.face_deployment_type_item, null);
        }
        TextView captionTxt = (TextView) convertView.findViewById(R.id.txt_type_caption);
        captionTxt.setText(typeList.get(position).caption);
        return convertView;
    }
}
