/*
 * Shows the app's saved reminder items in an expandable list and schedules or cancels each item's
 * alarm from that list. Each group row shows the item's title, grams and thumbnail, plus an
 * activation checkbox that records the state in the database and registers or cancels an
 * AlarmManager broadcast to AlarmReceiver, using the item ID as request code. Each child row shows
 * the description, dates and frequency, with an edit button that opens TallaVexRegister and a
 * delete button. Delete cancels the alarm, deletes the row and rebuilds the adapter on
 * ActivaRecorda's static views. Many fields are per-row scratch values that every bind overwrites,
 * and the database is opened and closed around each operation.
 */
package com.tallavex.tallavex.utils.activarecorda;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.sqlite.DBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Filled from the group item on every getChildView call and read by the edit button listener
	 * at click time, not at bind time.
	 */
	String imgPath;
	String tittle;
	String description;
	String dataI;
	String dataF;
	String dataH;
	int isCronic;

	View vv;

	private static ActivaRecorda inst;

	private PendingIntent pendingIntent2;
	AlarmManager alarmManager;
	LinearLayout checkClick;

	public Activity activity;
	private CustomItem c;
	private static final int GROUP_ITEM_RESOURCE = R.layout.list_item;
	private static final int CHILD_ITEM_RESOURCE = R.layout.activity_activa_mutua_view;
	private TextView alarmTextView;
	private TimePicker alarmTimePicker;

	TextView tvData = null;
	TextView tvDesc = null;
	/**
	 * Static, so it holds the end-date view of the latest bound child row across all adapter
	 * instances.
	 */
	public static TextView tvData2 = null;
	TextView tvFreq = null;
	TextView tvDateH = null;

	CheckBox cronic = null;

	int intervalDay = 0;
	int intervalhour = 0;
	int intervalmin = 0;

	CheckBox sw1 = null;
	/**
	 * Scratch values set by getGroupView. Its click listener captures local copies, while
	 * CheckListener reads these fields directly.
	 */
	int fDay2;
	int fHour2;
	int fMin2;
	Bitmap bm2 = null;
	ImageView imageList;

	CustomItem grupo;
	String dataI2;
	String startHour;
	/**
	 * One slot per group, indexed by position, holding "true" or "false" as the checkbox is
	 * toggled. Its length is fixed by the group count when the adapter is built.
	 */
	public String[] check_string_array;
	String dataF2;
	private DBHelper DB;
	ArrayList<CustomItem> items;

	private ArrayList<CustomItem> grupos;
	public LayoutInflater inflater;
	private Activity context;
	private Intent intentGloval;
	private Map<String, List<String>> laptopCollections;
	private List<String> laptops;
	private PendingIntent pendingIntent;

	/**
	 * Keeps the caller's list reference, so grupos.remove in the delete listener changes the same
	 * list the new adapter is then built from.
	 */
	public ExpandableListAdapter(Activity context,
			ArrayList<CustomItem> grupos) {
		this.context = context;
		this.grupos = grupos;
		inflater = context.getLayoutInflater();
		this.DB = new DBHelper(context);
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Must follow the assignment of grupos, because getGroupCount reads its size. An empty
		// list gives a zero-length array.
		check_string_array = new String[getGroupCount()];
	}

	/**
	 * Cancels the item's alarm, deletes its database row and shows a confirmation toast.
	 */
	public void deleteItemFromlist(int id) {
		// Cancel the alarm of this item.
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("ID", id);

		// An AlarmReceiver intent with request code id matches the PendingIntent that onTimeSet
		// registered, because extras do not count in the match. The cancel therefore removes that
		// schedule.
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);

		DB.open();
		DB.delete(id);
		Toast.makeText(context, context.getResources().getString(R.string.recuerda_feedback_eliminar), Toast.LENGTH_SHORT)
				.show();
		DB.close();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return grupos.get(groupPosition).children.get(childPosition);
	}

	/**
	 * Every child gets id 0. hasStableIds returns false, so the list does not depend on these ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return grupos.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return grupos.get(groupPosition);
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String child = (String) getChild(groupPosition, childPosition);
		// Recycled rows are rebound as they are; only a freshly inflated row is stored in vv.
		if (convertView == null) {

			convertView = inflater.inflate(CHILD_ITEM_RESOURCE, null);

			vv = convertView;
		}

		ConfigActiva con = new ConfigActiva();
		con.totalConfigFull2(context, convertView);

		tvDesc = (TextView) convertView.findViewById(R.id.TvDesc);
		tvData = (TextView) convertView.findViewById(R.id.tvData);
		tvData2 = (TextView) convertView.findViewById(R.id.tvData2);
		tvFreq = (TextView) convertView.findViewById(R.id.tvFreq);
		tvDateH = (TextView) convertView.findViewById(R.id.dateH);
		cronic = (CheckBox) convertView.findViewById(R.id.isActivate);

		Button btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
		Button btnDelete = (Button) convertView.findViewById(R.id.btnDelete);

		// The row's text comes from the group item, and c is a field, so both button listeners use
		// whichever item the latest getChildView stored.
		c = (CustomItem) getGroup(groupPosition);
		
		tvDesc.setText(context.getResources().getString(R.string.recuerda_editar_descripcion) + " "+ c.getDescription().trim());
		tvData.setText(c.getDateI().trim());
		tvData2.setText(c.getDateF().trim());
		// An end date containing 99/99/9999 gets placeholder text and the field is hidden. Any
		// other end date is shown.
		if (tvData2.getText().toString().contains("99/99/9999")) {
			tvData2.setText(context.getResources().getString(R.string.recuerda_editar_frecuencia) + " ----");
			tvData2.setVisibility(View.GONE);
		} else {
			
			tvData2.setVisibility(View.VISIBLE);
		}
		// Empty frequency parts count as "0" only for the test below. The displayed text still
		// uses the raw getter values.
		String dia = c.getFday();
		String hora = c.getFhour();
		String minut = c.getFmin();
		if (dia.equals("")) {
			dia = "0";
		}
		if (hora.equals("")) {
			hora = "0";
		}
		if (minut.equals("")) {
			minut = "0";

		}
		// The frequency line appears only when day, hour and minute are all non-zero. For example,
		// 1 day, 0 hours, 30 minutes leaves it blank.
		if (!dia.equals("0") && !hora.equals("0") && !minut.equals("0")) {

			tvFreq.setText(context.getResources().getString(R.string.recuerda_editar_frecuencia_cada) 
					+ " "+ 
					c.getFday() 
					+ " " + 
					context.getResources().getString(R.string.recuerda_editar_frecuencia_dias)  + "  "+  c.getFhour() + " " 
					+ context.getResources().getString(R.string.recuerda_editar_frecuencia_horas)  + "  " + c.getFmin() + " " 
					+ context.getResources().getString(R.string.recuerda_editar_frecuencia_minutos));
		} else {
			tvFreq.setText("");
		}

		tvDateH.setText(c.getDateH());

		// These snapshots are what the edit bundle sends. A later bind of another row replaces
		// them before a click.
		imgPath = c.getImagePath();
		tittle = c.getTtitle();
		description = c.getDescription();
		dataI = c.getDateI();
		dataF = c.getDateF();
		dataH = c.getDateH();
		fDay = c.getFday();
		fHour = c.getFhour();
		fMin = c.getFmin();
		isCronic = c.getIsCronic();
		

		
		// Opens the register screen pre-filled with the item's fields, the item id under "ID_" and
		// "FLAG" set to 1.
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("IMAGEP",imgPath);
				bundle.putString("TITTLE",tittle);
				bundle.putString("DESC",description);
				bundle.putString("DATEI",dataI);
				bundle.putString("DATEF",dataF);
				bundle.putString("DATEH",dataH);
				bundle.putString("fDay",fDay);
				bundle.putString("fHour",fHour);
				bundle.putString("fMin",fMin);
				bundle.putInt("CRONIC", isCronic);
				bundle.putInt("ID_", c.getID());
				bundle.putString("GRAMS", c.getGrams());
				bundle.putInt("FLAG", 1);
				Intent i = new Intent(context, TallaVexRegister.class)
				.putExtras(bundle);

				context.startActivity(i);
			}
		});
		// Delete.
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inflater.inflate(
						R.layout.activity_activa_recorda_, null);
				// Deletes the item held in c, then rereads all rows to choose between
				// ActivaRecorda's empty-state view and the list.
				deleteItemFromlist(c.getID());
				DB.open();
				items = new ArrayList<CustomItem>();
				items = DB.getDrugsItems();
				if (items.size() == 0) {
					ActivaRecorda.noItem.setVisibility(View.VISIBLE);
					ActivaRecorda.BgList.setVisibility(View.GONE);
				} else {
					ActivaRecorda.BgList.setVisibility(View.VISIBLE);
					ActivaRecorda.noItem.setVisibility(View.GONE);
				}
				// Removes the item from the shared list after the database delete. The rebuilt
				// adapter re-sizes check_string_array to the new group count.
				grupos.remove(groupPosition);
				DB.close();
				ActivaRecorda.adapter = null;
				ActivaRecorda.adapter = new ExpandableListAdapter(context, grupos);
				ActivaRecorda.listView.setAdapter(ActivaRecorda.adapter);
			}
		});
		// Setting a listener makes the row clickable, so taps on the child body are consumed here
		// and do nothing.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

	/**
	 * Frequency parts as strings, set in getChildView and sent in the edit bundle.
	 */
	String fDay;
	String fHour;
	String fMin;

	@Override
	public int getGroupCount() {
		return grupos.size();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * The id equals the position, so the checkbox listener's groupId also indexes grupos and
	 * check_string_array.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Bitmap bm = null;

		if (convertView == null) {

			convertView = inflater.inflate(GROUP_ITEM_RESOURCE, null);
		}
		ConfigActiva con = new ConfigActiva();
		con.totalConfigFull2(context, convertView);

		grupo = (CustomItem) getGroup(groupPosition);

		// Binding any group means the list has items, so the empty-state view is hidden and the
		// list shown.
		ActivaRecorda.BgList.setVisibility(View.VISIBLE);
		ActivaRecorda.noItem.setVisibility(View.GONE);
		TextView tvTtitle = (TextView) convertView.findViewById(R.id.tvTtitle);
		tvTtitle.setText(grupo.getTtitle());

		TextView tvGrams = (TextView) convertView.findViewById(R.id.tvGrams);
		tvGrams.setText(grupo.getGrams());
		sw1 = (CheckBox) convertView.findViewById(R.id.isActivate);

		this.imageList = (ImageView) convertView
				.findViewById(R.id.imageList);
		this.checkClick = (LinearLayout) convertView
				.findViewById(R.id.checkClick);
		BitmapFactory.Options options = new BitmapFactory.Options();
		String nam= null;
		String imagePath = grupo.getImagePath();
		options.inJustDecodeBounds = false;
		// RGB_565 stores 2 bytes per pixel instead of 4, halving the thumbnail's memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;
		// Keeps only the file name by stripping everything up to the last slash. For example,
		// /a/b/pic.jpg becomes pic.jpg, which is then looked up in the thumbnail folder on
		// external storage.
		nam = imagePath == null ? "" : imagePath.replaceAll(".*/", "");
		File f = new File(Environment.getExternalStorageDirectory() + "/"
				+ TallaVex_.nameFolder + "/"
				+ TallaVex_.nameFolderthumbnail + "/" + nam);
		// With no path or no thumbnail file, the add-photo drawable is shown and bm stays null.
		// The checkbox then uses the onTimeSet overload without image bytes.
		if (imagePath == null || imagePath.length() <= 0 || !f.exists()) {
			Drawable imageList1 = context.getResources().getDrawable(
					R.drawable.recorda_addfoto);
			imageList.setImageDrawable(imageList1);
		} else {

			bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + TallaVex_.nameFolder + "/"
					+ TallaVex_.nameFolderthumbnail + "/" + nam, options);
			imageList.setImageBitmap(bm);
		}

		startHour = grupo.getDateH();

		// A null or empty part becomes 0. A non-numeric string makes parseInt throw
		// NumberFormatException.
		if (grupo.getFday() != null && !grupo.getFday().equals("")) {
			fDay2 = Integer.parseInt(grupo.getFday());

		} else {
			fDay2 = 0;
		}

		if (grupo.getFhour() != null && !grupo.getFhour().equals("")) {
			fHour2 = Integer.parseInt(grupo.getFhour());
		} else {
			fHour2 = 0;

		}

		if (grupo.getFmin() != null && !grupo.getFmin().equals("")) {
			fMin2 = Integer.parseInt(grupo.getFmin());
		} else {
			fMin2 = 0;
		}

		dataI2 = grupo.getDateI();
		dataF2 = grupo.getDateF();
		bm2 = bm;
		// dataF2 is set to 99/99/9999 regardless of the item's end date. controlOfDateMadeInXavi
		// therefore compares today against 99999999.
		dataF2 = "99/99/9999";

		// The listener reads this row's copies, not the fields the next row's binding overwrites.
		final CheckBox sw1 = this.sw1; final CustomItem grupo = this.grupo; final Bitmap bm2 = this.bm2;
		final int fDay2 = this.fDay2, fHour2 = this.fHour2, fMin2 = this.fMin2;
		final String startHour = this.startHour, dataI2 = this.dataI2, dataF2 = this.dataF2;
		
		// The position, used as the index into check_string_array and for getGroup inside the
		// listener.
		final long groupId = getGroupId(groupPosition);

		// Set on click listener for the check box
		sw1.setFocusable(false);
		new CheckListener();

		ArrayList<Integer> integers = new ArrayList<Integer>();
		if (sw1.isChecked()) {
			integers.add(1);
		} else {
			integers.add(0);
		}
		
		// A click listener rather than a check-change listener, so the setChecked call at the end
		// of this method does not schedule or cancel alarms. That call restores the stored state
		// whenever a row is bound or recycled.
		this.sw1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// By click time the box already shows its new state, so checked means the user
				// just turned the item on. It is marked active in memory and in the database, then
				// scheduled.
				if (sw1.isChecked()) {
					check_string_array[(int) groupId] = String.valueOf(true);
					
					System.out.print("");

					DB.open();
					CustomItem checkedItem = (CustomItem) getGroup((int)groupId);
					checkedItem.setActivate(1);
					DB.updateActivate(checkedItem.getID(), 1);
					DB.close();
					
					// A thumbnail is compressed to PNG bytes and sent with the alarm. Without one,
					// the overload without bytes is used.
					if (bm2 != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bm2.compress(Bitmap.CompressFormat.PNG, 100, stream);
						byte[] byteArray = stream.toByteArray();
						onTimeSet(fDay2, fHour2, fMin2, grupo.getTtitle(),
								grupo.getDescription(), grupo.getID(),
								byteArray, dataI2, dataF2, startHour, context,
								pendingIntent, alarmManager);
					} else {
						onTimeSet(fDay2, fHour2, fMin2, grupo.getTtitle(),
								grupo.getDescription(), grupo.getID(), dataI2,
								dataF2, startHour, context, pendingIntent,
								alarmManager);
					}
					
				} else {
						
					
					// Cancelar.
					check_string_array[(int) groupId] = String.valueOf(false);

					// Turning off also stores the state in default shared preferences, keyed by
					// the position. For example, key "2" gets "false".
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(String.valueOf((int) groupId),
							check_string_array[(int) groupId]);
					editor.commit();

					// Rebuilds the same component and request code pair as onTimeSet so that
					// cancel matches the scheduled alarm.
					Intent intent = new Intent(context, AlarmReceiver.class);
					intent.putExtra("ID", grupo.getID());
					PendingIntent pi2 = PendingIntent.getBroadcast(context,
							grupo.getID(), intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pi2);

					DB.open();
					DB.update(grupo.getID(), 0);
					
					CustomItem checkedItem = (CustomItem) getGroup((int)groupId);
					checkedItem.setActivate(0);
					DB.updateActivate(checkedItem.getID(), 0);
					DB.close();
					
					Log.d("MyActivity", "Alarm Off");

				}
				
			}
		});

	
		boolean isAct;
		// Restores the checkbox from the stored flag: 1 is checked, any other value unchecked.
		if (grupo.getActivate() == 1) {
			isAct = true;

		} else {
			isAct = false;
		}
	
		sw1.setChecked(isAct);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds set, only fills outWidth and
	 * outHeight; the second decodes with the sample size computed from them.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
			int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Divides actual by requested size per axis, rounds each, and takes the smaller; it stays 1
	 * when the image fits. For example, a 2000x1500 image with 500x500 requested gives round(4.0)
	 * and round(3.0), so 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = Math.round((float) height
					/ (float) reqHeight);
			final int halfWidth = Math.round((float) width / (float) reqWidth);

			inSampleSize = Math.min(halfHeight, halfWidth);
		}
		return inSampleSize;
	}

	private class MyViewHolder {
		TextView tvTittle;

		TextView tvDescription;
		TextView tvDate;
		ImageView image1;
		ImageView image2;
	}

	/**
	 * Strict parse: with lenient off, a value like 31/02 fails instead of rolling into March. A
	 * null input or any ParseException gives false.
	 */
	public boolean isThisDateValid(String dateToValidate, String dateFromat) {

		if (dateToValidate == null) {
			return false;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(dateFromat);
		sdf.setLenient(false);

		try {

			// if not valid, it will throw ParseException
			Date date = sdf.parse(dateToValidate);
			System.out.println(date);

		} catch (ParseException e) {

			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Builds an alarm for today at startHour ("HH:mm"), or a day later if that time has passed,
	 * and registers it only while controlOfDateMadeInXavi accepts today against dateF. A startHour
	 * without a colon or with non-numeric parts throws.
	 */
	public static void onTimeSet(int days, int hours, int minutes,
			String drug, String desc, int id, String dateI, String dateF,
			String startHour, Context context, PendingIntent pendingIntent,
			AlarmManager alarmManager) {

		String[] spl = startHour.split(":");

		Calendar calnow = Calendar.getInstance();

		Calendar calnow2 = Calendar.getInstance();
		// Today at the start hour with seconds zeroed. Milliseconds keep the value taken from the
		// current time.
		calnow2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(spl[0]));
		calnow2.set(Calendar.MINUTE, Integer.parseInt(spl[1]));
		calnow2.set(Calendar.SECOND, 0);

		Intent intent = new Intent((Activity) context, AlarmReceiver.class);
		long startTime = calnow2.getTimeInMillis();

		intent.putExtra("ID", id);
		intent.putExtra("drug", drug);
		intent.putExtra("desc", desc);

		// Today's date as text, compared with dateF below.
		String s = new SimpleDateFormat("dd//MM/yy").format(calnow.getTime());

		// Request code id plus the AlarmReceiver component identify the PendingIntent.
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one with that id, so each item
		// maps to one PendingIntent.
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(
				((Activity) context).getApplicationContext(), id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// One day plus one millisecond: 86,400,000 + 1 = 86,400,001 ms.
		long milis = 1000 * 60 * 60 * 24 + 1;
		// The chosen days, hours and minutes together. Each setRepeating below replaces the one
		// before, and a one-unit branch always runs last, so those set this interval.
		long every = ((days * 24L + hours) * 60 + minutes) * 60 * 1000;

		// When the check fails, nothing is scheduled and nothing is cancelled here.
		if (controlOfDateMadeInXavi(s, dateF)) {

			// Start hour already passed today: the first alarm goes one day later.
			if (calnow2.getTimeInMillis() <= calnow.getTimeInMillis()) {
				// With all parts zero, this branch repeats once a day with RTC, which does not
				// wake the device, and no other branch runs.
				if (days == 0 && hours == 0 && minutes == 0) {
					alarmManager.setRepeating(AlarmManager.RTC, startTime + milis, milis,
							pendingIntent2);
				}
				if (days != 0 && hours != 0 && minutes != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime + milis,
							days * 60 * hours * minutes * 60 * 1000,
							pendingIntent2);
				}
				if (days != 0 && hours != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime + milis,
							days * 60 * hours * 60 * 60 * 1000,
							pendingIntent2);
				}
				if (days != 0 && minutes != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime + milis,
							days * 60 * 60 * minutes * 60 * 1000,
							pendingIntent2);
				}
				if (hours != 0 && minutes != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime + milis, hours * minutes * 60 * 1000,
							pendingIntent2);
				}
				// For example, 1 day, 2 hours, 30 minutes gives ((24 + 2) * 60 + 30) * 60 * 1000 =
				// 95,400,000 ms between alarms.
				if (days != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime + milis,
							every, pendingIntent2);
				}
				if (hours != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime + milis, every,
							pendingIntent2);
				}
				if (minutes != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime + milis, every,
							pendingIntent2);
				}
			} else {
				// Start hour still ahead today and no interval, so a single alarm is set for
				// startTime.
				if (days == 0 && hours == 0 && minutes == 0) {
					alarmManager.set(AlarmManager.RTC_WAKEUP, startTime,
							pendingIntent2);
				}
				if (days != 0 && hours != 0 && minutes != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime,
							days * 60 * hours * minutes * 60 * 1000,
							pendingIntent2);
				}
				if (days != 0 && hours != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime,
							days * 60 * hours * 60 * 60 * 1000,
							pendingIntent2);
				}
				if (days != 0 && minutes != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime,
							days * 60 * 60 * minutes * 60 * 1000,
							pendingIntent2);
				}
				if (hours != 0 && minutes != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime, hours * minutes * 60 * 1000,
							pendingIntent2);
				}
				if (days != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime, every,
							pendingIntent2);
				}
				if (hours != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime, every,
							pendingIntent2);
				}
				if (minutes != 0) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							startTime, every, pendingIntent2);
				}

			}
		}
	}

	/**
	 * Uses the same start-time and date rules as the overload without bytes, but makes a single
	 * setRepeating call with the combined interval every.
	 */
	public static void onTimeSet(int days, int hours, int minutes,
			String drug, String desc, int id, byte[] bitmap, String dateI,
			String dateF, String startHour, Context context,
			PendingIntent pendingIntent, AlarmManager alarmManager) {

		String[] spl = startHour.split(":");

		Calendar calnow = Calendar.getInstance();

		Calendar calnow2 = Calendar.getInstance();
		calnow2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(spl[0]));
		calnow2.set(Calendar.MINUTE, Integer.parseInt(spl[1]));
		calnow2.set(Calendar.SECOND, 0);

		Intent intent = new Intent((Activity) context, AlarmReceiver.class);
		long startTime = calnow2.getTimeInMillis();

		intent.putExtra("ID", id);
		intent.putExtra("drug", drug);
		intent.putExtra("desc", desc);
		intent.putExtra("Bitmap", bitmap);
		String s = new SimpleDateFormat("dd//MM/yy").format(calnow.getTime());

		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(
				((Activity) context).getApplicationContext(), id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		long milis = 1000 * 60 * 60 * 24 + 1;
		long every = ((days * 24L + hours) * 60 + minutes) * 60 * 1000;

		// As in the other overload, nothing is registered when the date check fails.
		if (controlOfDateMadeInXavi(s, dateF)) {
			// Start hour already passed today: the first alarm goes one day later.
			if (calnow2.getTimeInMillis() <= calnow.getTimeInMillis()) {
				// Repeats at the chosen interval (none: once). The PNG bytes travel as the
				// "Bitmap" extra.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						startTime + milis, every, pendingIntent2);
			} else {
				// Start hour still ahead today, so the first alarm fires at startTime itself.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime,
						every, pendingIntent2);
			}
		}
	}

	/**
	 * Joins the first three slash-separated pieces of each date into one int and returns true when
	 * the current value is not greater. For example, 99/99/9999 becomes 99999999 and 05/03/24
	 * becomes 50324. Fewer than three pieces throw ArrayIndexOutOfBoundsException; non-digit
	 * pieces throw NumberFormatException.
	 */
	public static boolean controlOfDateMadeInXavi(String currentDate,
			String compareTo) {

		String[] arrayDateAct = currentDate.split("/");
		String[] arrayDate = compareTo.split("/");

		int dataInicInt = Integer.parseInt(arrayDate[0] + arrayDate[1]
				+ arrayDate[2]);
		int data2Act = Integer.parseInt(arrayDateAct[0] + arrayDateAct[1]
				+ arrayDateAct[2]);

		return data2Act <= dataInicInt;

	} 
	
	/**
	 * Toggles activation like the click listener in getGroupView, but is keyed by pos and reads
	 * the adapter's fields (bm2, fDay2, grupo, startHour) as last set by getGroupView. pos is 0
	 * until setPosition is called.
	 */
	public class CheckListener implements CompoundButton.OnCheckedChangeListener {
		
		
			long pos;

			public void setPosition(long groupPosition) {
				pos = groupPosition;
			}
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.i("checkListenerChanged", String.valueOf(pos) + ":" + String.valueOf(isChecked));

				if (isChecked) {
					// Marks the slot, persists the active flag, then schedules with or without
					// thumbnail bytes, as in the click listener.
					check_string_array[(int) pos] = String.valueOf(true);
					System.out.print("");
					
					DB.open();
					CustomItem checkedItem = (CustomItem) getGroup((int)pos);
					checkedItem.setActivate(1);
					DB.updateActivate(checkedItem.getID(), 1);
					DB.close();
					
					if (bm2 != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bm2.compress(Bitmap.CompressFormat.PNG, 100, stream);
						byte[] byteArray = stream.toByteArray();
						onTimeSet(fDay2, fHour2, fMin2, grupo.getTtitle(),
								grupo.getDescription(), grupo.getID(),
								byteArray, dataI2, dataF2, startHour, context,
								pendingIntent, alarmManager);
					} else {
						onTimeSet(fDay2, fHour2, fMin2, grupo.getTtitle(),
								grupo.getDescription(), grupo.getID(), dataI2,
								dataF2, startHour, context, pendingIntent,
								alarmManager);
					}
					
				} else {
						
					
					// Cancelar.
					check_string_array[(int) pos] = String.valueOf(false);

					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(String.valueOf((int) pos),
							check_string_array[(int) pos]);
					editor.commit();

					Intent intent = new Intent(context, AlarmReceiver.class);
					intent.putExtra("ID", grupo.getID());
					PendingIntent pi2 = PendingIntent.getBroadcast(context,
							grupo.getID(), intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pi2);

					DB.open();
					DB.update(grupo.getID(), 0);
					
					CustomItem checkedItem = (CustomItem) getGroup((int)pos);
					checkedItem.setActivate(0);
					DB.updateActivate(checkedItem.getID(), 0);
					DB.close();
					
					Log.d("MyActivity", "Alarm Off");

				}
				
			
			}
		 
		
	}

	/**
	 * Formats epoch milliseconds with the given pattern in the device's default time zone. For
	 * example, 0 with dd/MM/yyyy gives 01/01/1970 when that zone is UTC.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		

		return formatter.format(calendar.getTime());
	}

	/**
	 * Parses a dd/MM/yy date to epoch milliseconds at local midnight. On a parse failure it prints
	 * the stack trace and returns 0.
	 */
	public Long inxx(String date) {

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
		Date d;
		long millis = 0;
		try {
			d = sdf.parse(date);

			millis = d.getTime();
			System.out.println("Date in milli :: " + millis);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return millis;

	}

}
