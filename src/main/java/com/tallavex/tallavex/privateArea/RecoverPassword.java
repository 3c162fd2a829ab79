/*
 * Lets the user ask a web service for password recovery by typing a user name and pressing send.
 * onCreate applies the font and language overrides, inflates the layout, records the click, sets
 * the toolbar, then runs init before preInit, so the views are looked up before
 * cfg.totalConfigFull runs over the content view. The send button calls postData only when the
 * field has text; postData posts on a background thread and, on the UI thread, shows a toast and
 * finishes. Orientation changes reapply the language and the control sizes through resize.
 */
package com.tallavex.tallavex.privateArea;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class RecoverPassword extends AppCompatActivity{

	ConfigActiva cfg;
	/**
	 * Static, so it points at the view of the most recently initialised instance.
	 */
	public static TextView tv;
	EditText user_2;	 
	LinearLayout l1_2;	
	LinearLayout send_2;	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
		ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());

		setContentView(R.layout.activity_recover_passwor);

		ConfigActiva.totalClicks(this, ConfigActiva.RecoverPassword_);

		setToolbar();
		init();
		preInit();

	}

	/**
	 * The toolbar from the layout becomes the support action bar; the null check guards the case
	 * where none was set.
	 */
	private void setToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(getString(R.string.login_recuperar));
		}
	}

	public void preInit(){

		cfg = new ConfigActiva();

		cfg.totalConfigFull(RecoverPassword.this,android.R.id.content);
	}

	public void back(View v){

		TaskLoadActivity.showpDialog(RecoverPassword.this);

		finish();


	}

	public void removeActionBar(){
		getActionBar().hide();
	}

	public void init(){

		tv = (TextView) findViewById(R.id.tv);

		l1_2 = (LinearLayout) findViewById(R.id.l1_2);	

		user_2 = (EditText) findViewById(R.id.user_2);

		send_2 = (LinearLayout) findViewById(R.id.send_2);	

		send_2.setOnClickListener(new View.OnClickListener() {

	        public void onClick(View v) {						

        		// length counts raw characters, so a single space passes and is sent.
        		if(user_2.length() > 0){
        			postData();
        		}else{
        			
        			Toast.makeText(RecoverPassword.this, "Error", Toast.LENGTH_SHORT).show();

        		}


			}

	    });

		// These calls use NO_GRAVITY for both controls; resize below repeats them for the current
		// orientation and centres send_2, so its values are the ones left in place.
		ConfigActiva.awesomeAutoResizeControl(this,l1_2,R.id.l1_2,0,11,Gravity.NO_GRAVITY);
		ConfigActiva.awesomeAutoResizeControl(this,send_2,R.id.send_2,0,11,Gravity.NO_GRAVITY);
		resize();

	}

	public void postData(){

		HttpClient httpclient = new DefaultHttpClient();

		// Uri.encode percent-encodes the typed name, so "a b&c" becomes "a%20b%26c" and cannot
		// split the query string; the encoded value sits between single quotes.
		HttpPost httppost = new HttpPost("https://intranet.example/intranet/webservices.php?u=YOUR_USER&c=YOUR_KEY&operacion=contrasena&email=admin@intranet.example&usuario='" + Uri.encode(user_2.getText().toString()) + "'");

		// The request runs off the UI thread, where the network may not be used
		new Thread(new Runnable() {
			public void run() {
				try {

					// Execute HTTP Post Request
					httpclient.execute(httppost);

					// Reached only when execute returns without throwing; Toast and finish touch
					// the UI, so they are posted back to the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(RecoverPassword.this, "Succes", Toast.LENGTH_SHORT).show();

							finish();
						}
					});

				} catch (IOException e) {
				}
			}
		}).start();

	}

	protected void onResume() {
		super.onResume();

		TaskLoadActivity.hidepDialog();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		TaskLoadActivity.showpDialog(RecoverPassword.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_recover_passwor, menu);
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
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void resize(){

		// Portrait passes 11 and landscape 5 to the same calls; any other orientation value leaves
		// the sizes set in init.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){

			ConfigActiva.awesomeAutoResizeControl(this,l1_2,R.id.l1_2,0,11,Gravity.NO_GRAVITY);
			ConfigActiva.awesomeAutoResizeControl(this,send_2,R.id.send_2,0,11,Gravity.CENTER);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

			ConfigActiva.awesomeAutoResizeControl(this,l1_2,R.id.l1_2,0,5,Gravity.NO_GRAVITY);
			ConfigActiva.awesomeAutoResizeControl(this,send_2,R.id.send_2,0,5,Gravity.CENTER);

		}

	}

	/**
	 * When this callback runs the activity is not recreated, so the language and sizes are
	 * reapplied here instead of through onCreate.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
		resize();

	}

}
