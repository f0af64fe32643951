package com.valdavio.droidify.filmverleih;

/**
 * SsoProvider maps status 401 to not_logged_in and 0 to network.
 */
public final class ShopException extends Exception {
    public final int status;

    public ShopException(int status, String body, String message) {
        super(message);
        this.status = status;
    }
}
