/*
 * Holds the views of one product_item card for a RecyclerView row. The binding's root becomes the
 * itemView, and its icon and text views are copied into fields once, so binding a row needs no
 * view lookup.
 */
package com.valdavio.droidify.ui.favourites;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import site.pk187.foxstore.databinding.ProductItemBinding;

/** A favourite's product_item card. */
public final class FavouriteViewHolder extends RecyclerView.ViewHolder {
    public final ShapeableImageView icon;
    public final TextView name;
    public final TextView summary;
    public final TextView version;

    public FavouriteViewHolder(ProductItemBinding binding) {
        super(binding.getRoot());
        icon = binding.icon;
        name = binding.name;
        summary = binding.summary;
        version = binding.status;
    }
}
