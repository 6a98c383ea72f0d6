/*
 * Checks the two share actions of FenxiangActivity under Robolectric. The first test registers and
 * logs in a user, reaches the share screen from WodeActivity, taps each share button and reads the
 * Intent that was started, without running a receiving app. The second test starts
 * FenxiangActivity directly, with and without a UserInfo extra, to see how the link text names the
 * sender.
 */
package com.gartedor.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gartedor.R;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.testing.StandIn;
import com.gartedor.testing.Ui;
import com.gartedor.user.activity.FenxiangActivity;
import com.gartedor.user.activity.WodeActivity;
import com.gartedor.util.ChangLiang;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: sharing the app to WeChat; WeChat can't be had here, so the Intent sent is the result. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Both share Intents must name exactly this explicit component, so a chooser or an implicit
     * Intent would fail the equality checks below.
     */
    private static final ComponentName WECHAT = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    /**
     * The fixed text every link ends with; only the sender phrase in front of it differs between
     * the cases.
     */
    private static final String TAIL = "向你推荐安装太仓木材网APP，太仓木材网是太仓本地木材货源信息发布平台，"
            + "你安装后可以免费发布信息，搜索查询你要找的货源,请复制链接打开浏览器下载  http://www.app-host.example/app/download.php";

    @Before
    public void servers() {
        StandIn.ensure();
    }

    @Test
    public void shareThePictureAndTheLinkFromMyPage() {
        String phone = "13710000061";
        AccountSteps.register(phone, "share1");
        AccountSteps.logInAsTheAppDoes(phone, "share1");
        Context app = RuntimeEnvironment.getApplication();
        Activity wode = Ui.onScreen(Ui.start(new Intent(app, WodeActivity.class)));
        wode.findViewById(R.id.rl_wode_fenxiang).performClick();
        Activity share = Ui.onScreen(Ui.next(wode));
        assertEquals(FenxiangActivity.class, share.getClass());

        Ui.tap("发送二维码到微信");
        // getNextStartedActivity takes the Intent off Robolectric's queue of started activities,
        // so the second tap's Intent is the next one read.
        Intent picture = shadowOf(share).getNextStartedActivity();
        assertEquals(WECHAT, picture.getComponent());
        assertEquals(Intent.ACTION_SEND, picture.getAction());
        assertEquals("image/*", picture.getType());
        // The picture goes out as an android.resource Uri to the mipmap resource tuigun, not as a
        // file.
        assertEquals(Uri.parse("android.resource://com.gartedor/mipmap/tuigun"),
                picture.getParcelableExtra(Intent.EXTRA_STREAM));

        Ui.tap("发送下载链接到微信");
        Intent link = shadowOf(share).getNextStartedActivity();
        assertEquals(WECHAT, link.getComponent());
        assertEquals(Intent.ACTION_SEND, link.getAction());
        assertEquals("手机号是" + phone + "的朋友" + TAIL, link.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theLinkTextNamesTheSenderAsFarAsKnown() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo named = new UserInfo();
        // The phone is set as well, yet the expected text uses only the user name, so for this
        // extra the name wins over the phone.
        named.setUser_phone("13710000062");
        named.setUser_name("王木匠");
        Activity share = Ui.onScreen(Ui.start(new Intent(app, FenxiangActivity.class)
                .putExtra(ChangLiang.TO_SHUYE_Intent, named)));
        Ui.tap("发送下载链接到微信");
        assertEquals("你的朋友王木匠" + TAIL,
                shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Without the TO_SHUYE_Intent extra, the sender phrase shrinks to 你的朋友 followed straight
        // by TAIL.
        Activity anonymous = Ui.onScreen(Ui.start(new Intent(app, FenxiangActivity.class)));
        Ui.tap("发送下载链接到微信");
        assertEquals("你的朋友" + TAIL,
                shadowOf(anonymous).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
