package com.norvario.education.httprequest.shopresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

/**
 * 按角色发布的信息，只读公共字段
 */
public class PublishByRoleResponse extends BaseResponse {
}
