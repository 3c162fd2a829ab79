/*
 * Shows a list of CustomPla entries in a ListView through AdapterPla; tapping a row saves that
 * entry to this activity's private preferences under "pla" and opens SendPlaEmail. onCreate
 * applies the font and language overrides, inflates the layout, runs ConfigActiva's full
 * configuration over the content view in preInit, then wires the list in init. The shared loading
 * dialog from TaskLoadActivity is shown when leaving through back() or the back key, and hidden in
 * onResume.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;

import java.util.ArrayList;

public class Pla extends Activity{

	/**
	 * Static and reassigned in each init, so it holds the preferences of whichever instance ran
	 * init last.
	 */
	public static SharedPreferences mPrefs; 
	ArrayList<CustomPla> pla;
	ListView lv;
	ConfigActiva cfg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both overrides run before setContentView, so the layout is inflated after they take
		// effect.
		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
		ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
		setContentView(R.layout.activity_pla);
		
		preInit();
		
		init();	

		
		ConfigActiva.totalClicks(this, ConfigActiva.boardPlan_);
	}	

	public void preInit(){
		
		cfg = new ConfigActiva();
		
		cfg.totalConfigFull(Pla.this,android.R.id.content);
	}
	
	public void back(View v){

		// The dialog stays up until some screen calls hidepDialog, as onResume here does.
		TaskLoadActivity.showpDialog(Pla.this);
		
		finish();


	}
	
	public void removeActionBar(){
		getActionBar().hide();
	}
	
	public void init(){
		
		lv = (ListView) findViewById(R.id.listView1);
		
		// getPreferences gives a file private to this activity class, so the stored entry lives
		// apart from other activities' preferences.
		mPrefs = getPreferences(MODE_PRIVATE);
		
		pla = new ArrayList<CustomPla>();

		AdapterPla adapterPla = new AdapterPla(Pla.this, R.layout.child_item_pla, pla);

		lv.setAdapter(adapterPla);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			   @Override
			   public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				   Intent i = new Intent(Pla.this, SendPlaEmail.class);
				   
				   // The entry is saved before startActivity, and position indexes the same list
				   // the adapter shows, so tapping row 2 stores pla.get(2).
				   ConfigActiva.saveSessionObject(pla.get(position), mPrefs, "pla");
				   
				   startActivity(i);
				   }
		});
		
	}
	
	protected void onResume() {
		super.onResume();
		
		TaskLoadActivity.hidepDialog();
		
	}

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the dialog is then shown over the closing screen.
        super.onBackPressed();

	    TaskLoadActivity.showpDialog(Pla.this);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_pla, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here without further action.
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
