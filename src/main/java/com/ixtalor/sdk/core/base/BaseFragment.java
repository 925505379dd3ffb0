package com.ixtalor.sdk.core.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtalor.sdk.core.util.ResHelper;
import com.ixtalor.sdk.core.util.ToastHelper;

/**
 * A screen of the SDK: it inflates the layout that getLayoutResName names, then calls initView
 * and initData.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToastHelper.init(getActivity());
        View contentView = inflater.inflate(ResHelper.getLayout(getActivity(), getLayoutResName()), container, false);
        initView(contentView);
        initData();
        return contentView;
    }

    /**
     * Finds the view whose id has the given name.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, String name) {
        return (T) view.findViewById(ResHelper.getId(getActivity(), name));
    }

    protected abstract String getLayoutResName();

    protected abstract void initView(View contentView);

    protected abstract void initData();
}
