/*
 * Stand-in for Unity Ads' BannerErrorInfo: why a banner failed to load.
 */
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
