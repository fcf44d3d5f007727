/*
 * Gathers the server base addresses and the relative request paths for the app's network calls,
 * all as public static final String constants with no methods or instance state. Each path names a
 * module folder and then an action, such as user, school, teach, counter, resource, public,
 * classRoom, operate or mall. Paths have no leading slash, and HOST ends with one, so joining HOST
 * and a path by plain concatenation gives exactly one separator. Several different names hold
 * identical path strings, so editing one of them leaves the other unchanged.
 */
package com.norvario.education.app;

/**
 * Every field is a compile-time constant with a literal value, so javac copies the string into
 * each class that reads it. After a value changes, every class that uses it must be recompiled, or
 * it keeps the old string. The class holds no state, so its fields are read statically without
 * creating an instance.
 */
public class URLConfig {

    /**
     * Debug counterpart of RELEASE_INTELLIGENCE_URL, with the same scheme and host but a different
     * port. Unlike HOST it has no trailing slash, so any path appended to it needs its own leading
     * slash, or the port and the path would run together.
     */
    public static final String DEBUG_INTELLIGENCE_URL = "http://intelligence.example:8041";

    /**
     * Differs from the debug value only in its port, so choosing one or the other changes the port
     * and nothing else. Like the debug value, it carries scheme, host and port but no path segment
     * or trailing slash.
     */
    public static final String RELEASE_INTELLIGENCE_URL = "http://intelligence.example:8040";

    /**
     * The relative path constants in this class carry no scheme or host, so a full request address
     * needs a base such as this one. It includes the scheme, host, port and a service context
     * segment, and it ends in a slash. Because of that, a new path constant must be written
     * without a leading slash, or concatenation would produce a double slash. Since the value is
     * inlined at compile time, pointing the app at another server means editing this string and
     * rebuilding every class that reads it.
     */
    public static final String HOST = "http://203.0.113.10:8080/service-soa/";
    /**
     * 登录
     */
    public static final String CheckUsrLogin = "user/checkUsrLoginV2";

    /**
     * 生成验证码
     */
    public static final String GenCode = "user/genCode";

    /**
     * 修改密码
     */
    public final static String ModifyUserPassWd = "user/modifyUserPassWd";

    /**
     * 验证验证码
     */
    public final static String CheckValidateCode = "user/checkValidateCode";

    /**
     * 找回密码
     */
    public final static String FindUserPassWd = "user/findUserPassWd";

    /**
     * 修改手机号码
     */
    public final static String UpdatePhoneNo = "user/updatePhoneNo";

    /**
     * 获取个人信息
     */
    public final static String GetUserInfo = "user/getUserInfo";

    /**
     * 根据学生账号获取老师的信息
     */
    public final static String GetTeacher = "school/getTeacherByStuAccountNo";

    /**
     * 获取年级学科信息
     */
    public final static String GetSchoolClas = "school/getGradeSubjectInfo";

    /**
     * 获取班级学生
     */
    public final static String GetClassStu = "school/getClassStudent";
    /**
     * 操作班级学生：开通，关闭等操作
     */
    public final static String OperClassStudent = "school/operClassStudent";
    /**
     * 获取学期信息
     */
    public final static String GetGradeTermInfo = "resource/getGradeTermInfo";

    /**
     * 获取我的学校
     */
    public final static String GetMySchoolInfo = "school/getMySchoolInfo";

    /**
     * 获取班级老师
     */
    public final static String GetClassTeacher = "school/getClassTeacher";
    /**
     * 生成访问地址
     */
    public static final String StsAuthAccessUrl = "public/stsAuthAccessUrl";
    /**
     * 生成封面访问地址
     */
    public static final String StsAuthCoverAccessUrl = "public/stsAuthCoverAccessUrlApiPost";
    /**
     * 获取学科类型
     */
    public final static String GetSubjectType = "resource/getSubjectType";
    /**
     * 获取上课数据统计
     */
    public final static String GetInClassInfo = "teach/getCourseSummitInfo";
    /**
     * 获取某一课的任务
     */
    public final static String GetTaskInfo = "teach/getCourseTaskList";

    /**
     * 创建一个任务
     */

