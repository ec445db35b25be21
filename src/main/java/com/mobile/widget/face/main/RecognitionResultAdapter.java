/*
 * Binds a list of RecognitionResult records to ListView rows. Each row's views are found once and
 * kept in a ViewHolder stored in the row's tag, so recycled rows skip the lookups. Seven text
 * fields show their value, or a shared no-data string when it is null or empty. The photo is
 * loaded through Glide and the divider is hidden on the last row. A null list yields zero rows.
 * updataList only swaps the reference, and the ListView shows the change after
 * notifyDataSetChanged.
 */
package com.mobile.widget.face.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.widget.face.R;

import java.util.List;

/**
 * @Description 识别结果信息ListView的adapter
 */
public class RecognitionResultAdapter extends BaseAdapter {
    //上下文环境
    private Context context;
    //识别结果信息集合
    private List<RecognitionResult> recognitionResults;

    /**
     * RecognitionResultAdapter 构造方法
     *
     * @param context            上下文环境
     * @param recognitionResults 识别结果信息集合
     */
    public RecognitionResultAdapter(Context context, List<RecognitionResult> recognitionResults) {
        this.context = context;
        // The list is kept by reference, so outside changes to it show up on the next redraw.
        this.recognitionResults = recognitionResults;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so getView, which reads the list without a check, is
        // not asked for rows.
        if (recognitionResults == null) {
            return 0;
        }
        return recognitionResults.size();
    }

    @Override
    public Object getItem(int i) {
        if (recognitionResults == null) {
            return null;
        }
        // Only a null list is guarded; an index outside the list goes straight to List.get.
        return recognitionResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        if (recognitionResults == null) {
            return 0;
        }
        // The id is just the position, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.face_recognition_results_item, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.txt_name);
            holder.cardNumTxt = (TextView) convertView.findViewById(R.id.txt_card_id);
            holder.birthdayTxt = (TextView) convertView.findViewById(R.id.txt_birthday);
            holder.nativeplaceTxt = (TextView) convertView.findViewById(R.id.txt_nativeplace);
            holder.areacaptionTxt = (TextView) convertView.findViewById(R.id.txt_areacaption);
            holder.similarityTxt = (TextView) convertView.findViewById(R.id.txt_similar);
            holder.libCaptionTxt = (TextView) convertView.findViewById(R.id.txt_facelib_caption);
            holder.pictureImg = (ImageView) convertView.findViewById(R.id.img_picture);
            holder.dividerLineImg = (ImageView) convertView.findViewById(R.id.img_divider_line);

            // The holder goes in the tag so that a recycled convertView reuses its found views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Safe from null here, since getView is only called for positions below a non-zero count.
        RecognitionResult item = recognitionResults.get(i);

        // Every field follows this pattern: null or "" shows the no-data string. Each branch sets
        // the text, so no stale value survives from a recycled row.
        if (item.getName() != null && !"".equals(item.getName())) {
            holder.nameTxt.setText(item.getName());
        } else {
            holder.nameTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (item.getCardId() != null && !"".equals(item.getCardId())) {
            holder.cardNumTxt.setText(item.getCardId());
        } else {
            holder.cardNumTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (item.getBirthDay() != null && !"".equals(item.getBirthDay())) {
            holder.birthdayTxt.setText(item.getBirthDay());
        } else {
            holder.birthdayTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (item.getNativePlace() != null && !"".equals(item.getNativePlace())) {
            holder.nativeplaceTxt.setText(item.getNativePlace());
        } else {
            holder.nativeplaceTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (item.getAreaCaption() != null && !"".equals(item.getAreaCaption())) {
            holder.areacaptionTxt.setText(item.getAreaCaption());
        } else {
            holder.areacaptionTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (item.getsSimilar() != null && !"".equals(item.getsSimilar())) {
            // The value is shown with a percent sign appended, so "87" displays as "87%".
            holder.similarityTxt.setText(item.getsSimilar() + "%");
        } else {
            holder.similarityTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (item.getLibCaption() != null && !"".equals(item.getLibCaption())) {
            holder.libCaptionTxt.setText(item.getLibCaption());
        } else {
            holder.libCaptionTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        // Glide replaces any earlier request on a reused ImageView, so a recycled row won't later
        // receive the previous item's photo.
        Glide.with(context).load(item.getPath()).error(R.drawable.img_default_error).into(holder.pictureImg);
        // 最后一条不显示分割线
        if (i == recognitionResults.size() - 1) {
            holder.dividerLineImg.setVisibility(View.GONE);
        } else {
            holder.dividerLineImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * @MethodName updataList
     * @Description:对数据集合进行更新
     * @param: recognitionResults
     */
    public void updataList(List<RecognitionResult> recognitionResults) {
        // Replaces the reference only; callers must call notifyDataSetChanged for the rows to
        // refresh.
        this.recognitionResults = recognitionResults;
    }

    static class ViewHolder {
        TextView nameTxt;                                  //姓名
        TextView cardNumTxt;                               //身份证
        TextView birthdayTxt;                              //生日
        TextView nativeplaceTxt;                           //籍贯
        TextView areacaptionTxt;                           //地址
        TextView similarityTxt;                            //相似度
        TextView libCaptionTxt;                            //所属库

        ImageView pictureImg;                              //照片
        ImageView dividerLineImg;                          //中间分割线
    }
}
