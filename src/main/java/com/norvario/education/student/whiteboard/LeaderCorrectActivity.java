/*
 * Lets the signed-in leader account score classmates' whiteboard answers. It parses the intent's
 * JSON list of students and downloads each answer image that has no local path yet. Once the last
 * entry is ready, it adds a whiteboard fragment that shows one entry at a time. Scoring stamps a
 * score image onto the answer, saves and compresses it, and uploads it. A good reply marks the
 * entry committed, persists the whole list and notifies the teacher and the student. The field
 * position ties the popup list, fragment callbacks and dialogs to the shown entry. EventBus
 * messages either lock every entry or stamp and upload all unscored answers before leaving.
 */
package com.norvario.education.student.whiteboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragmentCorrect;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.FileNewCallback;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.LeaderCorrectBean;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.CorrectDialog;
import com.norvario.education.view.CorrectPopupWindow;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Receives the popup list's selection through onCorrectMenuSuccess, which is the only place
 * position changes after start-up.
 */
public class LeaderCorrectActivity extends BaseActivity implements CorrectPopupWindow.onPopupMenuItemClickListener {

    @BindView(R.id.main)
    LinearLayout main;

    /**
     * Kept only long enough for initViews to add the whiteboard fragment into R.id.main.
     */
    private FragmentManager fragmentManager;
    /**
     * Created in initViews, so it stays null until downloadPic has finished the last entry. Event
     * handlers that call it assume that has happened.
     */
    private WhiteBoardFragmentCorrect whiteBoardFragment;
    /**
     * Built lazily on the first list click and then reused, so setData on it runs only once there,
     * or again after overCorrect.
     */
    private CorrectPopupWindow mPopupMenu;
    /**
     * The working copy of every student's answer state. Each change to it is followed by setData
     * so the persisted JSON stays in step.
     */
    private LeaderCorrectBean leaderCorrectBean;

    /**
     * Index into leaderCorrectBean.getData() of the board now on screen. It starts at 0 because
     * onInitView always shows entry 0 first.
     */
    private int position = 0;
    /**
     * Only controls whether the start-up prompt dialog is shown. Later logic never reads it.
     */
    private boolean isCorrect;
    /**
     * Score sent to the teacher by sendPicture. uploadFile captures it when an upload starts and
     * puts it back just before sendPicture, so each notice carries its own upload's score.
     * stopCommit sets it to 16.
     */
    private int score2 = 0;

    /**
     * Raw JSON from the intent extra "data". Empty input ends the activity before any parsing.
     */
    private String mData;
    /**
     * One field is shared by every CollectDialog here. Each new dialog replaces the reference, so
     * dismiss calls always act on the most recent one.
     */
    private CollectDialog dialog;
    /**
     * Written in the compression start callback and read in its success callback, only to log how
     * long compression took.
     */
    private long startTime;
    private boolean isCommit;
    /**
     * Name of the file for the last scored image. correct builds it from class, subject, student
     * id, course id and a second-resolution timestamp.
     */
    private String picName;

