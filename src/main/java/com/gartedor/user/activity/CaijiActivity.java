/*
 * Hosts two calculator pages as fragments in the fl_fragment container and switches between them
 * with two tab labels. onCreate runs initView and then initFragment, which removes any fragments
 * the system restored and adds the first page. mFragment then tracks the page on display, and
 * switchFragment hides it and adds or shows the target. Back presses, including those from the
 * header back icon, go to the second page's tuicuDialog while that page is on display. The
 * lightning button opens a dialog that reads two numbers and passes them to
 * ToolsUtils.caijiSheZhi.
 */
package com.gartedor.user.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.myView.ClearEditText;
import com.gartedor.user.Fragment.BancaiCaijiFragment;
import com.gartedor.user.Fragment.YanmuCaijiFragment;
import com.gartedor.util.ScreenSizeUtils;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;

public class CaijiActivity extends MyBaseActivity {

    TextView tv_caiji_bancai,tv_caiji_yanmu;
    BancaiCaijiFragment bancaiCaijiFragment;
    YanmuCaijiFragment yanmuCaijiFragment;
    /**
     * The page currently on display, compared by reference in onBackPressed and switchFragment;
     * initFragment sets it before any tab can be pressed.
     */
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caiji);
        // 标题名称
        setBiaotiText("材积计算器");
        // 是否显示闪电
        setShandianVisibity(true);
        initView();
        initFragment();
    }

    /**
     * Returns the field as it stands; after onCreate this is the instance built in initFragment.
     */
    public YanmuCaijiFragment getFragment (){
        return yanmuCaijiFragment;
    }

    private void initView() {
        tv_caiji_yanmu = findViewById(R.id.tv_caiji_yanmu);
        tv_caiji_bancai = findViewById(R.id.tv_caiji_bancai);
        tv_caiji_bancai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selected tab is drawn at 24sp in asr_edit_color_p and the other at 18sp in
                // setting_line_color; the second handler mirrors this.
                tv_caiji_bancai.setTextColor(getResources().getColor(R.color.asr_edit_color_p));
                tv_caiji_bancai.setTextSize(24);
                tv_caiji_yanmu.setTextColor(getResources().getColor(R.color.setting_line_color));
                tv_caiji_yanmu.setTextSize(18);

                // initFragment has already set both fields, so a page is created here only if the
                // field was null.
                if (bancaiCaijiFragment == null){
                    bancaiCaijiFragment = BancaiCaijiFragment.newInstance();
                }
                switchFragment(bancaiCaijiFragment);
            }
        });
        tv_caiji_yanmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_caiji_bancai.setTextColor(getResources().getColor(R.color.setting_line_color));
                tv_caiji_bancai.setTextSize(18);
                tv_caiji_yanmu.setTextColor(getResources().getColor(R.color.asr_edit_color_p));
                tv_caiji_yanmu.setTextSize(24);

                if (yanmuCaijiFragment == null){
                    yanmuCaijiFragment = YanmuCaijiFragment.newInstance();
                }
                switchFragment(yanmuCaijiFragment);
            }
        });
        findViewById(R.id.iv_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the header back icon gets the same check as the
                // system back key.
                onBackPressed();
            }
        });
        getShandianButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the second page is shown, the activity does not finish here; the decision is left
        // to that fragment's tuicuDialog.
        if (mFragment == yanmuCaijiFragment) {
            yanmuCaijiFragment.tuicuDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void switchFragment(Fragment fragment) {
        try {
            // Selecting the tab already on display does nothing.
            if (mFragment != fragment){
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // initFragment does not add the second page, so its first selection adds it to the
                // container. Later selections only show it again, keeping its state, and the
                // previous page is hidden, not removed.
                if (!fragment.isAdded()) {
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity state has been saved, where commit would throw.
                    fragmentTransaction
                            .hide(mFragment).add(R.id.fl_fragment, fragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction
                            .hide(mFragment)
                            .show(fragment)
                            .commitAllowingStateLoss();
                }
                // Updated only after the transaction is built; if anything above throws, the catch
                // leaves mFragment on the old page.
                mFragment = fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both fragments are created but only the first is added; this makes the first tab the one on
     * display. Fragments restored on recreation are removed first.
     */
    private void initFragment() {
        bancaiCaijiFragment = BancaiCaijiFragment.newInstance();
        yanmuCaijiFragment = YanmuCaijiFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // 重建时（如转屏）系统恢复的碎片先移除，只留新加的第一页
        for (Fragment fragment : fm.getFragments()) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.add(R.id.fl_fragment, bancaiCaijiFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Marks the first page as on display, so pressing its tab first is a no-op in
        // switchFragment.
        mFragment= bancaiCaijiFragment;
    }

    private void customDialog() {
        final Dialog dialog = new Dialog(CaijiActivity.this, R.style.NormalDialogStyle);
        View view = View.inflate(CaijiActivity.this, R.layout.dialog_caiji_shandian, null);
        TextView tv_dialog_qiqiao = view.findViewById(R.id.bt_dialog_qiqiao);
        TextView tv_dialog_queding = view.findViewById(R.id.bt_dialog_queding);
        // The two fields take the two counts; their hints ask for values from 0 to 6.
        final ClearEditText et_qiaoshu_caiji = view.findViewById(R.id.et_qiaoshu_caiji);
        final ClearEditText et_qiaoshu_jine = view.findViewById(R.id.et_qiaoshu_jine);
        // 设置hint单独字体大小
        ToolsUtils.getInstance().setHint(et_qiaoshu_caiji, "0到6之间",12);
        ToolsUtils.getInstance().setHint(et_qiaoshu_jine, "0到6之间",12);

        dialog.setContentView(view);
        // Tapping outside closes the dialog without applying any values.
        dialog.setCanceledOnTouchOutside(true);
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(CaijiActivity.this)
                .getScreenHeight() * 0.23f));

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(CaijiActivity.this)
                .getScreenWidth() * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        tv_dialog_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取输入框中的内容
                String qiaoshu_caiji = et_qiaoshu_caiji.getText().toString();
                String qiaoshu_jine = et_qiaoshu_jine.getText().toString();
                // An empty field falls back to 3 for the first count and 2 for the second, e.g.
                // leaving both blank passes (3, 2) to caijiSheZhi.
                if (qiaoshu_caiji.equals("")){
                    qiaoshu_caiji = "3";
                }
                if (qiaoshu_jine.equals("")){
                    qiaoshu_jine = "2";
                }

                // Only the upper bound is checked: a value of 7 or more shows a toast and keeps
                // the dialog open; otherwise both values are applied and the dialog closes.
                if (Integer.parseInt(qiaoshu_caiji)>6 || Integer.parseInt(qiaoshu_jine)>6){
                    ToastUtils.showToast(CaijiActivity.this,"只能输入小于7的数字哦！");
                }else {
                    ToolsUtils.getInstance().caijiSheZhi(CaijiActivity.this,
                            Integer.parseInt(qiaoshu_caiji), Integer.parseInt(qiaoshu_jine));
                    dialog.dismiss();
                }
            }
        });
        tv_dialog_qiqiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
