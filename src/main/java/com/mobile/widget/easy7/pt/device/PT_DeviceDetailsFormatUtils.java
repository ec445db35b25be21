/*
 * Parses one device-tree JSON node into a PT_DeviceDetails. For typeId 5 it copies the node's own
 * fields, then fills the Host_ fields from parentItem when that has typeId 4, and the Sub_ fields
 * from that parentItem's own parentItem when it has typeId 3. A typeId 4 node keeps only its
 * authority list. String fields are set only when isEmpty reports them non-empty, so blank values
 * leave the defaults in place.
 */
package com.mobile.widget.easy7.pt.device;

import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PT_DeviceDetailsFormatUtils {

    /**
     * Only typeId 5 and 4 are read. A node with a missing or other typeId yields an object with
     * default values. Any JSON exception ends parsing and is logged, and the object is returned with
     * the fields set so far.
     */
    public static PT_DeviceDetails formatDetailsFromJson(JSONObject jsonObject) {
        PT_DeviceDetails devDetailsInfo = null;
        try {
            devDetailsInfo = new PT_DeviceDetails();
            if (jsonObject.has("typeId")) {
                if (jsonObject.getInt("typeId") == 5) {
                    devDetailsInfo.setTypeId(5);

                    if (jsonObject.has("authority")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("authority");
                        // An empty authority array leaves authority unset rather than setting an
                        // empty list.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<Integer> authority = new ArrayList<Integer>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // An entry that cannot be read as an int throws and ends parsing,
                                // so none of the later fields are set.
                                authority.add(jsonArray.getInt(i));
                            }
                            devDetailsInfo.setAuthority(authority);
                        }
                    }
                    if (jsonObject.has("cameraType")) {
                        devDetailsInfo.setCameraType(jsonObject.getInt("cameraType"));
                    }
                    if (jsonObject.has("caption")) {
                        // getString renders a JSON null as the text "null", which passes isEmpty
                        // and is stored as the caption.
                        String caption = jsonObject.getString("caption");
                        if (!isEmpty(caption))
                            devDetailsInfo.setCaption(caption);
                    }
                    if (jsonObject.has("ch")) {
                        devDetailsInfo.setCh(jsonObject.getInt("ch"));
                    }
                    if (jsonObject.has("comPort")) {
                        devDetailsInfo.setComPort(jsonObject.getInt("comPort"));
                    }
                    if (jsonObject.has("id")) {
                        String id = jsonObject.getString("id");
                        if (!isEmpty(id))
                            devDetailsInfo.setId(id);
                    }

                    if (jsonObject.has("parentId")) {
                        String parentId = jsonObject.getString("parentId");
                        if (!isEmpty(parentId))
                            devDetailsInfo.setParentId(parentId);
                    }

                    if (jsonObject.has("client_sup_id")) {
                        String client_sup_id = jsonObject.getString("client_sup_id");
                        if (!isEmpty(client_sup_id))
                            devDetailsInfo.setSmartClientSupId(client_sup_id);
                    }

                    if (jsonObject.has("platformIp")) {
                        String platformIp = jsonObject.optString("platformIp");
                        if (!isEmpty(platformIp))
                            devDetailsInfo.setSmartClientSupIp(platformIp);
                    }

                    if (jsonObject.has("outPlatformIp")) {
                        String outPlatformIp = jsonObject.getString("outPlatformIp");
                        if (!isEmpty(outPlatformIp))
                            devDetailsInfo.setSmartOutClientSupIp(outPlatformIp);
                    }

                    if (jsonObject.has("client_sup_port")) {
                        // optInt gives 0 instead of throwing when the value is not numeric, so a
                        // bad port does not stop parsing.
                        devDetailsInfo.setSmartClientSupPort(jsonObject.optInt("client_sup_port"));
                    }

                    if (jsonObject.has("platformPort")) {
                        // Read as text and parsed here: "8080" sets 8080, while "abc" is logged by
                        // the inner catch and parsing continues, unlike getInt fields where a bad
                        // value ends it.
                        String platformPort = jsonObject.optString("platformPort");
                        if (!isEmpty(platformPort)) {
                            try {
                                devDetailsInfo.setSmartPlatformPort(Integer.parseInt(platformPort));
                            } catch (Exception e) {
                                L.e(e.getMessage());
                            }
                        }
                    }

                    // 父节点
                    if (jsonObject.has("parentItem") && jsonObject.get("parentItem") != null
                            && !jsonObject.getString("parentItem").equals("null")) {
                        // Reached only when parentItem exists and is not JSON null, which
                        // getString renders as "null"; a parentItem that is a plain string or
                        // number makes getJSONObject throw and ends parsing.
                        JSONObject parentItem = jsonObject.getJSONObject("parentItem");
                        // A parentItem without typeId throws here, leaving only the node's own
                        // fields set.
                        if (parentItem.getInt("typeId") == 4) {
                            devDetailsInfo.setHost_TypeId(4);
                            if (parentItem.has("caption")) {
                                String caption = parentItem.getString("caption");
                                if (!isEmpty(caption))
                                    devDetailsInfo.setHost_Caption(caption);
                            }
                            if (parentItem.has("id")) {
                                String id = parentItem.getString("id");
                                if (!isEmpty(id))
                                    devDetailsInfo.setHost_Id(id);
                            }
                            if (parentItem.has("ip")) {
                                String ip = parentItem.getString("ip");
                                if (!isEmpty(ip))
                                    devDetailsInfo.setHost_Ip(ip);
                            }
                            if (parentItem.has("parentId")) {
                                String parentId = parentItem.getString("parentId");
                                if (!isEmpty(parentId))
                                    devDetailsInfo.setHost_ParentId(parentId);
                            }
                            if (parentItem.has("username")) {
                                String username = parentItem.getString("username");
                                if (!isEmpty(username))
                                    devDetailsInfo.setHost_Username(username);
                            }
                            if (parentItem.has("password")) {
                                String password = parentItem.getString("password");
                                if (!isEmpty(password))
                                    devDetailsInfo.setHost_Password(password);
                            }
                            if (parentItem.has("port")) {
                                devDetailsInfo.setHost_Port(parentItem.getInt("port"));
                            }

                            // Same guard one level deeper; the Sub_ fields are filled only when
                            // this grandparent has typeId 3.
                            if (parentItem.has("parentItem") && parentItem.get("parentItem") != null
                                    && !parentItem.getString("parentItem").equals("null")) {
                                JSONObject subParentItem = parentItem.getJSONObject("parentItem");
                                if (subParentItem.getInt("typeId") == 3) {
                                    devDetailsInfo.setSub_TypeId(3);
                                    if (subParentItem.has("caption")) {
                                        String caption = subParentItem.getString("caption");
                                        if (!isEmpty(caption))
                                            devDetailsInfo.setSub_Caption(caption);
                                    }
                                    if (subParentItem.has("id")) {
                                        String id = subParentItem.getString("id");
                                        if (!isEmpty(id))
                                            devDetailsInfo.setSub_Id(id);
                                    }
                                    if (subParentItem.has("ip")) {
                                        String ip = subParentItem.getString("ip");
                                        if (!isEmpty(ip))
                                            devDetailsInfo.setSub_Ip(ip);
                                    }
                                    if (subParentItem.has("parentId")) {
                                        String parentId = subParentItem.getString("parentId");
                                        if (!isEmpty(parentId))
                                            devDetailsInfo.setSub_ParentId(parentId);
                                    }

                                    if (subParentItem.has("port")) {
                                        devDetailsInfo.setSub_Port(subParentItem.getInt("port"));
                                    }
                                }
                            }
                        }

                    }

                } else if (jsonObject.getInt("typeId") == 4) {
                    // The typeId 4 branch reads authority alone, the same way as the typeId 5
                    // branch.
                    devDetailsInfo.setTypeId(4);
                    if (jsonObject.has("authority")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("authority");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<Integer> authority = new ArrayList<Integer>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                authority.add(jsonArray.getInt(i));
                            }
                            devDetailsInfo.setAuthority(authority);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only the message is logged; the partly filled object is still returned below.
            L.e("formatDetailsFromJson: " + e.getMessage());
        }

        // A null jsonObject fails inside the try after construction, so the caller gets an object
        // with default values rather than null.
        return devDetailsInfo;
    };

    /**
     * Only null and "" count as empty; " " returns false and would be stored.
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        } else {
            return false;
        }
    }
}
