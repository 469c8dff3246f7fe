/*
 * Robolectric tests drive MainActivity under a manually stepped Compose clock and feed display
 * info through the shadow TelephonyManager. UI tests cover the launch-to-main transition, the
 * shown generation and the logo click. The last two tests collect NetworkMonitor's flow directly,
 * with and without the phone-state permission.
 */
package com.belbenex

import android.Manifest
import android.content.Intent
import android.telephony.TelephonyManager
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.belbenex.NetworkGeneration.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.toList
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephonyManager.createTelephonyDisplayInfo

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))

    private fun launch() {
        // The permission is granted before the activity starts so the monitor can read display
        // info.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // With autoAdvance off, time passes only through advanceTimeBy, which makes the delay and
        // the animation steps deterministic.
        compose.mainClock.autoAdvance = false
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun fadesFromLaunchScreenToMainScreen() {
        launch()
        val launchScreen = compose.onNodeWithContentDescription("BelbeNex")
        // At 2000 ms the transition has begun, so both screens coexist; one more second lets it
        // finish.
        compose.mainClock.advanceTimeBy(2_000)
        launchScreen.assertExists()
        compose.onNodeWithText("UNKNOWN").assertExists()
        compose.mainClock.advanceTimeBy(1_000)
        launchScreen.assertDoesNotExist()
    }

    @Test
    fun mainScreenShowsReportedGeneration() {
        // Set before launch, so the monitor's first report is already NR.
        telephony.setTelephonyDisplayInfo(createTelephonyDisplayInfo(TelephonyManager.NETWORK_TYPE_NR, 0))
        launch()
        compose.mainClock.advanceTimeBy(3_000)
        compose.onNodeWithText("5G").assertExists()
    }

    @Test
    fun linkOpensAboutSite() {
        launch()
        compose.mainClock.advanceTimeBy(3_000)
        compose.onNodeWithContentDescription("Zenyth").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://about-site.example/", intent.dataString)
    }

    @Test
    fun monitorWithoutPermissionEmitsUnknownOnceAndCompletes() {
        // toList returns only because the flow completes after its single UNKNOWN.
        assertEquals(listOf(UNKNOWN), runBlocking { NetworkMonitor(app).observeNetworkType().toList() })
    }

    @Test
    fun monitorMapsDisplayInfoAndEmitsOnlyChanges() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val seen = mutableListOf<NetworkGeneration>()
        // Unconfined runs the collector inline, so each change is recorded before the next is set.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { NetworkMonitor(app).observeNetworkType().toList(seen) }
        // (networkType, override): LTE 13, UMTS 3, NR 20; none 0, NR_NSA 3, NR_ADVANCED 5
        for ((type, override) in listOf(13 to 0, 13 to 0, 13 to 3, 3 to 0, 13 to 5, 13 to 0, 20 to 0)) {
            telephony.setTelephonyDisplayInfo(createTelephonyDisplayInfo(type, override))
        }
        job.cancel()
        // The repeated LTE pair adds nothing; LTE with an NR override counts as 5G.
        assertEquals(listOf(_4G, _5G, OTHER, _5G, _4G, _5G), seen)
    }
}
