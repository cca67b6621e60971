/*
 * Lets the user request a new display name. A click on the reset button, unless it comes within a
 * second of the last accepted click, first refreshes user info through the presenter.
 * getUserInfoSuccess then blocks the change while the stored nickname review status is 1.
 * Otherwise the input is validated, the keyboard is hidden and modifyUserName is sent. On success
 * the screen posts USER_CHANGE_NAME, shows a notice that the change waits for admin review, and
 * closes one second later. Dragging the refresh header or footer hides the keyboard, and Back or
 * the toolbar arrow closes the screen with a reverse slide.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.OnMultiListenerAdapter;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.utils.StringUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.router.Router;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import es.dmoral.toasty.Toasty;

public class ResetUserNameActivity extends XActivity<EmmNetPresent> implements IEmmNetView {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.appbar)
	AppBarLayout appbar;
	@BindView(R.id.statusBarView)
	View statusBarView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.etNewName)
	EditText etNewName;
	@BindView(R.id.resetNameBtn)
	Button resetNameBtn;

	private InputMethodManager imm;
	private boolean isShowPassword = false;
	private AliLoadDialog aliLoadDialog;

	@Override
	public int getLayoutId () {
		return R.layout.reset_user_name_activity;
	}

	@Override
	public void initData (Bundle state) {
		initToolbar();
		initUserData();
		initRefresh();
		initImm();
	}

	private void initUserData () {
		ObvelioDbManager.getInstance().getUserInfoModel();
	}

	@Override
	public EmmNetPresent newP () {
		return new EmmNetPresent();
	}

	private void initImm () {
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initRefresh () {
		refreshLayout.setOnMultiListener(new OnMultiListenerAdapter() {
			@Override
			public void onHeaderMoving (RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
				hideInput();
			}

			@Override
			public void onFooterMoving (RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
				hideInput();
			}
		});
	}

	private void hideInput () {
		// When no view holds focus there is no window token to pass, so nothing is hidden.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void initToolbar () {
		// With a null state list animator, the app bar loses its animated elevation changes.
		appbar.setStateListAnimator(null);
		ImmersionBar.with(context).statusBarView(statusBarView).navigationBarDarkIcon(true).navigationBarColor(
				android.R.color.white).keyboardEnable(false).init();
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
		getSupportActionBar().setTitle("更改名字");
	}

	/**
	 * @Description : 校验数据是否可用
	 */
	private boolean checkDataAvailable () {
		//验证新名字是否可用
		String newName = etNewName.getText().toString();
		if (StringUtil.isBlank(newName)) {
			Toasty.error(this, "请输入新名字").show();
			return false;
		}
		// Length counts UTF-16 chars: "ab" (2) passes, and a 13-char name fails. Blank input has
		// already been rejected above.
		if (newName.length() < 2 || newName.length() > 12) {
			Toasty.error(this, "新名字长度要求为:2-12").show();
			return false;
		}
		return true;
	}

	/**
	 * Static, so one timestamp is shared by every instance of this screen and outlives any single
	 * instance.
	 */
	private static long lastClickTime = 0;

	@OnClick({ R.id.resetNameBtn})
	public void clickEvent (View view) {
		switch (view.getId()) {
			case R.id.resetNameBtn:
				// The button does not rename directly. It refreshes user info first, and the
				// rename continues in getUserInfoSuccess.
				if (!isFastClick()) {
					getP().getUserInfo();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only accepted clicks update lastClickTime. Example: clicks at 0, 500 and 1200 ms give gaps
	 * of 500 (rejected, timestamp kept at 0) and 1200 (accepted). A gap of 0 or less, such as
	 * after the clock moves back, is accepted.
	 */
	public static boolean isFastClick () {
		long current = System.currentTimeMillis();
		long timeD = current - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = current;
		return false;
	}

	private void resetUserName () {
		//数据进行校验
		if (!checkDataAvailable()) {
			return;
		}
		//隐藏软键盘
		hideInput();
		// Read again after validation, and sent exactly as typed, without trimming.
		String newName = etNewName.getText().toString();
		getP().modifyUserName(this, newName);
	}

	/**
	 * 跳转到Activity
	 */
	public static void launch (Activity activity) {
		Router.newIntent(activity).to(ResetUserNameActivity.class).data(new Bundle()).anim(R.anim.anim_right_in,
				R.anim.anim_left_out).launch();
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finishSelf();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Back is consumed here so that leaving uses the same reverse slide as the toolbar arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishSelf();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getOptionsMenuId () {
		return super.getOptionsMenuId();
	}

	private void finishSelf () {
		finish();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}

	@Override
	public void showError (NetError error) {
	}

	@Override
	public void showLoading () {
		if (aliLoadDialog == null) {
			aliLoadDialog = new AliLoadDialog(context, null);
		}
		aliLoadDialog.show();
	}

	@Override
	public void hideLoading () {
		if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
			aliLoadDialog.dismiss();
		}
	}

	@Override
	public void getUserInfoSuccess () {
		//判断昵称审核状态
		boolean nickDataAvailable = (ObvelioDbManager.getInstance().getUserInfoModel().getData().getNickNameCheckStatus() != 1);
		if (nickDataAvailable) {
			resetUserName();
		} else {
			CookieBarUtil.show(this, "新名字还在审核中，请稍后再试");
		}
	}

	@Override
	public void getUserInfoFailed () {
		CookieBarUtil.show(this, "获取名字审核状态失败，请再次尝试。");
	}

	@Override
	public void onResetUserNameSuccess () {
		// USER_CHANGE_NAME is posted and the success notice shown first. finish runs one second
		// later through the button's message queue, so the notice is shown before the screen
		// closes.
		BusProvider.getBus().post(new BusEvent(BusTypeEnum.USER_CHANGE_NAME.getValue()));
		CookieBarUtil.showSuccess(context, "修改名字成功,管理员审核后生效");
		resetNameBtn.postDelayed(new Runnable() {
			@Override
			public void run () {
				finish();
			}
		}, 1000);
	}

	@Override
	public void onResetUserNameFailed (String message) {
		CookieBarUtil.show(this, message);
	}
}
