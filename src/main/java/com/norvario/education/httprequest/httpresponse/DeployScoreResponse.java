package com.norvario.education.httprequest.httpresponse;

/**
 * 发布分数的返回，只读公共字段
 */
public class DeployScoreResponse extends BaseResponse {
}
