/*
 * Builds a button's view in code: a vertical, clickable and focusable LinearLayout with an icon
 * frame above a label. The frame holds a 48 dp square ImageView. textView has the same size and is
 * centred but is not attached here, so the binding code decides whether it goes into
 * iconContainer.
 */
package com.valdavio.droidify.ui.appDetail;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A custom button on an app's page: its icon (or initials) over its label. */
public final class CustomButtonViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final ImageView iconView;
    public final FrameLayout iconContainer;
    public final TextView labelView;

    public CustomButtonViewHolder(Context context) {
        super(new LinearLayout(context));
        LinearLayout root = (LinearLayout) itemView;
        // Converts 48 dp to pixels, for example 144 px at density 3.0; the cast drops any
        // fraction.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setClickable(true);
        root.setFocusable(true);
        iconContainer = new FrameLayout(context);
        iconView = new ImageView(context);
        iconContainer.addView(iconView, new FrameLayout.LayoutParams(size, size));
        // Added to the container only for TEXT_ONLY buttons.
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        labelView = new TextView(context);
        root.addView(iconContainer);
        root.addView(labelView);
    }
}
