package com.solvario.qinglongandroid.sp;

import d.b.a.d_2;
import d.b.a.j.a;

import e.d0.h_2;
import e.z.d.m;
import e.z.d.t;

public final class UserInfo extends d_2 {
    public static final h_2[] delegatedProperties;
    public static final UserInfo INSTANCE;
    public static final e.a0.a tokenPref;
    public static final e.a0.a serverUrlPref;
    public static final e.a0.a usernamePref;
    public static final e.a0.a passwordPref;

    static {
        // 各偏好项对应的属性引用，供下面的委托使用
        h_2[] properties = new h_2[4];
        m tokenProperty = new m(UserInfo.class, "token", "getToken()Ljava/lang/String;", 0);
        t.d(tokenProperty);
        properties[0] = tokenProperty;
        m serverUrlProperty = new m(UserInfo.class, "SERVER_URL", "getSERVER_URL()Ljava/lang/String;", 0);
        t.d(serverUrlProperty);
        properties[1] = serverUrlProperty;
        m usernameProperty = new m(UserInfo.class, "username", "getUsername()Ljava/lang/String;", 0);
        t.d(usernameProperty);
        properties[2] = usernameProperty;
        m passwordProperty = new m(UserInfo.class, "password", "getPassword()Ljava/lang/String;", 0);
        t.d(passwordProperty);
        properties[3] = passwordProperty;
        delegatedProperties = properties;
        // INSTANCE is created only after the property array is filled, because each delegate below
        // is bound to both.
        INSTANCE = new UserInfo();
        // All four delegates are built with identical arguments and differ only in the property
        // they are bound to.
        a token = d_2.l(INSTANCE, "", null, false, 6, null);
        token.e(INSTANCE, delegatedProperties[0]);
        tokenPref = token;
        a serverUrl = d_2.l(INSTANCE, "", null, false, 6, null);
        serverUrl.e(INSTANCE, delegatedProperties[1]);
        serverUrlPref = serverUrl;
        a username = d_2.l(INSTANCE, "", null, false, 6, null);
        username.e(INSTANCE, delegatedProperties[2]);
        usernamePref = username;
        a password = d_2.l(INSTANCE, "", null, false, 6, null);
        password.e(INSTANCE, delegatedProperties[3]);
        passwordPref = password;
    }

    /**
     * Private; INSTANCE is the only instance.
     */
    private UserInfo() {
        super(null, null, 3, null);
    }

    public final String getPassword() {
        return (String) passwordPref.getValue(this, delegatedProperties[3]);
    }

    public final String getSERVER_URL() {
        return (String) serverUrlPref.getValue(this, delegatedProperties[1]);
    }

    public final String getToken() {
        return (String) tokenPref.getValue(this, delegatedProperties[0]);
    }

    public final String getUsername() {
        return (String) usernamePref.getValue(this, delegatedProperties[2]);
    }

    public final void setPassword(String s) {
        passwordPref.setValue(this, delegatedProperties[3], s);
    }

    public final void setSERVER_URL(String s) {
        serverUrlPref.setValue(this, delegatedProperties[1], s);
    }

    /**
     * Logout in MainActivity passes an empty string here.
     */
    public final void setToken(String s) {
        tokenPref.setValue(this, delegatedProperties[0], s);
    }

    public final void setUsername(String s) {
        usernamePref.setValue(this, delegatedProperties[2], s);
    }
}
