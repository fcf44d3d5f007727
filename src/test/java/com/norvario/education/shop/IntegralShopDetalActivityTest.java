package com.norvario.education.shop;

import android.content.Intent;

import com.norvario.education.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 54: a goods is collected, found in my collects and uncollected there; an exchange applied for takes
 * its price off the balance and opens the exchange records. An exchange the balance or the stock doesn't
 * cover is refused on the spot.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralShopDetalActivityTest {

    private IntegralShopActivity shop;

    @After
    public void tearDown() {
        ShopFlow.closeAll();
    }

    @Before
    public void setUp() {
        ShopFlow.loggedIn();
        shop = ShopFlow.openShop();
    }

    @Test
    public void collectUncollectAndExchange() {
        IntegralShopDetalActivity detail = ShopFlow.openGoods(shop, "笔记本");
        assertEquals("笔记本", ShopFlow.text(detail, R.id.tv_goods_name));
        assertEquals("10", ShopFlow.text(detail, R.id.tv_integral));

        ShopFlow.click(detail.findViewById(R.id.ll_collect));
        ShopFlow.answered();
        assertEquals("已收藏", ShopFlow.text(detail, R.id.tv_collect));
        ShopFlow.click(shop.findViewById(R.id.ll_collect));
        MyCollectActivity collects = ShopFlow.open(MyCollectActivity.class, shadowOf(shop).getNextStartedActivity());
        ShopFlow.answered();
        ShopFlow.click(ShopFlow.item(collects, "笔记本").findViewById(R.id.ll_collect));
        ShopFlow.confirm();
        assertEquals("[]", StandInHosts.table("collects"));

        ShopFlow.click(detail.findViewById(R.id.btn_exchange));
        ShopFlow.confirm();
        Intent records = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConvertRecordActivity.class.getName(), records.getComponent().getClassName());
        assertTrue(detail.isFinishing());
        assertEquals("450", ShopFlow.text(shop, R.id.tv_number));
        assertEquals("45", ShopFlow.text(shop, R.id.tv_lang));
    }

    @Test
    public void anExchangeTheBalanceOrTheStockDoesNotCoverIsRefused() {
        IntegralShopDetalActivity ball = ShopFlow.openGoods(shop, "篮球");
        ShopFlow.click(ball.findViewById(R.id.btn_exchange));
        ShopFlow.confirm();
        assertEquals("申请兑换失败:可用朗币不足!", ShadowToast.getTextOfLatestToast());

        IntegralShopDetalActivity bookmark = ShopFlow.openGoods(shop, "书签");
        ShopFlow.click(bookmark.findViewById(R.id.btn_exchange));
        ShopFlow.confirm();
        assertEquals("礼品库存不足，兑换失败！", ShadowToast.getTextOfLatestToast());

        assertEquals(1, StandInHosts.table("exchanges").split("recordId").length - 1);
        assertEquals("550", ShopFlow.text(shop, R.id.tv_number));
    }
}
