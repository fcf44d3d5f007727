package com.norvario.education;

import android.content.Intent;
import android.webkit.WebView;

import com.norvario.education.preview.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.robolectric.Shadows.shadowOf;

/** Job 7: the user guide, from the home's menu, shows the guide the backend publishes for the role. */
@RunWith(RobolectricTestRunner.class)
public class GuildeActivityTest {

    @Before
    public void signIn() {
        PreviewSession.signIn();
    }

    @Test
    public void theMenuOpensThePublishedGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("password", "123456a");
        PreviewActivity home = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        PreviewSession.click(home.findViewById(R.id.ll_name));
        PreviewSession.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_eyecare_guide));
        GuildeActivity guide = PreviewSession.follow(home, GuildeActivity.class);
        WebView page = guide.findViewById(R.id.webview);
        StandInHosts.waitFor("the guide", () -> "http://classroom.oss-standin.aliyuncs.com/publish/user-guide.html".equals(shadowOf(page).getLastLoadedUrl()));
    }
}
