/* Stand-in for the xdroidmvp list item callback: the click hook SimpleListAdapter rows report to. */
package com.obvelio.xdroidmvp.base;

public class ListItemCallback<T> {

    public void onItemClick(int position, T model, int tag) {
    }
}
