/*
 * Builds the rows of the scale-readings list in a vlayout delegate adapter. Each Scale item fills
 * three text views in the same layout: a type label chosen from the item's numeric type, the
 * reading value, and the time. Items are placed by a SingleLayoutHelper.
 */
package com.galmedex.electronic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.galmedex.electronic.R;
import com.galmedex.electronic.adapter.base.delegate.XDelegateAdapter;
import com.galmedex.electronic.entity.Scale;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * 电子秤数据页面列表适配器
 */
public class PlatFormScaleRecyclerAdapter extends XDelegateAdapter<Scale, RecyclerViewHolder> {


    @Override
    @NonNull
    protected RecyclerViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, Scale item) {
        //设置文字
        String type = "";
        // Type codes map 0 to platform scale, 1 to hook scale and 2 to tape measure. Any other
        // code, for example 5, falls to default, so the label text is an empty string.
        switch (item.getType()) {
            case 0:
                type = "台秤";
                break;
            case 1:
                type = "钩秤";
                break;
            case 2:
                type = "卷尺";
                break;
            default:
                break;
        }
        // The label is set on every bind, so a reused row never keeps the previous item's type
        // text.
        holder.text(R.id.item_list_text0, type);
        // The value and time are shown exactly as the Scale item returns them, with no formatting
        // in the adapter.
        holder.text(R.id.item_list_text1, item.getValue());
        holder.text(R.id.item_list_text2, item.getTime());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper places the rows as a single section in the vlayout.
        return new SingleLayoutHelper();
    }
}
