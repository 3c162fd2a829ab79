package com.tallavex.tallavex.utils.sonometer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.utils.luxometer.ListLuxmeter;

/**
 * Workplaces grouped by kind, each with the noise level above which the reading is excessive.
 * Picking one starts ActivaSoundMeter (replacing the one below) with flag = 1, DATA1 that level,
 * DATA2 the top of the scale, DATA3 the level text, SPACE the group and LEVEL the workplace.
 */
public class ListSoundMeter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListLuxmeter.places(this, R.string.sonometro_lugares, R.array.sonometro_lugares, R.drawable.sonom_equaloff,
                R.string.sonometro_rango, ActivaSoundMeter.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
