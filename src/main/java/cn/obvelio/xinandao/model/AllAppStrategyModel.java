/*
 * Holds a list of per-app policy entries. Each entry carries a status, a package name, a
 * screenshot flag and an update timestamp. It also carries nested objects for app lock, sharing,
 * file control, clipboard and watermark settings. The field names follow the keys in the sample
 * JSON in the DataBean comment.
 */
package cn.obvelio.xinandao.model;

import java.util.List;

public class AllAppStrategyModel extends BaseModel {
    /**
     * setData stores the list reference as given and getData returns that same reference, so
     * callers share one list. The list is null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The policy for one app, identified by packageName.
     */
    public static class DataBean {
        /**
         * appStatus : 0
         * appLock :
         * {"enable":true,"lockTime":5000}
         * share :
         * {"enableSFU":true,"enableSTU":true,"whiteSFUList"
         * :["ac.cn","ac.cn","ac.cn"],"whiteSTUList":["ac.cn","ac.cn","ac.cn"]}
         * fileControl :
         * {"enableFileList":["jpg","png"],"visibleFileList":["jpg","png"]}
         * packageName :
         * screenShot : true
         * clipBoard :
         * {"getLimit":100,"copyToUnsafe":true,"setLimit":100,"pasteFromeUnsafe":true}
         * waterMark :
         * {"enable":true,"color":"#FF0000","rotate":20,"showDate":true,"showUserName":false,"content":"内部机密，注意保密。",
         * "density":2,"italic":false,"fontSize":22,"alpha":76,"zIndex":1,"bold":true}
         */

        private int appStatus;
        private AppLock appLock;
        /**
         * Two accessor pairs reach this field, getShared/setShared and getShare/setShare, and the
         * sample JSON names the key share.
         */
        private Shared shared;
        private FileControl fileControl;
        private String packageName;
        private boolean screenShot;
        private ClipBoard clipBoard;
        private WaterMark waterMark;
        private long updateTime; // 服务器下发的时间戳

        public int getAppStatus() {
            return appStatus;
        }

        public void setAppStatus(int appStatus) {
            this.appStatus = appStatus;
        }

        public Shared getShared() {
            return shared;
        }

        public void setShared(Shared shared) {
            this.shared = shared;
        }

        public String getPackageName() {
            return packageName;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public AppLock getAppLock() {
            return appLock;
        }

        public void setAppLock(AppLock appLock) {
            this.appLock = appLock;
        }

        /**
         * Returns the same field as getShared, so a value set through either pair shows through
         * the other.
         */
        public Shared getShare() {
            return shared;
        }

        public void setShare(Shared shared) {
            this.shared = shared;
        }

        public FileControl getFileControl() {
            return fileControl;
        }

        public void setFileControl(FileControl fileControl) {
            this.fileControl = fileControl;
        }

        public boolean isScreenShot() {
            return screenShot;
        }

        public void setScreenShot(boolean screenShot) {
            this.screenShot = screenShot;
        }

        public ClipBoard getClipBoard() {
            return clipBoard;
        }

        public void setClipBoard(ClipBoard clipBoard) {
            this.clipBoard = clipBoard;
        }

        public WaterMark getWaterMark() {
            return waterMark;
        }

        public void setWaterMark(WaterMark waterMark) {
            this.waterMark = waterMark;
        }
    }

    /**
     * Maps the appLock object in the sample: an enable flag and an integer lockTime.
     */
    public static class AppLock {
        /**
         * enable : true
         * lockTime : 5000
         */

        private boolean enable;
        private int lockTime;
    }

    /**
     * Two enable flags, each with a string list. In the sample each list repeats an entry, and a
     * List keeps those duplicates.
     */
    public static class Shared {
        /**
         * enableSFU : true
         * enableSTU : true
         * whiteSFUList : ["ac.cn","ac.cn","ac.cn"]
         * whiteSTUList : ["ac.cn","ac.cn","ac.cn"]
         */

        private boolean enableSFU;
        private boolean enableSTU;
        private List<String> whiteSFUList;
        private List<String> whiteSTUList;
    }

    /**
     * Two lists of file extensions. The sample writes them without a leading dot, as in "jpg".
     */
    public static class FileControl {
        /**
         * enableFileList : ["jpg","png"]
         * visibleFileList : ["jpg","png"]
         */

        private List<String> enableFileList;
        private List<String> visibleFileList;
    }

    /**
     * Two integer limits and two flags. The field pasteFromeUnsafe matches the sample key's
     * spelling exactly.
     */
    public static class ClipBoard {
        /**
         * getLimit : 100
         * copyToUnsafe : true
         * setLimit : 100
         * pasteFromeUnsafe : true
         */

        private int getLimit;
        private boolean copyToUnsafe;
        private int setLimit;
        private boolean pasteFromeUnsafe;
    }

    /**
     * The colour is kept as a string such as "#FF0000". Nothing here parses it, and the numeric
     * settings are plain ints.
     */
    public static class WaterMark {
        /**
         * enable : true
         * color : #FF0000
         * rotate : 20
         * showDate : true
         * showUserName : false
         * content : 内部机密，注意保密。
         * density : 2
         * italic : false
         * fontSize : 22
         * alpha : 76
         * zIndex : 1
         * bold : true
         */

        private boolean enable;
        private String color;
        private int rotate;
        private boolean showDate;
        private boolean showUserName;
        private String content;
        private int density;
        private boolean italic;
        private int fontSize;
        private int alpha;
        private int zIndex;
        private boolean bold;
        /**
         * The sample has no font key, so a payload shaped like the sample leaves this field null.
         */
        private String font;//字体信息
    }
}
