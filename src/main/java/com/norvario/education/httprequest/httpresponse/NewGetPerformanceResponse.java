package com.norvario.education.httprequest.httpresponse;

/**
 * 老师
 * 成绩接口
 */

public class NewGetPerformanceResponse extends BaseResponse{
}
