package com.tellalia.longdrivecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.paytm.pgsdk.ChecksumServer;
import com.paytm.pgsdk.PaytmPGService;
import com.tellalia.longdrivecabs.Adapters.ridesAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Paying, my rides, a ride's details and cancelling it. */
public class RidesTest extends AppTest {
    private UserData user;

    @Before
    public void rider() {
        signIn("rider@example.com", "+919800000001");
        user = profile("rider@example.com", "+919800000001", 200);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    private RideData ride(String carType, int payStatus) {
        return new RideData(new packagesDataClass("P1", "Pune to Goa", "Goa", "Pune", 2000), user, "03/15/24",
                "10:00", "Station Road", "Beach Road", "Pending", carType, payStatus, user.getPhoneNumber());
    }

    private PaymentMethod pay(RideData ride) {
        return start(PaymentMethod.class, new Intent(app(), PaymentMethod.class).putExtra("rideData", new Gson().toJson(ride)));
    }

    private static List<myRidesDataClass> myRides() {
        return documents("Users_Collection/" + app().getmAuth().getUid() + "/My_Rides", myRidesDataClass.class);
    }

    private static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        for (int tries = 0; tries < 200; tries++) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static final Callable<Boolean> DIALOG_CLOSED = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return !ShadowDialog.getLatestDialog().isShowing();
        }
    };

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Test
    public void fareAddsByCarTypeLessTheBalance() {
        String[] cars = {"SUV", "Hatch Back", "Sedan"};
        String[] totals = {"\u20b9 3000", "\u20b9 2000", "\u20b9 2100"};
        String[] payable = {"\u20b9 2800", "\u20b9 1800", "\u20b9 1900"};
        for (int i = 0; i < cars.length; i++) {
            PaymentMethod payment = pay(ride(cars[i], 0));
            assertTrue(cars[i], shows(payment, totals[i]));
            assertTrue(cars[i], shows(payment, payable[i]));
            assertTrue(shows(payment, "\u20b9 200"));
        }
    }

    @Test
    public void payingTheDriverBooksAPendingRide() {
        PaymentMethod payment = pay(ride("Sedan", 0));
        click(payment, R.id.payment_driverpay);
        assertEquals("RIdeBooked", nextScreen());
        List<myRidesDataClass> booked = myRides();
        assertEquals(1, booked.size());
        assertEquals("Pending", booked.get(0).getStatus());
        RideData stored = document("Rides_Collection/" + booked.get(0).getRideDocumentId(), RideData.class);
        assertEquals("Sedan", stored.getCarType());
        assertEquals(1900, stored.getPackage().getPrice());

        RIdeBooked done = start(RIdeBooked.class, null);
        click(done, R.id.confirmedcontinue);
        assertEquals("MyRides", nextScreen());
    }

    @Test
    public void paytmUnpaidBooksNothingAndFreesTheScreen() throws Exception {
        proxyTo(ChecksumServer.start());
        PaymentMethod payment = pay(ride("SUV", 0));
        click(payment, R.id.payment_paytm);
        waitUntil("the Paytm answer", DIALOG_CLOSED);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivityLogs");
        String answer = logs.get(logs.size() - 1).msg;
        assertTrue(answer, answer.startsWith("onTransactionResponse") && answer.contains("TXN_FAILURE"));
        assertTrue(myRides().isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void paytmPaidStoresThePaymentAndBooks() throws Exception {
        proxyTo(ChecksumServer.start());
        PaytmPGService.getProductionService().answerPaidForTest(true);
        PaymentMethod payment = pay(ride("SUV", 0));
        click(payment, R.id.payment_paytm);
        waitUntil("the booking", DIALOG_CLOSED);
        assertEquals("RIdeBooked", nextScreen());
        String order = myRides().get(0).getRideDocumentId();
        RideData paid = document("Rides_Collection/" + order, RideData.class);
        assertEquals(1, paid.getPayStatus());
        assertEquals("SUV", paid.getCarType());
    }

    @Test
    public void aDeniedSmsPermissionIsNotAskedForAgain() {
        shadowOf(app()).denyPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        PaymentMethod payment = pay(ride("Sedan", 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(payment).getLastRequestedPermission();
        assertEquals(22, asked.requestCode);
        payment.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(payment).getLastRequestedPermission());
    }

    @Test
    public void failedChecksumRequestFreesTheScreen() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        proxyTo(closedPort);
        PaymentMethod payment = pay(ride("SUV", 0));
        click(payment, R.id.payment_paytm);
        waitUntil("the failed request", DIALOG_CLOSED);
        assertTrue(myRides().isEmpty());
    }

    private void storeMyRides(String... statuses) {
        for (String status : statuses) {
            db().collection("Users_Collection").document(app().getmAuth().getUid()).collection("My_Rides")
                    .add(new myRidesDataClass(ride("Sedan", 0), status, "R-" + status));
        }
    }

    @Test
    public void myRidesSplitsByStatusAndOpensTheDetails() {
        storeMyRides("Pending", "Progress", "Completed", "Booked", "Cancell");
        MyRides screen = start(MyRides.class, null);
        RecyclerView pending = layout(screen, R.id.pending_rides);
        RecyclerView completed = layout(screen, R.id.completed_rides);
        String[] labels = {"Pending", "In Progress", "Booked", "Cancelled"};
        int[] colours = {0, R.drawable.statusinprogress, R.drawable.statusbooked, R.drawable.statuscancelled};
        assertEquals(4, pending.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            View row = pending.getChildAt(i);
            assertEquals(labels[i], text(row, R.id.status));
            if (colours[i] != 0) {
                assertEquals(colours[i], shadowOf(row.findViewById(R.id.status).getBackground()).getCreatedFromResId());
            }
        }
        assertEquals("15,MARCH,2024", text(pending.getChildAt(0), R.id.ride_date));
        assertEquals("Pune", text(pending.getChildAt(0), R.id.ride_cityfrom));
        assertEquals("Goa", text(pending.getChildAt(0), R.id.ride_cityto));
        assertEquals("2000 Rs", text(pending.getChildAt(0), R.id.ride_price));
        ridesAdapter.ridesViewHolder recycled = (ridesAdapter.ridesViewHolder) pending.getChildViewHolder(pending.getChildAt(2));
        ((ridesAdapter) pending.getAdapter()).onBindViewHolder(recycled, 0);
        assertEquals("Pending", text(recycled.itemView, R.id.status));
        assertEquals(app().getColor(R.color.statuspending),
                ((ColorDrawable) recycled.itemView.findViewById(R.id.status).getBackground()).getColor());
        assertEquals(1, completed.getChildCount());
        assertEquals("Completed", text(completed.getChildAt(0), R.id.status));

        completed.getChildAt(0).performClick();
        Intent details = nextStarted();
        assertEquals(Ride_Details_Activity.class.getName(), details.getComponent().getClassName());
        assertEquals("R-Completed", new Gson().fromJson(details.getStringExtra("RideData"), myRidesDataClass.class)
                .getRideDocumentId());
    }

    @Test
    public void myRidesRestartedWhileLoadingListsEachRideOnce() {
        storeMyRides("Pending", "Completed");
        // stopped and started again before the first fetches answer
        ActivityController<MyRides> screen = Robolectric.buildActivity(MyRides.class).create().start();
        screen.stop().restart().start().resume().visible();
        assertEquals(1, layout(screen.get(), R.id.pending_rides).getChildCount());
        assertEquals(1, layout(screen.get(), R.id.completed_rides).getChildCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Ride_Details_Activity details(myRidesDataClass ride) {
        return start(Ride_Details_Activity.class,
                new Intent(app(), Ride_Details_Activity.class).putExtra("RideData", new Gson().toJson(ride)));
    }

    private static Driver_data driver() {
        Driver_data driver = new Driver_data();
        driver.setDriverID("D1");
        driver.setDriverName("Ravi");
        driver.setPhoneNumber("+919811111111");
        return driver;
    }

    @Test
    public void detailsShowTheRidePaymentDriverAndHelp() {
        Ride_Details_Activity paid = details(new myRidesDataClass(ride("SUV", 1), "Booked", "R1", driver()));
        assertTrue(shows(paid, "Pune To Goa"));
        assertTrue(shows(paid, "Booking Id: R1"));
        assertTrue(shows(paid, "15,MARCH,2024 10:00"));
        assertEquals("2000", text(paid.getWindow().getDecorView(), R.id.cash_collected_prepaid_online));
        assertEquals("0", text(paid.getWindow().getDecorView(), R.id.cash_tobe_collected_total));
        assertTrue(shows(paid, "Ravi"));
        assertTrue(shows(paid, "+919811111111"));
        assertTrue(shows(paid, "Cancel Ride"));
        click(paid, R.id.help);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + app().getString(R.string.phone_number), dial.getDataString());

        Ride_Details_Activity unpaid = details(new myRidesDataClass(ride("SUV", 0), "Pending", "R2"));
        assertEquals("0", text(unpaid.getWindow().getDecorView(), R.id.cash_collected_prepaid_online));
        assertEquals("2000", text(unpaid.getWindow().getDecorView(), R.id.cash_tobe_collected_total));
        assertFalse(unpaid.findViewById(R.id.driver_details_container).isShown());

        for (String over : new String[]{"Completed", "Cancell"}) {
            assertFalse(over, shows(details(new myRidesDataClass(ride("SUV", 0), over, "R3")), "Cancel Ride"));
        }
    }

    private static void cancel(Ride_Details_Activity screen) {
        click(screen, R.id.cancelRide);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void cancellingMarksTheRideInEachListWithAndWithoutADriver() {
        Driver_data withoutHisCopy = driver();
        withoutHisCopy.setDriverID("D2");
        for (Driver_data driver : new Driver_data[]{null, driver(), withoutHisCopy}) {
            String rideId = db().collection("Rides_Collection").add(ride("Sedan", 0)).getResult().getId();
            db().collection("Users_Collection").document(app().getmAuth().getUid()).collection("My_Rides")
                    .add(new myRidesDataClass(ride("Sedan", 0), "Booked", rideId, driver));
            if (driver != null && driver.getDriverID().equals("D1")) {
                Map<String, String> driversCopy = new HashMap<>();
                driversCopy.put("ridedocumentid", rideId);
                driversCopy.put("status", "Booked");
                db().collection("Drivers_Collection").document("D1").collection("My_Rides").add(driversCopy);
            }
            cancel(details(new myRidesDataClass(ride("Sedan", 0), "Booked", rideId, driver)));
            assertEquals("MyRides", nextScreen());
            assertEquals("Cancell", document("Rides_Collection/" + rideId, RideData.class).getStatus());
            for (myRidesDataClass mine : myRides()) {
                if (mine.getRideDocumentId().equals(rideId)) {
                    assertEquals("Cancell", mine.getStatus());
                }
            }
        }
        Map driversCopy = documents("Drivers_Collection/D1/My_Rides", Map.class).get(0);
        assertEquals("Cancell", driversCopy.get("status"));

        String withoutMyCopy = db().collection("Rides_Collection").add(ride("Sedan", 0)).getResult().getId();
        cancel(details(new myRidesDataClass(ride("Sedan", 0), "Booked", withoutMyCopy)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No Result Found", ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", document("Rides_Collection/" + withoutMyCopy, RideData.class).getStatus());
        assertNull(nextStarted());
    }

    @Test
    public void changeDateTypeSpellsTheMonthAndCentury() {
        ridesAdapter rows = new ridesAdapter(new ArrayList<myRidesDataClass>(), app());
        Ride_Details_Activity details = new Ride_Details_Activity();
        String[][] cases = {{"1/5/21", "5,JANUARY,2021"}, {"12/31/24", "31,DECEMBER,2024"}, {"09/07/30", "07,SEPTEMBER,2030"}};
        for (String[] c : cases) {
            assertEquals(c[1], rows.change_date_type(c[0]));
            assertEquals(c[1], details.change_date_type(c[0]));
        }
    }
}
