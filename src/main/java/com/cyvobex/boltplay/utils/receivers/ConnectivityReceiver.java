/*
 * Turns network state broadcasts into connect and disconnect signals for the download dispatcher,
 * and into connect signals for the tasks manager service.
 */
package com.cyvobex.boltplay.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.cyvobex.boltplay.downloader.DownloadDispatcherService;
import com.cyvobex.boltplay.tasksexecutor.TasksManagerService;

public class ConnectivityReceiver extends BroadcastReceiver {
    public ConnectivityReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (networkInfo == null) return;
        // A Wi-Fi state change only reports connections here; disconnection is read from the
        // connectivity broadcast below.
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            if (networkInfo.isConnected()) {
                DownloadDispatcherService.sendNetworkConnected(context);
                TasksManagerService.enqueueNetworkConnected(context);
            }
        } else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // On the connectivity broadcast a lost Wi-Fi or mobile network marks the dispatcher
            // offline, while a connected network is acted on here only for mobile, since Wi-Fi
            // connects arrive through the branch above.
            if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && !networkInfo.isConnected()){
                DownloadDispatcherService.sendNetworkDisconnected(context);
            }else if((networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) && !networkInfo.isConnected()){
                DownloadDispatcherService.sendNetworkDisconnected(context);
            }else if((networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
                DownloadDispatcherService.sendNetworkConnected(context);
                TasksManagerService.enqueueNetworkConnected(context);
            }
        }
    }
}
