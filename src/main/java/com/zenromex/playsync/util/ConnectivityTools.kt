package com.zenromex.playsync.util

import android.content.Context
import android.provider.Settings

object ConnectivityTools {
    /**
     * Reads the global setting rather than the network state, so it answers even with Wi-Fi on
     * in airplane mode.
     */
    fun isAirplaneModeOn(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
}
