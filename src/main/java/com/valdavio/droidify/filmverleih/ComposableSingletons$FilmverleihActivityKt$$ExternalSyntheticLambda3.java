package com.valdavio.droidify.filmverleih;

import androidx.compose.material3.MaterialTheme$Values;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.GapComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Renders one of five fixed text blocks chosen by classId. Bytes 0 to 3 pick the first four, and
 * any other value falls through to the last.
 */
public final class ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3 implements Function3 {
    public final /* synthetic */ byte classId;

    public /* synthetic */ ComposableSingletons$FilmverleihActivityKt$$ExternalSyntheticLambda3(byte b) {
        this.classId = b;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object itemScope, Object composerArg, Object changed) {
        byte b = this.classId;
        Object unit = Unit.INSTANCE;
        boolean shouldRun = false;
        switch (b) {
            case 0:
                GapComposer composer = (GapComposer) composerArg;
                int intValue = ((Integer) changed).intValue();
                // 17 masks bit 0 and bit 4. shouldRun is false only when bit 4 is set and bit 0 is
                // clear: changed 16 gives 16 and skips, while 17 or 0 run.
                if ((intValue & 17) != 16) {
                    shouldRun = true;
                }
                // When shouldExecute returns false, the group is skipped instead of emitting Text.
                if (!composer.shouldExecute(intValue & 1, shouldRun)) {
                    composer.skipToGroupEnd();
                } else {
                    // The style comes from the current MaterialTheme. Case 1 uses titleMedium and
                    // every other case uses bodySmall.
                    TextKt.Text_Nvy7gAk("Der Player ist derzeit abgeschaltet.", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((MaterialTheme$Values) composer.consume(MaterialThemeKt._localMaterialTheme)).typography.bodySmall, composer, 6, 0, 131070);
                }
                // Every branch returns Unit, whether it drew or skipped.
                return unit;
            case 1:
                GapComposer composer2 = (GapComposer) composerArg;
                int intValue2 = ((Integer) changed).intValue();
                if ((intValue2 & 17) != 16) {
                    shouldRun = true;
                }
                if (!composer2.shouldExecute(intValue2 & 1, shouldRun)) {
                    composer2.skipToGroupEnd();
                } else {
                    TextKt.Text_Nvy7gAk("Mit deinem Shop-Konto anmelden", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((MaterialTheme$Values) composer2.consume(MaterialThemeKt._localMaterialTheme)).typography.titleMedium, composer2, 6, 0, 131070);
                }
                return unit;
            case 2:
                GapComposer composer3 = (GapComposer) composerArg;
                int intValue3 = ((Integer) changed).intValue();
                if ((intValue3 & 17) != 16) {
                    shouldRun = true;
                }
                if (!composer3.shouldExecute(intValue3 & 1, shouldRun)) {
                    composer3.skipToGroupEnd();
                } else {
                    TextKt.Text_Nvy7gAk("Noch kein Konto? Es wird beim ersten Kauf im Shop angelegt.", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((MaterialTheme$Values) composer3.consume(MaterialThemeKt._localMaterialTheme)).typography.bodySmall, composer3, 6, 0, 131070);
                }
                return unit;
            case 3:
                GapComposer composer4 = (GapComposer) composerArg;
                int intValue4 = ((Integer) changed).intValue();
                if ((intValue4 & 17) != 16) {
                    shouldRun = true;
                }
                if (!composer4.shouldExecute(intValue4 & 1, shouldRun)) {
                    composer4.skipToGroupEnd();
                } else {
                    TextKt.Text_Nvy7gAk("Dein Design wird mit dem Shop abgeglichen (Einstellungen › Design).", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((MaterialTheme$Values) composer4.consume(MaterialThemeKt._localMaterialTheme)).typography.bodySmall, composer4, 6, 0, 131070);
                }
                return unit;
            // The default branch also catches bytes above 4, so an unknown classId shows this text
            // without any error.
            default:
                GapComposer composer5 = (GapComposer) composerArg;
                int intValue5 = ((Integer) changed).intValue();
                if ((intValue5 & 17) != 16) {
                    shouldRun = true;
                }
                if (!composer5.shouldExecute(intValue5 & 1, shouldRun)) {
                    composer5.skipToGroupEnd();
                } else {
                    TextKt.Text_Nvy7gAk("FoxFin und FOX Player melden sich automatisch über den FOX Store an (eigene Sitzung je App).", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((MaterialTheme$Values) composer5.consume(MaterialThemeKt._localMaterialTheme)).typography.bodySmall, composer5, 6, 0, 131070);
                }
                return unit;
        }
    }
}
