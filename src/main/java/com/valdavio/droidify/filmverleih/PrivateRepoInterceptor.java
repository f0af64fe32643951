/*
 * Adds the signed-in store token to outgoing OkHttp requests for the private repository. FoxApps
 * is read on each call, so a newer token takes effect at once.
 */
package com.valdavio.droidify.filmverleih;

import kotlin.text.StringsKt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class PrivateRepoInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String header = null;
        Request request = chain.request();
        // Adds the token only to URLs under the private prefix, compared case-sensitively. It
        // never replaces an Authorization header the request already carries.
        if (StringsKt.startsWith(request.url().toString(), FoxApps.INSTANCE.getPrivatePrefix(), false) && request.headers().get("Authorization") == null) {
            // header() is only called when both checks pass, so the token store is not read for
            // other URLs.
            header = FoxApps.INSTANCE.header();
        }
        // If FoxApps returns a null header, the request goes out unchanged.
        if (header != null) {
            Request.Builder builder = request.newBuilder();
            builder.header("Authorization", header);
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
