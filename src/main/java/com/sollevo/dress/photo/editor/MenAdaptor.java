/*
 * Supplies the dress list rows, one row per entry in Constant.menAddress, each showing that
 * entry's drawable loaded by Glide into a recycled row view.
 */
package com.sollevo.dress.photo.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class MenAdaptor extends BaseAdapter {

    private Context context;

    public MenAdaptor(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {

        return Constant.menAddress.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = view;
        ViewHolder holder;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.adapter, null);
            holder = new ViewHolder();


            holder.image = v.findViewById(R.id.bookMarkImage);


            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        Glide.with(context)
                .load(Constant.menAddress[i])
                .into(holder.image);

        return v;

    }

    private class ViewHolder {
        public ImageView image;
    }
}
