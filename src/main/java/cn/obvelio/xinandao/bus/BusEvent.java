/*
 * Carries download state (a file path, a package name and a progress value) across the event bus,
 * tagged with an int type set at construction.
 */
package cn.obvelio.xinandao.bus;

import com.obvelio.xdroidmvp.event.IBus;

public class BusEvent extends IBus.AbsEvent {

    String downloadFilePath;
    String downloadPackage;
    /**
     * Set once by the constructor, but setType can change it later.
     */
    int type;


    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }


    int downloadProgress;

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public String getDownloadPackage() {
        return downloadPackage;
    }

    public void setDownloadPackage(String downloadPackage) {
        this.downloadPackage = downloadPackage;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public BusEvent(int type) {
        setType(type);

    }

    /**
     * Returns the same constant for every instance, whatever its type.
     */
    @Override
    public int getTag() {
        return 100;
    }
}
