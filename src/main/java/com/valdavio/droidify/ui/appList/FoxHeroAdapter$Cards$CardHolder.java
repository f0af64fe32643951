package com.valdavio.droidify.ui.appList;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.valdavio.droidify.ui.appDetail.AppDetailAdapter$$ExternalSyntheticLambda0;

import site.pk187.foxstore.R;

public final class FoxHeroAdapter$Cards$CardHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final ShapeableImageView icon;
    public final TextView status;

    /**
     * Views are looked up once. The layout must provide icon, name and status with these types, or
     * binding fails.
     */
    public FoxHeroAdapter$Cards$CardHolder(FoxHeroAdapter adapter, View view) {
        super(view);
        View findViewById = view.findViewById(R.id.icon);
        this.icon = (ShapeableImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.name);
        this.name = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.status);
        this.status = (TextView) findViewById3;
        // Focus and click listeners are set once here, and binds only change text and icon.
        view.setOnFocusChangeListener(new FoxHeroAdapterCardFocusListener());
        // The card adapter keeps the enclosing section adapter in its cards field.
        FoxHeroAdapter section = (FoxHeroAdapter) adapter.cards;
        view.setOnClickListener(
            new AppDetailAdapter$$ExternalSyntheticLambda0(
                adapter, this, section, (byte) 2
            )
        );
    }
}
