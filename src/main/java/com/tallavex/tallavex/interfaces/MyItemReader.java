/*
 * Turns a JSON array read from a stream into a list of MyItem points, one for each array element
 * and in array order. Each element must carry numeric "lat" and "lng" values, or getDouble throws
 * JSONException.
 */
package com.tallavex.tallavex.interfaces;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItemReader {

    private static final String REGEX_INPUT_BOUNDARY_BEGINNING = "\\A";

    public List<MyItem> read(InputStream inputStream) throws JSONException {
        List<MyItem> items = new ArrayList<MyItem>();
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token. An empty stream makes next() throw NoSuchElementException.
        String json = new Scanner(inputStream).useDelimiter(REGEX_INPUT_BOUNDARY_BEGINNING).next();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            double lat = object.getDouble("lat");
            double lng = object.getDouble("lng");
            items.add(new MyItem(lat, lng));
        }
        return items;
    }

}
