/*
 * Binds a FabuActivity's form views to its fields through ButterKnife. inject resolves each
 * required view from source by resource ID, casts it to the declared field type and stores it on
 * the target. reset clears the same fields. inject must run after the layout is set and before the
 * activity touches these fields. Any field added to or removed from the activity's bindings needs
 * matching steps in both methods.
 */
package com.gartedor.fabu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gartedor.R;
import com.gartedor.myView.ClearEditText;
import com.gartedor.myView.MarqueeTextView;
import com.unstoppable.submitbuttonview.SubmitButton;

/**
 * T is bounded by FabuActivity so each assignment writes the activity's own fields directly. Those
 * fields therefore cannot be private, and renaming one means changing its lines here and in reset.
 */
public class FabuActivity$$ViewInjector<T extends FabuActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of steps looks a view up by ID, requiring it to exist, then casts it to the field's
   * type. The quoted text names the field in the error raised when the view is absent. A failure
   * partway leaves the fields bound before it already set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries each view from its lookup to its cast.
    View view;
    view = finder.findRequiredView(source, R.id.tv_fabu_yangmu, "field 'tv_fabu_yangmu'");
    target.tv_fabu_yangmu = finder.castView(view, R.id.tv_fabu_yangmu, "field 'tv_fabu_yangmu'");
    view = finder.findRequiredView(source, R.id.tv_fabu_jicai, "field 'tv_fabu_jicai'");
    target.tv_fabu_jicai = finder.castView(view, R.id.tv_fabu_jicai, "field 'tv_fabu_jicai'");
    // The layout ID et_caiji_biaoti, not et_fabu_biaoti, feeds this field. The description text
    // keeps the field name, so ID and field must be renamed separately.
    view = finder.findRequiredView(source, R.id.et_caiji_biaoti, "field 'et_fabu_biaoti'");
    target.et_fabu_biaoti = finder.castView(view, R.id.et_caiji_biaoti, "field 'et_fabu_biaoti'");
    view = finder.findRequiredView(source, R.id.et_fabu_nairon, "field 'et_fabu_nairon'");
    target.et_fabu_nairon = finder.castView(view, R.id.et_fabu_nairon, "field 'et_fabu_nairon'");
    view = finder.findRequiredView(source, R.id.tv_fabu_caizhi, "field 'tv_fabu_caizhi'");
    target.tv_fabu_caizhi = finder.castView(view, R.id.tv_fabu_caizhi, "field 'tv_fabu_caizhi'");
    view = finder.findRequiredView(source, R.id.tv_fabu_changdu, "field 'tv_fabu_changdu'");
    target.tv_fabu_changdu = finder.castView(view, R.id.tv_fabu_changdu, "field 'tv_fabu_changdu'");
    view = finder.findRequiredView(source, R.id.tv_fabu_kuandu, "field 'tv_fabu_kuandu'");
    target.tv_fabu_kuandu = finder.castView(view, R.id.tv_fabu_kuandu, "field 'tv_fabu_kuandu'");
    view = finder.findRequiredView(source, R.id.tv_fabu_houdu, "field 'tv_fabu_houdu'");
    target.tv_fabu_houdu = finder.castView(view, R.id.tv_fabu_houdu, "field 'tv_fabu_houdu'");
    // The picture list comes from recycler_tupian, another binding where the ID and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.recycler_tupian, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_tupian, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.bt_fabu_yes, "field 'bt_fabu_yes'");
    target.bt_fabu_yes = finder.castView(view, R.id.bt_fabu_yes, "field 'bt_fabu_yes'");
    view = finder.findRequiredView(source, R.id.tv_fabu_jingji, "field 'tv_fabu_jingji'");
    target.tv_fabu_jingji = finder.castView(view, R.id.tv_fabu_jingji, "field 'tv_fabu_jingji'");
    view = finder.findRequiredView(source, R.id.et_fabu_jinji_qiao, "field 'et_fabu_jinji_qiao'");
    target.et_fabu_jinji_qiao = finder.castView(view, R.id.et_fabu_jinji_qiao, "field 'et_fabu_jinji_qiao'");
    view = finder.findRequiredView(source, R.id.et_fabu_jinji_da, "field 'et_fabu_jinji_da'");
    target.et_fabu_jinji_da = finder.castView(view, R.id.et_fabu_jinji_da, "field 'et_fabu_jinji_da'");
    view = finder.findRequiredView(source, R.id.tv_fabu_lianhao, "field 'tv_fabu_lianhao'");
    target.tv_fabu_lianhao = finder.castView(view, R.id.tv_fabu_lianhao, "field 'tv_fabu_lianhao'");
    view = finder.findRequiredView(source, R.id.tv_fabu_cm, "field 'tv_fabu_cm'");
    target.tv_fabu_cm = finder.castView(view, R.id.tv_fabu_cm, "field 'tv_fabu_cm'");
    view = finder.findRequiredView(source, R.id.tv_fabu_chandi, "field 'tv_fabu_chandi'");
    target.tv_fabu_chandi = finder.castView(view, R.id.tv_fabu_chandi, "field 'tv_fabu_chandi'");
    view = finder.findRequiredView(source, R.id.tv_fabu_changdu_yanmu, "field 'tv_fabu_changdu_yanmu'");
    target.tv_fabu_changdu_yanmu = finder.castView(view, R.id.tv_fabu_changdu_yanmu, "field 'tv_fabu_changdu_yanmu'");
    view = finder.findRequiredView(source, R.id.tv_shangcunTupian, "field 'tv_shangcunTupian'");
    target.tv_shangcunTupian = finder.castView(view, R.id.tv_shangcunTupian, "field 'tv_shangcunTupian'");
    view = finder.findRequiredView(source, R.id.et_fabu_jiage, "field 'et_fabu_jiage'");
    target.et_fabu_jiage = finder.castView(view, R.id.et_fabu_jiage, "field 'et_fabu_jiage'");
    view = finder.findRequiredView(source, R.id.tv_fabu_jiage, "field 'tv_fabu_jiage'");
    target.tv_fabu_jiage = finder.castView(view, R.id.tv_fabu_jiage, "field 'tv_fabu_jiage'");
    view = finder.findRequiredView(source, R.id.et_fabu_canku, "field 'et_fabu_canku'");
    target.et_fabu_canku = finder.castView(view, R.id.et_fabu_canku, "field 'et_fabu_canku'");
  }

  /**
   * Nulls the same 21 fields that inject sets, so the activity stops holding those views. A
   * binding added to inject needs its matching line here.
   */
  @Override public void reset(T target) {
    target.tv_fabu_yangmu = null;
    target.tv_fabu_jicai = null;
    target.et_fabu_biaoti = null;
    target.et_fabu_nairon = null;
    target.tv_fabu_caizhi = null;
    target.tv_fabu_changdu = null;
    target.tv_fabu_kuandu = null;
    target.tv_fabu_houdu = null;
    target.mRecyclerView = null;
    target.bt_fabu_yes = null;
    target.tv_fabu_jingji = null;
    target.et_fabu_jinji_qiao = null;
    target.et_fabu_jinji_da = null;
    target.tv_fabu_lianhao = null;
    target.tv_fabu_cm = null;
    target.tv_fabu_chandi = null;
    target.tv_fabu_changdu_yanmu = null;
    target.tv_shangcunTupian = null;
    target.et_fabu_jiage = null;
    target.tv_fabu_jiage = null;
    target.et_fabu_canku = null;
  }
}
