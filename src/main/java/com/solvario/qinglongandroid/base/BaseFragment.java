package com.solvario.qinglongandroid.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import d.f.a.a.a;
import d.g.a.b.b;

import me.hgj.jetpackmvvm.base.fragment.BaseVmFragment;
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * 描述　: ViewModelFragment基类，把ViewModel注入进来了
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends BaseVmFragment<VM> implements a {

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public void showLoading(String message) {
        b.L0(message);
    }

    @Override
    public void dismissLoading() {
        b.x0();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().a(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In every forwarded callback super runs first, so the delegate sees state the framework
        // has already updated.
        getDelegate().c(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().d();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getDelegate().e(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        getDelegate().f();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().b(newConfig);
    }

    @Override
    public void lazyLoadData() {}

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes go to the delegate alongside the lifecycle callbacks.
        super.setUserVisibleHint(isVisibleToUser);
        getDelegate().h(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().g();
    }

    @Override
    public void e() {

    }

    @Override
    public void a() {
    }

    @Override
    public void onVisible() {
    }

    /**
     * 获取用于代理的对象
     */
    public final d.f.a.a.b getDelegate() {
        // A new instance is built on each call, so every forwarded callback reaches a different
        // object.
        return new d.f.a.a.b(this);
    }
}
