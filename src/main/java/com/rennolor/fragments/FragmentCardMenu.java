/*
 * Shows one menu category's dishes from the local database as cards. onCreateView reads the
 * CategoryData argument and passes the rows the MenuData manager finds for it to AdapterMenu.
 */
package com.rennolor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.adapters.AdapterMenu;
import com.rennolor.datamanger.DataManager;
import com.rennolor.models.CategoryData;

/**
 * A menu category's tab: the category's stored menu (argument "category_data") as cards, through
 * AdapterMenu.
 */
public class FragmentCardMenu extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_menu, container, false);
        // Same argument key as ComboFragment, but here it must hold a CategoryData.
        CategoryData category = (CategoryData) getArguments().getSerializable("category_data");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // The cards fill a grid two columns wide.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(new AdapterMenu(getActivity(),
                new DataManager(getActivity()).getMenuDataManager().getMenuDataByCategory(category)));
        return view;
    }
}
