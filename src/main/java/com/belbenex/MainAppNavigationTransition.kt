/*
 * Supplies a one-second cross-fade for content keyed on a Boolean, where incoming content fades in
 * from transparent as outgoing content fades out.
 */
package com.belbenex

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

object MainAppNavigationTransition : (AnimatedContentTransitionScope<Boolean>) -> ContentTransform {
    override fun invoke(transitionScope: AnimatedContentTransitionScope<Boolean>): ContentTransform {
        // Both tweens last 1,000 ms, so the two sides change at the same time.
        return fadeIn(
            animationSpec = tween(durationMillis = 1_000),
            initialAlpha = 0f
        ) togetherWith fadeOut(
            animationSpec = tween(durationMillis = 1_000),
            targetAlpha = 0f
        )
    }
}
