package com.norvario.education.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.CommitInfo;
import com.norvario.education.entity.CorrectInfo;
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
import java.util.Map;

@SuppressLint("ValidFragment")
public class TeaWhiteBoardFragment extends BaseFragment {
    /**
     * This is a flat list for a sectioned view: each header row is followed by the item rows of
     * that group.
     */
    private List<Section2> mData = new ArrayList<>();
    /**
     * Counts students first marked as submitted in a correction list. The method never decreases
     * it.
     */
    int leader_commit_num = 0;

    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;

    /**
     * These are the same submissions as the item rows in mData, kept separately and ordered by
     * score, highest first.
     */
    private List<WhiteBoardResult> boardResults;
    private HashMap<String, ArrayList<CorrectInfo>> correctInfoMap;
    private HashMap<String, CommitInfo> commitInfoMap;
    private Handler handler;

    /**
     * Takes in one student's whiteboard submission and files it into both the grouped list and the
     * score ranking. It does nothing unless the picture is an existing file and resultCode, id and
     * accountNo are all non-empty. resultCode is used as the student name for every lookup below.
     */
    public synchronized void updateLeaderView(String netSortPic, File resultPic, String resultCode, String resultUrl, String desc, String accountNo, String id) {
        int score = 0;
        // Any value that is empty or not numeric leaves the score at 0. A score of 0 still ranks
        // the entry, just last.
        if (StringUtil.isNotEmpty(netSortPic) && StringUtil.strIsNum(netSortPic)) {
            score = Integer.parseInt(netSortPic);
            Log.i("学生互批分数", String.valueOf(score));
        }
        String netUrl = "";
        String localImagePath = "";
        String studentName = "";
        String loginName = "";
        String sendType = "";

        if (resultPic != null && resultPic.isFile()) {
            localImagePath = resultPic.getPath();
            if (StringUtil.isNotEmpty(resultCode)) {
                studentName = resultCode;
                if (StringUtil.isNotEmpty(id)) {
                    if (StringUtil.isNotEmpty(accountNo)) {
                        if (StringUtil.isNotEmpty(desc)) {
                            sendType = desc;
                        }
                        if (StringUtil.isNotEmpty(resultUrl)) {
                            netUrl = resultUrl;
                        }
                        if (boardResults == null) {
                            boardResults = new ArrayList<>();
                        }
                        if (commitInfoMap == null) {
                            commitInfoMap = new HashMap<>();
                        }

                        // This check comes before any list is changed, so a submission that
                        // arrives before group data is loaded leaves every list untouched and is
                        // only logged.
                        if (schoolSubGroupStudent == null || schoolSubGroupStudent.size() == 0) {
                            LogUtils.files("分组信息为空，不接收学生发来的白板图片   学生id：" + accountNo + "   学生姓名：" + studentName + "   图片网络地址：" + netUrl + "  本地图片地址：" + localImagePath + "  互批分数：" + score);
                            return;
                        }
                        LogUtils.file("接收学生发来的白板图片   学生id：" + accountNo + "   学生姓名：" + studentName + "   图片网络地址：" + netUrl + "  本地图片地址：" + localImagePath + "  互批分数：" + score);
                        // Any earlier result from the same student name is dropped first, so a
                        // resubmission replaces the old one instead of duplicating it.
                        for (Iterator<WhiteBoardResult> iterator = boardResults.iterator(); iterator.hasNext(); ) {
                            WhiteBoardResult borderResult = iterator.next();
                            if (borderResult.getName().equals(studentName)) {
                                iterator.remove();

                            }
                        }
                        // The same replacement rule applies to the grouped list. Only item rows
                        // are matched; headers have no result.
                        for (Iterator<Section2> iterator = mData.iterator(); iterator.hasNext(); ) {
                            Section2 section2 = iterator.next();
                            WhiteBoardResult whiteBoardResult = section2.t;
                            if (whiteBoardResult != null && studentName.equals(whiteBoardResult.getName())) {
                                iterator.remove();
                            }
                        }


                        String URL = "";
                        String teamName = "";
                        // Finds the student's group name, account and icon by matching the name.
                        // The break leaves only the inner loop, so if the name appears in several
                        // groups, the last group wins. If nothing matches, teamName stays "" and
                        // the entry goes under a header with an empty name.
                        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                                for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j)
                                            .getStudentName().equals(studentName)) {
                                        teamName = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchClassSubGroup().getSubgroupName();
                                        loginName = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo();
                                        URL = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIconUrl();
                                        break;
                                    }
                                }
                            }
                        }
                        // Marks this student as submitted in every correction list, which can
                        // raise leader_commit_num.
                        if (EmptyUtils.isNotEmpty(correctInfoMap)) {
                            for (Map.Entry<String, ArrayList<CorrectInfo>> integerArrayListEntry : correctInfoMap.entrySet()) {
                                setLeaderCorrectData(integerArrayListEntry.getValue(), accountNo);
                            }
                        }
                        LogUtils.files("批改人Id：" + id + ", 学生id：" + accountNo + "，学生姓名" + studentName + "，批改人：" + sendType);
                        LogUtils.file("获取当前提交学生的归属小组等数据teamName = " + teamName + "accountNo = " + loginName + "iconUrl=" + URL);

