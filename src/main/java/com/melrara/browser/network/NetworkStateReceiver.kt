/*
 * Turns system network broadcasts into app reactions. Any connectivity change is forwarded as a
 * global event bus message. When a Wi-Fi network reaches the connected state, the receiver starts
 * AssistService with the WIFI status, and that service then runs its Wi-Fi check on its own worker
 * thread.
 */
package com.melrara.browser.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.service.AssistService
import com.melrara.browser.utils.EventBusUtils
import com.melrara.framework.util.Logger

class NetworkStateReceiver : BroadcastReceiver() {
    /**
     * This method is called when the BroadcastReceiver is receiving an Intent
     * broadcast.
     *
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a missing action ends handling before anything is posted or started.
        if (intent == null) return
        val action = intent.action ?: return
        // Actions other than the two matched below are ignored.
        when (action) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_CHANGE_NET)
            }
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                val netInfo: NetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                // Only the CONNECTED and DISCONNECTED states are acted on; intermediate states
                // such as connecting pass through with no effect.
                if (netInfo.state == NetworkInfo.State.CONNECTED) {
                    val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiInfo = wifiManager.connectionInfo
                    Logger.debug("连接到网络 ${wifiInfo.ssid}")
                    val assistServiceIntent = Intent(context, AssistService::class.java)
                    // AssistService reads this serializable extra in onHandleIntent and, for WIFI,
                    // calls QuickSearchService.NotificationHelper.checkMagicWifi.
                    assistServiceIntent.putExtra("status", AssistService.AssistStatus.WIFI)
                    AssistService.startService(context, assistServiceIntent)
                } else if(netInfo.state == NetworkInfo.State.DISCONNECTED) {
                    Logger.debug("wifi断开")
                }
            }
        }
    }
}
