/*
 * Builds a three-page message pager with matching text tabs. The tab labels carry unread counts
 * from the intent; tapping a tab moves the pager, and page changes restyle the tabs through
 * showTab. Positions index both the tabs array and the fragment list, so the two must keep the
 * same order. The pages come from ComFragmentAdapter over fragments that all receive one arguments
 * Bundle built in getFragments.
 */
package com.gartedor.user.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.fabu.adapter.ComFragmentAdapter;
import com.gartedor.model.Model;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.user.Fragment.BaishoucanXiaoxiFragment;
import com.gartedor.user.Fragment.FenzhiXiaoxiFragment;
import com.gartedor.user.Fragment.XitongXiaoxiFragment;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒消息: three tabs over one pager, system messages, new fans and "your post was favourited",
 * each tab showing its unread count from the int extras xiaoxiweidushulian, fenshiweidulian and
 * baishoucangweidulian (0 when absent, as after login). The three list fragments get the logged-in
 * user under "userIofo".
 */
public class XiaoxiActivity extends MyBaseActivity {

    /**
     * Text colour for the tab at the current position; COLOR_WEIXUANZHONG is used for the other
     * two.
     */
    private static final int COLOR_XUANZHONG = 0xFF2E7D32;
    private static final int COLOR_WEIXUANZHONG = 0xFF666666;

    private ViewPager vp_xiaoxi;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        setBiaotiText("提醒消息");
        setShandianVisibity(false);

        int xiaoxiweidushulian = getIntent().getIntExtra(ChangLiang.xiaoxiweidushulian, 0);
        int fenshiweidulian = getIntent().getIntExtra(ChangLiang.fenshiweidulian, 0);
        int baishoucangweidulian = getIntent().getIntExtra(ChangLiang.baishoucangweidulian, 0);

        TextView tv_xiaoxi_xitong = findViewById(R.id.tv_xiaoxi_xitong);
        TextView tv_xiaoxi_fenshi = findViewById(R.id.tv_xiaoxi_fenshi);
        TextView tv_xiaoxi_baishoucan = findViewById(R.id.tv_xiaoxi_baishoucan);
        tv_xiaoxi_xitong.setText(tabText("系统消息", xiaoxiweidushulian));
        tv_xiaoxi_fenshi.setText(tabText("新增粉丝", fenshiweidulian));
        tv_xiaoxi_baishoucan.setText(tabText("被收藏", baishoucangweidulian));
        // Same order as the pages in getFragments.
        tabs = new TextView[]{tv_xiaoxi_xitong, tv_xiaoxi_fenshi, tv_xiaoxi_baishoucan};

        vp_xiaoxi = findViewById(R.id.vp_xiaoxi);
        vp_xiaoxi.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(), getFragments()));
        // A limit of 2 with three pages keeps every page alive, so switching between them never
        // destroys and rebuilds a page's view.
        vp_xiaoxi.setOffscreenPageLimit(2);
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local because the anonymous listener can capture only
            // effectively final values, while i changes on each pass.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vp_xiaoxi.setCurrentItem(position);
                }
            });
        }
        vp_xiaoxi.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Covers both tab taps and swipes, since setCurrentItem also reports a page change
                // to this listener.
                showTab(position);
            }
        });
        // The first page is set without onPageSelected being called, so tab 0 is styled by hand.
        showTab(0);
    }

    /**
     * "系统消息" when nothing is unread, "系统消息(3)" otherwise.
     */
    private String tabText(String name, int weidu) {
        // Counts of 0 or below show the bare name; e.g. a weidu of 3 on the fans tab gives
        // 新增粉丝(3).
        return weidu > 0 ? name + "(" + weidu + ")" : name;
    }

    private void showTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab gets the selected colour and bold text; a position outside 0–2
            // leaves all three plain.
            tabs[i].setTextColor(i == position ? COLOR_XUANZHONG : COLOR_WEIXUANZHONG);
            tabs[i].setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * The three fragments share one Bundle holding the logged-in user under "userIofo".
     */
    private List<Fragment> getFragments() {
        // The account is looked up by the phone number ToolsUtils returns for this context, each
        // time the pages are built.
        UserInfo userInfo = Model.getInstance().getUserAccountDao()
                .getAccountByUserphone(ToolsUtils.getInstance().getUserPhone(this));
        Bundle bundle = new Bundle();
        // Any reader of this value must use this exact key spelling.
        bundle.putSerializable("userIofo", userInfo);
        XitongXiaoxiFragment xitongXiaoxiFragment = XitongXiaoxiFragment.getInstance();
        FenzhiXiaoxiFragment fenzhiXiaoxiFragment = FenzhiXiaoxiFragment.getInstance();
        BaishoucanXiaoxiFragment baishoucanXiaoxiFragment = BaishoucanXiaoxiFragment.getInstance();
        // All three fragments are given the same Bundle instance rather than separate ones.
        xitongXiaoxiFragment.setArguments(bundle);
        fenzhiXiaoxiFragment.setArguments(bundle);
        baishoucanXiaoxiFragment.setArguments(bundle);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(xitongXiaoxiFragment);
        fragments.add(fenzhiXiaoxiFragment);
        fragments.add(baishoucanXiaoxiFragment);
        return fragments;
    }
}
