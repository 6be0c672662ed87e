/*
 * Shows the signed-in user's rides whose status is "Completed" as a vertical list, read from
 * Firestore at Users_Collection/{uid}/My_Rides. onCreateView builds the adapter over the ridesdata
 * list and registers this fragment for row clicks. onStart then runs the query only while that
 * list is empty, keeps the matching documents, appends each one and notifies the adapter of its
 * position. Tapping a row turns the ride into JSON with Gson and opens Ride_Details_Activity with
 * it.
 */
package com.tellalia.longdrivecabs.Fragments;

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

/**
 * Implements the adapter's click interface so that tapped rows are reported back to rideOnClick.
 */
public class completedRides extends Fragment implements ridesAdapter.ridesOnclickListener{
    private final String TAG = "completedRides";
    private RecyclerView rides;
    private ridesAdapter adapter;
    /**
     * Shared by the adapter and the query callback; its emptiness is the test onStart uses to
     * decide whether to query again.
     */
    private ArrayList<myRidesDataClass> ridesdata = new ArrayList<>();
    private FirebaseFirestore mDb;
    private FirebaseAuth mAuth;
    private Snackbar snackbar;
    /** True while a fetch is in flight, so a restart meanwhile does not start a second one. */
    private boolean fetching;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.completed_rides_fragment,container,false);
        rides = view.findViewById(R.id.completed_rides);
        // Built over ridesdata; the query callback appends to that list and tells this adapter
        // about each new position.
        adapter = new ridesAdapter(ridesdata,getActivity().getBaseContext());
        // Both instances come from the application object; onStart needs them, and onCreateView
        // always runs before onStart.
        mAuth = ((GlobalApp)getActivity().getApplication()).getmAuth();
        mDb = ((GlobalApp)getActivity().getApplication()).getmDb();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getBaseContext());
        rides.setLayoutManager(manager);
        adapter.setRideCallback(this);
        rides.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "on Start");

                // Fetch only while the list is empty and no fetch is in flight, so coming back to
                // this fragment does not append the same rides again.
                if (ridesdata.isEmpty() && !fetching)
        {
            // When offline, no query is made and a snackbar is shown; ridesdata stays empty, so
            // the next onStart tries again.
            if (((GlobalApp)getActivity().getApplication()).isNetworkConnected())
            {
                // Set before the query starts, so an onStart arriving before the callback skips
                // fetching; the callback clears it first, whatever the outcome.
                fetching = true;
                // Reads every ride document of the current user; Source.DEFAULT tries the server
                // and falls back to Firestore's local cache.
                mDb.collection("Users_Collection").document(mAuth.getUid()).collection("My_Rides").get(Source.DEFAULT).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        fetching = false;
                        if (task.isSuccessful())
                        {
                            Log.d(TAG, "task is Sucessfull");
                            for (QueryDocumentSnapshot snapshot :
                                    task.getResult()) {
                                if (snapshot.exists())
                                {
                                    Log.d(TAG, "document Exists");
                                    myRidesDataClass mrdc = snapshot.toObject(myRidesDataClass.class);
                                    // The status match ignores case, so "completed" and
                                    // "COMPLETED" both pass and every other status is skipped.
                                    if (mrdc.getStatus().equalsIgnoreCase("Completed")) {
                                        Log.d(TAG, "onComplete: "+mrdc.toString());
                                        ridesdata.add(mrdc);
                                        // After the add, the new item sits at size-1: with two
                                        // rides already listed, the third goes in at index 2 and
                                        // only that row is bound.
                                        adapter.notifyItemInserted(ridesdata.size()-1);
                                    }
                                }
                                else
                                {
                                    Toast.makeText(getActivity().getBaseContext(),"No Result Found",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else if (getActivity() != null)
                        {
                            // Without an activity the fragment has been detached meanwhile.
                            Toast.makeText(getActivity().getBaseContext(),task.getException().getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            else
            {
                // Anchored to the fragment's container, which exists because onStart follows
                // onCreateView; the bar has a black background and white action text.
                snackbar = Snackbar.make(getView().findViewById(R.id.completed_rides_container),"Network Not Available",Snackbar.LENGTH_LONG);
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
        // The ride is passed as a Gson JSON string of its fields under "RideData", so the receiver
        // has to turn it back into myRidesDataClass.
        Intent intent = new Intent(getActivity().getBaseContext(), Ride_Details_Activity.class);
        intent.putExtra("RideData", new Gson().toJson(mrdc));
        startActivity(intent);
    }

}
