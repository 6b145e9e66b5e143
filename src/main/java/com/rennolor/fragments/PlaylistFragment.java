/*
 * Shows a two-column grid of playlist cards. onCreateView inflates the layout, connects the
 * RecyclerView to a PlaylistAdapter and gives it the sample list built by getTestData.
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
import com.rennolor.adapters.PlaylistAdapter;
import com.rennolor.entities.PlaylistObject;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View playlistView = inflater.inflate(R.layout.fragment_playlist, container, false);


        RecyclerView your_play_list = playlistView.findViewById(R.id.your_play_list);
        // Two columns per row, so the eight entries from getTestData fill four rows.
        your_play_list.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Tells the RecyclerView that its own size does not change with the adapter's contents, so
        // item changes do not force a relayout of the list itself.
        your_play_list.setHasFixedSize(true);
        PlaylistAdapter playlistAdapter = new PlaylistAdapter(getActivity(), getTestData());
        your_play_list.setAdapter(playlistAdapter);









        return playlistView;
    }


    /**
     * Builds a new list on each call, holding eight PlaylistObject entries that all use the same
     * three constructor values, so no two callers share the objects.
     */
    public List<PlaylistObject> getTestData(){
        List<PlaylistObject> playlistObjectList = new ArrayList<>();
        // One variable is reused for every entry; each add keeps a reference to the object just
        // built, so reassigning the variable does not alter entries already added.
        PlaylistObject playlistObject = new PlaylistObject("Falling over", "12 tracks", "");
        playlistObjectList.add(playlistObject);
        playlistObject = new PlaylistObject("Falling over", "12 tracks", "");
        playlistObjectList.add(playlistObject);
        playlistObject = new PlaylistObject("Falling over", "12 tracks", "");
        playlistObjectList.add(playlistObject);
        playlistObject = new PlaylistObject("Falling over", "12 tracks", "");
        playlistObjectList.add(playlistObject);
        playlistObject = new PlaylistObject("Falling over", "12 tracks", "");
        playlistObjectList.add(playlistObject);
        playlistObject = new PlaylistObject("Falling over", "12 tracks", "");
        playlistObjectList.add(playlistObject);
        playlistObject = new PlaylistObject("Falling over", "12 tracks", "");
        playlistObjectList.add(playlistObject);
        playlistObject = new PlaylistObject("Falling over", "12 tracks", "");
        playlistObjectList.add(playlistObject);
        return playlistObjectList;
    }
}
