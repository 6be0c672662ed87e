/*
 * Keeps two string flags, the walkthrough state and the driver-in-progress state, in the private
 * "UserPref" SharedPreferences file. The constructor opens the file and one editor that every
 * write reuses. Each create method writes one key and commits it synchronously before returning.
 * The getters read the values back and return "" for a key that was never written.
 */
package com.tellalia.longdrivecabs.WalkThrough;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {


    private SharedPreferences pref;
    private Context _context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "UserPref";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final  String IS_Walk_Through ="IS_Walk_Through";
    public static final  String IS_Driver_In_Progress ="IS_Driver_In_Progress";
    /**
     * One editor is shared by all writes; commit writes to disk before returning.
     */
    private SharedPreferences.Editor editor;
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    /**
     * Stores the given value under IS_Driver_In_Progress, where getState and getUserDetails read
     * it back.
     */
    public void createLoginSession(String state) {
        editor.putString(IS_Driver_In_Progress, state);
        editor.commit();

    }
    public void createWalkThroughSession(String walkthrough)
    {
        editor.putString(IS_Walk_Through,walkthrough);
        editor.commit();
    }

    public String getIS_Walk_Through()
    {
        return pref.getString(IS_Walk_Through,"");
    }
    public String getState()
    {
        return pref.getString(IS_Driver_In_Progress,"");
    }
    public HashMap<String, String> getUserDetails()
    {
        HashMap<String, String> data = new HashMap<>();
        // Unlike getState, a missing key gives null here, not an empty string.
        data.put(IS_Driver_In_Progress,pref.getString(IS_Driver_In_Progress    ,null));

        return data;
    }

}
