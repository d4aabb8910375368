/*
 * A do-nothing (id, position) callback for the stop action, offered as one singleton that
 * TaskListAdapter assigns as its default stop handler.
 */
package com.solvario.qinglongandroid.ui.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class NoOpStopAction extends Lambda implements Function2 {

    public static final NoOpStopAction INSTANCE = new NoOpStopAction();

    public NoOpStopAction() {
        super(2);
    }

    public final void accept(String id, int position) {
        // Default action does nothing.
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Kotlin callers get Unit back, because the Function2 contract returns an Object.
        accept((String) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
