/*
 * Backs four RecyclerView roles with one class, picked by the constructor used. Role 0 shows one
 * row holding a horizontal list. That list is backed by a role-2 adapter built in the same
 * constructor, and the two adapters reference each other through their cards fields. Role 1 binds
 * custom buttons for a product, and role 3 binds favourite product rows with icons from a
 * repository map. Each switch keys on classId, so each method casts onClick, items, cards and the
 * view holder to the types of the active role.
 */
package com.valdavio.droidify.ui.appList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil3.ImageLoader;
import coil3.SingletonImageLoader;
import coil3.request.ImageRequest;
import coil3.request.ImageRequests_androidKt;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.valdavio.droidify.compose.settings.components.SettingHeaderKt;
import com.valdavio.droidify.datastore.model.CustomButton;
import com.valdavio.droidify.datastore.model.CustomButtonIcon;
import com.valdavio.droidify.model.Product;
import com.valdavio.droidify.model.ProductItem;
import com.valdavio.droidify.model.Repository;
import com.valdavio.droidify.ui.appDetail.CustomButtonCallback;
import com.valdavio.droidify.ui.appDetail.CustomButtonViewHolder;
import com.valdavio.droidify.ui.appDetail.FavouriteClickListener;
import com.valdavio.droidify.ui.appDetail.ItemClickListener;
import com.valdavio.droidify.ui.favourites.FavouriteViewHolder;
import com.valdavio.droidify.utility.common.TextKt;
import com.valdavio.droidify.utility.common.extension.ViewKt;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import site.pk187.foxstore.R;
import site.pk187.foxstore.databinding.ProductItemBinding;

public final class FoxHeroAdapter extends RecyclerView.Adapter {
    /**
     * Selects the role of this instance:
     * 0 = hero section, 1 = custom buttons, 2 = hero cards, 3 = favourites.
     */
    public final byte classId;
    /**
     * Role 0 holds the click callback, role 1 a Product and role 3 the
     * favourites' click callback. Role 2 reads it as a Repository, and it stays null
     * until one is assigned.
     */
    public Object onClick;
    /**
     * Role 1 stores CustomButton entries and roles 2 and 3 store ProductItem entries. Role 0 only
     * checks whether the list is empty.
     */
    public List items;
    /**
     * Per role, this is the nested card adapter (0), the CustomButtonCallback (1), the enclosing
     * section adapter (2), or a Map from repository id to Repository (3).
     */
    public Object cards;

    public FoxHeroAdapter(AppOpenLambda onClick) {
        super();
        classId = 0;
        this.onClick = onClick;
        items = EmptyList.INSTANCE;
        // Passing this makes the new role-2 adapter store the section as its cards. The card click
        // listener later reads that reference back.
        cards = new FoxHeroAdapter(this);
    }

    public FoxHeroAdapter(Function1<ProductItem, ?> onClick) {
        super();
        classId = 3;
        this.onClick = onClick;
        items = EmptyList.INSTANCE;
        cards = MapsKt.emptyMap();
    }

    public FoxHeroAdapter(Product onClick, List items, CustomButtonCallback cards) {
        super();
        classId = 1;
        this.onClick = onClick;
        this.items = items;
        this.cards = cards;
    }

