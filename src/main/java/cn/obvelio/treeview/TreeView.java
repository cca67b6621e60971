/*
 * Shows a tree of nodes as a flat, scrolling list in which a node gets a row only while every node
 * above it is expanded. Every method that changes the tree first changes node state (expanded,
 * selected, children) and then calls adapter.refresh(), which rebuilds the row list from root by a
 * depth-first walk and redraws every row. The adapter asks the factory for a view type, a layout
 * and a binder for each row, then attaches the toggle and checkbox listeners each time a row is
 * bound. The node flags and the adapter's rows list are the only state the methods share.
 */
package cn.obvelio.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obvelio.treeview.base.BaseNodeViewBinder;
import cn.obvelio.treeview.base.BaseNodeViewFactory;
import cn.obvelio.treeview.base.CheckableNodeViewBinder;
import cn.obvelio.treeview.base.SelectableTreeAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the nodes under root as a list (a RecyclerView): each node whose parents are all expanded
 * gets a row, laid out and bound by the factory's binder for the node's view type. Tapping a row
 * (or the binder's toggle view) expands or collapses a node that has children; a checkable binder's
 * box selects the node and everything under it.
 */
public class TreeView implements SelectableTreeAction {
    /**
     * Root itself never becomes a row, because collect lists only the nodes below the node it
     * starts from.
     */
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    /**
     * The adapter exists from construction, so refresh can rebuild rows before any RecyclerView is
     * attached to it.
     */
    private final TreeAdapter adapter = new TreeAdapter();
    private RecyclerView recyclerView;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    /**
     * The RecyclerView is built on the first call only; later calls return the same instance, so
     * callers can add it to one parent.
     */
    public View getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            adapter.refresh();
        }
        return recyclerView;
    }

    /**
     * Chooses by the node's current flag; toggling a leaf flips its flag but adds no rows, since
     * it has no children to list.
     */
    @Override
    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    /**
     * Only this node's flag changes, so its descendants come back with the expanded states they
     * had before.
     */
    @Override
    public void expandNode(TreeNode node) {
        node.setExpanded(true);
        adapter.refresh();
    }

    @Override
    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        adapter.refresh();
    }

    /**
     * getAllNodes leaves out root, so root stays expanded and the first rows still show after
     * collapseAll.
     */
    @Override
    public void expandAll() {
        for (TreeNode node : getAllNodes()) {
            node.setExpanded(true);
        }
        adapter.refresh();
    }

    @Override
    public void collapseAll() {
        for (TreeNode node : getAllNodes()) {
            node.setExpanded(false);
        }
        adapter.refresh();
    }

    /**
     * Matches the level exactly as callers stored it; root is not in getAllNodes, so
     * expandLevel(-1) changes nothing.
     */
    @Override
    public void expandLevel(int level) {
        for (TreeNode node : getAllNodes()) {
            if (node.getLevel() == level) {
                node.setExpanded(true);
            }
        }
        adapter.refresh();
    }

    @Override
    public void collapseLevel(int level) {
        for (TreeNode node : getAllNodes()) {
            if (node.getLevel() == level) {
                node.setExpanded(false);
            }
        }
        adapter.refresh();
    }

    /**
     * Neither this nor addChild sets the new node's level, so the caller assigns it before adding.
     */
    @Override
    public void addNode(TreeNode parentNode, TreeNode treeNode) {
        parentNode.addChild(treeNode);
        adapter.refresh();
    }

    /**
     * Root and any node already detached have no parent, so nothing changes and no refresh runs; a
     * removed node takes its whole subtree with it.
     */
    @Override
    public void deleteNode(TreeNode treeNode) {
        if (treeNode.getParent() != null) {
            treeNode.getParent().removeChild(treeNode);
            adapter.refresh();
        }
    }

    /**
     * Lists every node under root in depth-first order, ignoring expansion; for root with children
     * A (child A1) and B the result is A, A1, B.
     */
    @Override
    public List<TreeNode> getAllNodes() {
        List<TreeNode> nodes = new ArrayList<>();
        collect(root, nodes, false);
        return nodes;
    }

    /**
     * Returned in display order; root is never included, even after selectAll has set its flag.
     */
    @Override
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> selected = new ArrayList<>();
        for (TreeNode node : getAllNodes()) {
            if (node.isSelected()) {
                selected.add(node);
            }
        }
        return selected;
    }

    @Override
    public void selectNode(TreeNode treeNode) {
        setSelected(treeNode, true);
    }

    @Override
    public void deselectNode(TreeNode treeNode) {
        setSelected(treeNode, false);
    }

    /**
     * Passing root sets root's own flag as well as every node's, although root's flag is never
     * reported.
     */
    @Override
    public void selectAll() {
        setSelected(root, true);
    }

    @Override
    public void deselectAll() {
        setSelected(root, false);
    }

    /**
     * Gives the node and all of its descendants the same value; its ancestors keep their flags.
     * The refresh redraws every row so the child checkboxes show the new state.
     */
    private void setSelected(TreeNode node, boolean selected) {
        List<TreeNode> nodes = new ArrayList<>();
        collect(node, nodes, false);
        node.setSelected(selected);
        for (TreeNode child : nodes) {
            child.setSelected(selected);
        }
        adapter.refresh();
    }

    /** Adds the nodes under node in display order; onlyExpanded keeps to the rows that show. */
    private static void collect(TreeNode node, List<TreeNode> nodes, boolean onlyExpanded) {
        // The test applies to the node whose children are being listed, so a collapsed node still
        // gets its own row and only its subtree is skipped.
        if (onlyExpanded && !node.isExpanded()) {
            return;
        }
        for (TreeNode child : node.getChildren()) {
            nodes.add(child);
            collect(child, nodes, onlyExpanded);
        }
    }

    private class TreeAdapter extends RecyclerView.Adapter<BaseNodeViewBinder> {
        /**
         * The visible nodes in display order; an adapter position is an index into this list.
         */
        private List<TreeNode> rows = new ArrayList<>();

        /**
         * A new list and a full notify on each change, so no row-level change events or animations
         * are produced.
         */
        void refresh() {
            rows = new ArrayList<>();
            collect(root, rows, true);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return factory.getViewType(rows.get(position));
        }

        @NonNull
        @Override
        public BaseNodeViewBinder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the row take layout params from
            // the RecyclerView, which adds the view itself.
            View view = LayoutInflater.from(context).inflate(factory.getNodeLayoutId(viewType), parent, false);
            BaseNodeViewBinder binder = factory.getNodeViewBinder(view, viewType);
            // Gives each binder a reference back to this tree so it can call the tree actions.
            binder.setTreeView(TreeView.this);
            return binder;
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseNodeViewBinder binder, int position) {
            final TreeNode node = rows.get(position);
            // An id of 0 makes the whole row the toggle; any other id must exist in the row
            // layout, since it is looked up by findViewById.
            View trigger = binder.getToggleTriggerViewId() != 0
                    ? binder.itemView.findViewById(binder.getToggleTriggerViewId()) : binder.itemView;
            // Listeners are set again on every bind because holders are recycled for other nodes.
            // Taps on leaves do nothing, and onNodeToggled runs after the toggle, so it is given
            // the new expanded state.
            trigger.setOnClickListener(v -> {
                if (node.hasChild()) {
                    toggleNode(node);
                    binder.onNodeToggled(node, node.isExpanded());
                }
            });
            // The box shows the node's stored flag; clicking it toggles the box before the click
            // listener runs, so isChecked() there is the new value.
            if (binder instanceof CheckableNodeViewBinder) {
                final CheckableNodeViewBinder checkable = (CheckableNodeViewBinder) binder;
                final CompoundButton box = binder.itemView.findViewById(checkable.getCheckableViewId());
                box.setChecked(node.isSelected());
                box.setOnClickListener(v -> {
                    // Selecting refreshes every row, so the boxes of all nodes under this one
                    // redraw with the same value.
                    setSelected(node, box.isChecked());
                    checkable.onNodeSelectedChanged(node, box.isChecked());
                });
            }
            // bindView runs after the listeners are set, so a binder that sets its own click
            // listener on the same views replaces the ones set here.
            binder.bindView(node);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