                        boolean haveGroup = false;
                        int index = 0;
                        // Only header rows are compared against teamName. Item rows carry no
                        // header value.
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).isHeader) {//item是头部
                                if (mData.get(i).header.equals(teamName)) {//已经存在这个组
                                    haveGroup = true;
                                    index = i;
                                    break;
                                }
                            }
                        }
                        // For a group not yet shown, a header and then the item are appended at
                        // the end of mData.
                        if (!haveGroup) {
                            Section2 section2 = new Section2(true, teamName, false);
                            mData.add(section2);
                            WhiteBoardResult whiteBoardResult = new WhiteBoardResult();
                            whiteBoardResult.setFileUrl(localImagePath);
                            whiteBoardResult.setNetUrl(netUrl);
                            whiteBoardResult.setName(studentName);
                            whiteBoardResult.setStuId(loginName);
                            whiteBoardResult.setUrl(URL);
                            whiteBoardResult.setSendType(sendType);
                            whiteBoardResult.setScore(score);
                            section2 = new Section2(whiteBoardResult);
                            mData.add(section2);
                            // This is a second, separate object for boardResults. The sort below
                            // rewrites fields in place, so sharing one instance with mData would
                            // scramble the grouped list.
                            WhiteBoardResult whiteBoardResult2 = new WhiteBoardResult();
                            whiteBoardResult2.setFileUrl(localImagePath);
                            whiteBoardResult2.setNetUrl(netUrl);
                            whiteBoardResult2.setName(studentName);
                            whiteBoardResult2.setStuId(loginName);
                            whiteBoardResult2.setUrl(URL);
                            whiteBoardResult2.setSendType(sendType);
                            whiteBoardResult2.setScore(score);
                            boardResults.add(whiteBoardResult2);
                        }
                        if (haveGroup) {
                            WhiteBoardResult WhiteBoardResult = new WhiteBoardResult();
                            WhiteBoardResult.setFileUrl(localImagePath);
                            WhiteBoardResult.setNetUrl(netUrl);
                            WhiteBoardResult.setName(studentName);
                            WhiteBoardResult.setStuId(loginName);
                            WhiteBoardResult.setUrl(URL);
                            WhiteBoardResult.setSendType(sendType);
                            WhiteBoardResult.setScore(score);
                            Section2 section2 = new Section2(WhiteBoardResult);
                            // The item is inserted directly after its group header, so within a
                            // group the newest submission appears first.
                            mData.add(index + 1, section2);
                            WhiteBoardResult WhiteBoardResult2 = new WhiteBoardResult();
                            WhiteBoardResult2.setFileUrl(localImagePath);
                            WhiteBoardResult2.setNetUrl(netUrl);
                            WhiteBoardResult2.setName(studentName);
                            WhiteBoardResult2.setStuId(loginName);
                            WhiteBoardResult2.setUrl(URL);
                            WhiteBoardResult2.setSendType(sendType);
                            WhiteBoardResult2.setScore(score);
                            boardResults.add(WhiteBoardResult2);
                        }
                        // Bubble sort of boardResults from highest to lowest score. It swaps field
                        // values between the two entries instead of swapping the objects. The
                        // strict "<" keeps equal scores in arrival order. Example: scores [3, 9,
                        // 5] become [9, 5, 3].
                        int n = boardResults.size();
                        for (int i = 0; i < n - 1; i++) {
                            for (int j = 0; j < n - i - 1; j++) {
                                if (boardResults.get(j).getScore() < boardResults.get(j + 1).getScore()) {
                                    String tempFileUrl = boardResults.get(j + 1).getFileUrl();
                                    String tempNetUrl = boardResults.get(j + 1).getNetUrl();
                                    String tempName = boardResults.get(j + 1).getName();
                                    String tempStId = boardResults.get(j + 1).getStuId();
                                    String tempUrl = boardResults.get(j + 1).getUrl();
                                    String tempSendType = boardResults.get(j + 1).getSendType();
                                    int tempScore = boardResults.get(j + 1).getScore();
                                    String FileUrl = boardResults.get(j).getFileUrl();
                                    String NetUrl = boardResults.get(j).getNetUrl();
                                    String Name = boardResults.get(j).getName();
                                    String StId = boardResults.get(j).getStuId();
                                    String Url = boardResults.get(j).getUrl();
                                    String SendType = boardResults.get(j).getSendType();
                                    int Score = boardResults.get(j).getScore();
                                    boardResults.get(j + 1).setFileUrl(FileUrl);
                                    boardResults.get(j + 1).setNetUrl(NetUrl);
                                    boardResults.get(j + 1).setName(Name);
                                    boardResults.get(j + 1).setStuId(StId);
                                    boardResults.get(j + 1).setUrl(Url);
                                    boardResults.get(j + 1).setSendType(SendType);
                                    boardResults.get(j + 1).setScore(Score);
                                    boardResults.get(j).setFileUrl(tempFileUrl);
                                    boardResults.get(j).setNetUrl(tempNetUrl);
                                    boardResults.get(j).setName(tempName);
                                    boardResults.get(j).setStuId(tempStId);
                                    boardResults.get(j).setUrl(tempUrl);
                                    boardResults.get(j).setSendType(tempSendType);
                                    boardResults.get(j).setScore(tempScore);
                                }
                            }
                        }

                        // Tells the handler that the lists have changed. The handler must exist by
                        // the first accepted submission.
                        Message message = new Message();
                        message.what = 1014;
                        handler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * For each entry in correctInfos whose stuId equals loginName, the entry is flagged as
     * submitted. The count goes up only on the first flag, so repeat submissions are not counted
     * twice. The whole list is then stored again in correctInfoMap under that entry's fromId.
     */
    private synchronized void setLeaderCorrectData(ArrayList<CorrectInfo> correctInfos, String loginName) {
        for (int i = 0; i < correctInfos.size(); i++) {
            if (correctInfos.get(i).getStuId().equals(loginName)) {
                if (!correctInfos.get(i).isSubmit()) {
                    leader_commit_num++;

                }
                correctInfos.get(i).setSubmit(true);
                correctInfoMap.put(correctInfos.get(i).getFromId(), correctInfos);
            }
        }
    }

}
