/*
 * Maps each tree node to a view type, by default its depth level, and then maps that type to a
 * layout id and a binder.
 */
package cn.obvelio.treeview.base;

import android.view.View;

import cn.obvelio.treeview.TreeNode;

public abstract class BaseNodeViewFactory {

    public int getViewType(TreeNode node) {
        return node.getLevel();
    }

    public abstract int getNodeLayoutId(int viewType);

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int viewType);

}
