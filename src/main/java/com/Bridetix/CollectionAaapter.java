/*
 * Binds a list of HomeCollectionModel items to inflated item_collection cells, one cell per list
 * entry, and turns a tap on a cell into a ProductList launch. The adapter keeps the list reference
 * it was given, so later changes to that list appear after the usual RecyclerView notify calls.
 */
package com.Bridetix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Home grid of collections: each cell shows the collection's image and name, and a tap opens the
 * product list of that collection.
 */
public class CollectionAaapter extends RecyclerView.Adapter<CollectionAaapter.ViewHolder> {
    Context mContext;
    ArrayList<HomeCollectionModel> mArrayList;

    public CollectionAaapter(Context context, ArrayList<HomeCollectionModel> mArrayList) {
        this.mContext = context;
        this.mArrayList = mArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_collectionName.setText(mArrayList.get(position).getMainCollectionName());
        // Picasso loads the image asynchronously; noimages shows while it loads and also when the
        // load fails.
        Picasso.with(mContext).load(mArrayList.get(position).getMainCollectionImgPath()).placeholder(R.drawable.noimages).error(R.drawable.noimages).into(holder.img_collection);
        // The listener captures the position at bind time and reads the list entry again when the
        // cell is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the collection name narrows the product list; categories, items, brands,
                // sort and search are sent as empty strings.
                Intent intent = new Intent(mContext, ProductList.class);
                intent.putExtra("collections", mArrayList.get(position).getMainCollectionName());
                intent.putExtra("categories", "");
                intent.putExtra("items", "");
                intent.putExtra("brands", "");
                intent.putExtra("sort", "");
                intent.putExtra("search", "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_collection;
        TextView tv_collectionName;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once for each inflated cell and reused on every rebind.
            img_collection = itemView.findViewById(R.id.img_collection);
            tv_collectionName = itemView.findViewById(R.id.tv_collectionName);
        }
    }
}
