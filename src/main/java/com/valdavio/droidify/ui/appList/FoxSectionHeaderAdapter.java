package com.valdavio.droidify.ui.appList;

import androidx.recyclerview.widget.RecyclerView;

public final class FoxSectionHeaderAdapter extends RecyclerView.Adapter {
    public boolean visible;

    @Override
    public final int getItemCount() {
        // One header row while visible is true, and no row otherwise.
        return visible ? 1 : 0;
    }

}
