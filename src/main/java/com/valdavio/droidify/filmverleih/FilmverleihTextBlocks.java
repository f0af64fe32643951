/*
 * Implements the Function3 body behind composable lambdas that each show one fixed German text.
 * The item scope, the Composer and the changed bit mask arrive untyped and are cast here. Each
 * case runs the same skip check on the changed mask before calling ThemedText, so one invocation
 * either emits one text or skips its group. FilmverleihTexts wraps five instances, bytes 0 to 4,
 * in ComposableLambdaImpl.
 */
package com.valdavio.droidify.filmverleih;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Renders one of five fixed text blocks chosen by classId. Bytes 0 to 3 pick the first four, and
 * any other value falls through to the last.
 */
public final class FilmverleihTextBlocks implements Function3 {
    public final byte classId;

    public FilmverleihTextBlocks(byte classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object itemScope, Object composerArg, Object changed) {
        // Unit.INSTANCE is the value a Kotlin function type expects back from a Java Function3
        // that produces nothing.
        Object unit = Unit.INSTANCE;
        boolean shouldRun = false;
        // classId is fixed per instance, so a given lambda runs the same case on every
        // recomposition.
        switch (classId) {
            case 0:
                Composer composer = (Composer) composerArg;
                // changed has to be an Integer, or this cast throws.
                int intValue = ((Integer) changed).intValue();
                // 17 masks bit 0 and bit 4. shouldRun is false only when bit 4 is set and bit 0 is
                // clear: changed 16 gives 16 and skips, while 17 or 0 run.
                if ((intValue & 17) != 16) {
                    shouldRun = true;
                }
                // When shouldExecute returns false, the group is skipped instead of emitting Text.
                if (!composer.shouldExecute(shouldRun, intValue & 1)) {
                    // Skipping keeps what the group emitted before, so the text from the last run
                    // stays on screen.
                    composer.skipToGroupEnd();
                } else {
                    // The style comes from the current MaterialTheme. Case 1 uses titleMedium and
                    // every other case uses bodySmall.
                    FilmverleihActivityKt.ThemedText("Der Player ist derzeit abgeschaltet.", false, composer, 6);
                }
                // Every branch returns Unit, whether it drew or skipped.
                return unit;
            // Cases 1 to 3 and the default repeat the check of case 0. Only the string and the
            // style flag differ.
            case 1:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Integer) changed).intValue();
                if ((intValue2 & 17) != 16) {
                    shouldRun = true;
                }
                if (!composer2.shouldExecute(shouldRun, intValue2 & 1)) {
                    composer2.skipToGroupEnd();
                } else {
                    FilmverleihActivityKt.ThemedText("Mit deinem Shop-Konto anmelden", true, composer2, 6);
                }
                return unit;
            case 2:
                Composer composer3 = (Composer) composerArg;
                int intValue3 = ((Integer) changed).intValue();
                if ((intValue3 & 17) != 16) {
                    shouldRun = true;
                }
                if (!composer3.shouldExecute(shouldRun, intValue3 & 1)) {
                    composer3.skipToGroupEnd();
                } else {
                    FilmverleihActivityKt.ThemedText("Noch kein Konto? Es wird beim ersten Kauf im Shop angelegt.", false, composer3, 6);
                }
                return unit;
            case 3:
                Composer composer4 = (Composer) composerArg;
                int intValue4 = ((Integer) changed).intValue();
                if ((intValue4 & 17) != 16) {
                    shouldRun = true;
                }
                if (!composer4.shouldExecute(shouldRun, intValue4 & 1)) {
                    composer4.skipToGroupEnd();
                } else {
                    FilmverleihActivityKt.ThemedText("Dein Design wird mit dem Shop abgeglichen (Einstellungen › Design).", false, composer4, 6);
                }
                return unit;
            // The default branch also catches bytes above 4, so an unknown classId shows this text
            // without any error.
            default:
                // Negative bytes land here too, and so does 4, the value FilmverleihTexts uses for
                // this block.
                Composer composer5 = (Composer) composerArg;
                int intValue5 = ((Integer) changed).intValue();
                if ((intValue5 & 17) != 16) {
                    shouldRun = true;
                }
                if (!composer5.shouldExecute(shouldRun, intValue5 & 1)) {
                    composer5.skipToGroupEnd();
                } else {
                    FilmverleihActivityKt.ThemedText("FoxFin und FOX Player melden sich automatisch über den FOX Store an (eigene Sitzung je App).", false, composer5, 6);
                }
                return unit;
        }
    }
}
