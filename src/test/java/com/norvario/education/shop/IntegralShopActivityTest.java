package com.norvario.education.shop;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.httprequest.shopresponse.GoodsInfoForSchoolResponse;
import com.norvario.education.utils.CommonDatas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.StandInHosts;

import static com.norvario.education.ForgotPasswordActivityTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 53: the points shop opens behind its SMS check and lists the school's goods and the balance; the
 * check holds for the rest of the day (by the backend's clock) and for that account only, and cancelling it
 * leaves the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralShopActivityTest {

    @After
    public void tearDown() {
        ShopFlow.closeAll();
    }

    @Before
    public void setUp() {
        ShopFlow.loggedIn();
    }

    private static String text(IntegralShopActivity shop, int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    @Test
    public void theSmsCheckOpensTheGoodsAndTheBalance() {
        IntegralShopActivity shop = ShopFlow.openShop();
        List<String> names = new ArrayList<>();
        for (Object goods : ShopFlow.data(shop)) names.add(((GoodsInfoForSchoolResponse.DataBean) goods).getGoodsName());
        assertEquals("[笔记本, 篮球, 书签]", names.toString());
        assertEquals("库存:0/10", ((TextView) ShopFlow.item(shop, "笔记本").findViewById(R.id.tv_stock)).getText().toString());
        ShopFlow.answered();
        assertEquals("550", text(shop, R.id.tv_number));
        assertEquals("55", text(shop, R.id.tv_lang));
        assertTrue(CommonDatas.getMallValidation().endsWith("、20200101"));
    }

    /** opens the shop again; true when it asks for the SMS check */
    private static boolean asksAgain() {
        ShadowDialog.reset();
        ShopFlow.open(IntegralShopActivity.class, null);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) return true;
        }
        return false;
    }

    @Test
    public void theCheckHoldsForTheDayAndTheAccount() {
        ShopFlow.openShop();
        assertFalse(asksAgain());

        CommonDatas.setMallValidation("2020-05-11 09:00:00");
        assertTrue("a check of an earlier day", asksAgain());

        CommonDatas.saveAccountIdAndRoleType("20200102", "A03");
        assertTrue("another account", asksAgain());
    }

    @Test
    public void aWrongCodeKeepsTheShopClosedAndCancelLeavesIt() {
        IntegralShopActivity shop = ShopFlow.open(IntegralShopActivity.class, null);
        StandInHosts.waitFor("the SMS check", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShopFlow.click(dialog.findViewById(R.id.tv_get_code));
        String code = smsCode(ShopFlow.PHONE);
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        ShopFlow.click(dialog.findViewById(R.id.positive));
        ShopFlow.answered();
        assertTrue(dialog.isShowing());
        assertEquals("", CommonDatas.getMallValidation());

        ShopFlow.click(dialog.findViewById(R.id.negtive));
        assertTrue(shop.isFinishing());
    }
}
