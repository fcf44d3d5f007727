/*
 * Models a template page reply as nested public fields. The response holds a list of floors, each
 * floor holds layout values and a list of rooms, and each room holds product, price, action and
 * label values plus an optional share block. Every nested type is Serializable, so the whole tree
 * can go through Java serialisation, and any new nested type must be Serializable too.
 */
package com.norvario.education.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 模板内容实体bean
 */
public class ChannelPageResponse extends BaseResponse implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialised instances readable after compatible
     * changes to the class; changing the value makes older serialised forms fail to load.
     */
    private static final long serialVersionUID = 2145698993104394637L;

    public ArrayList<Floors> floors;


    public static class Floors implements Serializable {

        public String floorId;//楼层id
        public String floorGroupName;//楼层组别名称
        public String floorSort;//优先级
        public String floorTemplateName;//模板名称
        /**
         * Number-like values such as the room limit, sort order and margin are kept as strings, so
         * callers must parse them and handle bad or missing text.
         */
        public String floorTemplateRoomLimit;//模板最大房间数
        public String floorName;//楼层名称
        public String floorBgColor;//背景颜色
        public String floorBgImg;//背景图片url
        public String floorBottomMargin;//楼层间距

        public ArrayList<Rooms> rooms;


        public static class Rooms implements Serializable {

            public String roomTitle;//房间标题
            public String titleColor;//标题颜色
            public String introduction;//简介
            public String headImg;//头像
            public String productCode;//产品编码

            public String ourPrice;//我们价格
            public String marketPrice;//市场价格
            public String purchasePrice;//销售价格
            public String productImageUrl;//图片url
            public String action;//动作
            public String nativeAction;//本地跳转action
            public String needLogin;//是否需要登录
            public String productName;//产品标题
            public String roomSort;//房间排序
            public String roomSlogon;//房间口号
            public String productStatusType;//产品状态

            public String labelText;//label上的文字
            public RoomShare roomShare;


            public static class RoomShare implements Serializable{

                public String shareId;//分享ID
                public String shareTitle;//分享标题
                public String shareContent;//分享内容
                public String shareUrl;//分享url
                public String shareAvatar;//分享图标

            }

        }

    }


}
