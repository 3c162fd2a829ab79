/*
 * Sets up a toolbar with an up arrow and a three-tab pager. The pager's adapter creates the news,
 * videos and infographics fragments by position, and TabLayout takes its labels from getPageTitle.
 * The tab count comes from TAB_TITLES, so the titles array and the getItem switch must stay in
 * step. The error alert is held in a field so that repeated failures reuse the dialog already on
 * screen.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tallavex.tallavex.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Healthy company: news, videos and infographics, one tab each.
 */
public class EmpresaSaludable extends AppCompatActivity {

    /**
     * Index i labels the fragment that getItem(i) returns. Adding a tab means adding a title here
     * and a case in getItem, because any position past 1 falls to the infographics default.
     */
    private static final int[] TAB_TITLES = {R.string.empresa_tab_noticias, R.string.empresa_tab_videos,
            R.string.empresa_tab_infografias};

    private AlertDialog errorAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empresa_saludable);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.empresa_titulo);
        }

        ViewPager pager = findViewById(R.id.pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen tabs at STARTED, so only the
        // visible tab's fragment reaches onResume.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new ListaNoticias();
                    case 1:
                        return new ListaVideos();
                    // Covers position 2, and any higher position if TAB_TITLES grows.
                    default:
                        return new InfoFragments();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }

    /**
     * Tells the user the data could not be fetched. The news and videos both call it when the
     * network fails, so one alert stays on screen for both.
     */
    public void showErrorAlert() {
        // Does nothing while the activity is finishing, because a dialog cannot be shown on a
        // closing window. Also does nothing while an earlier alert is still up, so two failures in
        // a row show only one alert.
        if (isFinishing() || (errorAlert != null && errorAlert.isShowing())) {
            return;
        }
        errorAlert = new AlertDialog.Builder(this)
                .setTitle(R.string.empresa_error_titulo)
                .setMessage(R.string.empresa_error_conexion)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen instead of navigating to a declared parent, so the user goes
            // back to whatever opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
