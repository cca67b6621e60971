/*
 * Downloads a response body to a file on an I/O thread and reports progress, completion and
 * failure through a DownloadHandler with message codes 1, 0 and 2. downloadFile first hashes any
 * existing target file; if the MD5 matches the expected one it reports 100% and the file without
 * any network call, otherwise it subscribes to the caller's observable. downloadQrCodeImgFile
 * skips that check and streams the QR image response from the API service. Each call uses one
 * DownloadInfo, updated and resent with every message. Both methods add their subscriptions to a
 * shared CompositeDisposable that clear() disposes.
 */
package cn.obvelio.xinandao.present.download;

import android.text.TextUtils;

import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.utils.FileUtil;

import com.obvelio.xdroidmvp.log.XLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownloadService {

    /**
     * Holds the subscription of every download started by either method, so clear() can cancel any
     * that are still running.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 文件下载
     */
    public void downloadFile(Observable<ResponseBody> downloadObservable, String fileDir, String fileName, String md5, DownloadHandler downloadHandler) {

        // One instance is shared by the MD5 branch and the observer, and the same object goes out
        // with every message, so a handler that keeps a reference sees later updates.
        final DownloadInfo downloadInfo = new DownloadInfo();

        // Because of subscribeOn(Schedulers.io()), hashing the existing file happens off the
        // caller's thread.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            //检查文件，已下载完的直接获取
            File file = new File(fileDir, fileName);

            // TextUtils.isEmpty treats null and empty alike, so either result counts as no match
            // and the download goes ahead.
            String downloadMd5 = FileUtil.getFileMD5(file);
            XLog.e("文件MD5：" + downloadMd5);

            boolean isPass = false;
            // A null expected md5 never matches, since equalsIgnoreCase(null) returns false, so
            // the file is fetched again.
            if (!TextUtils.isEmpty(downloadMd5) && downloadMd5.equalsIgnoreCase(md5)) {
                isPass = true;
            }
            emitter.onNext(isPass);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<ResponseBody>>) pass -> {
                    //文件已下载完毕
                    if (pass) {
                        // For a file that is already complete, this sends a 100% progress message
                        // and then the completion message. The empty return means onNext never
                        // runs, so the file is not rewritten.
                        downloadInfo.setProgress(100);
                        downloadHandler.sendMessage(1, downloadInfo);
                        downloadInfo.setFile(new File(fileDir, fileName));
                        downloadHandler.sendMessage(0, downloadInfo);
                        return Observable.empty();
                    } else {
                        // The network request is subscribed only on this branch.
                        return downloadObservable;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        InputStream is = null;
                        byte[] buf = new byte[8192];
                        int len = 0;
                        FileOutputStream fos = null;
                        // 储存下载文件的目录
                        try {

                            // OkHttp reports -1 when the length is unknown; then every computed
                            // progress is negative, no progress message is sent, but completion
                            // still is.
                            long total = responseBody.contentLength();
                            is = responseBody.byteStream();
                            File file = new File(fileDir, fileName);
                            downloadInfo.setFile(file);
                            downloadInfo.setFileSize(total);

                            File dir = new File(fileDir);
                            if (!dir.exists()) { // 判断文件目录是否存在
                                dir.mkdirs();
                            }
                            // This truncates any existing file, including a stale copy whose MD5
                            // did not match.
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            // Starting at -1 makes the first non-negative percentage count as a
                            // change.
                            int lastProgress = -1;

                            long startTime = System.currentTimeMillis();

                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                //进度
                                final int progress = (int) (sum * 100 / total);

                                // Elapsed whole seconds, raised to at least 1, so downloadSpeed is
                                // bytes per second. For example, 3,500 ms gives 3 s, and 600,000
                                // bytes gives 200,000 bytes/s. Within the first second the speed
                                // equals the bytes so far.
                                long speed = (System.currentTimeMillis() - startTime) / 1000;
                                if (speed == 0) {
                                    speed = 1;
                                }
                                long downloadSpeed = sum / speed;

                                // A message is sent only when the whole percentage changes and
                                // lies in 1..100, so there are at most 100 progress messages.
                                if (progress != lastProgress) {
                                    if (progress > 0 && progress <= 100) {
                                        downloadInfo.setSpeed(downloadSpeed);
                                        downloadInfo.setProgress(progress);
                                        downloadInfo.setCurrentSize(sum);
                                        downloadHandler.sendMessage(1, downloadInfo);
                                    }
                                }
                                lastProgress = progress;
                            }
                            fos.flush();
                            downloadInfo.setFile(file);
                            // The completion message is sent only after the loop has read the
                            // whole stream and flushed.
                            downloadHandler.sendMessage(0, downloadInfo);
                        } catch (Exception e) {
                            // Any failure while creating, reading or writing ends the transfer
                            // with code 2 and no completion message; a partly written file stays
                            // on disk.
                            downloadInfo.setErrorMsg(e);
                            downloadHandler.sendMessage(2, downloadInfo);
                        } finally {
                            // Streams are closed whether or not the copy succeeded; a failure
                            // while closing is only printed and sends no message.
                            try {
                                if (fos != null)
                                    fos.close();
                                if (is != null)
                                    is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This covers failures before any body arrives, such as the MD5 check or
                        // the request itself; it logs and then sends code 2.
                        XLog.d(e.getMessage());
                        downloadInfo.setErrorMsg(e);
                        downloadHandler.sendMessage(2, downloadInfo);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * The stream-to-file loop matches downloadFile, but there is no MD5 pre-check, so each
     * successful response overwrites the target file. Progress, completion and error use the same
     * codes 1, 0 and 2.
     */
    public void downloadQrCodeImgFile(String token, String content, String nickName, String fileDir, String fileName, DownloadHandler downloadHandler) {

        DownloadInfo downloadInfo = new DownloadInfo();

        Api.getObvelioNetService()
                .downloadQrcodeImage(token, content, nickName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        InputStream is = null;
                        byte[] buf = new byte[8192];
                        int len = 0;
                        FileOutputStream fos = null;
                        // 储存下载文件的目录
                        try {

                            // As above, an unknown length of -1 suppresses progress messages but
                            // not completion.
                            long total = responseBody.contentLength();
                            is = responseBody.byteStream();
                            File file = new File(fileDir, fileName);
                            downloadInfo.setFile(file);
                            downloadInfo.setFileSize(total);

                            File dir = new File(fileDir);
                            if (!dir.exists()) { // 判断文件目录是否存在
                                dir.mkdirs();
                            }
                            // An existing file with this name is truncated before writing.
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            int lastProgress = -1;

                            long startTime = System.currentTimeMillis();

                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                //进度
                                final int progress = (int) (sum * 100 / total);

                                long speed = (System.currentTimeMillis() - startTime) / 1000;
                                if (speed == 0) {
                                    speed = 1;
                                }
                                long downloadSpeed = sum / speed;

                                if (progress != lastProgress) {
                                    if (progress > 0 && progress <= 100) {
                                        downloadInfo.setSpeed(downloadSpeed);
                                        downloadInfo.setProgress(progress);
                                        downloadInfo.setCurrentSize(sum);
                                        downloadHandler.sendMessage(1, downloadInfo);
                                    }
                                }
                                lastProgress = progress;
                            }
                            fos.flush();
                            downloadInfo.setFile(file);
                            downloadHandler.sendMessage(0, downloadInfo);
                        } catch (Exception e) {
                            downloadInfo.setErrorMsg(e);
                            downloadHandler.sendMessage(2, downloadInfo);
                        } finally {
                            try {
                                if (fos != null)
                                    fos.close();
                                if (is != null)
                                    is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike downloadFile's onError, this reports the failure to the handler
                        // without logging it.
                        downloadInfo.setErrorMsg(e);
                        downloadHandler.sendMessage(2, downloadInfo);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * This disposes every tracked subscription; the CompositeDisposable stays usable, so later
     * downloads can still be added.
     */
    public void clear() {
        compositeDisposable.clear();
    }
}
