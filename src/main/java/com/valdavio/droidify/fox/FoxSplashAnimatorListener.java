/*
 * Fades a splash overlay out once its animation ends, then removes the overlay from the decor
 * view. The listener keeps the overlay and its parent decor so that the removal step can detach
 * the overlay from that same parent.
 */
package com.valdavio.droidify.fox;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class FoxSplashAnimatorListener implements Animator.AnimatorListener {
    public final FrameLayout overlay;
    public final ViewGroup decor;

    public FoxSplashAnimatorListener(FrameLayout overlay, ViewGroup decor) {
        this.overlay = overlay;
        this.decor = decor;
    }

    @Override public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        // Fades the overlay to transparent over 150 ms. Only after the fade does the kind-2
        // runnable remove it, so the overlay is never removed while still visible.
        overlay.animate()
            .alpha(0f)
            .setDuration(150L)
            .withEndAction(new FoxSplashRunnable(decor, overlay, (byte) 2))
            .start();
    }

    @Override public void onAnimationRepeat(Animator animation) {}
}
