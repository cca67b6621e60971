/*
 * Shows either the logged-in user or a log-in prompt, reading the user from ObvelioDbManager each
 * time showUser runs. showUser runs on initData, on each lazy resume, and on name-change and
 * logout bus events. WeChat share and bind results arrive as bus events and become toasts. One
 * click handler routes the bound entries by view id to other screens; the header reacts only when
 * nobody is logged in. The fields are filled by EmmUserFragment_ViewBinding.
 */
package cn.obvelio.xinandao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.model.AccountInfoModel;
import cn.obvelio.xinandao.model.UserInfoModel;
import cn.obvelio.xinandao.utils.ToastUtil;

import com.blankj.rxbus.RxBus;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.mvp.XLazyFragment;

/**
 * The "我的" tab: who is logged in (name and phone from UserInfoModel) or a log-in entry, the
 * entries to the settings and account screens, and the results of the WeChat share and bind
 * started here.
 */
public class EmmUserFragment extends XLazyFragment {

    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    /**
     * Hidden while nobody is logged in, so the account entries inside it cannot be reached.
     */
    @BindView(R.id.accountEntriesLl)
    View accountEntriesLl;

    public static EmmUserFragment newInstance() {
        return new EmmUserFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_fragment_user;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void bindEvent() {
        // Only six event types are handled; any other type is ignored.
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent busEvent) {
                if (busEvent.getType() == BusTypeEnum.USER_CHANGE_NAME.getValue()
                        || busEvent.getType() == BusTypeEnum.LOGIN_OUT.getValue()) {
                    showUser();
                } else if (busEvent.getType() == BusTypeEnum.WX_SHARE_SUCCESS.getValue()
                        || busEvent.getType() == BusTypeEnum.USER_BIND_WX_SUCCESS.getValue()) {
                    // The toast text is the description of the BusTypeEnum entry found for the
                    // event type.
                    ToastUtil.showSuccessToast(BusTypeEnum.getStatus(busEvent.getType()).getDescription());
                } else if (busEvent.getType() == BusTypeEnum.WX_SHARE_FAILED.getValue()
                        || busEvent.getType() == BusTypeEnum.USER_BIND_WX_FAILED.getValue()) {
                    ToastUtil.showWarningToast(BusTypeEnum.getStatus(busEvent.getType()).getDescription());
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showUser();
    }

    @Override
    protected void onResumeLazy() {
        // Refreshing on each lazy resume shows changes made on other screens when the user comes
        // back.
        showUser();
    }

    private UserInfoModel.DataBean getUser() {
        UserInfoModel userInfoModel = ObvelioDbManager.getInstance().getUserInfoModel();
        // Null both when no record is stored and when it has no data; either case counts as logged
        // out.
        return userInfoModel == null ? null : userInfoModel.getData();
    }

    private void showUser() {
        // A bus event can arrive before the views are bound or after they are released, when
        // nameTv is null.
        if (nameTv == null) {
            return;
        }
        UserInfoModel.DataBean user = getUser();
        if (user == null) {
            // Logged out: the log-in entry text, an empty phone and hidden account entries.
            nameTv.setText(R.string.user_login_entry);
            phoneTv.setText("");
            accountEntriesLl.setVisibility(View.GONE);
        } else {
            // The nickname is preferred; a null or "" nickname falls back to the username.
            nameTv.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUsername() : user.getNickName());
            phoneTv.setText(user.getPhone());
            accountEntriesLl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.userHeaderLl, R.id.accountTv, R.id.changeNameTv, R.id.shareTv, R.id.bindWxTv, R.id.safeTv, R.id.lockTv,
            R.id.otherTv, R.id.feedbackTv, R.id.aboutTv})
    public void clickEvent(View view) {
        int id = view.getId();
        if (id == R.id.userHeaderLl) {
            // For a logged-in user, a click on the header does nothing.
            if (getUser() == null) {
                EmmServiceSetActivity.launch(context);
            }
        } else if (id == R.id.accountTv) {
            EmmSettingActivity.launchAccount(context);
        } else if (id == R.id.changeNameTv) {
            ResetUserNameActivity.launch(context);
        } else if (id == R.id.shareTv) {
            // The stored login info supplies the token; it is null when no login info is stored.
            AccountInfoModel loginInfo = ObvelioDbManager.getInstance().getUserLoginInfo();
            Bundle bundle = new Bundle();
            // getUser may be null here, and the null is put as is.
            bundle.putSerializable("userInfo", getUser());
            bundle.putString("token", loginInfo == null ? null : loginInfo.getData());
            // Share mode is cmdType 0 with user and token extras; the bind entry below opens the
            // same screen without a bundle.
            bundle.putInt("cmdType", 0);
            WechatShareActivity.launch(context, bundle);
        } else if (id == R.id.bindWxTv) {
            WechatShareActivity.launch(context);
        } else if (id == R.id.safeTv) {
            EmmSettingActivity.launchSafeCheck(context);
        } else if (id == R.id.lockTv) {
            EmmSettingActivity.launchLock(context);
        } else if (id == R.id.otherTv) {
            EmmSettingActivity.launchOther(context);
        } else if (id == R.id.feedbackTv) {
            EmmFeedbackActivity.launch(context);
        } else if (id == R.id.aboutTv) {
            EmmAboutActivity.launch(context);
        }
    }
}
