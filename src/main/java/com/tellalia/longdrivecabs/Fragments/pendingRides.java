/*
 * Lists the signed-in user's open rides, those with status Pending, Progress, Booked or Cancell,
 * from the same Users_Collection/{uid}/My_Rides path. onCreateView connects the adapter to the
 * ridesdata list and registers this fragment as the click callback. onStart creates one
 * ProgressDialog, shows it while the single query runs, and appends each matching ride with a
 * per-item adapter notification. Every exit from the query callback dismisses the dialog, and the
 * fetching flag keeps a second query from starting before the first returns. Tapping a row opens
 * Ride_Details_Activity with the ride as Gson JSON.
 */
package com.tellalia.longdrivecabs.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.google.gson.Gson;
import com.tellalia.longdrivecabs.Adapters.ridesAdapter;
import com.tellalia.longdrivecabs.GlobalApp;
import com.tellalia.longdrivecabs.R;
import com.tellalia.longdrivecabs.Ride_Details_Activity;
import com.tellalia.longdrivecabs.myRidesDataClass;

import java.util.ArrayList;

public class pendingRides extends
        Fragment implements ridesAdapter.ridesOnclickListener
{

    private ridesAdapter adapter;
    private FirebaseFirestore mDb;
    private FirebaseAuth mAuth;
    private RecyclerView rides;
    private final String TAG = "PendingRecycler";
    /**
     * Shared by the adapter and the query callback; onStart fetches only while it is empty.
     */
    private ArrayList<myRidesDataClass> ridesdata = new ArrayList<>();
    private Snackbar snackbar;

    /**
     * Created once in onStart and reused; it is shown only when a query starts and is dismissed by
     * every outcome of the callback.
     */
    private ProgressDialog Loadingdialog;
    /** True while a fetch is in flight, so a restart meanwhile does not start a second one. */
    private boolean fetching;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pending_rides_fragment,container,false);
        rides = view.findViewById(R.id.pending_rides);
        // Built over ridesdata; each append in the callback is followed by notifyItemInserted for
        // the new index.
        adapter = new ridesAdapter(ridesdata,getActivity().getBaseContext());
        // Auth and Firestore come from the application object and must be set before onStart,
        // which the fragment lifecycle ensures.
        mAuth = ((GlobalApp)getActivity().getApplication()).getmAuth();
        mDb = ((GlobalApp)getActivity().getApplication()).getmDb();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getBaseContext());
        rides.setLayoutManager(manager);
        rides.setAdapter(adapter);
        adapter.setRideCallback(this);
        Log.d(TAG, "onCreateView:");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is built once, so a restart during a fetch keeps the one that the fetch
        // dismisses. It is shown only when a query is actually made.
        if (Loadingdialog == null) {
            Loadingdialog  = new ProgressDialog(getContext());
        }

        Log.d(TAG, "onComplete: Task Is Sucessfull");
            Log.d(TAG, "onStart: ");
        // Fetch only while the list is empty and no fetch is in flight, so a restart does not add
        // the same rides twice.
        if (ridesdata.isEmpty() && !fetching) {
            Log.d(TAG, "onStart: ridedata found empty");
            if (((GlobalApp) getActivity().getApplication()).isNetworkConnected()) {
                // Neither the back button nor a touch outside closes the dialog, so the user waits
                // until the query callback dismisses it.
                Loadingdialog.setTitle("Retrieving Your Rides");
                Loadingdialog.setMessage("Loading...");
                Loadingdialog.setCancelable(false);
                Loadingdialog.setCanceledOnTouchOutside(false);
                Loadingdialog.show();
                // Set before the query so that a restart meanwhile skips fetching; the callback
                // clears it first, on success or failure.
                fetching = true;
                // Reads every ride document of the current user, from the server or, failing that,
                // from Firestore's cache.
                mDb.collection("Users_Collection").document(mAuth.getUid()).collection("My_Rides").get(Source.DEFAULT).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        fetching = false;
                        if (task.isSuccessful()) {
                            Log.d(TAG, "onComplete: Task Is Sucessfull");
                            for (QueryDocumentSnapshot snapshot :
                                    task.getResult()) {
                                Log.d(TAG, "onComplete: looping results");
                                if (snapshot.exists()) {
                                    // Dismissed when the first document arrives; the later dismiss
                                    // calls for further documents and after the loop have no
                                    // effect once it is closed.
                                    Loadingdialog.dismiss();
                                    Log.d(TAG, "onComplete: Document Exists");
                                    myRidesDataClass mrdc = snapshot.toObject(myRidesDataClass.class);
                                    Log.d(TAG, "onComplete: printing data " + mrdc.toString());

                                    // Case is ignored, but each value must otherwise match in
                                    // full: "booked" passes, "Cancelled" does not, and "Completed"
                                    // is left to the completed list.
                                    if (mrdc.getStatus().equalsIgnoreCase("Pending")||
                                            mrdc.getStatus().equalsIgnoreCase("Progress")||
                                            mrdc.getStatus().equalsIgnoreCase("Booked")||
                                            mrdc.getStatus().equalsIgnoreCase("Cancell")) {
                                        ridesdata.add(mrdc);

                                        // For example, with one ride already listed, the new one
                                        // goes in at index 1.
                                        adapter.notifyItemInserted(ridesdata.size() - 1);
                                        Log.d(TAG, "onComplete: item added to view");
                                    }
                                } else {
                                   Loadingdialog.dismiss();

                                    Toast.makeText(getActivity().getBaseContext(), "No Result Found", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // an empty result never enters the loop, so close the dialog here too
                            Loadingdialog.dismiss();
                        } else {
                            // A failed query must also close the non-cancelable dialog, or the
                            // screen would stay blocked.
                            Loadingdialog.dismiss();

                            // The fragment may have been detached meanwhile, leaving no activity.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity().getBaseContext(), task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            else
            {
                Loadingdialog.dismiss();
                // When offline, no query is made and a snackbar on the container explains the
                // empty list; ridesdata stays empty, so the next onStart retries.
                snackbar = Snackbar.make(getView().findViewById(R.id.pending_rides_container),"Network Not Available",Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(Color.BLACK);
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.show();
            }
        }
        }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void rideOnClick(myRidesDataClass mrdc) {
        // The ride is sent as a Gson JSON string under "RideData"; the receiver has to parse it
        // back into myRidesDataClass.
        Intent intent = new Intent(getActivity().getBaseContext(), Ride_Details_Activity.class);
        intent.putExtra("RideData", new Gson().toJson(mrdc));
        startActivity(intent);
    }
}
