/*
 * Runs the private-area sign-in screen. The user and password fields are checked for input, then
 * connectivity and a stored "typeperfil" preference are checked, and only then is a login request
 * sent through Volley with the trimmed, URI-encoded credentials in the query string. A reply that
 * parses builds an ObjectSession, which is saved to preferences in three ways and kept in the
 * static objSession. The app then opens PrivateArea or, for a pending notification request,
 * Notifications. Because objSession is static, later visits to this screen skip to PrivateArea
 * through onResume.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.Notifications.Notifications;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.tallavex.tallavex.helpers.SharedPreferencesHelper;
import com.tallavex.tallavex.sqlite.DBHelper;
import com.tallavex.tallavex.ui.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogInOut extends AppCompatActivity {

	String jsonResponse;
	LinearLayout lpv;
	private ProgressDialog pDialog;
	/**
	 * Set to true after a reply parses and to false on a JSON or network error; it is read only
	 * inside the response handler.
	 */
	boolean validateLogin=false;
	EditText idUser;
	EditText idPass;
	/**
	 * Holds the PrivateArea intent built in the login click. The success handler starts this
	 * field, so the click must assign it before the request completes.
	 */
	Intent intent;
	String url;
	DBHelper db;
	TextView register;
	TextView recover;

	LinearLayout btnLogin;
	LinearLayout l1;
	LinearLayout l2;
	LinearLayout l_tablet_only;

	/**
	 * Preference key under which saveSessionObject stores the Gson JSON of the session.
	 */
	public static String MyObject = "MyObject";
	
	/**
	 * Static and assigned in init from this activity's private preferences file, so
	 * saveSessionObject and the response handler depend on init having run.
	 */
	public static SharedPreferences mPrefs;
	/**
	 * Receives the LOGIN value of the last successful reply.
	 */
	public static String SesionLoginName = "";
	/**
	 * Shared by every instance in the process. Once a login succeeds it stays non-null, and
	 * onResume uses that to bypass this screen.
	 */
	public static ObjectSession objSession;

	
	static InputStream is = null;

	private static final String[] GESTOR_ID = {  };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Font and language are applied before setContentView so the layout is inflated after
		// these settings are in place. preInit and init come after it because both look up views
		// in that layout.
		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", TallaVex_.nameFontStatic);
		ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
		setContentView(R.layout.activity_log_in_out);
		preInit();
		init();
	}
	
	/**
	 * Serializes any object with Gson and writes the JSON string under MyObject. commit writes
	 * synchronously and its boolean result is ignored. mPrefs must already be set by init.
	 */
	public void saveSessionObject(Object sesionUser){
		
	    SharedPreferences.Editor prefsEditor = mPrefs.edit();
	    Gson gson = new Gson();
	    String json = gson.toJson(sesionUser);
	    prefsEditor.putString(MyObject, json);
	    prefsEditor.commit();
	}

	public void preInit(){
		setToolbar();

	    // A permit-all thread policy lets the calling thread, here the main thread, do disk or
	    // network work without StrictMode penalties.
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);
	}

	private void setToolbar() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		if(getSupportActionBar()!=null){
			getSupportActionBar().setHomeButtonEnabled(true);
			// Enabling home-as-up makes the toolbar's home button arrive at onOptionsItemSelected
			// as android.R.id.home.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(getString(R.string.area_privada));
		}
	}

	public void backgroundImageTablet(){

		TelephonyManager telephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        
		String screenType = getResources().getString(R.string.screen_type);
		
		// A device counts as a tablet if it reports no phone radio or if the screen_type resource
		// contains "tablet". Tablets show l_tablet_only in both orientations, phones hide it only
		// in landscape, and an orientation that is neither leaves the visibility unchanged.
		// l_tablet_only must be assigned before this runs.
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE  || screenType.contains("tablet")) {
	
			   if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){			
				   
				   l_tablet_only.setVisibility(View.VISIBLE);

			   }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){				
				   
				   l_tablet_only.setVisibility(View.VISIBLE);
			   }

		} else {

			   if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){			
				   
				   l_tablet_only.setVisibility(View.GONE);

			   }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){				
				   
				   l_tablet_only.setVisibility(View.VISIBLE);
				   
			   }
		}
	}
	
    /**
     * KeyBoard hide
     *  @param activity
     */

    public static void hideSoftKeyboard(Activity activity) {
    	ConfigActiva.hideSoftKeyboard(activity);
    }
	
	/**
	 * Called from init and again on each configuration change.
	 */
	public void resize(){
	    
		backgroundImageTablet();
		hideSoftKeyboard(this);
	}

	public void init() {
		// Assigned first, since the login response handler later writes the session through
		// mPrefs.
		mPrefs 			= getPreferences(MODE_PRIVATE);

		ConfigActiva config = new ConfigActiva();
		config.totalConfigFull(this, android.R.id.content);

		ConfigActiva.totalClicks(this, ConfigActiva.Login_);
		
	    Display display = getWindowManager().getDefaultDisplay();

	    register = (TextView) findViewById(R.id.register);
	    btnLogin = (LinearLayout) findViewById(R.id.btnLogin);
	    
	    l1= (LinearLayout) findViewById(R.id.l1);
	    
	    l2= (LinearLayout) findViewById(R.id.l2);
	    
	    // Looked up before resize is called, because backgroundImageTablet changes this view's
	    // visibility.
	    l_tablet_only= (LinearLayout) findViewById(R.id.l_tablet_only);

	    resize();
	    
	    Point size = new Point();
	    display.getSize(size);        
	    int x = size.x;
	    int y = size.y;

		/* BUTTON OLVIDAR CONTRASEÑA */
		recover = (TextView) findViewById(R.id.recover);

		recover.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
	           	Intent intent = new Intent(LogInOut.this, RecoverPassword.class);
	            startActivity(intent);
	        }
		});

		
		/* BUTTON REGISTER */

		register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// The progress dialog is shown before the register screen opens, and this listener
				// does not hide it.
				TaskLoadActivity.showpDialog(LogInOut.this);

				Intent intent = new Intent(LogInOut.this, RegisterFormSend.class);
                startActivity(intent);
			}
		});

	    idUser = (EditText) findViewById(R.id.idUser);
	    idPass = (EditText) findViewById(R.id.idPass);
	    


		idUser.setText("USER_PLACEHOLDER");
		idPass.setText("PASSWORD_PLACEHOLDER");

	    btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
	        	 
				// One dialog is created per click. It is shown only by the empty-field branches or
				// the "typeperfil" value "2", so when the device is offline the click shows
				// nothing.
				AlertDialog alertDialog = new AlertDialog.Builder(LogInOut.this).create();
				
				ConfigActiva.totalClicks(LogInOut.this, ConfigActiva.Session_click_);
				
	        	 	// The empty-field checks run in order. Both empty lists both field hints, and
	        	 	// otherwise the first empty field is named. For example, user "ana" with an
	        	 	// empty password reaches the third branch, and the message lists only the
	        	 	// password hint.
	        	 	if(idUser.getText().toString().length()==0 && idPass.getText().toString().length()==0){

			        	   alertDialog.setMessage(getResources().getString(R.string.recuerda_editar_sindatos)+" \n\n"+" - "+idUser.getHint()+"\n"+" - "+idPass.getHint()+"\n");
			        	   alertDialog.setCancelable(true);
			        	   alertDialog.show();	            		            	
	        	    
			           }else if(idUser.getText().toString().length()==0){
		        		
			        	   alertDialog.setMessage(getResources().getString(R.string.recuerda_editar_sindatos)+" \n\n"+" - "+idUser.getHint()+"\n");
			        	   alertDialog.setCancelable(true);
			        	   alertDialog.show();	            
		        		
			           }else if(idPass.getText().toString().length()==0){
				        		
				        	   alertDialog.setMessage(getResources().getString(R.string.recuerda_editar_sindatos)+" \n  - "+idPass.getHint()+"\n");
				        	   alertDialog.setCancelable(true);
				        	   alertDialog.show();	            

			           }else if(ConfigActiva.isOnline(LogInOut.this)){
	        	   
		        	   // The profile type from preferences decides the outcome: an empty value
		        	   // closes this screen, "2" shows a non-cancelable notice whose accept button
		        	   // closes it, and any other value proceeds with the login request.
		        	   if(ConfigActiva.getPref(LogInOut.this, "typeperfil").equals("")){
		        		   finish();
		        	   }else if(ConfigActiva.getPref(LogInOut.this, "typeperfil").equals("2")){
		        		   alertDialog.setTitle(LogInOut.this.getResources().getString(R.string.login_noregistro));
		        		   alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, LogInOut.this.getResources().getString(R.string.aceptar),
	  		        		    new DialogInterface.OnClickListener() {
			  		        	  public void onClick(DialogInterface dialog, int which) {
		  		        		    dialog.dismiss();
		  		        		    finish();
		  		        		  }
	  		        		  });
	  		        alertDialog.setCancelable(false);
	  		        alertDialog.show();
		        	   }else{
		                   
		                   intent = new Intent(LogInOut.this, PrivateArea.class);

							// The worker thread at once posts back to the UI thread, so the URL
							// building, the DBHelper creation and the request enqueue all run on
							// the main thread. Volley performs the network call on its own
							// threads.
							Thread t = new Thread(new Runnable() {
								public void run() {
									LogInOut.this.runOnUiThread(new Runnable() {
										public void run() {
			                   // Both inputs are trimmed before encoding, so a user typed as " a b
			                   // " is sent as "a%20b".
			                   url = "https://webservices.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=login&usuario="+ Uri.encode(idUser.getText().toString().trim()) +"&contrasena="+ Uri.encode(idPass.getText().toString().trim());

			             	       db = new DBHelper(LogInOut.this);

			             	       makeJsonObjectRequest(url);
										}
									});
								}
							});

							t.start();
		        	   }
	        	   }
			           
			       ConfigActiva.fontOverrideDialog(LogInOut.this, alertDialog);
			}
		});
	    
        
		
	}


	/**
	 * Method to make json object request where json response starts with {
	 * */
	private void makeJsonObjectRequest(String urlActiva) {

		// The dialog shown here is hidden by both the success and the error listener.
		TaskLoadActivity.showpDialog(LogInOut.this);

	    // The request is a POST with a null body, so the login data travels only in the URL's
	    // query string.
	    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
	    		urlActiva, null,
	            new Response.Listener<JSONObject>() {

	                @Override
	                public void onResponse(JSONObject response) {
	                	
	                	try {

		    			// The reply must contain LOGIN_REG.REG_LOGIN with every key read below.
		    			// Any missing key throws JSONException, and the catch then reports an
		    			// authentication error, so a reply without a user record counts as a
		    			// failed login.
		    			JSONObject json = response.getJSONObject("LOGIN_REG");
		    			
		    			json = json.getJSONObject("REG_LOGIN");
		    			
		    			 /* LOAD TAGS : IDUSUARIO, LOGIN , USUNIVEL ... */
		    			String idusuario = json.getString("IDUSUARIO");
		    			String login = json.getString("LOGIN");
		    			String usunivel = json.getString("USUNIVEL");

		    			String nombre = json.getString("NOMBRE");
		    			String apell1 = json.getString("APELL1");
		    			String apell2 = json.getString("APELL2");
		    			String ipf = json.getString("IPF");
		    			
		    			String email = json.getString("EMAIL");
		    			String cargo = json.getString("CARGO");
		    			String sexo = json.getString("SEXO");

		    			String cif = json.getString("CIF");
		    			String razon = json.getString("RAZON");
		    			String domicilio = json.getString("DOMICILIO");
		    			String cp = json.getString("CP");
		    			String poblacion = json.getString("POBLACION");
		    			String provincia = json.getString("PROVINCIA");
		    			
		    			String tel = json.getString("TEL");
		    			String fax = json.getString("FAX");
		    			String falta = json.getString("FALTA");
		    			String fbaja = json.getString("FBAJA");
		    			String motivobaja = json.getString("MOTIVOBAJA");
		    			String fclave = json.getString("FCLAVE");
		    			String estado = json.getString("ESTADO");
		    			String observa = json.getString("OBSERVA");
		    			String fmodi = json.getString("FMODI");
		    			String idioma = json.getString("IDIOMA");
		    			String area = json.getString("AREA");
		    			String fweb2 = json.getString("FWEB2");
		    			String lopd = json.getString("LOPD");
		    			
		    			/* GET GESTOR_CTA */
		    			JSONObject jsonGestor = json.getJSONObject("GESTOR_CTA");
		    		    		            	
		            	String gestor_id = jsonGestor.getString("ID");
		            	String gestor_nombre = jsonGestor.getString("NOMBRE");
		            	String gestor_email = jsonGestor.getString("EMAIL");
		            	String gestor_extension = jsonGestor.getString("EXTENSION");
		            	String gestor_oficina = jsonGestor.getString("OFICINA");
		            	String gestor_descripcion = jsonGestor.getString("DESCRIPCION");
		            	
		            	// This local array shadows the static field of the same name. It holds the
		            	// account manager's id, name, email, extension, office and description in
		            	// that order and is handed to ObjectSession.
		            	String[] GESTOR_ID={gestor_id, gestor_nombre, gestor_email, gestor_extension, gestor_oficina, gestor_descripcion};
		            	
		    			String gestorCta = json.getString("GESTOR_CTA");
		    			String tipoCodigo = json.getString("TIPO_CODIGO");

		    			/* GET JSONArray - CODIGO */
		    			JSONObject jsonMyJsonObject = json.getJSONObject("CODIGOS");	
		    			JSONArray jsonMyJsonArray = jsonMyJsonObject.getJSONArray("CODIGO");
		    			
		    			// each row holds at least IDENTIFICADOR and NOMBRE
		    			String[][] CODIGOS = new String[jsonMyJsonArray.length()][Math.max(jsonMyJsonArray.length(), 2)];

		    			for (int i = 0; i < jsonMyJsonArray.length(); i++){
		    			
		    	            JSONObject jsonObject = (JSONObject) jsonMyJsonArray.get(i);
		    	            
		    	            CODIGOS[i][0] = jsonObject.getString("IDENTIFICADOR");
		    				CODIGOS[i][1] = jsonObject.getString("NOMBRE");

		    	        }
		    			
		    			
		    			/* OBJECT SESSION .ADD ALL VALUES */
	    			    objSession = new ObjectSession(idusuario, login, usunivel, nombre, apell1, apell2, ipf, 
		    					email, cargo, sexo, cif, razon, domicilio, cp, poblacion, provincia,tel, fax, 
		    					falta, fbaja, motivobaja, fclave, estado, observa, fmodi, idioma, area, fweb2, lopd, 
		    					tipoCodigo, GESTOR_ID, CODIGOS, idPass.getText().toString().trim(), usunivel);
		    			// SharedPreferences to save Object (objSession)
		    			saveSessionObject(objSession);
		    			// The same session is also stored through ConfigActiva under key
		    			// "MyObject2" in mPrefs and through SharedPreferencesHelper as Gson JSON,
		    			// which gives three saved copies in total.
		    			ConfigActiva.saveSessionObject(objSession, mPrefs, "MyObject2");

		        		String json2=new Gson().toJson(objSession);
		        		SharedPreferencesHelper.saveUser(LogInOut.this, json2);

		        		Log.d("Login - > succes ", " "+idusuario);
		    			validateLogin = true;
		
		    			if(validateLogin){
		    				
							try {
								int INT_USER = Integer.parseInt(idusuario);
								int INT_CP = Integer.parseInt(cp);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}

		    				SesionLoginName =  login;

		    				// Notifications.noLog acts as a one-shot flag. It is cleared before
		    				// Notifications opens, so the next login goes to the PrivateArea
		    				// intent prepared by the click handler.
		    				if(Notifications.noLog.equals("no2")){
		    					Notifications.noLog = "";
		    					Intent intent = new Intent(LogInOut.this, Notifications.class);
		    					startActivity(intent);
		    				}else{
								startActivity(intent);
		    				}

							ConfigActiva.put(idusuario, LogInOut.this);

		    			}else{
							TaskLoadActivity.hidepDialog();
		    				
		    				Toast toast = Toast.makeText(LogInOut.this, getResources().getString(R.string.error_autentificacion), Toast.LENGTH_SHORT);
		    				toast.show();
		    				validateLogin = false;
		    			}

	      			} catch (JSONException e) {
						TaskLoadActivity.hidepDialog();
						e.printStackTrace();

		    	           	Toast toast = Toast.makeText(LogInOut.this, getResources().getString(R.string.error_autentificacion), Toast.LENGTH_SHORT);
		    	           	toast.show();
		    	           	validateLogin = false;
		    	        }
	                	// Runs after both the success path and the JSON-error path, so the
	                	// progress dialog is always dismissed once a reply arrives.
	                	TaskLoadActivity.hidepDialog();
	                }
	            }, new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                	TaskLoadActivity.hidepDialog();

	                	Toast toast = Toast.makeText(LogInOut.this, "Error server", Toast.LENGTH_SHORT);
	            		toast.show();
						TaskLoadActivity.hidepDialog();
	            		validateLogin = false;
	                    
	                }
	            });

	    // Adding request to volley request queue
	    AppController.getInstance().addToRequestQueue(jsonObjReq);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the in-memory static session is checked, not the stored preferences. While the
		// process holds a logged-in session, returning here opens PrivateArea and closes this
		// screen.
		if(objSession!=null) {
			Intent intent = new Intent(LogInOut.this, PrivateArea.class);
			startActivity(intent);
			finish();
		}
	}

	public void removeActionBar(){
		getActionBar().hide();
	}

	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:

			// The toolbar's up arrow behaves like the back key. The event is still passed to super
			// afterwards.
			onBackPressed();

			break;

		}

		return super.onOptionsItemSelected(item);
	}

	 
	 @Override
	    public void onConfigurationChanged(Configuration newConfig)
	    {
	      // Called only for configuration changes the activity handles itself. It reapplies the
	      // forced language and redoes the tablet-panel visibility and keyboard hiding.
	      super.onConfigurationChanged(newConfig);
	      ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
	      resize();
	      
	    }

}
