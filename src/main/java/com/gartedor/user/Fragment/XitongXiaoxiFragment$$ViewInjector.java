/*
 * Binds the fragment's list view into its recyclerView field when inject runs, and clears that
 * field again when reset runs.
 */
package com.gartedor.user.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.gartedor.R;

public class XitongXiaoxiFragment$$ViewInjector<T extends XitongXiaoxiFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when recycler_view is absent from the layout, and the text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (EasyRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
