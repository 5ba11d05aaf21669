/*
 * Builds each page's view in a fixed order: inflate getLayoutId, bind the ButterKnife fields, then
 * run initTitle, initViews and initListeners, so all three can use bound views. Navigation goes
 * through the hosting BaseActivity, and the binding is released when the view is destroyed.
 */
package com.galmedex.electronic.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xuexiang.xui.widget.actionbar.TitleBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类：加载布局、绑定控件，再依次初始化标题、控件和监听
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Binding must come before the init calls, because the bound fields are unset until it
        // runs.
        mUnbinder = ButterKnife.bind(this, mRootView);
        initTitle();
        initViews();
        initListeners();
        return mRootView;
    }

    protected abstract int getLayoutId();

    /**
     * onCreateView ignores the returned TitleBar.
     */
    protected abstract TitleBar initTitle();

    protected abstract void initViews();

    protected void initListeners() {
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * The cast is not checked: a host that is not a BaseActivity throws ClassCastException, and a
     * detached fragment makes requireActivity throw IllegalStateException.
     */
    public void openNewPage(Class<? extends Fragment> clazz) {
        ((BaseActivity) requireActivity()).openPage(clazz, null);
    }

    /**
     * 关闭当前页面；页面已离开Activity时不做任何事
     */
    public void popToBack() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).popPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so this fragment stops referring to the
        // destroyed view tree.
        mUnbinder.unbind();
    }
}
