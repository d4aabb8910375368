/*
 * A do-nothing two-argument callback that TaskListAdapter can use as a default action, shared
 * through one singleton so that no allocation happens per use.
 */
package com.solvario.qinglongandroid.ui.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class NoOpDisableAction extends Lambda implements Function2 {

    public static final NoOpDisableAction INSTANCE = new NoOpDisableAction();

    public NoOpDisableAction() {
        // Passing 2 declares the arity of the Kotlin lambda.
        super(2);
    }

    public final void accept(String id, int position) {
        // Default action does nothing.
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument must be a Number, or the cast throws; the call returns Unit as
        // Kotlin's void result.
        accept((String) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
