package com.mobile.scpsproex.util.xbanner.entity;

/**
 * One banner page: the drawable resource it shows.
 */
public class XBannerBean {
    private int xBannerUrl;

    public XBannerBean(int xBannerUrl) {
        this.xBannerUrl = xBannerUrl;
    }

    public int getXBannerUrl() {
        return xBannerUrl;
    }
}
