/*
 * Shows the stored risk report for one app, named by the packageName extra that launch puts in the
 * intent. initData sets up the toolbar, then showDetails reads the record from ObvelioDbManager.
 * It fills the header text, star rating and score-rules button from that record and hands it to
 * EarlyWarningItemAdapter for the list. Only the icon comes from the package manager, through a
 * scan of installed apps. There is no presenter, since newP returns null.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.EarlyWarningItemAdapter;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.model.AppBDInfoModel;
import cn.obvelio.xinandao.widget.AlertDialog;
import cn.obvelio.xinandao.widget.RatingBar;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

import java.util.ArrayList;
import java.util.List;

public class EarlyWarningDetailsActivity extends XActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.appIconIv)
    ImageView appIconIv;
    @BindView(R.id.appNameTv)
    TextView appNameTv;
    @BindView(R.id.appVersionTv)
    TextView appVersionTv;
    @BindView(R.id.appPackageTv)
    TextView appPackageTv;
    @BindView(R.id.rbStars)
    RatingBar rbStars;
    @BindView(R.id.btnStarResult)
    Button btnStarResult;
    @BindView(R.id.warningDetailsLv)
    ListView warningDetailsLv;
    /**
     * Made fresh by showDetails, starting with an empty list that parseData fills.
     */
    private EarlyWarningItemAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_early_warning_detals;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
       initToolbar();
       showDetails();


    }

    /**
     * The packageName key must match the one showDetails reads; no other extra is passed.
     */
    public static void launch(Activity activity,String packageName) {
        Router.newIntent(activity)
                .to(EarlyWarningDetailsActivity.class)
                .putString("packageName",packageName)
                .launch();
    }

    private void initToolbar() {
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .navigationBarColor(R.color.text_color_white)
                .init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle(R.string.xad_text_risk_info);
    }
    private void showDetails(){
        // Text fields come from the stored record, but the icon comes from the installed package;
        // an app removed since the scan shows the default icon.
        String packageName = getIntent().getStringExtra("packageName");
        AppBDInfoModel appRiskInfo = ObvelioDbManager.getInstance().getAppRiskInfo(packageName);
        ApplicationInfo applicationInfo = parseApp(packageName);
        ILFactory.getLoader().loadDrawable(appIconIv, applicationInfo == null ? null : applicationInfo.loadIcon(context.getPackageManager()),
                new ILoader.Options(-1, R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));
        // A stored record for the package is a precondition, since every text field reads it
        // directly.
        appNameTv.setText(appRiskInfo.getAppName());
        appVersionTv.setText("版本："+appRiskInfo.getAppVersion());
        appPackageTv.setText("包名："+appRiskInfo.getAppPackage());
        // The rating bar and the rules dialog both use this one result, so they come from a single
        // computation.
        AppBDInfoModel.ComputeStarResult starResult = appRiskInfo.computeStars();
        rbStars.setStar(starResult.getStar());
        initStarResultButton(starResult);
        // The list starts empty; parseData fills the adapter from the record and
        // notifyDataSetChanged makes the ListView redraw.
        adapter = new EarlyWarningItemAdapter(this,new ArrayList<>());
        warningDetailsLv.setAdapter(adapter);
        adapter.parseData(appRiskInfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * The result is captured once, so the dialog shows the rules computed when the page opened.
     */
    private void initStarResultButton(final AppBDInfoModel.ComputeStarResult result){
        btnStarResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog(context,"应用评分细则",result.getItemResults(),"确定",null);
                alertDialog.show();
            }
        });
    }
    /**
     * Linear search over all installed applications for an exact packageName match, returning null
     * when nothing matches; GET_META_DATA also loads each app's meta-data.
     */
    private ApplicationInfo parseApp(String packageName){
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for(ApplicationInfo applicationInfo:apps){
            if(applicationInfo.packageName.equals(packageName)){

             return applicationInfo;
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like back and uses the default transition, unlike the list screen's custom
        // exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
