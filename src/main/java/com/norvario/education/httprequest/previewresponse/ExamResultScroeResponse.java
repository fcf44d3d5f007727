package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

/**
 * 阅卷打分的返回，只读公共字段
 */
public class ExamResultScroeResponse extends BaseResponse {
}
