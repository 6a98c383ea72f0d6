/*
 * Binds four tile layouts and attaches a click handler to each that starts another activity.
 * lazyInitView finds the views first and only then sets the handlers on those fields, so that
 * order must stay. The user object read from the arguments at attach time is used only as an extra
 * for the login screen.
 */
package com.gartedor.fabu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartedor.R;
import com.gartedor.fabu.activity.QiugouListActivity;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.user.Fragment.LazyFragment;
import com.gartedor.user.activity.CaijiActivity;
import com.gartedor.user.activity.GuigeActivity;
import com.gartedor.user.activity.LoginActivity;
import com.gartedor.user.activity.UserListActivity;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToastUtils;
import com.gartedor.util.ToolsUtils;

/**
 * Hub of four tiles that each open another screen. Only the spec tile (cl_guige) checks login and
 * passes the logged-in account on; the other three open their screens directly with no extras.
 */
public class MainGengduoFragment extends LazyFragment {
    private ConstraintLayout cl_qiugou;
    private ConstraintLayout cl_guige;
    private ConstraintLayout cl_caiji_jizuan;
    private ConstraintLayout cl_zhaohuozhu;

    /**
     * Filled in onAttach from the arguments bundle under the key "userIofo"; it is null when that
     * key holds nothing.
     */
    UserInfo userInfo;

    public static MainGengduoFragment getInstance() {
        return new MainGengduoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userInfo = (UserInfo) getArguments().getSerializable("userIofo");

    }

    @Override
    public void lazyInitView(View view, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initClickListener calls setOnClickListener on the
        // fields it fills.
        initView(view);
        initClickListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_gengduo;
    }

    /**
     * Left empty; all setup happens in lazyInitView.
     */
    @Override
    protected void initData() {

    }

    private void initView(View view) {

        cl_qiugou = (ConstraintLayout) view.findViewById(R.id.cl_qiugou);

        cl_guige = (ConstraintLayout) view.findViewById(R.id.cl_guige);

        cl_caiji_jizuan = (ConstraintLayout) view.findViewById(R.id.cl_caiji_jizuan);

        cl_zhaohuozhu = (ConstraintLayout) view.findViewById(R.id.cl_zhaohuozhu);


    }

    private void initClickListener() {
        cl_guige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1.检查登录状态

                boolean dengluZhuangTai = ToolsUtils.getInstance().getDengluZhuangTai(getActivity());
                // The login flag is read on every click and never stored, so a login made after
                // this screen was built takes effect on the next tap.
                if (dengluZhuangTai) {
                    Intent intent = new Intent(getActivity(), GuigeActivity.class);
                    // The account passed on is looked up in the local account table by the phone
                    // number stored for the logged-in user, not taken from the userInfo field.
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, Model.getInstance().getUserAccountDao()
                            .getAccountByUserphone(ToolsUtils.getInstance().getUserPhone(getActivity())));
                    startActivity(intent);
                } else {
                    // After login, LoginActivity opens the spec screen with the account it logged
                    // in, not with this userInfo extra.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra(ChangLiang.TO_SHUYE_Intent, userInfo);
                    //登录成功之后需要跳转的目标界面
                    intent.putExtra(ChangLiang.TO_DENGLU_ACTIVITY, ChangLiang.TO_GUIGE);
                    startActivity(intent);

                    // The toast is raised after the login screen is started, so it appears as that
                    // screen opens.
                    ToastUtils.showToast(getActivity(), "你还没登录，请先登录", Toast.LENGTH_LONG);
                }
            }
        });

        cl_caiji_jizuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This tile and the two below pass no extras, so their screens get nothing about
                // the user from this fragment.
                Intent intent = new Intent(getActivity(), CaijiActivity.class);
                startActivity(intent);

            }
        });
        cl_qiugou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), QiugouListActivity.class);
                startActivity(intent);

            }
        });
        cl_zhaohuozhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), UserListActivity.class);
                startActivity(intent);

            }
        });


    }

}
