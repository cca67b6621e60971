/*
 * Binds the store fragment's pager and tab strip to the fragment's fields in the Butter Knife
 * style, and clears them again on unbind.
 */
package cn.obvelio.xinandao.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.widget.CustomViewPager;

import com.google.android.material.tabs.TabLayout;

public class EmmAppStoreFragment_ViewBinding implements Unbinder {
  private EmmAppStoreFragment target;

  public EmmAppStoreFragment_ViewBinding(EmmAppStoreFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  /**
   * Clearing target first means a second unbind throws instead of running twice.
   */
  @Override
  public void unbind() {
    EmmAppStoreFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
