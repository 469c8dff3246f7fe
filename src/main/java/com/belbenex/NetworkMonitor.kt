/*
 * Turns telephony display-info callbacks into a cold Flow of coarse network generations. Each
 * collection first checks READ_PHONE_STATE. On Android 12 and later, it registers a listener on
 * the main executor whose reports pass through mapNetworkType, and the listener is removed when
 * collection stops. Without permission, or on older releases, the flow emits UNKNOWN once.
 */
package com.belbenex

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkMonitor(
    private val context: Context
) {
    private val telephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun observeNetworkType(): Flow<NetworkGeneration> = callbackFlow {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Emitting and then closing lets collectors finish at once instead of suspending with
            // no source.
            trySend(NetworkGeneration.UNKNOWN)
            close()
            return@callbackFlow
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val callback =
                object : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
                    override fun onDisplayInfoChanged(info: TelephonyDisplayInfo) {
                        // trySend doesn't suspend, so it can be called from this non-coroutine
                        // callback.
                        trySend(mapNetworkType(info.networkType, info.overrideNetworkType))
                    }
                }

            telephonyManager.registerTelephonyCallback(
                context.mainExecutor,
                callback
            )

            awaitClose {
                telephonyManager.unregisterTelephonyCallback(callback)
            }

        } else {
            trySend(NetworkGeneration.UNKNOWN)
            // The flow stays open after its single UNKNOWN, so collectors suspend until they
            // cancel.
            awaitClose { }
        }
    }.distinctUntilChanged()

    private fun mapNetworkType(
        networkType: Int,
        overrideNetworkType: Int
    ): NetworkGeneration {
        // The override type wins over the raw type. For example, an LTE networkType with an NR_NSA
        // override yields _5G, not _4G.
        val isNrOverride =
            overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA ||
                    overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED

        if (isNrOverride) {
            return NetworkGeneration._5G
        }

        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_NR ->
                NetworkGeneration._5G

            TelephonyManager.NETWORK_TYPE_LTE ->
                NetworkGeneration._4G

            else ->
                NetworkGeneration.OTHER
        }
    }
}
