/*
 * Holds a title and body text as an immutable value with equality based on both fields.
 */
package com.valdavio.droidify.fox;

public final class Page {
    public final String title;
    public final String body;

    public Page(String title, String body) {
        this.title = title;
        this.body = body;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Page)) {
            return false;
        }
        Page page = (Page) o;
        // Both fields must be non-null here and in hashCode, since methods are called on them
        // directly.
        return title.equals(page.title) && body.equals(page.body);
    }

    @Override
    public final int hashCode() {
        // Example: "a" hashes to 97 and "b" to 98, giving 97 * 31 + 98 = 3105.
        return title.hashCode() * 31 + body.hashCode();
    }

    @Override
    public final String toString() {
        return "Page(title=" + title + ", body=" + body + ")";
    }
}
