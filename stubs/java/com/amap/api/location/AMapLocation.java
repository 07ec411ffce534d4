/** Stand-in for the AMap location SDK's AMapLocation (not served): a platform Location with address fields. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String address = "";
    String province = "";
    String city = "";
    String district = "";

    AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
