/*
 * Groups two nested enums, Motion with three constants and Profile with two; the class itself
 * holds no state or behaviour.
 */
package com.valdavio.droidify.fox;

/** The device's animation setting and profile. */
public final class FoxDevice {
    /**
     * Values keep declaration order, so reordering them changes ordinal().
     */
    public enum Motion {
        NORMAL,
        REDUZIERT,
        AUS
    }

    /**
     * Values keep declaration order, so reordering them changes ordinal().
     */
    public enum Profile {
        STICK,
        VOLL
    }
}
