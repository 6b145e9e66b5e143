/*
 * Serves both as the element type of the list that ApiInterface.getSliderData returns and as a row
 * of the ORMLite table "slider", so an object read from the network can be stored unchanged. The
 * column names live in the nested Column interface so that the annotations can use them as
 * constants.
 */
package com.rennolor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "slider")
public class SliderResponse {
    /**
     * id = true makes the server's own id the primary key; unlike a generated id, it has to be set
     * before the row is saved.
     */
    @DatabaseField(columnName = Column.ID, id = true, unique = true)
    long id;

    @DatabaseField(columnName = Column.USER_ID)
    String user_id;


    @DatabaseField(columnName = Column.CAPTION_TEXT)
    String caption_text;

    @DatabaseField(columnName = Column.CAPTION_IMAGE)
    String caption_image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCaption_text() {
        return caption_text;
    }

    public void setCaption_text(String caption_text) {
        this.caption_text = caption_text;
    }

    public String getCaption_image() {
        return caption_image;
    }

    public void setCaption_image(String caption_image) {
        this.caption_image = caption_image;
    }

    public interface Column{

        String TABLE_NAME="slider";
        String ID="id";
        String USER_ID="user_id";
        String CAPTION_TEXT="caption_text";
        String CAPTION_IMAGE="caption_image";

    }



}
