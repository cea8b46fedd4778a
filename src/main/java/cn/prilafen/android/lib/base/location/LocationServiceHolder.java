/*
 * Singleton LocationService that forwards register and startLocation to its delegate field. While
 * delegate is null, both calls return without doing anything.
 */
package cn.prilafen.android.lib.base.location;

import android.content.Context;

public class LocationServiceHolder implements LocationService {

    private LocationService delegate;
    /**
     * Created eagerly and public, and not final. getInstance returns whatever this field currently
     * holds.
     */
    public static LocationServiceHolder instance = new LocationServiceHolder();

    public static LocationServiceHolder getInstance() {
        return instance;
    }

    private LocationServiceHolder() {
    }

    @Override
    public void register(LocationCallback callback, boolean relocation) {
        if (delegate == null) {
            return;
        }
        delegate.register(callback, relocation);
    }

    @Override
    public void startLocation(LocationMode mode, Context context) {
        if (delegate == null) {
            return;
        }
        delegate.startLocation(mode, context);
    }
}
