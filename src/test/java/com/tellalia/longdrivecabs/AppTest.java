package com.tellalia.longdrivecabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the app under Robolectric in GlobalApp, with fresh stand-ins for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The next test's GlobalApp then takes new, empty stand-ins. */
    @After
    public void forgetStandIns() throws Exception {
        for (Class<?> standIn : new Class<?>[]{FirebaseAuth.class, FirebaseFirestore.class,
                PhoneAuthProvider.class, PaytmPGService.class}) {
            Field instance = standIn.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static GlobalApp app() {
        return (GlobalApp) RuntimeEnvironment.getApplication();
    }

    static FirebaseFirestore db() {
        return app().getmDb();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static String nextScreen() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst("^\\.", "");
    }

    /** Where SplashActivity, started afresh, routes to. */
    static String routeFromSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        return nextScreen();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays a list out on a phone-sized screen, so that it makes its rows. */
    static RecyclerView layout(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Signs in, with the phone linked when a number is given. */
    static void signIn(String email, String phone) {
        app().getmAuth().signInWithEmailAndPassword(email, "secret");
        if (phone != null) {
            final String[] verificationId = new String[1];
            PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, null,
                    new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                        @Override
                        public void onVerificationCompleted(PhoneAuthCredential credential) {
                        }

                        @Override
                        public void onVerificationFailed(com.google.firebase.FirebaseException e) {
                        }

                        @Override
                        public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                            verificationId[0] = id;
                        }
                    });
            idle();
            app().getmAuth().getCurrentUser().linkWithCredential(PhoneAuthProvider.getCredential(verificationId[0], smsCode()));
        }
    }

    /** Stores the signed-in user's profile and holds it in GlobalApp. */
    static UserData profile(String email, String phone, int balance) {
        UserData user = new UserData();
        user.setEmail(email);
        user.setPhoneNumber(phone);
        user.setBalance(balance);
        db().collection("Users_Collection").document(app().getmAuth().getUid()).set(user, SetOptions.merge());
        app().setmUser(user);
        return user;
    }

    /** The code of the last SMS sent. */
    static String smsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMS");
        Matcher code = Pattern.compile("(\\d{6}) is your").matcher(sms.get(sms.size() - 1).msg);
        code.find();
        return code.group(1);
    }

    static <T> T document(String path, Class<T> type) {
        String collection = path.substring(0, path.lastIndexOf('/'));
        return db().collection(collection).document(path.substring(path.lastIndexOf('/') + 1)).get()
                .getResult().toObject(type);
    }

    static <T> List<T> documents(String collection, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (QueryDocumentSnapshot doc : db().collection(collection).get().getResult()) {
            found.add(doc.toObject(type));
        }
        return found;
    }
}
