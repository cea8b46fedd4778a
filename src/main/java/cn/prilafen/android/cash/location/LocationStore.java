/*
 * Process-wide static store of the last known location text, backed by PrefsUtil under
 * "location_*" keys. init must run before any getter or setter, because every preference read and
 * write passes the stored context. Getters return the in-memory value and reread the preference
 * while it is empty. District, province, city and street then fall back to fixed defaults. Setters
 * update memory and the preference together.
 */
package cn.prilafen.android.cash.location;

import android.content.Context;
import android.text.TextUtils;

import cn.prilafen.android.cash.util.PrefsUtil;

public class LocationStore {

    /**
     * lastLatitude and lastLongitude start at -1. longitude and latitude start at 0.0, the static
     * default.
     */
    public static double longitude, latitude, lastLatitude = -1, lastLongitude = -1;

    private static String district, province, city, street, address;

    public static boolean locationReady;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static String getDistrict() {
        if (TextUtils.isEmpty(district)) {
            district = PrefsUtil.getString("location_district", appContext);
        }
        if (TextUtils.isEmpty(district)) {
            // The fallback stays only in memory and is not saved, so the preference remains empty
            // until setDistrict runs.
            district = "玄武区";
        }
        return district;
    }

    public static void setDistrict(String district) {
        LocationStore.district = district;
        PrefsUtil.putString("location_district", district, appContext);
    }

    /**
     * Unlike the other getters, address has no fixed default and no setter here, so this returns
     * whatever PrefsUtil gives for the key, even if that is empty.
     */
    public static String getAddress() {
        if (TextUtils.isEmpty(address)) {
            address = PrefsUtil.getString("location_address", appContext);
        }
        return address;
    }

    public static String getProvince() {
        if (TextUtils.isEmpty(province)) {
            province = PrefsUtil.getString("location_province", appContext);
        }

        if (TextUtils.isEmpty(province)) {
            province = "江苏省";
        }

        return province;
    }

    public static void setProvince(String province) {
        LocationStore.province = province;
        PrefsUtil.putString("location_province", province, appContext);
    }

    public static String getCity() {
        if (TextUtils.isEmpty(city)) {
            city = PrefsUtil.getString("location_city", appContext);
        }

        if (TextUtils.isEmpty(city)) {
            city = "南京市";
        }

        return city;
    }

    public static void setCity(String city) {
        LocationStore.city = city;
        PrefsUtil.putString("location_city", city, appContext);
    }

    public static String getStreet() {
        if (TextUtils.isEmpty(street)) {
            street = PrefsUtil.getString("location_street", appContext);
        }

        if (TextUtils.isEmpty(street)) {
            street = "仙林大道";
        }
        return street;
    }

    public static void setStreet(String street) {
        LocationStore.street = street;
        PrefsUtil.putString("location_street", LocationStore.street, appContext);
    }
}
