/*
 * Loads every stored task record on an io thread, orders them newest test time first, and hands
 * them to the activity's adapter on the main thread. The loading indicator is shown before the
 * query and hidden in both the success and the error callback. An empty list and a failure both
 * end in parserFailed. The subscription is kept in the composite so that detachV can clear it.
 */
package cn.obvelio.xinandao.present;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.model.TaskInfo;
import cn.obvelio.xinandao.ui.AllTaskActivity;

import com.obvelio.xdroidmvp.mvp.XPresent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Comparator;
import java.util.List;

public class AllTaskPresent extends XPresent<AllTaskActivity> {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    public void getAllTask(){
        getV().showLoading();

        Disposable disposable = Observable.fromCallable(()->getAllTaskBySql())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result->{
                    getV().hideLoading();
                    // An empty table is reported as a failure, not as an empty success.
                    if(result.size()>0){
                        getV().getAdapter().setData(result);
                        getV().parserSuccess();
                    } else {
                        getV().parserFailed();
                    }
                },tr->{
                    getV().hideLoading();
                    getV().parserFailed();
                });

        compositeDisposable.add(disposable);
    }

    private List<TaskInfo> getAllTaskBySql(){
        List<TaskInfo> taskInfos = ObvelioDbManager.getInstance().getQueryAll(TaskInfo.class);
        // The reversed comparator puts the largest test time first, so the newest task heads the
        // list.
        taskInfos.sort(Comparator.comparing(TaskInfo::getTestTime).reversed());
        return taskInfos;
    }


    @Override
    public void detachV() {
        super.detachV();
        // Clearing disposes a query still in flight, so no callback reaches a detached view.
        compositeDisposable.clear();
    }
}
