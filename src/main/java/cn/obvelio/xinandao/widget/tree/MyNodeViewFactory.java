package cn.obvelio.xinandao.widget.tree;

import android.view.View;

import cn.obvelio.treeview.base.BaseNodeViewBinder;
import cn.obvelio.treeview.base.BaseNodeViewFactory;
import cn.obvelio.xinandao.R;

/**
 * The risk-info tree's rows by level: 0 the groups, 1 the items of a group (an app with its icon
 * when its type is 3), 2 an app's permissions.
 */
public class MyNodeViewFactory extends BaseNodeViewFactory {

    @Override
    public int getNodeLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.tree_item_first_level;
            case 1:
                return R.layout.tree_item_second_level;
            default:
                return R.layout.tree_item_third_level;
        }
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int viewType) {
        return new MyNodeViewBinder(view);
    }
}