    /**
     * Leaves onClick null. Bound cards load icons only after a Repository is stored there.
     */
    public FoxHeroAdapter(FoxHeroAdapter adapter) {
        super();
        classId = 2;
        cards = adapter;
        items = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        switch (classId) {
            case 0:
                // The section is a single row however many items there are. For example, 7 items
                // give 1 row and an empty list gives 0, which hides the section.
                return !items.isEmpty() ? 1 : 0;
            case 1:
                return items.size();
            case 2:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (classId) {
            case 0:
                // Nothing to bind; the nested list has its own adapter.
                return;
            case 1: {
                CustomButtonViewHolder buttonHolder = (CustomButtonViewHolder) holder;
                CustomButton button = (CustomButton) items.get(position);
                Product product = (Product) onClick;
                CustomButtonCallback callback = (CustomButtonCallback) cards;
                TextView textView = buttonHolder.textView;
                String label = button.label;
                CustomButtonIcon icon = button.icon;
                ImageView iconView = buttonHolder.iconView;
                if (icon == CustomButtonIcon.TEXT_ONLY) {
                    iconView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    // Uses the first two characters, so "fdroid" becomes "FD". A label shorter
                    // than two characters is used whole. Locale.ROOT keeps the uppercasing from
                    // following the device language.
                    String initials = StringsKt.take(label, 2).toUpperCase(Locale.ROOT);
                    textView.setText(initials);
                    // Adds the text view only when it has no parent yet. A view can belong to one
                    // parent at a time, so adding it again on rebinding would fail.
                    if (textView.getParent() == null) {
                        buttonHolder.iconContainer.addView(textView);
                    }
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    iconView.setImageResource(SettingHeaderKt.toDrawableRes(icon));
                }
                buttonHolder.labelView.setText(label);
                buttonHolder.itemView.setOnClickListener(new ItemClickListener(button, product,
                        callback, (byte) 1));
                return;
            }
            case 2: {
                CardHolder cardHolder = (CardHolder) holder;
                ProductItem item = (ProductItem) items.get(position);
                String version = item.version;
                cardHolder.name.setText(item.name);
                String installed = TextKt.nullIfEmpty(item.installedVersion);
                // The status text has three outcomes. An update wins, so version "1.2" becomes
                // "Update 1.2". Otherwise an installed app shows "Installiert", and an app that is
                // not installed shows the plain version.
                if (item.canUpdate) {
                    version = "Update " + version;
                } else if (installed != null) {
                    version = "Installiert";
                }
                cardHolder.status.setText(version);
                Repository repository = (Repository) onClick;
                if (repository != null) {
                    ShapeableImageView icon = cardHolder.icon;
                    String iconUrl = item.icon(icon, repository);
                    ImageLoader loader = SingletonImageLoader.get(icon.getContext());
                    ImageRequest.Builder builder = new ImageRequest.Builder(icon.getContext());
                    builder.data(iconUrl);
                    ImageRequests_androidKt.target(builder, icon);
                    ViewKt.authentication(builder, repository.authentication);
                    loader.enqueue(builder.build());
                }
                return;
            }
            default: {
                FavouriteViewHolder favouriteHolder = (FavouriteViewHolder) holder;
                ShapeableImageView icon = favouriteHolder.icon;
                ProductItem item = (ProductItem) items.get(position);
                Context context = favouriteHolder.itemView.getContext();
                String installed = TextKt.nullIfEmpty(item.installedVersion);
                // Looks up the item's repository in the map held in cards. The icon is requested
                // only when the id is found.
                Repository repository = (Repository) ((Map) cards).get(item.repositoryId);
                favouriteHolder.name.setText(item.name);
                TextView summary = favouriteHolder.summary;
                // Hides the summary view when the text is empty, so the row does not keep a blank
                // line.
                summary.setVisibility(item.summary.length() > 0 ? View.VISIBLE : View.GONE);
                summary.setText(item.summary);
                if (repository != null) {
                    String iconUrl = item.icon(icon, repository);
                    ImageLoader loader = SingletonImageLoader.get(icon.getContext());
                    ImageRequest.Builder builder = new ImageRequest.Builder(icon.getContext());
                    builder.data(iconUrl);
                    ImageRequests_androidKt.target(builder, icon);
                    ViewKt.authentication(builder, repository.authentication);
                    loader.enqueue(builder.build());
                }
                TextView version = favouriteHolder.version;
                // Prefers the installed version text and falls back to the available version.
                version.setText(installed != null ? installed : item.version);
                boolean isInstalled = installed != null;
                // Updatable items get the secondary-container colours and installed items the
                // primary-container colours. Both then get the bordered background and 6 dp
                // padding.
                if (item.canUpdate) {
                    version.setBackgroundTintList(ViewKt.getColorFromAttr(context, R.attr.colorSecondaryContainer));
                    version.setTextColor(ViewKt.getColorFromAttr(context, R.attr.colorOnSecondaryContainer));
                } else {
                    if (!isInstalled) {
                        version.setPadding(0, 0, 0, 0);
                        version.setTextColor(ViewKt.getColorFromAttr(context, R.attr.colorOnBackground));
                        version.setBackground(null);
                        // Returns early so that the border background and padding below are not
                        // applied to apps that are not installed.
                        return;
                    }
                    version.setBackgroundTintList(ViewKt.getColorFromAttr(context, R.attr.colorPrimaryContainer));
                    version.setTextColor(ViewKt.getColorFromAttr(context, R.attr.colorOnPrimaryContainer));
                }
                version.setBackground(ViewKt.getDrawableCompat(context, R.drawable.background_border));
                int padding = ViewKt.getDp(version, 6);
                version.setPadding(padding, padding, padding, padding);
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (classId) {
            case 0: {
                // The horizontal list inside the section gets the role-2 adapter from cards. The
                // outer holder itself binds nothing.
                View view = ViewKt.inflate(parent, R.layout.fox_hero_section);
                RecyclerView list = view.findViewById(R.id.fox_hero_list);
                list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
                list.setAdapter((FoxHeroAdapter) cards);
                // Declares that the list's size may change with its content, since the number of
                // cards varies.
                list.setHasFixedSize(false);
                return new Holder(view);
            }
            case 1:
                return new CustomButtonViewHolder(parent.getContext());
            case 2: {
                View view = ViewKt.inflate(parent, R.layout.fox_hero_card);
                return new CardHolder(this, view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
                // Tracks the view that is checked, for the error message.
                int missingId = R.id.fox_badge;
                // Checks the child views in a fixed order: badge, icon, name, status, summary.
                // Before each lookup, missingId is moved to the id of the next check, so the first
                // view that is absent is the one named in the exception. For example, a missing
                // name reports R.id.name.
                if (ViewBindings.findChildViewById(view, R.id.fox_badge) != null) {
                    missingId = R.id.icon;
                    ShapeableImageView icon = ViewBindings.findChildViewById(view, R.id.icon);
                    if (icon != null) {
                        missingId = R.id.name;
                        TextView name = ViewBindings.findChildViewById(view, R.id.name);
                        if (name != null) {
                            missingId = R.id.status;
                            TextView status = ViewBindings.findChildViewById(view, R.id.status);
                            if (status != null) {
                                missingId = R.id.summary;
                                TextView summary = ViewBindings.findChildViewById(view, R.id.summary);
                                if (summary != null) {
                                    // Casts the inflated root to MaterialCardView, so the
                                    // product_item layout's root must be that type.
                                    MaterialCardView card = (MaterialCardView) view;
                                    ProductItemBinding binding = new ProductItemBinding(card, icon, name, status, summary);
                                    RecyclerView.ViewHolder holder = new FavouriteViewHolder(binding);
                                    // Sets the click listener once, when the holder is created,
                                    // rather than on every bind.
                                    holder.itemView.setOnClickListener(new FavouriteClickListener(this, holder, (byte) 10));
                                    return holder;
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(missingId)));
            }
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }

    /**
     * Holds the name, icon and status views of one hero card. It sets the card's focus and click
     * listeners once, when the holder is built.
     */
    public static final class CardHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ShapeableImageView icon;
        public final TextView status;

        public CardHolder(FoxHeroAdapter adapter, View view) {
            super(view);
            this.icon = view.findViewById(R.id.icon);
            this.name = view.findViewById(R.id.name);
            this.status = view.findViewById(R.id.status);
            view.setOnFocusChangeListener(new FoxHeroAdapterCardFocusListener());
            // The card adapter keeps the enclosing section adapter in its cards field.
            FoxHeroAdapter section = (FoxHeroAdapter) adapter.cards;
            view.setOnClickListener(
                new ItemClickListener(
                    adapter, this, section, (byte) 2
                )
            );
        }
    }
}
