/*
 * Lists the user's booked rides in a RecyclerView. For each myRidesDataClass it shows the pickup
 * date as rewritten by change_date_type, the package's from and to cities, the price, and a status
 * label whose text and background come from the ride's status string. Tapping a row's card passes
 * the ride at its current position to the ridesOnclickListener set with setRideCallback.
 */
package com.tellalia.longdrivecabs.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellalia.longdrivecabs.R;
import com.tellalia.longdrivecabs.myRidesDataClass;

import java.util.ArrayList;

public class ridesAdapter extends RecyclerView.Adapter<ridesAdapter.ridesViewHolder> {

    public interface ridesOnclickListener {
        void rideOnClick(myRidesDataClass bookedRide);
    }

    /**
     * Null until setRideCallback is called; it is read only when a card is tapped.
     */
    private ridesOnclickListener rideCallback;

    public void setRideCallback(ridesOnclickListener rideCallback) {
        this.rideCallback = rideCallback;
    }

    private ArrayList<myRidesDataClass> rides;
    private LayoutInflater inflater;
    /**
     * Log tag for the status lines written in onBindViewHolder.
     */
    private final String TAG = "RideStatusErrorLog";

    public ridesAdapter(ArrayList<myRidesDataClass> rides, Context context) {
        this.rides = rides;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ridesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.rides_row, parent, false);
        return new ridesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ridesViewHolder holder, int position) {
        // getRide() holds the booking details and getPackage() the booked package; both are
        // fetched again for each field shown.
        holder.ridesDate.setText(change_date_type(rides.get(position).getRide().getPickupDate()));
        holder.ridesFrom.setText(rides.get(position).getRide().getPackage().getFrom());
        holder.ridesTo.setText(rides.get(position).getRide().getPackage().getTo());
        // The price gets a " Rs" suffix, so 1800 shows as "1800 Rs".
        holder.rideprice.setText(String.valueOf(rides.get(position).getRide().getPackage().getPrice()) + " Rs");

        // Matching ignores case. Only "Cancell" selects the Cancelled label, "Completed" reuses
        // the booked background, and "Pending" sets the layout's own background again, as a
        // recycled row may still show another status's.
        if(rides.get(position).getStatus().equalsIgnoreCase("Pending")){
            Log.d(TAG, "onBindViewHolder: ride status = "+rides.get(position).getStatus());
            holder.Status.setText("Pending");
            holder.Status.setBackgroundResource(R.color.statuspending);
        }
        else if (rides.get(position).getStatus().equalsIgnoreCase("Booked")){
            holder.Status.setText("Booked");
            Log.d(TAG, "onBindViewHolder: ride status = "+rides.get(position).getStatus());
            holder.Status.setBackgroundResource(R.drawable.statusbooked);
        }
        else if(rides.get(position).getStatus().equalsIgnoreCase("Progress")){
            Log.d(TAG, "onBindViewHolder: ride status = "+rides.get(position).getStatus());
            holder.Status.setText("In Progress");
            holder.Status.setBackgroundResource(R.drawable.statusinprogress);
        }
        else if(rides.get(position).getStatus().equalsIgnoreCase("Cancell")){
            holder.Status.setText("Cancelled");
            Log.d(TAG, "onBindViewHolder: ride status = "+rides.get(position).getStatus());
            holder.Status.setBackgroundResource(R.drawable.statuscancelled);
        }
        else if(rides.get(position).getStatus().equalsIgnoreCase("Completed")){
            holder.Status.setText("Completed");
            Log.d(TAG, "onBindViewHolder: ride status = "+rides.get(position).getStatus());
            holder.Status.setBackgroundResource(R.drawable.statusbooked);
        }
    }

    /**
     * Turns a month/day/two-digit-year date into day,MONTHNAME,year. For example, "3/7/21" gives
     * month index 2, day "7" and year "2021", so the result is "7,MARCH,2021". The input needs at
     * least three slash-separated parts with a numeric first part, or split indexing or parseInt
     * throws.
     */
    public String change_date_type(String date) {
        String[] months = new String[]{"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY",
                "JUNE", "JULY", "AUGUST", "SEPTEMBER",
                "OCTOBER", "NOVEMBER", "DECEMBER"};
        String[] dm = date.split("/");
        // The index is kept as text because the loop below compares it with each index converted
        // to a string.
        String monthnum = Integer.toString(Integer.parseInt(dm[0]) - 1); //getting month number and decrementing by 1, as our months array index begins with 0
        String day = dm[1];
        // A two-digit year such as 21 becomes 2021; a year already written with four digits would
        // come out with six.
        String year = "20" + dm[2];
        String monthname = null;
       // A month outside 1 to 12 matches no index, so monthname stays null and the result contains
       // the text "null" in its place.
       for (int i = 0; i <= 11; i++) {
            if (Integer.toString(i).equals(monthnum)) {
                monthname = months[i];
            }
       }
       String npickupdate =  day + "," +  monthname + "," + year;
       Log.d("monthname" , npickupdate);
       return npickupdate;
    }

    @Override
    public int getItemCount() {
        return rides.size();
    }

     public class ridesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView ridesDate;
        private TextView ridesFrom;
        private TextView ridesTo;
        private TextView rideprice;
        private TextView Status;
        private CardView container;


        public ridesViewHolder(@NonNull View itemView) {
            super(itemView);
            ridesDate = itemView.findViewById(R.id.ride_date);
            ridesTo = itemView.findViewById(R.id.ride_cityto);
            ridesFrom = itemView.findViewById(R.id.ride_cityfrom);
            rideprice = itemView.findViewById(R.id.ride_price);
            container = itemView.findViewById(R.id.ride_container);
            Status = itemView.findViewById(R.id.status);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ride_container) {
                    // getAdapterPosition is read at tap time, so the ride passed on matches the
                    // card as it is shown now.
                    rideCallback.rideOnClick(rides.get(getAdapterPosition()));
            }
        }
    }
}
