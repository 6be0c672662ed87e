/*
 * Shows the fare for a chosen ride with the user's balance taken off, then books the ride in one
 * of two ways. Paying the driver writes the ride to Rides_Collection at once with payStatus 0.
 * Paying through the Paytm SDK first adds an empty ride document whose id becomes the order id,
 * then fetches a checksum for that order from a server and runs the SDK transaction. On success it
 * merges the ride, with payStatus 1, into that same document. Both paths end in uploadtoPending,
 * which adds a Pending entry to the user's My_Rides and opens RIdeBooked, while OrderID, CHECKSUM
 * and TotalPayableAmount carry state between the asynchronous steps.
 */
package com.tellalia.longdrivecabs;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethod extends AppCompatActivity {
    /**
     * Parsed from the rideData intent extra. onCreate overwrites its package price with the amount
     * payable, so both booking paths store the reduced price, not the listed one.
     */
    private RideData rideData;
    private UserData user;
    private TextView TotalAmount,TotalPayable,Balance;
    private Switch AddBalance;
    /**
     * Fare with the car-type surcharge added and the whole balance taken off; it is both shown on
     * screen and sent as TXN_AMOUNT.
     */
    private int TotalPayableAmount;
    private RelativeLayout payToDriver,payWithPayTm;
    private ProgressDialog Loadingdialog;
    private RequestQueue queue;
    private final String MerchantID = "YOUR_MERCHANT_ID";
    private final String AccSecretKey = "YOUR_SECRET_KEY";
    /**
     * Set from the checksum server's reply just before startPaytmService reads it.
     */
    private String CHECKSUM;
    private String TAG = "MainActivityLogs";
    /**
     * Id of the placeholder ride document. It names the Paytm order, is appended to the callback
     * URL and is the document the paid ride is later merged into.
     */
    private String OrderID;

    private PaytmPGService paytmPGService;

    private FirebaseFirestore mDb;
    private FirebaseAuth mAuth;


    /**
     * Request code that ties the request in checkSmsPermission to its answer in
     * onRequestPermissionsResult.
     */
    private final int READSMS = 22;
    private final String checksumURL = "http://checksum.example/paytmchecksum/generateChecksum.php";

    /**
     * The order id is appended to this to form CALLBACK_URL.
     */
    private final String verifyURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentmethod);
        // The ride arrives as a Gson JSON string, so RideData's field names must match the keys
        // the sender wrote.
        String RideDataString = getIntent().getStringExtra("rideData");
        rideData = new Gson().fromJson(RideDataString,RideData.class);

        TotalAmount = findViewById(R.id.Payment_totalAmmount);
        TotalPayable = findViewById(R.id.payment_totalPayable);
        AddBalance = findViewById(R.id.balanceSwitch);
        payToDriver = findViewById(R.id.payment_driverpay);
        payWithPayTm = findViewById(R.id.payment_paytm);
        Balance = findViewById(R.id.payment_Balance);

        mAuth = ((GlobalApp)getApplication()).getmAuth();
        mDb = ((GlobalApp)getApplication()).getmDb();

        user = ((GlobalApp)getApplication()).getmUser();

        // Car type picks the surcharge, compared ignoring case: 1000 for SUV, none for Hatch Back
        // and 100 for any other type. For example, an SUV package of 5000 with a balance of 200
        // shows 6000 in total and 5800 payable, and the package price becomes 5800.
        if(rideData.getCarType().equalsIgnoreCase("SUV")){
            TotalAmount.setText("₹ " + String.valueOf(rideData.getPackage().getPrice()+1000));
            TotalPayable.setText("₹ " + String.valueOf(rideData.getPackage().getPrice()-user.getBalance() + 1000));
            TotalPayableAmount = rideData.getPackage().getPrice()-user.getBalance()+1000;
            rideData.getPackage().setPrice(TotalPayableAmount);
        }else if(rideData.getCarType().equalsIgnoreCase("Hatch Back")){
            TotalAmount.setText("₹ " + String.valueOf(rideData.getPackage().getPrice()));
            TotalPayable.setText("₹ " + String.valueOf(rideData.getPackage().getPrice()-user.getBalance()));
            TotalPayableAmount = rideData.getPackage().getPrice()-user.getBalance();
            rideData.getPackage().setPrice(TotalPayableAmount);
        }else{
            TotalAmount.setText("₹ " + String.valueOf(rideData.getPackage().getPrice()+100));
            TotalPayable.setText("₹ " + String.valueOf(rideData.getPackage().getPrice()-user.getBalance()+100));
            TotalPayableAmount = rideData.getPackage().getPrice()-user.getBalance()+100;
            rideData.getPackage().setPrice(TotalPayableAmount);
        }

        // Shows the full balance, all of which has already been taken off the payable amount
        // above.
        Balance.setText("₹ " + String.valueOf(user.getBalance()));

        Loadingdialog = new ProgressDialog(this);



        queue = Volley.newRequestQueue(this);

        // Uses the production gateway, not the staging one.
        paytmPGService = PaytmPGService.getProductionService();

        // SMS access is asked for on entry, before either payment path is chosen.
        checkSmsPermission();

    }

    /**
     * Requests READ_SMS and RECEIVE_SMS together, but only READ_SMS is checked. When READ_SMS is
     * already granted, nothing is asked.
     */
    private void checkSmsPermission() {
        int permissionState =
                ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_SMS);
        // If do not have permissions then request it now
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                    READSMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case READSMS: {
                // grantResults[0] is READ_SMS, the first permission in the requested array; a
                // grant needs no further action.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {
                    // Asked again only while the user may still grant it, not after a final denial
                    checkSmsPermission();
                }
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();


        // Listeners are set in onStart, so each restart sets them again, and each new listener
        // replaces the one before.
        payToDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loadingdialog.setTitle("Booking Ride");
                Loadingdialog.setMessage("Loading...");
                Loadingdialog.setCancelable(false);
                Loadingdialog.setCanceledOnTouchOutside(false);
                Loadingdialog.show();
                // 0 marks a ride to be paid to the driver; the Paytm path sets 1 only after a
                // successful transaction.
                rideData.setPayStatus(0);
                mDb.collection("Rides_Collection").add(rideData).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentReference> task) {
                        if(task.isSuccessful()){
                            String rideId = task.getResult().getId();
                            // The id of the new document becomes the ride id in the user's
                            // My_Rides entry.
                            uploadtoPending(rideId,rideData);
                        }else{
                            Loadingdialog.dismiss();
                            Toast.makeText(getBaseContext(),"Unable To Ride",Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });

        payWithPayTm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loadingdialog.setTitle("Booking Ride");
                Loadingdialog.setMessage("Loading...");
                Loadingdialog.setCancelable(false);
                Loadingdialog.setCanceledOnTouchOutside(false);
                Loadingdialog.show();
                // An empty ride document is created only to obtain an order id
                RideData emptyRide = new RideData();
                // If the payment never succeeds, this document stays empty.
                mDb.collection("Rides_Collection").add(emptyRide).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentReference> task) {
                        if(task.isSuccessful()){
                            OrderID = task.getResult().getId();
                            // getParams in the checksum request reads the OrderID field, so the
                            // field must be set before this call.
                            generateCheckSum();
                        }else{
                            Loadingdialog.dismiss();
                            Toast.makeText(getBaseContext(),"Unable To Ride",Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });
    }

    /**
     * Posts the order's parameters to the checksum server. A reply holding CHECKSUMHASH starts the
     * payment. A reply that is not JSON with that key, or a network error, only logs and closes
     * the dialog, leaving the user here.
     */
    private void generateCheckSum() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, checksumURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse String: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    CHECKSUM = jsonObject.getString("CHECKSUMHASH");
                    startPaytmService();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Loadingdialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: "+error.getMessage());
                Loadingdialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it sends the request, so OrderID and
                // TotalPayableAmount are read at that moment.
                Map<String,String> paramMap = new HashMap<String,String>();
                // the POST parameters:
                paramMap.put("MID",MerchantID);
                paramMap.put("ORDER_ID",OrderID);
                paramMap.put("CUST_ID",mAuth.getUid());
                paramMap.put("CHANNEL_ID","WAP");
                paramMap.put("TXN_AMOUNT",String.valueOf(TotalPayableAmount));
                paramMap.put("WEBSITE","WEBPROD");
                paramMap.put("CALLBACK_URL",verifyURL+OrderID);
                paramMap.put("INDUSTRY_TYPE_ID","Retail109");
                return paramMap;
            }
        };
        // Volley runs the request off the main thread and delivers onResponse or onErrorResponse
        // back on the main thread.
        queue.add(stringRequest);
    }

    /**
     * Builds the order from the same values posted in generateCheckSum, key for key, plus the
     * returned hash. A value changed in one place but not the other would no longer match the hash
     * the server computed.
     */
    private void startPaytmService() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put( "MID" , MerchantID);

        paramMap.put( "ORDER_ID" , OrderID);
        paramMap.put("CUST_ID" , mAuth.getUid());
        paramMap.put( "CHANNEL_ID" , "WAP");
        paramMap.put( "TXN_AMOUNT" , String.valueOf(TotalPayableAmount));
        paramMap.put( "WEBSITE" , "WEBPROD");
        paramMap.put( "CALLBACK_URL" ,verifyURL+OrderID);
        paramMap.put( "CHECKSUMHASH" , CHECKSUM);
        paramMap.put( "INDUSTRY_TYPE_ID" , "Retail109");

        PaytmOrder order = new PaytmOrder(paramMap);

        paytmPGService.initialize(order, null);
        paytmPGService.startPaymentTransaction( PaymentMethod.this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        Log.d(TAG, "onTransactionResponse: "+bundle);
                        // Any status other than TXN_SUCCESS, compared ignoring case, only closes
                        // the dialog and leaves the placeholder document empty.
                        if(bundle.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")){
                            rideData.setPayStatus(1);
                            // SetOptions.merge writes the ride's fields into the existing order
                            // document instead of creating a new one, so the order id and the ride
                            // id stay the same.
                            mDb.collection("Rides_Collection").document(OrderID).set(rideData, SetOptions.merge()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    uploadtoPending(OrderID,rideData);
                                }
                            });
                        } else {
                            Loadingdialog.dismiss();
                        }
                    }

                    // This and the callbacks after it only close the dialog, most after logging,
                    // so the user stays on this screen and can try again.
                    @Override
                    public void networkNotAvailable() {
                        Log.d(TAG, "networkNotAvailable :(");
                        Loadingdialog.dismiss();
                    }

                    @Override
                    public void clientAuthenticationFailed(String s) {
                        Log.d(TAG, "clientAuthenticationFailed: "+s);
                        Loadingdialog.dismiss();
                    }

                    @Override
                    public void someUIErrorOccurred(String s) {
                        Log.d(TAG, "someUIErrorOccurred: "+s);
                        Loadingdialog.dismiss();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int i, String s, String s1) {
                        Log.d(TAG, "onErrorLoadingWebPage: ErrorCode= "+i+" Error Message ="+s);
                        Loadingdialog.dismiss();
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        Loadingdialog.dismiss();
                    }

                    @Override
                    public void onTransactionCancel(String s, Bundle bundle) {
                        Log.d(TAG, "onTransactionCancel: "+s);
                        Loadingdialog.dismiss();
                    }
                });
    }

    /**
     * Adds an entry with status Pending, linked to rideId, under the signed-in user's My_Rides. On
     * success it clears the task and opens RIdeBooked, so Back cannot return to payment. On
     * failure only a toast is shown, and the ride document already written stays.
     */
    private void uploadtoPending(String rideId, RideData rideData) {
        myRidesDataClass pendingRide = new myRidesDataClass(rideData,"Pending",rideId);
        mDb.collection("Users_Collection").document(mAuth.getUid()).collection("My_Rides").add(pendingRide).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                if(task.isSuccessful()){
                    Loadingdialog.dismiss();
                    Intent intent = new Intent(getBaseContext(),RIdeBooked.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    Loadingdialog.dismiss();
                    Toast.makeText(getBaseContext(),"Unable To Ride",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue made in onCreate, together with the activity.
        queue.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
