/*
 * Shows the detail screen for one centre whose id arrives in the launching intent: onCreate loads
 * the record from the database, fills the text rows, service icons and contact rows, and asks for
 * the map asynchronously. onMapReady configures the map and adds the centre's marker. The shared
 * location client is connected in onResume and disconnected in onStop. Location updates rewrite
 * the distance label, a marker tap hides it, and a map tap shows it again unless it holds the "-1"
 * text that means no location was known. Phone, email and directions actions are started through
 * intents.
 */
package com.tallavex.tallavex.listaCentros;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.helpers.LocationHelper;
import com.tallavex.tallavex.helpers.LocationHelperListener;
import com.tallavex.tallavex.informacion.Constants;
import com.tallavex.tallavex.ui.AppController;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.apache.commons.lang3.text.WordUtils;

public class DetalleCentro extends AppCompatActivity implements
        OnMapReadyCallback,
        LocationHelperListener {

    /***********************************
     * Private variables
     **********************************/
    private GoogleMap mMap;
    /**
     * Taken from LocationHelper rather than built here; this activity only connects and
     * disconnects it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Label for the user-to-centre distance; its text "-1" marks that no usable location was known
     * when the screen was filled.
     */
    private TextView distance;
    private SupportMapFragment map_fragment;

    private AppController app;
    /**
     * The centre shown on this screen; the map code and every click listener read it.
     */
    private Centro item;

    /***********************************
     * Public methods
     **********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Init global resources
        app = (AppController) getApplication();
        mGoogleApiClient = LocationHelper.getInstance(this).getGoogleApiClient();

        //Get values from the intent
        int idCentro = getIntent().getIntExtra(Constants.ID_CENTRO, 0);

        // An id of 0 means no centre: no layout is inflated and no widget, field or map is set up.
        if (idCentro != 0) {
            //Get item from database
            item = DatabaseQueries.getInstance().getCentroById(idCentro);

            //Set view
            setContentView(R.layout.detalle_centro);

            //Set up the widgets
            setToolbar();
            // setDataLayout assigns the distance view, which the location callback and the map
            // listeners read later.
            setDataLayout();
            setMap();
        }
    }

    @Override
    public void onLocationConnectionCallback() {
        //Nothing
    }

    /**
     * Each new location shows the label again and recomputes its text, undoing a hide done by a
     * marker tap or by onStop.
     */
    @Override
    public void onLocationUpdate(Location location) {
        distance.setVisibility(View.VISIBLE);
        setDistanceText(location);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // With zoom and scroll gestures off, the user cannot move the camera from where
        // loadMarkerInMap puts it.
        mMap.getUiSettings().setZoomGesturesEnabled(false);
        mMap.getUiSettings().setScrollGesturesEnabled(false);

        // On API 23 and later, fine location must have been granted at runtime before the
        // my-location layer is enabled; older versions grant it at install time, so the layer is
        // enabled directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(DetalleCentro.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        } else {
            mMap.setMyLocationEnabled(true);
        }

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //Hide distance layout view
                distance.setVisibility(View.GONE);

                marker.showInfoWindow();

                // Returning false lets the map also apply its default marker behaviour, moving the
                // camera to the marker and showing its info window.
                return false;
            }
        });

        //Map listeners
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Opens a maps directions URL with the centre as destination; for lat 41.38 and
                // lon 2.17 the URL ends in daddr=41.38,2.17.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + item.getLat() + "," + item.getLon()));
                startActivity(intent);
            }
        });

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // The label is only shown again when it holds a real distance; "-1" was written by
                // setDataLayout when no location was known.
                if (!distance.getText().equals("-1")) distance.setVisibility(View.VISIBLE);
            }
        });

        //Load marker
        if (item != null) loadMarkerInMap();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The client is connected only when it is not already connected; on API 23 and later it
        // also needs the fine location permission, so without it the client stays disconnected.
        if (!mGoogleApiClient.isConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) mGoogleApiClient.connect();
            } else {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onStop() {
        // Pairs with the connect in onResume.
        if (mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();

        //Hide distance text view
        distance.setVisibility(View.GONE);

        // The label stays hidden until the next location update makes it visible again.
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // android.R.id.home is the toolbar's up arrow enabled in setToolbar, and it acts as the
        // back button.
        if (id == android.R.id.home) {
            //Back button of toolbar listener
            this.onBackPressed();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /***********************************
     * Private methods
     **********************************/
    private void setToolbar() {
        //Set toolbar as action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Custom th toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.inicio_centros));
        }
    }

    private void setMap() {
        //Map Layout View
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        // The map fragment is declared in the detalle_centro layout; getMapAsync calls onMapReady
        // on this activity once the map is ready.
        map_fragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_detalle_evento);

        //Map init
        map_fragment.getMapAsync(this);
    }

    /**
     * Needs both mMap and item set, so it is called only from onMapReady after the item check.
     */
    private void loadMarkerInMap() {
        LatLng position = new LatLng(item.getLat(), item.getLon());
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(position)
                .title(item.getTitle())
                .snippet(item.getAdreca())
                .icon(bitmapDescriptorFromVector(this, R.drawable.ic_map_place)));
        // The info window is opened at once so the title and address show without a tap.
        marker.showInfoWindow();

        // Recentra el mapa al marcador
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position)
                .tilt(45)
                .zoom(17)
                .build();
        // The camera animates onto the centre at zoom 17 with a 45 degree tilt.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Marker icons take a BitmapDescriptor, so the drawable is drawn into a bitmap of its
     * intrinsic size; a 24x36 px drawable gives a 24x36 ARGB_8888 bitmap.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorDrawableResourceId) {
        Drawable background = ContextCompat.getDrawable(context, vectorDrawableResourceId);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void setDataLayout() {
        //Distance from user
        distance = (TextView) findViewById(R.id.centro_detalle_distance);
        // The location counts as unknown when it is null or exactly at latitude 0 and longitude 0;
        // the label then gets the "-1" text and is hidden.
        if (LocationHelper.getInstance(this).getLastLocation() == null ||
                (LocationHelper.getInstance(this).getLastLocation().getLatitude() == 0.000000 &&
                        LocationHelper.getInstance(this).getLastLocation().getLongitude() == 0.000000)) {
            //By default the distance variable is -1
            distance.setText("-1");
            distance.setVisibility(View.GONE);
        } else {
            setDistanceText(LocationHelper.getInstance(this).getLastLocation());
        }

        //title
        TextView title = (TextView) findViewById(R.id.centro_detalle_title);
        title.setText(item.getTitle());

        //Place
        TextView place = (TextView) findViewById(R.id.centro_detalle_place);
        // capitalizeFully lowercases each word and then capitalises its first letter, so
        // "CATALUNYA - BARCELONA" becomes "Catalunya - Barcelona".
        place.setText(WordUtils.capitalizeFully(item.getComunitat() + " - " + item.getProvince()));

        //Icons
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.centro_layout_icons);
        // Cleared first so the row holds only the icons added for this item.
        linearLayout.removeAllViews();
        if (item.getIconList().size() == 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            final String HOSPITAL = "hos";
            final String PIS = "cmd";
            final String TRAUMATOLOGIA = "tra";
            final String OFTALMOLOGIA = "oft";
            final String DISCAPACITATS = "rhb";
            final String RADIOGRAFIA = "rx";
            final String AMBULANCIA = "amb";
            final String URGENCIA_24H = "u24";
            // Icons are added in list order, one per known code; unknown codes add nothing and
            // repeated codes add repeated icons, so a list of only unknown codes leaves the row
            // visible but empty.
            for (String code : item.getIconList()) {
                if (code.equals(HOSPITAL)) addImageView(linearLayout, R.drawable.ic_centros_hospital);
                else if (code.equals(PIS)) addImageView(linearLayout, R.drawable.ic_centre_asistencial);
                else if (code.equals(TRAUMATOLOGIA)) addImageView(linearLayout, R.drawable.ic_traumatologia);
                else if (code.equals(OFTALMOLOGIA)) addImageView(linearLayout, R.drawable.ic_oftalmologia);
                else if (code.equals(DISCAPACITATS)) addImageView(linearLayout, R.drawable.ic_rehabilitacion);
                else if (code.equals(RADIOGRAFIA)) addImageView(linearLayout, R.drawable.ic_radiologia);
                else if (code.equals(AMBULANCIA)) addImageView(linearLayout, R.drawable.ic_ambulancias);
                else if (code.equals(URGENCIA_24H)) addImageView(linearLayout, R.drawable.ic_24h);
            }
        }

        //Address
        TextView address = (TextView) findViewById(R.id.centro_detalle_address);
        if (TextUtils.isEmpty(item.getAdreca())) address.setVisibility(View.GONE);
        else address.setText(item.getAdreca());

        //Telephone
        if (item.getPhones().size() == 0) {
            LinearLayout layoutPhones = (LinearLayout) findViewById(R.id.layout_phones);
            layoutPhones.setVisibility(View.GONE);
        } else {
            TextView telephone1 = (TextView) findViewById(R.id.layout_phones_text1);
            telephone1.setText(item.getPhones().get(0));
            telephone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in without placing
                        // the call; if no app handles it, a toast is shown.
                        Intent telefon = new Intent();
                        telefon.setAction(Intent.ACTION_DIAL);
                        telefon.setData(Uri.parse("tel:" + item.getPhones().get(0)));
                        startActivity(telefon);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(DetalleCentro.this, getString(R.string.pis_no_activity), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            TextView telephone2 = (TextView) findViewById(R.id.layout_phones_text2);
            if (item.getPhones().size() == 2) {
                telephone2.setText(item.getPhones().get(1));
                telephone2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent telefon = new Intent();
                            telefon.setAction(Intent.ACTION_DIAL);
                            telefon.setData(Uri.parse("tel:" + item.getPhones().get(1)));
                            startActivity(telefon);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(DetalleCentro.this, getString(R.string.pis_no_activity), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                telephone2.setVisibility(View.GONE);
            }
        }

        //Fax
        if (TextUtils.isEmpty(item.getFax())) {
            LinearLayout layoutFax = (LinearLayout) findViewById(R.id.layout_fax);
            layoutFax.setVisibility(View.GONE);
        } else {
            TextView fax = (TextView) findViewById(R.id.layout_fax_text);
            fax.setText(item.getFax());
        }

        //Email
        LinearLayout layoutEmail = (LinearLayout) findViewById(R.id.layout_mail);
        if (TextUtils.isEmpty(item.getEmail())) {
            layoutEmail.setVisibility(View.GONE);
        } else {
            TextView email = (TextView) findViewById(R.id.layout_arroba_text);
            email.setText(item.getEmail());
            layoutEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_SENDTO with a mailto: URI is handled only by apps that send
                        // email; if none is installed, a toast is shown.
                        Intent email = new Intent(Intent.ACTION_SENDTO);
                        email.setData(Uri.parse("mailto:" + item.getEmail()));
                        startActivity(email);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(DetalleCentro.this, getString(R.string.pis_no_activity), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        //Schedule
        TextView scheduleTitle = (TextView) findViewById(R.id.centro_detalle_schedule_title);
        TextView schedule = (TextView) findViewById(R.id.centro_detalle_schedule);
        // The schedule heading and its text are hidden together when there is no schedule.
        if (TextUtils.isEmpty(item.getSchedule())) {
            scheduleTitle.setVisibility(View.GONE);
            schedule.setVisibility(View.GONE);
        } else {
            schedule.setText(item.getSchedule());
        }

        //Como llegar
        TextView comoLlegar = (TextView) findViewById(R.id.como_llegar);
        comoLlegar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same directions URL as the marker's info window.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + item.getLat() + "," + item.getLon()));
                startActivity(intent);
            }
        });
    }

    /**
     * Adds one wrap_content icon with an 8 dp right margin, converted to pixels by the application
     * object, so icons sit side by side with a gap.
     */
    private void addImageView(LinearLayout layout, int resource) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) app.convertDpToPixel(8), 0);
        imageView.setLayoutParams(params);
        imageView.setImageResource(resource);
        layout.addView(imageView);
    }

    /**
     * distanceTo gives metres; under 1000 the text is whole metres truncated (742.9 gives "742
     * m"), from 1000 to under 100000 it is kilometres with one decimal (12345 gives "12.3 km",
     * with the default locale's decimal sign), and from 100000 up it is whole kilometres truncated
     * (123456 gives "123 km").
     */
    private void setDistanceText(Location location) {
        float distanceResult = location.distanceTo(item.getLocation());
        if (distanceResult >= 1000) {
            if (distanceResult >= 100000) {
                distance.setText((int) distanceResult / 1000 + " km");
            } else {
                distance.setText(String.format("%.1f", distanceResult / 1000) + " km");
            }
        } else {
            distance.setText((int) distanceResult + " m");
        }
    }
}
