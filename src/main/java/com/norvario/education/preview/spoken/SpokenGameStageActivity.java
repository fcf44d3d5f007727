/*
 * Shows one page of up to six stages of a spoken game as a board of six fixed slots, backed by a
 * four-column grid, and lets the user open or start a stage. Each time the screen resumes,
 * onResume fetches page 1 of the stage list and the user's level. A successful fetch stores the
 * page in mData, hands it to the adapter and redraws the slots through refreshUI. A tap on a grid
 * item or a slot goes to itemClickEvent. For a stage with status "S01", that asks for
 * confirmation, starts the stage and then reloads page 1. For any other stage, it opens
 * SpokenGameStageDetailActivity.
 */
package com.norvario.education.preview.spoken;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetMylevelInfo;
import com.norvario.education.httprequest.previewapi.ApiGetSpokenGameStageList;
import com.norvario.education.httprequest.previewapi.ApiStartSpokenGameStage;
import com.norvario.education.httprequest.previewresponse.MylevelInfoResponse;
import com.norvario.education.httprequest.previewresponse.SpokenGameStageListResponse;
import com.norvario.education.preview.adapter.SpokenGameStageAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.view.dialog.CommonTipDialog;
import com.norvario.education.view.dialog.GameTipDialog;

import java.util.List;

/**
 * The game and progress ids come from the launching Intent. The stage list and the level are
 * loaded again on every resume, so returning from a stage's detail screen shows fresh stars and
 * states.
 */
