// Stand-in for the Baidu location SDK (device): start() hands on the position the phone's location service last gave,
// with the address the device knows for it (setAddress) when an address is asked for.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static String[] address;
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    /** The address parts (country, province, city, district, street, number) of the device's position; null: none known. */
    public static void setAddress(String... parts) {
        address = parts;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    /**
     * Answers at once on the calling thread from the last known fix, and scanSpan is ignored; the
     * Baidu client reports asynchronously and repeats every scanSpan.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        BDLocation result = new BDLocation();
        Location last = lastKnown();
        if (last != null) {
            result.setLocType(LocationManager.GPS_PROVIDER.equals(last.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            // Coordinates stay as the device gives them and coorType is never applied, while the
            // Baidu SDK converts them to the type asked for.
            result.setLatitude(last.getLatitude());
            result.setLongitude(last.getLongitude());
            result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(last.getTime())));
            if (option.needAddress && address != null) {
                result.setAddr(address[0], address[1], address[2], address[3], address[4], address[5]);
            }
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
        return 0;
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location gps = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
