package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' SupportMapFragment: the maps library is served, but it draws only with
 * Play services on a device. Its view is a plain placeholder: a RelativeLayout holding the map
 * surface (id 1, a solid colour) and the my-location button (id 2), the ids by which the app
 * finds them. getMapAsync hands over the GoogleMap on the main thread once the view exists.
 */
public class SupportMapFragment extends Fragment {

    private static final int MAP_SURFACE_ID = 1;
    private static final int MY_LOCATION_BUTTON_ID = 2;

    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null)
            deliver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        View surface = new View(inflater.getContext());
        surface.setId(MAP_SURFACE_ID);
        surface.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        root.addView(surface, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button button = new Button(inflater.getContext());
        button.setId(MY_LOCATION_BUTTON_ID);
        button.setText("My location");
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        root.addView(button, buttonParams);
        map = new GoogleMap(inflater.getContext(), button);
        deliver();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /** Posts the waiting callbacks, so each runs after the caller and the view are done. */
    private void deliver() {
        GoogleMap ready = map;
        Handler main = new Handler(Looper.getMainLooper());
        for (OnMapReadyCallback callback : pending)
            main.post(() -> callback.onMapReady(ready));
        pending.clear();
    }
}
