/* Stand-in for the xdroidmvp ListView adapter: inflates getLayoutId() per row, keeps the holder from
 * newViewHolder in the row's tag and lets convert fill it; holds the data list and a click callback. */
package com.obvelio.xdroidmvp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListAdapter<T, H> extends BaseAdapter {

    protected Context context;
    private List<T> data;
    private ListItemCallback<T> callback;

    public SimpleListAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public SimpleListAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract int getLayoutId();

    protected abstract H newViewHolder(View layout);

    protected abstract void convert(H holder, T item, int position);

    public void setData(List<T> data) {
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<T> getDataSource() {
        return data;
    }

    public int getSize() {
        return data.size();
    }

    public void removeElement(T element) {
        data.remove(element);
        notifyDataSetChanged();
    }

    public void setCallback(ListItemCallback<T> callback) {
        this.callback = callback;
    }

    public ListItemCallback<T> getCallback() {
        return callback;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        convert(holder, data.get(position), position);
        return convertView;
    }
}
