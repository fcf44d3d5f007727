package com.norvario.education.httprequest.httpresponse;

/**
 * 直传上传策略的返回，只读公共字段
 */
public class GetUploadForDirectRespones extends BaseResponse {
}
