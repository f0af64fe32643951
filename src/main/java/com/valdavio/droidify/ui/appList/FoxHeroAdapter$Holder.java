package com.valdavio.droidify.ui.appList;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder for the section row. Its nested list is set up in onCreateViewHolder.
 */
public final class FoxHeroAdapter$Holder extends RecyclerView.ViewHolder {
    public FoxHeroAdapter$Holder(View view) {
        super(view);
    }
}
