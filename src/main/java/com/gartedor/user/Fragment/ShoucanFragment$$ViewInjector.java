/*
 * Binds the view with id recycler_view from the source to the target fragment's recyclerView
 * field, failing if it is absent, and sets the field back to null on reset.
 */
package com.gartedor.user.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gartedor.R;

public class ShoucanFragment$$ViewInjector<T extends com.gartedor.user.Fragment.ShoucanFragment>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
	}

	@Override
	public void reset(T target) {
		target.recyclerView = null;
	}
}
