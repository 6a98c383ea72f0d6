/*
 * Copies the 25 views that WodeActivity's layout must contain into that activity's fields, finding
 * each one by resource id and casting it to the field's declared type, and later sets the same
 * fields back to null. ButterKnife.inject(this) in WodeActivity.onCreate runs inject with the
 * activity as both target and source, and reset undoes that binding. Adding, renaming or retyping
 * a view field in WodeActivity means changing both methods here and the layout together.
 */
package com.gartedor.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gartedor.R;

/**
 * The bound type parameter lets this injector serve WodeActivity or a subclass of it. Because it
 * writes the fields directly, those fields must stay non-private and this class must stay in the
 * same package.
 */
public class WodeActivity$$ViewInjector<T extends WodeActivity> implements ButterKnife.Injector<T> {
  /**
   * Binds in a fixed order with no branches. Every id is required, so the first id missing from
   * the layout stops injection with an error that quotes the field description string, and the
   * fields after it stay null. The view local is reused for every lookup and only carries the
   * found view into castView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_wode_touxian, "field 'tv_wode_touxian'");
    // castView casts to the type of the field being assigned, here an ImageView. If the layout
    // declares tv_wode_touxian as some other widget, binding fails at this line rather than later
    // when the field is used.
    target.tv_wode_touxian = finder.castView(view, R.id.tv_wode_touxian, "field 'tv_wode_touxian'");
    view = finder.findRequiredView(source, R.id.iv_wode_shuyu, "field 'iv_wode_shuyu'");
    target.iv_wode_shuyu = finder.castView(view, R.id.iv_wode_shuyu, "field 'iv_wode_shuyu'");
    view = finder.findRequiredView(source, R.id.iv_wode_shoucan, "field 'iv_wode_shoucan'");
    target.iv_wode_shoucan = finder.castView(view, R.id.iv_wode_shoucan, "field 'iv_wode_shoucan'");
    view = finder.findRequiredView(source, R.id.iv_wode_fabu, "field 'iv_wode_fabu'");
    target.iv_wode_fabu = finder.castView(view, R.id.iv_wode_fabu, "field 'iv_wode_fabu'");
    view = finder.findRequiredView(source, R.id.iv_wode_guanzhu, "field 'iv_wode_guanzhu'");
    target.iv_wode_guanzhu = finder.castView(view, R.id.iv_wode_guanzhu, "field 'iv_wode_guanzhu'");
    // bt_wode_denglu and bt_wode_zhuce are bound as TextView fields, so the cast accepts any
    // TextView subclass in the layout, a Button included.
    view = finder.findRequiredView(source, R.id.bt_wode_denglu, "field 'bt_wode_denglu'");
    target.bt_wode_denglu = finder.castView(view, R.id.bt_wode_denglu, "field 'bt_wode_denglu'");
    view = finder.findRequiredView(source, R.id.bt_wode_zhuce, "field 'bt_wode_zhuce'");
    target.bt_wode_zhuce = finder.castView(view, R.id.bt_wode_zhuce, "field 'bt_wode_zhuce'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_wode_gongsiname, "field 'tv_wode_gongsiname'");
    target.tv_wode_gongsiname = finder.castView(view, R.id.tv_wode_gongsiname, "field 'tv_wode_gongsiname'");
    view = finder.findRequiredView(source, R.id.tv_wode_liaolanlian, "field 'tv_wode_liaolanlian'");
    target.tv_wode_liaolanlian = finder.castView(view, R.id.tv_wode_liaolanlian, "field 'tv_wode_liaolanlian'");
    view = finder.findRequiredView(source, R.id.tv_wode_fensi_shulian, "field 'tv_wode_fensi_shulian'");
    target.tv_wode_fensi_shulian = finder.castView(view, R.id.tv_wode_fensi_shulian, "field 'tv_wode_fensi_shulian'");
    view = finder.findRequiredView(source, R.id.tv_wode_shoucan_shulian, "field 'tv_wode_shoucan_shulian'");
    target.tv_wode_shoucan_shulian = finder.castView(view, R.id.tv_wode_shoucan_shulian, "field 'tv_wode_shoucan_shulian'");
    view = finder.findRequiredView(source, R.id.tv_wode_fabau_shulian, "field 'tv_wode_fabau_shulian'");
    target.tv_wode_fabau_shulian = finder.castView(view, R.id.tv_wode_fabau_shulian, "field 'tv_wode_fabau_shulian'");
    view = finder.findRequiredView(source, R.id.tv_wode_guanzhu_shulian, "field 'tv_wode_guanzhu_shulian'");
    target.tv_wode_guanzhu_shulian = finder.castView(view, R.id.tv_wode_guanzhu_shulian, "field 'tv_wode_guanzhu_shulian'");
    view = finder.findRequiredView(source, R.id.rl_wode_baishoucan, "field 'rl_wode_baishoucan'");
    target.rl_wode_baishoucan = finder.castView(view, R.id.rl_wode_baishoucan, "field 'rl_wode_baishoucan'");
    view = finder.findRequiredView(source, R.id.rl_wode_wodefenshi, "field 'rl_wode_wodefenshi'");
    target.rl_wode_wodefenshi = finder.castView(view, R.id.rl_wode_wodefenshi, "field 'rl_wode_wodefenshi'");
    view = finder.findRequiredView(source, R.id.rl_wode_xitongxiaoqi, "field 'rl_wode_xitongxiaoqi'");
    target.rl_wode_xitongxiaoqi = finder.castView(view, R.id.rl_wode_xitongxiaoqi, "field 'rl_wode_xitongxiaoqi'");
    view = finder.findRequiredView(source, R.id.rl_wode_shezhi, "field 'rl_wode_shezhi'");
    target.rl_wode_shezhi = finder.castView(view, R.id.rl_wode_shezhi, "field 'rl_wode_shezhi'");
    view = finder.findRequiredView(source, R.id.rl_wode_fenxiang, "field 'rl_wode_fenxiang'");
    target.rl_wode_fenxiang = finder.castView(view, R.id.rl_wode_fenxiang, "field 'rl_wode_fenxiang'");
    view = finder.findRequiredView(source, R.id.rl_wode_guangyu_app, "field 'rl_wode_guangyu_app'");
    target.rl_wode_guangyu_app = finder.castView(view, R.id.rl_wode_guangyu_app, "field 'rl_wode_guangyu_app'");
    view = finder.findRequiredView(source, R.id.tv_qiegan, "field 'tv_qiegan'");
    target.tv_qiegan = finder.castView(view, R.id.tv_qiegan, "field 'tv_qiegan'");
    view = finder.findRequiredView(source, R.id.tv_wode_user_phpne, "field 'tv_wode_user_phpne'");
    target.tv_wode_user_phpne = finder.castView(view, R.id.tv_wode_user_phpne, "field 'tv_wode_user_phpne'");
    view = finder.findRequiredView(source, R.id.tv_wode_xiaoxishulian, "field 'tv_wode_xiaoxishulian'");
    target.tv_wode_xiaoxishulian = finder.castView(view, R.id.tv_wode_xiaoxishulian, "field 'tv_wode_xiaoxishulian'");
    view = finder.findRequiredView(source, R.id.rl_wode_caiji_jisun, "field 'rl_wode_caiji_jisun'");
    target.rl_wode_caiji_jisun = finder.castView(view, R.id.rl_wode_caiji_jisun, "field 'rl_wode_caiji_jisun'");
    view = finder.findRequiredView(source, R.id.rl_wode_guige, "field 'rl_wode_guige'");
    target.rl_wode_guige = finder.castView(view, R.id.rl_wode_guige, "field 'rl_wode_guige'");
  }

  /**
   * Nulls exactly the 25 fields that inject assigns, so the activity no longer holds these views.
   * Any code that reads them afterwards sees null. Keep this list in step with inject whenever
   * fields change.
   */
  @Override public void reset(T target) {
    target.tv_wode_touxian = null;
    target.iv_wode_shuyu = null;
    target.iv_wode_shoucan = null;
    target.iv_wode_fabu = null;
    target.iv_wode_guanzhu = null;
    target.bt_wode_denglu = null;
    target.bt_wode_zhuce = null;
    target.tv_username = null;
    target.tv_wode_gongsiname = null;
    target.tv_wode_liaolanlian = null;
    target.tv_wode_fensi_shulian = null;
    target.tv_wode_shoucan_shulian = null;
    target.tv_wode_fabau_shulian = null;
    target.tv_wode_guanzhu_shulian = null;
    target.rl_wode_baishoucan = null;
    target.rl_wode_wodefenshi = null;
    target.rl_wode_xitongxiaoqi = null;
    target.rl_wode_shezhi = null;
    target.rl_wode_fenxiang = null;
    target.rl_wode_guangyu_app = null;
    target.tv_qiegan = null;
    target.tv_wode_user_phpne = null;
    target.tv_wode_xiaoxishulian = null;
    target.rl_wode_caiji_jisun = null;
    target.rl_wode_guige = null;
  }
}
