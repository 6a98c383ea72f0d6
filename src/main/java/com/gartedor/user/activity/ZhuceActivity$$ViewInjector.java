/*
 * Binds the registration screen's views into the activity's fields and clears them again. inject
 * looks up each view by its layout id through the given Finder, requiring it to exist, and casts
 * it to the type of the field it fills. reset sets the same fields back to null. The target must
 * already hold a layout containing all fourteen ids before inject runs.
 */
package com.gartedor.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gartedor.R;

public class ZhuceActivity$$ViewInjector<T extends com.gartedor.user.activity.ZhuceActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair first finds the view and then casts it, and the quoted string names the field so a
   * failure can say which binding broke. The layout id and the field name differ for two views:
   * et_shoujihao fills et_zhuce_shoujihao and tv_getyanzhenma fills tv_getDuanxinYanzhenma.
   * Renaming either one means changing it here as well. findRequiredView fails when a view is
   * absent, so one missing id stops the whole injection.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_shoujihao, "field 'et_zhuce_shoujihao'");
    target.et_zhuce_shoujihao = finder.castView(view, R.id.et_shoujihao, "field 'et_zhuce_shoujihao'");
    view = finder.findRequiredView(source, R.id.et_duanqin_yanzhen, "field 'et_duanqin_yanzhen'");
    target.et_duanqin_yanzhen = finder.castView(view, R.id.et_duanqin_yanzhen, "field 'et_duanqin_yanzhen'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.tv_getyanzhenma, "field 'tv_getDuanxinYanzhenma'");
    target.tv_getDuanxinYanzhenma = finder.castView(view, R.id.tv_getyanzhenma, "field 'tv_getDuanxinYanzhenma'");
    view = finder.findRequiredView(source, R.id.bt_zhuce, "field 'bt_zhuce'");
    target.bt_zhuce = finder.castView(view, R.id.bt_zhuce, "field 'bt_zhuce'");
    view = finder.findRequiredView(source, R.id.textView10, "field 'textView10'");
    target.textView10 = finder.castView(view, R.id.textView10, "field 'textView10'");
    view = finder.findRequiredView(source, R.id.radioButton, "field 'radioButton'");
    target.radioButton = finder.castView(view, R.id.radioButton, "field 'radioButton'");
    view = finder.findRequiredView(source, R.id.et_tupian_yanzhen, "field 'et_tupian_yanzhen'");
    target.et_tupian_yanzhen = finder.castView(view, R.id.et_tupian_yanzhen, "field 'et_tupian_yanzhen'");
    view = finder.findRequiredView(source, R.id.iv_tupianyenzheng, "field 'iv_tupianyenzheng'");
    target.iv_tupianyenzheng = finder.castView(view, R.id.iv_tupianyenzheng, "field 'iv_tupianyenzheng'");
    view = finder.findRequiredView(source, R.id.iv_duanxinyanzheng_yes, "field 'iv_duanxinyanzheng_yes'");
    target.iv_duanxinyanzheng_yes = finder.castView(view, R.id.iv_duanxinyanzheng_yes, "field 'iv_duanxinyanzheng_yes'");
    view = finder.findRequiredView(source, R.id.iv_tupianyanzheng_yes, "field 'iv_tupianyanzheng_yes'");
    target.iv_tupianyanzheng_yes = finder.castView(view, R.id.iv_tupianyanzheng_yes, "field 'iv_tupianyanzheng_yes'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_zhuce_xieyi, "field 'tv_zhuce_xieyi'");
    target.tv_zhuce_xieyi = finder.castView(view, R.id.tv_zhuce_xieyi, "field 'tv_zhuce_xieyi'");
    view = finder.findRequiredView(source, R.id.tv_yinshi_xieyi, "field 'tv_yinshi_xieyi'");
    target.tv_yinshi_xieyi = finder.castView(view, R.id.tv_yinshi_xieyi, "field 'tv_yinshi_xieyi'");
  }

  /**
   * Nulls every field that inject sets, so the activity drops its references to the views. Any
   * binding added to inject needs a matching line here, or that view stays referenced after reset.
   */
  @Override public void reset(T target) {
    target.et_zhuce_shoujihao = null;
    target.et_duanqin_yanzhen = null;
    target.et_password = null;
    target.tv_getDuanxinYanzhenma = null;
    target.bt_zhuce = null;
    target.textView10 = null;
    target.radioButton = null;
    target.et_tupian_yanzhen = null;
    target.iv_tupianyenzheng = null;
    target.iv_duanxinyanzheng_yes = null;
    target.iv_tupianyanzheng_yes = null;
    target.progressBar = null;
    target.tv_zhuce_xieyi = null;
    target.tv_yinshi_xieyi = null;
  }
}
