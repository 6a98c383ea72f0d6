/*
 * ButterKnife binder for BaishoucanXiaoxiFragment: inject finds the required recycler_view in the
 * source and casts it into the target's recyclerView field, and reset clears that field again.
 */
package com.gartedor.user.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.gartedor.R;

public class BaishoucanXiaoxiFragment$$ViewInjector<T extends BaishoucanXiaoxiFragment> implements ButterKnife.Injector<T> {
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
