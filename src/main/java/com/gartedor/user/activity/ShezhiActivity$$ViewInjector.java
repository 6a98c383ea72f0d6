/*
 * Binds the views of ShezhiActivity's layout to that activity's fields and later clears them.
 * inject looks up each id in source through the ButterKnife Finder. It casts the ImageView,
 * TextView and SubmitButton fields to their declared types and assigns the plain View fields as
 * found. reset nulls the same fourteen fields. ButterKnife.inject in the activity's onCreate runs
 * inject, and it must come after setContentView so the ids already exist.
 */
package com.gartedor.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartedor.R;
import com.unstoppable.submitbuttonview.SubmitButton;

public class ShezhiActivity$$ViewInjector<T extends ShezhiActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so a layout missing any of these ids fails here instead
     * of leaving a null field. The quoted string names the field for that failure message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView checks the found view against the field type, so this id must belong to an
        // ImageView in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.iv_shezhi_touxian, "field 'iv_shezhi_touxian'");
        target.iv_shezhi_touxian = (ImageView) finder.castView(view, R.id.iv_shezhi_touxian, "field 'iv_shezhi_touxian'");
        // The row containers are plain View fields, so they are assigned with no cast. The
        // activity only attaches click listeners to them.
        view = (View) finder.findRequiredView(source, R.id.v_shezhi_name, "field 'v_shezhi_name'");
        target.v_shezhi_name = view;
        view = (View) finder.findRequiredView(source, R.id.v_shezhi_gongshi, "field 'v_shezhi_gongshi'");
        target.v_shezhi_gongshi = view;
        view = (View) finder.findRequiredView(source, R.id.v_shezhi_dizhi, "field 'v_shezhi_dizhi'");
        target.v_shezhi_dizhi = view;
        view = (View) finder.findRequiredView(source, R.id.v_shezhi_jianjie, "field 'v_shezhi_jianjie'");
        target.v_shezhi_jianjie = view;
        view = (View) finder.findRequiredView(source, R.id.v_shezhi_liaxing, "field 'v_shezhi_liaxing'");
        target.v_shezhi_liaxing = view;
        view = (View) finder.findRequiredView(source, R.id.v_shezhi_tuicu, "field 'v_shezhi_tuicu'");
        target.v_shezhi_tuicu = view;
        view = (View) finder.findRequiredView(source, R.id.tv_shezhi_name, "field 'tv_shezhi_name'");
        target.tv_shezhi_name = (TextView) finder.castView(view, R.id.tv_shezhi_name, "field 'tv_shezhi_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_shezhi_gongsi_name, "field 'tv_shezhi_gongsi_name'");
        target.tv_shezhi_gongsi_name = (TextView) finder.castView(view, R.id.tv_shezhi_gongsi_name, "field 'tv_shezhi_gongsi_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_shezhi_dizhi, "field 'tv_shezhi_dizhi'");
        target.tv_shezhi_dizhi = (TextView) finder.castView(view, R.id.tv_shezhi_dizhi, "field 'tv_shezhi_dizhi'");
        view = (View) finder.findRequiredView(source, R.id.tv_shezhi_jianjie, "field 'tv_shezhi_jianjie'");
        target.tv_shezhi_jianjie = (TextView) finder.castView(view, R.id.tv_shezhi_jianjie, "field 'tv_shezhi_jianjie'");
        view = (View) finder.findRequiredView(source, R.id.tv_shezhi_gongci_laixin, "field 'tv_shezhi_gongci_laixin'");
        target.tv_shezhi_gongci_laixin = (TextView) finder.castView(view, R.id.tv_shezhi_gongci_laixin, "field 'tv_shezhi_gongci_laixin'");
        // The layout id bt_fabu_yes fills the field bt_shezhi_baocunshezhi, and the description
        // string names the field, not the id.
        view = (View) finder.findRequiredView(source, R.id.bt_fabu_yes, "field 'bt_shezhi_baocunshezhi'");
        target.bt_shezhi_baocunshezhi = (SubmitButton) finder.castView(view, R.id.bt_fabu_yes, "field 'bt_shezhi_baocunshezhi'");
        view = (View) finder.findRequiredView(source, R.id.v_shezhi_gengai_pws, "field 'v_shezhi_gengai_pws'");
        target.v_shezhi_gengai_pws = view;
    }

    /**
     * Clears every field set by inject, in the same order, so the activity keeps no view
     * references after reset.
     */
    @Override public void reset(T target) {
        target.iv_shezhi_touxian = null;
        target.v_shezhi_name = null;
        target.v_shezhi_gongshi = null;
        target.v_shezhi_dizhi = null;
        target.v_shezhi_jianjie = null;
        target.v_shezhi_liaxing = null;
        target.v_shezhi_tuicu = null;
        target.tv_shezhi_name = null;
        target.tv_shezhi_gongsi_name = null;
        target.tv_shezhi_dizhi = null;
        target.tv_shezhi_jianjie = null;
        target.tv_shezhi_gongci_laixin = null;
        target.bt_shezhi_baocunshezhi = null;
        target.v_shezhi_gengai_pws = null;
    }
}
