/*
 * Binds the fragment's recyclerView field to the view with id recycler_view, failing through the
 * finder if that view is absent, and sets the field back to null on reset.
 */
package com.gartedor.user.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gartedor.R;

public class FabuFragment$$ViewInjector<T extends FabuFragment> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    }

    @Override public void reset(T target) {
        target.recyclerView = null;
    }
}
