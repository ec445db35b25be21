/*
 * Parses JSON into PT_DeviceOnLine records and plain strings for online-status data.
 * formatListFromJsonArray passes each array element to formatEntityFromJson, which copies known
 * keys, including an ids string array, onto a new record. formatListFromJsonArrayNew collects the
 * elements as strings instead. formatChannelListToMap then indexes parsed records by objId,
 * keeping only those whose typeId PT_DeviceTypeFilterUtils treats as a channel.
 */
package com.mobile.widget.easy7.pt.device;

import android.util.Log;

import com.mobile.widget.easy7.pt.po.PT_DeviceOnLine;
import com.mobile.widget.easy7.pt.utils.PT_DeviceTypeFilterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PT_DeviceOnLineFormatUtils {
	
	/**
	 * No type filter applies here, so every element that is a JSON object yields a record. Other
	 * elements throw in getJSONObject, are logged and skipped.
	 */
	public static List<PT_DeviceOnLine> formatListFromJsonArray(JSONArray jsonArray){
		List<PT_DeviceOnLine> devices = new ArrayList<PT_DeviceOnLine>();
		
		for (int i = 0; i < jsonArray.length(); i++) {
			
			PT_DeviceOnLine device = null;
			try {
				device = formatEntityFromJson(jsonArray.getJSONObject(i));
			} catch (JSONException e) {
				Log.e("PT_DeviceOnLineFormatUtils>>>formatListFromJsonArray", e.getMessage());
				e.printStackTrace();
			}
			
			if( device != null ){
				devices.add(device);
			}
		}
		
		return devices;
	}
	
	/**
	 * Returns a raw ArrayList holding the elements as strings. Elements getString rejects are
	 * logged and left out, so the result can be shorter than the array.
	 */
	public static ArrayList formatListFromJsonArrayNew(JSONArray jsonArray){
		ArrayList devices = new ArrayList();
		
		for (int i = 0; i < jsonArray.length(); i++) {
			
			String device = null;
			try {
				device = jsonArray.getString(i);
			} catch (JSONException e) {
				Log.e("PT_DeviceOnLineFormatUtils>>>formatListFromJsonArrayNew", e.getMessage());
				e.printStackTrace();
			}
			
			if( device != null ){
				devices.add(device);
			}
		}
		
		return devices;
	}	
	
	
	/**
	 * 从JSON对象中获取设备实体
	 * @param myjson
	 * @return
	 */
	public static PT_DeviceOnLine formatEntityFromJson(JSONObject myjson){
		// Any exception is logged and the record filled so far is returned, so the caller gets a
		// non-null record even when a key has the wrong type.
		PT_DeviceOnLine deviceState = null;
		try {
			deviceState = new PT_DeviceOnLine();
			
			if( myjson.has("caption")){
				String caption = myjson.getString("caption");
				if( !isEmpty(caption) ){
					deviceState.setCaption(caption);
				}
			}
			
			if( myjson.has("code")){
				String code = myjson.getString("code");
				if( !isEmpty(code) ){
					deviceState.setCode(code);
				}
			}
			
			if( myjson.has("devOffLineCount")){
				int devOffLineCount = myjson.getInt("devOffLineCount");
				deviceState.setDevOffLineCount(devOffLineCount);
			}
			
			if( myjson.has("devOnLineCount")){
				int devOnLineCount = myjson.getInt("devOnLineCount");
				deviceState.setDevOnLineCount( devOnLineCount );
			}
			
			if( myjson.has("devOnLineRate")){
				int devOnLineRate = myjson.getInt("devOnLineRate");
				deviceState.setDevOnLineRate( devOnLineRate );
			}		
			
			if( myjson.has("devSumCount")){
				int devSumCount = myjson.getInt("devSumCount");
				deviceState.setDevSumCount(devSumCount);
			}		
			
			if( myjson.has("domainId")){
				String domainId = myjson.getString("domainId");
				if( !isEmpty(domainId) ){
					deviceState.setDomainId(domainId);
				}
			}		
			
			if( myjson.has("id")){
				String id = myjson.getString("id");
				if( !isEmpty(id) ){
					deviceState.setId(id);
				}
			}
			
			if( myjson.has("ip")){
				String ip = myjson.getString("ip");
				if( !isEmpty(ip) ){
					deviceState.setIp(ip);
				}
			}		
			
			// No fallback to id here: a missing or empty objId stays unset, which matters because
			// formatChannelListToMap keys by objId.
			if( myjson.has("objId")){
				String objId = myjson.getString("objId");
				if( !isEmpty(objId) ){
					deviceState.setObjId(objId);
				}
			}		
			
			if( myjson.has("parentId")){
				String parentId = myjson.getString("parentId");
				if( !isEmpty(parentId) ){
					deviceState.setParentId(parentId);
				}
			}
			
			if( myjson.has("port")){
				int port = myjson.getInt("port");
				deviceState.setPort(port);
			}
			
			if( myjson.has("status")){
				int status = myjson.getInt("status");
				deviceState.setStatus(status);
			}		
			
			if( myjson.has("typeId")){
				int typeId = myjson.getInt("typeId");
				deviceState.setTypeId(typeId);
			}		
		
			// ids is read last, so if one of its elements fails, the earlier fields are already
			// set. setIds is then skipped and the record keeps its default ids.
			if( myjson.has("ids")){
				JSONArray jsonArray = myjson.getJSONArray("ids");
				if( jsonArray != null ){
					List<String> ids = new ArrayList<String>();
					
					for (int i = 0; i < jsonArray.length(); i++) {
						String id = jsonArray.getString(i);
						ids.add(id);
					}
					
					deviceState.setIds(ids);
				}
			}		
			
			
		} catch (Exception e) {
			Log.e("PT_DeviceOnLineFormatUtils>>>formatEntityFromJson", e.getMessage());
			e.printStackTrace();
		}
		return deviceState;
	}

	/**
	 * 判断string类是否为空
	 * @param strVal string数据类型
	 * @return
	 */
	public static boolean isEmpty(String strVal) {

		// Only null and the exact empty string count as empty; a string of spaces is kept.
		return (strVal == null || "".equals(strVal));
	}
	
	/**
	 * Records share a key when their objIds match, and HashMap.put keeps the later one, so the
	 * record further down the list wins. Records with non-channel typeIds are dropped.
	 */
	public static Map<String,PT_DeviceOnLine> formatChannelListToMap(List<PT_DeviceOnLine> dataList){
		Map<String, PT_DeviceOnLine> map = new HashMap<String,PT_DeviceOnLine>();
		
		for (PT_DeviceOnLine item : dataList) {
			int typeId = item.getTypeId();
			if( PT_DeviceTypeFilterUtils.isChannelNodes(typeId) ){
				map.put(item.getObjId(), item);
			}
		}
		
		return map;
	}
}
