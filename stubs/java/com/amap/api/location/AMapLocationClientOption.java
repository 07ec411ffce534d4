/**
 * Stand-in for the AMap location SDK's options (not served): interval, NeedAddress and
 * OnceLocation are used; the others have no platform counterpart here and are accepted only.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;
    boolean needAddress = true;
    boolean onceLocation;

    public enum AMapLocationMode { Battery_Saving, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    public enum GeoLanguage { DEFAULT }

    public enum AMapLocationPurpose { SignIn }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /**
     * The mode is ignored, so updates come from every enabled platform provider. The AMap SDK
     * limits sources by mode; for example, Battery_Saving uses no GPS.
     */
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setHttpTimeOut(long timeout) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setSensorEnable(boolean enable) {
    }

    public void setWifiScan(boolean scan) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setGeoLanguage(GeoLanguage language) {
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
    }
}
