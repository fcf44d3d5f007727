package com.norvario.education.entity;

import java.io.Serializable;

/**
 * 作答或心得中的一张图片：本地路径、上传地址、上传进度与点阵笔数据
 */
public class PreviewDiscussPictureMsg implements Serializable {

    private int id;
    private String pictureUrl;
    private int pictureType;
    private String picName;
    private String httpUrl;
    private boolean upload;
    private boolean error;
    private int downloadProgress;
    private String currentSize;
    private String totalSize;
    private byte[] compress;
    private int deviceType;
    private boolean paperPen;
    private String paperPenType;
    private String ppData;
    private String finishId;
    private String groupId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public String getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(String currentSize) {
        this.currentSize = currentSize;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public byte[] getCompress() {
        return compress;
    }

    public void setCompress(byte[] compress) {
        this.compress = compress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isPaperPen() {
        return paperPen;
    }

    public void setPaperPen(boolean paperPen) {
        this.paperPen = paperPen;
    }

    public String getPaperPenType() {
        return paperPenType;
    }

    public void setPaperPenType(String paperPenType) {
        this.paperPenType = paperPenType;
    }

    public String getPpData() {
        return ppData;
    }

    public void setPpData(String ppData) {
        this.ppData = ppData;
    }

    public String getFinishId() {
        return finishId;
    }

    public void setFinishId(String finishId) {
        this.finishId = finishId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
