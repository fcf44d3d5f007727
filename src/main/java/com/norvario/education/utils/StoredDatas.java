/*
 * Holds process-wide static state shared across screens: the class student list with a lookup map
 * by account number, the school info, the current answer task's parameters and a map of
 * handwriting board beans. setClassStudent fills the lookup map, and the getStudent* helpers read
 * it and fall back to default values when a student or field is missing. Every field is static, so
 * any caller's change is seen by all others.
 */
package com.norvario.education.utils;

import com.norvario.education.entity.HandwritingBoardBean;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StoredDatas {

   /**
    * Replaced by setClassStudent; getClassStudent returns this same list object, so callers' edits
    * change the stored state.
    */
   public static ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> classStudent = new ArrayList<>();
    /**
     * Keyed by account number; getStudent* lookups pass an int that is boxed to match these keys.
     */
    public static Map<Integer,GetClassStuResponse.DataBean.ClassStudentBean> classStudentMap=new ConcurrentHashMap<>();

    private static Map< String,String> answerData=new HashMap<>();
    public static HashMap< String,HandwritingBoardBean> handwritingBoardBeanHashMap=new HashMap<>();





    public static ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>  getClassStudent() {
        return classStudent;
    }

    /**
     * Adds each student to classStudentMap without clearing it first, so entries from earlier
     * lists stay and a repeated account number keeps the last bean added.
     */
    public static void setClassStudent(ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> classStudent) {
        StoredDatas.classStudent = classStudent;
        if (EmptyUtils.isNotEmpty(classStudent)) {
            for (int i=0;i<classStudent.size();i++){
                GetClassStuResponse.DataBean.ClassStudentBean bean =classStudent.get(i);
                classStudentMap.put(classStudent.get(i).getAccountNo(), bean);
            }
        }
    }


    private static MySchoolInfoResponse schoolInfo;

    public static void setSchoolInfo(MySchoolInfoResponse schoolInfo) {
        StoredDatas.schoolInfo = schoolInfo;
    }

    public static MySchoolInfoResponse getSchoolInfo() {
        return schoolInfo;
    }

    public static GetClassStuResponse.DataBean.ClassStudentBean getStudentBean(int accountNo){
        return classStudentMap.get(accountNo);
    }
    /**
     * Falls back to the account number as text when no bean or name is stored, e.g. 1024 gives
     * "1024".
     */
    public static String getStudentName(int accountNo){
        if (EmptyUtils.isNotEmpty(classStudentMap.get(accountNo))&&StringUtil.isNotEmpty(classStudentMap.get(accountNo).getStudentName())) {
            return classStudentMap.get(accountNo).getStudentName();
        }else{
            return accountNo+"";
        }
    }
    /**
     * Like getStudentName, it returns the account number as text when no sex value is stored.
     */
    public static String getStudentSex(int accountNo){
        if (EmptyUtils.isNotEmpty(classStudentMap.get(accountNo))&&StringUtil.isNotEmpty(classStudentMap.get(accountNo).getSex())) {
            return classStudentMap.get(accountNo).getSex();
        }else{
            return accountNo+"";
        }
    }
    /**
     * Returns "S00" when no bean or VIP status is stored.
     */
    public static String getStudentVip(int accountNo){
        if (EmptyUtils.isNotEmpty(classStudentMap.get(accountNo))&&StringUtil.isNotEmpty(classStudentMap.get(accountNo).getVipStatus())) {
            return classStudentMap.get(accountNo).getVipStatus();
        }else{
            return "S00";
        }
    }
    /**
     * Returns an empty string when no bean or icon URL is stored.
     */
    public static String getStudentIconUrl(int accountNo){
        if (EmptyUtils.isNotEmpty(classStudentMap.get(accountNo))&&StringUtil.isNotEmpty(classStudentMap.get(accountNo).getIconUrl())) {
            return classStudentMap.get(accountNo).getIconUrl();
        }else{
            return "";
        }
    }

    public static void setAnswerData(String taskId,String taskType,String duration,String durationStudent,String tchCourseId,String classId) {
        // A fresh map is made on each call, so no keys from an earlier task are left;
        // getAnswerData returns null for any key not set here.
        answerData=new HashMap<>();
        answerData.put("taskId", taskId);
        answerData.put("taskType", taskType);
        answerData.put("duration", duration);
        answerData.put("durationStudent", durationStudent);
        answerData.put("tchCourseId", tchCourseId);
        answerData.put("classId", classId);
    }
    public static String getAnswerData(String key){
        return answerData.get(key);
    }

    public static void setHandwritingBoardBeanHashMap(HashMap<String, HandwritingBoardBean> handwritingBoardBeanHashMap) {
        StoredDatas.handwritingBoardBeanHashMap = handwritingBoardBeanHashMap;
    }

    public static HashMap<String, HandwritingBoardBean> getHandwritingBoardBeanHashMap() {
        return handwritingBoardBeanHashMap;
    }
    /**
     * Swaps in a new empty map instead of clearing the old one, so references taken earlier from
     * getHandwritingBoardBeanHashMap keep their old contents.
     */
    public static void cleanHandwritingBoardBeanHashMap() {
        handwritingBoardBeanHashMap = new HashMap<>();
    }
}
