/*
 * Keeps one shared location listener alive for static callers. init stores a Context, and
 * startUpdatingLocation lazily builds a LocationService and asks it for updates; the getters and
 * the pending flag then read that listener's latest state. The listener starts from the best
 * enabled provider's last known fix, and the framework replaces that fix through
 * onLocationChanged. init must run before the first start, and the stored Context must be an
 * Activity, because registering and removing the listener are both posted to its UI thread.
 * stopUpdatingLocation drops the listener, so the next start begins again from a fresh last known
 * fix.
 */
package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationHelper {
    private static final String TAG = LocationHelper.class.getName();

    /**
     * LocationService uses this to look up the location system service and casts it to Activity to
     * post work, so init must set it before any start call.
     */
    private static Context sContext;
    /**
     * Null until the first successful start and again after stop; every getter treats null as no
     * data.
     */
    private static LocationService mService;

    public static void init(Context context){
        sContext = context;
    }

    public static void startUpdatingLocation() {
        if (mService == null) {
            // If init has not run, the constructor fails on the null Context; the exception is
            // printed and mService stays null, so nothing is requested.
            try {
                mService = new LocationService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if(mService != null) {
            mService.requestUpdate();
        }
    }
    
    public static void stopUpdatingLocation() {
        if(mService != null) {
            mService.removeRequestUpdate();
        }
        // Cleared even when already null, so a later start always builds a new listener and
        // re-reads the last known fix.
        mService = null;
    }
    
    public static double getLatitude() {
        if(mService != null && mService.mLocation != null) {
            return mService.mLocation.getLatitude();
        }else {
            // Also returned when no fix exists yet, so a caller cannot tell that case from a real
            // latitude of 0 by this value alone.
            return 0;
        }
    }
    
    public static double getLongitude() {
        if(mService != null && mService.mLocation != null) {
            return mService.mLocation.getLongitude();
        }else {
            return 0;
        }
    }
    
    public static boolean isPendingUpdate() {
        Log.d(TAG,"get into the is pendingupdate");
        if(mService != null) {
        	Log.d(TAG,"mService is not null");
            // True after construction and after every new fix, until a caller clears it with
            // setPendingUpdate(false).
            return mService.mPendingUpdate;
        }else {
        	Log.d(TAG,"mService is null");
            return false;
        }
    }
    
    public static void setPendingUpdate(boolean update) {
        // Ignored while no listener exists, so a value set before start is lost.
        if(mService != null) {
            mService.mPendingUpdate = update;
        }
    }

    /**
     * 计算两点之间直线距离
     * @param lat_a 第一个位置的纬度
     * @param lng_a 第一个位置的经度
     * @param lat_b 第二个位置的纬度
     * @param lng_b 第二个位置的经度
     * @return 直线距离（单位为米）
     */
    public static double calcGPSDistance(double lat_a, double lng_a, double lat_b, double lng_b) {
    	// Location.distanceTo returns meters as a float, which is widened here to double; the
    	// provider names given to the two points play no part in the result.
    	Location locationA =new Location("point A");
        locationA.setLatitude(lat_a);
        locationA.setLongitude(lng_a);
        Location locationB =new Location("point B");
        locationB.setLatitude(lat_b);
        locationB.setLongitude(lng_b);
        return locationA.distanceTo(locationB);
    }

    static class LocationService implements LocationListener{
        private static final String TAG = LocationService.class.getName();
        private Location mLocation = null;
        private String mProvider = null;
        private boolean mPendingUpdate = false;

        LocationService() {
            // These criteria go to getBestProvider: fine accuracy, no altitude or bearing, and
            // providers that may cost money are allowed.
            LocationManager locationManager = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            if(locationManager == null){
            	Log.d(TAG,"Error, no available location manager.");
            	mPendingUpdate = true;
            	return;
            }
            if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){

            }else if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){

            }
            // 选出满足要求的最佳locationProvider
            mProvider = locationManager.getBestProvider(criteria, true);

            // With enabledOnly set to true, getBestProvider gives null when no enabled provider
            // meets the criteria; mLocation then stays null and requestUpdate later registers
            // nothing.
            if (mProvider != null) {
                // Seeds the getters with the provider's cached fix, which may be null until the
                // first update arrives.
                mLocation = locationManager.getLastKnownLocation(mProvider);
            }else {
            	Log.d(TAG,"Error, no available location provider.");
            }
            // Set even when no provider was found, so isPendingUpdate reports true right after
            // start whether or not a fix exists.
            mPendingUpdate = true;
        }


        public  void requestUpdate() {
        	Log.d(TAG,"android enter requestUpdate success.");


            ((Activity)sContext).runOnUiThread(new Runnable() {
                public void run() {
                    // This runs later on the Activity's UI thread, after requestUpdate has
                    // returned, so the listener's callbacks arrive on that thread's looper.
                    LocationManager locationManager = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
                    if(locationManager == null || mProvider == null) {
                        Log.d(TAG,"Error, no available location manager.");
                        return ;
                    }
                    locationManager.requestLocationUpdates(mProvider, 60000, 100, LocationService.this);// 60秒或100米进行一次通知  
                }
            });
        }
        
        public void removeRequestUpdate() {
            ((Activity)sContext).runOnUiThread(new Runnable() {
                public void run() {
                    // Also posted to the UI thread, so this removal is queued after any
                    // registration that requestUpdate posted earlier.
                    LocationManager locationManager = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
                    if(locationManager == null) {
                        Log.d(TAG,"Error, no available location manager.");
                        return ;
                    }
                    locationManager.removeUpdates(LocationService.this);// 删除更新程序  
                }
            });
        }
        
        @Override
        public void onLocationChanged(Location location) {
            // Replaces the stored fix and raises the pending flag, so pollers know a new position
            // is available.
            mLocation = location;
            mPendingUpdate = true;
        }
    
        @Override
        public void onProviderDisabled(String provider) {
        }
    
        @Override
        public void onProviderEnabled(String provider) {
        }
    
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        
    }
}
