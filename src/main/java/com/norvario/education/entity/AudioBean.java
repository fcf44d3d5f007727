package com.norvario.education.entity;

/**
 * 答题录音：本地路径、上传后的地址与下载进度
 */
public class AudioBean {

    private String url;
    private String httpUrl;
    private String total;
    private boolean paly;
    private boolean error;
    private String currentSize;
    private String totalSize;
    private int downloadProgress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isPaly() {
        return paly;
    }

    public void setPaly(boolean paly) {
        this.paly = paly;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setCurrentSize(String currentSize) {
        this.currentSize = currentSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public boolean isError() {
        return error;
    }

    public String getCurrentSize() {
        return currentSize;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }
}
