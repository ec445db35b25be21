/*
 * Renders tag strings as inline badge images inside a TextView. Each tag is inflated into the
 * smartkit_person_collection_tag layout, drawn to a bitmap and placed as an ImageSpan over that
 * tag's own characters, so the badge covers the text. setContentAndTag puts the badges after plain
 * text, while setTags shows badges alone and shortens long tags. Both methods replace the whole
 * text and center it vertically.
 */
package com.mobile.smartkit.personcollection.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.smartkit.R;

import java.util.List;

public class TagTextView extends AppCompatTextView {

    private Context mContext;

    private TextView tv_tag;
    private StringBuffer content_buffer;
    private View view;

    public TagTextView(Context context) {
        super(context);
        mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * 加入标签
     * @param text 文本内容
     * @param tags 标签内容
     */
    public void setContentAndTag(String text,List<String> tags){
        content_buffer=new StringBuffer(text);
        for (String tag :tags) {
            content_buffer.append(tag);
        }
        SpannableString content_spannableString = new SpannableString(
                content_buffer);
        // Spans begin right after the plain text: text "Ann" with tags ["A","BC"] builds "AnnABC",
        // and the spans cover 3–4 and 4–6.
        int start_position=text.length();
        for (int i=0;i<tags.size();i++){
            final String displayText = tags.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.smartkit_person_collection_tag,null);
            tv_tag=(TextView)view.findViewById(R.id.tv_tag);
            tv_tag.setText(displayText);
            Bitmap d =convertViewToBitmap(view);
            BitmapDrawable bd = new BitmapDrawable(d);
            // convertViewToBitmap has just measured and laid out the inflated row, so the
            // TextView's width and height are set and the badge is drawn at that size.
            bd.setBounds(0, 0, tv_tag.getWidth(), tv_tag.getHeight());
            ImageSpan its = new ImageSpan(bd, ImageSpan.ALIGN_BOTTOM);
            content_spannableString.setSpan(its, start_position,
                    start_position + displayText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start_position=start_position+displayText.length();
        }
        // 显示
        setText(content_spannableString);

        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTags(List<String> tags){
        content_buffer=new StringBuffer();
        for (String tag :tags) {
            // A tag of 12 or more characters keeps its first 12 and gains "...", so both a 12- and
            // a 20-character tag become 15 characters. The same cut is repeated below for each
            // span, and the two must match or the span ranges no longer line up with the buffer.
            if(tag.length()>=12) {
                tag = tag.substring(0, 12).concat("...");
            }
            content_buffer.append(tag);
        }
        SpannableString content_spannableString = new SpannableString(
                content_buffer);
        int start_position=0;
        for (int i=0;i<tags.size();i++){
            String displayText = tags.get(i);

            View view = LayoutInflater.from(mContext).inflate(R.layout.smartkit_person_collection_tag,null);
            tv_tag=(TextView)view.findViewById(R.id.tv_tag);
            if(displayText.length()>=12) {
                displayText=displayText.substring(0, 12).concat("...");
            }
            tv_tag.setText(displayText);
            Bitmap d =convertViewToBitmap(view);
            BitmapDrawable bd = new BitmapDrawable(d);
            bd.setBounds(0, 0, tv_tag.getWidth(), tv_tag.getHeight());
            ImageSpan its = new ImageSpan(bd, ImageSpan.ALIGN_BOTTOM);
            content_spannableString.setSpan(its, start_position,
                    start_position + displayText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start_position=start_position+displayText.length();
        }
        // 显示
        setText(content_spannableString);

        setGravity(Gravity.CENTER_VERTICAL);
    }

    // 将View转换为bitmap
    private static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural size, and layout then gives it those
        // bounds so the drawing cache has something to render.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }
}
