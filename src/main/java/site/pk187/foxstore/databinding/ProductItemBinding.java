/*
 * Groups the card root of a product_item layout with its icon and three text views, so callers
 * pass one object around instead of looking views up. The root is the MaterialCardView itself, and
 * getRoot returns it as ViewBinding requires.
 */
package site.pk187.foxstore.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/** The views of layout product_item (written by hand: this build has no view binding generator). */
public final class ProductItemBinding implements ViewBinding {
    public final MaterialCardView rootView;
    public final ShapeableImageView icon;
    public final TextView name;
    public final TextView status;
    public final TextView summary;

    public ProductItemBinding(MaterialCardView rootView, ShapeableImageView icon, TextView name, TextView status, TextView summary) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
        this.status = status;
        this.summary = summary;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }
}
