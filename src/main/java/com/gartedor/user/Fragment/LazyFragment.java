/*
 * Moves a pager fragment's setup from view creation to its first onResume. A flag kept for each
 * inflated view makes setup run once per view. onDestroyView clears the flag and the root, so a
 * recreated view is set up again on its next resume.
 */
package com.gartedor.user.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the pager fragments: the view is inflated from getLayoutId() as usual, but
 * lazyInitView(rootView, savedInstanceState) and then initData() run only when the page is first
 * shown, so pages kept alive off screen load nothing until the user turns to them. Pager adapters
 * must resume only the current page (ComFragmentAdapter does). mActivity and TAG are set for the
 * subclasses before their onAttach runs.
 */
public abstract class LazyFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before attach. The cast throws ClassCastException if the host
     * context is not an Activity.
     */
    protected Activity mActivity;
    protected String TAG = getClass().getSimpleName();

    private View rootView;
    private Bundle savedState;
    /** lazyInitView has run for the current view */
    private boolean isInitView;

    protected abstract int getLayoutId();

    protected abstract void initData();

    public abstract void lazyInitView(View rootView, Bundle savedInstanceState);

    @Override
    public void onAttach(@NonNull Context context) {
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Kept because lazyInitView may run well after onCreateView returns.
        savedState = savedInstanceState;
        // Reset here as well, because the same fragment instance can inflate a new view after its
        // old one was destroyed.
        isInitView = false;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume of each view runs setup; later resumes, such as returning from
        // another screen, skip it.
        if (!isInitView) {
            isInitView = true;
            lazyInitView(rootView, savedState);
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets its own lazyInitView when shown again.
        isInitView = false;
        rootView = null;
    }
}
