/*
 * Empty interface with no members, so implementers take on no methods.
 */
package com.valdavio.droidify.filmverleih;

public interface FilmverleihActivity_GeneratedInjector {
}
