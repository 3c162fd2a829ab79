/*
 * Fills and saves a reminder. onCreate sets the fields to today's date and the current time,
 * replaces them with the edit extras when present, and wires pickers for the dates, the hour and a
 * picture. A picked picture is kept as an in-memory thumbnail until save writes it as a JPEG in
 * the thumbnail folder. save checks the title, inserts or updates the row, passes the schedule and
 * any picture bytes to ExpandableListAdapter.onTimeSet, calls init on a live ActivaRecorda and
 * closes. id stays -1 until an insert, and that value decides between insert and update.
 */
package com.tallavex.tallavex.utils.activarecorda;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.sqlite.DBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * Add/edit form of a medication reminder. With no extras it adds one; with FLAG = 1 (sent by
 * ExpandableListAdapter's edit button) it edits record ID_. Saving writes the drugs table through
 * DBHelper, active, and schedules its alarm through ExpandableListAdapter.onTimeSet. Dates are
 * "dd/MM/yyyy" ("99/99/9999" as end date for a chronic treatment), the hour "HH:mm".
 */
public class TallaVexRegister extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;
    /**
     * The same value is written as the end date of a chronic treatment and recognised when an edit
     * is loaded.
     */
    private static final String NO_END = "99/99/9999";

    private EditText title, grams, desc, days, hours, mins;
    private TextView dateI, dateF, hour;
    private CheckBox cronic;
    private ImageView image;
    /**
     * -1 marks a reminder that has not been stored yet.
     */
    private int id = -1;
    /**
     * An empty string means no stored picture; otherwise it holds the stored thumbnail's full
     * path.
     */
    private String imagePath = "";
    /**
     * Non-null only after a picture has been picked and decoded on this screen.
     */
    private Bitmap thumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_tallavex_register);

        title = findViewById(R.id.regTitle);
        grams = findViewById(R.id.regGrams);
        desc = findViewById(R.id.regDesc);
        days = findViewById(R.id.regDays);
        hours = findViewById(R.id.regHours);
        mins = findViewById(R.id.regMins);
        dateI = findViewById(R.id.regDateI);
        dateF = findViewById(R.id.regDateF);
        hour = findViewById(R.id.regHour);
        cronic = findViewById(R.id.regCronic);
        image = findViewById(R.id.regImage);

        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, and date adds one before formatting.
        dateI.setText(date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)));
        dateF.setText(dateI.getText());
        hour.setText(String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));

        Bundle extras = getIntent().getExtras();
        // Without the edit extras the fields keep today's defaults.
        if (extras != null && extras.getInt("FLAG") == 1) {
            id = extras.getInt("ID_");
            title.setText(extras.getString("TITTLE"));
            grams.setText(extras.getString("GRAMS"));
            desc.setText(extras.getString("DESC"));
            dateI.setText(extras.getString("DATEI"));
            dateF.setText(extras.getString("DATEF"));
            hour.setText(extras.getString("DATEH"));
            days.setText(extras.getString("fDay"));
            hours.setText(extras.getString("fHour"));
            mins.setText(extras.getString("fMin"));
            // The treatment counts as chronic when the flag is set or the stored end date is the
            // no-end marker.
            cronic.setChecked(extras.getInt("CRONIC") == 1 || NO_END.equals(extras.getString("DATEF")));
            if (extras.getString("IMAGEP") != null) {
                imagePath = extras.getString("IMAGEP");
            }
            // Only the file name is kept, by stripping everything up to the last slash, and it is
            // looked up in the thumbnail folder. The picture is shown only when that file exists.
            File f = thumbnailFile(imagePath.replaceAll(".*/", ""));
            if (imagePath.length() > 0 && f.exists()) {
                image.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
            }
        }
        // DateClick parses the field as day/month/year, so the marker is replaced by the start
        // date. The chronic box alone keeps the meaning.
        if (NO_END.equals(dateF.getText().toString())) {
            dateF.setText(dateI.getText());
        }
        // The end date cannot be picked while the treatment is chronic.
        dateF.setEnabled(!cronic.isChecked());
        setToolbar(id == -1 ? R.string.recuerda_nuevo : R.string.recuerda_editar);
        new ConfigActiva().totalConfigFull(this, android.R.id.content);

        cronic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dateF.setEnabled(!isChecked);
            }
        });
        dateI.setOnClickListener(new DateClick(dateI));
        dateF.setOnClickListener(new DateClick(dateF));
        hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field holds "HH:mm", so the first piece is the hour and the second the
                // minute. The last argument sets a 24-hour dialog.
                String[] hm = hour.getText().toString().split(":");
                new TimePickerDialog(TallaVexRegister.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        hour.setText(String.format(Locale.US, "%02d:%02d", h, m));
                    }
                }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        findViewById(R.id.regSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void setToolbar(int titleId) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(titleId));
        }
    }

    private static String date(int year, int month, int day) {
        // Produces day, then month plus one, then year, zero-padded, so month index 0 gives "01".
        return String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year);
    }

    private static File thumbnailFile(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/" + TallaVex_.nameFolder + "/"
                + TallaVex_.nameFolderthumbnail + "/" + name);
    }

    /** Opens a date picker on the day shown in the field and writes the picked day back. */
    private class DateClick implements View.OnClickListener {
        private final TextView field;

        DateClick(TextView field) {
            this.field = field;
        }

        @Override
        public void onClick(View v) {
            // The field reads day/month/year, so the year is piece 2, and the month is lowered by
            // one for the zero-based picker.
            String[] dmy = field.getText().toString().split("/");
            new DatePickerDialog(TallaVexRegister.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    field.setText(date(year, month, day));
                }
            }, Integer.parseInt(dmy[2]), Integer.parseInt(dmy[1]) - 1, Integer.parseInt(dmy[0])).show();
        }
    }

    /** The picked picture is scaled down to a thumbnail of at most 200 px a side. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size, which calculateInSampleSize needs. The
            // stream is then opened again, since the first one has been read.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(data.getData());
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = ExpandableListAdapter.calculateInSampleSize(options, 200, 200);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(data.getData());
            Bitmap picture = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (picture != null) {
                // The scale is capped at 1 so small pictures are not enlarged. Example: 800×600
                // gives a scale of 0.25, so 200×150. Math.max keeps each side at least one pixel.
                float scale = Math.min(1f, 200f / Math.max(picture.getWidth(), picture.getHeight()));
                thumbnail = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                        Math.max(1, Math.round(picture.getHeight() * scale)), true);
                image.setImageBitmap(thumbnail);
            }
        } catch (Exception e) {
            // On failure only a log line is written, and any thumbnail from an earlier pick stays.
            Log.e("TallaVexRegister", "picture not read: " + e);
        }
    }

    private static String number(EditText field) {
        String text = field.getText().toString().trim();
        // Empty input becomes "0". Parsing and printing again normalises "007" to "7", and text
        // that is not an integer throws NumberFormatException out of save.
        return text.length() == 0 ? "0" : String.valueOf(Integer.parseInt(text));
    }

    private void save() {
        String name = title.getText().toString().trim();
        // Without a title nothing is written; a toast asks for it.
        if (name.length() == 0) {
            Toast.makeText(this, getString(R.string.recuerda_falta_titulo), Toast.LENGTH_SHORT).show();
            return;
        }
        String description = desc.getText().toString().trim();
        String start = dateI.getText().toString();
        // A chronic treatment stores the no-end marker whatever the end field shows.
        String end = cronic.isChecked() ? NO_END : dateF.getText().toString();
        String startHour = hour.getText().toString();
        String fDay = number(days), fHour = number(hours), fMin = number(mins);
        int isCronic = cronic.isChecked() ? 1 : 0;
        String dose = grams.getText().toString().trim();

        boolean newPicture = false;
        if (thumbnail != null) {
            // A time-stamped name gives each save with a new picture its own file.
            File f = thumbnailFile("recorda_" + System.currentTimeMillis() + ".jpg");
            try {
                // Creates the thumbnail folder if it is missing before the file is opened.
                f.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(f);
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                imagePath = f.getPath();
                newPicture = true;
            } catch (Exception e) {
                Log.e("TallaVexRegister", "thumbnail not written: " + e);
            }
        }

        DBHelper db = new DBHelper(this);
        db.open();
        // A new row is inserted as active, and its id is read back so the alarm uses it. Edits
        // pass imagePath only when a new picture was written, and otherwise call the update
        // overload that takes no path.
        if (id == -1) {
            db.insert(name, description, start, end, startHour, fDay, fHour, fMin, isCronic, imagePath, dose, 1);
            id = (int) db.getLastid();
        } else if (newPicture) {
            db.update(id, name, description, start, end, startHour, fDay, fHour, fMin, isCronic, dose, imagePath, 1);
        } else {
            db.update(id, name, description, start, end, startHour, fDay, fHour, fMin, isCronic, dose, 1);
        }
        db.close();

        // The alarm's picture is the fresh thumbnail or, failing that, the stored file when it
        // exists.
        Bitmap picture = thumbnail;
        File stored = thumbnailFile(imagePath.replaceAll(".*/", ""));
        if (picture == null && imagePath.length() > 0 && stored.exists()) {
            picture = BitmapFactory.decodeFile(stored.getPath());
        }
        if (picture != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The picture travels to onTimeSet as PNG bytes; without a picture the overload with
            // no bytes is used.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // fDay, fHour and fMin came from number(), so they always parse back to integers here.
            ExpandableListAdapter.onTimeSet(Integer.parseInt(fDay), Integer.parseInt(fHour), Integer.parseInt(fMin),
                    name, description, id, stream.toByteArray(), start, end, startHour, this, null,
                    (AlarmManager) getSystemService(Context.ALARM_SERVICE));
        } else {
            ExpandableListAdapter.onTimeSet(Integer.parseInt(fDay), Integer.parseInt(fHour), Integer.parseInt(fMin),
                    name, description, id, start, end, startHour, this, null,
                    (AlarmManager) getSystemService(Context.ALARM_SERVICE));
        }

        // init is called only when an ActivaRecorda instance is reachable.
        if (ActivaRecorda.instance() != null) {
            ActivaRecorda.instance().init();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key, leaving without saving.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
