package com.mobile.support.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.bean.AKUser;
import com.mobile.support.common.po.WaterMaskInfo;
import com.mobile.util.AKUserUtils;

/**
 * 界面水印：在Activity内容之上铺一层不接收触摸的水印文字
 */
public class WaterMakerUtil {

    public static final String WATER_MARK_TAG = "water_mark_view";

    private Context context;

    public WaterMakerUtil(Context context) {
        this.context = context;
    }

    /**
     * 给界面添加水印，已添加时不重复添加
     *
     * @param textSize 文字大小(sp)
     */
    public static void addWaterMarkView(Activity activity, int textSize) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || content.findViewWithTag(WATER_MARK_TAG) != null) {
            return;
        }
        WaterMaskInfo info = WaterMarkForModuleUtil.getWaterMaskInfo(activity);
        WaterMarkView view = new WaterMarkView(activity, getWaterMarkText(activity, info), textSize);
        if (info != null) {
            view.setStyle(info.getFontColor(), info.getAngle());
        }
        view.setTag(WATER_MARK_TAG);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 平台下发的水印文字，没有时用登录用户名
     */
    private static String getWaterMarkText(Context context, WaterMaskInfo info) {
        if (info != null && !TextUtil.isEmpty(info.getText())) {
            return info.getText();
        }
        AKUser user = AKUserUtils.getUserInfo(context);
        return user == null || user.getUserName() == null ? "" : user.getUserName();
    }

    private static class WaterMarkView extends View {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float angle = -30;

        WaterMarkView(Context context, String text, int textSize) {
            super(context);
            this.text = text;
            setContentDescription(text);
            paint.setColor(Color.argb(60, 128, 128, 128));
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    context.getResources().getDisplayMetrics()));
        }

        /**
         * 平台设置的颜色("#AARRGGBB")和角度；颜色无法解析时保持默认
         */
        void setStyle(String fontColor, int angle) {
            this.angle = angle;
            if (!TextUtil.isEmpty(fontColor)) {
                try {
                    paint.setColor(Color.parseColor(fontColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (text.length() == 0) {
                return;
            }
            float stepX = paint.measureText(text) + paint.getTextSize() * 4;
            float stepY = paint.getTextSize() * 8;
            canvas.save();
            canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
            int size = Math.max(getWidth(), getHeight());
            for (float y = -size; y < size * 2; y += stepY) {
                for (float x = -size; x < size * 2; x += stepX) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }
    }
}
