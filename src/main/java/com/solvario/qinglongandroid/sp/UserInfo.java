/*
 * Keeps the login token, server address, username and password as string preferences through
 * Kotpref, in one shared instance. The static block builds one property reference per value, makes
 * a preference delegate for each and binds it to that reference. Every getter and setter passes
 * the matching index into delegatedProperties. Kotpref must be initialised with a context, as
 * App.onCreate does, before these accessors are used.
 */
package com.solvario.qinglongandroid.sp;

import com.chibatching.kotpref.KotprefModel;
import com.chibatching.kotpref.pref.AbstractPref;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class UserInfo extends KotprefModel {
    /**
     * Index order fixes each value's slot: 0 token, 1 server address, 2 username, 3 password;
     * every accessor pair relies on it.
     */
    public static final KProperty[] delegatedProperties;
    public static final UserInfo INSTANCE;
    public static final ReadWriteProperty tokenPref;
    public static final ReadWriteProperty serverUrlPref;
    public static final ReadWriteProperty usernamePref;
    public static final ReadWriteProperty passwordPref;

    static {
        // 各偏好项对应的属性引用，供下面的委托使用
        KProperty[] properties = new KProperty[4];
        MutablePropertyReference1Impl tokenProperty = new MutablePropertyReference1Impl(UserInfo.class, "token", "getToken()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(tokenProperty);
        properties[0] = tokenProperty;
        // The name given here is SERVER_URL, so with no explicit key the stored entry follows that
        // spelling rather than the getServerUrl accessor.
        MutablePropertyReference1Impl serverUrlProperty = new MutablePropertyReference1Impl(UserInfo.class, "SERVER_URL", "getSERVER_URL()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(serverUrlProperty);
        properties[1] = serverUrlProperty;
        MutablePropertyReference1Impl usernameProperty = new MutablePropertyReference1Impl(UserInfo.class, "username", "getUsername()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(usernameProperty);
        properties[2] = usernameProperty;
        MutablePropertyReference1Impl passwordProperty = new MutablePropertyReference1Impl(UserInfo.class, "password", "getPassword()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(passwordProperty);
        properties[3] = passwordProperty;
        delegatedProperties = properties;
        // INSTANCE must exist before the preferences, because stringPref and provideDelegate are
        // both called on it.
        INSTANCE = new UserInfo();
        // Empty-string default, a null key so the name comes from the bound property, and false
        // for non-committing writes.
        AbstractPref token = INSTANCE.stringPref("", null, false);
        token.provideDelegate(INSTANCE, delegatedProperties[0]);
        tokenPref = token;
        AbstractPref serverUrl = INSTANCE.stringPref("", null, false);
        serverUrl.provideDelegate(INSTANCE, delegatedProperties[1]);
        serverUrlPref = serverUrl;
        AbstractPref username = INSTANCE.stringPref("", null, false);
        username.provideDelegate(INSTANCE, delegatedProperties[2]);
        usernamePref = username;
        AbstractPref password = INSTANCE.stringPref("", null, false);
        password.provideDelegate(INSTANCE, delegatedProperties[3]);
        passwordPref = password;
    }

    private UserInfo() {
        super();
    }

    /**
     * Each getter reads through its own delegate; with nothing stored it returns the empty
     * default.
     */
    public final String getPassword() {
        return (String) passwordPref.getValue(this, delegatedProperties[3]);
    }

    public final String getServerUrl() {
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

    public final void setServerUrl(String s) {
        serverUrlPref.setValue(this, delegatedProperties[1], s);
    }

    /**
     * Logout in MainActivity passes the empty string here, which afterwards reads back the same as
     * an unset token.
     */
    public final void setToken(String s) {
        tokenPref.setValue(this, delegatedProperties[0], s);
    }

    public final void setUsername(String s) {
        usernamePref.setValue(this, delegatedProperties[2], s);
    }
}
