/*
 * Shows a launch image for 1.5 seconds, then animates to a main screen. The main screen shows the
 * mobile network generation, collected as Compose state from a NetworkMonitor flow that starts at
 * UNKNOWN. Each answer to the permission request restarts that flow.
 */
package com.belbenex

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.delay

class MainActivity : ComponentActivity() {
    // Each answer to the READ_PHONE_STATE request restarts the network flow.
    private val permissionAnswers = mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen before the activity is started, which is why it sits in
        // onCreate. The granted flag is ignored: only the arrival of an answer matters.
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permissionAnswers.intValue++ }
            .launch(Manifest.permission.READ_PHONE_STATE)
        setContent {
            // Starts false and flips to true once after the delay, driving the single switch to
            // the main screen.
            val mainShown by produceState(false) {
                delay(1_500)
                value = true
            }
            AnimatedContent(mainShown, transitionSpec = MainAppNavigationTransition) { main ->
                if (!main) {
                    Image(painterResource(R.drawable.flowhalt_by_zenyth), stringResource(R.string.app_name))
                } else {
                    // Keyed on the answer count, so a fresh flow is built and collected after each
                    // permission answer. It is kept across other recompositions.
                    val generation by remember(permissionAnswers.intValue) {
                        NetworkMonitor(this@MainActivity).observeNetworkType()
                    }.collectAsState(NetworkGeneration.UNKNOWN)
                    Column {
                        // Names that would start with a digit carry a leading underscore, so _5G
                        // shows as 5G.
                        BasicText(generation.name.removePrefix("_"))
                        Image(
                            painterResource(R.drawable.ic_zenyth_logo),
                            "Zenyth",
                            Modifier.clickable(onClick = OpenZenythLinkAction(LocalUriHandler.current))
                        )
                    }
                }
            }
        }
    }
}
