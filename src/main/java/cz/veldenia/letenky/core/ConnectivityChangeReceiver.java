/*
 * Turns system connectivity-change broadcasts into one of two empty messages, online or offline,
 * on the app's global handler. The static enable switch turns the receiver component on or off
 * through the package manager, so no broadcasts reach it while it is disabled.
 */
package cz.veldenia.letenky.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import cz.veldenia.letenky.R;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

/**
 * Sends event message when connectivity changes
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The extra is true only when there is no connection at all; when it is absent it
            // defaults to false, and the device counts as online.
            boolean online = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (online) {
                SL.get(context, GlobalHandlerService.class).sendEmptyMessage(R.id.message_connectivity_online);
            } else {
                SL.get(context, GlobalHandlerService.class).sendEmptyMessage(R.id.message_connectivity_offline);
            }
        }
    }

    /**
     * Disable / enable broadcast receiver
     */
    public static void enable(Context context, boolean enable) {
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, ConnectivityChangeReceiver.class);
        // DONT_KILL_APP keeps the running process alive when the component state changes.
        pm.setComponentEnabledSetting(cn, enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
