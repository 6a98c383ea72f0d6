/*
 * Binds the three views of TouXiangActivity into its fields by resource id and clears them again;
 * ButterKnife calls inject when the activity injects itself and reset to drop the references.
 */
package com.gartedor.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gartedor.R;

public class TouXiangActivity$$ViewInjector<T extends com.gartedor.user.activity.TouXiangActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text if the layout has no such id, and castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_genggai_touqian, "field 'iv_genggai_touqian'");
    target.iv_genggai_touqian = finder.castView(view, R.id.iv_genggai_touqian, "field 'iv_genggai_touqian'");
    view = finder.findRequiredView(source, R.id.tv_genggai_touqian_pai, "field 'tv_genggai_touqian_pai'");
    target.tv_genggai_touqian_pai = finder.castView(view, R.id.tv_genggai_touqian_pai, "field 'tv_genggai_touqian_pai'");
    view = finder.findRequiredView(source, R.id.tv_genggai_touqian_qiance, "field 'tv_genggai_touqian_qiance'");
    target.tv_genggai_touqian_qiance = finder.castView(view, R.id.tv_genggai_touqian_qiance, "field 'tv_genggai_touqian_qiance'");
  }

  /**
   * Nulls each field that inject set.
   */
  @Override public void reset(T target) {
    target.iv_genggai_touqian = null;
    target.tv_genggai_touqian_pai = null;
    target.tv_genggai_touqian_qiance = null;
  }
}
