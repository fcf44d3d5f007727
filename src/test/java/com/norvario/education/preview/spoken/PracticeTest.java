package com.norvario.education.preview.spoken;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.preview.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 60: the home's practice tile opens the spoken-English games of the student's grade; a game and
 * then its first stage are started (each confirmed), and the stage's spoken task opens to be read.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Before
    public void signIn() {
        PreviewSession.signIn();
        // the device's player: each sentence's recorded reading lasts two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static RecyclerView rows(android.app.Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.rv);
        StandInHosts.waitFor(count + " rows", () -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == count);
        PreviewSession.layOut(list);
        return list;
    }

    private static void confirm(String question) {
        assertEquals(question, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_ok));
    }

    @Test
    public void startAGameAndItsFirstStage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("password", "123456a");
        PreviewActivity home = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        TextView grade = home.findViewById(R.id.tv_grade);
        StandInHosts.waitFor("the student's class", () -> grade.getText().toString().equals("七年级"));
        PreviewSession.click(home.findViewById(R.id.ll_practice));

        SpokenGameActivity games = PreviewSession.follow(home, SpokenGameActivity.class);
        PreviewSession.click(rows(games, 1).findViewHolderForAdapterPosition(0).itemView);
        confirm("是否开启游戏？");
        StandInHosts.waitFor("the game started", () -> StandInHosts.table("spokenGameProgress").contains("\"gameTaskStatus\":\"S02\""));
        StandInHosts.waitFor("the list reloaded", () -> ((BaseQuickAdapter) games.<RecyclerView>findViewById(R.id.rv).getAdapter()).getData().size() == 1
            && "S02".equals(((com.norvario.education.httprequest.previewresponse.SpokenGameProgressResponse.DataBean)
            ((BaseQuickAdapter) games.<RecyclerView>findViewById(R.id.rv).getAdapter()).getData().get(0)).getGameTaskStatus()));
        PreviewSession.layOut(games.findViewById(R.id.rv));
        PreviewSession.click(games.<RecyclerView>findViewById(R.id.rv).findViewHolderForAdapterPosition(0).itemView);

        SpokenGameStageActivity stages = PreviewSession.follow(games, SpokenGameStageActivity.class);
        assertEquals("英语口语闯关", ((TextView) stages.findViewById(R.id.tv_title)).getText().toString());
        PreviewSession.click(rows(stages, 1).findViewHolderForAdapterPosition(0).itemView);
        confirm("是否开启游戏关卡？");
        StandInHosts.waitFor("the stage started", () -> "S02".equals(((com.norvario.education.httprequest.previewresponse.SpokenGameStageListResponse.DataBean)
            ((BaseQuickAdapter) stages.<RecyclerView>findViewById(R.id.rv).getAdapter()).getData().get(0)).getGameTaskStatus()));
        // it asked for the microphone as it opened
        org.robolectric.Shadows.shadowOf(stages).getNextStartedActivity();
        PreviewSession.layOut(stages.findViewById(R.id.rv));
        PreviewSession.click(stages.<RecyclerView>findViewById(R.id.rv).findViewHolderForAdapterPosition(0).itemView);

        SpokenGameStageDetailActivity stage = PreviewSession.follow(stages, SpokenGameStageDetailActivity.class);
        assertTrue(StandInHosts.table("spokenStageProgress").contains("\"stageId\":\"1\""));
        PreviewSession.click(rows(stage, 1).findViewHolderForAdapterPosition(0).itemView);
        PreviewSpokenCommitActivity task = PreviewSession.follow(stage, PreviewSpokenCommitActivity.class);
        StandInHosts.waitFor("the sentence to read", () -> PreviewSession.texts(task).toString().contains("Good morning."));
    }
}
