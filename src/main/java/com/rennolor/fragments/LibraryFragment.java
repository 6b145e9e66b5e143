package com.rennolor.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rennolor.R;
import com.rennolor.adapters.CustomFragmentPageAdapter;
import com.rennolor.datamanger.DataManager;
import com.rennolor.services.FoodKiwiService;

/**
 * MainActivity's home: tabs over CustomFragmentPageAdapter's pages (HOME, then the combo
 * categories, then the stored menu categories). While shown, it sets new pages when
 * FoodKiwiService has stored the categories (on the first start, after the tabs were made).
 */
public class LibraryFragment extends Fragment {

    private ViewPager viewPager;

    private final BroadcastReceiver storeFilled = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setPages();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        setPages();
        // the tabs follow the pager's adapter, a new one included
        tabLayout.setupWithViewPager(viewPager);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(storeFilled,
                new IntentFilter(FoodKiwiService.ACTION_STORED));
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(storeFilled);
        super.onDestroyView();
    }

    private void setPages() {
        viewPager.setAdapter(new CustomFragmentPageAdapter(getChildFragmentManager(),
                new DataManager(getActivity()).getCategoryDataManager().getAll(), getActivity()));
    }
}
