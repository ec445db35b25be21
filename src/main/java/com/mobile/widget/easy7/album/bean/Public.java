package com.mobile.widget.easy7.album.bean;

import java.io.Serializable;

/**
 * One album entry shown in the file list: its picture (a snapshot, or a clip's thumbnail).
 */
public class Public implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
