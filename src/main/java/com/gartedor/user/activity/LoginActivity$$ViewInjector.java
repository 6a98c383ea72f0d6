/*
 * Binds the views of a LoginActivity instance to its package-visible fields and clears them again.
 * inject looks up each required view by resource id inside source, casts it to the field's type
 * and assigns it. reset nulls the same eight fields. LoginActivity calls ButterKnife.inject(this)
 * in onCreate, and that call must come before any of these fields is read.
 */
package com.gartedor.user.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.gartedor.R;
import com.gartedor.myView.ClearEditText;
import com.gartedor.myView.PasswordEditText;
import com.unstoppable.submitbuttonview.SubmitButton;

public class LoginActivity$$ViewInjector<T extends com.gartedor.user.activity.LoginActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_sousuo_edit, "field 'et_login_shoujihao'");
        // The phone field is bound to R.id.et_sousuo_edit, the same id its @InjectView annotation
        // names.
        target.et_login_shoujihao = (ClearEditText) finder.castView(view, R.id.et_sousuo_edit, "field 'et_login_shoujihao'");

        view = finder.findRequiredView(source, R.id.et_login_pws, "field 'et_login_pws'");
        target.et_login_pws = (PasswordEditText) finder.castView(view, R.id.et_login_pws, "field 'et_login_pws'");

        view = finder.findRequiredView(source, R.id.tv_shuce_new, "field 'tv_shuce_new'");
        target.tv_shuce_new = (TextView) finder.castView(view, R.id.tv_shuce_new, "field 'tv_shuce_new'");

        view = finder.findRequiredView(source, R.id.tv_wanji_pws, "field 'tv_wanji_pws'");
        target.tv_wanji_pws = (TextView) finder.castView(view, R.id.tv_wanji_pws, "field 'tv_wanji_pws'");

        view = finder.findRequiredView(source, R.id.bt_buttou_yes, "field 'bt_login'");
        target.bt_login = (SubmitButton) finder.castView(view, R.id.bt_buttou_yes, "field 'bt_login'");

        view = finder.findRequiredView(source, R.id.cl_login, "field 'cl_login'");
        target.cl_login = (ConstraintLayout) finder.castView(view, R.id.cl_login, "field 'cl_login'");

        view = finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar2'");
        target.progressBar2 = (ProgressBar) finder.castView(view, R.id.progressBar2, "field 'progressBar2'");

        view = finder.findRequiredView(source, R.id.tv_tizhi_text, "field 'tv_tizhi_text'");
        target.tv_tizhi_text = (TextView) finder.castView(view, R.id.tv_tizhi_text, "field 'tv_tizhi_text'");
    }

    @Override
    public void reset(T target) {
        // Sets every field injected above back to null, so the target no longer holds references
        // to its views.
        target.et_login_shoujihao = null;
        target.et_login_pws = null;
        target.tv_shuce_new = null;
        target.tv_wanji_pws = null;
        target.bt_login = null;
        target.cl_login = null;
        target.progressBar2 = null;
        target.tv_tizhi_text = null;
    }
}
