/*
 * Opens a custom button's address for a product. Every "{package}" in the button's URL is replaced
 * with the package name, and the result is started as an ACTION_VIEW intent. When no activity can
 * handle it, a long toast shows the URL instead.
 */
package com.valdavio.droidify.ui.appDetail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valdavio.droidify.datastore.model.CustomButton;
import com.valdavio.droidify.model.Product;

/** The custom buttons' callback: opens the button's address for the product. */
public final class CustomButtonCallback {
    private final Context context;

    public CustomButtonCallback(Context context) {
        this.context = context;
    }

    public void invoke(CustomButton button, Product product) {
        String url = button.url.replace("{package}", product.packageName);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, url, Toast.LENGTH_LONG).show();
        }
    }
}
