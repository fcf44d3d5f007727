/*
 * Shows the spoken-evaluation result for one task and course: it fetches the sentence list, shows
 * it in a RecyclerView and turns the average sentence score into a star rating and a coloured
 * score. Two MediaPlayers play each sentence's original audio and the student's answer audio
 * separately. Each player's last row index tells the activity which adapter row's "playing" flag
 * to clear when playback moves to another row, finishes, fails or is stopped. When the launching
 * intent asks for a reward, a high enough average sends a counter request to the award API.
 * Pressing back posts a MessageEvent before closing.
 */
package com.norvario.education.preview.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAwardStudent;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.ResSpokenResourceInfo;
import com.norvario.education.httprequest.previewapi.ApiTeachNew;
import com.norvario.education.httprequest.previewresponse.TeachNewResponse;
import com.norvario.education.preview.adapter.EvaluationDetalAdapter;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口语评测详情
 */

public class PreviewEvaluationAnswerActivity extends BaseActivity {
    /**
     * Lists one row per split sentence; the rows' play buttons call back into the
     * AudioPlayListener set up in onCreate.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_back)
    TextView tvBack;

    /**
     * The adapter's items carry the originPlaying and answerPlaying flags that the listener
     * callbacks set back to false and redraw with notifyItemChanged.
     */
    private EvaluationDetalAdapter mAdapter;
    /**
     * Original audio and answer audio each have their own player, so one can be reset or stopped
     * without touching the other.
     */
    private MediaPlayer mediaOriginPlayer;
    private MediaPlayer mediaAnswerPlayer;
    private LoadService loadService;
    private String taskId;
    private String courseId;
    /**
     * These keys are written by newIntent and read in onCreate, so the two must use the same
     * constants.
     */
    private static final String KEY_TASK_ID = "Key_task_id";
    private static final String KEY_COURSE_ID = "key_course_id";
    private static final String KEY_REWARD = "Key_reward";
    /**
     * Integer.MAX_VALUE means "no row recorded". The play callbacks set these to the tapped
     * position, and stopOrigin/stopAnswer set them back to the sentinel.
     */
    private int lastOriginIndex = Integer.MAX_VALUE;
    private int lastAnswerIndex = Integer.MAX_VALUE;
    /**
     * Read from the intent; when false, getAnswer never sends the reward request.
     */
    private boolean isReward;