public class SpokenGameStageActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Created empty in onCreate and filled by getData. Its item positions match mData only while a
     * single page has been loaded.
     */
    private SpokenGameStageAdapter mAdapter;
    /**
     * Holds the last non-empty page from getData, not all pages loaded so far. The slot click
     * handler in onClick reads from it, so it stays null until the first successful load and slot
     * taps do nothing before then.
     */
    private List<SpokenGameStageListResponse.DataBean> mData;
    /**
     * Page number passed to getData. Every shown caller resets it to 1 first.
     */
    private int mIndex = 1;
    /**
     * Both ids default to 0 when the Intent lacks them. They are sent with every list and start
     * request and passed on to the detail screen.
     */
    private int gameId;
    private int progressId;

    @BindView(R.id.fl_bg)
    FrameLayout flBg;
    @BindView(R.id.fl_index_1)
    FrameLayout flIndex1;
    @BindView(R.id.fl_index_2)
    FrameLayout flIndex2;
    @BindView(R.id.fl_index_3)
    FrameLayout flIndex3;
    @BindView(R.id.fl_index_4)
    FrameLayout flIndex4;
    @BindView(R.id.fl_index_5)
    FrameLayout flIndex5;
    @BindView(R.id.fl_index_6)
    FrameLayout flIndex6;
    @BindView(R.id.tv_index_1)
    TextView tvIndex1;
    @BindView(R.id.tv_index_2)
    TextView tvIndex2;
    @BindView(R.id.tv_index_3)
    TextView tvIndex3;
    @BindView(R.id.tv_index_4)
    TextView tvIndex4;
    @BindView(R.id.tv_index_5)
    TextView tvIndex5;
    @BindView(R.id.tv_index_6)
    TextView tvIndex6;
    @BindView(R.id.tv_level_name_1)
    TextView tvLevelName1;
    @BindView(R.id.tv_level_name_2)
    TextView tvLevelName2;
    @BindView(R.id.tv_level_name_3)
    TextView tvLevelName3;
    @BindView(R.id.tv_level_name_4)
    TextView tvLevelName4;
    @BindView(R.id.tv_level_name_5)
    TextView tvLevelName5;
    @BindView(R.id.tv_level_name_6)
    TextView tvLevelName6;
    @BindView(R.id.ratingbar_1)
    RatingBar ratingbar1;
    @BindView(R.id.ratingbar_2)
    RatingBar ratingbar2;
    @BindView(R.id.ratingbar_3)
    RatingBar ratingbar3;
    @BindView(R.id.ratingbar_4)
    RatingBar ratingbar4;
    @BindView(R.id.ratingbar_5)
    RatingBar ratingbar5;
    @BindView(R.id.ratingbar_6)
    RatingBar ratingbar6;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_level)
    TextView tv_level;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoken_game_stage);
        ButterKnife.bind(this);

        // The title is the game's name from the caller. The game and progress ids are read once
        // here and reused by every later request.
        String title = getIntent().getStringExtra("gameName");
        gameId = getIntent().getIntExtra("gameId", 0);
        progressId = getIntent().getIntExtra("progressId", 0);
        tv_title.setText(title);

        // Four columns per row. The adapter starts with no data; setNewData in getData fills it
        // after the first response.
        mRv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        mAdapter = new SpokenGameStageAdapter(null);
        mRv.setAdapter(mAdapter);

        // Grid taps and the six slot taps in onClick both end in itemClickEvent, so both paths
        // behave the same for the same stage.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpokenGameStageListResponse.DataBean item = mAdapter.getItem(position);
                itemClickEvent(item);
            }
        });
    }

    /**
     * Branches on the stage's status. The status must be non-null, because equals is called on it
     * directly. The Intent's "gameName" extra carries the stage's name, not the game title read in
     * onCreate.
     */
    private void itemClickEvent(SpokenGameStageListResponse.DataBean item) {
        int stageId = item.getStageId();
        String gameName = item.getStageName();
        // A stage in status "S01" is not opened directly: the user must first confirm starting it
        // in getStartSpokenGameStage.
        if (item.getGameTaskStatus().equals("S01")) {
            //未开启
            getStartSpokenGameStage(stageId, progressId, gameName);
        } else {
            // Records an analytics event before opening the detail screen. All four ids the detail
            // screen needs are passed as extras.
            MobclickAgent.onEvent(getApplicationContext(),"preview_game_stage_detail");
            Intent intent = new Intent(this, SpokenGameStageDetailActivity.class);
            intent.putExtra("gameName", gameName);
            intent.putExtra("stageId", stageId);
            intent.putExtra("progressId", progressId);
            intent.putExtra("gameId", gameId);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes getData replace the adapter's data rather than append to it.
        // Loading the level here too keeps the "Lv." label current after returning from a stage.
        mIndex = 1;
        getData(mIndex);
        getMylevelInfo();
    }

    /**
     * Requests page pageIndex with a page size of 6, which matches the six slots that refreshUI
     * can fill. The account id is passed twice, in the first and third positions.
     */
    private void getData(int pageIndex) {

        new ApiGetSpokenGameStageList().getSpokenGameStageList(CommonDatas.getAccountId()
                , CommonDatas.getPreviewSchoolId()
                , CommonDatas.getAccountId()
                , gameId, progressId, 6, pageIndex, new ApiCallback<SpokenGameStageListResponse>() {
                    @Override
                    public void onSuccess(SpokenGameStageListResponse model) {

                        // An empty or missing list returns early. The adapter, mData and the slots
                        // then keep whatever the previous load showed.
                        if (EmptyUtils.isEmpty(model.getData())) return;

                        // Page 1 replaces the adapter contents. Later pages are appended and end
                        // the adapter's load-more state. mData always holds only this page, which
                        // is what the slots show.
                        mData = model.getData();
                        if (pageIndex == 1) {
                            mAdapter.setNewData(mData);
                        } else {
                            mAdapter.addData(mData);
                            mAdapter.loadMoreComplete();
                        }

                        // Redraws the six slots from this page only, even when the page was
                        // appended to the grid.
                        refreshUI(model.getData());

                        // The total must be a numeric string, or parseInt throws. Example: with
                        // total "3", loading page 3 or beyond tells the adapter there are no more
                        // pages.
                        if (pageIndex >= Integer.parseInt(model.getTotal())) {
                            mAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * Picks the background and the visible slots by the page size, 1 to 6. For each visible slot
     * it sets the icon, colors, level name, stars and number. Slot i shows item i-1, except when
     * the page has one item.
     */
    private void refreshUI(List<SpokenGameStageListResponse.DataBean> data) {

        if (data != null) {

            // Hides all six slots first, so slots left over from a larger previous page do not
            // stay visible. A size above 6 matches no case, leaving every slot hidden over
            // background 6.
            resetUI();

            switch (data.size()) {
                // A single stage goes in slot 2, not slot 1, and is numbered "1". onClick maps a
                // tap on slot 2 back to item 0 for this case.
                case 1:
                    flBg.setBackgroundResource(R.mipmap.image_game_bg_1);
                    flIndex2.setVisibility(View.VISIBLE);
                    setIndexBg(flIndex2, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex2, tvLevelName2, data.get(0).getGameTaskStatus().equals("S01"));
                    setLevelName(tvLevelName2, data.get(0).getLevelName());
                    setIndexRatingBar(ratingbar2, data.get(0).getScore(), data.get(0).getGameTaskStatus());
                    setIndexText(tvIndex2, "1");
                    break;

                // From two items on, item k fills slot k+1 in order. Each case only adds the next
                // slot to the one before it.
                case 2:
                    flBg.setBackgroundResource(R.mipmap.image_game_bg_2);
                    flIndex1.setVisibility(View.VISIBLE);
                    flIndex2.setVisibility(View.VISIBLE);
                    setIndexBg(flIndex1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex2, data.get(1).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex1, tvLevelName1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex2, tvLevelName2, data.get(1).getGameTaskStatus().equals("S01"));
                    setLevelName(tvLevelName1, data.get(0).getLevelName());
                    setLevelName(tvLevelName2, data.get(1).getLevelName());
                    setIndexRatingBar(ratingbar1, data.get(0).getScore(), data.get(0).getGameTaskStatus());
                    setIndexRatingBar(ratingbar2, data.get(1).getScore(), data.get(1).getGameTaskStatus());
                    setIndexText(tvIndex1, "1");
                    setIndexText(tvIndex2, "2");
                    break;

                case 3:
                    flBg.setBackgroundResource(R.mipmap.image_game_bg_3);
                    flIndex1.setVisibility(View.VISIBLE);
                    flIndex2.setVisibility(View.VISIBLE);
                    flIndex3.setVisibility(View.VISIBLE);
                    setIndexBg(flIndex1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex2, data.get(1).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex3, data.get(2).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex1, tvLevelName1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex2, tvLevelName2, data.get(1).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex3, tvLevelName3, data.get(2).getGameTaskStatus().equals("S01"));
                    setLevelName(tvLevelName1, data.get(0).getLevelName());
                    setLevelName(tvLevelName2, data.get(1).getLevelName());
                    setLevelName(tvLevelName3, data.get(2).getLevelName());
                    setIndexRatingBar(ratingbar1, data.get(0).getScore(), data.get(0).getGameTaskStatus());
                    setIndexRatingBar(ratingbar2, data.get(1).getScore(), data.get(1).getGameTaskStatus());
                    setIndexRatingBar(ratingbar3, data.get(2).getScore(), data.get(2).getGameTaskStatus());
                    setIndexText(tvIndex1, "1");
                    setIndexText(tvIndex2, "2");
                    setIndexText(tvIndex3, "3");
                    break;

                case 4:
                    flBg.setBackgroundResource(R.mipmap.image_game_bg_4);
                    flIndex1.setVisibility(View.VISIBLE);
                    flIndex2.setVisibility(View.VISIBLE);
                    flIndex3.setVisibility(View.VISIBLE);
                    flIndex4.setVisibility(View.VISIBLE);
                    setIndexBg(flIndex1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex2, data.get(1).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex3, data.get(2).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex4, data.get(3).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex1, tvLevelName1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex2, tvLevelName2, data.get(1).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex3, tvLevelName3, data.get(2).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex4, tvLevelName4, data.get(3).getGameTaskStatus().equals("S01"));
                    setLevelName(tvLevelName1, data.get(0).getLevelName());
                    setLevelName(tvLevelName2, data.get(1).getLevelName());
                    setLevelName(tvLevelName3, data.get(2).getLevelName());
                    setLevelName(tvLevelName4, data.get(3).getLevelName());
                    setIndexRatingBar(ratingbar1, data.get(0).getScore(), data.get(0).getGameTaskStatus());
                    setIndexRatingBar(ratingbar2, data.get(1).getScore(), data.get(1).getGameTaskStatus());
                    setIndexRatingBar(ratingbar3, data.get(2).getScore(), data.get(2).getGameTaskStatus());
                    setIndexRatingBar(ratingbar4, data.get(3).getScore(), data.get(3).getGameTaskStatus());
                    setIndexText(tvIndex1, "1");
                    setIndexText(tvIndex2, "2");
                    setIndexText(tvIndex3, "3");
                    setIndexText(tvIndex4, "4");
                    break;

                case 5:
                    flBg.setBackgroundResource(R.mipmap.image_game_bg_5);
                    flIndex1.setVisibility(View.VISIBLE);
                    flIndex2.setVisibility(View.VISIBLE);
                    flIndex3.setVisibility(View.VISIBLE);
                    flIndex4.setVisibility(View.VISIBLE);
                    flIndex5.setVisibility(View.VISIBLE);
                    setIndexBg(flIndex1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex2, data.get(1).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex3, data.get(2).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex4, data.get(3).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex5, data.get(4).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex1, tvLevelName1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex2, tvLevelName2, data.get(1).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex3, tvLevelName3, data.get(2).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex4, tvLevelName4, data.get(3).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex5, tvLevelName5, data.get(4).getGameTaskStatus().equals("S01"));
                    setLevelName(tvLevelName1, data.get(0).getLevelName());
                    setLevelName(tvLevelName2, data.get(1).getLevelName());
                    setLevelName(tvLevelName3, data.get(2).getLevelName());
                    setLevelName(tvLevelName4, data.get(3).getLevelName());
                    setLevelName(tvLevelName5, data.get(4).getLevelName());
                    setIndexRatingBar(ratingbar1, data.get(0).getScore(), data.get(0).getGameTaskStatus());
                    setIndexRatingBar(ratingbar2, data.get(1).getScore(), data.get(1).getGameTaskStatus());
                    setIndexRatingBar(ratingbar3, data.get(2).getScore(), data.get(2).getGameTaskStatus());
                    setIndexRatingBar(ratingbar4, data.get(3).getScore(), data.get(3).getGameTaskStatus());
                    setIndexRatingBar(ratingbar5, data.get(4).getScore(), data.get(4).getGameTaskStatus());
                    setIndexText(tvIndex1, "1");
                    setIndexText(tvIndex2, "2");
                    setIndexText(tvIndex3, "3");
                    setIndexText(tvIndex4, "4");
                    setIndexText(tvIndex5, "5");
                    break;

                // A full page of six uses every slot and the same background that resetUI sets.
                case 6:
                    flBg.setBackgroundResource(R.mipmap.image_game_bg_6);
                    flIndex1.setVisibility(View.VISIBLE);
                    flIndex2.setVisibility(View.VISIBLE);
                    flIndex3.setVisibility(View.VISIBLE);
                    flIndex4.setVisibility(View.VISIBLE);
                    flIndex5.setVisibility(View.VISIBLE);
                    flIndex6.setVisibility(View.VISIBLE);
                    setIndexBg(flIndex1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex2, data.get(1).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex3, data.get(2).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex4, data.get(3).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex5, data.get(4).getGameTaskStatus().equals("S01"));
                    setIndexBg(flIndex6, data.get(5).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex1, tvLevelName1, data.get(0).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex2, tvLevelName2, data.get(1).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex3, tvLevelName3, data.get(2).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex4, tvLevelName4, data.get(3).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex5, tvLevelName5, data.get(4).getGameTaskStatus().equals("S01"));
                    setIndexColor(tvIndex6, tvLevelName6, data.get(5).getGameTaskStatus().equals("S01"));
                    setLevelName(tvLevelName1, data.get(0).getLevelName());
                    setLevelName(tvLevelName2, data.get(1).getLevelName());
                    setLevelName(tvLevelName3, data.get(2).getLevelName());
                    setLevelName(tvLevelName4, data.get(3).getLevelName());
                    setLevelName(tvLevelName5, data.get(4).getLevelName());
                    setLevelName(tvLevelName6, data.get(5).getLevelName());
                    setIndexRatingBar(ratingbar1, data.get(0).getScore(), data.get(0).getGameTaskStatus());
                    setIndexRatingBar(ratingbar2, data.get(1).getScore(), data.get(1).getGameTaskStatus());
                    setIndexRatingBar(ratingbar3, data.get(2).getScore(), data.get(2).getGameTaskStatus());
                    setIndexRatingBar(ratingbar4, data.get(3).getScore(), data.get(3).getGameTaskStatus());
                    setIndexRatingBar(ratingbar5, data.get(4).getScore(), data.get(4).getGameTaskStatus());
                    setIndexRatingBar(ratingbar6, data.get(5).getScore(), data.get(5).getGameTaskStatus());
                    setIndexText(tvIndex1, "1");
                    setIndexText(tvIndex2, "2");
                    setIndexText(tvIndex3, "3");
                    setIndexText(tvIndex4, "4");
                    setIndexText(tvIndex5, "5");
                    setIndexText(tvIndex6, "6");
                    break;
            }
        }
    }

    /**
     * True means status "S01": the slot gets the unstarted icon. Any other status gets the started
     * icon.
     */
    private void setIndexBg(FrameLayout flIndex, boolean gameStatus) {
        flIndex.setBackgroundResource(gameStatus ? R.mipmap.icon_game_unstart : R.mipmap.icon_game_start);
    }

    private void setIndexText(TextView textView, String text) {
        textView.setText(text);
    }

    /**
     * An "S01" stage gets the same color for its number and its name. Otherwise the number and
     * name each get their own color.
     */
    private void setIndexColor(TextView tvIndex, TextView tvLevelName, boolean gameStatus) {
        tvIndex.setTextColor(Color.parseColor(gameStatus ? "#939393" : "#F0AB34"));
        tvLevelName.setTextColor(Color.parseColor(gameStatus ? "#939393" : "#6E0404"));
    }

    private void setLevelName(TextView tvLevelName, String levelName) {
        tvLevelName.setText(levelName);
    }

    /**
     * Sizes the bar to one star image's height, then converts the score into 0 to 5 stars. Each
     * caller passes the score cast to int, so its fractional part is dropped, for example 69.9
     * becomes 69 and gives 3 stars.
     */
    private void setIndexRatingBar(RatingBar ratingbar, int score, String gameStatus) {

        // If the star image cannot be decoded, the exception is caught and the bar's height is set
        // to 0. The image is decoded again on every call, six times for a full page.
        int imgHeight = 0;
        try {
            //获取图片尺寸
            imgHeight = BitmapFactory.decodeResource(getResources(), R.mipmap.em_icon_star_select).getHeight();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cast requires the rating bar's parent to be a FrameLayout. The width wraps the
        // stars; the height matches the decoded image.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ratingbar.getLayoutParams();
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.height = imgHeight;
        ratingbar.setLayoutParams(lp);

        // An "S01" stage always shows 0 stars, whatever its score.
        if (gameStatus.equals("S01")) {
            ratingbar.setRating(0);
        } else {
            // Score bands: 0–29 gives 1 star, 30–49 gives 2, 50–69 gives 3, 70–85 gives 4 and
            // 86–100 gives 5. A score below 0 or above 100 matches no band, so the bar keeps its
            // previous rating.
            if (score >= 0 && score <= 29) {
                ratingbar.setRating(1);
            } else if (score >= 30 && score <= 49) {
                ratingbar.setRating(2);
            } else if (score >= 50 && score <= 69) {
                ratingbar.setRating(3);
            } else if (score >= 70 && score <= 85) {
                ratingbar.setRating(4);
            } else if (score >= 86 && score <= 100) {
                ratingbar.setRating(5);
            }
        }
    }

    /**
     * Restores the six-item background and hides every slot. INVISIBLE keeps each slot's space in
     * the layout, so the remaining slots do not shift.
     */
    private void resetUI() {
        flBg.setBackgroundResource(R.mipmap.image_game_bg_6);
        flIndex1.setVisibility(View.INVISIBLE);
        flIndex2.setVisibility(View.INVISIBLE);
        flIndex3.setVisibility(View.INVISIBLE);
        flIndex4.setVisibility(View.INVISIBLE);
        flIndex5.setVisibility(View.INVISIBLE);
        flIndex6.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the level of the first entry in the response as "Lv.<level>", or "Lv.0" when the list
     * is empty. The account id is sent twice, with the role type between.
     */
    private void getMylevelInfo() {
        new ApiGetMylevelInfo().getMylevelInfo(
                CommonDatas.getAccountId()
                , CommonDatas.getPreviewSchoolId()
                , CommonDatas.getRoleType()
                , CommonDatas.getAccountId()
                , new ApiCallback<MylevelInfoResponse>() {
                    @Override
                    public void onSuccess(MylevelInfoResponse model) {

                        if (EmptyUtils.isEmpty(model.getData())) {
                            tv_level.setText("Lv." + 0);
                        } else {
                            tv_level.setText("Lv." + model.getData().get(0).getLevel());
                        }
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * Shows a confirm dialog and calls the start API only after the user confirms. Cancelling
     * sends nothing. The progressId parameter hides the field of the same name; the only caller
     * passes the field's value anyway.
     */
    private void getStartSpokenGameStage(int stageId, int progressId, String gameName) {
        CommonTipDialog dialog = new CommonTipDialog(SpokenGameStageActivity.this, "提示", "是否开启游戏关卡？", "取消", "确定", true);

        // The analytics event is recorded on confirmation, before the request's result is known.
        dialog.setOnConfirmClickListener(() -> {

            MobclickAgent.onEvent(getApplicationContext(),"preview_start_spoken_game_stage");

            new ApiStartSpokenGameStage().getStartSpokenGameStage(
                    CommonDatas.getAccountId()
                    , CommonDatas.getPreviewSchoolId()
                    , gameId
                    , stageId
                    , CommonDatas.getAccountId()
                    , progressId
                    , new ApiCallback<SpokenGameStageListResponse>() {
                        @Override
                        public void onSuccess(SpokenGameStageListResponse model) {
                            // After a successful start, page 1 is reloaded, so the started stage
                            // redraws with its new status, icon, colors and stars. The response
                            // body itself is not read.
                            mIndex = 1;
                            getData(mIndex);
                        }

                        @Override
                        public void onFailure() {
                            showToast("网络错误");
                        }

                        @Override
                        public void onError(String errorMessage) {
                            showToast(errorMessage);
                        }
                    });
        });

        dialog.show();
    }

    /**
     * The return button closes this screen. The intro button opens the game's tip dialog.
     */
    @OnClick({R.id.fl_return
            , R.id.fl_intro})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_return:
                finish();
                break;
            case R.id.fl_intro:
                new GameTipDialog(SpokenGameStageActivity.this).show();
                break;
        }
    }

    /**
     * Maps each slot to its item in mData, following the same placement as refreshUI. Each case
     * checks the size first, so a tap on a slot with no item does nothing.
     */
    @OnClick({R.id.fl_index_1
            , R.id.fl_index_2
            , R.id.fl_index_3
            , R.id.fl_index_4
            , R.id.fl_index_5
            , R.id.fl_index_6})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_index_1:
                if (mData != null && mData.size() >= 1) {
                    itemClickEvent(mData.get(0));
                }
                break;
            case R.id.fl_index_2:
                if (mData != null) {
                    // With one item, that item sits in slot 2 (see refreshUI), so slot 2 opens
                    // item 0. With two or more items, it opens item 1.
                    if (mData.size() == 1) {
                        itemClickEvent(mData.get(0));
                    } else if (mData.size() >= 2) {
                        itemClickEvent(mData.get(1));
                    }
                }
                break;
            case R.id.fl_index_3:
                if (mData != null && mData.size() >= 3) {
                    itemClickEvent(mData.get(2));
                }
                break;
            case R.id.fl_index_4:
                if (mData != null && mData.size() >= 4) {
                    itemClickEvent(mData.get(3));
                }
                break;
            case R.id.fl_index_5:
                if (mData != null && mData.size() >= 5) {
                    itemClickEvent(mData.get(4));
                }
                break;
            case R.id.fl_index_6:
                if (mData != null && mData.size() >= 6) {
                    itemClickEvent(mData.get(5));
                }
                break;
        }
    }
}
