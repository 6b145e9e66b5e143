/*
 * Binds playlist objects to rows of play_list_layout, setting each row's title and track-count
 * text from the object at its position. The list is kept as passed, so changes the caller makes
 * later show once the RecyclerView is notified.
 */
package com.rennolor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolor.R;
import com.rennolor.entities.PlaylistObject;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {

  private static final String TAG = "PlaylistAdapter";
  
  private Context context;

  private List<PlaylistObject> playlists;

  public PlaylistAdapter(Context context, List<PlaylistObject> playlists) {
    this.context = context;
    this.playlists = playlists;
  }

  @NonNull
  @Override
  public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflates with the adapter's context; attachToRoot is false because the RecyclerView attaches
    // the row itself.
    View view = LayoutInflater.from(context).inflate(R.layout.play_list_layout, parent, false);
    return new PlaylistViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull PlaylistViewHolder holder, int position) {

    PlaylistObject currentObject = playlists.get(position);

    holder.playlistTitle.setText(currentObject.getPlaylistTitle());
    holder.playlistTracks.setText(currentObject.getPlaylistTracks());
  }

  @Override
  public int getItemCount() {
    return playlists.size();
  }
}
