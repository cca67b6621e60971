/*
 * Callback contract for download progress in bytes, a finished file, or a failure.
 */
package cn.obvelio.xinandao.present.download;

import java.io.File;

public interface IDownload {

    void onProgress(int progress,long downloadSize,long fileSize);

    void onCompleted(File file);

    void onError(Throwable e);

}
