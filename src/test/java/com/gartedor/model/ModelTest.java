/*
 * Exercises each DAO reached through the Model singleton: it stores a record, reads it back by its
 * key and checks the update, counter and delete paths. Each test uses its own phone, user, item or
 * time keys. The sheet tests read whole lists and expect only their own sheet to be stored. Nested
 * sheets must keep their groups, and each group its diameter rows, after a round trip.
 */
package com.gartedor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartedor.model.bean.BancaiCaijiInfo;
import com.gartedor.model.bean.BancaiLeijiCaijiInfo;
import com.gartedor.model.bean.JianchidanInfo;
import com.gartedor.model.bean.ShoucanInfo;
import com.gartedor.model.bean.ShuLianDataInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.model.bean.YuanmuCaijiInfo;
import com.gartedor.model.bean.YuanmuCaijiLiajiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each DAO's table through Model, as MyApplication readies it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private final Model model = Model.getInstance();

    @Test
    public void accountIsStoredAndFoundByPhone() {
        // An absent phone gives null, not an empty account, and this is checked before adding.
        assertNull(model.getUserAccountDao().getAccountByUserphone("13900000001"));
        UserInfo user = new UserInfo();
        user.setUser_id("7");
        user.setUser_phone("13900000001");
        user.setUser_name("张三");
        user.setUser_token("tok");
        model.getUserAccountDao().addAccount(user);
        UserInfo back = model.getUserAccountDao().getAccountByUserphone("13900000001");
        assertEquals("7", back.getUser_id());
        assertEquals("张三", back.getUser_name());
        assertEquals("tok", back.getUser_token());
    }

    @Test
    public void favouriteFlagIsTwoUntilStoredThenUpdated() {
        // isShoucan answers 2 when no row exists for the user and item, which is distinct from the
        // stored flags 1 and 0.
        assertEquals(2, model.getShoucanDao().isShoucan("u1", "42"));
        ShoucanInfo info = new ShoucanInfo();
        // The id is the user id and the item id joined, here u142.
        info.setShoucang_id("u1" + "42");
        info.setUser_id("u1");
        info.setMucaixx_id("42");
        info.setIsShoucan(1);
        model.getShoucanDao().addShoucan(info);
        assertEquals(1, model.getShoucanDao().isShoucan("u1", "42"));
        // genxinShoucan overwrites the flag of the existing row. The flag is then read back
        // through getShoucanInfo, not isShoucan.
        model.getShoucanDao().genxinShoucan("u1", "42", 0);
        assertEquals(0, model.getShoucanDao().getShoucanInfo("u1", "42").getIsShoucan());
    }

    @Test
    public void countersChangeByOne() {
        assertNull(model.getShuLianDataDao().getShulianDataByUserphone("13900000002"));
        ShuLianDataInfo data = new ShuLianDataInfo();
        data.setUser_phone("13900000002");
        data.setGenxinTime(1L);
        data.setFabulian(4);
        data.setShoncanlian(2);
        model.getShuLianDataDao().addShuLianData(data);
        // true adds one to the published count (4 to 5), and false takes one from the favourites
        // count (2 to 1).
        model.getShuLianDataDao().gengaiFabuShulian("13900000002", true);
        model.getShuLianDataDao().gengaiShoucanShulian("13900000002", false);
        ShuLianDataInfo back = model.getShuLianDataDao().getShulianDataByUserphone("13900000002");
        assertEquals(5, back.getFabulian());
        assertEquals(1, back.getShoncanlian());
    }

    @Test
    public void viewRecordIsFreshAfterAdding() {
        // isLiaolan takes the item id first and the phone second, the reverse of addLiaolanJilu.
        assertFalse(model.getLiaolanJiluDao().isLiaolan(99, "13900000003"));
        model.getLiaolanJiluDao().addLiaolanJilu("13900000003", 99);
        assertTrue(model.getLiaolanJiluDao().isLiaolan(99, "13900000003"));
    }

    @Test
    public void boardRowsAndTotalsRoundTrip() {
        BancaiCaijiInfo row = new BancaiCaijiInfo();
        row.setBccj_time("2026-01-01 10:00:00");
        row.setBccj_chang(4f);
        row.setBccj_kuan(100);
        row.setBccj_hou(50);
        row.setBccj_caiji(0.02f);
        // The same row object is added twice and both copies are kept, so adding does not collapse
        // equal rows. A time that matches no row gives an empty list, not null.
        model.getBancaiCaijiDao().addBancaiCaiji(row);
        model.getBancaiCaijiDao().addBancaiCaiji(row);
        assertEquals(2, model.getBancaiCaijiDao().getBancaiCaijiByTime("2026-01-01 10:00:00").size());
        assertTrue(model.getBancaiCaijiDao().getBancaiCaijiByTime("2000").isEmpty());

        BancaiLeijiCaijiInfo total = new BancaiLeijiCaijiInfo();
        total.setBclj_biaoti("A");
        total.setBclj_time("1");
        total.setBclj_zhong_genshu(3);
        model.getBancaiCaijiLaijiDao().addBancaiCaiji_Laiji(total);
        total.setBclj_zhong_genshu(5);
        // Adding the same total again, with only the count changed, leaves one row holding the
        // newer count 5. This add therefore replaces rather than appends.
        model.getBancaiCaijiLaijiDao().addBancaiCaiji_Laiji(total);
        List<BancaiLeijiCaijiInfo> totals = model.getBancaiCaijiLaijiDao().getAllCaijiLaiJi();
        assertEquals(1, totals.size());
        assertEquals(5, totals.get(0).getBclj_zhong_genshu());
        // delAllData empties the totals table, and reading it afterwards gives an empty list.
        model.getBancaiCaijiLaijiDao().delAllData();
        assertTrue(model.getBancaiCaijiLaijiDao().getAllCaijiLaiJi().isEmpty());
    }

    @Test
    public void inspectionSheetKeepsItsGroupsAndIsDeletedByTime() {
        YuanmuCaijiInfo diameter = new YuanmuCaijiInfo();
        diameter.setYuanmuJinji(20);
        diameter.setYuanmuGenshu(3);
        YuanmuCaijiLiajiInfo group = new YuanmuCaijiLiajiInfo();
        group.setYuanmuChang(4f);
        group.setYuanmuTime("t");
        group.setYuanmuBiaoti("b");
        group.setYuanmuShuzhong("松");
        group.setYuanmuGenshu(3);
        group.setYuanmuCaijiInfoList(Collections.singletonList(diameter));
        JianchidanInfo sheet = new JianchidanInfo();
        sheet.setTime("2026-02-02");
        sheet.setBiaoti("单1");
        sheet.setJiage(800);
        sheet.setYuanmuCaijiLiajiToChanduInfoList(Collections.singletonList(group));
        // One addJianchiDan call saves all three levels: the sheet, its group and the group's
        // diameter row.
        model.getJianchiDanDao().addJianchiDan(sheet);

        // get(0) here and the isEmpty check after the delete both expect this sheet to be the only
        // one stored.
        JianchidanInfo back = model.getJianchiDanDao().getAllJianchidanInfo().get(0);
        assertEquals("单1", back.getBiaoti());
        assertEquals(20, back.getYuanmuCaijiLiajiToChanduInfoList().get(0)
                .getYuanmuCaijiInfoList().get(0).getYuanmuJinji());
        model.getJianchiDanDao().delJinachidanByTime("2026-02-02");
        assertTrue(model.getJianchiDanDao().getAllJianchidanInfo().isEmpty());
    }

    @Test
    public void inspectionSheetReadByTimeKeepsEachGroupsDiameters() {
        JianchidanInfo sheet = new JianchidanInfo();
        sheet.setTime("2026-02-03");
        sheet.setYuanmuCaijiLiajiToChanduInfoList(Arrays.asList(group(4f, 20), group(6f, 30)));
        model.getJianchiDanDao().addJianchiDan(sheet);

        List<YuanmuCaijiLiajiInfo> groups = model.getJianchiDanDao().getJianchidanInfoByTime("2026-02-03").get(0)
                .getYuanmuCaijiLiajiToChanduInfoList();
        // Each group keeps exactly its own single row: group 0 has diameter 20 and group 1 has
        // diameter 30. Rows are neither merged across groups nor reordered.
        assertEquals(1, groups.get(0).getYuanmuCaijiInfoList().size());
        assertEquals(20, groups.get(0).getYuanmuCaijiInfoList().get(0).getYuanmuJinji());
        assertEquals(30, groups.get(1).getYuanmuCaijiInfoList().get(0).getYuanmuJinji());
    }

    /**
     * Builds a group of the given length holding one diameter row with count 1. Unlike the group
     * in the earlier test, it leaves the group's own count unset.
     */
    private static YuanmuCaijiLiajiInfo group(float length, int diameter) {
        YuanmuCaijiInfo row = new YuanmuCaijiInfo();
        row.setYuanmuJinji(diameter);
        row.setYuanmuGenshu(1);
        YuanmuCaijiLiajiInfo group = new YuanmuCaijiLiajiInfo();
        group.setYuanmuChang(length);
        group.setYuanmuTime("t");
        group.setYuanmuBiaoti("b");
        group.setYuanmuShuzhong("松");
        group.setYuanmuCaijiInfoList(Collections.singletonList(row));
        return group;
    }
}
