/*
 * Static helpers for the teacher side of a local classroom: they push images to students, compress
 * and upload whiteboard pictures, turn grading and vote results into pie chart entries, answer
 * forced-offline requests, split papers among group leaders for peer grading, start and finish a
 * class, and show simple dialogs. The network calls read ids from CommonDatas, go through a local
 * API object or OkGo, and report back through a callback the caller passes in. The static
 * startTime is shared state: uploadFile's compression start writes it, and both its success step
 * and sendLeaderCorrect read it. leaderCorrect calls allotOfAverage first, then sendLeaderCorrect
 * once for each grading leader.
 */
package com.norvario.education.utils;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.data.PieEntry;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.CorrectInfo;
import com.norvario.education.entity.Persons;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.ApiAddClassroomDetailInfo;
import com.norvario.education.httprequest.localapi.ApiAttendClassroomLocal;
import com.norvario.education.httprequest.localapi.ApiFinishClassroomLocal;
import com.norvario.education.httprequest.localapi.ApiGetClassroomDetailInfo;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiSendPic;
import com.norvario.education.view.CollectDialog;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Every method here is static; callers pass a callback in rather than keeping an instance.
 */
public class TeacherLocalControlUtils extends HttpCallBack{

    /**
     * Millisecond timestamp written when a compression starts in uploadFile and read when it
     * succeeds to log the elapsed time; sendLeaderCorrect also puts it into its message as
     * startTime. If two uploads overlap, the later start overwrites the earlier one, so the first
     * upload's logged duration is then measured from the later start.
     */
    private static long startTime;

