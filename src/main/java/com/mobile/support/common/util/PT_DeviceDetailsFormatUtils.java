/*
 * Builds a PT_DeviceDetails from one device JSON object. For typeId 5 it copies the channel's own
 * fields, then walks up parentItem: a parent of typeId 4 fills the Host_ fields, and that parent's
 * own parentItem, if of typeId 3, fills the Sub_ fields. For typeId 4 only the type and authority
 * list are set, and any other typeId leaves the object empty. String fields are set only when
 * isEmpty is false, so null or "" values leave the details' own values in place.
 */
package com.mobile.support.common.util;

import com.mobile.support.common.po.PT_DeviceDetails;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**设备详细信息格式化
 */
public class PT_DeviceDetailsFormatUtils {

	/**格式化
	 * @param childObject 设备json对象
	 * @return 设备详细信息
	 */
	public static PT_DeviceDetails formatDetailsFromJson(JSONObject childObject) {
		// Any exception inside the try is logged and the partly filled details are returned, so
		// a bad field stops parsing of every field after it. A missing typeId, or a null
		// childObject, yields an empty details object.
		PT_DeviceDetails details = null;
		try {
			details = new PT_DeviceDetails();
			if (childObject.has("typeId")) {
						
					
						// A non-numeric typeId throws here and is handled by the outer catch,
						// leaving the details empty.
						if(childObject.getInt("typeId")==5){
							//当前设备为通道，在前面需要加上parentItem父节点信息。
							details.setTypeId(5);
							
							if(childObject.has("authority"))
							{
								// getJSONArray throws if authority is not an array; an empty array
								// leaves authority unset, and [1, 3] becomes the list [1, 3]. A
								// non-integer element throws and ends parsing.
								JSONArray tempJSONArray = childObject.getJSONArray("authority");
								if(null != tempJSONArray && tempJSONArray.length() > 0)
								{
									List<Integer> authorityList = new ArrayList<Integer>();
									for (int i = 0; i < tempJSONArray.length(); i++){
										authorityList.add(tempJSONArray.getInt(i));
									}
									
									details.setAuthority(authorityList);
								}
							}
						
							if(childObject.has("cameraType"))
							{	
								// Integer fields use getInt, so a non-numeric value throws and
								// skips every field after it, unlike platformPort below.
								details.setCameraType(childObject.getInt("cameraType"));
							}
								
							if(childObject.has("caption"))
							{	
								String caption=childObject.getString("caption");
								// An empty caption is skipped, so setCaption is never called with
								// "".
								if(!isEmpty(caption))
								details.setCaption(caption);
							}
							
							if(childObject.has("ch"))
							{	
								details.setCh(childObject.getInt("ch"));
							}
							
							if(childObject.has("comPort"))
							{	
								details.setComPort(childObject.getInt("comPort"));
							}
							
							if(childObject.has("id"))
							{	
								String id=childObject.getString("id");
								if(!isEmpty(id))
								details.setId(id);
							}
							
							if(childObject.has("parentId"))
							{	
								String parentId=childObject.getString("parentId");
								if(!isEmpty(parentId))
								details.setParentId(parentId);
							}
							
							if(childObject.has("client_sup_id"))
							{	
								String smartClientSupId=childObject.getString("client_sup_id");
								if(!isEmpty(smartClientSupId))
								details.setSmartClientSupId(smartClientSupId);
							}
							
							
								if(childObject.has("platformIp"))
							{	
								String smartClientSupIp=childObject.getString("platformIp");
								if(!isEmpty(smartClientSupIp))
								details.setSmartClientSupIp(smartClientSupIp);
							}
								
								if(childObject.has("outPlatformIp"))
								{	
									String smartOutClientSupIp=childObject.getString("outPlatformIp");
									if(!isEmpty(smartOutClientSupIp))
									details.setSmartOutClientSupIp(smartOutClientSupIp);
								}
								
							if(childObject.has("client_sup_port"))
							{	
								details.setSmartClientSupPort(childObject.getInt("client_sup_port"));
							}
							
								if(childObject.has("platformPort"))
								{	
									// platformPort is read as text and parsed in its own try, so
									// "8080" sets 8080 while "abc" is logged and skipped without
									// stopping the fields that follow.
									String platformPort = childObject.optString("platformPort");
									if(!isEmpty(platformPort))
									{
										try {
											details.setSmartPlatformPort(Integer.parseInt(platformPort));
										} catch (Exception e) 
										{
											L.e(e.getMessage());
										}
									}
								}
								
								//设置 grand parent items
								if(childObject.has("parentItem") 
										&& null != childObject.get("parentItem") && !childObject.getString("parentItem").equals("null"))
								{
									// The condition above skips a parentItem that is missing or
									// whose string form is "null", which covers a JSON null; any
									// other non-object value makes getJSONObject throw.
									JSONObject grandParentItemObject = childObject.getJSONObject("parentItem");
									
									// typeId is required in parentItem; a missing or non-numeric
									// one throws. Only typeId 4 fills the Host_ fields, and any
									// other value is ignored along with its own parents.
									int grandParentItem_typeId = grandParentItemObject.getInt("typeId");
									if(grandParentItem_typeId == 4)
									{
										details.setHost_TypeId(grandParentItem_typeId);
										if(grandParentItemObject.has("caption"))
										{	
											String grandParentItem_caption =grandParentItemObject.getString("caption");
											if(!isEmpty(grandParentItem_caption))
											details.setHost_Caption(grandParentItem_caption);
										}
										
										if(grandParentItemObject.has("id"))
										{	
											String grandParentItem_id = grandParentItemObject.getString("id");
											if(!isEmpty(grandParentItem_id))
												details.setHost_Id(grandParentItem_id);
										}
										
										if(grandParentItemObject.has("ip"))
										{	
											String grandParentItem_ip = grandParentItemObject.getString("ip");
											if(!isEmpty(grandParentItem_ip))
												details.setHost_Ip(grandParentItem_ip);
										}
										
										if(grandParentItemObject.has("parentId"))
										{	
											String grandParentItem_patentId = grandParentItemObject.getString("parentId");
											if(!isEmpty(grandParentItem_patentId))
												details.setHost_ParentId(grandParentItem_patentId);
										}
										
										if(grandParentItemObject.has("username"))
										{	
											String grandParentItem_username = grandParentItemObject.getString("username");
											if(!isEmpty(grandParentItem_username))
											details.setHost_Username(grandParentItem_username);
										}
										
										if(grandParentItemObject.has("password"))
										{	
											String grandParentItem_password = grandParentItemObject.getString("password");
											// Host username and password are copied as received,
											// under the same empty check as the other strings.
											if(!isEmpty(grandParentItem_password))
											details.setHost_Password(grandParentItem_password);
										}
										
										if(grandParentItemObject.has("port"))
										{	
											details.setHost_Port(grandParentItemObject.getInt("port"));
										}
										
										//设置 Parent items
										
										if(grandParentItemObject.has("parentItem") 
												&& null != grandParentItemObject.get("parentItem") && !grandParentItemObject.getString("parentItem").equals("null"))
										{
											// The second level is read only inside the typeId 4
											// branch, so a channel whose direct parent has typeId
											// 3 gets no Sub_ fields, while a 5 to 4 to 3 chain
											// fills all three groups.
											JSONObject parentItemObject = grandParentItemObject.getJSONObject("parentItem");
											int parentItem_typeId = parentItemObject.getInt("typeId");
											if(parentItem_typeId == 3)
											{
												details.setSub_TypeId(parentItem_typeId);
												if(parentItemObject.has("caption"))
												{	
													String parentItem_caption =parentItemObject.getString("caption");
													if(!isEmpty(parentItem_caption))
													details.setSub_Caption(parentItem_caption);
												}
												
												if(parentItemObject.has("id"))
												{	
													String parentItem_id = parentItemObject.getString("id");
													if(!isEmpty(parentItem_id))
														details.setSub_Id(parentItem_id);
												}
												
												if(parentItemObject.has("ip"))
												{	
													String parentItem_ip = parentItemObject.getString("ip");
													if(!isEmpty(parentItem_ip))
														details.setSub_Ip(parentItem_ip);
												}
												
												if(parentItemObject.has("parentId"))
												{	
													String parentItem_patentId = parentItemObject.getString("parentId");
													if(!isEmpty(parentItem_patentId))
														details.setSub_ParentId(parentItem_patentId);
												}
												
												if(parentItemObject.has("port"))
												{	
													// Sub_Port ends the walk; no parentItem deeper than
													// this level is read.
													details.setSub_Port(parentItemObject.getInt("port"));
													
												}
											}
										}
										
										
								}
							}
						}else{
							// typeId 4 copies only the type and authority; other values such as 56
							// return the details with nothing set.
							if(childObject.getInt("typeId")==4 ){
								details.setTypeId(4);
								
								if(childObject.has("authority"))
								{
									JSONArray tempJSONArray = childObject.getJSONArray("authority");
									if(null != tempJSONArray && tempJSONArray.length() > 0)
									{
										List<Integer> authorityList = new ArrayList<Integer>();
										for (int i = 0; i < tempJSONArray.length(); i++){
											authorityList.add(tempJSONArray.getInt(i));
										}
										
										details.setAuthority(authorityList);
									}
								}
							}
						}
				
			
			}
			} catch (Exception e) {
				L.e("formatDetailsFromJson: " + e.getMessage());
			}
		
		
		// details is null only if the PT_DeviceDetails constructor itself throws.
		return details;
	}
	
	
	
	/**
	 * True only for null or ""; a whitespace string such as " " counts as non-empty.
	 */
	public static boolean isEmpty(String id) {
		if(null==id ){
			return true;
		}
		if("".equals(id)){
			return true;
		}
		return false;
	}
}
