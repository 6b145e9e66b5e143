/*
 * ORMLite entity for the location table that holds one place's address, opening, closing and
 * preparation times, status and a separate location_id, all as strings except the numeric row id.
 * The table name in the annotation is a literal equal to Column.TABLE_NAME, so the two must be
 * changed together.
 */
package com.rennolor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "location")
public class LocationData {

    /**
     * generatedId makes the database assign id on insert, and ORMLite writes the value back into
     * this field; location_id is an ordinary text column, not the key.
     */
    @DatabaseField(columnName = Column.ID, generatedId = true)
    long id;

    @DatabaseField(columnName = Column.ADDRESS)
    private String address;

    /**
     * Opening and closing times are stored as text, so the caller must parse them before comparing
     * them as times.
     */
    @DatabaseField(columnName = Column.OPENING_TIME)
    private String openingTime;

    @DatabaseField(columnName = Column.CLOSING_TIME)
    private String closingTime;

    @DatabaseField(columnName = Column.PREP_TIME)
    private String prep_time;

    @DatabaseField(columnName = Column.STATUS)
    private String status;

    @DatabaseField(columnName = Column.LOCATION_ID)
    private String location_id;


    /**
     * Lists every persisted field, including the generated id, which stays 0 for an object that
     * has not been created yet.
     */
    @Override
    public String toString() {
        return "LocationData{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", openingTime='" + openingTime + '\'' +
                ", closingTime='" + closingTime + '\'' +
                ", prep_time='" + prep_time + '\'' +
                ", status='" + status + '\'' +
                ", location_id='" + location_id + '\'' +
                '}';
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    public String getPrep_time() {
        return prep_time;
    }

    public void setPrep_time(String prep_time) {
        this.prep_time = prep_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Each value is a column name used in the annotations above; changing one renames the column,
     * and rows already stored under the old name are no longer read into that field.
     */
    public interface Column
    {
        String TABLE_NAME = "location";
        String ID = "id";
        String ADDRESS = "address";
        String OPENING_TIME = "openingTime";
        String CLOSING_TIME = "closingTime";
        String PREP_TIME = "prep_time";
        String STATUS = "status";
        String LOCATION_ID = "location_id";
    }
}
