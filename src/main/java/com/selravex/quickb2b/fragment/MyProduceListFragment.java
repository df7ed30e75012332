package com.selravex.quickb2b.fragment;

import androidx.fragment.app.Fragment;

import com.selravex.quickb2b.R;

/** The product list of the larger app, whose code is not here: a screen that shows its title. */
public class MyProduceListFragment extends Fragment {
    /**
     * The Fragment inflates this layout itself, so no onCreateView is needed.
     */
    public MyProduceListFragment() {
        super(R.layout.fragment_my_produce_list);
    }
}
