/*
 * Exposes a content provider that only answers call() and hands login tokens from ShopApi to a
 * fixed set of other apps. Before dispatching, call checks the caller three ways: its package name
 * is in ALLOWED, that package belongs to the caller's UID, and it is signed with this app's key.
 * "status" reports whether ShopApi has a login. "exchange" obtains a token pair through
 * ShopApi.exchangeBlocking and returns it in a Bundle. Expected failures come back as Bundles
 * built by err with ok set to false, and the row-based provider methods do nothing.
 */
package com.valdavio.droidify.filmverleih;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;
import kotlin.text.StringsKt;

public final class SsoProvider extends ContentProvider {
    /**
     * Package names allowed to call; any other caller gets "forbidden" before a method is
     * dispatched.
     */
    public static final Set ALLOWED = ArraysKt.toSet(new String[]{"site.vendor.foxfin", "site.vendor.foxplayer"});

    /**
     * Builds the common failure reply: ok=false, a machine-readable error code and a readable
     * message.
     */
    public static Bundle err(String code, String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ok", false);
        bundle.putString("error", code);
        bundle.putString("message", message);
        return bundle;
    }

    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        // Default code kept for a ShopException whose status is neither 401 nor 0.
        String errorCode = "server";
        if (context == null) {
            return err("server", "Kein Kontext");
        }
        String callingPackage = getCallingPackage();
        int callingUid = Binder.getCallingUid();
        PackageManager packageManager = context.getPackageManager();
        // Packages that really run under the Binder caller's UID, so the reported calling package
        // can be cross-checked against the actual identity.
        String[] packagesForUid = packageManager.getPackagesForUid(callingUid);
        // A null result from getPackagesForUid becomes an empty set, which makes the membership
        // check below fail.
        Set uidPackages = packagesForUid != null ? ArraysKt.toSet(packagesForUid) : EmptySet.INSTANCE;
        // The caller must be signed with the same key as this app
        boolean sameSignature;
        try {
            // A null package is checked as an empty name, and any exception from checkSignatures
            // counts as a mismatch.
            sameSignature = packageManager.checkSignatures(context.getPackageName(), callingPackage == null ? "" : callingPackage)
                    == PackageManager.SIGNATURE_MATCH;
        } catch (Throwable e) {
            sameSignature = false;
        }
        if (callingPackage == null || !ALLOWED.contains(callingPackage) || !uidPackages.contains(callingPackage) || !sameSignature) {
            return err("forbidden", "App nicht berechtigt");
        }
        ShopApi api = ThemeSync.INSTANCE.api(context);
        if (method.equals("status")) {
            Bundle result = new Bundle();
            result.putBoolean("ok", true);
            result.putBoolean("logged_in", api.isLoggedIn());
            return result;
        }
        if (!method.equals("exchange")) {
            return err("unknown_method", method);
        }
        // client_id comes from extras first, then arg, then the calling package; with no extras
        // and a null arg it equals the caller, so the next check passes.
        String clientId = extras != null ? extras.getString("client_id") : null;
        if (clientId == null) {
            clientId = arg != null ? arg : callingPackage;
        }
        if (!clientId.equals(callingPackage)) {
            return err("forbidden", "client_id passt nicht zur App");
        }
        if (!api.isLoggedIn()) {
            return err("not_logged_in", "Im FOX Store ist niemand angemeldet.");
        }
        String deviceName = extras != null ? extras.getString("device_name") : null;
        if (deviceName != null) {
            // Limits the device name to its first 60 characters.
            deviceName = StringsKt.take(deviceName, 60);
        }
        // Clears the caller's identity so the network exchange runs as this app; the finally block
        // restores it on every exit path.
        long identity = Binder.clearCallingIdentity();
        try {
            TokenResponse response = api.exchangeBlocking(clientId, deviceName);
            Bundle result = new Bundle();
            result.putBoolean("ok", true);
            result.putString("access_token", response.accessToken);
            result.putString("refresh_token", response.refreshToken);
            result.putLong("expires_in", response.expiresIn);
            result.putLong("refresh_expires_in", response.refreshExpiresIn);
            result.putString("session_id", response.sessionId);
            result.putString("client_id", clientId);
            return result;
        } catch (ShopException e) {
            // Status 401 maps to not_logged_in and 0 maps to network; a 500, for example, keeps
            // the default server code.
            int status = e.status;
            if (status == 401) {
                errorCode = "not_logged_in";
            } else if (status == 0) {
                errorCode = "network";
            }
            String message = e.getMessage();
            return err(errorCode, message == null ? "Fehler" : message);
        } finally {
            Binder.restoreCallingIdentity(identity);
        }
    }

    /**
     * Row operations are inert because the provider serves only call: queries return null and
     * writes report 0 rows.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
