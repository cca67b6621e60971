/*
 * A RecyclerView view holder that binds one tree node to its row view. The tree view is handed in
 * through setTreeView, and the toggle view id and toggle hook have empty defaults that subclasses
 * may override.
 */
package cn.obvelio.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvelio.treeview.TreeNode;
import cn.obvelio.treeview.TreeView;

public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {
    protected TreeView treeView;

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(TreeNode node);

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }

    /**
     * Returning 0 names no view id, so subclasses that want a toggle trigger view return its id
     * here.
     */
    public int getToggleTriggerViewId() {
        return 0;
    }

    public void onNodeToggled(TreeNode node, boolean isExpand) {
    }
}
