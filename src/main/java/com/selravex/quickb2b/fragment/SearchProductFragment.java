package com.selravex.quickb2b.fragment;

import androidx.fragment.app.Fragment;

import com.selravex.quickb2b.R;

/** The product search of the larger app, whose code is not here: a screen that shows its title. */
public class SearchProductFragment extends Fragment {
    /**
     * The Fragment inflates this layout itself, so no onCreateView is needed.
     */
    public SearchProductFragment() {
        super(R.layout.fragment_search_product);
    }
}