    public final static String CreateTask = "teach/createCourseTask";
    /**
     * 获取可选择教材版本信息
     */

    public final static String GetTextBookVersionInfo = "resource/getTextBookVersionInfo";

    /**
     * 获取教材课程信息
     */
    public final static String GetTextBookCourseInfo = "resource/getTextBookCourseInfo";

    /**
     * 删除课堂上教授内容
     */
    public final static String DeleteCourseSummitInfo = "teach/deleteCourseSummitInfo";
    /**
     * 新的获取某一课的任务
     */
    public final static String TeachNew = "teachNew/getCourseTaskDetail";

    /**
     * 新的保存记录统计
     */
    public final static String StatTaskStatNew = "teachNew/statTaskStat";
    /**
     * 新的保存一个任务
     */
    public static final String AddTeachNewTask = "teachNew/addStudentTask";
    /**
     * 获取默认教材信息
     */
    public static final String GetDefaultTextBookVersionInfo = "resource/getDefaultTextBookVersionInfo";
    /**
     * 保存学生任务
     */
    public final static String SaveStudentTask = "teach/saveStudentTask";
    /**
     * 统计学生任务完成情况
     */
    public final static String GetStuTaskFinishInfo = "teach/statStuTaskFinishInfo";

    /**
     * 保存一个任务
     */
    public final static String AddStudentTask = "teach/addStudentTask";

    /**
     * 添加授课资源
     */
    public static final String AddTeachCourseRes = "teach/addTeachCourseRes";

    /**
     * 获取某一课的详细信息
     */
    public final static String GetCourseTaskDetail = "teach/getCourseTaskDetail";

    /**
     * 保存记录统计
     */
    public final static String StatTaskStat = "teach/statTaskStat";
    /**
     * 获取班级学生任务得分
     */
    public final static String GetStuTaskScore = "teach/getClassStuTaskScore";

    /**
     * 获取老师本次班级考核详情
     */
    public final static String GetTeacherDeployScore = "teach/getTeacherDeployScore";

    /**
     * 获取某一课的详细信息(new)
     */
    public final static String GetCourseInfo = "teach/getClassTeachCourseInfo";


    /**
     * 获取班级奖励信息
     */
    public static final String GetPerformance = "counter/getClassCounterSummary";
    /**
     * 获取班级奖励统计
     */
    public static final String GetClassCounterSummary = "counter/getClassCounterSummary";
    /**
     * 获取课堂奖励信息（new）
     */
    public static final String NewGetPerformance = "counter/getClassroomPerformedCounterSummary";

    /**
     * 获取当前用户个人奖励总数量
     */
    public final static String GetMyCoinInfo = "counter/getMyCoinInfo";

    /**
     * 设置分组学生类型
     */
    public final static String SetSubGroupStudentType = "teach/setSubGroupStudentType";

    /**
     * 获取教学详情
     */

    public final static String GetCourseResDetail = "teach/getTeachCourseResDetail";

    /**
     * 设置课的考核结果
     */
    public final static String SetExamResultScroe = "teach/examResultScroe";
    /**
     * 获取用户奖励明细
     */
    public static final String GetUserCounterDetail = "counter/getUserCounterDetail";

    /**
     * 获取纸笔信息
     */
    public final static String GetPaperPen = "public/getPaperPen";
    /**
     * 获取试卷的信息
     */
    public final static String GetTestPaperInfo = "resource/getTestPaperExamInfo";

    /**
     * 添加试卷
     */
    public final static String AddTestPaper = "resource/addTestPaper";

    /**
     * 获取答题卡
     */
    public final static String GetTestPaperResult = "teach/getTestPaperResult";
    /**
     * 保存答题结果
     */
    public final static String SaveExamAnswer = "teach/saveExamAnswer";

    //新答题模块
    public final static String SaveExamAnswerNew = "teach/saveExamAnswerV2";
    /*
     * 获取题目的对错答题信息
     */
    public final static String GetExamFinishInfo = "teach/getExamFinishInfo";

