/*
 * Lets a signed-in user fill in a request form and send it by email, optionally with a photo
 * attached. init reads the session object stored as JSON in LogInOut.mPrefs, fills the header
 * labels and a spinner of codes from it, and wires the listeners. selectImg opens a dialog whose
 * options start a camera or gallery activity, and onActivityResult decodes the returned image into
 * bm and photoPath2. The send button checks the fields and then runs MyTask, which reads bm and
 * photoPath2. The enter flag blocks a second send while one is running.
 */
package com.tallavex.tallavex.privateArea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.Font.TypefaceUtil;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.TaskLoadActivity;
import com.tallavex.tallavex.miSalud.GenericFileProvider;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ManagementLow extends AppCompatActivity {
    EditText edtext1,message,subject;
    /**
     * Content URI handed to the camera as its output target; takeImage builds it from the same
     * file as pathTakeImage.
     */
    public static Uri outPutfileUri;
    /**
     * Request code for camera results, matched in onActivityResult, onResume and
     * onRetainCustomNonConfigurationInstance.
     */
    public static int REQUEST_CAMERA = 2;
    TextView text1,text2,nif;
    EditText phone;
    Spinner sp1;
    /**
     * Sender email taken from the session in init and written into the message body; it stays
     * empty if the session read throws before it is set.
     */
    String mail_from="";
    ObjectSession obj;
    LinearLayout upArrowDown, send,imageViewPhotoSelectL;
    String url="https://intranet.example/webservices.php?u=YOUR_USER&c=YOUR_KEY&operacion=envioemail&mail_from=developer@studio.example&mail_to=project@company.example&mail_subject=PruebaEnvioEmail&mail_message=TextoDelMensaje";
    /**
     * enter is set when a send starts and cleared only when it fails, so repeated taps cannot
     * queue a second MyTask while one is running.
     */
    boolean nifEnter=false,enter=false;
    /**
     * Outcome of the last send, written as "true" or "false" on the background thread and read in
     * onPostExecute.
     */
    String controlSend="";
    public static int PICK_IMAGE_REQUEST = 1;
    /**
     * Static so the file path the camera writes to is still available when onActivityResult runs
     * for REQUEST_CAMERA.
     */
    public static String pathTakeImage="";
    /**
     * Currently chosen photo, downsampled by decodeFile; it is shown in the chooser preview and
     * passed to MyTask.
     */
    Bitmap bm;
    File imageFile;
    ImageView img1;
    AlertDialog builder;
    AlertDialog alert2;
    AlertDialog.Builder builder2;
    /**
     * photoPath is the resolved path of a gallery pick; photoPath2 holds the path of the last
     * image from either source and is what MyTask sends.
     */
    public static String photoPath="",photoPath2="";
    int request;
    ImageView imageViewPhotoSelect;
    ArrayList<String> myList1;
    String path;
    /**
     * Request code used by the gallery option of selectImage.
     */
    int SELECT_FILE = 998;
    String tempPath="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font and language are applied before setContentView, so the layout is inflated after
        // both are in place.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ConfigActiva.nameFontStatic);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce, getApplicationContext());
        setContentView(R.layout.activity_management_low);
        //first methods
        preInit();
        init();
        ConfigActiva.totalClicks(this, ConfigActiva.managmentLow_);
    }
    /**
     * Sets up the toolbar, then applies ConfigActiva's shared configuration to the content root
     * view.
     */
    public void preInit(){
        setToolbar();
        new ConfigActiva().totalConfigFull(this,android.R.id.content);
    }
    private void setToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar may be absent, so the title and up-arrow setup run only when it exists.
        if(getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.area_privada_bajas));
        }
    }
    /**
     * Shows the shared loading dialog before closing this screen, the same way onBackPressed does.
     */
    public void back(View v){
        TaskLoadActivity.showpDialog(this);
        finish();
    }
    public void removeActionBar(){
        android.app.ActionBar actionBar= getActionBar();
        actionBar.hide();
    }
    /**
     * Binds the views, loads the session into obj, fills labels, spinner and the hidden phone
     * field, and attaches the spinner, send and photo listeners.
     */
    public void init(){
        text1=(TextView) findViewById(R.id.text1);
        text2=(TextView) findViewById(R.id.text2);
        edtext1=(EditText) findViewById(R.id.edtext1);
        phone=(EditText) findViewById(R.id.editText2);
        send=(LinearLayout) findViewById(R.id.send);
        upArrowDown=(LinearLayout)findViewById(R.id.upArrowDown);
        imageViewPhotoSelectL=(LinearLayout)findViewById(R.id.imageViewPhotoSelectL);
        sp1=(Spinner)findViewById(R.id.sp1);
        nif=(TextView)findViewById(R.id.nif);
        subject=(EditText) findViewById(R.id.subject);
        message=(EditText) findViewById(R.id.message);
        //droplisst
        myList1=new ArrayList<String>();
        imageViewPhotoSelect=(ImageView)findViewById(R.id.imageViewPhotoSelect);
        //resize
        resize();
        // A stored session is required: with no JSON saved, Gson returns null for the empty
        // string, and the CODIGOS loop below, which sits outside any try, would throw.
        Gson gson = new Gson();
        String json = LogInOut.mPrefs.getString(LogInOut.MyObject, "");
        obj = gson.fromJson(json, ObjectSession.class);
        // GESTOR_CTA slots 1, 3 and 4 fill the two labels; a null or short array throws, and the
        // empty catch leaves the labels as the layout set them.
        try {
            if ( obj.getGESTOR_CTA()[1] != null)
                this.text1.setText(obj.getGESTOR_CTA()[1]);
            if (   obj.getGESTOR_CTA()[3] != null)
                this.text2.setText( obj.getGESTOR_CTA()[3] + " " +  obj.getGESTOR_CTA()[4]);
        }catch (Exception e){}
        //get rut/iva/cif
        myList1.add(getResources().getString(R.string.seleccionar));
        // Only the first column of each CODIGOS row is listed.
        for(int i=0;i< obj.getCODIGOS().length;i++){
            myList1.add( obj.getCODIGOS()[i][0]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.custom_textview,myList1);
        adapter.setDropDownViewResource(R.layout.custom_textview);
        sp1.setAdapter(adapter);
        try {
            if (obj.getGESTOR_CTA()[2] != null)
                this.edtext1.setText(obj.getGESTOR_CTA()[2]);
            // mail_from is set before the phone check, so a failure reading TEL still keeps the
            // email.
            mail_from= obj.getEMAIL();
            // An empty TEL shows a fixed placeholder instead; the field is hidden right after
            // either way.
            if( obj.getTEL().length()!=0)
                this.phone.setText( obj.getTEL());
            else
                phone.setText("- No phone ");
        }catch (Exception e){

        }
        phone.setVisibility(View.GONE);
        //-- drop list
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Copies the chosen entry into nif. Android also fires this for the initial
                // selection, so nif starts out holding the placeholder.
                nif.setText(adapterView.getItemAtPosition(position).toString());
                nifEnter=true;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Swaps the arrow icon up on touch down and back on touch up, and returns false so the
        // touch still reaches the view's normal handling.
        View.OnTouchListener lis = new View.OnTouchListener (){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(!sp1.isActivated())
                        upArrowDown.setBackgroundResource(R.drawable.icona_amunt);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(!sp1.isActivated())
                        upArrowDown.setBackgroundResource(R.drawable.icona_abaix);
                }
                return false;
            }
        };
        //send
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any empty field, or the placeholder still in nif, opens the popup listing what
                // is missing instead of sending.
                if(subject.getText().length()<=0 || message.getText().length()<=0 || nif.getText().length()<=0 || nif.getText().equals(getResources().getString(R.string.seleccionar))){
                    reUtilPopup();
                }else if(ConfigActiva.isOnline(ManagementLow.this) && enter==false){
                    enter=true;
                    String[] s = {
                            "manager@company.example",
                    };
                    // Builds an HTML body with name, email, CIF, subject, description, and the
                    // current date and time from ConfigActiva.
                    String msg=getResources().getString(R.string.ticket_mensaje)+"<br/><br/> <strong>- "+getResources().getString(R.string.mutua_asociarse_nombre)+":</strong> "+obj.getNOMBRE()+" "+obj.getAPELL1()+" "+obj.getAPELL2()+"<br/> <strong>- "+getResources().getString(R.string.mutua_asociarse_email)+":</strong> "+ mail_from+"<br/> <strong>- "+getResources().getString(R.string.area_privada_perfil_nifcif)+" :</strong> "+obj.CIF+"<br/> - "+getResources().getString(R.string.area_privada_perfil_razon)+": "+subject.getText()+"<br/> <strong>- "+getResources().getString(R.string.area_privada_perfil_descripcion)+":</strong> "+message.getText()+"<br/> <strong>"+getResources().getString(R.string.datos_mail_fecha)+"</strong> "+ConfigActiva.getCurrentTime()+"<br/> <strong>"+getResources().getString(R.string.datos_mail_hora)+"</strong> "+ConfigActiva.getCurrentTimeNow();
                    // The "" argument reaches doInBackground as params[0]; the photo path MyTask
                    // sends is read there from photoPath2.
                    new MyTask(getResources().getString(R.string.ticket_formulario_gestion_bajas)+" Android",s,""+msg,bm,path,""+obj.getEMAIL()).execute("");
                }
            }

        });
        //imageViewPhotoSelectL
        imageViewPhotoSelectL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectImg();
            }
        });
    }
    /**
     * Sets the shared ConfigActiva.weitght and resizes the send button by orientation, with 10 in
     * portrait and 7 in landscape as the sizing value.
     */
    public void resize(){
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConfigActiva.weitght = (float) 0.2;
            //send
            ConfigActiva.awesomeAutoResizeControl(this, send, R.id.send, 0d, 10d, Gravity.CENTER);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConfigActiva.weitght = (float) 0.50;
            ConfigActiva.weitght = (float) 0.2;
            //send
            ConfigActiva.awesomeAutoResizeControl(this, send, R.id.send, 0d, 7d, Gravity.CENTER);
        }
    }
    /**
     * Builds a custom dialog with take, pick and close rows. The preview row l1 is shown only when
     * a photo already exists, and the last button reads cancel with no photo and accept with one.
     */
    public void selectImg(){
        builder = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.item_takeselect_image, null);
        TextView text2=(TextView)view.findViewById(R.id.text2);
        TextView text3=(TextView)view.findViewById(R.id.text3);
        TextView text4=(TextView)view.findViewById(R.id.text4);
        img1=(ImageView)view.findViewById(R.id.img1);
        LinearLayout l1=(LinearLayout)view.findViewById(R.id.l1);
        LinearLayout l3=(LinearLayout)view.findViewById(R.id.l3);
        LinearLayout l4=(LinearLayout)view.findViewById(R.id.l4);
        LinearLayout l5=(LinearLayout)view.findViewById(R.id.l5);
        //hay imagenes
        if(bm!=null){
            l1.setVisibility(View.VISIBLE);
            img1.setImageBitmap(bm);

        }
        else
            l1.setVisibility(View.GONE);
        l3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takeImage();
                builder.dismiss();
            }
        });
        l4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickImage();
                builder.dismiss();
            }
        });
        l5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // Index 0 of the screen size array is the width and index 1 the height, so the preview is
        // full width and a third of the screen high.
        int weight=ConfigActiva.getWigthHeightScreen(this)[0];
        int hight=ConfigActiva.getWigthHeightScreen(this)[1];
        l1.setLayoutParams(new LinearLayout.LayoutParams(weight,hight/3));
        text2.setText(""+getResources().getString(R.string.recuerda_editar_imagen_nueva));
        text3.setText(""+getResources().getString(R.string.recuerda_editar_imagen_seleccionar));
        if(bm==null){
            text4.setText(""+getResources().getString(R.string.cancelar));
        }else {
            text4.setText(""+getResources().getString(R.string.aceptar));
        }
        builder.setView(view);
        builder.show();
    }
    /**
     * Opens a chooser for any image type; the result returns under PICK_IMAGE_REQUEST.
     */
    public void pickImage(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }
    /**
     * Starts the camera with a timestamped output file. Any exception, such as no camera app or a
     * URI failure, is swallowed, and nothing starts.
     */
    public void takeImage(){
        try {
            Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            pathTakeImage = Environment.getExternalStorageDirectory() + "/TallaVex/" + "Activa_" + String.valueOf(System.currentTimeMillis()) + ".png";
            imageFile = new File(pathTakeImage);
            // The camera can only write the file into a folder that exists.
            imageFile.getParentFile().mkdirs();
            // The authority is the package name plus ".provider", so it must match the provider
            // the app declares, or the URI cannot be built.
            outPutfileUri = GenericFileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
            imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutfileUri);
            startActivityForResult(imageIntent, REQUEST_CAMERA);
        }catch(Exception e){

        }
    }

    /**
     * @description select image
     */
    private void selectImage() {
        final String takeImage = getResources().getString(R.string.recuerda_editar_imagen_nueva) ;
        final String selectImage = getResources().getString(R.string.recuerda_editar_imagen_seleccionar);
        final String cancel = getResources().getString(R.string.cancelar);
        final CharSequence[] items = {takeImage, selectImage,
                cancel};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.recuerda_editar_imagen_agregar));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The branch is chosen by comparing label text, so if two labels were equal, the
                // earlier branch would win.
                if (items[item].equals(takeImage)) {
                    Intent imageIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
                    imageFile = new File(Environment.getExternalStorageDirectory() + "/TallaVex/", "Activa_Recorda_" + String.valueOf(System.currentTimeMillis()) + ".png");
                    imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    startActivityForResult(imageIntent, REQUEST_CAMERA);
                } else if (items[item].equals(selectImage)) {
                    Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, SELECT_FILE);
                } else if (items[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();



    }
    /**
     * Sends the form off the UI thread: onPreExecute shows a blocking wait dialog, doInBackground
     * hands the data to SendEmail2, and onPostExecute reports the outcome from controlSend.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        String subject,message,sender; String[] emails;  Bitmap bm; String path;
        public MyTask(String subject, String[] emails, String message,Bitmap bm,String path,String sender) {
            super();
            this.subject=subject;
            this.emails=emails;
            this.message=message;
            this.bm=bm;
            this.path=path;
            this.sender=sender;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot act until onPostExecute dismisses it.
            builder2 = new AlertDialog.Builder(ManagementLow.this);
            builder2.setMessage(getResources().getString(R.string.mensaje_esperar)).setCancelable(false);
            builder2.setCancelable(false);
            alert2 = builder2.create();
            alert2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // this string is given to onPostExecute method
            String ww=params[0];
            try {
                // The body sent is the nif text followed by the HTML message built in the click
                // handler.
                String bodyS=" Nif : "+nif.getText()+" <br/> "+message+"<br/>";
                String[] s= {
                        "app@company.example",
                    "manager@company.example",
                        "affiliation@insurer.example"
                };
                // Success is recorded as soon as the SendEmail2 constructor returns without
                // throwing; any exception marks the send as failed.
                final SendEmail2 sm = new SendEmail2("" + subject, s, "" + bodyS, bm, photoPath2, sender);
                controlSend="true";
            } catch (Exception e) {
                controlSend="false";
            }
            // The return value is fixed; the real outcome travels through controlSend.
            return "this string is passed to onPostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The wait dialog is closed first so the result dialog is not hidden behind it.
            alert2.dismiss();
            String msg="";
            if(controlSend.equals("true")) {
                msg=getResources().getString(R.string.email_copia_correo);
            }else {
                msg="Error";
                // enter is reset only on failure, so the user can retry then; after a success the
                // screen stays locked against resending.
                enter=false;
            }
            if(controlSend.contains("reutil")){
                reUtilPopup();
                enter=false;
            }
            else{
                AlertDialog.Builder builder = new AlertDialog.Builder(ManagementLow.this);
                builder.setMessage(msg)
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Accept closes the screen only after a successful send; after an
                                // error the form stays open.
                                if(controlSend.equals("true"))
                                    finish();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }

        }
    }
    /**
     * Lists each missing field on its own line. For example, with a code chosen but subject and
     * description empty, it shows two lines.
     */
    public void reUtilPopup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.contacto_texto_campo_norelleno));
        String totalText="";
        //rut
        if(nif.getText().length()==0 || nif.getText().equals(getResources().getString(R.string.seleccionar)))
            totalText+=" - "+getResources().getString(R.string.area_privada_perfil_nifcif)+"  \n";
        //subject
        if(subject.getText().length()==0)
            totalText+=" - "+getResources().getString(R.string.area_privada_perfil_asunto)+"  \n";

        //message
        if(message.getText().length()==0)
            totalText+=" - "+getResources().getString(R.string.area_privada_perfil_descripcion)+"  \n";

        builder.setCancelable(true);
        builder.setMessage(totalText);
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the current photo back into the form's image view when the screen returns from the
        // camera.
        if(request==REQUEST_CAMERA){
            if(bm!=null)
                imageViewPhotoSelect.setImageBitmap(bm);

        }
    }
    @Override
    public Object onRetainCustomNonConfigurationInstance(){
        if(request==REQUEST_CAMERA){
            imageViewPhotoSelect.setImageBitmap(bm);
            return bm;
        }
        return bm;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: needs RESULT_OK and a data URI, otherwise the branch is skipped.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // From Lollipop on, the picked bitmap is copied into MediaStore and its DATA path
                // is read back, so each pick adds a new image to the device gallery.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Uri tempUri = getImageUri(getApplicationContext(), bm);
                    photoPath=getRealPathFromURI(tempUri);
                    photoPath2=photoPath;
                }else{
                    //old wya
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    // Older versions read the DATA column of the picked URI directly; an empty
                    // cursor throws and ends up in the catch below.
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    photoPath = cursor.getString(columnIndex);
                    photoPath2=photoPath;
                    cursor.close();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                File file = new File(photoPath);
                // Replaces the full-size bitmap with a downsampled one. The previews update only
                // if the chooser dialog was opened, because img1 is null before then.
                if(file.exists()) {
                    bm = decodeFile(file);
                    //imageview
                    if(img1!=null) {
                        img1.setImageBitmap(bm);
                        imageViewPhotoSelect.setImageBitmap(bm);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(requestCode == REQUEST_CAMERA){
            if(resultCode == RESULT_OK){
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    File file = new File(pathTakeImage);
                    // photoPath2 is set before the existence check, so it points at the camera
                    // path even when no file was written.
                    photoPath2=pathTakeImage;
                    if(file.exists()){
                        bm = decodeFile(file);
                        if(img1!=null) {
                            img1.setImageBitmap(bm);
                            imageViewPhotoSelect.setImageBitmap(bm);
                        }
                    }
                }catch (Exception e){
                }
            }
        }
    }
    /**
     * Stores the bitmap in MediaStore and returns its content URI. A failed insert gives a null
     * string, Uri.parse then throws, and the caller's catch handles it.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns the DATA column of the first row for the given URI.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Reads only the bounds, then doubles the sample size while both halved sides stay at least
     * 200. For 1600x1200: 800x600 goes to 2, 400x300 goes to 4, and 200x150 stops, so it decodes
     * at 400x300. It returns null if the file is missing.
     */
    private Bitmap decodeFile(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f),null,o);

            final int REQUIRED_SIZE=200;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            while(width_tmp/scale/2>=REQUIRED_SIZE && height_tmp/scale/2>=REQUIRED_SIZE) {
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {}
        return null;
    }
    /**
     * Same downsampling with separate width and height floors, and both must hold to double. For
     * 1000x800 with 300x300: 500x400 goes to 2, then 250 fails, so it decodes at 500x400.
     */
    public static Bitmap decodeFile(File f, int width, int hight){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f),null,o);
            final int REQUIRED_SIZEW=width;
            final int REQUIRED_SIZEH=hight;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            while(width_tmp/scale/2>=REQUIRED_SIZEW && height_tmp/scale/2>=REQUIRED_SIZEH) {
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {}
        return null;
    }
    /**
     * Looks up the DATA column through the activity's managed query; getColumnIndexOrThrow throws
     * if the provider lacks that column.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null,null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes the screen, then the shared loading dialog is shown.
        super.onBackPressed();
        TaskLoadActivity.showpDialog(ManagementLow.this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar's up arrow through onBackPressed, so it shows the same loading dialog.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigActiva.languageCustom(ConfigActiva.defaultLanguageForce,getApplicationContext());
        resize();
    }

}
