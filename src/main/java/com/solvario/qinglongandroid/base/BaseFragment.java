/*
 * Base fragment that shows loading states in the shared wait dialog and forwards its lifecycle and
 * visibility callbacks to an ImmersionProxy, which calls back into this fragment's ImmersionOwner
 * hooks. Each forwarding override calls super first and the proxy second, so the proxy runs after
 * the fragment's own handling. The lazy-load, visibility and bar hooks are empty here, so
 * subclasses override only the ones they need.
 */
package com.solvario.qinglongandroid.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.components.ImmersionOwner;
import com.gyf.immersionbar.components.ImmersionProxy;
import com.kongzue.dialogx.dialogs.WaitDialog;

import me.hgj.jetpackmvvm.base.fragment.BaseVmFragment;
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * 描述　: ViewModelFragment基类，把ViewModel注入进来了
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends BaseVmFragment<VM> implements ImmersionOwner {

    /**
     * Passing this registers the fragment as the owner that the proxy calls back.
     */
    private final ImmersionProxy mImmersionProxy = new ImmersionProxy(this);

    @Override
    public boolean immersionBarEnabled() {
        // Tells the proxy that bar handling is on for this fragment; initImmersionBar below is
        // empty, so a subclass that wants bar styling overrides it.
        return true;
    }

    @Override
    public void showLoading(String message) {
        WaitDialog.show(message);
    }

    @Override
    public void dismissLoading() {
        WaitDialog.dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getDelegate().onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        getDelegate().onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void lazyLoadData() {}

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded as well, because fragments inside pagers report visibility through this hint
        // rather than through onHiddenChanged.
        getDelegate().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void onVisible() {
    }

    /**
     * 获取用于代理的对象
     */
    public final ImmersionProxy getDelegate() {
        // One instance for the fragment's life, so every forwarded callback reaches the object that
        // earlier ones updated.
        return mImmersionProxy;
    }
}
