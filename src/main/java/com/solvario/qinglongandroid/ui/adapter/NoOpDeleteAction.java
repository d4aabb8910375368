/*
 * Supplies a Kotlin two-argument function object for any place that expects a (String, Int) delete
 * callback; invoke unboxes both arguments and hands them to accept, which ignores them.
 */
package com.solvario.qinglongandroid.ui.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Do-nothing default for the delete callback; arity 2 matches the Function2 contract.
 */
public final class NoOpDeleteAction
        extends Lambda implements Function2 {

    /**
     * It holds no state, so this one shared instance serves every caller.
     */
    public static final NoOpDeleteAction INSTANCE = new NoOpDeleteAction();

    public NoOpDeleteAction() {
        super(2);
    }


    public final void accept(String id, int position) {
        // Default action does nothing.
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument must be a Number; null or another type throws before Unit is
        // returned.
        accept((String) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
