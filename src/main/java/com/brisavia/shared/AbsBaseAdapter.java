package com.brisavia.shared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list. Subclasses create row views in newView and fill them in bindView;
 * a recycled row goes to bindView only.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
    private List<T> mList;

    public AbsBaseAdapter(List<T> list) {
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = newView(parent, position);
        }
        bindView(view, position);
        return view;
    }

    protected abstract View newView(ViewGroup parent, int position);

    protected abstract void bindView(View view, int position);
}
