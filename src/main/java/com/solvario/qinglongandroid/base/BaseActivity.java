/*
 * Base activity that applies the system-bar style in initView and sends every loading request to
 * one shared wait dialog. Subclasses choose through isImmersive() whether their content draws
 * under the status bar.
 */
package com.solvario.qinglongandroid.base;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.solvario.qinglongandroid.R;

import com.kongzue.dialogx.dialogs.WaitDialog;

import me.hgj.jetpackmvvm.base.activity.BaseVmActivity;
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * 描述　: ViewModelActivity基类，把ViewModel注入进来了
 * 项目中的Activity都要继承它
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends BaseVmActivity<VM> {
    public abstract boolean isImmersive();

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar bar = ImmersionBar.with(this);
        // Non-immersive screens are laid out below a white status bar; immersive ones must offset
        // their own views, as MainActivity does with its toolbar.
        if (!isImmersive()) {
            bar.fitsSystemWindows(true);  // 解决状态栏和布局重叠问题，任选其一
            bar.statusBarColor(R.color.white);
        }
        bar.keyboardEnable(true);         // 解决软键盘与底部输入框冲突问题
        bar.navigationBarColor(R.color.white);
        //如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色
        bar.statusBarDarkFont(true, 0.2f);
        bar.init();
    }

    @Override
    public void showLoading(String message) {
        WaitDialog.show(message);
    }

    @Override
    public void dismissLoading() {
        WaitDialog.dismiss();
    }
}
