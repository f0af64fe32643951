/*
 * Animates a view's scale toward 1.08 when it gains focus and back toward 1 when it loses focus,
 * over 120 ms. A MaterialCardView also gets a stroke of 3 dp when focused and 1 dp otherwise.
 */
package com.valdavio.droidify.ui.appList;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

/** Enlarges a focused card and thickens its outline. */
public final class FoxHeroAdapterCardFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.08f : 1f;
        view.animate()
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(120)
            .start();
        MaterialCardView card = view instanceof MaterialCardView ? (MaterialCardView) view : null;
        if (card != null) {
            // Converts dp to pixels and truncates. At density 2.75, 3 dp is 8.25, which becomes 8
            // px, and 1 dp is 2.75, which becomes 2 px.
            int w = hasFocus ? (int) (3 * card.getResources().getDisplayMetrics().density)
                : (int) (1 * card.getResources().getDisplayMetrics().density);
            card.setStrokeWidth(w);
        }
    }
}
