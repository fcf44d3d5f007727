/*
 * Binds one discussion or annotation entry into a list row by splitting its HTML content into an
 * image grid, an audio button, a video player and rendered text. convert takes images from the raw
 * content, then strips self-closed img tags, parses the rest once with Jsoup and hands the same
 * string and Document to the audio, video and text handlers. The image grid and both preview paths
 * read imageInfos and mIndex, which setImageInfos stores, so that call must come before convert.
 * Clicks on an image or on the audio row start a preview or player activity.
 */
package com.norvario.education.student.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.MusicPlayActivity;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.preview.ui.PicJustPreviewActivity;
import com.norvario.education.preview.ui.PicPreviewActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 讨论、批注、消息adapter 显示讨论和批注内容的视频和音频、图片适配
 */
public class MediaDiscussAdapter {
    protected String LOG_TAG = MediaDiscussAdapter.class.getSimpleName();
    protected String mTaskId;
    protected Activity mContext;
    /**
     * Full image list shared with the preview screens: handleImage reads finish ids from it by
     * thumbnail URL, and the preview handlers search it for the clicked picture's index. It stays
     * null until setImageInfos is called.
     */
    protected ArrayList<ImageInfo> imageInfos;
    /**
     * Passed through unchanged as the "mIndex" extra of both preview intents.
     */
    protected int mIndex;

    public MediaDiscussAdapter(String taskId, Activity context) {
        this.mTaskId = taskId;
        this.mContext = context;
    }

    /**
     * Images are read from the unstripped content first, because replaceImg removes the img tags
     * they are found in; the other three handlers share the stripped text and one parsed Document.
     */
    public void convert(BaseViewHolder helper, final GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        //加载图片
        handleImage(helper, item);
        String contentText = replaceImg(item.getAppraiseContent());
        Document document = Jsoup.parse(contentText);
        //加载音频
        handleAudio(helper, item, contentText, document);
        //加载视频
        handleVideo(helper, contentText, document);
        //加载内容和批注
        handleAnnotation(helper, contentText, document);
    }

    /**
     * 加载内容和批注
     */
    private void handleAnnotation(final BaseViewHolder helper, String contentText, Document document) {
        //解析body的内容
        String[] contentStrings = contentText.split("<br>老师批注：");
        // Splitting on the marker turns "A<br>老师批注：B<br>老师批注：C" into A, B and C; part 0 goes to
        // tv_content and each later part is re-prefixed with the marker into pizhuContent, so the
        // annotation view shows both B and C. Content that ends with the marker and has nothing
        // after it splits into one part, since split drops trailing empty strings, and takes the
        // plain branch.
        StringBuilder pizhuContent = new StringBuilder();

        getContentText(contentText);
        if (contentStrings.length > 1) {
            //有老师的内容
            helper.getView(R.id.tv_pizhu_content).setVisibility(View.VISIBLE);
            for (int i = 0; i < contentStrings.length; i++) {
                String content = contentStrings[i];
                // If the content starts with the marker, part 0 is empty and tv_content is hidden.
                if (i == 0) {
                    //第一个元素是讨论和批注前的文本
                    if (content.isEmpty()) {
                        helper.getView(R.id.tv_content).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
                        // Every occurrence of 音频 and 视频 is taken out of the text, and
                        // noImage(true) stops RichText from loading pictures.
                        RichText.fromHtml(content.replace("音频", "").replace("视频", "")).noImage(true).into((TextView) helper.getView(R.id.tv_content));
                    }
                } else {
                    //第二个元素是批注，所以这儿加上批注前的标签
                    pizhuContent.append("<br>老师批注：");
                    pizhuContent.append(content);
                }
            }
            //批注内容直接拼接上批注标签
            RichText.fromHtml(pizhuContent.toString()).noImage(true).into((TextView) helper.getView(R.id.tv_pizhu_content));

        } else {
            //只有讨论内容
            Elements video = document.getElementsByTag("video");
            Elements audio = document.getElementsByTag("audio");
            //移除video和audio节点
            video.remove();
            audio.remove();
            helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            RichText.fromHtml(document.toString().replace("音频", "").replace("视频", "")).noImage(true).into((TextView) helper.getView(R.id.tv_content));
            helper.getView(R.id.tv_pizhu_content).setVisibility(View.GONE);
        }

    }

    /**
     * 获取文本内容
     */
    private String getContentText(String appraiseContent) {
        // Returns the text before the first '<': "hello<p>x</p>" gives "hello"; content that
        // starts with '<' or that EmptyUtils treats as empty gives null; content with no '<' comes
        // back whole.
        String filterStrings;
        if (EmptyUtils.isNotEmpty(appraiseContent)) {
            int imgStart = appraiseContent.indexOf("<");
            if (imgStart == 0) {
                filterStrings = null;
            } else if (imgStart > 0) {
                filterStrings = appraiseContent.substring(0, imgStart);
            } else {
                filterStrings = appraiseContent;
            }
        } else {
            filterStrings = null;
        }
        return filterStrings;
    }

