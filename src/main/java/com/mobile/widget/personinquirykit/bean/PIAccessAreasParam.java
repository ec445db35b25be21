/*
 * Describes one access area: an id, a name, and two lists of device entries that share the nested
 * AccessInDeviceListBean type of id and caption strings. All values are stored exactly as given,
 * with no checks.
 */
package com.mobile.widget.personinquirykit.bean;

import java.util.List;

public class PIAccessAreasParam {

    /**
     * accessOrgId : string
     * accessOrgName : string
     * accessInDeviceList : [{"id":"string","caption":"string"}]
     * accessOutDeviceList : []
     */
    private String accessOrgId;
    private String accessOrgName;
    /**
     * Both lists start null, and setters keep the caller's list reference rather than a copy.
     */
    private List<AccessInDeviceListBean> accessInDeviceList;
    private List<AccessInDeviceListBean> accessOutDeviceList;

    public String getAccessOrgId() {
        return accessOrgId;
    }

    public void setAccessOrgId(String accessOrgId) {
        this.accessOrgId = accessOrgId;
    }

    public String getAccessOrgName() {
        return accessOrgName;
    }

    public void setAccessOrgName(String accessOrgName) {
        this.accessOrgName = accessOrgName;
    }

    public List<AccessInDeviceListBean> getAccessInDeviceList() {
        return accessInDeviceList;
    }

    public void setAccessInDeviceList(List<AccessInDeviceListBean> accessInDeviceList) {
        this.accessInDeviceList = accessInDeviceList;
    }

    /**
     * Returns the list typed as List<?>, so a reader gets elements as Object and must cast to
     * AccessInDeviceListBean, although the setter only accepts that type.
     */
    public List<?> getAccessOutDeviceList() {
        return accessOutDeviceList;
    }

    public void setAccessOutDeviceList(List<AccessInDeviceListBean> accessOutDeviceList) {
        this.accessOutDeviceList = accessOutDeviceList;
    }

    /**
     * Serves as the element type for both the in and out device lists.
     */
    public static class AccessInDeviceListBean {
        /**
         * id : string
         * caption : string
         */

        private String id;
        private String caption;

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
