package com.tellalia.longdrivecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Home: choosing a city, booking a package, the menu, and messaging the driver. */
public class HomeTest extends AppTest {

    @Before
    public void cities() {
        signIn("rider@example.com", "+919800000001");
        profile("rider@example.com", "+919800000001", 200);
        for (String name : new String[]{"Pune", "Mumbai"}) {
            cityListData city = new cityListData();
            city.setCityName(name);
            city.setCityImage("https://images.example/" + name + ".png");
            db().collection("Available_Cities_Collection").add(city);
        }
        db().collection("Packages_Collection").add(new packagesDataClass("P1", "Pune to Goa", "Goa", "Pune", 2500));
        db().collection("Packages_Collection").add(new packagesDataClass("P2", "Mumbai to Goa", "Goa", "Mumbai", 3000));
        db().collection("Packages_Collection").add(new packagesDataClass("P3", "Pune to Nashik", "Nashik", "Pune", 1500));
    }

    private static void chooseCity(Home home, String city) {
        click(home, R.id.home_city);
        Intent request = nextStarted();
        assertEquals(cityListActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("city", city));
        idle();
    }

    @Test
    public void cityListReturnsTheTappedCityAndHomeListsItsPackages() {
        cityListActivity cities = start(cityListActivity.class, null);
        RecyclerView rows = layout(cities, R.id.citylist_recycler);
        assertEquals(2, rows.getChildCount());
        assertEquals("Pune", text(rows.getChildAt(0), R.id.citytext));
        rows.getChildAt(1).performClick();
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("Mumbai", shadowOf(cities).getResultIntent().getStringExtra("city"));

        Home home = start(Home.class, null);
        chooseCity(home, "Pune");
        RecyclerView packages = layout(home, R.id.home_packages);
        assertTrue(shows(home, "Pune"));
        assertEquals(2, packages.getChildCount());
        assertEquals("Goa", text(packages.getChildAt(0), R.id.package_card_cityname));
        assertEquals("\u20b9 2500", text(packages.getChildAt(0), R.id.package_card_price));
        assertEquals("\u20b9 1500", text(packages.getChildAt(1), R.id.package_card_price));
    }

    @Test
    public void bookingNeedsEveryFieldAndHandsTheRideToPayment() {
        Home home = start(Home.class, null);
        chooseCity(home, "Pune");
        ((ViewPager) home.findViewById(R.id.home_cars)).setCurrentItem(1, false);
        type(home, R.id.home_date, "03/15/24");
        type(home, R.id.home_pickup, "Station Road");
        type(home, R.id.home_dropoff, "Beach Road");
        layout(home, R.id.home_packages).getChildAt(0).findViewById(R.id.package_card_booknow).performClick();
        assertNull(nextStarted());
        assertEquals("Please fill the date, time, pickup and drop-off", ShadowToast.getTextOfLatestToast());

        type(home, R.id.home_time, "10:00");
        layout(home, R.id.home_packages).getChildAt(0).findViewById(R.id.package_card_booknow).performClick();
        Intent payment = nextStarted();
        RideData ride = new Gson().fromJson(payment.getStringExtra("rideData"), RideData.class);
        assertEquals("SUV", ride.getCarType());
        assertEquals("Pending", ride.getStatus());
        assertEquals("+919800000001", ride.getPhone());
        assertEquals("Goa", ride.getPackage().getTo());
        assertEquals("10:00", ride.getPickupTime());

        PaymentMethod pay = start(PaymentMethod.class, payment);
        assertTrue(shows(pay, "\u20b9 3500"));
        assertTrue(shows(pay, "\u20b9 3300"));
    }

    @Test
    public void menuOpensEachScreenAndInfoPagesLoadTheirPage() {
        Home home = start(Home.class, null);
        shadowOf(home).clickMenuItem(R.id.menu_my_rides);
        assertEquals("MyRides", nextScreen());
        shadowOf(home).clickMenuItem(R.id.menu_message_driver);
        assertEquals("notifications", nextScreen());
        int[] items = {R.id.menu_about_us, R.id.menu_privacy_policy, R.id.menu_refund_policy, R.id.menu_terms,
                R.id.menu_contact_us};
        String[] pages = {"about-us", "privacy-policy", "refund-policy", "terms-and-conditions", "contact-us"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            Web_View page = start(Web_View.class, nextStarted());
            assertEquals("https://taxi-company.example/" + pages[i] + "/",
                    shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void messageToTheDriverIsStoredWithTheSender() {
        notifications screen = start(notifications.class, null);
        type(screen, R.id.notification_msg, "Please call on arrival");
        click(screen, R.id.send);
        assertEquals("msg added", ShadowToast.getTextOfLatestToast());
        List<Map> sent = documents("Drivers_Collection/HcL7ROsEeYUv2q603mz5oaZuYxD3/Notifications", Map.class);
        assertEquals(1, sent.size());
        assertEquals(app().getmAuth().getUid(), sent.get(0).get("From"));
        assertEquals("Please call on arrival", sent.get(0).get("Message"));
    }
}
