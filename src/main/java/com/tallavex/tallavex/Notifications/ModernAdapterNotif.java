/*
 * Binds a list of notification items to rows, and styles each row as unread or read from the read
 * flag stored in the database. Tapping a row opens a dialog with the full text. The tap also marks
 * the item read, updates the badge, starts background loads for an image or a YouTube thumbnail,
 * and cancels the matching system notification. A long press records the row position in a static
 * field for a delete menu. deleteNotif sends a delete request in three stages that share the
 * static stream field, and logs the failures of each stage.
 */
package com.tallavex.tallavex.Notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.GCMIntentService;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.sqlite.DBHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Rows are built in getView, and the dialog, database writes and media loads happen inside its
 * click listener. The two AsyncTask classes share resizedBitmap_ with the adapter.
 */
public class ModernAdapterNotif extends BaseAdapter {
	private Context mContext;
	private ArrayList<CustomItem2> mGroupCollection;
	private  boolean[] enters;
	private ExpandableListView mExpandableListView;
	private  int[] groupStatus;
	AlertDialog.Builder dialogBuilder;
	View dialogView;
	AlertDialog alertDialog;
	/**
	 * Static, so a menu handler outside the adapter can read which row's context menu was opened
	 * last; getView's listener sets it to that row's position.
	 */
	public static int clickDeleteStatic;
	/**
	 * Written by whichever image task finishes its background step, and read by every task's
	 * onPostExecute, so both task classes share one slot.
	 */
	Bitmap resizedBitmap_;
	int screenWidth;
	int screenHeight;
	/**
	 * Matched with contains, so a marker counts anywhere in the text, not only as a suffix.
	 */
	String[] imageExtensions = {".bmp", ".gif", ".jpg", ".png", "psd", "RAW", "BMP"};
	String[] mediaExtensions = {".mp3",".mid", ".midi",".wav", ".wma", ".mp4"};
	String[] youtubeMarkers = {"youtube", "watch"};
	String idVideo ="";
	/**
	 * Set to true when a marker matches in the click handler; as fields they keep their value for
	 * later clicks on any row.
	 */
	boolean enter1 = false;
	boolean enter2 = false;
	boolean enter11 = false;
	boolean enter22 = false;
	/**
	 * Reset at the start of every getView call and raised only for an unread row, so after a call
	 * it holds 0 or 1.
	 */
	public int butgeCounter =0;
	DBHelper DB; 
	/**
	 * Reverses the caller's list in place, because the adapter keeps the same list object rather
	 * than a copy; the stored order must stay reversed against this list for getView's index
	 * mapping.
	 */
	public ModernAdapterNotif(Context pContext, ArrayList<CustomItem2> pGroupCollection) {
		mContext = pContext;
		mGroupCollection = pGroupCollection;
		DB = new DBHelper(mContext );
		groupStatus = new int[mGroupCollection.size()];
		enters = new boolean[mGroupCollection.size()];
		Arrays.fill(enters, false);
		screenWidth = ConfigActiva.getWigthHeightScreen(mContext)[0];
		screenHeight = ConfigActiva.getWigthHeightScreen(mContext)[1];
		
		Collections.reverse(mGroupCollection);

	}
	/**
	 * Copies newlist into the adapter's list in its given order; the later reverse changes only
	 * the caller's newlist, not what is displayed.
	 */
	public synchronized void  updateReceiptsList( ArrayList<CustomItem2> newlist) {        
        mGroupCollection.clear();
        mGroupCollection.addAll(newlist);
        Collections.reverse(newlist);
        this.notifyDataSetChanged();

    }
	@Override
	public synchronized int getCount() {
		return mGroupCollection.size();
	}

	@Override
	public synchronized Object getItem(int position) {
		return mGroupCollection.get(position);
	}

	@Override
	public synchronized long getItemId(int position) {
		return 0;
	}

