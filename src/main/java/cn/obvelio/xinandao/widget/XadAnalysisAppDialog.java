/*
 * Shows a dialog that tracks a six-step analysis of one app: a header with the app's icon, name,
 * version and package from an AppBDInfoModel, and a ListView with one row per step. onCreate
 * inflates and binds the views, init fills the header, and initList builds the rows and the
 * adapter. selectListItem and onAnalysisComplete use those views and that adapter, so they work
 * only after onCreate has run, which the platform does on the first show. The cancel button closes
 * the dialog, and the details button reports to OnAnalysisListener.
 */
package cn.obvelio.xinandao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.NewSessionAdapter;
import cn.obvelio.xinandao.model.AppBDInfoModel;
import cn.obvelio.xinandao.model.NewSessionBean;

import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.kit.KnifeKit;

import java.util.ArrayList;
import java.util.List;

public class XadAnalysisAppDialog extends Dialog {
    /**
     * Values 0 to 5 match, in order, the positions of the six rows that initList adds, so they fit
     * the index argument of selectListItem.
     */
    public static final int DEPLOY_TYPE_1 = 0;
    public static final int SIGNATURE_TYPE_2 = 1;
    public static final int NOTIFY_TYPE_3 = 2;
    public static final int PRIVACY_TYPE_4 = 3;
    public static final int PERMISSION_TYPE_5 = 4;
    public static final int ILLEGAL_TYPE_6 = 5;
    /**
     * Backing rows for the list adapter; initList clears and refills it, so rows never pile up
     * across calls.
     */
    public List<NewSessionBean> cats = new ArrayList<>();
    /**
     * Three distinct state codes; selectListItem hands its state argument unchanged to the
     * adapter.
     */
    public static final int STATE_ING = 1;
    public static final int STATE_OK = 2;
    public static final int STATE_FAIL = 3;
    @BindView(R.id.appIconIv)
    ImageView appIconIv;                //应用图标
    @BindView(R.id.appNameTv)
    TextView appNameTv;                  //应用名字
    @BindView(R.id.appVersionTv)
    TextView appVersionTv;                //应用版本
    @BindView(R.id.appPackageTv)
    TextView appPackageTv;                //应用包名
    @BindView(R.id.rlRatingBar)
    RelativeLayout rlRatingBar;
    @BindView(R.id.rbStars)
    RatingBar rbStars;
    @BindView(R.id.lvScan)                      //任务进度
    ListView lvScan;
    @BindView(R.id.tvShowComplete)              //状态标识
    TextView tvShowComplete;

    private AppBDInfoModel apkInfo;
    public NewSessionAdapter secScanAdapter;
    private OnAnalysisListener analysisListener;
    Context mContext;

    public XadAnalysisAppDialog(Context context, AppBDInfoModel apkInfo, OnAnalysisListener analysisListener) {
        super(context, R.style.mscan_dialog_styles_permission);
        mContext = context;
        this.analysisListener = analysisListener;
        this.apkInfo = apkInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the bound view fields, so the bind call must come before init; the layout is
        // inflated without a parent view, so layout attributes on its root are not applied.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.xad_dialog_analysis_app, null);
        KnifeKit.bind(this, contentView);
        setContentView(contentView);
        init();
    }

    private void init() {
        ILFactory.getLoader().loadDrawable(appIconIv, apkInfo.getIcon(), new ILoader.Options(-1, R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));
        appNameTv.setText(apkInfo.getAppName());
        appVersionTv.setText("版本：" + apkInfo.getAppVersion());
        appPackageTv.setText("包名：" + apkInfo.getAppPackage());
        initList();
    }

    private void initList() {
        cats.clear();
        cats.add(new NewSessionBean("获取市场发布信息", "等待中"));
        cats.add(new NewSessionBean("获取签名信息", "等待中"));
        cats.add(new NewSessionBean("获取通告信息", "等待中"));
        cats.add(new NewSessionBean("个人信息合格分析", "等待中"));
        cats.add(new NewSessionBean("解析权限是否合规", "等待中"));
        cats.add(new NewSessionBean("获取涉灰信息", "等待中"));
        secScanAdapter = new NewSessionAdapter(getContext(), R.layout.list_obvelio_mscan_session_item, cats);
        lvScan.setAdapter(secScanAdapter);
        secScanAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the row at index with the given state, forces the list to redraw, then posts the
     * scroll so it runs after that redraw is queued. A negative index still reaches the adapter
     * but skips the scroll. Needs secScanAdapter, which exists only after onCreate.
     */
    public void selectListItem(final int index, int state) {
        secScanAdapter.setSelectItem(index, state);
        secScanAdapter.notifyDataSetInvalidated();
        lvScan.post(new Runnable() {
            @Override
            public void run() {
                if (index >= 0) {
                    lvScan.smoothScrollToPosition(index);
                }
            }
        });
    }

    /**
     * 扫描完毕
     */
    public void onAnalysisComplete() {
        // btnToDetails has no bound field, so it is looked up here; its click handler is already
        // attached when the views are bound. The star value comes from apkInfo.computeStars().
        tvShowComplete.setVisibility(View.VISIBLE);
        findViewById(R.id.btnToDetails).setVisibility(View.VISIBLE);
        rlRatingBar.setVisibility(View.VISIBLE);
        rbStars.setStar(apkInfo.computeStars().getStar());
    }


    /**
     * Both buttons share this handler: cancel closes the dialog, and the details button calls
     * onToAppDetails on the listener, which must be non-null or the tap throws
     * NullPointerException.
     */
    @OnClick({R.id.btnCancel, R.id.btnToDetails})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                cancel();
                break;
            case R.id.btnToDetails:
                analysisListener.onToAppDetails();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Callback to the dialog's owner; onToAppDetails fires from the details button.
     */
    public interface OnAnalysisListener {
        public void onToAppDetails();

        public void onExit();
    }
}
