/*
 * Inflates the fragment_update_attendance layout and attaches no behavior to it; passing false
 * lets the fragment manager, not the inflater, add the view to the container.
 */
package com.renrivan.gqms.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.gqms.R;

public class UpdateAttendanceFragment extends Fragment {

    public UpdateAttendanceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_update_attendance, container, false);
    }


}