    /**
     * 提交答题结果
     */
    public final static String CommitExamResult = "teach/commitExamResult";
    /**
     * 提交答题结果（V3接口）
     */
    public static final String CommitExamResultV2 = "teach/commitExamResultV3";
    /**
     * 提交答题结果（V3接口）
     */
    public static final String CommitExamResultV3 = "teach/commitExamResultV3";
    /*
     * 提交错题信息
     */
    public final static String CommitErrorExam = "teach/commitErrorExamV2";

    /**
     * 获取作答统计
     */
    public final static String GetExamItemDetail = "teach/getExamItemDetail";

    /**
     * 获取学生的答题列表
     */
    public final static String GetStudentExaminationList = "teach/getStudentExaminationList";
    /**
     * 获取作答详情
     */
    public final static String GetStudentExamCorrectionDetail = "teach/getStudentExamCorrectionDetail";
    /**
     * 获取查询个人积分，等级及数量信息
     */
    public static final String GetMylevelInfo = "counter/getMylevelInfo";

    /**
     * 获取年度积分统计
     */
    public static final String GetAnnuallyIntegralCount = "counter/getAnnuallyIntegralCount";

    /**
     * 添加评论
     */
    public static final String AddAppend = "public/addAppend";

    /**
     * 删除评论
     */
    public static final String DelAppend = "public/delAppend";

    /**
     * 更新评论
     */
    public static final String UpdateAppend = "public/updateAppend";

    /**
     * 点赞
     */
    public static final String AddPraise = "public/addPraise";

    /**
     * 删除点赞
     */
    public static final String DelPraise = "public/delPraise";

    /**
     * 获取点赞列表
     */
    public static final String Getpraise = "public/getPraise";

    /**
     * 置顶优秀作品
     */
    public static final String AppraiseSetTop = "public/topAppraise";

    /**
     * 取消置顶优秀作品
     */
    public static final String AppraiseUnTop = "public/untopAppraise";

    /**
     * 点评优秀作品
     */
    public static final String AddEssence = "public/essAppraise";

    /**
     * 取消点评优秀作品
     */
    public static final String UnEssence = "public/unessAppraise";

    /**
     * 删除评价信息
     */
    public static final String DeleteAppraise = "public/delAppraise";

    /**
     * 获取评论信息
     */
    public static final String GetAppraise = "public/getAppraise";
    /**
     * 获取评论信息（new）
     */
    public static final String GetAppraiseV2 = "public/getAppraiseV2";

    /**
     * 添加评论答复
     */
    public static final String AddReply = "public/addReply";

    /**
     * 获取评论答复
     */
    public static final String GetReply = "public/getReply";

    /**
     * 结束课堂
     */
    public static final String FinishClassroomLocal = "classRoom/finishClassroomLocal";
    /**
     * 参加课堂
     */
    public static final String AttendClassroomLocal = "classRoom/attendClassroomLocal";
    /**
     * 更新课堂时长
     */
    public static final String UpdateClassroomDurationLocal = "classRoom/updateClassroomDurationLocal";


    /**
     * 获取课堂详情
     */
    public final static String GetClassroomDetailInfo = "teach/getClassroomDetailInfo";

    /**
     * 按类型获取错题
     */
    public static final String GetErrorExamBySubjectType = "teach/getErrorExamBySubjectType";

    /**
     * 获取错题详情
     */
    public static final String GetErrorExamDetail = "teach/getErrorExamDetail";

    /**
     * 获取错题列表
     */
    public static final String GetErrorExamList = "teach/getErrorExamList";

    /**
     * 收集错题
     */
    public static final String CollectExamQuestions = "teach/collectExamQuestions";

    /**
     * 添加课堂详情
     */
    public final static String AddClassroomDetailInfo = "classRoom/addClassroomDetailInfoLocal";

    /**
     * 获取上传策略
     */
    public static final String GetUploadPolicy = "public/stsAuthUploadPolicyForApi";

    /**
     * 获取直传上传策略
     */
    public static final String stsAuthUploadPolicyForDirect = "public/stsAuthUploadPolicyForDirect";

    /**
     * 上传反馈
     */
    public static final String UploadFeedback = "oprParentFeedback/uploadFeedback";
    /**
     * 更新反馈
     */
    public static final String UpdateFeedback = "oprParentFeedback/updateFeedback";
    /**
     * 获取当前用户的所有反馈列表
     */
    public static final String GetMyFeedBackList = "oprParentFeedback/getMyFeedBackList";
    /**
     * 获取默认配置
     */
    public static final String GetDefaultConfig = "teach/getDefaultConfig";

