/*
 * Keeps a list of listeners in registration order; onReceive checks availability once per
 * broadcast and gives every listener the same answer.
 */
package com.lorvilia.mobikul;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvilia.mobikul.helper.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for CONNECTIVITY_ACTION; tells its listeners whether a network is up after each
 * change.
 */
public class NetworkStateReciever extends BroadcastReceiver {
    private final List<NetworkStateListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = ErrorHandler.isNetworkAvailable(context);
        // Loops over a copy so a listener may add or remove listeners from inside its callback
        // without a ConcurrentModificationException; such changes take effect from the next
        // broadcast.
        for (NetworkStateListener listener : new ArrayList<>(listeners)) {
            if (connected) {
                listener.onNetworkConnected();
            } else {
                listener.onNetworkDisconnected();
            }
        }
    }

    public void addListener(NetworkStateListener listener) {
        // There is no duplicate check: a listener added twice is called twice per broadcast, and
        // removeListener takes out only one of those entries.
        listeners.add(listener);
    }

    public void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    public interface NetworkStateListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }
}
