package com.valdavio.droidify.fox;

/**
 * Values keep declaration order, so reordering them changes ordinal().
 */
public enum FoxDevice$Profile {
    STICK,
    VOLL
}
