/*
 * Turns a device JSON object into a ComDeviceDetails. Only a typeId of 5 or 4 fills anything. Type
 * 5 reads its own fields, then a nested parentItem of type 4 as the host, then that item's
 * parentItem of type 3 as the sub level. Type 4 reads only authority. Any exception is logged and
 * ends parsing, and the partly filled object is still returned. Empty or null strings are skipped,
 * so those setters are never called with them.
 */
package com.mobile.support.common.view.crumbslist.device;

import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDeviceDetails;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComDeviceDetailsFormatUtils {

    /**
     * Using the JSONObject type JSON object to create a ComDeviceDetails type of object
     */
    public  static ComDeviceDetails formatDetailsFromJson(JSONObject jObj) {
        // Created before any read, so even a null argument or an early failure returns a non-null,
        // empty-as-parsed object.
        ComDeviceDetails details = null;
        try {
            details = new ComDeviceDetails();
            // A missing typeId, or one other than 5 or 4, falls through both branches and returns
            // details with no fields set.
            if (jObj.has("typeId") && jObj.getInt("typeId") == 5){
                details.setTypeId(5);
                if (jObj.has("authority")) {
                    // An empty array leaves authority unset. A non-numeric element makes getInt
                    // throw, which ends all further parsing.
                    JSONArray pJsonArray = jObj.getJSONArray("authority");
                    if ((pJsonArray != null) && (pJsonArray.length() > 0)) {
                        List<Integer> authority = new ArrayList<Integer>();
                        for(int i = 0; i < pJsonArray.length(); i ++) {
                            authority.add(pJsonArray.getInt(i));
                        }
                        details.setAuthority(authority);
                    }
                }
                if (jObj.has("cameraType")) {
                    // getInt throws for a value that cannot be read as a number. The catch at the
                    // end then skips every later field, but fields already set are kept.
                    details.setCameraType(jObj.getInt("cameraType"));
                }
                if (jObj.has("caption")) {
                    String txtCaption = jObj.getString("caption");
                    if (!isEmpty(txtCaption)) {
                        details.setCaption(txtCaption);
                    }
                }
                if (jObj.has("ch")) {
                    details.setCh(jObj.getInt("ch"));
                }
                if (jObj.has("comPort")) {
                    details.setComPort(jObj.getInt("comPort"));
                }
                if (jObj.has("id")) {
                    String txtID = jObj.getString("id");
                    if (!isEmpty(txtID)) {
                        details.setId(txtID);
                    }
                }
                if (jObj.has("parentId")) {
                    String txtParentId = jObj.getString("parentId");
                    if (!isEmpty(txtParentId)) {
                        details.setParentId(txtParentId);
                    }
                }

                if (jObj.has("client_sup_id")) {
                    String txtSmartClinetSupId = jObj.getString("client_sup_id");
                    if (!isEmpty(txtSmartClinetSupId)) {
                        details.setSmartClientSupId(txtSmartClinetSupId);
                    }
                }
                if (jObj.has("platformIp")) {
                    // optString and optInt return an empty string or 0 instead of throwing, so bad
                    // values here do not stop parsing.
                    String txtSmartClinetSupIP = jObj.optString("platformIp");
                    if (!isEmpty(txtSmartClinetSupIP)) {
                        details.setSmartClientSupIp(txtSmartClinetSupIP);
                    }
                }
                if (jObj.has("outPlatformIp")) {
                    String txtSmartOutClinetSupIP = jObj.getString("outPlatformIp");
                    if (!isEmpty(txtSmartOutClinetSupIP)) {
                        details.setSmartOutClientSupIp(txtSmartOutClinetSupIP);
                    }
                }
                if (jObj.has("client_sup_port")) {
                    details.setSmartClientSupPort(jObj.optInt("client_sup_port"));
                }
                if (jObj.has("platformPort")) {
                    // The port arrives as text: "8080" becomes 8080, while "abc" throws
                    // NumberFormatException, which is logged here and parsing continues.
                    String txtSmartClinetSupPort = jObj.optString("platformPort");
                    if (!isEmpty(txtSmartClinetSupPort)) {
                        int smartClientSupPort = 0;
                        try {
                            smartClientSupPort = Integer.parseInt(txtSmartClinetSupPort);
                            details.setSmartPlatformPort(smartClientSupPort);
                        }catch (Exception e) {
                            L.e(e.getMessage());
                        }
                    }
                }
                // A JSON null reads as the text "null" and is skipped. A parentItem that is not an
                // object makes getJSONObject throw, which the outer catch handles.
                if(jObj.has("parentItem")&&((jObj.get("parentItem")!= null)&&!jObj.getString("parentItem").equals("null"))){
                    JSONObject lvl_2_jObj = jObj.getJSONObject("parentItem");
                    // typeId is read without a has check, so a parent lacking it throws and leaves
                    // the host and sub fields unset.
                    if (lvl_2_jObj.getInt("typeId") == 4){
                        details.setHost_TypeId(4);
                        if (lvl_2_jObj.has("caption")) {
                            String txtCaption = lvl_2_jObj.getString("caption");
                            if (!isEmpty(txtCaption)) {
                                details.setHost_Caption(txtCaption);
                            }
                        }
                        if (lvl_2_jObj.has("id")) {
                            String txtID = lvl_2_jObj.getString("id");
                            if (!isEmpty(txtID)) {
                                details.setHost_Id(txtID);
                            }
                        }
                        if (lvl_2_jObj.has("ip")) {
                            String txtParentId = lvl_2_jObj.getString("ip");
                            if (!isEmpty(txtParentId)) {
                                details.setHost_Ip(txtParentId);
                            }
                        }
                        if (lvl_2_jObj.has("parentId")) {
                            String txtParentId = lvl_2_jObj.getString("parentId");
                            if (!isEmpty(txtParentId)) {
                                details.setHost_ParentId(txtParentId);
                            }
                        }

                        if (lvl_2_jObj.has("username")) {
                            String txtParentId = lvl_2_jObj.getString("username");
                            if (!isEmpty(txtParentId)) {
                                details.setHost_Username(txtParentId);
                            }
                        }
                        if (lvl_2_jObj.has("password")) {
                            String txtParentId = lvl_2_jObj.getString("password");
                            if (!isEmpty(txtParentId)) {
                                details.setHost_Password(txtParentId);
                            }
                        }
                        // Host fields are assigned before the level-3 item is read, so a failure
                        // there keeps them.
                        if (lvl_2_jObj.has("port")) {
                            details.setHost_Port(lvl_2_jObj.getInt("port"));
                        }
                        //lvl 3
                        if(lvl_2_jObj.has("parentItem")&&((lvl_2_jObj.get("parentItem")!= null)&&!lvl_2_jObj.getString("parentItem").equals("null"))) {
                            JSONObject lvl_3_jObj = lvl_2_jObj.getJSONObject("parentItem");
                            // Only a grandparent with typeId 3 fills the sub fields; any other
                            // value leaves them unset without error.
                            if (lvl_3_jObj.getInt("typeId") == 3){
                                details.setSub_TypeId(3);
                                if (lvl_3_jObj.has("caption")) {
                                    String txtCaption  = lvl_3_jObj.getString("caption");
                                    if (!isEmpty(txtCaption )) {
                                        details.setSub_Caption(txtCaption );
                                    }
                                }
                                if (lvl_3_jObj.has("id")) {
                                    String txtID = lvl_3_jObj.getString("id");
                                    if (!isEmpty(txtID)) {
                                        details.setSub_Id(txtID);
                                    }
                                }
                                if (lvl_3_jObj.has("ip")) {
                                    String txtParentId = lvl_3_jObj.getString("ip");
                                    if (!isEmpty(txtParentId)) {
                                        details.setSub_Ip(txtParentId);
                                    }
                                }
                                if (lvl_3_jObj.has("parentId")) {
                                    String txtParentId = lvl_3_jObj.getString("parentId");
                                    if (!isEmpty(txtParentId)) {
                                        details.setSub_ParentId(txtParentId);
                                    }
                                }
                                if (lvl_3_jObj.has("port")) {
                                    details.setSub_Port(lvl_3_jObj.getInt("port"));
                                }
                            }
                        }
                    }
                }
            }
            else if(jObj.has("typeId") && jObj.getInt("typeId") == 4){
                // For type 4, only authority is read; the same empty-array and non-numeric rules
                // apply as for type 5.
                details.setTypeId(4);
                if(jObj.has("authority")){
                    JSONArray pJsonArray = jObj.getJSONArray("authority");
                    if ((pJsonArray != null) && (pJsonArray.length() > 0)) {
                        List<Integer> authority = new ArrayList<Integer>();
                        for(int i = 0; i < pJsonArray.length(); i ++) {
                            authority.add(pJsonArray.getInt(i));
                        }
                        details.setAuthority(authority);
                    }
                }
            }
        } catch (Exception e) {
            // Logs the exception text and falls through to return whatever was set before the
            // failure.
            L.e(e.toString());
        }
        return details;
    }

    /**
     * Determine whether the string is empty
     */
    public static boolean isEmpty(String str){
        // Only null and "" count as empty; a string of spaces such as " " is kept.
        if (str==null || "".equals(str)){
            return true;
        }
        return false;
    }


}