    /**
     * 获取题型数量
     */
    public static final String GetTitleTypeCount = "teach/getTitleTypeCount";
    /**
     * 获取分组学生
     */
    public static final String GetSubGroupStudentData = "teach/getSubGroupStudent";

    /**
     * 任务分析
     */
    public static final String TaskAnalysis = "teach/taskAnalysis";
    /**
     * 保存奖励分数
     */
    public static final String SaveRewardScore = "teach/saveRewardScore";
    /**
     * 获取按老师分组的班级数据
     */
    public static final String GetClassDataGroupByTeacher = "teach/getClassDataGroupByTeacher";

    /**
     * 提交听录结果
     */
    public static final String CommitListeningExamResult = "operate/commitListeningExamResult";



    /**
     * 获取微课包列表
     */
    public static final String GetMicroCoursePackageList = "resource/getMicroCoursePackageList";

    /**
     * 更新微课包
     */
    public static final String ModiftyMicroCoursePackage = "resource/modifyMicroCoursePackage";

    /**
     * 删除微课包
     */
    public static final String DelMicroCoursePackage = "resource/delMicroCoursePackage";


    /**
     * 添加微课包
     */
    public static final String AddMicroCoursePackage = "resource/addMicroCoursePackage";
    /**
     * 获取微课包资源
     */
    public static final String GetMicroCoursePackageResource = "resource/getMicroCoursePackageResource";

    /**
     * 删除微课包资源
     */
    public static final String DelMicroCoursePackageResource = "resource/delMicroCoursePackageResource";
    /**
     * 转移资源包的微课堂
     */
    public static final String MoveMicroCoursePackageResource = "resource/moveMicroCoursePackageResource";
    /**
     * 添加微课包资源
     */
    public static final String AddMicroCoursePackageResource = "resource/addMicroCoursePackageResource";
    /**
     * 修改课件包的课件
     */
    public static final String ModifyWarePackageCourseWare = "resource/modifyWarePackageCourseWare";
    /**
     * 生成htmlpage
     */
    public static final String GenerateHtmlPage = "resource/generateHtmlPage";

    /**
     * 根据学生账号获取课件包
     */
    public static final String GetWarePackageByStudentAccountNo = "resource/getWarePackageByStudentAccountNo";
    /**
     * 获取资源课件
     */
    public static final String GetResCourseWareInfo = "resource/getResCourseWareInfo";


    /*
     * 获取自主学习信息
     */
    public static final String GetSelfLeaning = "teach/getSelfLeaning";


    /**
     * 新建一个自主学习任务
     */
    public static final String AddShelfLeanTask = "teach/addShelfLeanTask";

    /**
     * 添加导入任务
     */
    public static final String AddImportTask = "public/addImportTask";

    /*
     * 获取班级授课信息
     */
    public static final String GetClassTeachCourseInfo = "teach/getClassTeachCourseInfo";

    /**
     * 上传简单内容的信息
     */
    public static final String AddAppendV2 = "public/addAppendV2";


    /**
     * 添加听课信息
     */
    public static final String AddListeningInfo = "operate/addListeningInfo";
    /**
     * 停止听课
     */
    public static final String StopListeningInfo = "operate/stopListeningInfo";


    /**
     * 获取口语游戏关卡列表
     */
    public static final String GetSpokenGameStageList = "teach/getSpokenGameStage";
    /*
     * 获取口语游戏关卡资源
     */
    public static final String GetSpokenGameStageResource = "teach/getSpokenGameStageResource";
    /**
     * 提交游戏结果
     */
    public static final String CommitSpokenResult = "teach/commitSpokenResult";

    /**
     * 开启游戏
     */
    public static final String StartSpokenGame = "teach/startSpokenGame";


    /**
     * 开启游戏关卡
     */
    public static final String StartSpokenGameStage = "teach/startSpokenGameStage";
    /**
     * 获取用户游戏进度
     */
    public static final String GetSpokenGameProgress = "teach/getSpokenGameProgress";

