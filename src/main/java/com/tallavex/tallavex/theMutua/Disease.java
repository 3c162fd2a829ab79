/*
 * An activity that shows a step-by-step guide: up to five text rows and four step images, chosen
 * by a profile code from "1" to "4". onCreate sets the font and language, inflates the layout, and
 * runs preInit to apply the shared configuration to the content root. It then runs init, which
 * binds the views, fills them for the current profile, and collapses any row whose text ended up
 * empty. The profile comes from the logged-in session when there is one, and from a stored
 * preference otherwise. onResume installs the toolbar each time the screen returns, and its home
 * button acts as a back press.
 */
package com.tallavex.tallavex.theMutua;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.tallavex.tallavex.privateArea.LogInOut;

public class Disease extends AppCompatActivity {
    /**
     * Holds the ConfigActiva instance that preInit creates and configures against this activity's
     * content view.
     */
    ConfigActiva cfg;

    /**
     * Text views that pair index-for-index with the rows l1 to l5; after init, each row is shown
     * only if its text view is non-empty.
     */
    private TextView
            tv1_,
            tv2_,
            tv3_,
            tv4_,
            tv5_;
    LinearLayout
    l1,
    l2,
    l3,
    l4,
    l5;

    /**
     * Step images; init sets only img1 to img4, so img5 keeps whatever the layout gives it.
     */
    ImageView
    img1,img2,img3,img4,img5;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Font and language are applied before setContentView, so they are in place before the
        // layout is inflated.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", TallaVex_.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce,getApplicationContext());

        setContentView(R.layout.activity_disease);

        // Runs after setContentView because it passes android.R.id.content, which is the root of
        // the layout just inflated.
        preInit();


        init();

