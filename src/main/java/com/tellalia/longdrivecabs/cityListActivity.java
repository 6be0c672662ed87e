/*
 * Lists the available cities from Firestore and returns the one the user taps to the activity that
 * started it. onCreate sets up the RecyclerView, the adapter bound to the cities list and the
 * toolbar back button. onStart fetches the "Available_Cities_Collection" documents only while the
 * list is still empty. The adapter calls back into onrowclick, which puts the city name in the
 * result and finishes.
 */
package com.tellalia.longdrivecabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.tellalia.longdrivecabs.Adapters.citiesAdapter;

import java.util.ArrayList;

public class cityListActivity extends AppCompatActivity implements citiesAdapter.oncitiesClickListener{
    private FirebaseFirestore mDB;
    /**
     * Shared with the adapter, which was given this same list; documents are added to it in place
     * and the adapter is told to redraw.
     */
    private ArrayList<cityListData> cities = new ArrayList<>();
    private RecyclerView cityList;
    private citiesAdapter adapter;
    private final String TAG="cityListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);

        // GET the instance of firestore
        mDB = ((GlobalApp) getApplication()).getmDb();
        // connect the view's
        cityList = findViewById(R.id.citylist_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        cityList.setLayoutManager(manager);
        // setting the toolbar
        Toolbar mytoolbar = findViewById(R.id.cities_toolbar);
        setSupportActionBar(mytoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mytoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // creating the adapters
        adapter = new citiesAdapter(cities,this);
        cityList.setAdapter(adapter);
        // This activity is the click callback, so taps reach onrowclick.
        adapter.setOnrowClickCallback(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // start only when the city list is empty
        if(cities.isEmpty()){
            if(((GlobalApp) getApplication()).isNetworkConnected()){
                Log.d(TAG, "onStart:");
                // Source.DEFAULT reads from the server and falls back to the local cache when the
                // server cannot be reached.
                mDB.collection("Available_Cities_Collection")
                        .get(Source.DEFAULT)
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                Log.d(TAG, "onComplete Task");
                                if(task.isSuccessful()){
                                    Log.d(TAG, "onComplete Task Sucessfull");
                                    // getting all the result and parsing it to the city list
                                    for(QueryDocumentSnapshot doc : task.getResult()){
                                        Log.d(TAG, "looping results");
                                        cityListData city = doc.toObject(cityListData.class);
                                        cities.add(city);
                                        Log.d(TAG, "onComplete: "+city.toString());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                else{
                                    // On failure the list stays empty and only a toast is shown.
                                    Toast.makeText(getBaseContext(),task.getException().getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
            else{
                // With no network nothing is fetched; the snackbar is shown and a later onStart
                // checks again.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.splashscreen),"Network Not Available",Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(Color.BLACK);
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.show();
            }
        }
    }

    // callback from recycler adapter
    @Override
    public void onrowclick(cityListData city) {
        // go back to select city activity
        Intent returnIntent = new Intent();
        // Only the city name goes back, under the "city" key, with RESULT_OK.
        returnIntent.putExtra("city",city.getCityName());
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }
}
