/*
 * Shows the combos of one combo category. onCreateView reads the ComboCategory from the arguments
 * and asks SessionManager for the combos stored under its category id. It passes them to a
 * ComboAdapter, shown as a vertical list.
 */
package com.rennolor.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.adapters.ComboAdapter;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.ComboCategory;

/**
 * A combo category's tab: its combos (argument "category_data", a ComboCategory) as the session
 * keeps them, through ComboAdapter.
 */
public class ComboFragment extends Fragment {

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_combo, container, false);
        // The fragment must be created with arguments carrying a serializable ComboCategory under
        // this key, or this line throws.
        ComboCategory category = (ComboCategory) getArguments().getSerializable("category_data");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ComboAdapter(getActivity(),
                new SessionManager(getActivity()).getCombos(category.getCategory_id())));
        return view;
    }
}
