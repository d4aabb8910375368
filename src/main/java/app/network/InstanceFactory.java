/*
 * Zero-argument factory that QingLongApiClient's synchronized lazy instance calls once to build
 * the single client.
 */
package app.network;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda<QingLongApiClient> implements Function0<QingLongApiClient> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        super(0);
    }

    @Override
    public final QingLongApiClient invoke() {
        return new QingLongApiClient();
    }
}
