package com.norvario.education.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.utils.CommonDatas;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static com.norvario.education.ForgotPasswordActivityTest.smsCode;
import static org.robolectric.Shadows.shadowOf;

/** Test steps the points shop's tests share: logged in, the shop opened through its SMS check, a goods opened. */
final class ShopFlow {

    static final String PHONE = "13800000001";

    private ShopFlow() {
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** the screen started with this intent (null: the plain one), kept to be closed by {@link #closeAll} */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** every screen opened here destroyed: the shop's screens subscribe to EventBus, which is static */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) controller.pause().stop().destroy();
        OPENED.clear();
    }

    /** the stand-ins as seeded, the app pointed at them and logged in as the student 20200101, as LoginActivity saves it */
    static void loggedIn() {
        LoggedIn.as("20200101", "A03", PHONE);
        CommonDatas.saveUserName("张小明");
    }

    /** idles the main looper until the app's backend requests are answered */
    static void answered() {
        OkHttpClient client = (OkHttpClient) YQHApiRequest.getInstance().callFactory();
        StandInHosts.waitFor("the backend's answers", () -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** the confirm button of the dialog showing, and the backend's answer */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        answered();
    }

    /** the shop's SMS check: a code sent to the account's phone, typed in and confirmed */
    static void passSmsCheck() {
        StandInHosts.waitFor("the SMS check", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_get_code));
        ((EditText) dialog.findViewById(R.id.et_code)).setText(smsCode(PHONE));
        click(dialog.findViewById(R.id.positive));
        StandInHosts.waitFor("the check passed", () -> !dialog.isShowing());
    }

    /** the shop as the home menu opens it, past its SMS check, with its goods loaded */
    static IntegralShopActivity openShop() {
        IntegralShopActivity shop = open(IntegralShopActivity.class, null);
        passSmsCheck();
        StandInHosts.waitFor("the goods", () -> !adapter(shop).getData().isEmpty());
        return shop;
    }

    static BaseQuickAdapter<?, ?> adapter(Activity activity) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
    }

    /** the view of the list item showing this goods or record name */
    static View item(Activity activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1280, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && ((TextView) title).getText().toString().equals(name)) return rv.getChildAt(i);
        }
        throw new AssertionError("no item " + name);
    }

    /** the goods' detail screen, opened by a click on its item in the shop */
    static IntegralShopDetalActivity openGoods(IntegralShopActivity shop, String name) {
        click(item(shop, name));
        IntegralShopDetalActivity detail = open(IntegralShopDetalActivity.class, shadowOf(shop).getNextStartedActivity());
        answered();
        return detail;
    }

    static List<?> data(Activity activity) {
        return adapter(activity).getData();
    }
}
