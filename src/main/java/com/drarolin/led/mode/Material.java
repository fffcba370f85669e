/*
 * Carries one file's id, size, title, time, type, logo and path, together with its upload state
 * (progress, bytes uploaded, done flag) and a checked flag for selection. Implementing
 * Serializable lets whole instances go through Java serialization, which works because every field
 * is a primitive or a String.
 */
package com.drarolin.led.mode;

import java.io.Serializable;

public class Material implements Serializable {

    private long fileId;
    private long fileSize;
    private String title;
    private String time;
    private int fileType;
    private String mLogo;
    private String filePath;

    /**
     * Stored as given; setProgress does no clamping, so the value's range is whatever callers use.
     */
    private int progress;
    /**
     * A long, like fileSize, so byte counts above the int limit still fit.
     */
    private long uploadedSize;
    private boolean uploaded;
    /**
     * Read through isChecked() and written through setChecked(), not setIsChecked.
     */
    private boolean isChecked;

    private String timeStamps;
    /**
     * Stays 0 until setFlag is called, like the other int fields.
     */
    private int flag;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getmLogo() {
        return mLogo;
    }

    public void setmLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getTimeStamps() {
        return timeStamps;
    }

    public void setTimeStamps(String timeStamps) {
        this.timeStamps = timeStamps;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


}
