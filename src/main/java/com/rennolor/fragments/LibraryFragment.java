package com.rennolor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rennolor.R;
import com.rennolor.adapters.CustomFragmentPageAdapter;
import com.rennolor.datamanger.DataManager;

/**
 * MainActivity's home: tabs over CustomFragmentPageAdapter's pages (HOME, then the combo
 * categories, then the stored menu categories).
 */
public class LibraryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        viewPager.setAdapter(new CustomFragmentPageAdapter(getChildFragmentManager(),
                new DataManager(getActivity()).getCategoryDataManager().getAll(), getActivity()));
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
