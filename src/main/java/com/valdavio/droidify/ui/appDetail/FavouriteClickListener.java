/*
 * Passes a click to the adapter's onClick callback with the ProductItem at the holder's current
 * position. The position is read when the click happens, not when the row was bound.
 */
package com.valdavio.droidify.ui.appDetail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavio.droidify.model.ProductItem;
import com.valdavio.droidify.ui.appList.FoxHeroAdapter;

import kotlin.jvm.functions.Function1;

/** Byte 10: a favourite's click, handing the holder's product to the favourites' callback. */
public final class FavouriteClickListener implements View.OnClickListener {
    private final FoxHeroAdapter adapter;
    private final RecyclerView.ViewHolder holder;
    private final byte classId;

    public FavouriteClickListener(FoxHeroAdapter adapter, RecyclerView.ViewHolder holder, byte classId) {
        this.adapter = adapter;
        this.holder = holder;
        this.classId = classId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        int position = holder.getBindingAdapterPosition();
        // A negative position (RecyclerView.NO_POSITION, -1) means the holder is not bound, for
        // example during removal, so the click is dropped.
        if (position >= 0) {
            ((Function1<ProductItem, ?>) adapter.onClick).invoke((ProductItem) adapter.items.get(position));
        }
    }
}
