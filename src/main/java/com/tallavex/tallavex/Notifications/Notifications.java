/*
 * Shows the signed-in user's notifications in a list backed by a local SQLite store and merges in
 * items fetched from a web service. onCreate applies font and language, runs preInit to apply
 * configuration and keep the root view and context in static fields, then runs init. Without a
 * session, init only flags the state and opens MainActivity. Otherwise it loads stored rows into
 * mGroupCollection, binds that list to a ModernAdapterNotif and starts the Volley request in
 * pieceOfJson, whose callback stores new server items, refreshes the adapter and badge, and posts
 * an update to the server. Choosing delete from the context menu maps the tapped row to a stored
 * item, asks the server to delete it, removes it locally and refills the same list.
 */
package com.tallavex.tallavex.Notifications;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.GCMIntentService;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.tallavex.tallavex.privateArea.LogInOut;
import com.tallavex.tallavex.sqlite.DBHelper;
import com.tallavex.tallavex.ui.AppController;
import com.tallavex.tallavex.ui.MainActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends FragmentActivity {

	/**
	 * Shared database helper: init opens one, pieceOfJson replaces it with another, and delete,
	 * the Volley callbacks and MyTask each open or close whichever instance is current.
	 */
	DBHelper DB;
	Calendar calander;
	LinearLayout delete;
	boolean[] enter;
	TextView hora;
	ImageView img1;
	LinearLayout linear1;
	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	TextView text5;
	TextView text6;
	LinearLayout upArrowDown;
	
	/**
	 * Set to "no2" by init when there is no session, just before MainActivity is started.
	 */
	public static String noLog = "";
	private String jsonResponse;
	int globalPositionCloseWrapper = 0;
	ArrayList<CustomItem2> grupos = new ArrayList<CustomItem2>();
	ArrayList<CustomItem2> item = new ArrayList<CustomItem2>();
	ArrayList<CustomItem2> item2 = new ArrayList<CustomItem2>();
	public static Context context;
	
	/**
	 * Read by the static deleteNotif to show its toast, so init's session branch must have run
	 * before any delete.
	 */
	public static Context ctx;
	boolean existRegister = false;

	private ProgressDialog pDialog;

	/**
	 * Holds the delete response stream between the request step and the reading step inside
	 * deleteNotif's worker thread.
	 */
	static InputStream is = null;
	int countNotif = 0;
	
	public static ListView listView;
	/**
	 * Static so that onContextItemSelected can read clickDeleteStatic and pieceOfJson's callback
	 * can push a refreshed list to it.
	 */
	public static ModernAdapterNotif adapter;
	public static View view;
	String android_id = "";

	/**
	 * The exact list object handed to the adapter; updateReceiptsList refills it in place so the
	 * adapter keeps seeing the same reference.
	 */
	private ArrayList<CustomItem2> mGroupCollection;

	private int lastExpandedPosition = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		TypefaceUtil.overrideFont(getApplicationContext(),
				"SERIF", ConfigActiva.nameFontStatic);
		ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
		// preInit runs after setContentView because it looks up android.R.id.content from the
		// inflated layout.
		setContentView(R.layout.activity_notifications);
		preInit();
		init();
		
		ConfigActiva.totalClicks(this, ConfigActiva.notifications_);
		


	}

	public void preInit() {
		
		new ConfigActiva().totalConfigFull(this, android.R.id.content);
		view = this.findViewById(android.R.id.content);
		context = this;

	}

	public void back(View v) {
		TaskLoadActivity.showpDialog(Notifications.this);
		finish();

	}

	public void removeActionBar() {
		getActionBar().hide();
	}

	public void init() {

		// Cancels every notification shown through GCMIntentService's manager, if one exists, so
		// opening this screen clears them from the status bar.
		if (GCMIntentService.mNotificationManager!=null)GCMIntentService.mNotificationManager.cancelAll();
	

		
		// In this branch DB, listView and adapter are not set up here, and this activity is not
		// finished.
		if(LogInOut.objSession == null) {
			noLog="no2";
			Intent intent = new Intent(Notifications.this, MainActivity.class);
			startActivity(intent);

		} else {

			DB = new DBHelper(this);
			DB.open();

			ctx = this;

			delete = (LinearLayout) findViewById(R.id.delete);


			mGroupCollection = new ArrayList<CustomItem2>();

			// Rows arrive in stored order and are not reversed here, unlike the lists that delete
			// and pieceOfJson build.
			item = DB.getNotificationsItems();

			CustomItem2 I;

			if (item != null) {

				int j = 0;
				for (final CustomItem2 item : item) {
					// Each copy takes the session's user ID in place of the stored user.
					I = new CustomItem2(item.getID(),item.getIdServer(),item.getDescription1(),item.getDescription2(),item.getDescription3(),item.getDescription4(),item.getDescription5(),item.getDescription6(),item.getIdNotif(),item.getHour(),item.getRead(),LogInOut.objSession.getIDUSUARIO());
					mGroupCollection.add(j++, I);

				}

			}

			// create list notification

				String url2 = "https://notifications.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=noticias&ID_DEV="
						+ ConfigActiva.getIdDevice(context) + "&id_user=" + ConfigActiva.checkFirstRun3(context);

				// The request is asynchronous, so the adapter below exists before the response
				// arrives and the callback's adapter check passes.
				pieceOfJson(context, url2);

				


			// Get ListView object from xml
			listView = (ListView) findViewById(R.id.lv_expand);

			// Initialize the Adapter
			adapter = new ModernAdapterNotif(this, mGroupCollection);
			listView.setAdapter(adapter);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_notifications, menu);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		// The delete menu's isDelete entry is handled in onContextItemSelected.
		inflater.inflate(R.menu.delete, menu);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int mr = item.getItemId();
		switch (mr) {

		case R.id.isDelete:
			// The row index comes from the adapter's static clickDeleteStatic field, not from the
			// menu info.
			delete(adapter.clickDeleteStatic);

			return true;

		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Maps a displayed row to a stored row, deletes it on the server and locally, then refills the
	 * shown list from the database.
	 */
	public void delete(int position) {
		DB.open();
		
		ArrayList<CustomItem2> itRo;
		itRo = DB.getNotificationsItems();

		// the list is shown in reverse order of the stored items
		int yourItemResultID = ((mGroupCollection.size()-1) - position);
		String res = (yourItemResultID) + "\nIDServer : " + itRo.get(yourItemResultID).getIdServer();
		
		Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
		deleteNotif(LogInOut.objSession.getIDUSUARIO(), itRo.get(
				(yourItemResultID)).getIdServer());
		// The server ID is parsed as an int, so a non-numeric ID throws NumberFormatException
		// before the list is refreshed.
		DB.deleteNotif(Integer.parseInt(itRo.get(
				(yourItemResultID)).getIdServer()));
		
		
		
		itRo = DB.getNotificationsItems();
		// Reversed so the row at displayed position p is the stored row at size-1-p, the mapping
		// used above.
		Collections.reverse(itRo);
		ArrayList<CustomItem2> itm2;
		CustomItem2 I;
		itm2 = new ArrayList<CustomItem2>();
		int j = 0;
		if (itRo != null) {
		for (final CustomItem2 item : itRo) {
			// Unlike init, these copies keep each row's stored user.
			I = new CustomItem2(item.getID(),item.getIdServer(),item.getDescription1(),item.getDescription2(),item.getDescription3(),item.getDescription4(),item.getDescription5(),item.getDescription6(),item.getIdNotif(),item.getHour(),item.getRead(),item.getUser());
			itm2.add(j++, I);
		}
		}
		updateReceiptsList(itm2);
		
		DB.close();

	}

	public void updateReceiptsList(ArrayList<CustomItem2> i) {
		mGroupCollection.clear();
		mGroupCollection.addAll(i);
		// Must run on the main thread, since it tells the adapter to redraw from the refilled
		// list.
		adapter.notifyDataSetChanged();

	}

	
	
	/**
	 * Sends id_user and NOTICIA_ID as a form POST on a new thread and only logs the outcome, so
	 * the caller's local delete does not wait for or depend on it.
	 */
	public static void deleteNotif(String user_usuario, String noticia_id) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
			nameValuePairs.add(new BasicNameValuePair("id_user", user_usuario));
			nameValuePairs.add(new BasicNameValuePair("NOTICIA_ID",noticia_id));

		
		
		Toast.makeText(ctx, "Delete ID "+noticia_id, Toast.LENGTH_LONG)
		.show();
		
		// the request blocks, so it runs off the main thread
		new Thread(new Runnable() { public void run() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost;

			httppost = new HttpPost("https://notifications.example/intranet/webservices.php?u=API_USER_PLACEHOLDER&c=API_KEY_PLACEHOLDER&operacion=delete&");
			// Credentials and the operation go in the query string here, while the form body
			// carries only the user and notification IDs.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			Log.e("pass 1", "connection success ");
		} catch (Exception e) {
			Log.e("Fail 1", e.toString());
		}

		// convert response to string
		String result = "";
		try {
			// Reads the body as ISO-8859-1 with an 8-character buffer and appends a newline after
			// each line.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();

			result = sb.toString();
			Log.e("pass 2", "connection success ");
		} catch (Exception e) {
			Log.e("Fail 2", e.toString());
		}

		try {

			JSONObject json_data = new JSONObject(result);
			// The code value is discarded; this step only logs when the body is not a JSON object
			// with an integer "code".
			json_data.getInt("code");

		} catch (Exception e) {
			Log.e("Fail 3", e.toString());
			Log.i("tagconvertstr", "[" + result + "]");
		}
		} }).start();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings entry is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	ArrayList<CustomItem2> itm2 = new ArrayList<CustomItem2>();
	/**
	 * Fetches the server's notification array, stores unseen items and refreshes the list, badge
	 * and counter; the database stays open from here until one of the callbacks closes it.
	 */
	public void pieceOfJson(final Context c, String url) {

		final Context ct = c;
		 
		 DB = new DBHelper(c);
			DB.open();
			// Snapshot of stored rows taken before the request, used to skip server items already
			// saved.
			itm2 = DB.getNotificationsItems();
		 calander = Calendar.getInstance();

		 int currentDay = calander.get(Calendar.DAY_OF_MONTH);
		 int currentMonth = calander.get(Calendar.MONTH) + 1; 
		 int currentYear = calander.get(Calendar.YEAR);

		 
			String dMonth = ""+currentMonth;
			String dYear = ""+currentYear;
			int hour = calander.get(Calendar.HOUR);
			int minute = calander.get(Calendar.MINUTE);
			int sec = calander.get(Calendar.SECOND);
			

		
		// Volley delivers both listeners on the main thread, which is why the HTTP posts inside
		// them are moved onto their own threads.
		JsonArrayRequest jsArrRequest = new JsonArrayRequest(
				url, new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {

						Log.d("", response.toString());
						try {
							jsonResponse = "";

							if (response.length() > 0)
							{
								String ID = "";
								// A missing key makes getString throw JSONException, skipping the
								// remaining items and ending in the catch block, which closes the
								// database.
								for (int i = 0; i < response.length(); i++) {
									JSONObject person = (JSONObject) response
											.get(i);
								
									
									
									// ID is declared outside the loop, so after it ends it holds
									// the last element's ID; for a response with IDs "7" then "9",
									// the update below sends NOTICIA_ID "9".
									ID = person.getString("ID");
									String ASUNTO = person.getString("ASUNTO");
									String CONTENIDO = person.getString("CONTENIDO");
									String URL = person.getString("URL");
									String ASUNTO_CAT = person.getString("ASUNTO_CAT");
									String CONTENIDO_CAT = person.getString("CONTENIDO_CAT");
									String URL_CAT = person.getString("URL_CAT");
									String FECHA = person.getString("FECHA");

									
									countNotif++;

									// store only the notifications not yet saved locally
									if (itm2.size() == 0) {
									
									
										// New rows are stored with read flag "no", an empty eighth
										// field and the user ID from checkFirstRun3.
										DB.notificationInsert(ID, ASUNTO,
												CONTENIDO, URL, ASUNTO_CAT,
												CONTENIDO_CAT, URL_CAT, "",
												FECHA,"no", ConfigActiva.checkFirstRun3(c));
									} else {

										boolean exitsNotif = false;
										
										for (int k = 0; k < itm2.size(); k++) {

											// Server IDs are compared as strings against the
											// snapshot, so "07" and "7" count as different items.
											if (itm2.get(k).getIdServer().equals(ID))
											{
												exitsNotif = true;
												
											}
										}

										if (exitsNotif == false)
										{
											DB.notificationInsert(ID,ASUNTO, CONTENIDO, URL, ASUNTO_CAT, CONTENIDO_CAT, URL_CAT, "",FECHA,"no",ConfigActiva.checkFirstRun3(c));
											
												
										}

									}
									}

							
							// The list, badge and counter are only refreshed when
							// getNotificationsRead returns at least one row.
							if (LogInOut.objSession != null) {
								ArrayList<CustomItem2> itIn;
								CustomItem2 I;

							
										itIn = DB.getNotificationsRead();
										if (itIn.size() > 0) {

											ArrayList<CustomItem2> itRo = DB.getNotificationsItems();
											// Newest stored first, matching the index mapping in
											// delete.
											Collections.reverse(itRo);
											ArrayList<CustomItem2> listNotif = new ArrayList<CustomItem2>();
											int j = 0;
											int countUnread = 0;
											if (itRo != null) {

												for (final CustomItem2 item : itRo) {
													
													I = new CustomItem2(item.getID(),item.getIdServer(),item.getDescription1(),item.getDescription2(),item.getDescription3(),item.getDescription4(),item.getDescription5(),item.getDescription6(),item.getIdNotif(),item.getHour(),item.getRead(),ConfigActiva.checkFirstRun3(ct));
													
													listNotif.add(j++, I);
													// Counts rows whose read flag is exactly "no"; that
													// total becomes the app badge.
													if (item.getRead().equals(
															"no")) {
														countUnread++;
													}
												}

											}

											ConfigActiva.setBadge(ct, countUnread);
											if (adapter != null)
												adapter.updateReceiptsList(listNotif);
												
											// The header counter shows the size of
											// getNotificationsRead, not countUnread.
											MainActivity.not_id_number.setText(""+itIn.size());

										}
							}
									// Here the credentials travel in the UTF-8 form body, together
									// with the device's ANDROID_ID and the user ID.
									List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
									android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID); 
									
									//Mantenim les dades generals
									nameValuePairs.add(new BasicNameValuePair("u", "API_USER_PLACEHOLDER"));
									nameValuePairs.add(new BasicNameValuePair("c", "API_KEY_PLACEHOLDER"));
								
									nameValuePairs.add(new BasicNameValuePair("NOTICIA_ID", ID));
									nameValuePairs.add(new BasicNameValuePair("ID_DEV", android_id));
									nameValuePairs.add(new BasicNameValuePair("operacion", "actualizar"));
									nameValuePairs.add(new BasicNameValuePair("id_user", ConfigActiva.checkFirstRun3(c)));
									

									
												// the post blocks and Volley answers on the main thread, so it runs on its own
												new Thread(new Runnable() { public void run() {
												try {
													HttpClient httpclient = new DefaultHttpClient();
													HttpPost httppost;

													httppost = new HttpPost("https://notifications.example/intranet/webservices.php");
													httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
													// The response is ignored; a failure is only logged.
													httpclient.execute(httppost);
												} catch (Exception e) {
													Log.e("Fail 1", e.toString());
												}
												} }).start();

									
							

								DB.close();
							
							}else 
							{
								// Reached when the server returns an empty array: every stored row
								// is posted to the server with the update operation.
								DB.open();

								ArrayList<CustomItem2> mGroupCollection = new ArrayList<CustomItem2>(); // the field stays the adapter's list
								// Reloads the shared item field, which the loop variable of the
								// same name shadows inside the loop.
								item = DB.getNotificationsItems();

								CustomItem2 I;

								if (item != null) {

									int j = 0;
									for (final CustomItem2 item : item) {
										I = new CustomItem2(item.getID(),item.getIdServer(),item.getDescription1(),item.getDescription2(),item.getDescription3(),item.getDescription4(),item.getDescription5(),item.getDescription6(),item.getIdNotif(),item.getHour(),item.getRead(),ConfigActiva.checkFirstRun3(c));
										mGroupCollection.add(j++, I);
							
										// One POST and one thread per stored row, each carrying
										// that row's server ID; 3 stored rows start 3 threads.
										List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
										String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID); 
										
										//Mantenim les dades generals
										nameValuePairs.add(new BasicNameValuePair("u", "API_USER_PLACEHOLDER"));
										nameValuePairs.add(new BasicNameValuePair("c", "API_KEY_PLACEHOLDER"));
									
										nameValuePairs.add(new BasicNameValuePair("NOTICIA_ID", item.getIdServer()));
										nameValuePairs.add(new BasicNameValuePair("ID_DEV", androidId));
										nameValuePairs.add(new BasicNameValuePair("operacion", "actualizar"));
										nameValuePairs.add(new BasicNameValuePair("id_user", ConfigActiva.checkFirstRun3(c)));
										

										
													new Thread(new Runnable() { public void run() {
													try {
														HttpClient httpclient = new DefaultHttpClient();
														HttpPost httppost;

														httppost = new HttpPost("https://notifications.example/intranet/webservices.php");
														httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
														httpclient.execute(httppost);
													} catch (Exception e) {
														Log.e("Fail 1", e.toString());
													}
													} }).start();

									}

								}

								DB.close();
							}
							
							
						} catch (JSONException e) {
							// Rows inserted before the failing element stay in the database.
							e.printStackTrace();
							DB.close();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("", "Error: " + error.getMessage());
						// Closes the database opened at the start of pieceOfJson, since no
						// response callback will run.
						DB.close();
					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsArrRequest);

	}

	
	/**
	 * Reloads stored rows and posts the update operation for each one, sequentially on the task's
	 * background thread; onPostExecute does nothing with the result.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPostExecute(String result) {
			
		}

		@Override
		protected String doInBackground(String... params) {
			CustomItem2 I;
			DB.open();
			// Assigns a new list to the field, so an adapter built earlier keeps its old list.
			mGroupCollection = new ArrayList<CustomItem2>();
			item = DB.getNotificationsItems();


			if (item != null) {

				int j = 0;
				for (final CustomItem2 item : item) {
					I = new CustomItem2(item.getID(),item.getIdServer(),item.getDescription1(),item.getDescription2(),item.getDescription3(),item.getDescription4(),item.getDescription5(),item.getDescription6(),item.getIdNotif(),item.getHour(),item.getRead(),ConfigActiva.checkFirstRun3(context));
					mGroupCollection.add(j++, I);
		
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID); 
					
					//Mantenim les dades generals
					nameValuePairs.add(new BasicNameValuePair("u", "API_USER_PLACEHOLDER"));
					nameValuePairs.add(new BasicNameValuePair("c", "API_KEY_PLACEHOLDER"));
				
					// Unlike the posts in pieceOfJson, these carry no id_user field.
					nameValuePairs.add(new BasicNameValuePair("NOTICIA_ID", item.getIdServer()));
					nameValuePairs.add(new BasicNameValuePair("ID_DEV", androidId));
					nameValuePairs.add(new BasicNameValuePair("operacion", "actualizar"));
					

					
								try {
									HttpClient httpclient = new DefaultHttpClient();
									HttpPost httppost;

									httppost = new HttpPost("https://notifications.example/intranet/webservices.php");
									httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
									httpclient.execute(httppost);
								} catch (Exception e) {
									Log.e("Fail 1", e.toString());
								}

				}

			}

			DB.close();

			// The returned string reaches onPostExecute, which ignores it.
			return "this string is passed to onPostExecute";
		}
	}

}
