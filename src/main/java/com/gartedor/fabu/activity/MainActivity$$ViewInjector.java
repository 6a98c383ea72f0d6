/*
 * Fills the five view fields of a MainActivity, or any subclass, from its layout, and empties them
 * again. inject finds each view by resource id with findRequiredView and then casts it to the
 * field's type with castView. The quoted field name is the text either call reports when a view is
 * absent or has the wrong type. reset sets the same five fields back to null, undoing exactly what
 * inject assigned.
 */
package com.gartedor.fabu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.gartedor.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  /**
   * The one local view is reused for every lookup, and the cast result is stored in the target
   * before the next lookup overwrites it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager_main, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.view_pager_main, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.magic_indicator_main, "field 'magicIndicator'");
    target.magicIndicator = (MagicIndicator) finder.castView(view, R.id.magic_indicator_main, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.iv_wode, "field 'iv_wode'");
    target.iv_wode = (ImageView) finder.castView(view, R.id.iv_wode, "field 'iv_wode'");
    view = finder.findRequiredView(source, R.id.ll_sousuokuan, "field 'll_sousuokuan'");
    target.ll_sousuokuan = (LinearLayout) finder.castView(view, R.id.ll_sousuokuan, "field 'll_sousuokuan'");
    view = finder.findRequiredView(source, R.id.tv_fabu, "field 'tv_fabu'");
    target.tv_fabu = (TextView) finder.castView(view, R.id.tv_fabu, "field 'tv_fabu'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
    target.magicIndicator = null;
    target.iv_wode = null;
    target.ll_sousuokuan = null;
    target.tv_fabu = null;
  }
}
