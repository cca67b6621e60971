/*
 * Keeps the list of saved hosts, loaded through the presenter built in newP, and lets the user
 * remove the selected ones or hand one back to the screen that opened it. The adapter's callback
 * reports two kinds of row click: a toggled selection keeps the delete button enabled while any
 * row is selected, and a "use" click ends the screen with the host string as its result. Deleting
 * removes each selected host from the database and the list, and shows the empty text once no rows
 * remain. The loading and parser methods are public and are not called within this class.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.HostsManagerAdapter;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.model.HostsInfoModel;
import cn.obvelio.xinandao.present.HostsParserPresent;
import cn.obvelio.xinandao.widget.MiniLoadDialog;

import com.obvelio.xdroidmvp.base.ListItemCallback;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

import java.util.ArrayList;

/**
 * 服务器管理: lists the saved hosts; the selected ones can be deleted, and a row's select button
 * returns its host to EmmServiceSetActivity (request code 1001, extra "hosts").
 */
public class EmmServiceManagerActivity extends XActivity<HostsParserPresent> {

    /**
     * Created lazily by getAdapter; its data source holds the HostsInfoModel rows, each with its
     * own select flag.
     */
    private HostsManagerAdapter adapter;
    /**
     * Built on the first showLoading and reused after that.
     */
    private MiniLoadDialog mnLoading;
    private ListView hostsLv;
    private TextView noHistoryTv;
    private Button deleteBt;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_service_manager;
    }

    @Override
    public HostsParserPresent newP() {
        return new HostsParserPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_black_24dp);
        toolbar.setNavigationOnClickListener(view -> finish());
        hostsLv = findViewById(R.id.hostsLv);
        noHistoryTv = findViewById(R.id.noHistoryTv);
        deleteBt = findViewById(R.id.deleteBt);
        deleteBt.setOnClickListener(view -> deleteSelected());
        // getAdapter also installs the row callback; deleteBt is already assigned above, so the
        // callback can enable or disable it.
        hostsLv.setAdapter(getAdapter());
        // Only starts the load; the rows reach the adapter outside this method.
        getP().getHosts(context);
    }

    /**
     * Request code 1001 lets the caller match the result set when a row's use click finishes this
     * screen.
     */
    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(EmmServiceManagerActivity.class)
                .requestCode(1001)
                .launch();
    }

    public HostsManagerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new HostsManagerAdapter(context);
            adapter.setCallback(new ListItemCallback<HostsInfoModel>() {
                @Override
                public void onItemClick(int position, HostsInfoModel data, int type) {
                    // 0: the selection was toggled, 1: use this host
                    if (type == 0) {
                        // Recomputed on every toggle. For example, select rows A and B, then
                        // unselect A: B is still selected, so the button stays enabled; unselect B
                        // and it turns off. An empty list gives false.
                        deleteBt.setEnabled(adapter.getDataSource().stream().anyMatch(HostsInfoModel::isSelect));
                    } else if (type == 1) {
                        // The caller receives the row's host string under "hosts" with RESULT_OK.
                        setResult(RESULT_OK, new Intent().putExtra("hosts", data.getHosts()));
                        finish();
                    }
                }
            });
        }
        return adapter;
    }

    private void deleteSelected() {
        // Walks a copy of the data source, so removing rows from the adapter inside the loop does
        // not change the list being walked.
        for (HostsInfoModel hostsInfo : new ArrayList<>(adapter.getDataSource())) {
            if (hostsInfo.isSelect()) {
                // Each selected row is deleted from the database first and then from the displayed
                // list.
                ObvelioDbManager.getInstance().delete(hostsInfo);
                adapter.removeElement(hostsInfo);
            }
        }
        // No selection can remain after the loop, so the button is turned off.
        deleteBt.setEnabled(false);
        // If the last rows were just deleted, parserFailed shows the empty text.
        if (adapter.getSize() <= 0) {
            parserFailed();
        }
    }

    public void showLoading() {
        if (mnLoading == null) {
            mnLoading = new MiniLoadDialog.Builder(context).create();
        }
        mnLoading.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading never ran or the dialog is already closed.
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }

    public void parserSuccess() {
        // Hides only the empty text; the list itself is not touched.
        noHistoryTv.setVisibility(View.GONE);
    }

    /**
     * No saved hosts (or none left): the empty text shows.
     */
    public void parserFailed() {
        noHistoryTv.setVisibility(View.VISIBLE);
    }
}
