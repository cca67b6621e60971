package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.ScrollView;

import cn.obvelio.xinandao.App;
import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.aidl.ApplicationInfoWrapper;
import cn.obvelio.xinandao.aidl.IShelterService;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.utils.ToastUtil;
import cn.obvelio.xinandao.widget.MPFApplicationView;

import com.blankj.rxbus.RxBus;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XLazyFragment;

/**
 * The personal "安全" tab: enters the secure space, and clones apps into it through the shelter
 * channel.
 */
public class HomeFragment extends XLazyFragment {

    private static final int REQUEST_SHELTER = 10087;

    private ScrollView homeScrollView;
    private Button cloneAppBt;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_fragment_personal_home;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        homeScrollView = getView().findViewById(R.id.homeScrollView);
        cloneAppBt = getView().findViewById(R.id.cloneAppBt);
        getView().findViewById(R.id.secureSpaceBt).setOnClickListener(view ->
                BusProvider.getBus().post(new BusEvent(BusTypeEnum.OPEN_WORK_PROFILE.getValue())));
        cloneAppBt.setOnClickListener(view -> {
            if (App.getServiceMain() == null) {
                startActivityForResult(new Intent(context, ShelterActivity.class), REQUEST_SHELTER);
            } else {
                showCloneList();
            }
        });
    }

    @Override
    public void bindEvent() {
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent event) {
                if (event.getType() == BusTypeEnum.HOME_SCROLL_TOP.getValue()) {
                    homeScrollView.smoothScrollTo(0, 0);
                } else if (event.getType() == BusTypeEnum.SHELTER_SERVICE_DONE.getValue()) {
                    showCloneList();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShelterActivity hands back the binder of its ShelterService under "extra" / "service".
        if (requestCode == REQUEST_SHELTER && resultCode == Activity.RESULT_OK && data != null) {
            App.setServiceMain(IShelterService.Stub.asInterface(data.getBundleExtra("extra").getBinder("service")));
            BusProvider.getBus().post(new BusEvent(BusTypeEnum.SHELTER_SERVICE_DONE.getValue()));
        }
    }

    private void showCloneList() {
        try {
            new MPFApplicationView(context, App.getServiceMain().getApps(), this::cloneApp).show(cloneAppBt);
        } catch (RemoteException e) {
            // The other side has gone: the next click opens the channel again.
            XLog.e("安全空间通道已断开");
            App.setServiceMain(null);
        }
    }

    /**
     * Installs for this profile a package the device already has; only the profile owner (the app
     * in the secure space) may.
     */
    private void cloneApp(ApplicationInfoWrapper wrapper) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            if (manager.installExistingPackage(DeviceOwnerReceiver.getComponentName(context), wrapper.getPackageName())) {
                ToastUtil.showSuccessToast("已克隆：" + wrapper.getLabel());
                return;
            }
        } catch (SecurityException e) {
            XLog.e("克隆失败：" + e.getMessage());
        }
        ToastUtil.showNormalToast("克隆失败：" + wrapper.getLabel());
    }
}
