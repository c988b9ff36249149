/*
 * Forwards connectivity changes to its owner: onAvailable and onLost both call h_2.b with the
 * network, passing true and false respectively.
 */
package app.core2;

import D4.h_2;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkMonitorCallback extends ConnectivityManager.NetworkCallback {
    public final h_2 owner;

    public NetworkMonitorCallback(h_2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAvailable(Network network) {
        h_2.b(owner, network, true);
    }

    @Override
    public final void onLost(Network network) {
        h_2.b(owner, network, false);
    }
}
