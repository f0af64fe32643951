package com.valdavio.droidify.filmverleih;

import androidx.compose.material3.ChipKt$$ExternalSyntheticLambda6;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.coroutines.CombinedContext$$ExternalSyntheticLambda0;

/**
 * Holds one cached composable lambda per field, each built once in the static block.
 */
public abstract class ComposableSingletons$FilmverleihActivityKt {
    public static final ComposableLambdaImpl lambda$1068081668;
    public static final ComposableLambdaImpl lambda$1001366784;
    public static final ComposableLambdaImpl _lambda$_1580289786;
    public static final ComposableLambdaImpl lambda$880169967;
    public static final ComposableLambdaImpl lambda$2017828155;
    public static final ComposableLambdaImpl _lambda$_1565443295;
    public static final ComposableLambdaImpl lambda$2004380848;
    public static final ComposableLambdaImpl _lambda$_579935601;
    public static final ComposableLambdaImpl _lambda$_448400217;
    public static final ComposableLambdaImpl lambda$1428636513;

    static {
        // Each key equals the number in its field's name, and a leading underscore marks a minus
        // sign: _lambda$_1580289786 holds key -1580289786.
        ComposableLambdaImpl composableLambdaImpl = new ComposableLambdaImpl(1068081668, false, new ChipKt$$ExternalSyntheticLambda6((byte) 27));
        lambda$1068081668 = composableLambdaImpl;
        _lambda$_1580289786 = new ComposableLambdaImpl(-1580289786, false, new ChipKt$$ExternalSyntheticLambda6((byte) 28));
        lambda$880169967 = new ComposableLambdaImpl(880169967, false, new ChipKt$$ExternalSyntheticLambda6((byte) 29));
        // The byte picks the branch inside the wrapped lambda. Lambda3 bytes 0 to 4 are its five
        // text blocks, so renumbering a case there changes what these fields show.
        lambda$2017828155 = new ComposableLambdaImpl(2017828155, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 0));
        _lambda$_1565443295 = new ComposableLambdaImpl(-1565443295, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 1));
        lambda$2004380848 = new ComposableLambdaImpl(2004380848, false, new CombinedContext$$ExternalSyntheticLambda0((byte) 5));
        _lambda$_579935601 = new ComposableLambdaImpl(-579935601, false, new CombinedContext$$ExternalSyntheticLambda0((byte) 6));
        _lambda$_448400217 = new ComposableLambdaImpl(-448400217, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 2));
        lambda$1428636513 = new ComposableLambdaImpl(1428636513, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 3));
        // lambda$1001366784 is declared second but built last. The order does not matter because
        // no field reads another.
        lambda$1001366784 = new ComposableLambdaImpl(1001366784, false, new ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3((byte) 4));
    }
}
