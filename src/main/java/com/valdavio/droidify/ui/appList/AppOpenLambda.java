/*
 * Opens the detail page for a clicked ProductItem by starting AppDetailActivity with its package
 * name. It returns Unit, so Kotlin code can hold it as a (ProductItem) -> Unit.
 */
package com.valdavio.droidify.ui.appList;

import android.content.Context;
import android.content.Intent;

import com.valdavio.droidify.model.ProductItem;
import com.valdavio.droidify.ui.appDetail.AppDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The hero section's click: opens the app's page. */
public final class AppOpenLambda implements Function1<ProductItem, Unit> {
    private final Context context;

    public AppOpenLambda(Context context) {
        this.context = context;
    }

    @Override
    public Unit invoke(ProductItem item) {
        context.startActivity(AppDetailActivity.intent(context, item.packageName));
        return Unit.INSTANCE;
    }
}
