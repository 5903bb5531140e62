/*
 * Plays one pulse on a breathe view and an avatar at once. Each view scales about its own centre
 * to 106% in 250 ms, then shrinks back, for 500 ms in all. Both animations are built on first use
 * and reused on later calls.
 */
package com.ixlevan.rooms.common.animation

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.widget.BreatheView

/**
 * Breathe style scale animation.
 *
 */
object BreatheAnimations {
    private val breatheAnimation: ScaleAnimation by lazy {
        ScaleAnimation(
            1f, 1.06f, 1f, 1.06f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            fillBefore = true
            duration = 250
            repeatMode = Animation.REVERSE
            // With REVERSE, a repeat count of 1 gives one grow pass and one shrink pass, so the
            // view ends at normal size.
            repeatCount = 1
        }
    }
    private val avatarAnimation: ScaleAnimation by lazy {
        ScaleAnimation(
            1f, 1.06f, 1f, 1.06f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            fillBefore = true
            duration = 250
            repeatMode = Animation.REVERSE
            repeatCount = 1
        }
    }
    
    fun startBreathing(breatheView: BreatheView, avatarView: AvatarView) {
        breatheView.startAnimation(breatheAnimation)
        avatarView.startAnimation(avatarAnimation)
    }
}
