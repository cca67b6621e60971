/*
 * A node binder for rows with a checkable control; it names that control's view id and has an
 * empty hook for selection changes.
 */
package cn.obvelio.treeview.base;

import android.view.View;

import cn.obvelio.treeview.TreeNode;

public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();

    public void onNodeSelectedChanged(TreeNode node, boolean isSelected) {
    }

}
