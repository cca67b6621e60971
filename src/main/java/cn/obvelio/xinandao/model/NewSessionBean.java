/*
 * A mutable row for a list of scan steps. Its name is fixed at construction, while the status
 * text, the scanning and safe flags, and the download flag and percentage change through setters.
 */
package cn.obvelio.xinandao.model;

/**
 * One step row of a scan list: its name, status text and progress.
 */
public class NewSessionBean {
    private String name;
    private String scanStatus;
    private boolean scaning;
    private boolean scanSafe;
    private boolean download;
    private int downloadPercent;

    /**
     * Both flags start false and the download percentage starts at 0, from Java defaults.
     */
    public NewSessionBean(String name, String scanStatus) {
        this.name = name;
        this.scanStatus = scanStatus;
    }

    public String getName() {
        return name;
    }

    public String getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(String scanStatus) {
        this.scanStatus = scanStatus;
    }

    public boolean isScaning() {
        return scaning;
    }

    public void setScaning(boolean scaning) {
        this.scaning = scaning;
    }

    public boolean isScanSafe() {
        return scanSafe;
    }

    public void setScanSafe(boolean scanSafe) {
        this.scanSafe = scanSafe;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }
}