    /**
     * Asks the local server, through LocalApiSendPic, to push imgUrl to the students in stuList,
     * with the current account id as sender. sendType only picks the log text: example,
     * teacherPush and teacherLeaderPush each write their own lines to the log file, while any
     * other value still reaches the callback but logs nothing beyond the console line.
     */
    public static void sendPicture(String stuList, final String sendType, String imgUrl, final String fromName, String testItemId, final ClassStudentCallBack classStudentCallBack){
        new LocalApiSendPic().SendPic(sendType,imgUrl, CommonDatas.getAccountId(),fromName,stuList,testItemId,new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The success callback fires only when the code is "0" and the message is
                // non-empty. Any other success response is reported as an error.
                if (response.getCode().equals("0")){
                    if (StringUtil.isNotEmpty(response.getMessage())) {
                        classStudentCallBack.onSuccessCallBack();
                        Log.e("code", response.getCode());

                        // Each of the three push types writes the recipient list, then the request
                        // fields, then the full response to the log file, in that order.
                        if (sendType.equals("example")) {
                            LogUtils.file("范例推送名单" + stuList + "老师Id" + CommonDatas.getAccountId());
                            LogUtils.files("推送全班范例图片  " + "sendType:" + sendType + ",imgUrl:" + imgUrl +
                                    ",fromName:" + fromName + "\r\n");
                            LogUtils.file("推送全班范例图片",response.getMessage() + ",getMsg:" + response.getMsg() +
                                    ",getCode:" + response.getCode() + ",getValue:" + response.getValue() + "\r\n");
                        } else if (sendType.equals("teacherPush")) {
                            LogUtils.file("白板推送名单" + stuList + "老师Id" + CommonDatas.getAccountId());
                            LogUtils.files("推送全班白板图片  " + "sendType:" + sendType + ",imgUrl:" + imgUrl  +
                                    ",fromName:" + fromName + "\r\n");
                            LogUtils.file("推送全班白板图片",response.getMessage() + ",getMsg:" + response.getMsg() +
                                    ",getCode:" + response.getCode() + ",getValue:" + response.getValue() + "\r\n");
                        } else if (sendType.equals("teacherLeaderPush")) {
                            LogUtils.file("小组白板推送名单" + stuList + "老师Id" + CommonDatas.getAccountId());
                            LogUtils.files("推送小组白板图片  " + "sendType:" + sendType + ",imgUrl:" + imgUrl  +
                                    ",fromName:" + fromName + "\r\n");
                            LogUtils.file("推送小组白板图片",response.getMessage() + ",getMsg:" + response.getMsg() +
                                    ",getCode:" + response.getCode() + ",getValue:" + response.getValue() + "\r\n");
                        }
                    } else {
                        classStudentCallBack.onErrorCallBack("推送失败,code:" + response.getCode());
                    }
                } else {
                    classStudentCallBack.onErrorCallBack("推送失败,code:" + response.getCode());
                }
            }
            @Override
            public void onError(String error) {
                // The caller hears of the error before anything is logged, and a log line is
                // written only for the three known push types.
                classStudentCallBack.onErrorCallBack(error);
                if (sendType.equals("example")){
                    LogUtils.files("error,范例推送失败:" + error);
                }else if (sendType.equals("teacherPush")){
                    LogUtils.files("error,全班白板推送失败:" + error);
                }else if (sendType.equals("teacherLeaderPush")){
                    LogUtils.files("error,小组白板推送失败:" + error);
                }

            }

            @Override
            public void onFailure() {
                // A transport failure carries no message, so the callback gets none either.
                classStudentCallBack.onFailureCallBack();
            }
        });
    }
    /**
     * 图片压缩上传
     * @param file
     * @param fileName
     * @param type
     * @param courseId
     * @param onCallBack
     */
    public static void uploadFile(final File file, final String fileName, final String type, final String courseId, final OnCallBack onCallBack) {
        // Compressed files go to a whiteBoard folder under the external storage root; File
        // collapses the doubled slash in the path into a single separator.
        String headerImageCacheFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "教学云盘" + "//" + "whiteBoard";
        File folder = new File(headerImageCacheFolder);
        // mkdirs also creates any missing parent directories; its boolean result is ignored.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        //可根据实际情况设置压缩比 ignoreBy(100)
        Luban.with(Utils.getContext()).load(file).ignoreBy(100).setTargetDir(headerImageCacheFolder).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                // Every compressed output takes the caller's fileName as its name inside the
                // target folder. This is the same name later sent in the fileName field.
                return fileName;
            }
        }).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Empty paths and any path ending in .gif, in any letter case, are excluded from
                // compression; every other path passes the filter.
                if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                    return false;
                }
                return true;
            }
        }).setCompressListener(new OnCompressListener() {//设置回调
            @Override
            public void onStart() {
                // The UI hook runs first, then the original size is logged, and only then does the
                // clock start.
                onCallBack.loadingUI();
                LogUtils.files("图片压缩前大小=" + file.length() + "文件名：" + file.getName());
                //压缩开始前调用，可以在方法内启动 loading UI
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onSuccess(File file1) {
                //压缩成功后调用，返回压缩后的图片文件
                long time = System.currentTimeMillis() - startTime;
                // Elapsed time is measured from the shared startTime; for example, a start at 1000
                // and a success at 1350 log 350 ms.
                LogUtils.files("图片压缩后大小=" + file1.length() + "  文件名：" + file1.getName() + "   图片压缩耗时：" + time + "(毫秒)");

                // A fresh OkHttpClient is built for each upload. It allows 3 s to connect but 60 s
                // each to read and write, so a large image on a slow link is not cut off
                // mid-transfer.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.readTimeout(60000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
                // Multipart POST to the local host's upload endpoint, tagged with the app context
                // so OkGo can cancel it by that tag. It sends the compressed file and its size,
                // not the original's. userId is the account id and the user name joined by an
                // underscore, for example 12_name.
                OkGo.<String>post(CommonDatas.getLocalHost() + "upload").client(builder.build()).tag(Utils.getContext())       // 请求方式和请求url
                        .isMultipart(true).params("file", file1)
                        .params("fileName", fileName)
                        .params("fileSize", file1.length())
                        .params("type", type)
                        .params("courseId", courseId)
                        .params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName())       // 这里可以上传参数
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The raw response is passed on without reading its body, so the
                                // caller must judge the server's reply.
                                onCallBack.onSuccessCallBack(response);
                            }

                            // 该方法执行在主线程中
                            @Override
                            public void uploadProgress(Progress progress) {
                                // Upload progress is not forwarded to onCallBack.
                                super.uploadProgress(progress);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Only the exception's message reaches the caller; the response
                                // body is not read here.
                                onCallBack.onErrorCallBack(response.getException().getMessage());
                            }

                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                            }
                        });
            }

            // A compression error shows a toast, writes a log and is passed on to onCallBack.
            @Override
            public void onError(Throwable e) {
                //当压缩过程出现问题时调用
                ToastUtils.showShortToast("图片压缩出错！" + e.getMessage());
                LogUtils.files("图片压缩出错！文件名：" + file.getName() + "老师账号：" + CommonDatas.getAccountId() + "  老师姓名：" + CommonDatas.getUserName() + "  err_msg:" + e.getMessage());
                onCallBack.onErrorCallBack("图片压缩出错！" + e.getMessage());
            }
        }).launch();

    }

    /**
     * Counts how many results have each score from 0 to 15, plus score 16, which is labelled 未批,
     * then hands one pie entry per non-zero count to onChar, in score order. Scores outside 0..16
     * are counted nowhere. Each score is turned into a String and back through Integer.parseInt,
     * so a score whose text is not an integer throws NumberFormatException.
     */
    public static void chartCorrect(List<WhiteBoardResult> whiteBoardResultList, final OnChar onChar){
        ArrayList<PieEntry> yVals1 = new ArrayList<>();
        ArrayList<String> s = new ArrayList<>();
        int sum0 = 0;
        int sum1 = 0;
        int sum2 = 0;
        int sum3 = 0;
        int sum4 = 0;
        int sum5 = 0;
        int sum6 = 0;
        int sum7 = 0;
        int sum8 = 0;
        int sum9 = 0;
        int sum10 = 0;
        int sum11 = 0;
        int sum12 = 0;
        int sum13 = 0;
        int sum14 = 0;
        int sum15 = 0;
        int sumno = 0;
        // An empty list gives an empty entry list, which is still passed to the callback.
        for (int i = 0; i < whiteBoardResultList.size(); i++) {
            s.add(whiteBoardResultList.get(i).getScore() + "");
        }
        // Every value is tested against every score rather than through an else-if chain. A value
        // equals only one number, so it is still counted at most once.
        for (String a : s) {
            if (Integer.parseInt(a) == 0) {
                sum0++;
            }
            if (Integer.parseInt(a) == 1) {
                sum1++;
            }
            if (Integer.parseInt(a) == 2) {
                sum2++;
            }
            if (Integer.parseInt(a) == 3) {
                sum3++;
            }
            if (Integer.parseInt(a) == 4) {
                sum4++;
            }
            if (Integer.parseInt(a) == 5) {
                sum5++;
            }
            if (Integer.parseInt(a) == 6) {
                sum6++;
            }
            if (Integer.parseInt(a) == 7) {
                sum7++;
            }
            if (Integer.parseInt(a) == 8) {
                sum8++;
            }
            if (Integer.parseInt(a) == 9) {
                sum9++;
            }
            if (Integer.parseInt(a) == 10) {
                sum10++;
            }
            if (Integer.parseInt(a) == 11) {
                sum11++;
            }
            if (Integer.parseInt(a) == 12) {
                sum12++;
            }
            if (Integer.parseInt(a) == 13) {
                sum13++;
            }
            if (Integer.parseInt(a) == 14) {
                sum14++;
            }
            if (Integer.parseInt(a) == 15) {
                sum15++;
            }
            if (Integer.parseInt(a) == 16) {
                sumno++;
            }
        }

        // Example: scores 5, 5 and 16 give two entries, (2, "2人 5分") then (1, "1人 未批"). A zero
        // count adds no slice.
        if (sum0 != 0) {
            yVals1.add(new PieEntry(sum0, sum0 + "人 0分"));
        }
        if (sum1 != 0) {
            yVals1.add(new PieEntry(sum1, sum1 + "人 1分"));
        }
        if (sum2 != 0) {
            yVals1.add(new PieEntry(sum2, sum2 + "人 2分"));
        }
        if (sum3 != 0) {
            yVals1.add(new PieEntry(sum3, sum3 + "人 3分"));
        }
        if (sum4 != 0) {
            yVals1.add(new PieEntry(sum4, sum4 + "人 4分"));
        }
        if (sum5 != 0) {
            yVals1.add(new PieEntry(sum5, sum5 + "人 5分"));
        }
        if (sum6 != 0) {
            yVals1.add(new PieEntry(sum6, sum6 + "人 6分"));
        }
        if (sum7 != 0) {
            yVals1.add(new PieEntry(sum7, sum7 + "人 7分"));
        }
        if (sum8 != 0) {
            yVals1.add(new PieEntry(sum8, sum8 + "人 8分"));
        }
        if (sum9 != 0) {
            yVals1.add(new PieEntry(sum9, sum9 + "人 9分"));
        }
        if (sum10 != 0) {
            yVals1.add(new PieEntry(sum10, sum10 + "人 10分"));
        }
        if (sum11 != 0) {
            yVals1.add(new PieEntry(sum11, sum11 + "人 11分"));
        }
        if (sum12 != 0) {
            yVals1.add(new PieEntry(sum12, sum12 + "人 12分"));
        }
        if (sum13 != 0) {
            yVals1.add(new PieEntry(sum13, sum13 + "人 13分"));
        }
        if (sum14 != 0) {
            yVals1.add(new PieEntry(sum14, sum14 + "人 14分"));
        }
        if (sum15 != 0) {
            yVals1.add(new PieEntry(sum15, sum15 + "人 15分"));
        }
        if (sumno != 0) {
            yVals1.add(new PieEntry(sumno, sumno + "人 未批"));
        }
        // The callback runs synchronously on the caller's thread.
        onChar.onSuccessCallBack(yVals1);

    }

    public static void charVote(ArrayList<VoteInfo> list, final OnChar onChar){
        ArrayList<PieEntry> yVals1 = new ArrayList<>();
        ArrayList<String> s = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            s.add(list.get(i).getAnswer());
        }
        int ansS1 = 0;
        int ansS2 = 0;
        int ansS3 = 0;
        int ansS4 = 0;
        int ansS5 = 0;
        int ansS6 = 0;
        int ansS7 = 0;
        int ansS8 = 0;
        int ansS9 = 0;
        for (String a : s) {
            if (a.equals("A")) {
                ansS1++;
            }
            if (a.equals("B")) {
                ansS2++;
            }
            if (a.equals("C")) {
                ansS3++;
            }
            if (a.equals("D")) {
                ansS4++;
            }
            if (a.equals("E")) {
                ansS5++;
            }
            if (a.equals("F")) {
                ansS6++;
            }
            if (a.equals("G")) {
                ansS7++;
            }
            if (a.equals("H")) {
                ansS8++;
            }
            if (a.equals("I")) {
                ansS9++;
            }
        }
        // Example: answers A, C, C and x give (1, "1人 A") followed by (2, "2人 C").
        if (ansS1 != 0) {
            yVals1.add(new PieEntry(ansS1, ansS1 + "人 A"));
        }
        if (ansS2 != 0) {
            yVals1.add(new PieEntry(ansS2, ansS2 + "人 B"));
        }
        if (ansS3 != 0) {
            yVals1.add(new PieEntry(ansS3, ansS3 + "人 C"));
        }
        if (ansS4 != 0) {
            yVals1.add(new PieEntry(ansS4, ansS4 + "人 D"));
        }
        if (ansS5 != 0) {
            yVals1.add(new PieEntry(ansS5, ansS5 + "人 E"));
        }
        if (ansS6 != 0) {
            yVals1.add(new PieEntry(ansS6, ansS6 + "人 F"));
        }
        if (ansS7 != 0) {
            yVals1.add(new PieEntry(ansS7, ansS7 + "人 G"));
        }
        if (ansS8 != 0) {
            yVals1.add(new PieEntry(ansS8, ansS8 + "人 H"));
        }
        if (ansS9 != 0) {
            yVals1.add(new PieEntry(ansS9, ansS9 + "人 I"));
        }
        onChar.onSuccessCallBack(yVals1);
    }
    public static void LocalsAward(){
    }
    /**
     * 强制上下线
     * */
    public static void getForceOffline(String json,String fromUserId,final CallBack callBack){
        // The JSON is parsed on the calling thread. If it is malformed, the exception is printed
        // and the callback is never called.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The local named responseTeacherName holds the requester's requestTeacherName, which
            // is shown later in the toast.
            String responseTeacherName = jsonObject.optString("requestTeacherName");
            // date is the request time as text in yyyy-MM-dd HH:mm:ss. If it is missing or in
            // another form, the parse below throws ParseException and no reply is sent.
            String dates = jsonObject.optString("date");
            //时间判断
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL("http://www.classroom-time.example");//取得资源对象
                        URLConnection uc = url.openConnection();//生成连接对象
                        uc.connect(); //发出连接
                        // getDate reads the response's Date header in milliseconds, so the current
                        // time comes from a remote clock rather than the device's.
                        long ld = uc.getDate(); //取得网站日期时间（时间戳）
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(ld);
                        // Formatting and reparsing with the same pattern drops the milliseconds,
                        // so both times are compared at whole-second precision.
                        String date = format.format(calendar.getTime());
                        DateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date beginDate = dfs.parse(dates);//这里是请求中携带的时间
                            Date endDate = dfs.parse(date);//这里是现在的时间
                            // Example: a request at 10:00:00 and a fetched time of 10:00:07 give
                            // diff 7000 ms and sec 7. Integer division truncates toward zero, so
                            // 9.9 s counts as 9.
                            long diff = endDate.getTime() - beginDate.getTime();
                            long sec = diff / 1000;
                            LogUtils.i("时间差",beginDate.getTime(),endDate.getTime());
                            // Only a request less than 10 seconds off the fetched time either way
                            // is answered; one dated further ahead, or a fetched time of 0 (no
                            // Date header), is not answered.
                            if (Math.abs(sec)<10){
                                //10秒内的请求才回复下线成功
                                JSONObject jsonObject = new JSONObject();
                                // The reply carries this teacher's own user name and goes to
                                // fromUserId as a forceOfflineSucc message of type M01.
                                jsonObject.put("responseTeacherName",CommonDatas.getUserName());
                                new LocalApiCurrency().Currency("forceOfflineSucc",jsonObject.toString(),"M01",CommonDatas.getAccountId(),fromUserId,new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        // A code other than "0" is ignored, with no toast and no
                                        // callback.
                                        if (response.getCode().equals("0")){
                                            LogUtils.files(responseTeacherName+"正在强制登录课堂，3秒过后自动退出！");
                                            ToastUtils.showShortToastSafe(responseTeacherName+"正在强制登录课堂，3秒过后自动退出！");
                                            // The 3000 ms delay lets the toast be seen before
                                            // callBack.onSuccessCallBack runs. new Handler() binds
                                            // to the looper of the thread that runs this callback.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callBack.onSuccessCallBack();
                                                }
                                            }, 3000);
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        // Errors are passed on and logged; a failure does nothing.
                                        callBack.onErrorCallBack(error);
                                        LogUtils.files(error);
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 组长批改
     *
     * @param whiteBoardResultList
     * @param studentResponse
     * @param onChar
     */
    public static void leaderCorrect(List<WhiteBoardResult> whiteBoardResultList, List<StudentDataResponse.DataBean> studentResponse, final LeaderCorrcet onChar) {
        // The results are copied so that leaders' own papers can be removed without touching the
        // caller's list. A null list already throws at addAll, before the emptiness check.
        List<WhiteBoardResult> leader = new ArrayList<>();
        leader.addAll(whiteBoardResultList);
        if (EmptyUtils.isEmpty(whiteBoardResultList)) {
            onChar.onError("组长批改发送失败");
            return;
        }
        List<String> leaderIds = new ArrayList<>();
        List<String> leaderNames = new ArrayList<>();
        List<WhiteBoardResult> gropLeader = new ArrayList<>();
        // Walks every subgroup member. For each one with identity type I02 who is online and has a
        // result, it records that result, id and name, then removes the result from leader so that
        // paper is not dealt out again below.
        for (int i = 0; i < studentResponse.size(); i++) {
            if (studentResponse.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                for (int j = 0; j < studentResponse.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                    if (studentResponse.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")) {
                        boolean online = studentResponse.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                        String accountNo = studentResponse.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo();
                        String stuName = studentResponse.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                        //gropLeader存储在线组长自己的作答
                        for (int a = 0; a < leader.size(); a++) {
                            if (leader.get(a).getStuId().equals(accountNo) && online) {
                                gropLeader.add(leader.get(a));
                                //leaderIds中存储组长id、在线
                                leaderIds.add(accountNo);
                                leaderNames.add(stuName);
                            }
                        }
                        //leader中剔除组长信息
                        for (Iterator<WhiteBoardResult> iterator = leader.iterator(); iterator.hasNext(); ) {
                            if (iterator.next().getStuId().equals(accountNo) && online) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // leaderIds counts matched results, not distinct leaders, so at least two results from
        // online leaders are needed to go on.
        if (EmptyUtils.isEmpty(leaderIds)) {//判断在线的组长
            onChar.onError("暂无在线组长！");
            return;
        }else if(leaderIds.size()<2){
            onChar.onError("当前在线组长人数<2,不能发起组长批改！");
            return;
        }
        if (EmptyUtils.isEmpty(gropLeader)) {//判断是否有符合划分的批评次
            return;
        }

        HashMap<String, ArrayList<CorrectInfo>> correctInfoList = new HashMap<>();
        //传入正常情况下各组长划分批志次，数值
        Map<String, List<Persons>> mapO = allotOfAverage(leaderIds, leader, leaderNames);
        List<WhiteBoardResult> gropLeaderNewList = new ArrayList<>();
        //把最后一个放在第一个,以此实现每个组长批的试卷不是同一个组员的
        gropLeaderNewList.add(gropLeader.get(gropLeader.size() - 1));
        for (int i = 0; i < gropLeader.size() - 1; i++) {
            gropLeaderNewList.add(gropLeader.get(i));
        }
        for (int j = 0; j < gropLeader.size(); j++) {
            // An entry whose rotated paper has the same student id is skipped, so no leader is
            // given its own paper.
            if (!gropLeaderNewList.get(j).getStuId().equals(gropLeader.get(j).getStuId())) {
                // A leader dealt no ordinary papers has no key yet, so a new list is made. The put
                // in the first branch stores the same list object again.
                if (mapO.containsKey(gropLeader.get(j).getStuId())) {
                    //取出value的集合、添加新元素、放入集合、把集合放入map
                    List<Persons> datas = mapO.get(gropLeader.get(j).getStuId());
                    // Arguments follow allotOfAverage's order: paper owner id, grading leader id,
                    // leader name, paper owner name, image URL, false.
                    datas.add(new Persons(gropLeaderNewList.get(j).getStuId(), gropLeader.get(j).getStuId(), gropLeader.get(j).getName(), gropLeaderNewList.get(j).getName(), gropLeaderNewList.get(j).getNetUrl(), false));
                    mapO.put(gropLeader.get(j).getStuId(), datas);
                } else {
                    List<Persons> listD = new ArrayList<>();
                    listD.add(new Persons(gropLeaderNewList.get(j).getStuId(), gropLeader.get(j).getStuId(), gropLeader.get(j).getName(), gropLeaderNewList.get(j).getName(), gropLeaderNewList.get(j).getNetUrl(), false));
                    mapO.put(gropLeader.get(j).getStuId(), listD);
                }
            }

        }
        //将map中内容全部取出
        for (Map.Entry<String, List<Persons>> m : mapO.entrySet()) {
            List<Persons> persons = m.getValue();
            sendLeaderCorrect(m.getKey(), persons,correctInfoList);
        }
        try {
            // This startTime is a local string used only for the saved class state; the messages
            // built by sendLeaderCorrect use the static field instead.
            String startTime = TimeUtils.getNowString();
            JSONObject postMsg = new JSONObject();
            postMsg.put("action", "leaderCorrect");
            postMsg.put("teacherId", CommonDatas.getAccountId());
            postMsg.put("teacherName", CommonDatas.getUserName());
            postMsg.put("startTime", startTime);
            // toUserIds is the list's toString form, such as [s1, s2], not a JSON array.
            postMsg.put("toUserIds", leaderIds.toString());
            LocalControlUtils.saveClassState("correct", postMsg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on the caller's thread, possibly before the per-leader messages have been sent.
        onChar.onSuccess(correctInfoList,leaderIds.toString());

    }

    /**
     * Records the leader's assignments in correctInfoList, then sends them to that leader in one
     * leaderCorrect message built on a cached pool thread. An empty personsList adds no map entry
     * and sends nothing, because the message is built only when the loop reaches its last element.
     */
    private static void sendLeaderCorrect(String accountIdFrom, List<Persons> personsList,HashMap<String, ArrayList<CorrectInfo>> correctInfoList) {
        ArrayList<CorrectInfo> correct = new ArrayList<>();
        for (int i = 0; i < personsList.size(); i++) {
            // Each CorrectInfo takes the paper owner's id and name, the getFromName value and the
            // grading leader's id.
            correct.add(new CorrectInfo(personsList.get(i).getStuId(), personsList.get(i).getStuName(), personsList.get(i).getFromName(), accountIdFrom, false));
        }
        if (!correct.isEmpty()) {
            correctInfoList.put(accountIdFrom, correct);
        }
        // personsList is read later on the pool thread, so the caller must not change it after
        // this call.
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject dateJson = new JSONObject();
                    JSONArray dataJsonArray = new JSONArray();
                    JSONObject jsonObject = null;
                    for (int i = 0; i < personsList.size(); i++) {
                        jsonObject = new JSONObject();
                        jsonObject.put("stuId", personsList.get(i).getStuId());
                        jsonObject.put("stuName", personsList.get(i).getStuName());
                        jsonObject.put("imgUrl", personsList.get(i).getImgUrl());
                        dataJsonArray.put(jsonObject);
                        // The envelope is completed and sent once, at the last element, with every
                        // item already in data.
                        if (i==personsList.size()-1) {
                            dateJson.put("tchCourseId", CommonDatas.getCourseId());
                            // startTime here is the class's static long: the time the last
                            // compression in uploadFile started, or 0 if none has run.
                            dateJson.put("startTime", startTime);
                            dateJson.put("data", dataJsonArray);
                            LogUtils.files("组长批改：发送人："+accountIdFrom+dateJson.toString());
                            // Sent as a leaderCorrect message of type M01, from the teacher's
                            // account to accountIdFrom, the grading leader.
                            LocalControlUtils.openFireInterface("leaderCorrect", dateJson.toString(), "M01", CommonDatas.getAccountId(), accountIdFrom);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     *
     *正常情况下各组长划分批志次，数值
     * 设定的N个组长,对 M个学生试卷
     */
    public static Map<String, List<Persons>> allotOfAverage(List<String> identityIds, List<WhiteBoardResult> urlPic, List<String> groupName) {
        // 声明创建一个Concurrent hashmap类型容器result
        Map<String, List<Persons>> result = new ConcurrentHashMap<String, List<Persons>>();
        //假如学生试卷为空或没有组长直接退出
        if (identityIds == null || identityIds.size() <= 0 || urlPic == null || urlPic.size() <= 0) {
            // Returns an empty map when there are no leaders or no papers, so callers always get a
            // non-null map.
            return result;
        } else {
            //循环学生试卷索引，遍历所有
            for (int i = 0; i < urlPic.size(); i++) {
                //学生角标 % 组长数循环试卷，循环组长数
                int n = i % identityIds.size();
                LogUtils.files("下标位置："+n);
                // A paper whose owner is the leader at slot n is skipped rather than moved to
                // another leader, so that paper stays unassigned.
                if (!identityIds.get(n).equals(urlPic.get(i).getStuId())){
                    //map中是否有组长数,有则循环，没有创建存储一个新组长数
                    if (result.containsKey(identityIds.get(n)) == true) {
                        //取出组长数，添加、返回，添加新组长数,生成新map
                        List<Persons> datas = result.get(identityIds.get(n));
                        // groupName must be index-aligned with identityIds, since the same n picks
                        // the leader's name.
                        datas.add(new Persons(urlPic.get(i).getStuId(), identityIds.get(n), groupName.get(n), urlPic.get(i).getName(), urlPic.get(i).getNetUrl(), false));
                        //添加新的map数值到集合,查找key为组长数=他划分到学生数
                        result.put(identityIds.get(n), datas);
                    } else {
                        List<Persons> datas = new ArrayList<>();
                        datas.add(new Persons(urlPic.get(i).getStuId(), identityIds.get(n), groupName.get(n), urlPic.get(i).getName(), urlPic.get(i).getNetUrl(), false));
                        //添加新的map数值到集合,查找key为组长数
                        result.put(identityIds.get(n), datas);
                    }
                }

            }
        }
        // A leader dealt no paper has no key in the result.
        return result;
    }
    /**
     * 开始上课
     *
     * @param attendCallBack
     */
    public static void attendClassroom(final AttendCallBack attendCallBack) {
        // Starts the class on the local server with ids from CommonDatas; the account id is passed
        // twice.
        new ApiAttendClassroomLocal().attendClassroomLocal(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAccountId(),CommonDatas.getClassId(), CommonDatas.getSubjectType(), CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A value of exactly "{}" means no classroom number came back. Any other value is
                // parsed for appClassroomId, which optInt turns into 0 when it is missing. Text
                // that is not a JSON object is only printed, and the callback is never called.
                if (!"{}".equals(response.getValue())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getValue());
                        int classroomId = jsonObject.optInt("appClassroomId");
                        attendCallBack.onSuccessCallBack(classroomId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    attendCallBack.onErrorCallBack("上课编号为空");
                }
            }

            @Override
            public void onError(String error) {
                attendCallBack.onErrorCallBack(error);
                LogUtils.files(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static void finishClassroomLocal(int allTime, int onlineTime, final FinishClassCallBack finishClassCallBack) {
        // Logs the request first; onlineTime is passed as the second duration, the one logged as
        // offlineDuration.
        LogUtils.files("下课服务请求参数：" + "duration=" + allTime + ",offlineDuration=" + onlineTime + " ,accountId=" + CommonDatas.getAccountId() + ", classRoomId=" + CommonDatas.getAppClassRoomId());
        new ApiFinishClassroomLocal().finishClassroomLocal(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAccountId(), CommonDatas.getAppClassRoomId(), allTime, onlineTime, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The response value is passed on without checking the response code.
                finishClassCallBack.onSuccessCallBack(response.getValue());
            }

            @Override
            public void onError(String error) {
                finishClassCallBack.onErrorCallBack(error);
                LogUtils.files(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static void getClassroomDetailInfo() {
        // Requests details for the classroom id held in CommonDatas; errors go to the log file.
        new ApiGetClassroomDetailInfo().getClassroomDetailInfo(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAppClassRoomId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onError(String error) {
                LogUtils.files(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static void addClassroomDetailInfo(String a, String b, String c) {
        // a, b and c are forwarded in that order after the account, school and classroom ids;
        // errors go to the log file.
        new ApiAddClassroomDetailInfo().attendClassroomLocal(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAppClassRoomId(), a, b, c, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onError(String error) {
                LogUtils.files(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Single-button, error-style dialog telling the teacher to start the class first; both click
     * handlers only dismiss it.
     */
    public static void showRemindDialog(Activity activity) {
        CollectDialog collectDialog = new CollectDialog(activity);
        collectDialog.setTitle("上课提醒").setMessage("您还没有上课，不能执行此操作，请先点击上课。").setPositive("知道了").setNegtive("").setSingle(true).setError(true).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                collectDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                collectDialog.dismiss();
            }
        }).show();
    }

    /**
     * General form of the same dialog. Both buttons only dismiss it, so the caller cannot tell
     * which one was pressed.
     */
    public static void showDialog(Activity activity, String title, String message, String positive, String negtive, boolean isSingle, boolean isError) {
        CollectDialog collectDialog = new CollectDialog(activity);
        collectDialog.setTitle(title).setMessage(message).setPositive(positive).setNegtive(negtive).setSingle(isSingle).setError(isError).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                collectDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                collectDialog.dismiss();
            }
        }).show();
    }
}
