package com.valdavio.droidify.filmverleih;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Holds one cached composable lambda per field, each built once in the static block.
 */
public abstract class FilmverleihTexts {
    public static final ComposableLambda lambda$2017828155;
    public static final ComposableLambda lambda$1001366784;
    public static final ComposableLambda _lambda$_1565443295;
    public static final ComposableLambda _lambda$_448400217;
    public static final ComposableLambda lambda$1428636513;

    static {
        // Each key equals the number in its field's name, and a leading underscore marks a minus
        // sign: _lambda$_1565443295 holds key -1565443295.
        // The byte picks the branch inside the wrapped lambda. Lambda3 bytes 0 to 4 are its five
        // text blocks, so renumbering a case there changes what these fields show.
        lambda$2017828155 = new ComposableLambdaImpl(2017828155, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 0));
        _lambda$_1565443295 = new ComposableLambdaImpl(-1565443295, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 1));
        _lambda$_448400217 = new ComposableLambdaImpl(-448400217, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 2));
        lambda$1428636513 = new ComposableLambdaImpl(1428636513, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 3));
        // lambda$1001366784 is declared second but built last. The order does not matter because
        // no field reads another.
        lambda$1001366784 = new ComposableLambdaImpl(1001366784, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 4));
    }
}
