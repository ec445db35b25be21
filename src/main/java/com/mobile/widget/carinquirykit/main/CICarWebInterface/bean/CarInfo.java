/*
 * Holds a selectable caption-and-id entry that Gson can read from several JSON shapes, because
 * each field accepts more than one key name.
 */
package com.mobile.widget.carinquirykit.main.CICarWebInterface.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 车辆信息类
 */
public class CarInfo implements Serializable {
    /**
     * Has no annotation, so Gson maps it by the field name isSelected; it defaults to false when
     * absent.
     */
    private boolean isSelected;
    /**
     * Written to JSON as carinquirykitCommonCaption. On read, the main name or any alternate is
     * accepted, so {"label":"A"} sets the caption to A.
     */
    @SerializedName(value = "carinquirykitCommonCaption", alternate = {"accessOrgName", "label", "name"})
    private String carinquirykitCommonCaption;
    /**
     * Same scheme for the id: {"code":"7"} sets it to "7".
     */
    @SerializedName(value = "carinquirykitCommonId", alternate = {"accessOrgId", "sCode", "code"})
    private String carinquirykitCommonId;

    /**
     * No-arg constructor, so Gson can create instances.
     */
    public CarInfo() {
    }

    public CarInfo(boolean isSelected, String carinquirykitCommonCaption, String carinquirykitCommonId) {
        this.isSelected = isSelected;
        this.carinquirykitCommonCaption = carinquirykitCommonCaption;
        this.carinquirykitCommonId = carinquirykitCommonId;
    }

    public String getCarinquirykitCommonCaption() {
        return carinquirykitCommonCaption;
    }

    public void setCarinquirykitCommonCaption(String carinquirykitCommonCaption) {
        this.carinquirykitCommonCaption = carinquirykitCommonCaption;
    }

    public String getCarinquirykitCommonId() {
        return carinquirykitCommonId;
    }

    public void setCarinquirykitCommonId(String carinquirykitCommonId) {
        this.carinquirykitCommonId = carinquirykitCommonId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
