/*
 * Holds the two About screen composable lambdas as static singletons, so every caller gets the
 * same instances rather than new ones on each composition. Each field wraps its Function2 body in
 * a composable lambda with a fixed key, and the getters just return those fields.
 */
package ru.melvono.sup.ui.screen.about;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$AboutScreenKt {
    public static final ComposableSingletons$AboutScreenKt INSTANCE = new ComposableSingletons$AboutScreenKt();

    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(-2026371780, false, ComposableSingletonsAboutScreenKt1.INSTANCE);

    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1213208805, false, ComposableSingletonsAboutScreenKt2.INSTANCE);

    public final Function2<Composer, Integer, Unit> getLambda_1$app_debug() {
        return lambda_1;
    }

    public final Function2<Composer, Integer, Unit> getLambda_2$app_debug() {
        return lambda_2;
    }
}