        // Counts one visit under the ConfigActiva.disease_ key on each onCreate, so a recreated
        // activity (for example after rotation) counts again.
        ConfigActiva.totalClicks(this,ConfigActiva.disease_);

    }
    public void preInit(){
        cfg=new ConfigActiva();
        cfg.totalConfigFull(Disease.this,android.R.id.content);
    }
    /**
     * The single View parameter fits the form used for layout onClick handlers. It shows the
     * progress dialog from TaskLoadActivity, then closes this screen.
     */
    public void back(View v){
        TaskLoadActivity.showpDialog(this);

        finish();
    }
    /**
     * Uses the framework action bar from getActionBar, which is separate from the support action
     * bar that setToolbar installs.
     */
    public void removeActionBar() {
        getActionBar().hide();
    }
    /**
     * Must run after setContentView, since every findViewById here looks up views in the inflated
     * layout. The text, image and row-visibility steps run in that order because visibility is
     * decided from the text just written.
     */
    public void init() {

        tv1_=(TextView)findViewById(R.id.tv1_);
        tv2_=(TextView)findViewById(R.id.tv2_);
        tv3_=(TextView)findViewById(R.id.tv3_);
        tv4_=(TextView)findViewById(R.id.tv4_);
        tv5_=(TextView)findViewById(R.id.tv5_);

        l1=(LinearLayout)findViewById(R.id.l1);
        l2=(LinearLayout)findViewById(R.id.l2);
        l3=(LinearLayout)findViewById(R.id.l3);
        l4=(LinearLayout)findViewById(R.id.l4);
        l5=(LinearLayout)findViewById(R.id.l5);

        img1=(ImageView)findViewById(R.id.img1);
        img2=(ImageView)findViewById(R.id.img2);
        img3=(ImageView)findViewById(R.id.img3);
        img4=(ImageView)findViewById(R.id.img4);
        img5=(ImageView)findViewById(R.id.img5);

        // Without a session the profile type comes from the stored preferences
        if(LogInOut.objSession==null){
            // Profiles "1" and "2" get identical content. Any value outside "1" to "4" matches no
            // case, so texts and images stay as the layout set them, and rows are hidden or shown
            // from that text.
            switch (ConfigActiva.getPref(this,"typeperfil") ){
                case "1":
                    tv1_.setText(R.string.mutua_que_hacer_enfermedad_intro_empresa);
                    tv2_.setText(R.string.mutua_que_hacer_enfermedad_texto1_empresa);
                    tv3_.setText(R.string.mutua_que_hacer_enfermedad_texto2_empresa);
                    tv4_.setText(R.string.mutua_que_hacer_enfermedad_texto3_empresa);
                    tv5_.setText("");

                    img1.setImageResource(R.drawable.accident_pas1);
                    img2.setImageResource(R.drawable.accident_pas2);
                    img3.setImageResource(R.drawable.accident_pas3);
                    img4.setImageResource(R.drawable.accident_pas4_verd);
                    break;
                case "2":
                    tv1_.setText(R.string.mutua_que_hacer_enfermedad_intro_empresa);
                    tv2_.setText(R.string.mutua_que_hacer_enfermedad_texto1_empresa);
                    tv3_.setText(R.string.mutua_que_hacer_enfermedad_texto2_empresa);
                    tv4_.setText(R.string.mutua_que_hacer_enfermedad_texto3_empresa);
                    tv5_.setText("");

                    img1.setImageResource(R.drawable.accident_pas1);
                    img2.setImageResource(R.drawable.accident_pas2);
                    img3.setImageResource(R.drawable.accident_pas3);
                    img4.setImageResource(R.drawable.accident_pas4_verd);
                    break;
                // Profile "3" uses the accidente_sinbaja strings instead of the enfermedad ones
                // and fills only two rows. It also puts the _verd image on step 2 instead of step
                // 4.
                case "3":
                    tv1_.setText(R.string.mutua_que_hacer_accidente_sinbaja_texto_autonomo);
                    tv2_.setText(R.string.mutua_que_hacer_accidente_sinbaja_texto1_autonomo);

                    tv3_.setText("");
                    tv4_.setText("");
                    tv5_.setText("");

                    img1.setImageResource(R.drawable.accident_pas1);
                    img2.setImageResource(R.drawable.accident_pas2_verd);
                    img3.setImageResource(R.drawable.accident_pas3);
                    img4.setImageResource(R.drawable.accident_pas4);
                    break;
                case "4":
                    tv1_.setText(R.string.mutua_que_hacer_enfermedad_intro_asesor);
                    tv2_.setText(R.string.mutua_que_hacer_enfermedad_texto1_asesor);
                    tv3_.setText(R.string.mutua_que_hacer_enfermedad_texto2_asesor);
                    tv4_.setText(R.string.mutua_que_hacer_enfermedad_texto3_asesor);
                    tv5_.setText("");

                    img1.setImageResource(R.drawable.accident_pas1);
                    img2.setImageResource(R.drawable.accident_pas2);
                    img3.setImageResource(R.drawable.accident_pas3);
                    img4.setImageResource(R.drawable.accident_pas4_verd);
                    break;
            }
        }else{
            // Same mapping as the preference branch, but read from the session; both switches have
            // to be edited together to keep the two paths consistent.
            switch (LogInOut.objSession.getTypePerfil() ){
                case "1":
                    tv1_.setText(R.string.mutua_que_hacer_enfermedad_intro_empresa);
                    tv2_.setText(R.string.mutua_que_hacer_enfermedad_texto1_empresa);
                    tv3_.setText(R.string.mutua_que_hacer_enfermedad_texto2_empresa);
                    tv4_.setText(R.string.mutua_que_hacer_enfermedad_texto3_empresa);
                    tv5_.setText("");

                    img1.setImageResource(R.drawable.accident_pas1);
                    img2.setImageResource(R.drawable.accident_pas2);
                    img3.setImageResource(R.drawable.accident_pas3);
                    img4.setImageResource(R.drawable.accident_pas4_verd);
                    break;
                case "2":
                    tv1_.setText(R.string.mutua_que_hacer_enfermedad_intro_empresa);
                    tv2_.setText(R.string.mutua_que_hacer_enfermedad_texto1_empresa);
                    tv3_.setText(R.string.mutua_que_hacer_enfermedad_texto2_empresa);
                    tv4_.setText(R.string.mutua_que_hacer_enfermedad_texto3_empresa);
                    tv5_.setText("");

                    img1.setImageResource(R.drawable.accident_pas1);
                    img2.setImageResource(R.drawable.accident_pas2);
                    img3.setImageResource(R.drawable.accident_pas3);
                    img4.setImageResource(R.drawable.accident_pas4_verd);
                    break;
                case "3":
                    tv1_.setText(R.string.mutua_que_hacer_accidente_sinbaja_texto_autonomo);
                    tv2_.setText(R.string.mutua_que_hacer_accidente_sinbaja_texto1_autonomo);

                    tv3_.setText("");
                    tv4_.setText("");
                    tv5_.setText("");

                    img1.setImageResource(R.drawable.accident_pas1);
                    img2.setImageResource(R.drawable.accident_pas2_verd);
                    img3.setImageResource(R.drawable.accident_pas3);
                    img4.setImageResource(R.drawable.accident_pas4);
                    break;
                case "4":
                    tv1_.setText(R.string.mutua_que_hacer_enfermedad_intro_asesor);
                    tv2_.setText(R.string.mutua_que_hacer_enfermedad_texto1_asesor);
                    tv3_.setText(R.string.mutua_que_hacer_enfermedad_texto2_asesor);
                    tv4_.setText(R.string.mutua_que_hacer_enfermedad_texto3_asesor);
                    tv5_.setText("");

                    img1.setImageResource(R.drawable.accident_pas1);
                    img2.setImageResource(R.drawable.accident_pas2);
                    img3.setImageResource(R.drawable.accident_pas3);
                    img4.setImageResource(R.drawable.accident_pas4_verd);
                    break;
            }
        }
        // TextView.length() is the length of the current text; an empty row is set to GONE so it
        // takes no space. For example, profile "3" leaves tv3_ to tv5_ empty, so l3, l4 and l5
        // collapse and only l1 and l2 show. Every matched case clears tv5_, so l5 is hidden for
        // profiles "1" to "4".
        if(tv1_.length()==0){
            l1.setVisibility(View.GONE);
        }else{
            l1.setVisibility(View.VISIBLE);
        }
        if(tv2_.length()==0){
            l2.setVisibility(View.GONE);
        }else{
            l2.setVisibility(View.VISIBLE);
        }
        if(tv3_.length()==0){
            l3.setVisibility(View.GONE);
        }else{
            l3.setVisibility(View.VISIBLE);
        }
        if(tv4_.length()==0){
            l4.setVisibility(View.GONE);
        }else{
            l4.setVisibility(View.VISIBLE);
        }
        if(tv5_.length()==0){
            l5.setVisibility(View.GONE);
        }else{
            l5.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Rewrites the texts and images from the stored preference only, ignoring any session, and
     * leaves row visibility untouched, so rows collapsed by init stay collapsed. It has no case
     * for "2". For "4" it pairs the advisor texts with the step-2 _verd image, unlike init.
     */
    public void reUse(){
        switch (ConfigActiva.getPref(this,"typeperfil") ){
            case "1":
                tv1_.setText(R.string.mutua_que_hacer_enfermedad_intro_empresa);
                tv2_.setText(R.string.mutua_que_hacer_enfermedad_texto1_empresa);
                tv3_.setText(R.string.mutua_que_hacer_enfermedad_texto2_empresa);
                tv4_.setText(R.string.mutua_que_hacer_enfermedad_texto3_empresa);
                tv5_.setText("");

                img1.setImageResource(R.drawable.accident_pas1);
                img2.setImageResource(R.drawable.accident_pas2);
                img3.setImageResource(R.drawable.accident_pas3);
                img4.setImageResource(R.drawable.accident_pas4_verd);
                break;
            case "3":
                tv1_.setText(R.string.mutua_que_hacer_accidente_sinbaja_texto_autonomo);
                tv2_.setText(R.string.mutua_que_hacer_accidente_sinbaja_texto1_autonomo);

                tv3_.setText("");
                tv4_.setText("");
                tv5_.setText("");

                img1.setImageResource(R.drawable.accident_pas1);
                img2.setImageResource(R.drawable.accident_pas2_verd);
                img3.setImageResource(R.drawable.accident_pas3);
                img4.setImageResource(R.drawable.accident_pas4);
                break;
            case "4":
                tv1_.setText(R.string.mutua_que_hacer_enfermedad_intro_asesor);
                tv2_.setText(R.string.mutua_que_hacer_enfermedad_texto1_asesor);
                tv3_.setText(R.string.mutua_que_hacer_enfermedad_texto2_asesor);
                tv4_.setText(R.string.mutua_que_hacer_enfermedad_texto3_asesor);
                tv5_.setText("");

                img1.setImageResource(R.drawable.accident_pas1);
                img2.setImageResource(R.drawable.accident_pas2_verd);
                img3.setImageResource(R.drawable.accident_pas3);
                img4.setImageResource(R.drawable.accident_pas4);
                break;
        }
    }
    /**
     * Setting the toolbar here rather than in onCreate re-applies it every time the activity comes
     * back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setToolbar();
    }
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The null check covers the case where no support action bar was installed.
        if (getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The title is the same string for every profile.
            getSupportActionBar().setTitle(getString(R.string.mutua_que_hacer_enfermedad_asesor));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow maps to onBackPressed, so it closes the screen like the system back
        // key and does not show the progress dialog that back(View) shows.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
