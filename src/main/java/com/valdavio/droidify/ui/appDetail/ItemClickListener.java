/*
 * One click listener with two roles chosen by classId. With 1, it passes the stored button and
 * product to a CustomButtonCallback. With any other value, it treats its fields as a card adapter,
 * its holder and a section adapter, and opens the card's item through the section's AppOpenLambda.
 * The fields are typed Object so both constructors can share them, and the casts in onClick must
 * match the constructor used.
 */
package com.valdavio.droidify.ui.appDetail;

import android.view.View;

import com.valdavio.droidify.datastore.model.CustomButton;
import com.valdavio.droidify.model.Product;
import com.valdavio.droidify.model.ProductItem;
import com.valdavio.droidify.ui.appList.AppOpenLambda;
import com.valdavio.droidify.ui.appList.FoxHeroAdapter;

/** Byte 1: a custom button's click, calling back with button and product. Byte 2: a hero card's click. */
public final class ItemClickListener implements View.OnClickListener {
    private final Object first;
    private final Object second;
    private final Object third;
    private final byte classId;

    public ItemClickListener(CustomButton button, Product product, CustomButtonCallback callback, byte classId) {
        this.first = button;
        this.second = product;
        this.third = callback;
        this.classId = classId;
    }

    public ItemClickListener(FoxHeroAdapter cards, FoxHeroAdapter.CardHolder holder, FoxHeroAdapter section, byte classId) {
        this.first = cards;
        this.second = holder;
        this.third = section;
        this.classId = classId;
    }

    @Override
    public void onClick(View view) {
        if (classId == 1) {
            ((CustomButtonCallback) third).invoke((CustomButton) first, (Product) second);
            return;
        }
        // The card's item at the holder's position goes to the section's click callback.
        int position = ((FoxHeroAdapter.CardHolder) second).getBindingAdapterPosition();
        // NO_POSITION (-1) means the holder is detached, so the click is ignored.
        if (position < 0) {
            return;
        }
        ProductItem item = (ProductItem) ((FoxHeroAdapter) first).items.get(position);
        ((AppOpenLambda) ((FoxHeroAdapter) third).onClick).invoke(item);
    }
}
