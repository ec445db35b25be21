/*
 * Binds a list of Host records to device rows, each showing name, connection type, address, an
 * online-status icon, an update flag and a generated QR code image. For every row, getView calls
 * setQrCode, which writes a QR bitmap through BusinessController and returns its path, then loads
 * that file with Glide. Each clickable child carries its row position as a tag. onClick and
 * onLongClick read that tag back, check it against the current list and hand the Host to a
 * DeviceManagerAdapterDelegate. The adapter keeps the very list setList receives, so a caller that
 * changes it must call notifyDataSetChanged.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.common.vo.Host;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.EnumUtil.ConnType;
import com.mobile.support.common.util.CheckInput;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagerAdapter extends BaseAdapter implements View.OnClickListener,View.OnLongClickListener {

	private Context context;
	/**
	 * Starts empty. setList replaces it and may set null, which getCount reports as zero rows.
	 */
	private List<Host> list;

	private DeviceManagerAdapterDelegate delegate;

	public DeviceManagerAdapter(Context context) {
		this.context = context;
		list = new ArrayList<>();
	}

	public List<Host> getList() {
		return list;
	}

	public void setList(List<Host> list){
		this.list = list;
	}

	public void setDelegate(DeviceManagerAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public int getCount() {
		if (list == null){
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A null list or a position past its end returns convertView unchanged, which may itself
		// be null.
		if (list == null){
			return convertView;
		}
		
		if (position >= list.size()){
			return convertView;
		}
		
		// A row is inflated only when no recycled view is offered; the ViewHolder kept in its tag
		// saves repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_device_list, null);
		    viewHolder = new ViewHolder();
		    viewHolder.deviceCaptionTxt = (TextView)convertView.findViewById(R.id.txt_device_name);
		    viewHolder.deviceProductIdTxt = (TextView)convertView.findViewById(R.id.txt_device_product_id);
		    viewHolder.deviceTypeTxt = (TextView)convertView.findViewById(R.id.txt_device_type);
		    viewHolder.deviceStatusImgView = (ImageView)convertView.findViewById(R.id.imgbtn_device_status);
		    viewHolder.deleteDeviceImgBtn = (ImageButton)convertView.findViewById(R.id.imgbtn_device_delete);
		    viewHolder.editDeviceImgBtn = (ImageButton)convertView.findViewById(R.id.imgbtn_device_edit);
			viewHolder.deviceInfoImgBtn = (ImageButton)convertView.findViewById(R.id.imgbtn_device_info);
			viewHolder.deviceQrcodeimgView = (ImageView)convertView.findViewById(R.id.imgview_device_ercode);
			viewHolder.editDeviceLL = (LinearLayout)convertView.findViewById(R.id.linearlayout_device_edit);
			viewHolder.deleteDeviceLL = (LinearLayout)convertView.findViewById(R.id.linearlayout_device_delete);
			viewHolder.deviceInfoRl = (RelativeLayout)convertView.findViewById(R.id.linearlayout_device_info);
			viewHolder.updateFlag = (ImageView)convertView.findViewById(R.id.img_device_info_update_flag);
		    convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Positions are re-tagged on every bind because recycled rows move to other positions; the
		// click handlers rely on these tags to find the Host.
		viewHolder.deleteDeviceImgBtn.setTag(position);
		viewHolder.deleteDeviceImgBtn.setOnClickListener(this);
		viewHolder.editDeviceImgBtn.setTag(position);
		viewHolder.editDeviceImgBtn.setOnClickListener(this);
		viewHolder.deviceInfoImgBtn.setTag(position);
		viewHolder.deviceInfoImgBtn.setOnClickListener(this);
		// The QR image carries two values, so it uses keyed tags: the position under
		// device_manager_adapter and, further down, the file path under device_manager_adapter_2.
		viewHolder.deviceQrcodeimgView.setTag(R.id.device_manager_adapter, position);
		viewHolder.deviceQrcodeimgView.setOnLongClickListener(this);
		viewHolder.editDeviceLL.setTag(position);
		viewHolder.editDeviceLL.setOnClickListener(this);
		viewHolder.deleteDeviceLL.setTag(position);
		viewHolder.deleteDeviceLL.setOnClickListener(this);
		viewHolder.deviceInfoRl.setTag(position);
		viewHolder.deviceInfoRl.setOnClickListener(this);

		// A null entry keeps the fresh listeners but leaves the old texts and images of a recycled
		// row in place.
		Host host = list.get(position);
		if (host == null){
			return convertView;
		}

		/*** 查看二维码图片 ***/
		String qrCodePath = setQrCode(host);
		viewHolder.deviceQrcodeimgView.setTag(R.id.device_manager_adapter_2,qrCodePath);

		// The file path depends only on the host id, so the signature is built from the fields
		// written into the QR code. When any of them changes, Glide treats the image as new
		// instead of reusing the cached bitmap for that path.
		Glide.with(context)
				.load(qrCodePath)
				.signature(new StringSignature(host.getStrCaption()+"_"+host.getUsername()+"_"+host.getStrProductId()+"_"+host.getAddress()+"_"+host.getiPort()+"_"+host.getiChannelCount()))
				.error(R.drawable.img_defult_2)
				.into(viewHolder.deviceQrcodeimgView);

		viewHolder.deviceCaptionTxt.setText(context.getResources().getString(R.string.device_name)+":"+host.getStrCaption());
		viewHolder.deviceTypeTxt.setText(context.getResources().getString(R.string.device_type)+":"+getDeviceType(host));
		// getDeviceType's result is compared with these literal names. A DDNS host whose address
		// is an IP gets the localized IP-connect text, matches neither, and falls through to the
		// IP label.
		if (getDeviceType(host).equals("P2P")){
			viewHolder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_product_id)+":"+host.getStrProductId());
		}else if (getDeviceType(host).equals("DDNS")){
			viewHolder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_domain_name)+":"+host.getAddress()+":"+host.getiPort());
		}else {
			viewHolder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_ip_name)+":"+host.getAddress()+":"+host.getiPort());
		}
		// The animated status drawable is set first and its AnimationDrawable kept in the holder.
		// A password error then swaps in a static icon; an online value of 0 runs the animation in
		// a loop; any other value stops it and shows the static online icon.
		viewHolder.deviceStatusImgView.setBackgroundResource(R.drawable.device_online_status);
		viewHolder.animation=(AnimationDrawable) viewHolder.deviceStatusImgView.getBackground();
		viewHolder.animation.setOneShot(false);
		if (LogonController.getInstance().isPwdError(host.getStrId())) {
			viewHolder.deviceStatusImgView.setBackgroundResource(R.drawable.logon_pwd_error);
		} else if (host.getIsOnline() == 0) {
			viewHolder.animation.start();
			L.d("start"+position);
		} else {
			viewHolder.animation.stop();
			L.d("stop"+position);
			viewHolder.deviceStatusImgView.setBackgroundResource(R.drawable.device_online4);
		}

		/*** 是否展示设备更新标志 ***/
		if (host.isLatestVersion()) {
			viewHolder.updateFlag.setVisibility(View.GONE);
		}else {
			viewHolder.updateFlag.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public String getDeviceType(Host host){
		// P2P hosts return the enum name. DDNS hosts return the localized IP-connect text when the
		// address passes CheckInput.CheckIP, and the DDNS name otherwise. Every other connection
		// type returns an empty string.
		if (host.getiConnType() == ConnType.P2P.getValue()){
			return ConnType.P2P.getName();
		}else if (host.getiConnType() == ConnType.DDNS.getValue()) {
			boolean CheckIP = CheckInput.CheckIP(host.getAddress());
			if (CheckIP) {
				return context.getResources().getString(R.string.device_ip_connect);
			}
			return ConnType.DDNS.getName();
		}
		return "";
	}

	/*
	 * 生成二维码
 	 */
	public String setQrCode(Host host){
		if (host == null){
			L.e("host == null");
			return null;
		}
		
		String strPath = null;
		if (host.getiConnType() == 0) {
			String strJson = null;
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("address", host.getStrProductId());
				jsonObj.put("caption", host.getStrCaption());
				jsonObj.put("username", host.getUsername());
				jsonObj.put("channelCount",host.getiChannelCount());
				strJson = jsonObj.toString();
				strPath = CommonMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 // A non-zero SDK return counts as failure and yields null, so the row and the
			 // long-click callback get no file path.
			 int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(strJson,strPath);
			 if (iRet != 0){
				 L.e("sdkMakeQrcodePicture iRet != 0");
			     return null;
			 }
		} else if (host.getiConnType() == 1) {
			String strJson = null;
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("address", host.getAddress()+":"+host.getiPort());
				jsonObj.put("caption", host.getStrCaption());
				jsonObj.put("username", host.getUsername());
			    jsonObj.put("channelCount",host.getiChannelCount());
				strJson = jsonObj.toString();
				strPath = CommonMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(strJson,strPath);
			 if (iRet != 0){
				 L.e("sdkMakeQrcodePicture iRet != 0");
			     return null;
			 }
		} else {
			 // On this branch strPath is still null, so the SDK gets no content and no path, and
			 // the method returns null whether or not the call fails.
			 int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(null,strPath);
			 if (iRet != 0){
				 L.e("sdkMakeQrcodePicture iRet != 0");
			     return null;
			 }
		}
		return strPath;
	}

	@Override
	public boolean onLongClick(View view) {
		// The long press is consumed by returning true, with or without a delegate.
		if (delegate != null){
			int position=(int)view.getTag(R.id.device_manager_adapter);
			// The tag holds the position from bind time, so a list that has shrunk since then is
			// checked before indexing.
			if (position >= list.size()){
				return true;
			}
			String path=(String) view.getTag(R.id.device_manager_adapter_2);
			delegate.onLongClickHostQRCode(position,list.get(position),path);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (delegate == null){
			return;
		}
		
		int id=v.getId();
		
		// getView attaches no click listener to the status icon, so its rows never reach this
		// branch.
		if (id == R.id.imgbtn_device_status) {
			//设备状态刷新是整个设备条目刷新
		} else if (id == R.id.linearlayout_device_delete || id == R.id.imgbtn_device_delete) { //删除
			int position = (int) v.getTag();
			if (position >= list.size()){
				return;
			}
			delegate.onDeleteHost(position, list.get(position));
		} else if (id == R.id.linearlayout_device_edit || id == R.id.imgbtn_device_edit) {//编辑
			int position = (int) v.getTag();
			if (position >= list.size()){
				return;
			}
			delegate.onEditHost(position, list.get(position));
		} else if (id == R.id.linearlayout_device_info || id == R.id.imgbtn_device_info){ //设备信息
			int position = (int) v.getTag();
			if (position >= list.size()){
				return;
			}
			delegate.onShowHostInfo(position, list.get(position));
		}
	}

	/**
	 * Per-row view cache stored in the row's tag. animation holds the status drawable so the next
	 * bind can start or stop it.
	 */
	private class ViewHolder {
		public TextView deviceCaptionTxt;
		public TextView deviceProductIdTxt;
		public TextView deviceTypeTxt;
		public ImageView deviceStatusImgView;
		public ImageButton deleteDeviceImgBtn;
		public ImageButton editDeviceImgBtn;
		public ImageButton deviceInfoImgBtn;
		public ImageView deviceQrcodeimgView;
		public int position;
		private LinearLayout editDeviceLL;
		private LinearLayout deleteDeviceLL;
		private RelativeLayout deviceInfoRl;
		private ImageView updateFlag; //更新标志
		private AnimationDrawable animation;
	}

	/**
	 * Callbacks receive the position and Host as they stand at click time; the long-click callback
	 * also gets the QR file path, which may be null.
	 */
	public interface DeviceManagerAdapterDelegate{
		void onShowHostInfo(int position,Host host);
		void onEditHost(int position,Host host);
		void onDeleteHost(int position,Host host);
		void onLongClickHostQRCode(int position,Host host, String path);
	}
}
