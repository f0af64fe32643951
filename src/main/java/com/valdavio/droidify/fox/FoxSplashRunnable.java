/*
 * Runs one step of the splash-overlay teardown, chosen by a kind byte, with the overlay and its
 * parent decor held as fields. The steps chain: kind 1 waits 150 ms and then queues kind 3. Kind 3
 * fades the overlay and ends with kind 2, which detaches it.
 */
package com.valdavio.droidify.fox;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class FoxSplashRunnable implements Runnable {
    /**
     * 0 and 2 remove the overlay, 1 schedules the fade-out,
     * any other value fades the overlay out and then removes it.
     */
    public final byte kind;
    public final ViewGroup decor;
    public final FrameLayout overlay;

    public FoxSplashRunnable(ViewGroup decor, FrameLayout overlay, byte kind) {
        this.kind = kind;
        this.decor = decor;
        this.overlay = overlay;
    }

    /**
     * Differs from the other constructor only in parameter order. A call passing (FrameLayout,
     * ViewGroup) can only match this one, because a plain ViewGroup cannot fill a FrameLayout
     * parameter.
     */
    public FoxSplashRunnable(FrameLayout overlay, ViewGroup decor, byte kind) {
        this.kind = kind;
        this.overlay = overlay;
        this.decor = decor;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> decor.removeView(overlay);
            // Posts on the overlay's own message queue, so the kind-3 fade starts 150 ms later on
            // the UI thread.
            case 1 -> overlay.postDelayed(new FoxSplashRunnable(overlay, decor, (byte) 3), 150L);
            case 2 -> decor.removeView(overlay);
            default -> overlay.animate()
                .alpha(0f)
                .setDuration(150L)
                .withEndAction(new FoxSplashRunnable(decor, overlay, (byte) 2))
                .start();
        }
    }
}
