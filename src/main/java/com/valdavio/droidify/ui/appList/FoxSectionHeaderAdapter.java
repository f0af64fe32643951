/*
 * Shows either no item or one header row, depending on the public visible flag. The header is a
 * TextView built in code with a fixed string and 20sp text, so binding has nothing to set.
 */
package com.valdavio.droidify.ui.appList;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import site.pk187.foxstore.R;

public final class FoxSectionHeaderAdapter extends RecyclerView.Adapter {
    public boolean visible;

    @Override
    public final int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        title.setText(R.string.fox_section_header);
        title.setTextSize(20f);
        // Reuses the plain holder from FoxHeroAdapter, since the header needs no view references.
        return new FoxHeroAdapter.Holder(title);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

}
