/*
 * Stores and reads back the app's login, course, playback and display settings through Android
 * SharedPreferences. Every method opens a named preferences file on each call and caches nothing;
 * all but savePreviewClassId get the Context from Utils.getContext(). Most values live in
 * "sp_login_info". Course data goes in "course_info", and smaller files hold the icon and VIP
 * flag, the time, host addresses, courseware and office info. Setters write with commit or apply,
 * and getters return a default ("", 0, false, true, 2 or -1) when a key is absent, so a read
 * before any write gets that default rather than failing. The mall token and integral keys are
 * built from the stored accountId, so saveAccountIdAndRoleType should run before them.
 */
package com.norvario.education.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvario.education.httprequest.InterfaceParameters;

import java.util.HashMap;

/**
 * Every member is static and the class has no fields, so the preferences files are the only place
 * these values live; nothing is held in memory between calls.
 */
public class CommonDatas {

    /**
     * 当前登录的accountName
     */
    public static void setLoginName(String loginName) {
        // Writes only loginName. The "password" entry written by setLoginInfo is left unchanged,
        // so getLoginInfo can afterwards pair this new name with whatever password was stored
        // before.
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("loginName", loginName);
        // commit writes to disk synchronously on the calling thread and returns a success flag,
        // which is ignored here; the setters further down that use apply write asynchronously
        // instead.
        editor.commit();
    }

    /**
     * 当前登录的loginName，与密码存储在SharePreference中
     */
    public static void setLoginInfo(String loginName,String password) {
        // Both keys go into one editor and one commit, so name and password are stored together in
        // a single write.
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("loginName", loginName);
        editor.putString("password", password);
        editor.commit();
    }

