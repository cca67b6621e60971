/*
 * Runs a timed, staged risk check and then shows its result. startScan starts a background thread
 * that posts seven stage codes to secScanHandler, with fixed sleeps between them. The handler
 * works through the rows of cats on the UI thread, and on the last code it swaps the checklist for
 * a result panel that shows a score between 720 and 769. The score button asks the presenter to
 * parse app permissions, and parserAppPermissionsSuccess or parserAppPermissionsFailed then shows
 * a permission tree or returns to the list. isScanFinish decides whether back and home leave at
 * once or first ask for confirmation.
 */
package cn.obvelio.xinandao.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.treeview.TreeNode;
import cn.obvelio.treeview.TreeView;
import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.NewSessionAdapter;
import cn.obvelio.xinandao.model.AppInfo;
import cn.obvelio.xinandao.model.NewSessionBean;
import cn.obvelio.xinandao.present.AppParserPermissionPresent;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.DashboardView;
import cn.obvelio.xinandao.widget.EmmTipDialog;
import cn.obvelio.xinandao.widget.MiniLoadDialog;
import cn.obvelio.xinandao.widget.QQSecureView;
import cn.obvelio.xinandao.widget.tree.MyNodeViewFactory;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RiskInfoActivity extends XActivity<AppParserPermissionPresent> {
    /**
     * Stage codes carried in the message bundle. Each code n from 1 to 6 starts scanning row n-1
     * of cats, and codes 2 to 6 also mark the row before it done. Code 7 marks all six rows done
     * and shows the result.
     */
    public static final int NEW_SESSION_TYPE_1 = 1;
    public static final int NEW_SESSION_TYPE_2 = 2;
    public static final int NEW_SESSION_TYPE_3 = 3;
    public static final int NEW_SESSION_TYPE_4 = 4;
    public static final int NEW_SESSION_TYPE_5 = 5;
    public static final int NEW_SESSION_TYPE_6 = 6;
    public static final int NEW_SESSION_TYPE_7 = 7;
    /**
     * Filled by initList with six rows in a fixed order. The handler reads indices 0 to 5
     * directly, so reordering or resizing this list changes which row each stage touches.
     */
    public List<NewSessionBean> cats = new ArrayList();
    @BindView(R.id.cancelScanBt)
    Button cancelScanBt;
    @BindView(R.id.listView_sec_scan_01)
    ListView listView_sec_scan_01;
    @BindView(R.id.qqSecureView)
    QQSecureView qqSecureView;
    public NewSessionAdapter secScanAdapter;
    @BindView(R.id.backScanBt)
    Button backScanBt;
    @BindView(R.id.backScanBt2)
    Button backScanBt2;
    @BindView(R.id.scanResultBt)
    Button scanResultBt;
    @BindView(R.id.linearLayout_risk_result2)
    LinearLayout linearLayout_risk_result2;
    @BindView(R.id.textView_risk_date)
    TextView textView_risk_date;
    @BindView(R.id.dashboardView)
    DashboardView dashboardView;
    @BindView(R.id.linearLayout_risk_check)
    LinearLayout linearLayout_risk_check;
    @BindView(R.id.linearLayout_risk_result)
    LinearLayout linearLayout_risk_result;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;


    private AliLoadDialog aliLoadDialog;
    private MiniLoadDialog mnLoading;
    /**
     * Timer thread started by startScan. onDestroy interrupts it, so a pending sleep throws and
     * the run ends early.
     */
    private Thread thread;

    /**
     * Set only by the stage-7 branch and reset by startScan; back, home and cancel read it to
     * choose between leaving directly and confirming.
     */
    private boolean isScanFinish = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Messages sent from the scan thread are therefore handled where views may be changed.
     */
    Handler secScanHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // 1089 is the only what value, and setSession is what sends it; any other message
            // falls through without effect.
            if (msg.what == 1089) {
                Bundle bundle = msg.getData();
                int currentNewSessionType = bundle.getInt("currentNewSessionType");

                switch (currentNewSessionType) {
                    case NEW_SESSION_TYPE_1:
                        // A row that is already scanning means this code was handled before.
                        // Returning keeps a repeated code from reselecting the row or resetting
                        // its state.
                        if (cats.get(0).isScaning()) {
                            return;
                        }
                        selectListItem(0);
                        cats.get(0).setScaning(true);
                        break;
                    case NEW_SESSION_TYPE_2:
                        if (cats.get(1).isScaning()) {
                            return;
                        }
                        cats.get(0).setScanStatus("已完成");
                        cats.get(0).setScanSafe(true);

                        cats.get(1).setScaning(true);
                        // Row 1 is the only row set to show a download, and its progress starts at
                        // 0.
                        cats.get(1).setDownload(true);
                        cats.get(1).setDownloadPercent(0);
                        selectListItem(1);
                        break;
                    case NEW_SESSION_TYPE_3:
                        if (cats.get(2).isScaning()) {
                            return;
                        }
                        cats.get(1).setScanStatus("已完成");
                        cats.get(1).setScanSafe(true);

                        cats.get(2).setScaning(true);
                        selectListItem(2);
                        break;
                    case NEW_SESSION_TYPE_4:
                        if (cats.get(3).isScaning()) {
                            return;
                        }
                        cats.get(2).setScanStatus("已完成");
                        cats.get(2).setScanSafe(true);

                        cats.get(3).setScaning(true);
                        selectListItem(3);
                        break;
                    case NEW_SESSION_TYPE_5:
                        if (cats.get(4).isScaning()) {
                            return;
                        }
                        cats.get(3).setScanStatus("已完成");
                        cats.get(3).setScanSafe(true);

                        cats.get(4).setScaning(true);
                        selectListItem(4);
                        break;
                    case NEW_SESSION_TYPE_6:
                        if (cats.get(5).isScaning()) {
                            return;
                        }
                        cats.get(4).setScanStatus("已完成");
                        cats.get(4).setScanSafe(true);

                        cats.get(5).setScaning(true);
                        selectListItem(5);
                        break;
                    // Stage 7 has no guard and marks every row done in one go. This also covers
                    // row 5, which no later code would otherwise complete.
                    case NEW_SESSION_TYPE_7:

                        cats.get(0).setScanStatus("已完成");
                        cats.get(0).setScanSafe(true);

                        cats.get(1).setScanStatus("已完成");
                        cats.get(1).setScanSafe(true);

                        cats.get(2).setScanStatus("已完成");
                        cats.get(2).setScanSafe(true);

                        cats.get(3).setScanStatus("已完成");
                        cats.get(3).setScanSafe(true);

                        cats.get(4).setScanStatus("已完成");
                        cats.get(4).setScanSafe(true);

                        cats.get(5).setScanStatus("已完成");
                        cats.get(5).setScanSafe(true);

                        // Index 6 is one past the last of the six rows.
                        selectListItem(6);
                        isScanFinish = true;
                        linearLayout_risk_check.setVisibility(View.GONE);
                        linearLayout_risk_result.setVisibility(View.VISIBLE);
                        linearLayout_risk_result2.setVisibility(View.GONE);
                        cancelScanBt.setVisibility(View.GONE);
                        scanResultBt.setVisibility(View.VISIBLE);
                        backScanBt.setVisibility(View.VISIBLE);
                        backScanBt2.setVisibility(View.GONE);
                        // nextInt(50) returns 0 to 49, so the animated score lands between 720 and
                        // 769; for example, a draw of 12 gives 732.
                        dashboardView.setCreditValueWithAnim((new Random().nextInt(50) + 720));
                        // The evaluation date is formatted by Kits.Date.getYmdDot from the current
                        // time.
                        textView_risk_date.setText(String.format("评估时间:%s", Kits.Date.getYmdDot(System.currentTimeMillis())));
                        break;
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.risk_info_activity;
    }


    @Override
    public AppParserPermissionPresent newP() {
        return new AppParserPermissionPresent();
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    /**
     * The menu is inflated only when getOptionsMenuId returns a positive id. Returning true still
     * lets the action bar show the home arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getOptionsMenuId() > 0) {
            getMenuInflater().inflate(getOptionsMenuId(), menu);
        }
        return true;
    }

    /**
     * The dialog is built on the first call and reused afterwards. hideLoading dismisses it only
     * while it is showing.
     */
    public void showLoading() {
        if (mnLoading == null) {
            mnLoading = new MiniLoadDialog.Builder(this).create();
        }
        mnLoading.show();
    }

    public void hideLoading() {
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initList();
        startScan();
    }

    private void startScan() {
        // Resets the screen to the checking state: checklist and cancel button visible, result
        // panels and the other buttons hidden.
        isScanFinish = false;
        linearLayout_risk_check.setVisibility(View.VISIBLE);
        linearLayout_risk_result.setVisibility(View.GONE);
        linearLayout_risk_result2.setVisibility(View.GONE);
        cancelScanBt.setVisibility(View.VISIBLE);
        backScanBt.setVisibility(View.GONE);
        backScanBt2.setVisibility(View.GONE);
        scanResultBt.setVisibility(View.GONE);
        // The sleeps add up to 1000+500+1500+1500+3000+1000 = 8500 ms, so stage 7 is posted about
        // 8.5 seconds after the start.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setSession(RiskInfoActivity.NEW_SESSION_TYPE_1);
                    Thread.sleep(1000);
                    setSession(RiskInfoActivity.NEW_SESSION_TYPE_2);
                    Thread.sleep(500);
                    setSession(RiskInfoActivity.NEW_SESSION_TYPE_3);
                    Thread.sleep(1500);
                    setSession(RiskInfoActivity.NEW_SESSION_TYPE_4);
                    Thread.sleep(1500);
                    setSession(RiskInfoActivity.NEW_SESSION_TYPE_5);
                    Thread.sleep(3000);
                    setSession(RiskInfoActivity.NEW_SESSION_TYPE_6);
                    Thread.sleep(1000);
                    setSession(RiskInfoActivity.NEW_SESSION_TYPE_7);
                } catch (Exception e) {
                }
            }
        });
        // Each call overwrites thread, and onDestroy interrupts only the one held last.
        thread.start();
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the scan thread's sleep throw into its empty catch, so no further
        // stage codes are posted. join then waits for run to return.
        super.onDestroy();

        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (Exception e) {
            }
        }
    }

    private void initList() {
        // Clearing first keeps a repeated call from appending a second set of six rows. Every row
        // starts with the waiting status.
        cats.clear();
        cats.add(new NewSessionBean("初始化引擎", "等待中"));
        cats.add(new NewSessionBean("加载应用列表", "等待中"));
        cats.add(new NewSessionBean("安全漏洞扫描", "等待中"));
        cats.add(new NewSessionBean("威胁情报扫描", "等待中"));
        cats.add(new NewSessionBean("云端引擎分析", "等待中"));
        cats.add(new NewSessionBean("计算安全得分", "等待中"));

        secScanAdapter = new NewSessionAdapter(RiskInfoActivity.this, R.layout.list_obvelio_mscan_session_item, cats);
        listView_sec_scan_01.setAdapter(secScanAdapter);
        secScanAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {
        // Dropping the app bar's state list animator keeps it from animating its own elevation.
        appbar.setStateListAnimator(null);
        ImmersionBar.with(this).statusBarView(statusBarView).navigationBarDarkIcon(true).keyboardEnable(false)
                .navigationBarColor(R.color.text_color_white).init();
        setSupportActionBar(toolbar);
        // getSupportActionBar is used after setSupportActionBar, so it returns the bar created
        // from toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle(R.string.wpa_model_text_risk_information);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow follows the same rule as the back key: it leaves directly after the scan
        // and asks first during it.
        if (item.getItemId() == android.R.id.home) {
            if (isScanFinish) {
                finishSelf();
            } else {
                showExitScanDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run while the
        // confirm dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isScanFinish) {
                finishSelf();
            } else {
                showExitScanDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishSelf() {
        finish();
        // Plays the left-in, right-out animations in place of the default exit transition.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }


    /**
     * Can be called from any thread. The stage code travels under the key currentNewSessionType,
     * which the handler reads back with getInt.
     */
    public void setSession(int newSessionType) {
        Message msg = secScanHandler.obtainMessage();
        Bundle bundle = new Bundle();  //创建Bundle对象

        bundle.putInt("currentNewSessionType", newSessionType);  //装入数据

        msg.setData(bundle);        //向Message中装入Bundle
        msg.what = 1089;
        secScanHandler.sendMessage(msg);
    }

    /**
     * The second argument passed to setSelectItem is always 0 here. notifyDataSetInvalidated makes
     * the list redraw its rows, and the scroll is posted so it runs after the current layout pass;
     * a negative index skips the scroll.
     */
    public void selectListItem(final int index) {
        secScanAdapter.setSelectItem(index, 0);
        secScanAdapter.notifyDataSetInvalidated();
        listView_sec_scan_01.post(new Runnable() {
            public void run() {
                if (index >= 0) {
                    listView_sec_scan_01.smoothScrollToPosition(index);
                }
            }
        });
    }




    @OnClick({R.id.backScanBt,R.id.backScanBt2,R.id.cancelScanBt, R.id.scanResultBt})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.cancelScanBt:
                showExitScanDialog();
                break;
            case R.id.backScanBt:
                finishSelf();
                break;
            case R.id.backScanBt2:
                finishSelf();
                break;
            case R.id.scanResultBt:
                getP().parseAppPermissions(this.context);
                break;
        }
    }


    private TreeNode root;
    private TreeView treeView;

    /**
     * Appends 20 parents to root. Parent 3 gets no children, each other parent gets 10, and child
     * 5 of each gets no grandchildren while the rest get 5. That comes to 190 children and 855
     * grandchildren. root must already hold a node before this runs.
     */
    private void buildTree() {
        for (int i = 0; i < 20; i++) {
            TreeNode parent = new TreeNode("Parent  No." + i);
            parent.setLevel(0);
            if (i != 3) {
                for (int j = 0; j < 10; j++) {
                    TreeNode child = new TreeNode("Child No." + j);
                    child.setLevel(1);
                    if (j != 5) {
                        for (int k = 0; k < 5; k++) {
                            TreeNode grandchild = new TreeNode("Grand Child No." + k);
                            grandchild.setLevel(2);
                            child.addChild(grandchild);
                        }
                    }
                    parent.addChild(child);
                }
            }
            root.addChild(parent);
        }
    }





    /**
     * Switches from the checklist to the tree panel, leaving backScanBt2 as the only visible
     * button.
     */
    public void parserAppPermissionsSuccess(final List<AppInfo> backAppInfoList) {
        listView_sec_scan_01.setVisibility(View.GONE);
        linearLayout_risk_result2.setVisibility(View.VISIBLE);
        cancelScanBt.setVisibility(View.GONE);
        backScanBt.setVisibility(View.GONE);
        backScanBt2.setVisibility(View.VISIBLE);
        scanResultBt.setVisibility(View.GONE);


        // Each call starts from a new root, so nodes from an earlier call are not reused.
        root = TreeNode.root();

        TreeNode scanGroupNode = new TreeNode("安全扫描");
        // Type 1 marks the scan group, type 2 the permission group and type 3 each app node. The
        // three scan leaves and the permission nodes keep the default type.
        scanGroupNode.setType(1);
        scanGroupNode.setLevel(0);
        scanGroupNode.setExpanded(true);
        TreeNode leafNode01 = new TreeNode("系统漏洞");
        leafNode01.setLevel(1);
        TreeNode leafNode02 = new TreeNode("病毒木马");
        leafNode02.setLevel(1);
        TreeNode leafNode03 = new TreeNode("高危应用");
        leafNode03.setLevel(1);
        scanGroupNode.addChild(leafNode01);
        scanGroupNode.addChild(leafNode02);
        scanGroupNode.addChild(leafNode03);


        TreeNode permissionGroupNode = new TreeNode("权限分析");
        permissionGroupNode.setType(2);
        permissionGroupNode.setLevel(0);
        permissionGroupNode.setExpanded(true);
        for (AppInfo appInfo : backAppInfoList) {
            // Apps that are null, or that have a null or empty permission list, get no node. For
            // example, three apps where one has zero permissions yield two app nodes.
            if(null == appInfo|| null == appInfo.getPermissions() || appInfo.getPermissions().size()<=0){
                continue;
            }
            TreeNode treeChildItem = new TreeNode(appInfo.getAppName());
            treeChildItem.setLevel(1);
            treeChildItem.setType(3);
            treeChildItem.setDrawable(appInfo.getIcon());
            for(String permission:appInfo.getPermissions()){
                TreeNode treePermissionItem = new TreeNode(permission);
                treePermissionItem.setLevel(2);
                treeChildItem.addChild(treePermissionItem);
            }
            permissionGroupNode.addChild(treeChildItem);
        }



        root.addChild(scanGroupNode);
        root.addChild(permissionGroupNode);

        treeView = new TreeView(root, RiskInfoActivity.this, new MyNodeViewFactory());
        final View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The tree view is appended to the panel, and earlier children are not removed first.
        linearLayout_risk_result2.addView(view);
    }

    public void parserAppPermissionsFailed() {
        // Brings the checklist back, hides the tree panel and shows a message through
        // CookieBarUtil. backScanBt2 stays as the only way out.
        listView_sec_scan_01.setVisibility(View.VISIBLE);
        linearLayout_risk_result2.setVisibility(View.GONE);
        cancelScanBt.setVisibility(View.GONE);
        backScanBt.setVisibility(View.GONE);
        backScanBt2.setVisibility(View.VISIBLE);
        scanResultBt.setVisibility(View.GONE);
        CookieBarUtil.show(context, "读取详情失败，请重试");
    }


    /**
     * Confirming finishes the activity. Cancelling does nothing, so the dialog closes and the scan
     * keeps running.
     */
    public void showExitScanDialog() {
        EmmTipDialog dialog = new EmmTipDialog(context, "是否终止威胁情报扫描？",
                "终止扫描", "取消", new EmmTipDialog.EmmTipListener() {

            @Override
            public void onConfirm() {
                finishSelf();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

}
