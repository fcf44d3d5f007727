package com.norvario.education.httprequest.httpresponse;

/**
 * 新建学生任务的返回，只读公共字段
 */
public class AddStudentTaskResponse extends BaseResponse {
}
