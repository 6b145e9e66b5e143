/*
 * Supplies the pages of a FragmentStatePagerAdapter: a SongFragment first, then a ComboFragment
 * for each combo category read from SessionManager, then a FragmentCardMenu for each CategoryData
 * passed in. getItem and getPageTitle use the same mapping from position to list, and getCount
 * adds both list sizes plus one. Each fragment gets its category through a Bundle. For example,
 * with 2 combo categories and 3 normal ones there are 6 pages: positions 1–2 are combos, and 3–5
 * are normal categories at indexes 0–2.
 */
package com.rennolor.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rennolor.fragments.ComboFragment;
import com.rennolor.fragments.FragmentCardMenu;
import com.rennolor.fragments.SongFragment;
import com.rennolor.helper.SessionManager;
import com.rennolor.model.ComboCategory;
import com.rennolor.models.CategoryData;

import java.util.ArrayList;
import java.util.List;

public class CustomFragmentPageAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = CustomFragmentPageAdapter.class.getSimpleName();
    List<ComboCategory> cat = new ArrayList<>();
    /**
     * Loop counter shared as a field by getItem's loops; getPageTitle declares its own local
     * instead.
     */
    int loopIndex;

    static  FragmentManager fragmentManager;
    private static final int FRAGMENT_COUNT = 7;
    private String tabtitle = "Home";
    private List<Fragment> mFragmentList = new ArrayList<>();

    public Activity context;
    private SessionManager sessionManager;

    List<CategoryData> categoryDataList = new ArrayList<>();
    /**
     * Combo categories are read from the session only here, so the page count keeps the size they
     * had at construction.
     */
    public CustomFragmentPageAdapter(@NonNull FragmentManager fm, List<CategoryData> categoryDataList,Activity context) {
        super(fm);
        this.categoryDataList = categoryDataList;
        this.context = context;

        sessionManager =new SessionManager(this.context);
        cat=sessionManager.getComboCategories();



    }



    @NonNull
    @Override
    public Fragment getItem(int position)
    {

        // Page 0 is home, then combo categories, then the normal categories
        int totalCount = categoryDataList.size() + cat.size() + 1;
        // Subtracting this offset turns a pager position into a categoryDataList index, e.g. with
        // 2 combos position 3 maps to index 0.
        int categoryIndexOffset = cat.size() + 1;
        if (position == 0)
        {
                Fragment fragment = new SongFragment();
                Bundle bundle = new Bundle();
                // The home page carries the first normal category when there is one; otherwise it
                // gets an empty Bundle.
                if (categoryDataList.size() > 0) {
                    bundle.putSerializable("category_data", categoryDataList.get(0));
                    bundle.putString("category_id", "" + categoryDataList.get(0).getCategory_id());
                    bundle.putString("category_name", categoryDataList.get(0).getCategory_name());
                }
                fragment.setArguments(bundle);
                return fragment;

        }
        else if(cat.size()>0){
            if(position > 0 && position <= cat.size()){
                // Scans for loopIndex equal to position, which selects cat.get(position − 1) for
                // positions 1..cat.size().
                for(loopIndex=1;loopIndex<cat.size()+1;loopIndex++){
                    if(loopIndex==position){
                        Fragment fragment = new ComboFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "combo");
                        bundle.putSerializable("category_data", cat.get(loopIndex-1));
                        fragment.setArguments(bundle);
                        return fragment;
                    }
                }
            }else if(position > cat.size() ){
                // Stops at the first index equal to position; the bound lies past the last valid
                // position given by getCount.
                for(int index=cat.size()+1;index<totalCount+1;index++){
                    if(index==position){
                        Fragment fragment = new FragmentCardMenu();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category_data", categoryDataList.get(index-categoryIndexOffset));
                        bundle.putString("category_id", "" + categoryDataList.get(index-categoryIndexOffset).getCategory_id());
                        bundle.putString("category_name", categoryDataList.get(index-categoryIndexOffset).getCategory_name());
                        bundle.putString("category_image",categoryDataList.get(index-categoryIndexOffset).getCategory_image());
                        fragment.setArguments(bundle);
                        return fragment;
                    }
                }
            }

        }else{
            // With no combo categories, position p maps straight to categoryDataList.get(p − 1).
            if(position>0) {
                for(loopIndex=1; loopIndex<categoryDataList.size() +1; loopIndex++) {
                    if(loopIndex==position) {
                        Fragment fragment = new FragmentCardMenu();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category_data", categoryDataList.get(loopIndex-1));
                        bundle.putString("category_id", "" + categoryDataList.get(loopIndex-1).getCategory_id());
                        bundle.putString("category_name", categoryDataList.get(loopIndex-1).getCategory_name());
                        bundle.putString("category_image", categoryDataList.get(loopIndex-1).getCategory_image());
                        fragment.setArguments(bundle);
                        return fragment;
                    }
                }
            }
        }

        // Reached only for a position that no branch matches, such as a negative one.
        return null;
    }

    @Override
    public int getCount() {

        // Must match the mapping in getItem and getPageTitle: one home page plus both lists.
        return cat.size() + categoryDataList.size() + 1;

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position)
    {

        Log.d(TAG, "getCount: postion==="+position);
        int totalCount = categoryDataList.size() + cat.size() + 1;
        int categoryIndexOffset = cat.size() + 1;

        if (position == 0)
        {
            // The first page's title is fixed, whatever category the home fragment was given.
            return "HOME";

        }
        else if(cat.size()>0){
            Log.d(TAG, "getCount: inside cat case");
            if(position > 0 && position <= cat.size()){
                Log.d(TAG, "getCount: setting combo catergory at position="+position);
                // Returns the name of cat.get(position − 1); the upper bound only ends the scan.
                for(int loopIndex=1;loopIndex<=cat.size()+1;loopIndex++){
                    if(loopIndex==position){
                        return cat.get(loopIndex-1).getCategory_name();
                    }
                }
            }else if(position > cat.size() ){
                Log.d(TAG, "getCount: setting normal catergory at position="+position);
                // Uses the same offset as getItem, so a tab's title matches its fragment's
                // category.
                for(int loopIndex=cat.size()+1;loopIndex<=totalCount+1;loopIndex++){
                    if(loopIndex==position){
                        return categoryDataList.get(loopIndex-categoryIndexOffset).getCategory_name();
                    }
                }
            }

        }
        else{
            if(position>0) {
                for(int loopIndex=1; loopIndex<=categoryDataList.size() +1; loopIndex++) {
                    if(loopIndex==position) {
                        return categoryDataList.get(loopIndex-1).getCategory_name();
                    }
                }
            }
        }

        // Only reached when no branch matches the position, the same case as the null in getItem.
        return null;


    }
}