    /**
     * Starts this screen and finishes the calling activity, so backing out of this screen does not
     * return to the caller.
     */
    public static void newIntent(Activity activity, String taskId, String courseId, boolean isReward) {
        Intent intent = new Intent(activity, PreviewEvaluationAnswerActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_REWARD, isReward);
        activity.startActivity(intent);
        activity.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids must be read before getAnswer runs at the end of onCreate, because the request
        // uses them.
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        courseId = getIntent().getStringExtra(KEY_COURSE_ID);
        isReward = getIntent().getBooleanExtra(KEY_REWARD, false);
        setContentView(R.layout.activity_evaluation_detail);
        // Binding must happen after setContentView and before mRv, ratingbar or tv_total_score are
        // used below.
        ButterKnife.bind(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mediaOriginPlayer = new MediaPlayer();
        mediaAnswerPlayer = new MediaPlayer();
        // Starts with no data; getAnswer supplies the list through setNewData once the request
        // succeeds.
        mAdapter = new EvaluationDetalAdapter(null);

        mAdapter.setAudioPlayListener(new EvaluationDetalAdapter.AudioPlayListener() {
            @Override
            public void originPlay(String Url, final int position) {
                try {
                    // The previous row loses its flag only when a different row is tapped. For
                    // example, if row 2 is playing and row 5 is tapped, row 2 is cleared and
                    // redrawn and lastOriginIndex becomes 5. Tapping row 2 again keeps its flag
                    // while the audio restarts.
                    if (lastOriginIndex != Integer.MAX_VALUE) {
                        if (lastOriginIndex != position) {
                            mAdapter.getItem(lastOriginIndex).setOriginPlaying(false);
                            mAdapter.notifyItemChanged(lastOriginIndex);
                        }
                    }
                    lastOriginIndex = position;
                    // reset returns the player to the idle state so a new data source can be set.
                    // prepareAsync returns at once, and playback only starts in onPrepared.
                    mediaOriginPlayer.reset();
                    mediaOriginPlayer.setDataSource(Url);
                    mediaOriginPlayer.prepareAsync();
                    mediaOriginPlayer.setLooping(false);
                    mediaOriginPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaOriginPlayer.start();
                            // A completion listener is attached on each prepare and captures this
                            // call's position, so the row that started the audio is the one
                            // cleared when it ends.
                            mediaOriginPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mAdapter.getItem(position).setOriginPlaying(false);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // If setDataSource or prepareAsync throws, this row's flag is cleared so the
                    // row does not keep showing a playing state.
                    mAdapter.getItem(position).setOriginPlaying(false);
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void originStop(int index) {
                // The player is only stopped when it is actually playing. The prepared listener is
                // removed before prepareAsync, so preparing again after stop does not start
                // playback by itself.
                if (mediaOriginPlayer != null && mediaOriginPlayer.isPlaying()) {
                    try {
                        mediaOriginPlayer.stop();
                        mediaOriginPlayer.setOnPreparedListener(null);
                        mediaOriginPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAdapter.getItem(index).setOriginPlaying(false);
                        mAdapter.notifyItemChanged(index);
                    }
                }
                // Runs whether or not the player was playing, so tapping stop always clears this
                // row's flag and redraws it.
                mAdapter.getItem(index).setOriginPlaying(false);
                mAdapter.notifyItemChanged(index);

            }

            @Override
            public void answerPlay(String Url, final int position) {
                try {
                    // Same hand-over rule as originPlay, applied to the answer player and
                    // lastAnswerIndex.
                    if (lastAnswerIndex != Integer.MAX_VALUE) {
                        if (lastAnswerIndex != position) {
                            mAdapter.getItem(lastAnswerIndex).setAnswerPlaying(false);
                            mAdapter.notifyItemChanged(lastAnswerIndex);
                        }
                    }
                    lastAnswerIndex = position;
                    mediaAnswerPlayer.reset();
                    mediaAnswerPlayer.setDataSource(Url);
                    mediaAnswerPlayer.prepareAsync();
                    mediaAnswerPlayer.setLooping(false);
                    mediaAnswerPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaAnswerPlayer.start();
                            mediaAnswerPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Captures position so the row that started the answer audio
                                    // is cleared when that audio finishes.
                                    mAdapter.getItem(position).setAnswerPlaying(false);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mAdapter.getItem(position).setAnswerPlaying(false);
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void answerStop(int index) {
                // Mirrors originStop: stop, detach the prepared listener, then prepare again
                // without starting.
                if (mediaAnswerPlayer != null && mediaAnswerPlayer.isPlaying()) {
                    try {

                        mediaAnswerPlayer.stop();
                        mediaAnswerPlayer.setOnPreparedListener(null);
                        mediaAnswerPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAdapter.getItem(index).setAnswerPlaying(false);
                        mAdapter.notifyItemChanged(index);
                    }
                }
                // Cleared even when nothing was playing, as in originStop.
                mAdapter.getItem(index).setAnswerPlaying(false);
                mAdapter.notifyItemChanged(index);
            }

            @Override
            public void stopOrigin() {
                // Unlike originStop, this also resets the player. Because the index belongs to the
                // activity, the row to clear is lastOriginIndex rather than a passed index.
                if (mediaOriginPlayer != null && mediaOriginPlayer.isPlaying()) {
                    try {
                        mediaOriginPlayer.stop();
                        mediaOriginPlayer.reset();
                        mediaOriginPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning to the sentinel means the next originPlay will not try to clear this
                // row a second time.
                if (lastOriginIndex != Integer.MAX_VALUE) {
                    mAdapter.getItem(lastOriginIndex).setOriginPlaying(false);
                    mAdapter.notifyItemChanged(lastOriginIndex);
                    lastOriginIndex = Integer.MAX_VALUE;
                }
            }

            @Override
            public void stopAnswer() {
                // Answer-side counterpart of stopOrigin: reset the player, clear the last answer
                // row, then set the sentinel again.
                if (mediaAnswerPlayer != null && mediaAnswerPlayer.isPlaying()) {
                    try {
                        mediaAnswerPlayer.stop();
                        mediaAnswerPlayer.reset();
                        mediaAnswerPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (lastAnswerIndex != Integer.MAX_VALUE) {
                    mAdapter.getItem(lastAnswerIndex).setAnswerPlaying(false);
                    mAdapter.notifyItemChanged(lastAnswerIndex);
                    lastAnswerIndex = Integer.MAX_VALUE;
                }
            }
        });
        mRv.setAdapter(mAdapter);
        // LoadSir puts its status views over this activity. A reload shows the loading view and
        // then calls the same request as the first load.
        loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                getAnswer();
            }
        });
        try {
            // The rating bar's height is set to the star image's pixel height. If decoding throws,
            // starsImgHeight keeps its default 0, and that value is what gets applied.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.big_rating);
            starsImgHeight = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ratingbar.getLayoutParams();
        linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearParams.height = starsImgHeight;// 高度取星星图片的高度
        ratingbar.setLayoutParams(linearParams);
        // First load; later loads come only from the LoadSir reload listener.
        getAnswer();
    }

    /**
     * Set once in onCreate from the decoded star bitmap and used only for the rating bar's height.
     */
    private int starsImgHeight;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.tv_total_score)
    TextView tv_total_score;

    /**
     * Requests the task's evaluation data, passing the account id twice along with the preview
     * school id, courseId and taskId. On success it checks three nested levels; if any is empty it
     * shows the empty view and a toast, then closes the screen.
     */
    private void getAnswer() {
        new ApiTeachNew().getData(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), courseId, CommonDatas.getAccountId(), taskId, new ApiCallback<TeachNewResponse>() {
            @Override
            public void onSuccess(TeachNewResponse model) {
                if (EmptyUtils.isEmpty(model.getData())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                }
                if (EmptyUtils.isEmpty(model.getData().get(0).getResSpokenResourceInfo())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                    finish();
                    return;
                } else {
                    if (EmptyUtils.isEmpty(model.getData().get(0).getResSpokenResourceInfo().get(0).getSpokenSplitSentenceList())) {
                        loadService.showCallback(EmptyCallback.class);
                        showToast("后台返回数据有误！");
                        finish();
                        return;
                    }
                }
                // Only the first data entry and its first spoken resource are used; any further
                // entries are ignored.
                mAdapter.setNewData(model.getData().get(0).getResSpokenResourceInfo().get(0).getSpokenSplitSentenceList());
                loadService.showSuccess();
                List<ResSpokenResourceInfo.SpokenSplitSentenceListBean> spokenSplitSentenceList = model.getData().get(0).getResSpokenResourceInfo().get(0).getSpokenSplitSentenceList();
                // Because the list was checked as non-empty above, the division below never has a
                // zero divisor. Integer division truncates: scores 80, 75 and 90 sum to 245, and
                // 245 / 3 gives 81.
                int courseScore = 0;//总分
                for (int j = 0; j < spokenSplitSentenceList.size(); j++) {
                    courseScore += spokenSplitSentenceList.get(j).getStudentSocre();
                }
                LogUtils.i("总分", courseScore + "");
                int average_score = courseScore / spokenSplitSentenceList.size();//平均分
                tv_total_score.setText(average_score + "");
                // The average is placed into a band from 1 to 5 stars. Setting numStars equal to
                // the rating means only filled stars are drawn. For example, 81 falls in 70–85 and
                // gets 4 stars with the blue colour. An average outside 0–100 matches no branch
                // and leaves the bar and colour unchanged.
                if (average_score >= 0 && average_score <= 29) {
                    ratingbar.setRating(1f);
                    ratingbar.setNumStars(1);
                    tv_total_score.setTextColor(Color.parseColor("#FF5757"));
                } else if (average_score >= 30 && average_score <= 49) {
                    ratingbar.setRating(2f);
                    ratingbar.setNumStars(2);
                    tv_total_score.setTextColor(Color.parseColor("#FFF100"));
                } else if (average_score >= 50 && average_score <= 69) {
                    ratingbar.setRating(3f);
                    ratingbar.setNumStars(3);
                    tv_total_score.setTextColor(Color.parseColor("#FF9657"));
                } else if (average_score >= 70 && average_score <= 85) {
                    ratingbar.setRating(4f);
                    ratingbar.setNumStars(4);
                    tv_total_score.setTextColor(Color.parseColor("#23C2FD"));
                } else if (average_score >= 86 && average_score <= 100) {
                    ratingbar.setRating(5f);
                    ratingbar.setNumStars(5);
                    tv_total_score.setTextColor(Color.parseColor("#57ff5b"));
                }
                // The branches are tested in order, so 80 matches the first one and gets 1.
                // Averages from 60 to 80 give 1, 81 to 94 give 2, and 95 or more give 3. Below 60,
                // no reward request is sent.
                if(isReward){
                    if (average_score >= 60 && average_score <= 80) {
                        isScore = 1;
                        setAdjustUserCounter();
                    } else if (average_score >= 80 && average_score <= 94) {
                        isScore = 2;
                        setAdjustUserCounter();
                    } else if (average_score >= 95) {
                        isScore = 3;
                        setAdjustUserCounter();
                    }
                }
            }

            @Override
            public void onError(String error) {
                // A server-reported error shows the empty view, and network failure shows
                // NetErrorCallback. Both views can trigger a reload.
                loadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFailure() {
                loadService.showCallback(NetErrorCallback.class);

            }
        });
    }

    /**
     * Written just before each setAdjustUserCounter call and read there as the reward value.
     */
    private int isScore;

    /**
     * Builds one JSON body with the credentials, the school, class and role context, and a single
     * counter entry for the current account. If a put throws JSONException, the object built so
     * far is still sent.
     */
    private void setAdjustUserCounter() {
        JSONObject jsonObject = new JSONObject();
        JSONArray user = new JSONArray();
        try {
            jsonObject.put("interUser", "YOUR_INTER_USER");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("roleType", CommonDatas.getRoleType());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("operateType", "A01");
            jsonObject.put("classId", CommonDatas.getPreviewClassId());
            JSONArray jsonArray = new JSONArray();

            JSONObject userObject = new JSONObject();
            userObject.put("accountNo", CommonDatas.getAccountId());
            userObject.put("originType", "O40");
            // counterValue carries the 1–3 reward level chosen in getAnswer.
            userObject.put("counterValue", isScore);
            userObject.put("counterType", "U11");
            userObject.put("originObjectId", CommonDatas.getAccountId());
            jsonArray.put(userObject);
            jsonObject.put("intCounterDetailList", jsonArray);

            JSONObject jsonUser = new JSONObject();
            jsonUser.put("userId", CommonDatas.getAccountId());//账号
            jsonUser.put("userName", CommonDatas.getUserName());//用户名
            jsonUser.put("score", isScore);//奖励星值
            user.put(jsonUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every outcome calls hideLoading. Errors are also shown as a toast, and server errors are
        // additionally written to the log file.
        new ApiAwardStudent().AwardStudent(jsonObject.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                hideLoading();
            }

            @Override
            public void onError(String error) {
                hideLoading();
                showToast(error);
                LogUtils.file("奖励失败" + error);
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast("网络错误,奖励失败！");
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // The event is posted before finish so subscribers can refresh after this screen
                // closes.
                EventBus.getDefault().post(new MessageEvent());
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Both players are released and set to null before super.onDestroy. The stop callbacks
        // check for null before using them.
        if (mediaOriginPlayer != null) {
            mediaOriginPlayer.release();
            mediaOriginPlayer = null;
        }
        if (mediaAnswerPlayer != null) {
            mediaAnswerPlayer.release();
            mediaAnswerPlayer = null;
        }
        super.onDestroy();
    }
}
