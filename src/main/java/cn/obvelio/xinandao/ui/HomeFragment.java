/*
 * Holds the personal "安全" tab, with a single button and a scrolling page. The button does not open
 * the secure space itself; it posts an OPEN_WORK_PROFILE event on the bus for another subscriber
 * to act on. The fragment in turn listens for HOME_SCROLL_TOP and scrolls its page back to the
 * top.
 */
package cn.obvelio.xinandao.ui;

import android.os.Bundle;
import android.widget.ScrollView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.enums.BusTypeEnum;

import com.blankj.rxbus.RxBus;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.mvp.XLazyFragment;

/**
 * The personal "安全" tab: enters the secure space.
 */
public class HomeFragment extends XLazyFragment {

    private ScrollView homeScrollView;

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
        // Looked up through getView, so initData has to run after the fragment's view exists.
        homeScrollView = getView().findViewById(R.id.homeScrollView);
        // Only posts the event; whoever subscribes to OPEN_WORK_PROFILE does the opening.
        getView().findViewById(R.id.secureSpaceBt).setOnClickListener(view ->
                BusProvider.getBus().post(new BusEvent(BusTypeEnum.OPEN_WORK_PROFILE.getValue())));
    }

    @Override
    public void bindEvent() {
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent event) {
                // Every other event type is ignored.
                if (event.getType() == BusTypeEnum.HOME_SCROLL_TOP.getValue()) {
                    // Animates the page back to its top edge.
                    homeScrollView.smoothScrollTo(0, 0);
                }
            }
        });
    }
}
