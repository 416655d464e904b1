/*
 * Reports whether the device has an active network by asking the system ConnectivityManager, using
 * the context passed to the constructor.
 */
package eu.inmite.android.fw.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import eu.inmite.android.fw.interfaces.IService;

/**
 * Check if network is available or not
 *
 */
public class NetworkService implements IService {

    private final Context mContext;

    public NetworkService(Context c) {
        mContext = c;
    }

    /**
     * Check if network is available
     */
    public boolean isConnectionAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which is reported as unavailable.
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        if (ni != null) {
            // SUSPENDED counts as available as well as CONNECTED; any other state returns false.
            if (ni.getState() == NetworkInfo.State.CONNECTED || ni.getState() == NetworkInfo.State.SUSPENDED) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
