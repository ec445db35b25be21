/*
 * Feeds a list of Menu items to an adapter view. Each cell shows the icon and title that
 * SlidingMenuUtil gives for the menu. Cells for functions the user may not use get a grey multiply
 * filter on the icon. For types 1008 to 1014, support is decided by ScpsAuthUtils.isSupport using
 * the user id read once in the constructor and the matching plugin id; every other type uses the
 * Menu's own support flag.
 */
package com.mobile.scpsproex.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bean.AKUser;
import com.mobile.net.AMAppMacro;
import com.mobile.scpsproex.R;
import com.mobile.scpsproex.util.Menu;
import com.mobile.scpsproex.util.SlidingMenuUtil;
import com.mobile.support.common.util.ScpsAuthUtils;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MainHomeMenuAdapter 
 * @Description: 主界面功能适配器
 */
public class MainHomeMenuAdapter extends BaseAdapter{
	/**
	 * The constructor and updateList replace this list as a whole. updateList does not notify
	 * observers, so callers must call notifyDataSetChanged for the view to redraw.
	 */
	private List<Menu> objects = new ArrayList<Menu>();
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Read once at construction, so a user change after that is not seen by this adapter.
	 */
	private AKUser akUser;

	public MainHomeMenuAdapter(Context context, List<Menu> objects) {
		this.context = context;
		this.objects = objects;
		akUser = AKUserUtils.getUserInfo(context);
		layoutInflater = LayoutInflater.from(context);
	}

	public void updateList(List<Menu> objects) {
		this.objects = objects;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells.
		return objects == null ? 0 : objects.size();
	}

	@Override
	public Menu getItem(int position) {
		// Returns null for a null or empty list; initializeViews then logs and skips the cell.
		return (null == objects || objects.size() == 0) ? null : objects
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only new views inflate the layout; a recycled view reuses the holder kept in its tag.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.main_frame_home_menu_adapter, null);
			ViewHolder viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}

		final Menu menu = getItem(position);
        final ViewHolder mViewHolder = (ViewHolder) view.getTag();
        
        initializeViews(menu , mViewHolder);
        
		return view;
	}
	
	protected class ViewHolder {
		private TextView textFunction;
		private ImageView imageViewFunction;

        public ViewHolder(View view) {
        	textFunction = (TextView)view.findViewById(R.id.tv_fuc);
    		imageViewFunction = (ImageView) view.findViewById(R.id.iv_fuc);
        }
	}

	/**
	 * 初始化
	 * @param menu
	 * @param mViewHolder
	 */
    private void initializeViews(Menu menu , ViewHolder mViewHolder) {
		// On this early return a recycled cell keeps the icon and title it showed before.
		if (null == menu || null == mViewHolder) {
			L.e("menu == null || holder == null");
			return;
		}
		// 根据用户名判断状态
		if (null == akUser) {
			L.e("akUser == null");
			return;
		}
		
		String userId = akUser.getUserId();
		
		// The icon is set before any support check so that setFilter and removeFilter act on this
		// icon's drawable.
		mViewHolder.imageViewFunction.setImageResource(SlidingMenuUtil.getImageRes(menu, context));
		// 人员查询
		if (1008 == menu.getType()) {
			if (!ScpsAuthUtils.isSupport(context, userId, AMAppMacro.TdPluginPersonManage)) {// 不支持
				setFilter(mViewHolder.imageViewFunction);
				mViewHolder.textFunction.setText(SlidingMenuUtil.getTitle(menu, context));
				return;
			}
		}else
		// 车辆查询
		if (1009 == menu.getType()) {
			if (!ScpsAuthUtils.isSupport(context, userId, AMAppMacro.TdPluginVehiclequery)) {// 不支持
				setFilter(mViewHolder.imageViewFunction);
				mViewHolder.textFunction.setText(SlidingMenuUtil.getTitle(menu, context));
				return;
			}
		}else
		// 报警查询
		if (1010 == menu.getType()) {
			if (!ScpsAuthUtils.isSupport(context, userId, AMAppMacro.TdPluginHelpAlarm)) {// 不支持
				setFilter(mViewHolder.imageViewFunction);
				mViewHolder.textFunction.setText(SlidingMenuUtil.getTitle(menu, context));
				return;
			}
		}else
		// 布控
		if (1011 == menu.getType()) {
			if (!ScpsAuthUtils.isSupport(context, userId, AMAppMacro.TdPluginDeploymentManagement)) {// 不支持
				setFilter(mViewHolder.imageViewFunction);
				mViewHolder.textFunction.setText(SlidingMenuUtil.getTitle(menu, context));
				return;
			}
		}else
		// 统计分析
		if (1012 == menu.getType()) {
			if (!ScpsAuthUtils.isSupport(context, userId, AMAppMacro.TdPluginStatistics)) {// 不支持
				setFilter(mViewHolder.imageViewFunction);
				mViewHolder.textFunction.setText(SlidingMenuUtil.getTitle(menu, context));
				return;
			}
		}else
		// 人脸采集
		if (1013 == menu.getType()) {
			if (!ScpsAuthUtils.isSupport(context, userId, AMAppMacro.TdPluginFaceCollection)) {// 不支持
				setFilter(mViewHolder.imageViewFunction);
				mViewHolder.textFunction.setText(SlidingMenuUtil.getTitle(menu, context));
				return;
			}
		}else
		// 人脸识别
		if (1014 == menu.getType()) {
			if (!ScpsAuthUtils.isSupport(context, userId, AMAppMacro.TdPluginFaceRecognition)) {// 不支持
				setFilter(mViewHolder.imageViewFunction);
				mViewHolder.textFunction.setText(SlidingMenuUtil.getTitle(menu, context));
				return;
			}
		}else
		if (!menu.isSuppt()) {// 不支持
			setFilter(mViewHolder.imageViewFunction);
			mViewHolder.textFunction.setText(SlidingMenuUtil.getTitle(menu, context));
			return;
		}
		// Clears any grey filter left on the drawable, so a cell that switches from unsupported to
		// supported is shown in full colour.
		removeFilter(mViewHolder.imageViewFunction);
        
		mViewHolder.textFunction.setText(SlidingMenuUtil.getTitle(menu, context));
	}
    
    /**
     * 设置滤镜
     * @param imageView
     */
	private void setFilter(ImageView imageView) {
		// Falls back to the background when there is no src drawable; with neither, nothing is
		// tinted.
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			drawable = imageView.getBackground();
		}
		if (drawable != null) {
			// Multiplying by Color.GRAY (0x88 per channel) scales each channel to about 53%; for
			// example, white 255 becomes 136.
			drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		}
	}
    
    /**
	 * 去除滤镜
	 * @param imageView
	 */
	private void removeFilter(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			drawable = imageView.getBackground();
		}
		if (drawable != null) {
			drawable.clearColorFilter();
		}
	}

}