    /**
     * 加载视频
     */
    private void handleVideo(BaseViewHolder helper, String contentText, Document document) {
        // 获取视频PATH
        if (contentText.contains("<video")) {
            try {
                // Elements.attr returns the src of the first matched element that has one, or an
                // empty string, so only one video is set up even when the content holds several.
                Elements video = document.select("video");
                Log.e("mytag", video.select("video").attr("src"));
                helper.getView(R.id.preview_item_video_player).setVisibility(View.VISIBLE);

                String videoPath = video.select("video").attr("src");
                ((JZVideoPlayerStandard) helper.getView(R.id.preview_item_video_player)).setUp(videoPath, 1, "");
                ((JZVideoPlayerStandard) helper.getView(R.id.preview_item_video_player)).thumbImageView.setImageDrawable(mContext.getDrawable(R.mipmap.iv_mp4));
                // These are static fields of the player class, so every JZVideoPlayerStandard in
                // the app picks up landscape for both normal and fullscreen mode.
                JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                JZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } catch (Exception e) {
                // An exception is only written to the file log; the player keeps the visibility
                // set above and binding goes on.
                LogUtils.file(LOG_TAG + "initHeadView() select video Elements Error:" + e.getMessage());
            }
        } else {
            // Hidden whenever the stripped content has no "<video" substring.
            helper.getView(R.id.preview_item_video_player).setVisibility(View.GONE);
        }
    }

    /**
     * 加载音频
     */
    private void handleAudio(BaseViewHolder helper, final GetAppraiseResponse.DataBean.AppraiseListInfoBean item, String contentText, Document document) {
        // The row is shown on the substring "audio/mp3", not on an audio tag, so an audio element
        // of any other type leaves the row hidden.
        if (contentText.contains("audio/mp3")) {
            //含有mp3 音频
            try {
                Elements audio = document.select("audio");
                Log.e("mytag", audio.select("audio").attr("src"));
                String audioPath = audio.select("audio").attr("src");

            } catch (Exception e) {
                LogUtils.file(LOG_TAG + "initHeadView() select mp3 Elements Error:" + e.getMessage());
            }
            helper.getView(R.id.ll_audio_show).setVisibility(View.VISIBLE);
        } else {
            //不含mp3 音频
            helper.getView(R.id.ll_audio_show).setVisibility(View.GONE);
        }
        // Set on every bind, even while the row is hidden. It re-reads the item's content at click
        // time instead of reusing the Document parsed in convert, so the later removal of audio
        // nodes in handleAnnotation does not affect it.
        helper.getView(R.id.ll_audio_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentText = replaceImg(item.getAppraiseContent());
                if (contentText.contains("audio/mp3")) {
                    //含有mp3 音频
                    try {
                        Elements audio = Jsoup.parse(contentText).select("audio");
                        Log.e("mytag", audio.select("audio").attr("src"));
                        String audioPath = audio.select("audio").attr("src");
                        Intent audioIntent = new Intent(mContext, MusicPlayActivity.class);
                        // Carries the first audio src, or an empty string when no audio element
                        // has one.
                        audioIntent.putExtra("musicUrl", audioPath);
                        // Needed because mContext is only typed as an Activity here and the start
                        // may come from a recycled row's listener; the flag puts the player in a
                        // new task if none fits.
                        audioIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(audioIntent);
                    } catch (Exception e) {
                        LogUtils.file(LOG_TAG + "initHeadView() click mp3 audio Error:" + e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 加载图片
     */
    private void handleImage(BaseViewHolder helper, GetAppraiseResponse.DataBean.AppraiseListInfoBean item) {
        // Maps each known thumbnail URL to its finish id; if two entries share a thumbnail URL,
        // the later one wins.
        Map<String, String> imageStatus = new HashMap<>();

        for (int i = 0; i < imageInfos.size(); i++) {
            imageStatus.put(imageInfos.get(i).getThumbnailUrl(), imageInfos.get(i).getFinishId());
        }
        ArrayList<ImageInfo> appraiseLists = new ArrayList<>();
        //根据讨论和批注的状态来处理图片
        List<String> imgs = HtmlStyle.getImg(item.getAppraiseContent());
        if (imgs != null) {
            for (String image : imgs) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(image);
                info.setBigImageUrl(image);
                info.setAnnotation(true);
                info.setAppend(false);
                info.setPaperPenType(item.getPaperPenType());
                info.setAppendId("" + item.getAppraiseId());
                info.setPaperPen(item.isPaperPen());
                if (StringUtil.isNotEmpty(imageStatus.get(image))) {
                    info.setFinishId(imageStatus.get(image));
                } else {
                    info.setFinishId("" + item.getAppraiseId());
                }
                appraiseLists.add(info);
            }
        }
        final RecyclerView imageRecycleView = helper.getView(R.id.rv_image);
        final DiscussImageAdapter imageAdapter;
        // The layout manager, decoration and adapter are created once per RecyclerView. A recycled
        // row reuses its DiscussImageAdapter and only swaps in the new list, so the decoration is
        // not added a second time.
        if (imageRecycleView.getAdapter() == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(helper.itemView.getContext(), 5);
            //设置间距
            RecyclerView.ItemDecoration itemDecoration = new TopGridDecoration(20, 0, 20, 5);
            imageRecycleView.setLayoutManager(layoutManager);
            imageRecycleView.addItemDecoration(itemDecoration);
            imageAdapter = new DiscussImageAdapter(appraiseLists);
            imageRecycleView.setAdapter(imageAdapter);
        } else {
            imageAdapter = (DiscussImageAdapter) imageRecycleView.getAdapter();
            imageAdapter.setNewData(appraiseLists);
        }
        //图片点击事件，进行预览
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Role code A02 outside listening mode opens PicPreviewActivity, while A03 or
                // listening mode opens PicJustPreviewActivity. Any other role outside listening
                // mode does nothing on click.
                if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
                    //老师预览
                    handleTeacherPreview(position, helper, imageAdapter.getData());
                } else if (CommonDatas.getRoleType().equals("A03")||Constants.isListeningInfo) {
                    //学生预览
                    handleNormalPreview(position, helper, imageAdapter.getData());
                }

            }
        });
    }

