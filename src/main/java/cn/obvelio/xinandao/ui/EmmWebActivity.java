/*
 * Loads a page into a WebView under a toolbar. launch stores the URL and title in the intent
 * extras, and initData reads them back. The back key first steps back through the page history and
 * only then leaves; the toolbar's home arrow closes the screen at once.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import cn.obvelio.xinandao.R;

import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

/**
 * Shows a web page (agreement, privacy policy, website) under a toolbar with the given title.
 */
public class EmmWebActivity extends XActivity {
    /**
     * Extra keys shared by launch and initData.
     */
    private static String WEB_URL = "WEB_URL";
    private static String WEB_TITLE = "WEB_TITLE";

    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_web;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findViewById(R.id.appbar).setStateListAnimator(null);
        ImmersionBar.with(context).statusBarView(findViewById(R.id.statusBarView)).keyboardEnable(false).init();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        // The title is null if the extra was not supplied.
        getSupportActionBar().setTitle(getIntent().getStringExtra(WEB_TITLE));
        webView = findViewById(R.id.webView);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The URL comes only from the extra set in launch.
        webView.loadUrl(getIntent().getStringExtra(WEB_URL));
    }

    public static void launch(Activity activity, String url, String title) {
        Router.newIntent(activity)
                .to(EmmWebActivity.class)
                .data(new Bundle())
                .putString(WEB_URL, url)
                .putString(WEB_TITLE, title)
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    /**
     * The three ints are taken for the callers, which all pass 0; the page opens as with the short
     * form.
     */
    public static void launch(Activity activity, String url, String title, int a, int b, int c) {
        launch(activity, url, title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen without walking back through the page history.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, after following one link, the first back returns to the starting page and
        // the second back closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
