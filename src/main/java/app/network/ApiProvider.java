package app.network;

import com.solvario.qinglongandroid.sp.UserInfo;

public final class ApiProvider {
    /**
     * The server URL is read on every call, so a later URL change takes effect on the next request.
     */
    public static final QingLongApi getApi() {
        return QingLongApiClient.Companion.getInstance().getApi(QingLongApi.class, UserInfo.INSTANCE.getServerUrl());
    }
}
