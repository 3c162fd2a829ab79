/*
 * Shows the fragment_fragment_demo layout and nothing else; container is passed only for layout
 * parameters, and attaching the view is left to the fragment manager.
 */
package com.tallavex.tallavex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallavex.tallavex.R;

public class Fragment_demoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_fragment_demo, container, false);
    }
}
