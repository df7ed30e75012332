/*
 * Binds each CartItem of the list it is given to a row of item_selected_produce, whose views
 * ButterKnife finds by id. The price and image flags are fixed at construction, and the currency
 * symbol is read from UserSession once then, so a changed symbol shows only in a new adapter. The
 * list is kept by reference, so a change made through getProductList shows only after the adapter
 * is notified.
 */
package com.selravex.quickb2b.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravex.quickb2b.R;
import com.selravex.quickb2b.fragment.SelectedProduceListFragment;
import com.selravex.quickb2b.helper.UserSession;
import com.selravex.quickb2b.object.SelectedItemModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The cart's items: name, quantity, price when prices are shown, image when images are shown. */
public class SelectedProduceListItemAdapterNew extends RecyclerView.Adapter<SelectedProduceListItemAdapterNew.ViewHolder> {
    private final Context context;
    private final ArrayList<SelectedItemModel.CartItem> productList;
    /**
     * Each shows its part of a row only when equal to 1.
     */
    private final int isShowImage, isShowPrice;
    private final String currencySymbol;

    public SelectedProduceListItemAdapterNew(Context context, ArrayList<SelectedItemModel.CartItem> productList, View rootView,
                                             SelectedProduceListFragment fragment, int isShowImage, int isShowPrice) {
        this.context = context;
        this.productList = productList;
        this.isShowImage = isShowImage;
        this.isShowPrice = isShowPrice;
        currencySymbol = new UserSession(context).getCurrencySymbol();
    }

    /**
     * Returns the same list the adapter draws, not a copy.
     */
    public ArrayList<SelectedItemModel.CartItem> getProductList() {
        return productList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selected_produce, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks only for positions from 0 to getItemCount() - 1.
        SelectedItemModel.CartItem item = productList.get(position);
        holder.txtName.setText(item.getItem_name());
        holder.txtQuantity.setText(item.getQuantity());

        // Both branches set the visibility on every bind, because a recycled holder keeps whatever
        // an earlier row set.
        if (isShowPrice == 1) {
            holder.txtPrice.setVisibility(View.VISIBLE);
            // The price is shown as stored, without rounding: symbol "$" and "4.5" give "$4.5".
            holder.txtPrice.setText(currencySymbol + item.getItem_price());
        } else {
            holder.txtPrice.setVisibility(View.GONE);
        }

        if (isShowImage == 1) {
            holder.ivProduct.setVisibility(View.VISIBLE);
            // an item with no image keeps the placeholder
            String image = TextUtils.isEmpty(item.getImage()) ? null : item.getImage();
            // Picasso rejects an empty path string but takes null and then just shows the
            // placeholder.
            Picasso.with(context).load(image).placeholder(R.drawable.placeholder_product).into(holder.ivProduct);
        } else {
            holder.ivProduct.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * The fields are package-private because ButterKnife's generated binder sets them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivProduct)
        ImageView ivProduct;
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;
        @BindView(R.id.txtPrice)
        TextView txtPrice;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
