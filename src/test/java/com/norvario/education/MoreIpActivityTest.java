package com.norvario.education;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.utils.CommonDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home's "setting" screen (as PreviewActivity opens it): the backend address it saves is where the
 * requests go, beside the cloud-controller switch and address the login search reads.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreIpActivityTest {

    @Test
    public void savesTheBackendAndCloudControllerAddresses() {
        MoreIpActivity activity = Robolectric.buildActivity(MoreIpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreIpActivity.class)).setup().get();
        EditText backend = activity.findViewById(R.id.et_http_host);
        assertEquals(com.norvario.education.httprequest.InterfaceParameters.REQUEST_HTTP_URL, backend.getText().toString());

        backend.setText("http://127.0.0.1:18080/service-soa/");
        ((Switch) activity.findViewById(R.id.ip_switch)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_ip)).setText("127.0.0.1");
        activity.findViewById(R.id.btn_save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals("http://127.0.0.1:18080/service-soa/", YQHApiRequest.getInstance().baseUrl().toString());
        assertTrue(CommonDatas.isCloudHost());
        assertEquals("127.0.0.1", CommonDatas.getCloudHost());
    }
}
