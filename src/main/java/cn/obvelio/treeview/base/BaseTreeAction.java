package cn.obvelio.treeview.base;

import cn.obvelio.treeview.TreeNode;

import java.util.List;

/**
 * Declares what a tree view can do: expand or collapse one node, the whole tree or one level, add
 * or delete nodes, and list every node.
 */
public interface BaseTreeAction {

    void toggleNode(TreeNode node);

    void expandNode(TreeNode node);

    void collapseNode(TreeNode node);

    void expandAll();

    void collapseAll();

    void expandLevel(int level);

    void collapseLevel(int level);

    void addNode(TreeNode parentNode, TreeNode treeNode);

    void deleteNode(TreeNode treeNode);

    List<TreeNode> getAllNodes();

}
