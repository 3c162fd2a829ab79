/*
 * Holds a name and a list of Child entries; getItems returns the stored list itself, which stays
 * null until setItems is called.
 */
package com.tallavex.tallavex.utils.luxometer;

import java.util.ArrayList;

public class Group {
    private String Name;
    private ArrayList<Child> Items;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ArrayList<Child> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Child> items) {
        Items = items;
    }

}
