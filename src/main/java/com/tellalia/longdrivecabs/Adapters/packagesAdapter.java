/*
 * Lists trip packages in a RecyclerView, showing each packagesDataClass's destination from getTo
 * and its price. Each row's book button goes through the holder to the OnpackageClickListener set
 * by setMpackageSelectedCallback, which receives the package at the row's current adapter
 * position. The list is held by reference, so changes to it show only after the adapter is
 * notified.
 */
package com.tellalia.longdrivecabs.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tellalia.longdrivecabs.R;
import com.tellalia.longdrivecabs.packagesDataClass;

import java.util.ArrayList;

public class packagesAdapter extends RecyclerView.Adapter<packagesAdapter.packagesViewHolder> {

    public interface OnpackageClickListener{
        void onpackageSelected(packagesDataClass selectedPackage);
    }

    /**
     * Null until setMpackageSelectedCallback is called; it is read only when a book button is
     * tapped.
     */
    private OnpackageClickListener mpackageSelectedCallback;

    private LayoutInflater inflater;
    private ArrayList<packagesDataClass> data;



    public packagesAdapter(Context context, ArrayList<packagesDataClass> data) {
        this.inflater =  LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public packagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.packages_row,parent,false);
        return new packagesViewHolder(view);
    }

    public void setMpackageSelectedCallback(OnpackageClickListener mpackageSelectedCallback) {
        this.mpackageSelectedCallback = mpackageSelectedCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull packagesViewHolder holder, int position) {
        packagesDataClass datacurrent = data.get(position);
        holder.City.setText(datacurrent.getTo());
        holder.price.setText("\u20b9 "+ String.valueOf(datacurrent.getPrice()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class packagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView City;
        private TextView price;
        private Button bookbtn;

        public packagesViewHolder(@NonNull View itemView) {
            super(itemView);
            City = itemView.findViewById(R.id.package_card_cityname);
            price = itemView.findViewById(R.id.package_card_price);
            bookbtn = itemView.findViewById(R.id.package_card_booknow);
            // Only the book button starts a selection, not the whole row; onClick checks for its
            // id before calling back.
            bookbtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.package_card_booknow){
                // getAdapterPosition is read at tap time, so the package passed on matches the row
                // as it is shown now.
                mpackageSelectedCallback.onpackageSelected(data.get(getAdapterPosition()));
            }
        }
    }
}