    /**
     * 获取用户知识点统计
     */
    public static final String GetUserKnowledgePointCounter = "counter/getUserKnowledgePointCounter";
    /**
     * 按角色获取发布信息
     */
    public static final String GetPublishByRole = "oprInformationPublish/getPublishByRole";
    /**
     * 按角色获取发布信息
     */
    public static final String OprInformationPublish = "oprInformationPublish/getPublishByRole";
    /**
     * 新用户的提示信息
     */
    public static final String GetUserTipsInfo = "operate/getUserTipsInfo";

    /**
     * 添加纠错信息
     */
    public static final String AddErrorCorrectInfo = "oprExamCorrect/addErrorCorrectInfo";



    /**
     * Relative path in the counter module. It follows the same form as the documented constants
     * above, a module folder, a slash and an action name, with no suffix, so the full address is
     * HOST followed by exactly this text.
     */
    public static final String GetStudentScoreStatistics = "counter/getStudentScoreStatistics";

    /**
     * Also a counter module path. The identifier starts with a lowercase letter, unlike most
     * constants here, so a case-sensitive search for it must use the exact spelling. Renaming the
     * identifier does not change the path string sent to the server.
     */
    public static final String adjustUserCounter = "counter/adjustUserCounter";

    /**
     * Mall paths such as this one carry the .action suffix inside the string itself. The full
     * address is therefore HOST plus this value exactly, and code that adds its own suffix would
     * address a different endpoint.
     */
    public static final String GetMallCollectInfo = "mall/getMallCollectInfo.action";

    /**
     * Shares the stem MallCollectInfo with GetMallCollectInfo and CancelMallCollectInfo. The three
     * strings differ only in the leading verb of the action name, and all three keep the .action
     * suffix.
     */
    public static final String AddMallCollectInfo = "mall/addMallCollectInfo.action";

    /**
     * Counterpart of AddMallCollectInfo, with the same mall folder, the same stem and the same
     * .action suffix. Only the verb at the start of the action name differs, so a typo there would
     * silently point at another action.
     */
    public static final String CancelMallCollectInfo = "mall/cancelMallCollectInfo.action";

    /**
     * Mall path whose action name ends in ForSchool before the .action suffix. As with the other
     * mall strings, the suffix is part of the value, so callers send the string unchanged after
     * HOST.
     */
    public static final String GetMallGoodsInfoForSchool = "mall/getMallGoodsInfoForSchool.action";

    /**
     * The only path here under the sysDict folder. Like the non-mall paths, it has no .action
     * suffix, so it is appended to HOST as written.
     */
    public static final String GetSysDictList = "sysDict/getSysDictList";

    /**
     * Written without the .action suffix, although it lives in the mall folder. The string is sent
     * exactly as written, so adding the suffix here would change the address it reaches.
     */
    public static final String GetMallConvertRecordInfo = "mall/getMallConvertRecordInfo";

    /**
     * Mall path for user counter information. It ends in .action like most mall strings, and it is
     * distinct from the counter module paths above even though the names overlap.
     */
    public static final String GetMallUserCounterInfo = "mall/getMallUserCounterInfo.action";

    /**
     * First of three paths sharing the ExchangeApplyGoodsInfo stem, alongside
     * CancelExchangeApplyGoodsInfo and DelExchangeApplyGoodsInfo. All three sit in the mall
     * folder, carry the .action suffix and differ only in the leading verb add, cancel or del.
     */
    public static final String AddExchangeApplyGoodsInfo = "mall/addExchangeApplyGoodsInfo.action";

    /**
     * Same folder, stem and suffix as AddExchangeApplyGoodsInfo, with cancel as the leading verb.
     * Keeping the three strings aligned matters because only that verb tells the actions apart.
     */
    public static final String CancelExchangeApplyGoodsInfo = "mall/cancelExchangeApplyGoodsInfo.action";

    /**
     * Last of the exchange-apply trio, with del as the leading verb. As with its two siblings, the
     * .action suffix is already in the string, so the full address is HOST followed by this value
     * with nothing added.
     */
    public static final String DelExchangeApplyGoodsInfo = "mall/delExchangeApplyGoodsInfo.action";

}
