/*
 * Shows the first walkthrough page by inflating fragment_first_ with no logic of its own; the
 * empty public constructor lets the framework recreate it.
 */
package com.tellalia.longdrivecabs.WalkThrough;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellalia.longdrivecabs.R;

public class First_Fragment extends Fragment  {


    public First_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_first_, container, false);
    }


}
