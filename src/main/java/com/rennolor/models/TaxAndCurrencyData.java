/*
 * Maps rows of the ORMLite table "tax_and_currency", each a named setting stored as a pair of
 * strings, a variable and a value. The database generates the row id on insert.
 */
package com.rennolor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tax_and_currency")
public class TaxAndCurrencyData {
    /**
     * generatedId = true lets the database assign id on create, so new rows need no setId call.
     */
    @DatabaseField(columnName = Column.ID, generatedId = true)
    long id;

    @DatabaseField(columnName = Column.VARIABLE)
    String Variable;

    @DatabaseField(columnName = Column.VALUE)
    String Value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVariable() {
        return Variable;
    }

    public void setVariable(String variable) {
        Variable = variable;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public interface Column {
        String TABLE_NAME = "tax_and_currency";
        String ID = "id";
        String VARIABLE = "variable";
        /**
         * The Value field is stored in a column named "tax", not "value".
         */
        String VALUE = "tax";

    }
}