    /**
     * 普通预览
     */
    private void handleNormalPreview(int position, BaseViewHolder helper, List<ImageInfo> data) {
        // Finds the picture's index in imageInfos by big-image URL: with duplicate URLs the last
        // match wins, and with no match the index stays 0. A click on a picture equal to
        // imageInfos[3] sends EXTRA_CURRENT_POSITION 3.
        int currentPosition = 0;
        //扫描寻找当前图片位置
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getBigImageUrl().equals(data.get(position).getBigImageUrl())) {
                currentPosition = i;
            }
        }
        // The full list is handed over through the static Constants.allImageInfo, not inside the
        // Intent bundle.
        Constants.allImageInfo = imageInfos;
        Intent intent = new Intent(helper.itemView.getContext(), PicJustPreviewActivity.class);
        Bundle bundle = new Bundle();
        //当前图片的位置
        bundle.putInt("EXTRA_CURRENT_POSITION", currentPosition);
        bundle.putInt("mIndex", mIndex);
        bundle.putString("mTaskId", mTaskId);
        intent.putExtras(bundle);
        helper.itemView.getContext().startActivity(intent);
    }

    /**
     * 老师端预览
     */
    private void handleTeacherPreview(int position, BaseViewHolder helper, List<ImageInfo> data) {
        // Same position search and extras as handleNormalPreview; only the target activity,
        // PicPreviewActivity, differs.
        int currentPosition = 0;
        //扫描寻找当前图片位置
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getBigImageUrl().equals(data.get(position).getBigImageUrl())) {
                currentPosition = i;
            }
        }
        Constants.allImageInfo = imageInfos;
        Intent intent = new Intent(helper.itemView.getContext(), PicPreviewActivity.class);
        Bundle bundle = new Bundle();
        //当前图片的位置
        bundle.putInt("EXTRA_CURRENT_POSITION", currentPosition);
        bundle.putInt("mIndex", mIndex);
        bundle.putString("mTaskId", mTaskId);
        intent.putExtras(bundle);
        helper.itemView.getContext().startActivity(intent);
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up in the next bind
     * and preview.
     */
    public void setImageInfos(ArrayList<ImageInfo> imageInfos, int mIndex) {
        this.imageInfos = imageInfos;
        this.mIndex = mIndex;
    }

    /**
     * 将讨论/批注内容的图片HTML标签内容替换为空
     */
    private String replaceImg(String sourceHtml) {
        // Matches only self-closed tags such as <img src="a.png" />, so an img tag without "/>"
        // stays. String.replace removes every identical copy of a match at once, and later finds
        // of the same text then replace nothing.
        String regex = "<img\\s[^>]+/>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sourceHtml);
        while (matcher.find()) {
            String path = matcher.group();
            sourceHtml = sourceHtml.replace(path, "");
        }
        return sourceHtml;

    }
}
