/*
 * Shows a list of cities in a RecyclerView, with a circular image loaded by Glide and the city
 * name in each row. A tap on a row goes through the holder's click handler to the callback set
 * with setOnrowClickCallback, which receives the cityListData at the tapped position. The callback
 * is read at tap time, so it can be set or replaced after the adapter is attached.
 */
package com.tellalia.longdrivecabs.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellalia.longdrivecabs.R;
import com.tellalia.longdrivecabs.cityListData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class citiesAdapter extends RecyclerView.Adapter<citiesAdapter.citiesHolder> {
    public interface oncitiesClickListener{
        void onrowclick(cityListData city);
    }

    /**
     * Receives the tapped city; it stays null until setOnrowClickCallback is called.
     */
    private oncitiesClickListener onrowClickCallback;

    public void setOnrowClickCallback(oncitiesClickListener onrowClickCallback) {
        this.onrowClickCallback = onrowClickCallback;
    }

    private LayoutInflater inflater;
    private ArrayList<cityListData> data;

    /**
     * The list is kept by reference, so later changes to it appear only after the adapter is
     * notified.
     */
    public citiesAdapter(ArrayList<cityListData> data, Context context) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public citiesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.citiesrow,parent,false);
        return new citiesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull citiesHolder holder, int position) {
        cityListData cityData = data.get(position);
        // Glide is bound to the inflater's context, the one passed to the constructor, and loads
        // whatever getCityImage returns into the row's CircleImageView.
        Glide.with(inflater.getContext())
                .load(data.get(position).getCityImage())
                .into(holder.cityImage);
        holder.cityName.setText(cityData.getCityName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class citiesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CircleImageView cityImage;
        private TextView cityName;
        private ConstraintLayout row;

        public citiesHolder(@NonNull View itemView) {
            super(itemView);
            cityImage = itemView.findViewById(R.id.cityimage);
            cityName = itemView.findViewById(R.id.citytext);
            row = itemView.findViewById(R.id.citiescontainer);
            // Only the row container gets this listener, which is why onClick checks for its id.
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.citiescontainer){
                // getAdapterPosition gives the row's position at the moment of the tap, so the
                // city passed on matches the current list.
                onrowClickCallback.onrowclick(data.get(getAdapterPosition()));
            }
        }
    }
}
