/*
 * Base for the settings tabs: onCreateView inflates the subclass layout, then calls initView,
 * initFocusOrder and initDatas in that order, so data loading can rely on views already being
 * bound. Config reads and writes by key are passed through to AppUtils.
 */
package com.sybelio.iptv.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.iptv.util.AppUtils;

/**
 * 设置页各标签的基类
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initFocusOrder(view);
        initDatas();
        return view;
    }

    /**
     * Subclasses must override this, because inflating resource id 0 fails.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected abstract void initView(View view);

    protected void initFocusOrder(View view) {
    }

    protected void initDatas() {
    }

    /**
     * 切换到本标签时设置焦点
     */
    public void resetViewFocus() {
    }

    protected String queryByKey(String key) {
        return AppUtils.queryByKey(key);
    }

    protected void updateDB(String key, String value) {
        AppUtils.updateDB(key, value);
    }
}
