/*
 * Callback that receives a clicked tree Node together with its position index.
 */
package com.norvario.education.view.treeview;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
