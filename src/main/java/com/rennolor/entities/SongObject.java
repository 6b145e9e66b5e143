package com.rennolor.entities;

/**
 * One row of OfferAdapter: a title, an author and a cover text.
 */
public class SongObject {

    private String songTitle;
    private String songAuthor;
    private String songCover;

    public SongObject(String songTitle, String songAuthor, String songCover) {
        this.songTitle = songTitle;
        this.songAuthor = songAuthor;
        this.songCover = songCover;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getSongAuthor() {
        return songAuthor;
    }

    public String getSongCover() {
        return songCover;
    }
}
