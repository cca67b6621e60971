/*
 * Loads every stored HostsInfoModel row from the database and shows the rows in
 * EmmServiceManagerActivity's adapter. The query runs on an IO thread and the result arrives on
 * the main thread, where the view hides its loading state and reports success or failure.
 */
package cn.obvelio.xinandao.present;

import android.content.Context;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.model.HostsInfoModel;
import cn.obvelio.xinandao.ui.EmmServiceManagerActivity;

import com.obvelio.xdroidmvp.mvp.XPresent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HostsParserPresent extends XPresent<EmmServiceManagerActivity> {
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void getHosts(Context context) {
        // Loading is shown first, and hideLoading runs in both the result and the error callback,
        // so the indicator is cleared either way.
        getV().showLoading();
        Disposable disposable = Observable
                .fromCallable(() -> getAllHosts(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infoModels -> {
                    getV().hideLoading();
                    // An empty table counts as failure, the same as an exception during the query.
                    if (infoModels.size() > 0) {
                        getV().getAdapter().setData(infoModels);
                        getV().parserSuccess();
                    } else {
                        getV().parserFailed();
                    }
                }, throwable -> {
                    getV().hideLoading();
                    getV().parserFailed();
                });
        // Kept so that detachV can dispose a query still running when the view goes away.
        compositeDisposable.add(disposable);
    }

    private List<HostsInfoModel> getAllHosts(Context context) {
        return ObvelioDbManager.getInstance().getQueryAll(HostsInfoModel.class);
    }

    @Override
    public void detachV() {
        super.detachV();
        compositeDisposable.clear();
    }
}
