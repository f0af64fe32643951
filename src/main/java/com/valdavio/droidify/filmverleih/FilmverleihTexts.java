/*
 * Exposes each FilmverleihTextBlocks text as a static composable lambda, so every use shares one
 * instance and its group key.
 */
package com.valdavio.droidify.filmverleih;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Holds one cached composable lambda per field, each built once in the static block.
 */
public abstract class FilmverleihTexts {
    /**
     * The field names follow the texts that bytes 0 to 4 select in FilmverleihTextBlocks, as wired
     * in the static block below.
     */
    public static final ComposableLambda playerOffNote;
    public static final ComposableLambda singleSignOnNote;
    public static final ComposableLambda signInTitle;
    public static final ComposableLambda noAccountNote;
    public static final ComposableLambda themeSyncNote;

    static {
        // Each field keeps its composable group key. The byte picks the branch inside the wrapped
        // lambda: FilmverleihTextBlocks bytes 0 to 4 are its five text blocks, so renumbering a
        // case there changes what these fields show.
        playerOffNote = new ComposableLambdaImpl(2017828155, false, new FilmverleihTextBlocks((byte) 0));
        // The false argument is the tracked flag of ComposableLambdaImpl, and it is left off for
        // all five.
        signInTitle = new ComposableLambdaImpl(-1565443295, false, new FilmverleihTextBlocks((byte) 1));
        noAccountNote = new ComposableLambdaImpl(-448400217, false, new FilmverleihTextBlocks((byte) 2));
        themeSyncNote = new ComposableLambdaImpl(1428636513, false, new FilmverleihTextBlocks((byte) 3));
        // singleSignOnNote is declared second but built last. The order does not matter because
        // no field reads another.
        singleSignOnNote = new ComposableLambdaImpl(1001366784, false, new FilmverleihTextBlocks((byte) 4));
    }
}
