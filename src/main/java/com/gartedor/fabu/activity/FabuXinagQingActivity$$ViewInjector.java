/*
 * Binds the views of the listing-detail layout to the activity's fields and later clears them.
 * inject looks up each id under the given source, requires it to be present and casts it to the
 * declared field type. reset sets the same fields back to null. The activity calls
 * ButterKnife.inject(this) right after setContentView, so the layout must already be in place when
 * inject runs.
 */
package com.gartedor.fabu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gartedor.R;

/**
 * Assigns straight into the activity's fields from the same package, so those fields must stay
 * non-private, and each field's declared type must match the view class used in the layout.
 */
public class FabuXinagQingActivity$$ViewInjector<T extends com.gartedor.fabu.activity.FabuXinagQingActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds one view by id and casts it to its field's type. The quoted text
   * names the field in the exception the finder raises when the id is missing or the view has
   * another class. Lookups run top to bottom, so the first failure stops injection and leaves
   * every later field unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The banner must be the Banner widget the activity declares, since the activity sets its
    // adapter and indicator right after injection.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.sv_myscrollview, "field 'sv_myscrollview'");
    target.sv_myscrollview = finder.castView(view, R.id.sv_myscrollview, "field 'sv_myscrollview'");
    view = finder.findRequiredView(source, R.id.rl_fabuxiangqin_biaotilan, "field 'rl_fabuxiangqin_biaotilan'");
    target.rl_fabuxiangqin_biaotilan = finder.castView(view, R.id.rl_fabuxiangqin_biaotilan, "field 'rl_fabuxiangqin_biaotilan'");
    view = finder.findRequiredView(source, R.id.tv_xintgqin_biaotilan, "field 'tv_xintgqin_biaotilan'");
    target.tv_xintgqin_biaotilan = finder.castView(view, R.id.tv_xintgqin_biaotilan, "field 'tv_xintgqin_biaotilan'");
    // The activity also looks this back view up again with findViewById in initClickListener; both
    // references point to the same view.
    view = finder.findRequiredView(source, R.id.iv_fabu_xiangqin_fanhui, "field 'iv_fabu_xiangqin_fanhui'");
    target.iv_fabu_xiangqin_fanhui = finder.castView(view, R.id.iv_fabu_xiangqin_fanhui, "field 'iv_fabu_xiangqin_fanhui'");
    view = finder.findRequiredView(source, R.id.ll_tupian, "field 'll_tupian'");
    target.ll_tupian = finder.castView(view, R.id.ll_tupian, "field 'll_tupian'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_biaoti, "field 'tv_xiangqin_biaoti'");
    target.tv_xiangqin_biaoti = finder.castView(view, R.id.tv_xiangqin_biaoti, "field 'tv_xiangqin_biaoti'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_yan_ji, "field 'tv_xiangqin_yan_ji'");
    target.tv_xiangqin_yan_ji = finder.castView(view, R.id.tv_xiangqin_yan_ji, "field 'tv_xiangqin_yan_ji'");
    view = finder.findRequiredView(source, R.id.tv_xisngqin_caishong, "field 'tv_xisngqin_caishong'");
    target.tv_xisngqin_caishong = finder.castView(view, R.id.tv_xisngqin_caishong, "field 'tv_xisngqin_caishong'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_jiage, "field 'tv_xiangqin_jiage'");
    target.tv_xiangqin_jiage = finder.castView(view, R.id.tv_xiangqin_jiage, "field 'tv_xiangqin_jiage'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_changdu, "field 'tv_xiangqin_changdu'");
    target.tv_xiangqin_changdu = finder.castView(view, R.id.tv_xiangqin_changdu, "field 'tv_xiangqin_changdu'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_guige, "field 'tv_xiangqin_guige'");
    target.tv_xiangqin_guige = finder.castView(view, R.id.tv_xiangqin_guige, "field 'tv_xiangqin_guige'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_chanku, "field 'tv_xiangqin_chanku'");
    target.tv_xiangqin_chanku = finder.castView(view, R.id.tv_xiangqin_chanku, "field 'tv_xiangqin_chanku'");
    view = finder.findRequiredView(source, R.id.tv_xifangqin_candi, "field 'tv_xifangqin_candi'");
    target.tv_xifangqin_candi = finder.castView(view, R.id.tv_xifangqin_candi, "field 'tv_xifangqin_candi'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_fabushijian, "field 'tv_xiangqin_fabushijian'");
    target.tv_xiangqin_fabushijian = finder.castView(view, R.id.tv_xiangqin_fabushijian, "field 'tv_xiangqin_fabushijian'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_liulanlian, "field 'tv_xiangqin_liulanlian'");
    target.tv_xiangqin_liulanlian = finder.castView(view, R.id.tv_xiangqin_liulanlian, "field 'tv_xiangqin_liulanlian'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_miaoshu, "field 'tv_xiangqin_miaoshu'");
    target.tv_xiangqin_miaoshu = finder.castView(view, R.id.tv_xiangqin_miaoshu, "field 'tv_xiangqin_miaoshu'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_user_name, "field 'tv_xiangqin_user_name'");
    target.tv_xiangqin_user_name = finder.castView(view, R.id.tv_xiangqin_user_name, "field 'tv_xiangqin_user_name'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_phone, "field 'tv_xiangqin_phone'");
    target.tv_xiangqin_phone = finder.castView(view, R.id.tv_xiangqin_phone, "field 'tv_xiangqin_phone'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_comname, "field 'tv_xiangqin_comname'");
    target.tv_xiangqin_comname = finder.castView(view, R.id.tv_xiangqin_comname, "field 'tv_xiangqin_comname'");
    view = finder.findRequiredView(source, R.id.tv_xiangqin_to_shuye, "field 'tv_xiangqin_to_shuye'");
    target.tv_xiangqin_to_shuye = finder.castView(view, R.id.tv_xiangqin_to_shuye, "field 'tv_xiangqin_to_shuye'");
    view = finder.findRequiredView(source, R.id.iv_xiangqin_user_img, "field 'iv_xiangqin_user_img'");
    target.iv_xiangqin_user_img = finder.castView(view, R.id.iv_xiangqin_user_img, "field 'iv_xiangqin_user_img'");
    view = finder.findRequiredView(source, R.id.iv_xiangqin_shoucan, "field 'iv_xiangqin_shoucan'");
    target.iv_xiangqin_shoucan = finder.castView(view, R.id.iv_xiangqin_shoucan, "field 'iv_xiangqin_shoucan'");
    // Bound as a Button; the activity attaches the listener that opens the dial dialog to it.
    view = finder.findRequiredView(source, R.id.bt_xiangqin_lianqi, "field 'bt_xiangqin_lianqi'");
    target.bt_xiangqin_lianqi = finder.castView(view, R.id.bt_xiangqin_lianqi, "field 'bt_xiangqin_lianqi'");
    view = finder.findRequiredView(source, R.id.iv_xiangqin_usershuye, "field 'iv_xiangqin_usershuye'");
    target.iv_xiangqin_usershuye = finder.castView(view, R.id.iv_xiangqin_usershuye, "field 'iv_xiangqin_usershuye'");
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the activity no longer holds the
   * views. Any listener that still runs after this reads null from these fields.
   */
  @Override public void reset(T target) {
    target.banner = null;
    target.sv_myscrollview = null;
    target.rl_fabuxiangqin_biaotilan = null;
    target.tv_xintgqin_biaotilan = null;
    target.iv_fabu_xiangqin_fanhui = null;
    target.ll_tupian = null;
    target.tv_xiangqin_biaoti = null;
    target.tv_xiangqin_yan_ji = null;
    target.tv_xisngqin_caishong = null;
    target.tv_xiangqin_jiage = null;
    target.tv_xiangqin_changdu = null;
    target.tv_xiangqin_guige = null;
    target.tv_xiangqin_chanku = null;
    target.tv_xifangqin_candi = null;
    target.tv_xiangqin_fabushijian = null;
    target.tv_xiangqin_liulanlian = null;
    target.tv_xiangqin_miaoshu = null;
    target.tv_xiangqin_user_name = null;
    target.tv_xiangqin_phone = null;
    target.tv_xiangqin_comname = null;
    target.tv_xiangqin_to_shuye = null;
    target.iv_xiangqin_user_img = null;
    target.iv_xiangqin_shoucan = null;
    target.bt_xiangqin_lianqi = null;
    target.iv_xiangqin_usershuye = null;
  }
}