	@Override
	public synchronized View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		GroupHolder holder;
		butgeCounter = 0;
		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_notifications, parent, false);

			// Creates a ViewHolder and store references to the children views
			// we want to bind data to.
			holder = new GroupHolder();
			holder.img1 =(ImageView) convertView.findViewById(R.id.img1);
			holder.text1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.text3 = (TextView) convertView.findViewById(R.id.text3);
			holder.img =(ImageView) convertView.findViewById(R.id.img);
			holder.img2 =(ImageView) convertView.findViewById(R.id.img2);
			holder.layout =(LinearLayout) convertView.findViewById(R.id.layout);
			holder.hour = (TextView)  convertView.findViewById(R.id.hour);
			holder.upArrowDown =(LinearLayout)  convertView.findViewById(R.id.upArrowDown);
			holder.linear1 =(LinearLayout) convertView.findViewById(R.id.linear1);
			holder.linearpadding =(LinearLayout) convertView.findViewById(R.id.linearpadding);
			holder.delete =(LinearLayout) convertView.findViewById(R.id.delete);

			convertView.setTag(holder);
		} else {
			// The ViewHolder reference was saved in the tag, we can retrieve
			// it directly from convertView
			holder = (GroupHolder) convertView.getTag();
		} 
		DB.open();
		ArrayList<CustomItem2> temp = DB.getNotificationsItems();
		DB.close();
		// the stored items are in reverse order of the displayed list
		CustomItem2 stored = temp.get(mGroupCollection.size()-1-position);
		if (stored.getRead().equals("no")) { 	 
			butgeCounter++;
			state1(holder);
		} else{
			state2(holder);
		}
		
		   // Captures this row's position for the delete menu; the listener is replaced each time
		   // the view is rebound.
		   convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
	            @Override
	            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	            	MenuInflater inflater = ((Activity)mContext).getMenuInflater();
	                inflater.inflate(R.menu.delete, menu);
	                clickDeleteStatic = position;
	            }
	        });
			 					 
		// The hour string is split on '-' and then on a space, so it must hold two dashes before a
		// space and a time with at least one colon. For "...-... 10:20:30", split[1] is "10:20:30"
		// and the row shows "10:20".
		String dd = mGroupCollection.get(position).getHour();
		String h = dd.split(" ")[0];
		
		String[] 	hd = dd.split("-");
		String day = hd[0];
		String month = hd[1];
		
		final String[] 	split = hd[2].split(" ");
		String date = split[0];
		
		// The second dash field must parse as an int that getMonth can index, or this line throws.
		String theMonth = getMonth(Integer.parseInt(month));

		holder.hour.setText(split[1].split(":")[0]+":"+split[1].split(":")[1]);

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A fresh dialog is inflated from item_notif on every tap, and styled like the
				// expanded look in state3.
				dialogBuilder = new AlertDialog.Builder(mContext);
				dialogView = LayoutInflater.from(mContext).inflate(R.layout.item_notif, null, false);
				
				 				
				dialogBuilder.setView(dialogView);
				
				TextView description1 = (TextView) dialogView.findViewById(R.id.text1);
				
				TextView description2 = (TextView) dialogView.findViewById(R.id.text3);
				
				TextView hour = (TextView) dialogView.findViewById(R.id.hour);
				
				LinearLayout upArrowDown = (LinearLayout) dialogView.findViewById(R.id.upArrowDown);
			
				LinearLayout linearpadding =(LinearLayout) dialogView.findViewById(R.id.linearpadding);
				
				LinearLayout linear1 =(LinearLayout)dialogView.findViewById(R.id.linear1);
				
				LinearLayout layout =(LinearLayout) dialogView.findViewById(R.id.layout);
				
				LinearLayout delete =(LinearLayout) dialogView.findViewById(R.id.delete);
				ImageView img =(ImageView)  dialogView.findViewById(R.id.img);
				ImageView  img1 =(ImageView)  dialogView.findViewById(R.id.img1);
				ImageView  img2 =(ImageView)  dialogView.findViewById(R.id.img2);
				
				upArrowDown.setBackgroundResource(R.drawable.icona_amunt);
				img1.setImageResource(R.drawable.notificacio_ok);
				description1.setTextColor(mContext.getResources().getColor(R.color.blau_fosc));
				description1.setMaxLines(Integer.MAX_VALUE);
				description2.setTextColor(mContext.getResources().getColor(R.color.blau_fosc));
				description2.setMaxLines(Integer.MAX_VALUE);
				hour.setTextColor(mContext.getResources().getColor(R.color.blau_fosc));
				linear1.setBackgroundColor(Color.WHITE);
				linearpadding.setPadding(0, 0, 0, 50);
				img.setVisibility(View.VISIBLE);
				img2.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				// Marks the item read with "si" and reloads the items. The badge is then set from
				// the static DBHelper.butgetRead while the database is still open.
				DB.open();
				description1.setText(mGroupCollection.get(position).getDescription1());
				DB.updateNotificationRead(mGroupCollection.get(position).getID(), "si");
				String stringBadge = ((Activity) mContext).getIntent().getStringExtra("badge_count");
				ArrayList<CustomItem2> temp = DB.getNotificationsItems();
				ConfigActiva.setBadge(mContext, DBHelper.butgetRead);
				DB.close();
				description2.setText(mGroupCollection.get(position).getDescription2());
				hour.setText(split[1].split(":")[0]+":"+split[1].split(":")[1]);
				if (img.getVisibility() == View.VISIBLE){
					// pp is empty, so description3 is used unchanged as the image address.
					final String pp = "";
					try {
						// Any listed extension found in description3 starts MyTask. Exceptions
						// such as a null description3 are caught below, leaving the image without
						// content.
						for (int j = 0; j < imageExtensions.length; j++) {
							if (mGroupCollection.get(position).getDescription3().contains(	imageExtensions[j])) {
								enter1 = true;
							}
						}

						if (enter1) {
							new MyTask(pp + mGroupCollection.get(position).getDescription3(), img).execute();

						}
					} catch (Exception e) {

					}
				}
				
				if (layout.getVisibility() == View.VISIBLE){

					try{
						for (int j = 0; j < youtubeMarkers.length; j++) {
							if (mGroupCollection.get(position).getDescription3().contains(
									youtubeMarkers[j])) {
								enter2 = true;
							}
						}

						if (enter2) {

							// The regex escapes '?', and everything after "watch?v=" becomes the
							// id. For "...watch?v=abc&t=5" the id is "abc&t=5". A marker match
							// without "watch?v=" makes index 1 throw, which is caught, so no
							// thumbnail loads.
							idVideo =mGroupCollection.get(position).getDescription3().split("watch\\?v=")[1];
							  
							// The task downloads from the address given to its constructor; the
							// argument passed to execute is not read by doInBackground.
							new DownloadImageTask("http://img.youtube.com/vi/" + idVideo + "/0.jpg" , img2)
					 			.execute("http://img.youtube.com/vi/" + idVideo + "/0.jpg");
							// Tapping the thumbnail hands the full description3 to any activity
							// that handles ACTION_VIEW for that URI.
							img2.setOnClickListener(new View.OnClickListener() {

								public void onClick(View arg0) {
									String url = mGroupCollection.get(position).getDescription3();
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									mContext.startActivity(i);
								}
							});

						}


					}catch (Exception e){

					}

				}
				// A non-empty idNotif must be numeric; parseInt's NumberFormatException is not
				// caught here.
				if (mGroupCollection.get(position).getIdNotif().length() > 0){
					int idnotif = Integer.parseInt(mGroupCollection.get(position).getIdNotif());
					// The static manager may be unset, and then nothing is cancelled.
					if (GCMIntentService.mNotificationManager !=null) GCMIntentService.mNotificationManager.cancel(idnotif);
					if (GCMIntentService.mNotificationManager !=null)GCMIntentService.mNotificationManager.cancel(idnotif);
				}

				// Refreshes the list so the tapped row redraws with the read styling, since
				// getView rereads the flag from the database.
				notifyDataSetChanged();

				alertDialog = dialogBuilder.create();
				alertDialog.show();
				alertDialog.setCancelable(true);
			}
		});
		holder.text1.setText(mGroupCollection.get(position).getDescription1());
		holder.text3.setText(mGroupCollection.get(position).getDescription2());


		return convertView;
	}
	
	/**
	 * Takes a 1-based month: 3 returns the third month name of the default locale. 0 throws, and
	 * 13 reaches the extra thirteenth entry of getMonths.
	 */
	public String getMonth(int month) {
	    return new DateFormatSymbols().getMonths()[month-1];
	}

	/**
	 * Collapsed unread style: green background, white one-line text, and image, thumbnail and
	 * media layout hidden.
	 */
	public void state1(GroupHolder holder){
		holder.upArrowDown.setBackgroundResource(R.drawable.notificacio_desplegar);
		holder.linear1.setBackgroundColor(mContext.getResources().getColor(R.color.verd));
		holder.text1.setTextColor(Color.WHITE);
		holder.text1.setMaxLines(1);
		holder.text3.setTextColor(Color.WHITE);
		holder.text3.setMaxLines(1);
		holder.hour.setTextColor(Color.WHITE);
		holder.img1.setImageResource(R.drawable.home_notific);
		holder.img.setVisibility(View.GONE);
		holder.img2.setVisibility(View.GONE);
		holder.layout.setVisibility(View.GONE);
		holder.linearpadding.setPadding(0, 0, 0, 0);
	}
	/**
	 * Collapsed read style: light background, dark one-line text, and media views hidden.
	 */
	public void state2(GroupHolder holder)
	{
		holder.upArrowDown.setBackgroundResource(R.drawable.icona_abaix);
		holder.img1.setImageResource(R.drawable.notificacio_ok);
		holder.text1.setTextColor(mContext.getResources().getColor(R.color.blau_fosc));
		holder.text1.setMaxLines(1);
		holder.text3.setTextColor(mContext.getResources().getColor(R.color.blau_fosc));
		holder.text3.setMaxLines(1);
		holder.hour.setTextColor(mContext.getResources().getColor(R.color.blau_fosc));
		holder.linear1.setBackgroundColor(mContext.getResources().getColor(R.color.lila_clar));
		holder.linearpadding.setPadding(0, 0, 0, 0);
		holder.img.setVisibility(View.GONE);
		holder.img2.setVisibility(View.GONE);
		holder.layout.setVisibility(View.GONE);
	}

	/**
	 * Expanded style matching the dialog, with unlimited lines and media views shown; it also
	 * writes the read flag "si" for the row at position.
	 */
	public void state3(GroupHolder holder, int position)
	{
		holder.upArrowDown.setBackgroundResource(R.drawable.icona_amunt);
		holder.img1.setImageResource(R.drawable.notificacio_ok);
		holder.text1.setTextColor(mContext.getResources().getColor(R.color.blau_fosc));
		holder.text1.setMaxLines(Integer.MAX_VALUE);
		holder.text3.setTextColor(mContext.getResources().getColor(R.color.blau_fosc));
		holder.text3.setMaxLines(Integer.MAX_VALUE);
		holder.hour.setTextColor(mContext.getResources().getColor(R.color.blau_fosc));
		holder.linear1.setBackgroundColor(Color.WHITE);
		holder.linearpadding.setPadding(0, 0, 0, 50);
		holder.img.setVisibility(View.VISIBLE);
		holder.img2.setVisibility(View.VISIBLE);
		holder.layout.setVisibility(View.VISIBLE);
		DB.open();
		DB.updateNotificationRead(mGroupCollection.get(position).getID(), "si");
		DB.close();
	}

	/**
	 * Posts id_user and NOTICIA_ID as a form. The response body is read as ISO-8859-1 and parsed
	 * as JSON for its "code". Each stage catches and logs its own failure, so the method never
	 * throws; if reading fails, result stays empty and the JSON stage logs it.
	 */
	public static void deleteNotif(String id_user, String noticiaId) {
		String result = "";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id_user", id_user));
        nameValuePairs.add(new BasicNameValuePair("NOTICIA_ID", noticiaId));
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://api.example/intranet/webservices.php?u=YOUR_USER&c=YOUR_KEY&operacion=delete&");
            
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
			Log.e("pass 1", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());

        }

        //convert response to string
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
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
        JSONObject myAppObj = null;
		try {
			myAppObj = new JSONObject(result);
		    int code = myAppObj.getInt("code");
		
			
		} catch (Exception e) {
            Log.e("Fail 3", e.toString());
            Log.i("tagconvertstr", "["+result+"]");
        }
        
	}
	/**
	 * Downloads a bitmap, scales it to fit the screen rectangle with aspect kept and centered,
	 * then shows it in a view one screen wide and a third of the screen tall. A 480x360 image on a
	 * 1080x1920 screen scales by min(2.25, 5.33) = 2.25 to 1080x810, shown in a 1080x640 view.
	 */
	private class DownloadImageTask extends AsyncTask<String, Integer, String> {
		String textUrl ;
		ImageView imageView;
		public DownloadImageTask(String textUrl, ImageView imageView){
			this.textUrl = textUrl;
			this.imageView = imageView;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... urls) {
			Bitmap bitmap =null;
			try {
				InputStream in = new URL(textUrl).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			int w = ConfigActiva.getWigthHeightScreen( mContext)[0];
			int h = ConfigActiva.getWigthHeightScreen( mContext)[1];

			Matrix m = new Matrix();
			m.postScale(w, h);
			if (bitmap != null){
				Matrix mtx = new Matrix();
				final RectF inRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
				final RectF outRect = new RectF(0, 0, w, h);
				mtx.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
				final Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
				resizedBitmap_ = resizedBitmap;

				visibility = View.VISIBLE;
			}else{
				visibility = View.GONE;
			}


			return "this string is passed to onPostExecute";
		}
		/**
		 * Set on the worker thread and read in onPostExecute; AsyncTask makes the background
		 * result visible to the UI thread step.
		 */
		int visibility;
		@Override
		protected void onPostExecute(String result) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenHeight/3);

			// The shared field may still hold a bitmap from an earlier task when this download
			// failed; visibility GONE then hides the view anyway.
			if(resizedBitmap_ != null){
				imageView.setImageBitmap(resizedBitmap_);	
			}
			
			imageView.setVisibility(visibility);
			imageView.setLayoutParams(lp);
		}
	}
	/**
	 * Same download, fit and display steps as DownloadImageTask, except a failed download is
	 * ignored without logging.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		String textUrl ;
		ImageView imageView;
		public MyTask(String textUrl, ImageView imageView){
			this.textUrl = textUrl;
			this.imageView = imageView;
		} 

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... urls) {
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(textUrl).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {

			}

			int w = ConfigActiva.getWigthHeightScreen( mContext)[0];
			int h = ConfigActiva.getWigthHeightScreen( mContext)[1];

			Matrix m = new Matrix();
			m.postScale(w, h);
			if (bitmap != null){
				Matrix mtx = new Matrix();
				final RectF inRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
				final RectF outRect = new RectF(0, 0, w, h);
				mtx.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
				final Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
				resizedBitmap_ = resizedBitmap;

				visibility = View.VISIBLE;
			}else{
				visibility = View.GONE;
			}


			return "this string is passed to onPostExecute";
		} 
		int visibility;
		@Override
		protected void onPostExecute(String result) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenHeight/3);

			if(resizedBitmap_ != null){
				imageView.setImageBitmap(resizedBitmap_);
			}
			
			imageView.setVisibility(visibility);
			imageView.setLayoutParams(lp); 
		}
	}
	
	/**
	 * Holds the row's child views, found once per inflated view and kept in its tag so recycled
	 * rows skip findViewById.
	 */
	class GroupHolder {
		TextView text1;
		TextView text3;
		TextView hour;
		ImageView img1;
		ImageView img;
		ImageView img2;
		LinearLayout upArrowDown;
		LinearLayout linear1;
		LinearLayout linearpadding;
		LinearLayout layout;
		LinearLayout delete;

	} 

	/**
	 * Static, so it is shared by every deleteNotif call between the request and read stages.
	 */
	static InputStream is = null;

}
