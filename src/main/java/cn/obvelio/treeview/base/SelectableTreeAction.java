/*
 * Adds selection to the tree operations: reading the selected nodes, and selecting or deselecting
 * one node or all nodes.
 */
package cn.obvelio.treeview.base;

import cn.obvelio.treeview.TreeNode;

import java.util.List;

public interface SelectableTreeAction extends BaseTreeAction {

    List<TreeNode> getSelectedNodes();

    void selectNode(TreeNode treeNode);

    void deselectNode(TreeNode treeNode);

    void selectAll();

    void deselectAll();

}
