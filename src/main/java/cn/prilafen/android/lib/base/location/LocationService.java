/*
 * Contract for location providers: registering a callback and starting location in a given mode.
 */
package cn.prilafen.android.lib.base.location;

import android.content.Context;

/**
 * 定位服务
 *
 * @ClassName LocationService
 */
public interface LocationService {

    void register(LocationCallback callback, boolean relocation);

    void startLocation(LocationMode mode, Context context);
}
