/*
 * Tests LocationController's two jobs. First, it reads a fix from Android's LocationManager, here
 * a Robolectric shadow given location permissions and a last known network location. Second, it
 * turns a page of Baidu POI search results into LanrovanLocation entries, each with a running
 * index and a distance from a centre point.
 */
package com.soltabex.locationService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationControllerTest {

    /**
     * The address is derived from the name, so each POI needs only its uid, name and coordinates.
     */
    private static PoiInfo poi(String uid, String name, double lat, double lng) {
        PoiInfo info = new PoiInfo();
        info.uid = uid;
        info.name = name;
        info.address = name + " road";
        info.location = new LatLng(lat, lng);
        return info;
    }

    @Test
    public void locateReportsThePositionTheLocationServiceGives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android location calls require these permissions, so both are granted before locating.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        LanrovanLocation here = new LocationController().locate(app, 1000);
        assertEquals(31.2304, here.latitude, 1e-9);
        assertEquals(121.4737, here.longitude, 1e-9);
    }

    @Test
    public void searchResultsBecomeLocationsNumberedAcrossPagesWithTheirDistance() {
        // The second POI has an empty uid and sits far from the centre; the size check below
        // expects it to be dropped.
        PoiResult page2 = new PoiResult(Arrays.asList(poi("a", "Cafe", 31.2310, 121.4737), poi("", "NoId", 31.0, 121.0),
                poi("b", "Bank", 31.2304, 121.4737)), 2, 10);
        ArrayList<LanrovanLocation> locations = new LocationController().toLanrovanLocations(new LatLng(31.2304, 121.4737), page2);
        assertEquals(2, locations.size());
        assertEquals("Cafe", locations.get(0).name);
        // With 2 and 10 given to the result, the first kept entry is numbered 20, that is 2 × 10.
        assertEquals(20, locations.get(0).index);
        // The Cafe lies 0.0006° of latitude north of the centre, about 0.0006 × 111 195 m ≈ 66.7
        // m, which rounds to 67.
        assertEquals(67, locations.get(0).distance);
        assertEquals("67m", locations.get(0).distanceText);
        // The Bank is third in the page but numbered 21, so the dropped POI does not use up an
        // index.
        assertEquals(21, locations.get(1).index);
        // The Bank sits exactly on the centre point, so its distance text is 0m.
        assertEquals("0m", locations.get(1).distanceText);
    }
}
