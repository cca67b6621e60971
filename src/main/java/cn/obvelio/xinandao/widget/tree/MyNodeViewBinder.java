package cn.obvelio.xinandao.widget.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvelio.treeview.TreeNode;
import cn.obvelio.treeview.base.BaseNodeViewBinder;
import cn.obvelio.xinandao.R;

/**
 * Binds a tree row of any level: the node's text, the app icon (type 3 nodes, where the layout
 * has an icon) and an arrow that tells whether a node with children is open.
 */
public class MyNodeViewBinder extends BaseNodeViewBinder {
    private final TextView treeNameTv;
    private final TextView treeArrowTv;
    private final ImageView treeIconIv;

    public MyNodeViewBinder(View itemView) {
        super(itemView);
        treeNameTv = itemView.findViewById(R.id.treeNameTv);
        treeArrowTv = itemView.findViewById(R.id.treeArrowTv);
        treeIconIv = itemView.findViewById(R.id.treeIconIv);
    }

    @Override
    public void bindView(TreeNode node) {
        treeNameTv.setText(String.valueOf(node.getValue()));
        if (treeIconIv != null) {
            treeIconIv.setVisibility(node.getType() == 3 ? View.VISIBLE : View.GONE);
            treeIconIv.setImageDrawable(node.getDrawable());
        }
        if (treeArrowTv != null) {
            treeArrowTv.setVisibility(node.hasChild() ? View.VISIBLE : View.INVISIBLE);
            onNodeToggled(node, node.isExpanded());
        }
    }

    @Override
    public void onNodeToggled(TreeNode node, boolean isExpand) {
        if (treeArrowTv != null) {
            treeArrowTv.setText(isExpand ? "▼" : "▶");
        }
    }
}
