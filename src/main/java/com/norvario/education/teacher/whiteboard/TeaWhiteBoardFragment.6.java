package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.CommitInfo;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.entity.Section2;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {

    private static long lastClickTime=0;//上次点击时间
    private List<ListenerListBean> listenerList;//听课以及旁听名单
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent=null;//分组成员数据
    private Handler handler;//窗口的Handler
    private List<WhiteBoardResult> boardResults;//缩略图列表数据
    private List<Section2> mData = new ArrayList<>();//按小组分类展示的列表数据
    private HashMap<String , CommitInfo> commitInfoMap;//学生分组和小组成员信息，以及学生是否已提交和是否在线的状态
    public static String leaderType="";
    public static boolean chartCorrect=false;//集体批改状态，为true时同一学生重复发来图片不减少提交人数
    /**
     * This counter goes up on every accepted picture. It goes down only when a same-name picture
     * is replaced outside collective marking.
     */
    int commit_student_num=0;//收到的图片学生个数
    ArrayList<String> pigaiStudents=new ArrayList<>();

    /**
     * 接收学生发来的白板图片并更新列表数据
     * @param score 互批分数
     * @param picFile 当前白板图片文件
     * @param name  学生姓名
     * @param netUrlIn 图片服务器地址
     * @param typeIn 图片类型，学生上传的图片为“studentPush”
     * @param accountNo 学生id
     */
    public synchronized void updateView(String score,File picFile, String name, String netUrlIn, String typeIn,String accountNo) {
        //旁听者发来的图片不处理
        if (EmptyUtils.isNotEmpty(listenerList)){
            // Pictures from listeners or auditors are dropped before anything else is changed.
            // This keeps them out of the thumbnails, the groups and the submission count.
            for (int i = 0; i < listenerList.size(); i++) {
                // accountNo is dereferenced here before its emptiness check further down, so a
                // null account number throws once a listener list exists.
                if (accountNo.equals(listenerList.get(i).getAccountNo())){
                    return;
                }
            }
        }
        int scores=0;
        // A score that is missing or not numeric counts as 0. A numeric string outside the int
        // range would make parseInt throw.
        if (StringUtil.isNotEmpty(score)&&StringUtil.strIsNum(score)){
            scores=Integer.parseInt(score);
            Log.i("学生互批分数",String.valueOf(scores));
        }
        // The picture is silently ignored when the file is missing, when name is empty, or when
        // accountNo is empty.
        if (picFile != null && picFile.isFile()) {
            File file=new File(picFile.getPath());
            if (StringUtil.isNotEmpty(name)){
                if (StringUtil.isNotEmpty(accountNo)){
                    String type ="";
                    String netUrl="";
                    if (StringUtil.isNotEmpty(typeIn)){
                        type=typeIn;
                    }
                    if (StringUtil.isNotEmpty(netUrlIn)){
                        netUrl=netUrlIn;
                    }
                    if (boardResults==null){
                        boardResults = new ArrayList<>();
                    }
                    if (commitInfoMap==null){
                        commitInfoMap=new HashMap<>();
                    }
                    
                    // If the group roster has not been loaded, the picture is logged and
                    // discarded, and no state changes.
                    if (schoolSubGroupStudent != null && schoolSubGroupStudent.size()!=0){
                        LogUtils.file("接收学生发来的白板图片   学生" +
                                "id：" + accountNo + "   学生姓名：" +
                                name + "   图片网络地址：" + netUrl + "  本地图片地址：" + file.getPath()+"  互批分数："+scores);
                        // When chartCorrect is true, a repeat picture from the same student
                        // replaces the old thumbnail but leaves commit_student_num unchanged. The
                        // count is still incremented further down, so during collective marking
                        // each resend raises the count by one.
                        if (chartCorrect){
                            //同一学生重复发来图片时删除已存在的数据
                            Iterator<WhiteBoardResult> iterator = boardResults.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getName().equals(name)) {
                                    iterator.remove();
                                }
                            }
                        }else {
                            //如果发过来的名字已经有图片了就删除，并减少提交人数
                            Iterator<WhiteBoardResult> iterator = boardResults.iterator();
                            // Matching is by display name, not account number. Two students with
                            // the same name would remove each other's thumbnails and lower the
                            // count for each match.
                            while (iterator.hasNext()) {
                                if (iterator.next().getName().equals(name)) {
                                    iterator.remove();
                                    // The count is never lowered below zero, even if the
                                    // thumbnails and the count have drifted apart.
                                    if (commit_student_num!=0){
                                        commit_student_num--;
                                    }
                                }
                            }
                        }

                        //移除该学生在分组列表中已有的图片
                        Iterator<Section2> iterator = mData.iterator();
                        while (iterator.hasNext()) {
                            WhiteBoardResult data=iterator.next().t;
                            if (data != null){
                                if (name.equals(data.getName())){
                                    iterator.remove();
                                }
                            }
                        }
                        //特殊处理根据学生名字获取到学生的小组信息，计入提交人数、提交率
                        boolean answerResult=false;
                        String teamName="";
                        String studentId="";
                        String iconUrl="";
                        //获取当前提交作业同学的帐号和名字
                        for (int i = 0; i <schoolSubGroupStudent.size(); i++) {
                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                for (int j = 0; j <schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName().equals(name)){
                                        teamName=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName();
                                        studentId=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo();
                                        iconUrl=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl();
                                        break;
                                    }
                                }
                            }
                        }
                        LogUtils.file("获取当前提交学生的归属小组等数据teamName = "+teamName+"accountNo = "+studentId+"iconUrl="+iconUrl);
                        boolean isEquals = false;
                        int positionIndex = 0;
                        //如果当前发来的组名已有就插入到该组标题后面，如果当前发来的组名还没有就直接添加到最后。
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).isHeader) {
                                if (mData.get(i).header.equals(teamName)) {
                                    isEquals = true;
                                    positionIndex = i;
                                    break;
                                }
                            }
                        }
                        // For a group not yet shown, a header is appended at the end, followed by
                        // its first item. mData then keeps the layout of a header followed by its
                        // items.
                        if (!isEquals) {
                            Section2 item = new Section2(true, teamName,answerResult);
                            mData.add(item);
                            WhiteBoardResult data0 = new WhiteBoardResult();
                            data0.setFileUrl(file.getPath());
                            data0.setNetUrl(netUrl);
                            data0.setName(name);
                            data0.setStuId(studentId);
                            data0.setUrl(iconUrl);
                            data0.setSendType(type);
                            data0.setScore(scores);
                            mData.add(new Section2(data0));
                            //同时更新白板页签的缩略图
                            WhiteBoardResult data = new WhiteBoardResult();
                            data.setFileUrl(file.getPath());
                            data.setNetUrl(netUrl);
                            data.setName(name);
                            data.setStuId(studentId);
                            data.setUrl(iconUrl);
                            data.setSendType(type);
                            data.setScore(scores);
                            boardResults.add(data);
                            // pigaiStudents collects the type string, not a student id, for every
                            // picture that is not a student upload. It is never de-duplicated.
                            if (!"studentPush".equals(type)){
                                //如果发来的文件不是学生上传作业，就记入批改列表
                                    pigaiStudents.add(type);
                            }
                        }
                        if (isEquals){
                            WhiteBoardResult data0 = new WhiteBoardResult();
                            data0.setFileUrl(file.getPath());
                            data0.setNetUrl(netUrl);
                            data0.setName(name);
                            data0.setStuId(studentId);
                            data0.setUrl(iconUrl);
                            data0.setSendType(type);
                            data0.setScore(scores);
                            mData.add(positionIndex+1,new Section2(data0));
                            //同时更新白板页签的缩略图
                            WhiteBoardResult data = new WhiteBoardResult();
                            data.setFileUrl(file.getPath());
                            data.setNetUrl(netUrl);
                            data.setName(name);
                            data.setStuId(studentId);
                            data.setUrl(iconUrl);
                            data.setSendType(type);
                            data.setScore(scores);
                            boardResults.add(data);
                            if (!"studentPush".equals(type)){
                                //如果发来的文件不是学生上传作业，就记入批改列表
                                    pigaiStudents.add(type);
                            }
                        }
                        // Under StopLeaderCommit, only members whose identity type is "I02" are
                        // recorded in commitInfoMap. Otherwise any member with a matching account
                        // is recorded. Both the studentPush and non-studentPush branches increment
                        // the count the same way.
                        if (leaderType.equals("StopLeaderCommit")) {
                            //集体批阅单人提交处理
                            if ("studentPush".equals(type)) {
                                commit_student_num=commit_student_num+1;
                                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")
                                                    && schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(studentId)){
                                                boolean isOnline=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                                // This compares the account number with studentId,
                                                // which the enclosing condition has already
                                                // required. So isCommit is always true here.
                                                boolean isCommit=(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()).equals(studentId);
                                                String student_name=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                                // The map is keyed by account number. A second
                                                // picture from the same student overwrites the entry
                                                // instead of adding a new one.
                                                commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),new CommitInfo(student_name,isOnline,isCommit));
                                            }
                                        }
                                    }
                                }
                            }else {
                                commit_student_num=commit_student_num+1;
                                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType().equals("I02")
                                                    && schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(studentId)){
                                                boolean isOnline=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                                boolean isCommit=(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()).equals(studentId);
                                                String student_name=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                                commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),new CommitInfo(student_name,isOnline,isCommit));
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            if ("studentPush".equals(type)) {
                                commit_student_num=commit_student_num+1;
                                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(studentId)){
                                                boolean isOnline=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                                boolean isCommit=(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()).equals(studentId);
                                                String student_name=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                                commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),new CommitInfo(student_name,isOnline,isCommit));
                                            }
                                        }
                                    }
                                }
                            }else {
                                commit_student_num=commit_student_num+1;
                                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() !=null){
                                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(studentId)){
                                                boolean isOnline=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).isOnline();
                                                boolean isCommit=(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo()).equals(studentId);
                                                String student_name=schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getStudentName();
                                                commitInfoMap.put(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo(),new CommitInfo(student_name,isOnline,isCommit));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //按互批分数降序排列缩略图
                        for (int i = 0; i < boardResults.size()-1; i++) {
                            for (int j = 0; j < boardResults.size()-i-1; j++) {
                                if (boardResults.get(j ).getScore()<boardResults.get(j +1).getScore()){
                                    String tfileUrl=boardResults.get(j +1).getFileUrl();
                                    String tnetUrl=boardResults.get(j +1).getNetUrl();
                                    String tname=boardResults.get(j +1).getName();
                                    String tstuId=boardResults.get(j +1).getStuId();
                                    String turl=boardResults.get(j +1).getUrl();
                                    String tsendType=boardResults.get(j +1).getSendType();
                                    int tscore=boardResults.get(j +1).getScore();
                                    String fileUrl=boardResults.get(j).getFileUrl();
                                    String jnetUrl=boardResults.get(j).getNetUrl();
                                    String jname=boardResults.get(j).getName();
                                    String stuId=boardResults.get(j).getStuId();
                                    String url=boardResults.get(j).getUrl();
                                    String sendType=boardResults.get(j).getSendType();
                                    int jscore=boardResults.get(j).getScore();
                                    boardResults.get(j +1).setFileUrl(fileUrl);
                                    boardResults.get(j +1).setNetUrl(jnetUrl);
                                    boardResults.get(j +1).setName(jname);
                                    boardResults.get(j +1).setStuId(stuId);
                                    boardResults.get(j +1).setUrl(url);
                                    boardResults.get(j +1).setSendType(sendType);
                                    boardResults.get(j +1).setScore(jscore);
                                    boardResults.get(j).setFileUrl(tfileUrl);
                                    boardResults.get(j).setNetUrl(tnetUrl);
                                    boardResults.get(j).setName(tname);
                                    boardResults.get(j).setStuId(tstuId);
                                    boardResults.get(j).setUrl(turl);
                                    boardResults.get(j).setSendType(tsendType);
                                    boardResults.get(j).setScore(tscore);
                                }
                            }
                        }
                        Message message1 = new Message();
                        // Message code 1003 is the signal the owning handler uses to refresh the
                        // whiteboard views. The handler field must be set before any picture
                        // arrives, or this line throws.
                        message1.what = 1003;
                        handler.sendMessage(message1);
                    } else {
                        LogUtils.files("分组信息为空，不接收学生发来的白板图片   学生id：" + accountNo + "   学生姓名：" + name + "   图片网络地址：" + netUrl + "  本地图片地址：" + file.getPath()+"  互批分数："+scores);
                    }
                }
            }
        }
    }

    /**
     * The name suggests a fast-click check, but this returns true only when at least 3000 ms have
     * passed since the previous call. The timestamp is updated on every call, so repeated rapid
     * calls keep returning false. The very first call returns true, because lastClickTime starts
     * at 0.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = false;
        if (time - lastClickTime >= 3 * 1000){
            flag = true;
        }
        lastClickTime = time;
        return flag;
    }

}
