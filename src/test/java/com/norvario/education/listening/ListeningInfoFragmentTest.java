package com.norvario.education.listening;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.entity.ListenerListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * Job 14: the list of auditors the teacher's student page opens (StudentFragment's "旁听详情").
 */
@RunWith(RobolectricTestRunner.class)
public class ListeningInfoFragmentTest {

    /** the list of auditors made anew by the framework, as when the tablet is turned while it is open */
    @Test
    public void theAuditorsPanelIsMadeAnewWithItsList() {
        ListenerListBean auditor = new ListenerListBean();
        auditor.setAccountName("李小红");
        ArrayList<ListenerListBean> auditors = new ArrayList<>();
        auditors.add(auditor);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ListeningInfoFragment(auditors, 1), "listener").commitNow();
        host.recreate();
        View panel = host.get().getSupportFragmentManager().findFragmentByTag("listener").getView();
        assertEquals("1人旁听", ((TextView) panel.findViewById(R.id.tv_listener_num)).getText().toString());
        assertEquals(1, ((RecyclerView) panel.findViewById(R.id.rv)).getAdapter().getItemCount());
    }
}