    /**
     * Folder where stamped images are written before compression; onCreate creates it.
     */
    private String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例学堂/"
            + "/temp/";
    /**
     * Target folder for compressed output. uploadFile's rename listener keeps the name passed in,
     * so the uploaded file carries the same name as its source.
     */
    private String pathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例学堂/"
            + "/whiteBoard";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the main container can be found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_correct);
        // Registered here and unregistered in onDestroy, so submit receives task and connection
        // messages for the whole life of the screen.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        FileUtils.createOrExistsDir(rootDir);
        FileUtils.createOrExistsDir(pathDir);

        mData = getIntent().getStringExtra("data");
        isCorrect = getIntent().getBooleanExtra("isCorrect", false);
        // Stops before Gson parsing, because a null or empty string would leave leaderCorrectBean
        // unusable for everything that follows.
        if (StringUtil.isEmpty(mData)) {
            ToastUtils.showShortToast("数据为空！");
            finish();
            return;
        }

        // The start-up prompt only dismisses itself on either button and carries no other action.
        if (isCorrect) {
            dialog = new CollectDialog(LeaderCorrectActivity.this);
            dialog.setTitle("白板批改").setMessage("请为班内学员作答的白板答案批改评分！").setPositive("开始批改").setSingle(true)
                    .setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {
                    dialog.dismiss();
                }
            }).show();
        }

        // Logs the raw payload before parsing, so malformed JSON can still be inspected in the
        // file log.
        LogUtils.files("老师发来的批改数据：" + mData);

        // Views are not built here. downloadPic calls initViews only after images are available,
        // because the fragment needs local file paths.
        leaderCorrectBean = new Gson().fromJson(mData, LeaderCorrectBean.class);
        //下载图片
        downloadPic();

    }

    /**
     * Builds the fragment with the first student's name and wires its callbacks. List clicks go to
     * the popup, score and re-score go to dialogs, undo resets the entry, and finish follows the
     * same exit rule as the back key.
     */
    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //初始化白板
        whiteBoardFragment = WhiteBoardFragmentCorrect.newInstance(leaderCorrectBean.getData().get(0).getStuName(),
                new WhiteBoardFragmentCorrect.SendBtnCallback() {
                    @Override
                    public void onCorrectListClick(View v, View u) {

                        // The popup is reused after the first click. Only the first creation sizes
                        // it from the two views and hands it the data list.
                        if (mPopupMenu != null) {
                            mPopupMenu.showAsDropDown(v, 0, 0, Gravity.TOP);
                        } else {
                            mPopupMenu = new CorrectPopupWindow(LeaderCorrectActivity.this, v.getWidth(), u.getHeight());
                            mPopupMenu.setOnPopupMenuItemClickListener(LeaderCorrectActivity.this);
                            mPopupMenu.showAsDropDown(v, 0, 0, Gravity.TOP);
                            mPopupMenu.setData(leaderCorrectBean);
                        }
                        // Tells the fragment the list is open. The dismiss listener below clears
                        // that flag when the popup closes.
                        if (mPopupMenu.isShowing()) {
                            whiteBoardFragment.setPopupCorrectView(true);
                        }
                        mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                whiteBoardFragment.setPopupCorrectView(false);
                            }
                        });
                        // Refreshes the popup rows on every open, so commit and end-task flags
                        // changed since the last open are shown.
                        mPopupMenu.notifyData();
                    }

                    @Override
                    public void onFinish() {
                        // Closes any open prompt first so finishing does not leave a dialog
                        // attached to a finishing activity.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        //批改任务已结束时直接退出
                        if (leaderCorrectBean.getData().get(position).isEndTask()) {
                            exit();
                            return;
                        }
                        //有未批改的学员白板
                        List<String> stuList = new ArrayList<>();
                        for (int i = 0; i < leaderCorrectBean.getData().size(); i++) {
                            if (!leaderCorrectBean.getData().get(i).isCommit()) {
                                stuList.add(leaderCorrectBean.getData().get(i).getStuName());
                            }
                        }
                        if (EmptyUtils.isEmpty(stuList)) {
                            exit();
                        } else {
                            ToastUtils.showShortToast("您还有未批改的学生白板，请批改完成后再返回！");
                        }
                    }

                    @Override
                    public void onCorrect(File filePath, final String name) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread because both branches create and show
                                // dialogs.
                                if (name.equals("批改分数")) {
                                    CorrectDialog d = new CorrectDialog(LeaderCorrectActivity.this);
                                    d.setOnConfirmClickListener(new CorrectDialog.onConfirmClickListener() {
                                        @Override
                                        public void onConfirm(int score) {
                                            // filePath is the fragment's current drawing. The
                                            // chosen score picks which stamp correct draws on it.
                                            correct(filePath, score);
                                        }
                                    });
                                    d.show();
                                } else {
                                    //重新批改
                                    dialog = new CollectDialog(LeaderCorrectActivity.this);
                                    dialog.setTitle("重新批改").setMessage("重新批改将会把原来批改的内容清空，您确定操作吗？").setPositive("确定").setNegtive("取消")
                                            .setSingle(false).setError(false)
                                            .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                                @Override
                                                public void onPositiveClick() {
                                                    //重新批改 相当于重新定义该学员作答信息
                                                    whiteBoardFragment.addPhotoByPath(leaderCorrectBean.getData().get(position).getOriginalPic());
                                                    whiteBoardFragment.setViews("", false);
                                                    leaderCorrectBean.getData().get(position).setFileUrl(leaderCorrectBean.getData().get(position).getOriginalPic());
                                                    leaderCorrectBean.getData().get(position).setCommit(false);
                                                    setData();
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onNegtiveClick() {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                }
                            }
                        });

                    }

                    @Override
                    public void onReduction() {
                        //撤销当前批改
                        if (!leaderCorrectBean.getData().get(position).isCommit()) {
                            whiteBoardFragment.addPhotoByPath(leaderCorrectBean.getData().get(position).getOriginalPic());
                            whiteBoardFragment.setViews("", false);
                            leaderCorrectBean.getData().get(position).setFileUrl(leaderCorrectBean.getData().get(position).getOriginalPic());
                            leaderCorrectBean.getData().get(position).setCommit(false);
                            setData();
                        }
                    }

                    @Override
                    public void onInitView() {
                        whiteBoardFragment.addPhotoByPath(leaderCorrectBean.getData().get(0).getFileUrl());
                        if (leaderCorrectBean.getData().get(0).isCommit()) {
                            whiteBoardFragment.setViews(leaderCorrectBean.getData().get(0).getStuName(), true);
                        } else {
                            whiteBoardFragment.setViews(leaderCorrectBean.getData().get(0).getStuName(), false);
                        }
                        whiteBoardFragment.endTask(leaderCorrectBean.getData().get(0).isEndTask());

                        // Loads the same image again 1000 ms later through the main-thread
                        // Handler. The first call above may run before the fragment's view can
                        // take it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                whiteBoardFragment.addPhotoByPath(leaderCorrectBean.getData().get(0).getFileUrl());
                            }
                        }, 1000);

                    }
                });

        // Added only once, from downloadPic, after the image paths have been filled in.
        transaction.add(R.id.main, whiteBoardFragment, "leaderCorrect").commit();
    }

    /**
     * 批改
     */
    private void correct(File filePath, int score) {
        Bitmap bitmap;
        switch (score) {
            case 0:
                score2 = 0;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_zero)));
                break;
            case 1:
                score2 = 1;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_one)));
                break;
            case 2:
                score2 = 2;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_two)));
                break;
            case 3:
                score2 = 3;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_three)));
                break;
            case 4:
                score2 = 4;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_four)));
                break;
            case 5:
                score2 = 5;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_five)));
                break;
            case 6:
                score2 = 6;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_six)));
                break;
            case 7:
                score2 = 7;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_serven)));
                break;
            case 8:
                score2 = 8;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_eight)));
                break;
            case 9:
                score2 = 9;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_nine)));
                break;
            case 10:
                score2 = 10;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_ten)));
                break;
            case 11:
                score2 = 11;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen11)));
                break;
            case 12:
                score2 = 12;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen12)));
                break;
            case 13:
                score2 = 13;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen13)));
                break;
            case 14:
                score2 = 14;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen14)));
                break;
            case 15:
                score2 = 15;
                bitmap = drawWatermarkToImage(BitmapFactory.decodeFile(filePath.getPath()),
                        Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fen15)));
                break;
            default:
                bitmap = null;
                break;
        }

        // The image is saved under rootDir and then uploaded for the current position with
        // addToBoard true, so the board switches to the stamped image on success.
        if (bitmap != null) {
            //班级编号_学科_学生账号_A03_课程标识_correct批改日期.jpg
            picName = CommonDatas.getClassId() + "_" + CommonDatas.getSubjectType() + "_"
                    + leaderCorrectBean.getData().get(position).getStuId() + "_A03_"
                    + leaderCorrectBean.getTchCourseId() + "_correct"
                    + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            File file = new File(rootDir, picName);
            uploadFile(leaderCorrectBean.getData().get(position).getStuName(), saveBitmapFile(bitmap, file),
                    file.getName(), leaderCorrectBean.getTchCourseId(), position, true);
        }
    }

    /**
     * @param fromName    被批改学生的姓名
     * @param file        需要上传的File
     * @param fileName    文件名称
     * @param courseId    tch_course_id
     * @param position    position 当前白板的位置
     * @param addToBoard  true:上传成功后更换当前正在显示的白板
     */
    public void uploadFile(String fromName, File file, String fileName, String courseId, final int position, final boolean addToBoard) {
        LogUtils.files("将需要推送的白板图片(或者互改后的图片，覆盖原作者答案)上传至主控机");
        if (file == null) {
            ToastUtils.showShortToast("图片保存失败！");
            return;
        }
        final int score = score2;
        // ignoreBy(100) skips compression for files at or below 100 KB. The filter also passes
        // empty paths and .gif files through uncompressed.
        Luban.with(getApplicationContext()).load(file).ignoreBy(100).setTargetDir(pathDir)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        return fileName;
                    }
                }).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                // Logging and the timer start run on the UI thread. onSuccess reads startTime from
                // the callback thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.files("图片压缩前大小=" + file.length() + "文件名：" + file.getName());
                        startTime = System.currentTimeMillis();
                    }
                });
            }

            @Override
            public void onSuccess(final File files) {
                final long endTime = System.currentTimeMillis();
                final long time = endTime - startTime;
                LogUtils.files("图片压缩后大小=" + files.length() + "  文件名：" + files.getName() + "   图片压缩耗时：" + time + "(毫秒)");

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                //设置请求的连接时间，读取时间，写入时间
                builder.readTimeout(30 * 2000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(30 * 2000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(30 * 100, TimeUnit.MILLISECONDS);
                // A new client is built per upload so these timeouts apply only to this request.
                // The tag is the listener object, not the activity.
                OkGo.<String>post(CommonDatas.getLocalHost() + "upload")
                        .client(builder.build())
                        .tag(this)
                        .isMultipart(true)
                        .params("file", files)
                        .params("fileName", fileName)
                        .params("fileSize", files.length())
                        .params("type", "whiteboard")
                        .params("courseId", courseId)
                        .params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Parsing and entry updates run on the UI thread because they
                                // touch the fragment and the shared list.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body());
                                            if (StringUtil.isNotEmpty(jsonObject.optString("code"))) {
                                                if ("0".equals(jsonObject.optString("code"))) {
                                                    if (StringUtil.isNotEmpty(jsonObject.optString("fileUrl"))) {
                                                        // fileUrl now points to the compressed local copy
                                                        // for redisplay. imgUrl keeps the server path, and
                                                        // originalPic is left unchanged so re-scoring can
                                                        // still restore the unmarked answer.
                                                        leaderCorrectBean.getData().get(position).setFileUrl(files.getAbsolutePath());
                                                        leaderCorrectBean.getData().get(position).setImgUrl(jsonObject.optString("fileUrl"));
                                                        leaderCorrectBean.getData().get(position).setCommit(true);
                                                        setData();
                                                        // false comes from the automatic submit path, where
                                                        // the board on screen must not switch to each entry
                                                        // being uploaded.
                                                        if (addToBoard) {
                                                            whiteBoardFragment.addPhotoByPath(files.getAbsolutePath());
                                                            whiteBoardFragment.setViews(fromName, true);
                                                        }
                                                        LogUtils.files("上传成功，发给老师sendType" + CommonDatas.getUserName() + " 图片地址 " +
                                                                jsonObject.optString("fileUrl") + " fromName " + fromName);

                                                        //图片上传成功，通知老师
                                                        score2 = score;
                                                        sendPicture(jsonObject.optString("fileUrl"), fromName, position);
                                                        sendClassmate(jsonObject.optString("fileUrl"), leaderCorrectBean.getData().get(position).getStuId(), CommonDatas.getUserName());
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            LogUtils.files("error:" + e.getMessage());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void uploadProgress(Progress progress) {
                                super.uploadProgress(progress);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // A failed upload leaves the entry uncommitted, so the exit checks
                                // still block leaving until it is scored again.
                                showToast("图片上传失败，请检查网络！");
                                LogUtils.files("图片上传失败！文件名：" + file.getName() + "老师账号："
                                        + CommonDatas.getAccountId() + "  老师姓名：" + CommonDatas.getUserName());
                            }
                        });
            }

            @Override
            public void onError(final Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides a loading view even though uploadFile itself never shows one.
                        hideLoading();
                        ToastUtils.showShortToast("图片压缩出错！" + e.getMessage());
                        LogUtils.files("图片压缩出错！文件名：" + file.getName()
                                + "老师账号：" + CommonDatas.getAccountId() + "  老师姓名："
                                + CommonDatas.getUserName() + "  err_msg:" + e.getMessage());
                    }
                });

            }
        }).launch();
    }

    //批改后推送给作者
    private void sendClassmate(String fileUrl, String studentId, String sendName) {
        try {
            JSONObject object = new JSONObject();
            object.put("fileUrl", fileUrl);
            object.put("fromName", sendName);
            LocalControlUtils.openFireInterface("leaderSendClassmate", object.toString(), "M01", CommonDatas.getAccountId(), studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //图片上传成功，通知老师
    private void sendPicture(String url, String fromName, int position) {
        try {
            JSONObject object = new JSONObject();
            object.put("score", score2);
            object.put("imgUrl", url);
            object.put("sendType", CommonDatas.getUserName());
            object.put("teacherId", CommonDatas.getTeacherAccount());
            object.put("fromName", fromName);
            object.put("accountId", leaderCorrectBean.getData().get(position).getStuId());
            object.put("leaderId", CommonDatas.getAccountId());
            LocalControlUtils.openFireInterface("LeaderSentCorrectPicture", object.toString(), "M01", CommonDatas.getAccountId(), CommonDatas.getTeacherAccount());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads, from the local host, each entry whose fileUrl is empty, recording both the
     * display path and the original backup. Entries that already have a path are skipped. The
     * views are built once every started download has finished, or at once when none is
     * needed.
     */
    private void downloadPic() {
        // With no entries there is nothing to grade, and initViews would fail on get(0), so the
        // activity closes.
        if (EmptyUtils.isEmpty(leaderCorrectBean.getData())) {
            ToastUtils.showShortToast("数据为空");
            finish();
            return;
        }

        showLoading();
        final int[] pending = {0};
        for (int i = 0; i < leaderCorrectBean.getData().size(); i++) {
            // A final copy is needed so each async callback writes to its own entry.
            final int finalI = i;
            //已经批改过的 不需要再次下载
            if (StringUtil.isEmpty(leaderCorrectBean.getData().get(i).getFileUrl())) {
                pending[0]++;
                OkGo.<File>get(CommonDatas.getLocalHost() + leaderCorrectBean.getData().get(i).getImgUrl()).tag(this).execute(new FileNewCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.files("图片下载成功");
                                //用于数据回显
                                leaderCorrectBean.getData().get(finalI).setFileUrl(response.body().getAbsolutePath());
                                //备份原图
                                leaderCorrectBean.getData().get(finalI).setOriginalPic(response.body().getAbsolutePath());
                                setData();
                                // Start-up waits until every started download has finished, so
                                // no entry is still arriving when initViews runs.
                                if (--pending[0] == 0) {
                                    hideLoading();
                                    initViews();
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // A failed download hides the loader and still counts as finished for
                        // start-up.
                        hideLoading();
                        LogUtils.files("图片下载失败：" + response.message());
                        if (--pending[0] == 0) {
                            initViews();
                        }
                    }
                });
            } else if (i == leaderCorrectBean.getData().size() - 1 && pending[0] == 0) {
                hideLoading();
                initViews();
            }
        }
    }

    //保存白板批改数据
    private void setData() {
        String json = new Gson().toJson(leaderCorrectBean);
        LogUtils.files("数据保存：" + json);
        CommonDatas.setLeaderCorrect(json);
    }

    //监听PopupWindow点击事件
    @Override
    public void onCorrectMenuSuccess(String filePath, String name, int position, boolean isEndTask) {
        this.position = position;
        whiteBoardFragment.addPhotoByPath(filePath);
        whiteBoardFragment.setViews(name, isEndTask);
        //是否禁用白板
        whiteBoardFragment.endTask(leaderCorrectBean.getData().get(this.position).isEndTask());
        mPopupMenu.dismiss();
    }

    /**
     * 批改打分
     */
    public static Bitmap drawWatermarkToImage(Bitmap src, Bitmap watermark) {
        Bitmap.Config curConfig = src.getConfig();
        // getConfig can return null for some bitmaps, and copy needs a concrete config.
        if (curConfig == null) {
            curConfig = Bitmap.Config.ARGB_8888;
        }
        Bitmap dest = src.copy(curConfig, true);
        Canvas canvas = new Canvas(dest);

        //指定缩放的比列  等分成几等份  比如等分成两份 需要写为2
        int bfb = 1;
        //获取单个水印需要缩放的比列
        int allScale = dest.getWidth() / bfb;
        //按比列缩放水印
        watermark = zoomImage(watermark, allScale, allScale);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        for (int i = 0; i < bfb; i++) {
            for (int j = 0; j < bfb; j++) {
                canvas.drawBitmap(watermark, i * allScale, (dest.getHeight() / bfb) * j, paint);
            }
        }

        return dest;
    }

    /**
     * 按指定的宽、高 缩放图片
     */
    public static Bitmap zoomImage(Bitmap bitmap, int dstWidth, int dstHeight) {
        int srcWdith = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix transform = new Matrix();
        transform.postScale((float) dstWidth / (float) srcWdith, (float) dstHeight
                / (float) srcHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWdith, srcHeight,
                transform, true);
        return bitmap;
    }


    /**
     * Returns the same file on success and null on any write failure. PNG is lossless, so the
     * quality value 100 has no effect, whatever extension the name has.
     */
    public File saveBitmapFile(Bitmap bitmap, File file) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(StopMsg stopMsg) {
        switch (stopMsg.getType()) {
            case "teaOffline":
                //老师离线
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new CollectDialog(this);
                dialog.setTitle("老师离线提示").setMessage("老师离线，本次批改任务结束").setPositive("确定").setNegtive("取消")
                        .setSingle(true).setError(false)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Confirming the teacher-offline dialog locks every entry,
                                // persists the list and leaves. Cancel only closes the dialog, so
                                // grading goes on.
                                for (int i = 0; i < leaderCorrectBean.getData().size(); i++) {
                                    leaderCorrectBean.getData().get(i).setEndTask(true);
                                }
                                whiteBoardFragment.endTask(leaderCorrectBean.getData().get(position).isEndTask());
                                setData();
                                exit();
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case "stuOnline":
                //重新上线后查询课堂状态，判断能否继续批改
                LocalControlUtils.getClassState("correct", new HttpCallBack.ClassStateCallBack() {
                    @Override
                    public void onClassStateCallBack(String content) {
                        try {
                            String action = new JSONObject(content).optString("action");
                            LogUtils.file("获取组长批改课堂状态" + action);
                            if (action.equals("leaderCorrect")) {
                                for (int i = 0; i < leaderCorrectBean.getData().size(); i++) {
                                    leaderCorrectBean.getData().get(i).setEndTask(false);
                                }
                                whiteBoardFragment.endTask(leaderCorrectBean.getData().get(position).isEndTask());
                                setData();
                            } else {
                                //不具备批改白板的条件 如老师结束了批改任务
                                ToastUtils.showShortToast("老师已结束任务！");
                                CommonDatas.setLeaderCorrect(null);
                                exit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.file("exception,获取组长批改状态失败:" + e.getMessage());
                        }
                    }
                });
                break;
            // The same lock-and-leave flow as teacher-offline, used when this device itself goes
            // offline.
            case "stuOffline":
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new CollectDialog(this);
                dialog.setTitle("批改任务结束").setMessage("您已离线，将不可批改白板!").setPositive("确定").setNegtive("取消")
                        .setSingle(true).setError(false)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                for (int i = 0; i < leaderCorrectBean.getData().size(); i++) {
                                    leaderCorrectBean.getData().get(i).setEndTask(true);
                                }
                                whiteBoardFragment.endTask(leaderCorrectBean.getData().get(position).isEndTask());
                                setData();
                                exit();
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case "overCorrect":
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //老师结束白板批改任务 自动提交
                isCommit = false;
                // The task-end message carries this screen's stored list (see setData) with every
                // entry ended, so local paths and commit flags are kept.
                leaderCorrectBean = new Gson().fromJson(stopMsg.getMessage(), LeaderCorrectBean.class);
                stopCommit();
                break;
            case "finish":
                exit();
                break;
        }
    }

    /**
     * Uploads every entry not yet committed, each stamped as not scored. score2 is set to 16
     * first, so every notice from these uploads carries 16.
     */
    private void stopCommit() {
        //不打分
        score2 = 16;
        for (int i = 0; i < leaderCorrectBean.getData().size(); i++) {
            if (!leaderCorrectBean.getData().get(i).isCommit() || i == leaderCorrectBean.getData().size() - 1) {
                commit(i);
            }
        }
    }

    //给未批改的白板加上未批改水印后提交
    private void commit(final int position) {
        List<LeaderCorrectBean.DataBean> list = leaderCorrectBean.getData();
        // Decodes fileUrl only for an entry not yet committed; the last entry may arrive committed.
        // An entry whose download failed has no picture and is not stamped.
        Bitmap src = list.get(position).isCommit() ? null : BitmapFactory.decodeFile(list.get(position).getFileUrl());
        Bitmap bitmap = src == null ? null : drawWatermarkToImage(src,
                Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.not_corrected_watermark)));
        if (bitmap != null) {
            //班级编号_学科_学生账号_A03_课程标识_correct批改日期.jpg
            String name = CommonDatas.getClassId() + "_" + CommonDatas.getSubjectType() + "_"
                    + list.get(position).getStuId() + "_A03_"
                    + leaderCorrectBean.getTchCourseId() + "_correct"
                    + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            File file = new File(rootDir, name);
            // position here is the argument, so the upload result updates that entry and not the
            // one on screen.
            uploadFile(list.get(position).getStuName(), saveBitmapFile(bitmap, file),
                    file.getName(), leaderCorrectBean.getTchCourseId(), position, false);
        }

        // stopCommit always calls this for the last entry, so the end dialog and lock run once
        // per task end.
        if (position == leaderCorrectBean.getData().size() - 1) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            //批改任务结束提示
            dialog = new CollectDialog(LeaderCorrectActivity.this);
            dialog.setTitle("批改任务结束").setMessage("老师已结束当前白板批改任务，您不能再继续批改白板！请返回主页面查看自己白板批改的分数。").setPositive("确定").setNegtive("取消")
                    .setSingle(false).setError(false)
                    .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            exit();
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            // Cancel keeps the screen open, showing the last entry marked
                            // committed and refreshing the popup with the new list.
                            whiteBoardFragment.addPhotoByPath(leaderCorrectBean.getData().get(position).getFileUrl());
                            whiteBoardFragment.setViews(leaderCorrectBean.getData().get(position).getStuName(), true);
                            if (mPopupMenu != null) {
                                mPopupMenu.setData(leaderCorrectBean);
                            }
                            dialog.dismiss();
                        }
                    }).show();
            //禁用当前白板作答结束任务
            for (int i = 0; i < leaderCorrectBean.getData().size(); i++) {
                leaderCorrectBean.getData().get(i).setEndTask(true);
            }
            whiteBoardFragment.endTask(leaderCorrectBean.getData().get(position).isEndTask());
            setData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so submit is not delivered after destroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. It leaves only when the current entry is ended or no entry
        // is left unscored, the same rule as the fragment's finish button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //批改任务已结束时直接退出
            if (leaderCorrectBean.getData().get(position).isEndTask()) {
                exit();
                return true;
            }
            //有未批改的学员白板
            List<String> stuList = new ArrayList<>();
            for (int i = 0; i < leaderCorrectBean.getData().size(); i++) {
                if (!leaderCorrectBean.getData().get(i).isCommit()) {
                    stuList.add(leaderCorrectBean.getData().get(i).getStuName());
                }
            }
            if (EmptyUtils.isEmpty(stuList)) {
                exit();
            } else {
                ToastUtils.showShortToast("您还有未批改的学生白板，请批改完成后再返回！");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Dismissing first keeps a showing dialog from outliving the activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }
}
