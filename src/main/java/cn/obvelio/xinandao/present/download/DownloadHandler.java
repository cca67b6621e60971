package cn.obvelio.xinandao.present.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries DownloadService's reports from its worker thread to the main thread: what 0 is completed,
 * 1 is progress and 2 is an error.
 */
public abstract class DownloadHandler extends Handler implements IDownload {

    public DownloadHandler() {
        super(Looper.getMainLooper());
    }

    public void sendMessage(int what, DownloadInfo downloadInfo) {
        // Progress is copied now, since the worker keeps changing the same DownloadInfo.
        Message message = obtainMessage(what, downloadInfo.getProgress(), 0, downloadInfo);
        message.getData().putLong("currentSize", downloadInfo.getCurrentSize());
        sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
        switch (msg.what) {
            case 0:
                onCompleted(downloadInfo.getFile());
                break;
            case 1:
                onProgress(msg.arg1, msg.getData().getLong("currentSize"), downloadInfo.getFileSize());
                break;
            case 2:
                onError(downloadInfo.getErrorMsg());
                break;
        }
    }
}
