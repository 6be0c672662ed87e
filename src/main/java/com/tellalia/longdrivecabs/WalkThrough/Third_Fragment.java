/*
 * Shows the third walkthrough page by inflating fragment_third_ with no logic of its own; the
 * empty public constructor lets the framework recreate it.
 */
package com.tellalia.longdrivecabs.WalkThrough;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellalia.longdrivecabs.R;

public class Third_Fragment extends Fragment {


    public Third_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_third_, container, false);
    }


}
