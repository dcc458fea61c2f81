package com.cybetra.fluiduiplayer.fragments;

import android.support.v4.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class BaseFragment extends Fragment {


    /**
     * The framework re-creates fragments through this no-argument constructor.
     */
    public BaseFragment() {
        // Required empty public constructor
    }
}
