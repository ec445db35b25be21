/*
 * Turns server JSON into PT_Device objects for the device tree. formatListFromJsonArray walks an
 * array and hands each element to formatEntityFromJson, which copies known keys onto a new
 * PT_Device. That parser also drops nodes whose typeId PT_DeviceTypeFilterUtils treats as neither
 * a channel nor an organization node. formatRootEntityFromJson reads the same keys without that
 * filter, without the items handling and without the objId fallback. Both parsers skip absent keys
 * and empty strings, so the PT_Device defaults remain for those fields; sortListByName sorts a
 * list of Easy7Device in place by its natural order.
 */
package com.mobile.widget.easy7.pt.device;

import android.util.Log;

import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.po.PT_Device;
import com.mobile.widget.easy7.pt.utils.PT_DeviceTypeFilterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PT_DeviceFormatUtils {

	/**
	 * Builds and returns a new list, which is empty rather than null when nothing parses. Elements
	 * that are not JSON objects, and nodes the type filter rejects, are left out, so the result
	 * can be shorter than the array: 5 elements with one rejected typeId give 4 devices.
	 */
	public static List<PT_Device> formatListFromJsonArray(JSONArray jsonArray) {
		
		List<PT_Device> devices = new ArrayList<PT_Device>();

		for (int i = 0; i < jsonArray.length(); i++) {

			PT_Device device = null;
			try {
				// Only getJSONObject can throw here; formatEntityFromJson catches its own errors
				// and returns a partly filled device instead.
				device = formatEntityFromJson(jsonArray.getJSONObject(i));
			} catch (JSONException e) {
				Log.e("PT_DeviceFormatUtils>>>formatListFromJsonArray",e.getMessage());
				e.printStackTrace();
			}

			// A null device means the element was not an object or formatEntityFromJson filtered
			// the node out by type.
			if (device != null) {
				devices.add(device);
			}
		}

		return devices;
	}

	/**
	 * 从JSON对象中获取设备实体，非通道和非组织节点返回null
	 * 
	 * @param myjson
	 * @return
	 */
	public static PT_Device formatEntityFromJson(JSONObject myjson) {
		// Any exception while reading, such as a key holding a value getInt cannot convert, is
		// logged below, and the device filled so far is returned rather than null.
		PT_Device device = null;
		try {
			device = new PT_Device();

			// Each string key is copied only when present and non-empty, so a missing or blank
			// value leaves the PT_Device default untouched.
			if (myjson.has("ref")) {
				String ref = myjson.getString("ref");
				if (!isEmpty(ref)) {
					device.setRef(ref);
				}
			}

			if (myjson.has("caption")) {
				String caption = myjson.getString("caption");
				if (!isEmpty(caption)) {
					device.setCaption(caption);
				}
			}

			if (myjson.has("code")) {
				String code = myjson.getString("code");
				if (!isEmpty(code)) {
					device.setCode(code);
				}
			}

			if (myjson.has("devOffLineCount")) {
				int devOffLineCount = myjson.getInt("devOffLineCount");
				device.setDevOffLineCount(devOffLineCount);
			}

			if (myjson.has("devOnLineCount")) {
				int devOnLineCount = myjson.getInt("devOnLineCount");
				device.setDevOnLineCount(devOnLineCount);
			}

			if (myjson.has("devOnLineRate")) {
				int devOnLineRate = myjson.getInt("devOnLineRate");
				device.setDevOnLineRate(devOnLineRate);
			}

			if (myjson.has("devSumCount")) {
				int devSumCount = myjson.getInt("devSumCount");
				device.setDevSumCount(devSumCount);
			}

			if (myjson.has("domainId")) {
				String domainId = myjson.getString("domainId");
				if (!isEmpty(domainId)) {
					device.setDomainId(domainId);
				}
			}

			if (myjson.has("id")) {
				String id = myjson.getString("id");
				if (!isEmpty(id)) {
					device.setId(id);
				}
			}

			if (myjson.has("ip")) {
				String ip = myjson.getString("ip");
				if (!isEmpty(ip)) {
					device.setIp(ip);
				}
			}

			// items may hold a Boolean or an array of children. A Boolean is copied as is, a
			// non-empty array gives true, an empty array gives false, and a value of any other
			// type gives false.
			if (myjson.has("items")) {
				boolean hasNext = false;
				if (myjson.get("items") instanceof java.lang.Boolean) {
					hasNext = myjson.getBoolean("items");
					device.setItems(hasNext);
				} else if (myjson.get("items") instanceof JSONArray) {
					JSONArray jsonArray = myjson.getJSONArray("items");
					if (jsonArray != null && jsonArray.length() >= 1) {
						device.setItems(true);
					} else {
						device.setItems(false);
					}
				} else {
					device.setItems(hasNext);
				}
			}

			// Without an objId key, objId falls back to the id read above, so id must be parsed
			// first; that id is still null if it was missing or empty. A present but empty objId
			// leaves objId unset, with no fallback.
			if (myjson.has("objId")) {
				String objId = myjson.getString("objId");
				if (!isEmpty(objId)) {
					device.setObjId(objId);
				}
			} else {
				device.setObjId(device.getId());
			}

			if (myjson.has("parentId")) {
				String parentId = myjson.getString("parentId");
				if (!isEmpty(parentId)) {
					device.setParentId(parentId);
				}
			}

			if (myjson.has("port")) {
				int port = myjson.getInt("port");
				device.setPort(port);
			}

			if (myjson.has("status")) {
				int status = myjson.getInt("status");
				device.setStatus(status);
			}

			// The filter runs only when typeId is present, so a node with no typeId is kept. On
			// rejection null is returned at once, and cameraType, inspectionStatus and treeType
			// are never read for that node.
			if (myjson.has("typeId")) {
				int typeId = myjson.getInt("typeId");
				device.setTypeId(typeId);
				if (!(PT_DeviceTypeFilterUtils.isChannelNodes(typeId) || PT_DeviceTypeFilterUtils
						.isOrgnazationNodes(typeId))) {
					return null;
				}
			}
			
			if (myjson.has("cameraType")) {
				int cameraType = myjson.getInt("cameraType");
				device.setCameraType(cameraType);
			}			

			if (myjson.has("inspectionStatus")) {
				String inspectionStatus = myjson.getString("inspectionStatus");
				if (!isEmpty(inspectionStatus)) {
					device.setInspectionStatus(inspectionStatus);
				}
			}

			if (myjson.has("treeType")) {
				int treeType = myjson.getInt("treeType");
				device.setTreeType(treeType);
			}
		} catch (Exception e) {
			Log.e("PT_DeviceFormatUtils>>>formatEntityFromJson",e.getMessage());
			e.printStackTrace();
		}
		return device;
	}

	/**
	 * 从JSON对象中获取根节点设备实体
	 * 
	 * @param myjson
	 * @return
	 */
	public static PT_Device formatRootEntityFromJson(JSONObject myjson) {
		PT_Device device = null;
		try {
			device = new PT_Device();

			if (myjson.has("ref")) {
				String ref = myjson.getString("ref");
				if (!isEmpty(ref)) {
					device.setRef(ref);
				}
			}

			if (myjson.has("caption")) {
				String caption = myjson.getString("caption");
				if (!isEmpty(caption)) {
					device.setCaption(caption);
				}
			}

			if (myjson.has("code")) {
				String code = myjson.getString("code");
				if (!isEmpty(code)) {
					device.setCode(code);
				}
			}

			if (myjson.has("devOffLineCount")) {
				int devOffLineCount = myjson.getInt("devOffLineCount");
				device.setDevOffLineCount(devOffLineCount);
			}

			if (myjson.has("devOnLineCount")) {
				int devOnLineCount = myjson.getInt("devOnLineCount");
				device.setDevOnLineCount(devOnLineCount);
			}

			if (myjson.has("devOnLineRate")) {
				int devOnLineRate = myjson.getInt("devOnLineRate");
				device.setDevOnLineRate(devOnLineRate);
			}

			if (myjson.has("devSumCount")) {
				int devSumCount = myjson.getInt("devSumCount");
				device.setDevSumCount(devSumCount);
			}

			if (myjson.has("domainId")) {
				String domainId = myjson.getString("domainId");
				if (!isEmpty(domainId)) {
					device.setDomainId(domainId);
				}
			}

			if (myjson.has("id")) {
				String id = myjson.getString("id");
				if (!isEmpty(id)) {
					device.setId(id);
				}
			}

			if (myjson.has("ip")) {
				String ip = myjson.getString("ip");
				if (!isEmpty(ip)) {
					device.setIp(ip);
				}
			}

			// No fallback to id here: a missing or empty objId stays unset.
			if (myjson.has("objId")) {
				String objId = myjson.getString("objId");
				if (!isEmpty(objId)) {
					device.setObjId(objId);
				} 
			}
			

			if (myjson.has("parentId")) {
				String parentId = myjson.getString("parentId");
				if (!isEmpty(parentId)) {
					device.setParentId(parentId);
				}
			}

			if (myjson.has("port")) {
				int port = myjson.getInt("port");
				device.setPort(port);
			}

			if (myjson.has("status")) {
				int status = myjson.getInt("status");
				device.setStatus(status);
			}

			// No type filter: a root node of any typeId is returned.
			if (myjson.has("typeId")) {
				int typeId = myjson.getInt("typeId");
				device.setTypeId(typeId);
			}
			
			if (myjson.has("cameraType")) {
				int cameraType = myjson.getInt("cameraType");
				device.setCameraType(cameraType);
			}

			if (myjson.has("inspectionStatus")) {
				String inspectionStatus = myjson.getString("inspectionStatus");
				if (!isEmpty(inspectionStatus)) {
					device.setInspectionStatus(inspectionStatus);
				}
			}

			if (myjson.has("treeType")) {
				int treeType = myjson.getInt("treeType");
				device.setTreeType(treeType);
			}
			
		} catch (Exception e) {
			Log.e("PT_DeviceFormatUtils>>>formatEntityFromJson",e.getMessage());
			e.printStackTrace();
		}
		return device;
	}

	/**
	 * Only null and the exact empty string count as empty; a string of spaces is kept.
	 */
	public static boolean isEmpty(String strVal) {

		return (strVal == null || "".equals(strVal));
	}

	/**
	 * 将设备列表按名称排序（原列表上排序）
	 * 
	 * @param lst
	 * @return
	 */
	public static List<Easy7Device> sortListByName(List<Easy7Device> lst) {
		// Sorts the caller's list itself using Easy7Device's natural ordering and returns that
		// same list, so an unmodifiable list makes Collections.sort throw.
		Collections.sort(lst);

		return lst;
	}

}
