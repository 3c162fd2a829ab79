/*
 * Shows a list of undeclared accident records for one NIF, fetched from a web service when the
 * activity starts. init reads the NIF, CCC, REASON, up and down extras and, if a session with a
 * login exists, builds the report URL; makeJsonObjectRequestInforme posts it through Volley while
 * a non-cancelable wait dialog is shown. reUse2 parses the response once per company and reUse
 * once per accident, filling jsonx. Those rows are then filtered by CCC and by the up/down flags
 * into noDeclared2, which backs the ListView adapter. An empty result, a parse error or a network
 * error each ends in a dialog whose accept button finishes the activity.
 */
package com.tallavex.tallavex.privateArea;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.AdaptersPro.BaseAdapterGlovalProNoDeclared;
import com.tallavex.tallavex.AdaptersPro.CustomOBJNoDeclared;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeNoDeclare extends AppCompatActivity {
	HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Accident rows of the company being parsed; reUse2 gives each company a new list and reUse
	 * appends to it, so every CustomItemJson in jsonx keeps its own list.
	 */
	ArrayList<CustomOBJNoDeclared> noDeclared = new ArrayList<>();
	/**
	 * Rows that pass the CCC and up/down filter, renumbered from 1; this is the list the adapter
	 * displays.
	 */
	ArrayList<CustomOBJNoDeclared> noDeclared2;

	/**
	 * The wait dialog; the dialogs inside the callbacks are locals with the same name, so the hide
	 * at the end of onResponse targets this field.
	 */
	AlertDialog alertDialog;
	ConfigActiva cfg;

	ListView lv;

	String NIFExtra;
	String CCCExtra;
	String REASONExtra;
	TextView text1;
	TextView text2;

	String up;
	String down;

	/**
	 * Maps a key to five company fields: CIF, CCC, RAO_SOCIAL, POBLACIO and the ACCIDENT_LIST
	 * text. reUse2 writes every company under the same key, so only the last parsed company
	 * remains.
	 */
	public static HashMap<String, String[]> cccRowByKey = null;
	/**
	 * CCC of each company reUse2 reached, in response order.
	 */
	public static ArrayList<String> cccCodes = null;
	public static ArrayList<String> companyNames = null;
	/**
	 * Label counter for the rows built by reUse; it is never reset, so numbering continues across
	 * companies and across requests made by the same instance.
	 */
	int iteratorCount = 0;

	/**
	 * One CustomItemJson per company that reUse2 parsed without an exception; public static, so it
	 * outlives this activity instance.
	 */
	public static ArrayList<CustomItemJson> jsonx = new ArrayList<>();
	CustomItemJson json2;
	CustomItemJson json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Font and language are applied before setContentView, ahead of any view being inflated.
		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF",ConfigActiva.nameFontStatic);
		ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
		setContentView(R.layout.activity_resume_no_declare);
		preInit();
		init();

	}

	public void preInit(){
		setToolbar();

		// Configuracion del Activity
		cfg = new ConfigActiva();
		cfg.totalConfigFull(this, android.R.id.content);

	}

	private void setToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(getString(R.string.area_privada_accidentes));
		}
	}

	/**
	 * The View parameter gives it the signature of a click handler declared in a layout; it only
	 * closes the activity.
	 */
	public void back(View v){
		finish();
	}

	/**
	 * Uses the platform getActionBar rather than the support bar installed by setToolbar.
	 */
	public void removeActionBar(){
		ActionBar actionBar = getActionBar();
		// Ocultamos la actionbar
		actionBar.hide();
	}


	public void init(){
		lv = (ListView) findViewById(R.id.lv);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);

		Intent i = getIntent();


		// Concatenating with "" turns a missing extra into the text "null" instead of a null
		// reference. Later equals and length calls therefore can't throw, but a missing CCC
		// becomes "null" and does not count as the empty CCC that the filter treats as "any".
		NIFExtra = ""+i.getStringExtra("NIF");
		CCCExtra = ""+i.getStringExtra("CCC");
		REASONExtra = ""+i.getStringExtra("REASON");

		up = ""+i.getStringExtra("up");
		down = ""+i.getStringExtra("down");

		text1.setText(NIFExtra);
		text2.setText(REASONExtra);


		// Without a session or a login no request is made, so the list stays empty and no dialog
		// appears.
		if(LogInOut.objSession!=null){
			if(LogInOut.objSession.getLOGIN()!=null){
				// Each value is passed through Uri.encode so characters such as & or spaces can't
				// break the query string.
				String url =
						"https://www.company.example/intranet/webservices.php?u=WS_USER&c=WS_KEY&operacion=informe&idioma=ESP&nif=" + Uri.encode(NIFExtra) + "&ccc=" + Uri.encode(CCCExtra) + "&sensebaixa=Y&ambbaixa=Y&usuario=" + Uri.encode(LogInOut.objSession.getLOGIN())
								+ "&contrasena=" + Uri.encode(LogInOut.objSession.getPassword());
				// The URL is passed both as the key argument and as the request URL, so
				// cccRowByKey is keyed by the full URL.
				makeJsonObjectRequestInforme(url, url, "NIF");
			}
		}


	}

	private void makeJsonObjectRequestInforme(final String Nif, final String urll, String type) {
		// The static collections are replaced before each request so data from an earlier report
		// is not mixed in.
		cccRowByKey = null;
		cccCodes = null;
		companyNames = null;


		cccRowByKey = new HashMap<>();
		cccCodes = new ArrayList<>();
		companyNames = new ArrayList<>();

		alertDialog = new AlertDialog.Builder(ResumeNoDeclare.this).create();
		alertDialog.setMessage(getResources().getString(R.string.mensaje_esperar));
		alertDialog.setCancelable(false);

		// The dialog stays up until the response listener hides it at the end of onResponse.
		alertDialog.show();

		RequestQueue queue = Volley.newRequestQueue(this);
		//Ponis final para poder usarl en la inner class
		CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
				urll, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				map = new HashMap<>();
				JSONObject objjj;
				// The response must nest INFORME_AND_REG, REG_ACC_NO_DECLARADOS and
				// EMPRESA_ACC_LIST; a missing level throws JSONException and leads to the dialog
				// in the catch below.
				try {
					// Obtiene el OBJECTO principal del JSON
					objjj = response.getJSONObject("INFORME_AND_REG");
					objjj = objjj.getJSONObject("REG_ACC_NO_DECLARADOS");

					objjj = objjj.getJSONObject("EMPRESA_ACC_LIST");


					// EMPRESA_ACC is an array for several companies and a single object for one;
					// getJSONArray throws on an object, and the catch reads it again as that
					// single object.
					try {
						JSONArray jArray = objjj.getJSONArray("EMPRESA_ACC");

						jsonx = new ArrayList<>();

						noDeclared2 = new ArrayList<>();

						json2 = new CustomItemJson();


						// One row of five strings per company, which reUse2 fills at index i.
						String[][] arrayJobs = new String[jArray.length()][5];

						for (int i = 0; i < jArray.length(); i++) {

							JSONObject object = (JSONObject) jArray.get(i);

							reUse2(object,arrayJobs,i,Nif);

						}

					} catch (Exception e) {

						JSONObject object = objjj.getJSONObject("EMPRESA_ACC");


						jsonx = new ArrayList<>();

						noDeclared2 = new ArrayList<>();

						json2 = new CustomItemJson();

						// Here the row count is the number of keys in the object; only row 0 is
						// used.
						String[][] arrayJobs = new String[object.length()][5];

						reUse2(object,arrayJobs,0,Nif);

					}
					// Every company is stored under this same key, so this adds only the
					// RAO_SOCIAL of the last parsed company.
					if (cccRowByKey.containsKey(Nif)) {
						String razonSocial = cccRowByKey.get(Nif)[2];
						companyNames.add(razonSocial);
					}
					// Creacion adaptador customizado
					if(json2!=null){
						int ff = 0;

						for (int i = 0; i < jsonx.size(); i++) {
							for (int g = 0; g < jsonx.get(i).getACCIDENT_LIST().size(); g++) {
								// An empty CCC extra disables the CCC filter; otherwise a
								// company's CCC must match it exactly.
								if (jsonx.get(i).getCCC().equals(CCCExtra) || (CCCExtra.length()==0)) {
									// The length tests in this branch are always true, so when up
									// and down are both "1" every accident of a matching company
									// is listed.
									if ((down.equals("1")) && (jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_BAIXA().length() > 0 || jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_BAIXA().length() == 0)
											&& (up.equals("1")) && (jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_ALTA().length() > 0 || jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_ALTA().length() == 0)) {
										// ff is incremented inside the label, so the shown rows
										// read "Numº 1", "Numº 2" and so on, independent of the
										// labels set by reUse.
										noDeclared2.add(new CustomOBJNoDeclared
												("Num\u00ba " + (ff = ff + 1),
														jsonx.get(i).getACCIDENT_LIST().get(g).getNIF(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getNASS(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getNOM(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getTIPUS(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getRECAIGUDA(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_ACC(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_BAIXA(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_ALTA()
												));


										// json2 is rebuilt for every accepted row, so it ends with
										// the company of the last one.
										json2 = new CustomItemJson(jsonx.get(i).getCIF(),
												jsonx.get(i).getCCC(), jsonx.get(i).getRAO_SOCIAL(),
												jsonx.get(i).getPOBLACIO(), noDeclared2);


									} else if ((down.equals("1")) && (jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_BAIXA().length()>0) || (up.equals("1")) && (jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_ALTA().length()==0) && (jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_BAIXA().length()==0)){

										// This branch is reached when up and down are not both
										// "1". Because && binds tighter than ||, a row is added
										// when down is "1" and DATA_BAIXA is not empty, or when up
										// is "1" and both dates are empty. Example: with down="1"
										// and up="0", only rows that have a DATA_BAIXA are listed.
										noDeclared2.add(new CustomOBJNoDeclared
												("Num\u00ba " + (ff = ff + 1),
														jsonx.get(i).getACCIDENT_LIST().get(g).getNIF(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getNASS(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getNOM(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getTIPUS(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getRECAIGUDA(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_ACC(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_BAIXA(),
														jsonx.get(i).getACCIDENT_LIST().get(g).getDATA_ALTA()
												));


										json2 = new CustomItemJson(jsonx.get(i).getCIF(),
												jsonx.get(i).getCCC(), jsonx.get(i).getRAO_SOCIAL(),
												jsonx.get(i).getPOBLACIO(), noDeclared2);
									}

								}

							}

						}
					}

					// The adapter is set even when the list is empty, replacing any earlier one.
					BaseAdapterGlovalProNoDeclared adapter = new BaseAdapterGlovalProNoDeclared(
							ResumeNoDeclare.this, R.layout.item_no_resume,
							noDeclared2);

					lv.setAdapter(adapter);

					// An empty result shows a feedback dialog whose accept button closes the
					// activity.
					if(noDeclared2.size()==0){
						AlertDialog alertDialog = new AlertDialog.Builder(ResumeNoDeclare.this).create();
						alertDialog.setTitle(getResources().getString(R.string.area_servidor_feedback_texto));
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,getResources().getString(R.string.aceptar),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});

						alertDialog.show();
					}

				} catch (JSONException e) {
					// A response without the expected structure ends in the same kind of dialog,
					// here non-cancelable.
					e.printStackTrace();
					AlertDialog alertDialog = new AlertDialog.Builder(ResumeNoDeclare.this).create();
					alertDialog.setTitle(getResources().getString(R.string.area_servidor_feedback_texto));
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,getResources().getString(R.string.aceptar),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

					alertDialog.show();
					alertDialog.setCancelable(false);
				}

				// Runs after both the success path and the JSON-failure path.
				alertDialog.hide();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP failure shows an error dialog and a toast with the Volley
				// error; accepting the dialog closes the activity.
				AlertDialog alertDialog = new AlertDialog.Builder(ResumeNoDeclare.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,getResources().getString(R.string.aceptar),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

				alertDialog.show();
				alertDialog.setCancelable(false);
				Toast.makeText(ResumeNoDeclare.this, " \n- Error " + error, Toast.LENGTH_SHORT).show();
			}
		});

		// Seteamos un RetryPolicy con un timeout de 30 segundos y un reintento
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Añadiendo la peticion a la cola
		queue.add(jsObjRequest);

	}

	/**
	 * Parses one company. Its five fields go into arrayJobs[i], cccRowByKey and cccCodes, then
	 * ACCIDENT is read as an array or as a single object, reUse runs for each accident, and json
	 * is appended to jsonx. Any exception, such as a missing field, is swallowed and the company
	 * is left out of jsonx, though map entries written before the failure remain.
	 */
	public void reUse2(JSONObject object, String[][] arrayJobs, int i,String nif){
		try {

			json = new CustomItemJson();

			// A fresh list per company, so accident rows don't carry over from the previous one.
			noDeclared = new ArrayList<>();



			arrayJobs[i][0] = object.getString("CIF");
			arrayJobs[i][1] = object.getString("CCC");
			arrayJobs[i][2] = object.getString("RAO_SOCIAL");

			arrayJobs[i][3] = object.getString("POBLACIO");

			// ACCIDENT_LIST is stored here as text and read below as an object.
			arrayJobs[i][4] = object.getString("ACCIDENT_LIST");

			cccRowByKey.put(nif, new String[]{arrayJobs[i][0], arrayJobs[i][1], arrayJobs[i][2], arrayJobs[i][3], arrayJobs[i][4]});

			cccCodes.add(arrayJobs[i][1]);

			JSONObject objjj = object.getJSONObject("ACCIDENT_LIST");

			try{

				JSONArray jArray = objjj.getJSONArray("ACCIDENT");
				for (int f = 0; f < jArray.length(); f++) {
					JSONObject object2 = (JSONObject) jArray.get(f);
					reUse(object2,arrayJobs,i);
				}
			}catch (Exception e){
				JSONObject object2 = objjj.getJSONObject("ACCIDENT");
				reUse(object2,arrayJobs,i);

			}
			// json holds the last value set by reUse, with the company fields and the full list;
			// if no accident was parsed, it is still the empty CustomItemJson created above.
			jsonx.add(json);
		}
		catch (Exception e){


		}
	}


	/**
	 * Reads eight accident fields, all of them required; a missing one skips that accident
	 * silently without advancing iteratorCount. Each call appends a row and rebuilds json from
	 * company row i and the shared noDeclared list, so after the loop json covers every accident.
	 */
	public void reUse(JSONObject object,String[][] arrayJobs,int i){
		try {

			String NIF = object.getString("NIF");
			String NASS = object.getString("NASS");
			String NOM = object.getString("NOM");
			String TIPUS = object.getString("TIPUS");
			String RECAIGUDA = object.getString("RECAIGUDA");
			String DATA_ACC = object.getString("DATA_ACC");
			String DATA_BAIXA = object.getString("DATA_BAIXA");
			String DATA_ALTA = object.getString("DATA_ALTA");

			noDeclared.add(new CustomOBJNoDeclared
					("Num\u00ba " + (iteratorCount + 1), NIF, NASS, NOM, TIPUS, RECAIGUDA, DATA_ACC, DATA_BAIXA,
							DATA_ALTA));


			json = new CustomItemJson(arrayJobs[i][0], arrayJobs[i][1], arrayJobs[i][2],
					arrayJobs[i][3], noDeclared);


			iteratorCount++;

		}
		catch (Exception e){


		}

	}

	/**
	 * Same parsing as the other reUse, but it only appends to noDeclared and leaves json
	 * unchanged.
	 */
	public void reUse(JSONObject object){


		try {

			String NIF = object.getString("NIF");
			String NASS = object.getString("NASS");
			String NOM = object.getString("NOM");
			String TIPUS = object.getString("TIPUS");
			String RECAIGUDA = object.getString("RECAIGUDA");
			String DATA_ACC = object.getString("DATA_ACC");
			String DATA_BAIXA = object.getString("DATA_BAIXA");
			String DATA_ALTA = object.getString("DATA_ALTA");




			noDeclared.add(new CustomOBJNoDeclared
					("Num\u00ba " + (iteratorCount + 1), NIF, NASS, NOM, TIPUS, RECAIGUDA, DATA_ACC, DATA_BAIXA,
							DATA_ALTA));

			iteratorCount++;

		}
		catch (Exception e){


		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls TaskLoadActivity.hidepDialog each time the activity comes to the foreground.
		TaskLoadActivity.hidepDialog();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// showpDialog runs after the default back handling, which finishes this activity.
		TaskLoadActivity.showpDialog(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_resume_low, menu);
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
			// The settings item is consumed with no action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
