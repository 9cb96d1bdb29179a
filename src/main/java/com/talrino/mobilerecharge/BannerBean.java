/*
 * A plain holder for one banner's fields, each kept as the string the reply gives; only the name
 * and URL can be read back.
 */
package com.talrino.mobilerecharge;

/**
 * A home-screen banner from MobileBannerList, shown by the image slider (AppUtils.bannerlist).
 */
public class BannerBean {

    private String id;
    private String bannerName;
    private String bannerUrl;
    private String imageName;
    private String isActive;

    public void setId(String id) {
        this.id = id;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    /**
     * Returned as stored, with no check of its form; null until set.
     */
    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
