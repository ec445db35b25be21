package com.mobile.common.vo;

import java.io.Serializable;

public class CloudRecordTemplate implements Serializable {

    private static final long serialVersionUID = 1L;
}
