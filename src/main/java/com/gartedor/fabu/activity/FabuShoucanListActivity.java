/*
 * Shows one of the user's lists, chosen by an integer list type from the launching intent.
 * onCreate first finds the toolbar views, then applies status-bar styling that pads that toolbar.
 * Next it reads the UserInfo and the list type and calls setFragment. setFragment adds the list
 * fragment with both values as arguments, then sets the toolbar title and icon for that type.
 */
package com.gartedor.fabu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gartedor.R;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.user.Fragment.BaishoucanXiaoxiFragment;
import com.gartedor.user.Fragment.WodeListFragment;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.StatusBarUtil_new;

/**
 * Hosts one WodeListFragment, or for the collected-by list (5) one BaishoucanXiaoxiFragment. The
 * toolbar title and icon follow the list type chosen by the caller.
 */
public class FabuShoucanListActivity extends AppCompatActivity {

    /**
     * Codes compared with the intent's list type; 1 is also the default when the caller passes
     * none.
     */
    private int SHOUCAN_LIST = 1;
    private int FABU_LIST = 2;
    private int GUANZHU_LIST = 3;
    private int FENSHI_LIST = 4;

    private int BAISHOUCAN_LIST = 5;
    private int LIST_TYPE;  //详情表示是设置默认是什么列表，没有给的话就是上面数据，1收藏，2，发布，3关注，4粉丝，5被收藏

    private UserInfo userInfo;

    private Toolbar toolbar_usershuye_biaotilan;
    private ImageView toolbar_list_laiqin_tupian;
    private TextView toolbar_list_laiqin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fabu_shoucan_list);
        initView();
        // Runs after initView because setPaddingSmart is given the toolbar found there.
        StatusBarUtil_new.immersive(this);
        StatusBarUtil_new.setPaddingSmart(this, toolbar_usershuye_biaotilan);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        //接收通知
        Intent intent = getIntent();
        // getSerializableExtra gives null when the caller sent no user, and that null is handed to
        // the fragment unchanged.
        userInfo = (UserInfo) intent.getSerializableExtra(ChangLiang.TO_SHUYE_Intent);
        LIST_TYPE = intent.getIntExtra(ChangLiang.TO_DENGLU_ACTIVITY, SHOUCAN_LIST);  //详情表示是设置默认是什么列表，没有给的话就是上面数据，1收藏，2，发布，3关注，4粉丝，5被收藏
        // setFragment needs both extras and the toolbar views, so it runs only after they are set.
        setFragment();

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon simply closes this screen.
                finish();
            }
        });
    }
    private void initView() {
        toolbar_usershuye_biaotilan = (Toolbar) findViewById(R.id.toolbar_usershuye_biaotilan);
        toolbar_list_laiqin_tupian = (ImageView) findViewById(R.id.toolbar_list_laiqin_tupian);
        toolbar_list_laiqin = (TextView) findViewById(R.id.toolbar_list_laiqin);
    }
    public void setFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment already in fl_fragment, as after the activity is recreated, is kept and gets
        // no new arguments; only a fresh one is created and configured.
        Fragment wodeListFragment = fm.findFragmentById(R.id.fl_fragment);
        if (wodeListFragment == null) {
            // Type 5 picks BaishoucanXiaoxiFragment; every other value, unknown ones included,
            // gets WodeListFragment.
            wodeListFragment = LIST_TYPE == BAISHOUCAN_LIST ? new BaishoucanXiaoxiFragment() : new WodeListFragment();
            fm.beginTransaction()
                    .add(R.id.fl_fragment, wodeListFragment).commit();  //创建进来
            //通知Fragment 进行解析，各自列表所需信息
            Bundle bundle = new Bundle();
            // The user goes under the literal key "userIofo", and the type under the same key the
            // intent used.
            bundle.putSerializable("userIofo", userInfo);
            bundle.putInt(ChangLiang.TO_DENGLU_ACTIVITY, LIST_TYPE);
            // commit() only schedules the transaction, so these arguments are already attached
            // when the fragment is created.
            wodeListFragment.setArguments(bundle);

        }
        // These checks cannot overlap because each tests a distinct value. Types 4 and 5 share the
        // wodefenshi icon, and an unmatched type leaves the layout's own title and icon.
        if (LIST_TYPE ==SHOUCAN_LIST) {
            toolbar_list_laiqin.setText("我的收藏");
            toolbar_list_laiqin_tupian.setBackgroundResource(R.drawable.shoncang);
        }
        if (LIST_TYPE ==FABU_LIST) {
            toolbar_list_laiqin.setText("我的发布");
            toolbar_list_laiqin_tupian.setBackgroundResource(R.drawable.fabu);
        }
        if (LIST_TYPE ==GUANZHU_LIST) {
            toolbar_list_laiqin.setText("我的关注");
            toolbar_list_laiqin_tupian.setBackgroundResource(R.drawable.guanzhu);
        }
        if (LIST_TYPE ==FENSHI_LIST) {
            toolbar_list_laiqin.setText("我的粉丝");
            toolbar_list_laiqin_tupian.setBackgroundResource(R.drawable.wodefenshi);
        }
        if (LIST_TYPE ==BAISHOUCAN_LIST) {
            toolbar_list_laiqin.setText("被收藏");
            toolbar_list_laiqin_tupian.setBackgroundResource(R.drawable.wodefenshi);
        }
    }
}
