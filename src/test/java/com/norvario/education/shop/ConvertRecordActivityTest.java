package com.norvario.education.shop;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetUserCounterDetailResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 55: my points (totals by source and the point records), the exchange records with a pending exchange
 * cancelled (its points come back) and a settled one deleted, and the exchange help page.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertRecordActivityTest {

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

    /** the record's detail, opened from its picture in the records */
    private static OrderDetailActivity openRecord(ConvertRecordActivity records, String name) {
        ShopFlow.click(ShopFlow.item(records, name).findViewById(R.id.iv_img));
        return ShopFlow.open(OrderDetailActivity.class, shadowOf(records).getNextStartedActivity());
    }

    @Test
    public void aPendingExchangeIsCancelledAndThenDeleted() {
        IntegralShopDetalActivity detail = ShopFlow.openGoods(shop, "笔记本");
        ShopFlow.click(detail.findViewById(R.id.btn_exchange));
        ShopFlow.confirm();
        ConvertRecordActivity records = ShopFlow.open(ConvertRecordActivity.class, shadowOf(detail).getNextStartedActivity());
        ShopFlow.answered();
        assertEquals("申请中", ((TextView) ShopFlow.item(records, "笔记本").findViewById(R.id.tv_status)).getText().toString());
        assertEquals("450", ShopFlow.text(shop, R.id.tv_number));

        OrderDetailActivity order = openRecord(records, "笔记本");
        ShopFlow.click(order.findViewById(R.id.negtive));
        assertEquals("礼品申请中，无法删除！", ShadowToast.getTextOfLatestToast());
        ShopFlow.click(order.findViewById(R.id.tv_cancel));
        ShopFlow.confirm();
        assertTrue(order.isFinishing());
        ShopFlow.answered();
        assertEquals("550", ShopFlow.text(shop, R.id.tv_number));
        assertEquals("取消成功", ((TextView) ShopFlow.item(records, "笔记本").findViewById(R.id.tv_status)).getText().toString());

        order = openRecord(records, "笔记本");
        ShopFlow.click(order.findViewById(R.id.negtive));
        ShopFlow.confirm();
        assertTrue(order.isFinishing());
        ShopFlow.answered();
        assertTrue(StandInHosts.table("exchanges").contains("\"deleted\":true"));
        ArrayList<View> empty = new ArrayList<>();
        records.getWindow().getDecorView().findViewsWithText(empty, "暂无兑换记录", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(empty.get(0).isShown());
        assertTrue(!records.findViewById(R.id.rv).isShown());
    }

    @Test
    public void myPointsByTheirSourcesAndTheHelpPage() throws Exception {
        ShopFlow.click(shop.findViewById(R.id.ll_integral));
        MyIntegralActivity points = ShopFlow.open(MyIntegralActivity.class, shadowOf(shop).getNextStartedActivity());
        ShopFlow.answered();
        assertEquals("550", ShopFlow.text(points, R.id.total_ntegal));
        assertEquals("550", ShopFlow.text(points, R.id.tv_used_counter));
        assertEquals("55", ShopFlow.text(points, R.id.tv_money));
        assertEquals("50", ShopFlow.text(points, R.id.tv_login));
        assertEquals("200", ShopFlow.text(points, R.id.tv_task));
        assertEquals("300", ShopFlow.text(points, R.id.tv_class));
        assertEquals(3, ShopFlow.data(points).size());
        assertEquals("课堂表现", ((GetUserCounterDetailResponse.DataBean) ShopFlow.data(points).get(0)).getOriginName());

        ShopFlow.click(shop.findViewById(R.id.tv_exchange_help));
        ExchangeHelpActivity help = ShopFlow.open(ExchangeHelpActivity.class, shadowOf(shop).getNextStartedActivity());
        ShopFlow.answered();
        String page = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://classroom.oss-standin.aliyuncs.com/publish/exchange-help.html", page);
        // the page is there to load (no WebView runs here)
        HttpURLConnection served = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentType().startsWith("text/html"));
    }
}
