/*
 * Menu screen with three panels that open separate screens: ActivaRecorda, PrimerosAuxilios and a
 * Webview given a fixed address. The panels start invisible and, on the first onResume after
 * onCreate, slide in one after another from alternating sides with an elastic easing. The activity
 * also implements ChatListener and CodeChatListener, whose methods have empty bodies here.
 */
package com.tallavex.tallavex.miSalud;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.primerosAuxilios.PrimerosAuxilios;
import com.tallavex.tallavex.utils.activarecorda.ActivaRecorda;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;

public class MiSalud extends AppCompatActivity implements ChatListener, CodeChatListener {

    private SendDniDialog sendDniDialog;
    private SendCodeDialog sendCodeDialog;
    private RelativeLayout activaRecuerdaLayout, primerosAuxiliosLayout, portalClienteLayout;
    /**
     * Set at the end of onCreate and cleared by onResume, so the entrance animation runs once per
     * creation of the activity and not again when the user returns from one of the opened screens.
     */
    private boolean needsToUpdate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same asset font is applied to the arrow text and the three panel labels below.
        Typeface arrowFont = Typeface.createFromAsset(getAssets(),  "fonts/ARLRDBD_0.TTF");

        setContentView(R.layout.activity_mi_salud);
        setToolbar();

        activaRecuerdaLayout = findViewById(R.id.activa_recuerda_content);
        primerosAuxiliosLayout = findViewById(R.id.primeros_auxilios_content);
        portalClienteLayout = findViewById(R.id.portal_cliente_content);


        // The panels stay hidden until their slide starts, so they never appear at their final
        // place before animating in.
        activaRecuerdaLayout.setVisibility(View.INVISIBLE);
        primerosAuxiliosLayout.setVisibility(View.INVISIBLE);
        portalClienteLayout.setVisibility(View.INVISIBLE);

        TextView arrowText1 = findViewById(R.id.arrow_text);
        TextView activaRecuerdaText = findViewById(R.id.activa_recuerda_text);
        TextView primerosAuxiliosText = findViewById(R.id.primeros_auxilios_text);
        TextView portalClienteText = findViewById(R.id.portal_cliente_text);

        ImageView activaRecuerdaImg = findViewById(R.id.activa_recuerda_image);
        ImageView primerosAuxilosImg = findViewById(R.id.primeros_auxilios_image);
        ImageView portalClienteImg = findViewById(R.id.portal_cliente_image);

        arrowText1.setTypeface(arrowFont);

        activaRecuerdaText.setTypeface(arrowFont);
        primerosAuxiliosText.setTypeface(arrowFont);
        portalClienteText.setTypeface(arrowFont);


        activaRecuerdaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MiSalud.this, ActivaRecorda.class);
                startActivity(intent);
            }
        });

        primerosAuxiliosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MiSalud.this, PrimerosAuxilios.class);
                startActivity(intent);
            }
        });

        portalClienteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Webview receives the address to load through the "url" extra.
                Intent intent = new Intent(MiSalud.this, Webview.class);
                intent.putExtra("url", "https://health-portal.example");
                startActivity(intent);
            }
        });

        needsToUpdate = true;

    }


    @Override
    protected void onResume() {
        super.onResume();

        if ( needsToUpdate ){

            // Cleared before the animations are scheduled, so a later onResume of this instance
            // skips them.
            needsToUpdate = false;

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Screen width in pixels, used both as the slide distance and to derive the duration.
            final int width = size.x;

            // Duration in milliseconds grows with the width at 0.27 pixels per millisecond; a
            // 1080-pixel screen gives 1080 / 0.27 = 4000 ms.
            final double duration = width/0.27;

            Handler handler = new Handler();
            // The first panel starts 50 ms after resume; each nested post below adds another 300
            // ms, so the panels start at about 50, 350 and 650 ms and overlap while each one runs
            // for the whole duration.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AnimatorSet set = new AnimatorSet();

                    // The first panel slides in from the right, moving translationX from the
                    // screen width to 0 with Glider's ElasticEaseOut easing.
                    set.playTogether(Glider.glide(Skill.ElasticEaseOut,(int)duration,(ObjectAnimator.ofFloat(activaRecuerdaLayout, "translationX", width, 0.0F))));

                    set.setDuration((int)duration);
                    set.start();
                    // Made visible only now, when its translation already places it off-screen, so
                    // it appears to enter from the edge.
                    activaRecuerdaLayout.setVisibility(View.VISIBLE);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            AnimatorSet set1 = new AnimatorSet();

                            // The second panel uses a negative width, so it enters from the left,
                            // the opposite side to the panels before and after it.
                            set1.playTogether(Glider.glide(Skill.ElasticEaseOut, (int)duration, (ObjectAnimator.ofFloat(primerosAuxiliosLayout, "translationX", -width, 0.0F))));

                            set1.setDuration((int)duration);
                            set1.start();
                            primerosAuxiliosLayout.setVisibility(View.VISIBLE);

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    AnimatorSet set2 = new AnimatorSet();
                                    // The third panel enters from the right like the first.
                                    set2.playTogether(Glider.glide(Skill.ElasticEaseOut, (int)duration, (ObjectAnimator.ofFloat(portalClienteLayout, "translationX", width, 0.0F))));

                                    set2.setDuration((int)duration);
                                    set2.start();
                                    portalClienteLayout.setVisibility(View.VISIBLE);

                                }
                            }, 300);
                        }
                    }, 300);


                }
            }, 50);
        }
    }

    private void setToolbar() {
        // The toolbar becomes the action bar, and its up arrow is handled in
        // onOptionsItemSelected.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.inicio_mi_salud));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow closes this screen instead of navigating to a parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onSendPhone(String phone, String nif) {

    }


    @Override
    public void onSendCode(String code) {

    }


    @Override
    public void onResendSMS() {

    }


}
