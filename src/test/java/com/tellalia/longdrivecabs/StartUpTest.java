/*
 * Drives the app's start-up screens under Robolectric with AppTest's helpers and the in-memory
 * Firebase Auth and Firestore classes. Splash routing is checked as state is added in order
 * (network, walkthrough flag, signed-in user, phone number, stored profile), so each assertion
 * depends on the steps before it. The other tests type into fields and click buttons, then check
 * toasts, whether the activity is finishing, the next started screen and the stored
 * Users_Collection document.
 */
package com.tellalia.longdrivecabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;

import com.tellalia.longdrivecabs.WalkThrough.SessionManager;
import com.tellalia.longdrivecabs.WalkThrough.ViewPager_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Start-up: routing, the walkthrough, sign-in, adding and verifying a phone. */
public class StartUpTest extends AppTest {

    /**
     * Marks the walkthrough as seen in SessionManager; from then on splash routes to AuthActivity
     * rather than ViewPager_Activity, as the first test shows.
     */
    private static void walkthroughShown() {
        new SessionManager(app()).createWalkThroughSession("Shown");
    }

    @Test
    public void splashRoutesByNetworkWalkthroughUserPhoneAndProfile() {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The online network info is kept before null replaces it, which makes the device look
        // offline, so it can be restored below.
        shadowOf(network).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertTrue(shows(offline, "Network Not Available"));
        // While offline, splash only shows the message and starts no other screen.
        assertNull(nextStarted());

        shadowOf(network).setActiveNetworkInfo(online);
        assertEquals("WalkThrough.ViewPager_Activity", routeFromSplash());
        walkthroughShown();
        assertEquals("AuthActivity", routeFromSplash());
        // A signed-in user without a phone goes to AddPhone; a user with a phone is still sent to
        // AuthActivity until profile(...) has run.
        signIn("no.phone@example.com", null);
        assertEquals("AddPhone", routeFromSplash());
        signIn("rider@example.com", "+919800000001");
        assertEquals("AuthActivity", routeFromSplash());
        profile("rider@example.com", "+919800000001", 0);
        // Clearing the cached user makes the Home route load it again, and the next assertion
        // checks the loaded email.
        app().setmUser(null);
        assertEquals("Home", routeFromSplash());
        assertEquals("rider@example.com", app().getmUser().getEmail());
    }

    @Test
    public void walkthroughShowsThreePagesThenLetsSplashGoToSignIn() {
        ViewPager_Activity walkthrough = start(ViewPager_Activity.class, null);
        ViewPager pager = walkthrough.findViewById(R.id.walkthrough_pager);
        String[] pages = {"Book a cab for a long drive, from city to city.",
                "Choose your car: Sedan, SUV or Hatch Back.", "Pay the driver or pay online, and follow your rides."};
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            // Switching without smooth scrolling and then idling lets the page settle before its
            // text is looked for.
            pager.setCurrentItem(page, false);
            idle();
            assertTrue(pages[page], shows(walkthrough, pages[page]));
        }
        // This test never calls walkthroughShown(), so splash reaching AuthActivity afterwards
        // shows that the done button itself recorded the walkthrough.
        click(walkthrough, R.id.walkthrough_done);
        assertTrue(walkthrough.isFinishing());
        assertEquals("AuthActivity", routeFromSplash());
    }

    @Test
    public void signInRefusesEmptyOrWrongPasswordAndCreatesTheProfile() {
        walkthroughShown();
        AuthActivity auth = start(AuthActivity.class, null);
        type(auth, R.id.auth_email, "rider@example.com");
        // With only the email typed, the empty password gives FirebaseAuth's empty-string error as
        // a toast, and the screen stays open.
        click(auth, R.id.auth_signin);
        assertEquals("Given String is empty or null", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());

        type(auth, R.id.auth_password, "secret");
        // The first sign-in of an address creates its account, so this succeeds and stores a
        // profile with balance 0 under the new uid.
        click(auth, R.id.auth_signin);
        assertTrue(auth.isFinishing());
        assertEquals("SplashActivity", nextScreen());
        UserData profile = document("Users_Collection/" + app().getmAuth().getUid(), UserData.class);
        assertEquals("rider@example.com", profile.getEmail());
        assertEquals(0, profile.getBalance());
        assertEquals("rider@example.com", app().getmUser().getEmail());
        assertEquals("AddPhone", routeFromSplash());

        AuthActivity again = start(AuthActivity.class, null);
        type(again, R.id.auth_email, "rider@example.com");
        // A different password for the now existing account fails with the wrong-password message.
        type(again, R.id.auth_password, "guess");
        click(again, R.id.auth_signin);
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void addPhoneHandsTheNumberToVerification() {
        AddPhone addPhone = start(AddPhone.class, null);
        type(addPhone, R.id.addphone_number, "+919812345678");
        click(addPhone, R.id.addphone_next);
        Intent next = nextStarted();
        assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+919812345678", next.getStringExtra("PhoneNumber"));
    }

    @Test
    public void verificationLinksThePhoneWithTheSmsCodeOnly() {
        walkthroughShown();
        signIn("new@example.com", null);
        profile("new@example.com", null, 0);
        Intent intent = new Intent(app(), PhoneVerificationActivity.class).putExtra("PhoneNumber", "+919812345678");
        PhoneVerificationActivity verify = start(PhoneVerificationActivity.class, intent);

        // With no code typed, the activity asks for one; getCredential would throw
        // IllegalArgumentException for an empty code.
        click(verify, R.id.verifycode);
        assertEquals("Enter the code sent to you by SMS", ShadowToast.getTextOfLatestToast());
        // The sent code is always six digits (42, for instance, is formatted as 000042), so 0
        // never matches; verification fails with the activity's own message, and the user's phone
        // stays null.
        type(verify, R.id.otp_view, "0");
        click(verify, R.id.verifycode);
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        assertNull(app().getmAuth().getCurrentUser().getPhoneNumber());

        // With the right code, the number ends up both on the Auth user and in the stored profile.
        type(verify, R.id.otp_view, smsCode());
        click(verify, R.id.verifycode);
        assertEquals("Home", nextScreen());
        assertEquals("+919812345678", app().getmAuth().getCurrentUser().getPhoneNumber());
        assertEquals("+919812345678",
                document("Users_Collection/" + app().getmAuth().getUid(), UserData.class).getPhoneNumber());

        app().setmUser(null);
        assertEquals("Home", routeFromSplash());
        assertEquals("+919812345678", app().getmUser().getPhoneNumber());

        // the app started again between sign-in and verification holds no profile yet
        signIn("later@example.com", null);
        profile("later@example.com", null, 0);
        app().setmUser(null);
        verify = start(PhoneVerificationActivity.class, intent);
        type(verify, R.id.otp_view, smsCode());
        click(verify, R.id.verifycode);
        // With no cached user, the activity goes through SplashActivity instead of straight to
        // Home, and splash then loads the profile with the linked number.
        assertEquals("SplashActivity", nextScreen());
        assertEquals("Home", routeFromSplash());
        assertEquals("+919812345678", app().getmUser().getPhoneNumber());
    }
}
