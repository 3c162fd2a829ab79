package com.tallavex.tallavex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.webservice.WSConnect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the launcher, with an entry for each area of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSlider();
    }

    /**
     * The slider shows the stored items at once, then the web service's, which replace them in
     * RotadorTable. Without an answer the stored ones stay.
     */
    private void setSlider() {
        final CustomPagerAdapter adapter = new CustomPagerAdapter(this, DatabaseQueries.getInstance().getAllRotadores());
        ((ViewPager) findViewById(R.id.slider)).setAdapter(adapter);
        WSConnect.getRotadores(this, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray data = response.getJSONArray("data");
                    final List<Rotador> items = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.getJSONObject(i);
                        Rotador item = new Rotador();
                        item.setId(json.getInt("id"));
                        item.setPos(json.getInt("position"));
                        item.setTitulo(json.getString("name"));
                        item.setUrl_image(json.getString("url_image"));
                        item.setLink(json.getString("link"));
                        items.add(item);
                    }
                    DatabaseQueries.getInstance().deleteAllRotadores();
                    DatabaseQueries.getInstance().insertAllRotadores(items);
                    adapter.setData(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /** The entry (a view in home_entries) opens the area's screen. */
    private void entry(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
