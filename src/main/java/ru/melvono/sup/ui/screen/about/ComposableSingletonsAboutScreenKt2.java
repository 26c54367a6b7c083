/*
 * Draws the back icon as a composable body, loading the drawable as a painter and passing "back"
 * as its content description.
 */
package ru.melvono.sup.ui.screen.about;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import ru.melvono.sup.R;

// Back arrow icon used in the About screen
final class ComposableSingletonsAboutScreenKt2 extends Lambda implements Function2 {
    public static final ComposableSingletonsAboutScreenKt2 INSTANCE = new ComposableSingletonsAboutScreenKt2();

    ComposableSingletonsAboutScreenKt2() {
        super(2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Casts the flags to Number, delegates to the typed invoke, and returns Unit as Function2
        // requires.
        invoke((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int $changed) {
        ComposerKt.sourceInformation($composer, "C99@3615L37,98@3571L164:AboutScreen.kt#mge1b9");
        // Uses the same skip rule as the heading body: the icon is redrawn unless the flags match
        // the skip pattern while the composer is skipping.
        if (($changed & 11) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1213208805, $changed, -1, "ru.melvono.sup.ui.screen.about.ComposableSingletons$AboutScreenKt.lambda-2.<anonymous> (AboutScreen.kt:98)");
            }
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.back, $composer, 0), "back", null, 0L, $composer, 56, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the icon from the previous composition in place.
            $composer.skipToGroupEnd();
        }
    }
}
