/*
 * Renders the About heading text as a composable body: it reads the string resource, centers the
 * text with wrap-content sizing and applies the theme's heading style.
 */
package ru.melvono.sup.ui.screen.about;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import ru.melvono.sup.R;
import ru.melvono.sup.ui.theme.AppTheme;

// Centered "about" heading text shown in the About screen
final class ComposableSingletonsAboutScreenKt1 extends Lambda implements Function2 {
    public static final ComposableSingletonsAboutScreenKt1 INSTANCE = new ComposableSingletonsAboutScreenKt1();

    ComposableSingletonsAboutScreenKt1() {
        super(2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Bridges the generic Function2 call to the typed overload by casting the flags to Number
        // and taking their int value; it always returns Unit.
        invoke((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int $changed) {
        ComposerKt.sourceInformation($composer, "C90@3235L30,91@3308L10,87@3085L265:AboutScreen.kt#mge1b9");
        // The body runs unless the change flags match the skip pattern and the composer is
        // skipping; in that case it jumps to the group end and keeps the earlier output.
        if (($changed & 11) != 2 || !$composer.getSkipping()) {
            // Tracing calls are paired: the start here and the end below both run only while a
            // trace is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2026371780, $changed, -1, "ru.melvono.sup.ui.screen.about.ComposableSingletons$AboutScreenKt.lambda-1.<anonymous> (AboutScreen.kt:87)");
            }
            BasicTextKt.BasicText_VhcvRP8(StringResources_androidKt.stringResource(R.string.about, $composer, 0), SizeKt.wrapContentSize$default((Modifier) Modifier.Companion_2, Alignment.Companion_2.getCenter(), false, 2, null), AppTheme.INSTANCE.getTextStyles($composer, AppTheme.$stable).getHeading2(), null, 0, false, 0, 0, null, $composer, 48, 504);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
