package com.valdavio.droidify.filmverleih;

/**
 * SsoProvider maps status 401 to not_logged_in and 0 to network.
 */
public final class ShopException extends Exception {
    public final int status;
    /** The error body's "server" object as JSON text, or null. */
    public final String server;

    public ShopException(int status, String body, String message) {
        this(status, body, message, null);
    }

    public ShopException(int status, String body, String message, String server) {
        super(message);
        this.status = status;
        this.server = server;
    }
}
