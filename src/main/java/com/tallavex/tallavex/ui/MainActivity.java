package com.tallavex.tallavex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.empresaSaludable.EmpresaSaludable;
import com.tallavex.tallavex.listaCentros.ListaCentros;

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
        entry(R.id.home_centros, ListaCentros.class);
        entry(R.id.home_empresa, EmpresaSaludable.class);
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
