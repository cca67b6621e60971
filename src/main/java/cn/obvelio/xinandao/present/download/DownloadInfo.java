/*
 * A mutable snapshot of one download, written by the worker and read by DownloadHandler. Progress
 * and current size are copied when a message is sent. File, total size and error are read later on
 * the main thread.
 */
package cn.obvelio.xinandao.present.download;

import java.io.File;

/**
 * The state of one download as DownloadService reports it through DownloadHandler.
 */
public class DownloadInfo {

    private File file;
    private long fileSize;
    private long currentSize;
    private long speed;
    /**
     * Copied into the message's arg1 at send time, so later writes by the worker do not change a
     * message already queued.
     */
    private int progress;
    /**
     * Holds the Throwable passed to onError when message 2 arrives.
     */
    private Throwable errorMsg;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Throwable getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Throwable errorMsg) {
        this.errorMsg = errorMsg;
    }
}
