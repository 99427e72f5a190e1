/*
 * On each broadcast it reads the active network from ConnectivityManager and passes one of the
 * three state codes to the current listener. With no listener set, the broadcast is ignored.
 */
package com.alrotix.fileencryptgg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives "android.net.conn.CONNECTIVITY_CHANGE" and tells the listener the network now in use:
 * NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public static final int NETWORK_NONE = 0;//无网络
    public static final int NETWORK_WIFI = 1;//wifi网络
    public static final int NETWORK_MOBILE = 2;//手机网络

    /**
     * Only one listener is kept, and setting another replaces it.
     */
    private NetConnectedListener netConnectedListener;

    public interface NetConnectedListener {
        void onNetConnected(int state);
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.netConnectedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (netConnectedListener != null) {
            netConnectedListener.onNetConnected(getNetWorkState(context));
        }
    }

    private static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // A connected network of any other type, such as ethernet, is also reported as
        // NETWORK_NONE.
        return NETWORK_NONE;
    }
}
