package app.network;

import com.solvario.qinglongandroid.sp.UserInfo;

public final class ApiProvider {
    /**
     * The server URL is read once when the class loads, so a later URL change does not affect api.
     */
    public static final QingLongApi api = QingLongApiClient.Companion.getInstance().getApi(QingLongApi.class, UserInfo.INSTANCE.getServerUrl());

    public static final QingLongApi getApi() {
        return api;
    }
}