    /**
     * 当前登录的accountName
     */
    public static String getLoginName() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        // Returns "" when no name has been stored, never null.
        return shared.getString("loginName","");
    }

    /**
     * 获得SharedPreference存储的登录信息
     */
    public static HashMap<String,String> getLoginInfo() {
        HashMap<String,String> map = new HashMap<>();
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        // Both entries must be non-empty, or the method returns null rather than a partial map, so
        // callers must null-check. For example, loginName "u1" with password "" gives null.
        if(!TextUtils.isEmpty(shared.getString("loginName",""))&& !TextUtils.isEmpty(shared.getString("password",""))){
            map.put("loginName",shared.getString("loginName",""));
            map.put("password",shared.getString("password",""));
            return map;
        }
        return null;
    }

    /**
     * 当前登录的accountName头像的Url
     */
    public static void setIconUrl(String iconUrl) {
        // The avatar URL shares the "sp_icon_url" file with the VIP flag and is kept apart from
        // "sp_login_info".
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_icon_url",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("iconUrl", iconUrl);
        editor.commit();
    }

    /**
     * 当前登录的accountName头像的Url
     */
    public static String getIconUrl() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_icon_url",Context.MODE_PRIVATE);
        return shared.getString("iconUrl","");
    }

    /**  VIP 标识*/
    public static String getVip() {
        // Reads from "sp_icon_url", not the login file, and returns "" until setVip has run.
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_icon_url",Context.MODE_PRIVATE);
        return shared.getString("vip","");
    }

    /**  VIP 标识*/
    public static void setVip(String type) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_icon_url",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("vip", type);
        editor.commit();
    }
    /**
     * 存储当前登录人的电话号码（如果有）
     */
    public static void setPhoneNo(String phoneNo) {
        // The phone number goes in the login file beside loginName; getPhoneNo returns "" if this
        // was never called.
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("phoneNo", phoneNo);
        editor.commit();
    }

    /**
     * 获取当前登录人的电话号码
     */
    public static String getPhoneNo() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("phoneNo","");
    }

    /**
     * 存储当前登录人的accountId以及roleType
     */
    public static void saveAccountIdAndRoleType(String accountId, String roleType) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Chained puts followed by one commit store accountId and roleType in a single write; the
        // commit result is discarded.
        editor.putString("accountId", accountId).putString("roleType", roleType).commit();
    }

    /**
     * 获取当前登录人的accountId
     */
    public static String getAccountId() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        // The value returned here is also part of the keys used by setMallValidation,
        // getMallValidation, setIntegralData and getIntegralData, so changing the stored accountId
        // changes which of those entries they read and write.
        return shared.getString("accountId", "");
    }

    public static String getRoleType() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        return shared.getString("roleType", "");
    }

    /**
     * 存储时间
     */
    public static void setTime(String time) {
        // The time is kept as the given string in its own "sp_time" file, with no parsing or
        // format check.
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("time", time);
        editor.commit();
    }

    /**
     * 获取存储的时间
     */
    public static String getTime() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_time", Context.MODE_PRIVATE);
        return shared.getString("time", "");
    }

    /**
     * 存储查看详情课件列表的课程id
     */
    public static void saveCourseId(String CourseId) {
        // The course id is stored under "tchCourseId" in "course_info", which also holds the
        // playback-progress entries whose keys callers choose.
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("tchCourseId", CourseId);
        editor.commit();
    }

    /**
     * 获取详情课件列表的课程id
     */
    public static String getCourseId() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info", Context.MODE_PRIVATE);
        return shared.getString("tchCourseId", "");
    }

    /**
     *  详情观看视频进度存储
     */
    public static void saveVideoPlayProgress(String key,int value) {
        // Callers pick the key, and it shares "course_info" with fixed string keys such as
        // "tchCourseId" and "teacher_name". A caller key equal to one of those would replace that
        // entry with an int, and the matching getString call would then fail with a type error.
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     *  获取视频观看进度
     */
    public static int getVideoPlayProgress(String key) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info", Context.MODE_PRIVATE);
        // Returns 0 when nothing is saved for this key, so an unseen video reports progress 0.
        return shared.getInt(key, 0);
    }


    public static void setTeacherAccount(int value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The int is stored as its decimal string, so 5 becomes "5"; getTeacherAccount returns
        // that string, or "" when unset.
        editor.putString("tchAccountNo",value+"");
        editor.commit();
    }

    public static  String getTeacherAccount(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("tchAccountNo","");
    }

    public static void setListeningAccount(int value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Same int-to-string storage as setTeacherAccount, under "tchListeningNo": 12 is stored as
        // "12".
        editor.putString("tchListeningNo",value+"");
        editor.commit();
    }

    public static  String getListeningAccount(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("tchListeningNo","");
    }


    public static void saveUserName(String userName){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Chained put and commit in one statement; getUserName returns "" until this runs.
        editor.putString("userName",userName).commit();
    }

    public static String getUserName(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("userName","");
    }

    /**
     * 学科类型
     */
    public static void setSubjectType(String value) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Stored under "subjectType", a different key from "ListeningSubjectType", so the two
        // subject values are independent.
        editor.putString("subjectType",value);
        editor.commit();
    }
    public static  String getSubjectType(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("subjectType","");
    }

    public static void setListeningSubjectType(String value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The key begins with a capital L and is separate from "subjectType".
        editor.putString("ListeningSubjectType",value);
        editor.commit();
    }

    public static String getListeningSubjectType(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("ListeningSubjectType","");
    }


    public static void setClassId(String value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The class id in the login file; unrelated to "PreviewClassId", which savePreviewClassId
        // writes.
        editor.putString("classId",value);
        editor.commit();
    }

    public static String getClassId(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("classId","");
    }

    public static void setTermType(String value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Stored as given; getTermType returns "" when unset.
        editor.putString("termType",value);
        editor.commit();
    }

    public static String getTermType(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("termType","");
    }


    public static void setAreaCode(String value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The key is "AreaCode" with capitals, and getAreaCode reads the same spelling.
        editor.putString("AreaCode",value);
        editor.commit();
    }

    public static String getAreaCode(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("AreaCode","");
    }

    public static void setLocalHostIpAndRtmpAddress(String host,String ip,String rtmp,String flv){
        // All four values are written to "local_host" in one commit. The host key is spelled
        // "locahost" and getLocalHost reads that same spelling, so the two must change together.
        SharedPreferences shared = Utils.getContext().getSharedPreferences("local_host", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("locahost",host);
        editor.putString("localHostIp",ip);
        editor.putString("rtmp",rtmp);
        editor.putString("flv",flv);
        editor.commit();
    }

    public static String getLocalHost(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("local_host", Context.MODE_PRIVATE);
        // When nothing has been saved, this falls back to a fixed address literal instead of "",
        // unlike getRtmpUrl and getFlvUrl.
        return shared.getString("locahost","http://192.168.105.68");
    }

    public static String getLocalHostIP(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("local_host", Context.MODE_PRIVATE);
        // The fallback here is a bare address without a scheme, while getLocalHost's fallback
        // carries an http prefix; callers must expect those different forms.
        return shared.getString("localHostIp","192.168.105.68");
    }

    public static String getRtmpUrl(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("local_host", Context.MODE_PRIVATE);
        // Returns "" until setLocalHostIpAndRtmpAddress has run.
        return shared.getString("rtmp","");
    }
    public static String getFlvUrl(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("local_host", Context.MODE_PRIVATE);
        // Returns "" until setLocalHostIpAndRtmpAddress has run, since it has no fixed fallback.
        return shared.getString("flv","");
    }

    public static void setRelationCourseId(int value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The int is stored as a string in "course_info": 12 becomes "12", and getRelationCourseId
        // returns "" when unset.
        editor.putString("relationCourseId",value+"");
        editor.commit();
    }

    public static String getRelationCourseId(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info", Context.MODE_PRIVATE);
        return shared.getString("relationCourseId","");
    }

    public static void setSysCourseId(int value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Same int-to-string storage as setRelationCourseId, under "sysCourseId".
        editor.putString("sysCourseId",value+"");
        editor.commit();
    }

    public static String getSysCourseId(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info", Context.MODE_PRIVATE);
        return shared.getString("sysCourseId","");
    }


    public static void setBelongSchoolId(String value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Kept in the login file; getBelongSchoolId returns "" when unset. It is separate from
        // "PreviewSchoolId".
        editor.putString("belongSchoolId",value);
        editor.commit();
    }

    public static String getBelongSchoolId(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("belongSchoolId","");
    }

    public static void setOpenCourseWare(String value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_ware", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The file and the key are both named "course_ware"; the value is stored as given.
        editor.putString("course_ware",value);
        editor.commit();
    }

    public static String getOpenCourseWare(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_ware", Context.MODE_PRIVATE);
        return shared.getString("course_ware","");
    }

    public static void setTeacherName(String value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The teacher name is kept in "course_info", not the login file.
        editor.putString("teacher_name",value);
        editor.commit();
    }

    public static String getTeacherName(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info", Context.MODE_PRIVATE);
        return shared.getString("teacher_name","");
    }

    public static void setTeacherIcon(String value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The teacher icon is also kept in "course_info"; getTeacherIcon returns "" when unset.
        editor.putString("teacher_icon",value);
        editor.commit();
    }

    public static String getTeacherIcon(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info", Context.MODE_PRIVATE);
        return shared.getString("teacher_icon","");
    }

    public static void setListeningName(String value){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The key "Listening_name" has a capital L and an underscore, and getListeningName reads
        // the same spelling.
        editor.putString("Listening_name",value);
        editor.commit();
    }

    public static String getListeningName(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("course_info", Context.MODE_PRIVATE);
        return shared.getString("Listening_name","");
    }

    public static void setResolution( int resolutionLv){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Stored as an int under "ResolutionLv"; the class does not check the range of the value.
        editor.putInt("ResolutionLv",resolutionLv);
        editor.commit();
    }

    public static int getResolution(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        // Defaults to level 2 when no level has been saved.
        return shared.getInt("ResolutionLv",2);
    }

    public static void setAutoAdjust( boolean isAuto){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The flag is written under the key "isAuto".
        editor.putBoolean("isAuto",isAuto);
        editor.commit();
    }


    public static boolean getAutoAdjust(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        // Defaults to true, so auto adjustment counts as on until it is explicitly set to false.
        return shared.getBoolean("isAuto",true);
    }

    public static void setCountDown( boolean voice){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Written under the key "voice" even though the method is named setCountDown; getCountDown
        // reads the same key.
        editor.putBoolean("voice",voice);
        editor.commit();
    }

    public static boolean getCountDown(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        // Defaults to false.
        return shared.getBoolean("voice",false);
    }

    public static void setPassWord( boolean passwordBo){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // A boolean under "passwordBo", distinct from the "password" string that setLoginInfo
        // stores; the two do not affect each other.
        editor.putBoolean("passwordBo",passwordBo);
        editor.commit();
    }

    public static boolean getPassWord(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        // Defaults to false when never set.
        return shared.getBoolean("passwordBo",false);
    }


    public static void setResponder( boolean responder){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Stored under "responder"; getResponder defaults to false.
        editor.putBoolean("responder",responder);
        editor.commit();
    }

    public static boolean getResponder(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getBoolean("responder",false);
    }
    /**
     * 云课堂IP地址
     */
    public static void saveCloudHost(String ip) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("cloud_ip", ip);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // getCloudHost call right after sees the new value.
        editor.apply();
    }

    /**
     * 云课堂IP地址
     */
    public static String getCloudHost() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        // Returns "" when unset; unlike getHttpHost there is no fallback address.
        return shared.getString("cloud_ip", "");
    }


    public static void setIsCloudHost(boolean isCloudHost) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("isCloud", isCloudHost);
        // Also written with apply; isCloudHost defaults to false.
        editor.apply();
    }

    public static boolean isCloudHost() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        return shared.getBoolean("isCloud", false);
    }

    /**
     * 后台接口地址，未设置时为 InterfaceParameters.REQUEST_HTTP_URL
     */
    public static void saveHttpHost(String url) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("http_host", url);
        editor.apply();
    }

    public static String getHttpHost() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        String url = shared.getString("http_host", "");
        // An unset or empty stored value falls back to InterfaceParameters.REQUEST_HTTP_URL, so
        // calling saveHttpHost("") in effect restores the default.
        return TextUtils.isEmpty(url) ? InterfaceParameters.REQUEST_HTTP_URL : url;
    }

    /**
     * 存储点击预览的班级id
     */
    public static void savePreviewClassId(String classId, Context context) {
        // With a null context nothing is stored and no error is raised, so getPreviewClassId keeps
        // returning the previous value.
        if (context == null) {
            return;
        }
        // Uses the caller's context rather than Utils.getContext() but the same file name, and
        // getPreviewClassId reads the id back from that file.
        SharedPreferences shared = context.getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("PreviewClassId", classId).commit();
    }

    /**
     * 获取点击预览的班级id
     */
    public static String getPreviewClassId() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        // Returns "" until savePreviewClassId has stored a value with a non-null context.
        return shared.getString("PreviewClassId", "");
    }

    /**
     * 存储点击预览的学校id
     */
    public static void savePreviewSchoolId(String schoolId) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Chained put and commit; the school id is independent of "belongSchoolId".
        editor.putString("PreviewSchoolId", schoolId).commit();
    }
    /**
     * 获取点击预览的学校id
     */
    public static String getPreviewSchoolId() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getString("PreviewSchoolId","");
    }

    /**
     * 存储视频信息是否完全播放完毕
     */
    public static void saveVideoPlayFinsh(String key,boolean isFinsh) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The key is chosen by the caller in "sp_login_info". saveBoardFinsh writes boolean flags
        // to the same file the same way, so video and board flags need distinct keys, or one
        // overwrites the other.
        editor.putBoolean(key, isFinsh).commit();
    }

    /**
     * 存储黑板信息是否全部完全解析并播放
     */
    public static void saveBoardFinsh(String key, boolean isFinsh) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Same storage as saveVideoPlayFinsh; only the caller's key tells the two kinds of flag
        // apart.
        editor.putBoolean(key, isFinsh).commit();
    }

    /**
     * 获取视频信息是否完全播放完毕
     */
    public static boolean getVideoPlayFinsh(String key) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        // Returns false for any key never saved. getBoardFinsh performs the identical lookup, so
        // either getter reads a flag written by either setter under the same key.
        return shared.getBoolean(key, false);
    }

    /**
     * 获取黑板信息是否完全解析并播放
     */
    public static boolean getBoardFinsh(String key) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        return shared.getBoolean(key, false);
    }

    /**
     * 存储已经完成的试卷ID,
     * 只保存一个最后完成的测试id
     */
    public static void saveFinishTestPaperId(String cursorId) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Each call overwrites the previous id, so only the most recently finished paper is
        // remembered.
        editor.putString("finishTestPaperId",cursorId);
        editor.commit();
    }

    /**
     * 根据试卷ID返回该试卷是否做过
     */
    public static boolean getPaperIsFinish(String paperId) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info",Context.MODE_PRIVATE);
        String finishPaperId = shared.getString("finishTestPaperId", "");
        // paperId must be non-null because equals is called on it. Only the last saved id matches:
        // after saving "A" and then "B", getPaperIsFinish("A") returns false and
        // getPaperIsFinish("B") returns true.
        if (paperId.equals(finishPaperId)) {
            return true;
        }
        return false;
    }


    /**
     * 是否预览
     */
    public static void setIsPreview(boolean preview) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("isPreview", preview);
        // Written with apply, so isPreview sees the new value at once while the disk write happens
        // asynchronously.
        editor.apply();
    }

    /**
     * 是否预览
     */
    public static boolean isPreview() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        return shared.getBoolean("isPreview", false);
    }

    /**
     * 办公信息
     */
    public static void setOfficeInfo(String officePath, String officeName, String filePath, String fileUrl) {
        // The office info uses its own "sp_office_info" file, and all four strings are written in
        // one commit.
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_office_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("officePath", officePath);
        editor.putString("officeName", officeName);
        editor.putString("filePath", filePath);
        editor.putString("fileUrl", fileUrl);

        editor.commit();
    }

    /**
     * 获得SharedPreference存储的办公信息
     */
    public static HashMap<String, String> getOfficeInfo() {
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_office_info", Context.MODE_PRIVATE);
        // All four entries must be non-empty, or the method returns null and no partial map; one
        // blank field, such as fileUrl "", is enough to make it null.
        if (!TextUtils.isEmpty(shared.getString("officePath", ""))
                && !TextUtils.isEmpty(shared.getString("officeName", ""))
                && !TextUtils.isEmpty(shared.getString("filePath", ""))
                && !TextUtils.isEmpty(shared.getString("fileUrl", ""))
                ) {
            map.put("officePath", shared.getString("officePath", ""));
            map.put("officeName", shared.getString("officeName", ""));
            map.put("filePath", shared.getString("filePath", ""));
            map.put("fileUrl", shared.getString("fileUrl", ""));
            return map;
        }
        return null;
    }

    public static void setEndDisplayAnswer(boolean endDisplayAnswer) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Stored under "endDisplayAnswer"; this is a separate key from the one setDisplayAnswer
        // writes.
        editor.putBoolean("endDisplayAnswer", endDisplayAnswer);
        editor.commit();
    }

    public static boolean getEndDisplayAnswer() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        // Defaults to true when never set.
        return shared.getBoolean("endDisplayAnswer", true);
    }

    public static void setDisplayAnswer(boolean endDisplayAnswer) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Although the parameter is named endDisplayAnswer, this writes the "displayAnswer" key,
        // which is independent of the key getEndDisplayAnswer reads.
        editor.putBoolean("displayAnswer", endDisplayAnswer);
        editor.commit();
    }

    public static boolean getDisplayAnswer() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        // Defaults to true when never set, like getEndDisplayAnswer.
        return shared.getBoolean("displayAnswer", true);
    }


    /**
     * 存储智慧教室id
     */
    public static void setAppClassRoomId(int appClassRoomId) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Stored as an int; getAppClassRoomId returns 0 when nothing has been saved.
        editor.putInt("appClassRoomId", appClassRoomId);
        editor.commit();
    }

    public static int getAppClassRoomId() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        return shared.getInt("appClassRoomId", 0);
    }


    public static void setLeaderCorrect(String leaderCorrect) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Stored as a plain string; getLeaderCorrect returns "" when unset.
        editor.putString("leaderCorrect", leaderCorrect);
        editor.commit();
    }

    public static String getLeaderCorrect() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        return shared.getString("leaderCorrect", "");
    }

    public static void setMallValidation(String token) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        // Both the key and the value use the accountId read at call time. For token "t1" and
        // accountId "7", the key is "mall_7" and the value is "t1、7"; with no stored id, the key
        // is "mall_" and the value ends in "、".
        edit.putString("mall_" + CommonDatas.getAccountId(), token + "、" + CommonDatas.getAccountId()).commit();
    }

    public static String getMallValidation() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        // Looks up the entry for the currently stored accountId, so after an account switch the
        // earlier account's entry stays in the file but is not returned, and "" comes back until a
        // token is set for the new id.
        return shared.getString("mall_" + CommonDatas.getAccountId(), "");
    }

    public static void setEyecare(boolean bo) {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Chained put and commit; getEyecare defaults to false.
        editor.putBoolean("eyecare", bo).commit();
    }

    public static boolean getEyecare() {
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        return shared.getBoolean("eyecare",false);
    }

    /**
     * 获取当前的权限允许情况
     */
    public static boolean getIsPermissionAllow(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        // Returns false until setPermissionAllow has been called.
        return shared.getBoolean("permission_allow",false);
    }

    public static void setPermissionAllow(){
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        // Only ever writes true; no method in this class sets the flag back to false.
        shared.edit().putBoolean("permission_allow",true).commit();
    }

    public static void setIntegralData(int integral) {
        // The key suffix is "_" plus the accountId when one is stored and empty otherwise, so
        // accountId "42" gives the key "integral_clear_42" and no account gives "integral_clear".
        String accountId = TextUtils.isEmpty(getAccountId()) ? "" : "_" + getAccountId();
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putInt("integral_clear" + accountId, integral).commit();
    }

    public static int getIntegralData() {
        String accountId = TextUtils.isEmpty(getAccountId()) ? "" : "_" + getAccountId();
        SharedPreferences shared = Utils.getContext().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE);
        // Builds the key the same way as setIntegralData and returns -1 when nothing is stored for
        // it, so an unset value can be told apart from a stored 0.
        return shared.getInt("integral_clear" + accountId, -1);
    }
}
