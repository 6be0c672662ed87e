/*
 * Shows one booked ride, passed in as JSON, and lets the user cancel it. onCreate turns the
 * "RideData" extra into myRide and fills the views, and onStart builds the confirm dialog and
 * wires the buttons. Cancelling is a chain of asynchronous Firestore calls: cancelRide marks the
 * user's copy, then notifyDriver marks the driver's copy if a driver is assigned, and
 * updateRideCollection marks the shared ride and returns to MyRides. Loadingdialog stays up across
 * the whole chain, and each failure branch dismisses it and shows a toast.
 */
package com.tellalia.longdrivecabs;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.google.gson.Gson;

public class Ride_Details_Activity extends AppCompatActivity {
    private final String TAG = "Ride_Details_Activity";
    /**
     * Filled once in onCreate from myRide and not refreshed later.
     */
    private TextView CarName, CarRoute, BookingID, PickupDateTime, PickupLocation, DropOffLocation,Status,
            Taxes, PaidOnline, TotalTobePaid,DriverName,DriverPhone;
    private LinearLayout DriverContainer;
    private Button CancelRide,Help;
    /**
     * Reused on every onStart; dialog is only built from it when the ride can still be cancelled.
     */
    private AlertDialog.Builder builder;
    private ImageView back;
    private AlertDialog dialog;
    private FirebaseFirestore mDb;
    private FirebaseAuth mAuth;
    /**
     * Set once in onCreate from the intent extra; every later Firestore step takes its document
     * ids and driver from it.
     */
    private myRidesDataClass myRide;
    private ProgressDialog Loadingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride__details_);
        // getting the Data from myRide Activity
        String ridedata = getIntent().getStringExtra("RideData");
        myRide = new Gson().fromJson(ridedata, myRidesDataClass.class);
        // myride object contain document data

        //initialize
        builder = new AlertDialog.Builder(this);
        Loadingdialog = new ProgressDialog(this);

        // Locating View's
        CarName = findViewById(R.id.tv_car_name);
        CarRoute = findViewById(R.id.tv_locations);
        BookingID = findViewById(R.id.tv_booking_id);
        PickupDateTime = findViewById(R.id.tv_date_of);
        PickupLocation = findViewById(R.id.tv_pick_up_from);
        DropOffLocation = findViewById(R.id.tv_drop_location);
        Taxes = findViewById(R.id.cash_collected_faretaxes);
        PaidOnline = findViewById(R.id.cash_collected_prepaid_online);
        TotalTobePaid = findViewById(R.id.cash_tobe_collected_total);
        DriverName = findViewById(R.id.Driver_Name);
        DriverPhone = findViewById(R.id.Driver_phoneNum);
        CancelRide = findViewById(R.id.cancelRide);
        DriverContainer = findViewById(R.id.driver_details_container);
        Help = findViewById(R.id.help);
        Status = findViewById(R.id.RideStatus);
        back = findViewById(R.id.backbtn);


        //initialize Firebase
        mAuth = ((GlobalApp) getApplication()).getmAuth();
        mDb = ((GlobalApp) getApplication()).getmDb();

        // fill the views with the ride data
        CarName.setVisibility(View.INVISIBLE);
        CarRoute.setText(myRide.getRide().getPackage().getFrom() + " To " + myRide.getRide().getPackage().getTo());
        BookingID.setText("Booking Id: " + myRide.getRideDocumentId());
        // The date goes through change_date_type, and the time is appended unchanged after a
        // space.
        PickupDateTime.setText(change_date_type(myRide.getRide().getPickupDate()) + " " + myRide.getRide().getPickupTime());
        PickupLocation.setText(myRide.getRide().getPickupLocation());
        DropOffLocation.setText(myRide.getRide().getDropoffLocation());

        // A pay status of 1 shows the price as paid online and 0 still to pay, so a price of 500
        // gives "500" and "0". Any other value shows the full price as still to be paid.
        if (myRide.getRide().getPayStatus() == 1) {
            PaidOnline.setText(String.valueOf(myRide.getRide().getPackage().getPrice()));
            TotalTobePaid.setText("0");
        } else {
            PaidOnline.setText("0");
            TotalTobePaid.setText(String.valueOf(myRide.getRide().getPackage().getPrice()));
        }
        // The driver block is only made visible here; with no driver it keeps whatever visibility
        // the layout gives it.
        if(myRide.getDriverAssigned()!=null){
            DriverContainer.setVisibility(View.VISIBLE);
            DriverName.setText(myRide.getDriverAssigned().getDriverName());
            DriverPhone.setText(myRide.getDriverAssigned().getPhoneNumber());
        }
        Status.setText(myRide.getRide().getStatus() );
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Compared ignoring case with "Completed" and with "Cancell", which is the same text the
        // cancel chain writes. This reads myRide's own status, not the ride status shown above.
        if(myRide.getStatus().equalsIgnoreCase("Completed")|| myRide.getStatus().equalsIgnoreCase("Cancell")){
            CancelRide.setVisibility(View.GONE);
        }
        else {
            builder.setMessage("Do You want to Cancel this Ride ?")
                    .setTitle("Cancel Ride");

            builder.setPositiveButton("Yes, Cancel Ride", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    cancelRide();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            // dialog exists only on this branch; on the other branch the button is GONE, so the
            // click at 132 cannot reach a dialog that was never built.
            dialog = builder.create();

        }
        CancelRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the support number, and the user still has to press
                // call. Because the base context starts it, the new-task flag is added.
                intent.setData(Uri.parse("tel:"+getBaseContext().getResources().getString(R.string.phone_number)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(intent);
            }
        });
    }

    /**
     * Starts the cancel chain; on success the activity finishes from updateRideCollection.
     */
    private void cancelRide() {
        Loadingdialog.setTitle("Cancelling Ride");
        Loadingdialog.setMessage("Loading...");
        // The progress dialog cannot be dismissed by the user. Only updateRideCollection, a failed
        // query or update, or a user's copy that is not found closes it.
        Loadingdialog.setCancelable(false);
        Loadingdialog.setCanceledOnTouchOutside(false);
        Loadingdialog.show();
        // search in user collection for specific document using ride document ID
        mDb.collection("Users_Collection").document(mAuth.getUid()).collection("My_Rides")
                .whereEqualTo("rideDocumentId",myRide.getRideDocumentId())
                .get(Source.DEFAULT)
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                           // On an empty result the loop below does nothing, so this branch alone
                           // has to close the dialog.
                           if(task.getResult().isEmpty()){
                               Loadingdialog.dismiss();
                               Toast.makeText(getBaseContext(),"No Result Found",Toast.LENGTH_SHORT).show();
                           }
                           // Each matching user document starts its own update and its own later
                           // chain, so duplicate copies lead to repeated driver and ride updates.
                           for(final QueryDocumentSnapshot document : task.getResult()){
                               // update status of ride in user document to cancelled
                               mDb.collection("Users_Collection").document(mAuth.getUid()).collection("My_Rides")
                                       .document(document.getId()).update("status","Cancell")
                                       .addOnCompleteListener(new OnCompleteListener<Void>() {
                                           @Override
                                           public void onComplete(@NonNull Task<Void> task) {
                                               if(task.isSuccessful()){
                                                   // With a driver assigned, notifyDriver reaches
                                                   // updateRideCollection itself; without one, the
                                                   // shared ride is updated straight away.
                                                   if(myRide.getDriverAssigned()!=null){
                                                       Log.d(TAG, "Driver Available:Found "+ myRide.getDriverAssigned().getDriverID());
                                                       // notifying the assigned driver that the ride is cancelled
                                                       notifyDriver();
                                                   }
                                                   else{
                                                       updateRideCollection();
                                                   }
                                               }
                                               else{
                                                   Loadingdialog.dismiss();
                                                   Toast.makeText(getBaseContext(),task.getException().getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                                               }
                                           }
                                       });
                           }
                        }
                        else{
                            Loadingdialog.dismiss();
                            Toast.makeText(getBaseContext(),task.getException().getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The shared ride's document id is rideDocumentId itself, so no query is needed here. It is
     * the last step of the chain and closes the dialog on both outcomes.
     */
    private void updateRideCollection() {
        // updating status in ride collection to cancel
        mDb.collection("Rides_Collection").document(myRide.getRideDocumentId())
                .update("status","Cancell")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            Loadingdialog.dismiss();
                            // On success the user goes to a new MyRides screen and this one is
                            // finished.
                            Intent intent = new Intent(Ride_Details_Activity.this,MyRides.class);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            Loadingdialog.dismiss();
                            Toast.makeText(getBaseContext(),task.getException().getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void notifyDriver() {
        // notifying through the ride document id in driver collection
        Log.d(TAG, "notifyDriver: notifying driver");
        // The driver's copy is matched on the field spelled "ridedocumentid", which is not the
        // same spelling as the user query's "rideDocumentId".
        mDb.collection("Drivers_Collection").document(myRide.getDriverAssigned().getDriverID()).collection("My_Rides")
                .whereEqualTo("ridedocumentid",myRide.getRideDocumentId())
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            // Without a driver's copy the shared ride is still marked cancelled.
                            if(task.getResult().isEmpty()){
                                updateRideCollection();
                            }
                            for(final QueryDocumentSnapshot document : task.getResult()){
                                // updating the status in driver collection to cancelled
                                mDb.collection("Drivers_Collection").document(myRide.getDriverAssigned().getDriverID()).collection("My_Rides")
                                        .document(document.getId()).update("status","Cancell")
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                    // Runs whether or not the driver update succeeded.
                                                    // With several matching driver copies it runs once
                                                    // for each copy.
                                                    updateRideCollection();
                                            }
                                        });
                            }
                        }
                        else{
                            // A failed driver query ends the chain here, and the shared ride is
                            // left unchanged.
                            Loadingdialog.dismiss();
                            Toast.makeText(getBaseContext(),task.getException().getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // converts "MM/dd/yy" into "dd,MONTHNAME,20yy"
    public String change_date_type(String date){
        String[] arr = {"JANUARY","FEBRUARY","MARCH","APRIL","MAY","JUNE","JULY",
                "AUGUST","SEPTEMBER","OCTOBER","NOVEMBER","DECEMBER"};
        // Expects three "/"-separated parts; the month part is parsed as a number, so "03" and "3"
        // both become 3.
        String[] separated = date.split("/");
        // The month becomes a zero-based index in text form, so a month part of 03 gives "2".
        String month =Integer.toString(Integer.parseInt(separated[0])-1);
        String day = separated[1];
        String year = separated[2];
        String monthname = null;
        // Compares that text with each index from 0 to 11, so "2" selects MARCH; a month outside
        // 01 to 12 matches nothing and monthname stays null.
        for(int i=0;i<=11;i++){
            if(Integer.toString(i).equals(month)){
                monthname = arr[i];
            }
        }

        // A two-digit year part is turned into a 20xx year by prefixing "20".
        year = "20"+year;
        String newdate= day+","+monthname+","+year;


        Log.d("monthname",newdate);
        return newdate;
    }
}
