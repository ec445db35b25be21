package com.mobile.smartkit.personcollection.common.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * A dictionary entry (code and name), e.g. of the check types or the nations; a picker shows its name.
 */
public class GetDictionaryCallbackBean implements Serializable, IPickerViewData {
    private static final long serialVersionUID = 1L;
    private String code;
    private String name;

    public GetDictionaryCallbackBean() {
    }

    public GetDictionaryCallbackBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
