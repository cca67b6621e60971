/*
 * Shows an app-search screen with two panels: a search panel (history and hot words) and a results
 * panel, of which initLayout, doSearch and OnTextChanged keep exactly one visible. initData wires
 * the views in order, and initImm must run before anything calls hideInput or initUserData, since
 * both use imm. A search made from the keyboard or from the search layout ends in doSearch, which
 * asks the presenter for matching apps. The presenter answers through searchAppListSuccess or
 * searchAppListFailed, and each answer fills appOnlineLayout. Tapping an app row opens its
 * details, and both back and cancel close the screen through finishSelf.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.OnMultiListenerAdapter;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.model.FindInfoModel;
import cn.obvelio.xinandao.model.SearchHistoryInfoModel;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.widget.PowerfulEditText;
import cn.obvelio.xinandao.widget.app.AppOnlineAdapter;
import cn.obvelio.xinandao.widget.app.AppOnlineLayout;
import cn.obvelio.xinandao.widget.search.MSearchLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmmAppSearchActivity extends XActivity<EmmNetPresent> implements IEmmNetView {
    @BindView(R.id.appOnlineLayout)
    AppOnlineLayout appOnlineLayout;
    @BindView(R.id.searchEt)
    PowerfulEditText searchEt;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.searchBt)
    Button searchBt;
    @BindView(R.id.msearchlayout)
    MSearchLayout msearchlayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.appSearchResultLl)
    LinearLayout appSearchResultLl;
    @BindView(R.id.appSearchLl)
    LinearLayout appSearchLl;
    /**
     * Set in initImm during initData and used by hideInput and initUserData, so neither may run
     * before initData.
     */
    private InputMethodManager imm;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_app_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initLayout();
        initEvent();
        initImm();
        initRefresh();
        initScrollView();
    }

    /**
     * Starts on the search panel; the results panel stays hidden until doSearch swaps the two.
     */
    private void initLayout() {
        appSearchLl.setVisibility(View.VISIBLE);
        appSearchResultLl.setVisibility(View.GONE);
    }

    /**
     * Each time the window gains focus, including on return from the details screen, the edit box
     * takes focus again and the keyboard is requested.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            initUserData();
        }
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    /**
     * Turns off the overscroll glow and the vertical fading edges of the scroll container.
     */
    private void initScrollView() {
        nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        nestedScrollView.setVerticalFadingEdgeEnabled(false);
    }

    /**
     * Dragging either the refresh header or the footer hides the keyboard, so it does not cover
     * the results while the list is pulled.
     */
    private void initRefresh() {
        refreshLayout.setOnMultiListener(new OnMultiListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                hideInput();
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                hideInput();
            }
        });
    }

    /**
     * Fills the search layout with the stored history and a fixed comma-separated list of five hot
     * words. clear and save write straight to the database, so the history survives the activity,
     * and a search from the layout runs doSearch.
     */
    private void initEvent() {
        List<SearchHistoryInfoModel> searchHistory = ObvelioDbManager.getInstance().getSearchHistory();
        List<String> hotWords = Arrays.asList("建行企业银行,交通银行,厦门银行,天津银行,深圳农商银行".split(","));
        msearchlayout.initData(searchHistory, hotWords, new MSearchLayout.SearchCallBackListener() {
            @Override
            public void search(String content) {
                doSearch(content);
            }

            @Override
            public void clear() {
                ObvelioDbManager.getInstance().deleteAll(SearchHistoryInfoModel.class);
            }

            @Override
            public void save(ArrayList<SearchHistoryInfoModel> list) {
                ObvelioDbManager.getInstance().setSearchHistory(list);
            }
        });
    }

    /**
     * Mirrors the keyword into the edit box with the cursor at its end, then switches to the
     * results panel before the request starts. setText fires OnTextChanged, which does nothing
     * here unless content is empty.
     */
    private void doSearch(String content) {
        searchEt.setText(content);
        searchEt.setSelection(content.length());
        hideInput();
        appSearchLl.setVisibility(View.GONE);
        appSearchResultLl.setVisibility(View.VISIBLE);
        getP().searchAppList(context,content);
    }

    /**
     * Passes the rows of the response, together with the shared click listener, into the app list.
     */
    @Override
    public void searchAppListSuccess(FindInfoModel data) {
        appOnlineLayout.initData(true, true, true, data.getRows(), appClickListener);
    }

    /**
     * Shows the error in a message bar and passes null as the rows to the app list.
     */
    @Override
    public void searchAppListFailed(String error) {
        CookieBarUtil.show(context, "搜索失败："+error);
        appOnlineLayout.initData(true, true, true, null, appClickListener);
    }

    /**
     * Logs the click, then opens the details screen for the package key unless the status equals
     * the GET value, passing a fixed label as the source.
     */
    AppOnlineAdapter.AppClickListener appClickListener = new AppOnlineAdapter.AppClickListener() {
        @Override
        public void onClick(View view,int status, String appKey) {
            XLog.e("APP点击：" +  AppClickEnum.getStatus(status).getDescription()+",包名："+appKey );
            if(status!= AppClickEnum.GET.getValue()){
                EmmAppDetailsActivity.launch(context,appKey,"搜索");
            }
        }
    };

    /**
     * Consumes only the keyboard's search action; returning false for any other action leaves it
     * to default handling.
     */
    @OnEditorAction(R.id.searchEt)
    public boolean onEditorAction(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索
            searchAction();
            return true;
        }
        return false;
    }

    /**
     * Clearing the box returns to the search panel and brings the keyboard back up, so the user
     * can type a new query at once.
     */
    @OnTextChanged(R.id.searchEt)
    public void OnTextChanged(CharSequence s) {
        if (TextUtils.isEmpty(s.toString())) {
            appSearchResultLl.setVisibility(View.GONE);
            appSearchLl.setVisibility(View.VISIBLE);
            initUserData();
        }
    }

    /**
     * An empty box is ignored. Otherwise the key goes to msearchlayout.execute, and the keyboard
     * is already hidden by then.
     */
    private void searchAction() {
        String searchKey = this.searchEt.getText().toString();
        hideInput();
        if (checkDataAvailable()) {
             msearchlayout.execute(searchKey);
        } else {
            return;
        }
    }

    private boolean checkDataAvailable(){
        return !TextUtils.isEmpty(searchEt.getText().toString());
    }

    private void initImm() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * A null state-list animator stops the app bar from changing its elevation on state changes.
     * ImmersionBar sizes statusBarView for the status bar and sets dark status-bar and
     * navigation-bar icons on a white navigation bar.
     */
    private void initToolbar() {
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .navigationBarColor(android.R.color.white)
                .init();
    }

    /**
     * SHOW_IMPLICIT makes this a soft request, which the system may decline.
     */
    private void initUserData() {
        searchEt.requestFocus();
        imm.showSoftInput(searchEt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Back is consumed so that closing always goes through finishSelf and its reverse animation;
     * other keys go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    /**
     * Opens the screen with an empty bundle and a right-in/left-out transition, which finishSelf
     * mirrors on close.
     */
    public static void launch(Activity activity) {
        Router.newIntent(activity).to(EmmAppSearchActivity.class).data(new Bundle()).anim(R.anim.anim_right_in, R.anim.anim_left_out).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Moves the view 10 pixels sideways and back, repeating counts times within one second because
     * of the cycle interpolator.
     */
    private Animation shakeAnimation(int counts) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private void finishSelf() {
        hideInput();
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    @OnClick({R.id.cancelTv})
    public void clickEvent(View view) {
        if (view.getId() == R.id.cancelTv) {
            finishSelf();
        }
    }

    /**
     * Uses the focused view's window token; when nothing has focus there is no token, so nothing
     * is hidden.
     */
    private void hideInput() {
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
