/*
 * Shows one Delegacion, loaded from the database by the id in the launching intent: its title,
 * place, address, phone, fax, email, its distance from the last known location, and a map with a
 * marker. Without a nonzero id no layout is set and none of the rest runs. onResume connects the
 * shared location client when fine location is allowed, onStop disconnects it and hides the
 * distance, and onLocationUpdate shows the distance again and recomputes it. On the map, gestures
 * are off, tapping the marker hides the distance, tapping the map restores it, and tapping the
 * info window opens directions.
 */
package com.tallavex.tallavex.informacion.delegaciones;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tallavex.tallavex.informacion.Delegacion;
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

public class DetalleDelegacion extends AppCompatActivity implements OnMapReadyCallback, LocationHelperListener {

    private SupportMapFragment map_fragment;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    private AppController app;

    private Delegacion item;
    private TextView distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The application object is used only to convert dp to pixels in addImageView.
        app = (AppController) getApplication();

        // This is the client that onResume connects and onStop disconnects.
        mGoogleApiClient = LocationHelper.getInstance(this).getGoogleApiClient();

        int idDelegacion = getIntent().getIntExtra(Constants.ID_DELEGACION, 0);
        // An id of 0 is the default for a missing extra. In that case the activity sets no content
        // view, toolbar or map.
        if (idDelegacion != 0) {
            item = DatabaseQueries.getInstance().getDelegationById(idDelegacion);
            setContentView(R.layout.detalle_delegacion);

            setToolbar();
            // setDataLayout runs before setMap, so the distance view is looked up before any map
            // callback can touch it.
            setDataLayout();
            setMap();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.delegaciones_titulo));
        }
    }

    private void setMap() {
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        map_fragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_detalle_evento);
        // onMapReady is called back later with the map, once it is ready.
        map_fragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // With zoom and scroll off, the user cannot move the map away from the camera position set
        // in loadMarkerInMap.
        mMap.getUiSettings().setZoomGesturesEnabled(false);
        mMap.getUiSettings().setScrollGesturesEnabled(false);

        // Before Android M, location permission is granted at install, so the location layer is
        // enabled directly. From M on it is enabled only when fine location has been granted at
        // runtime, because enabling it without that permission throws SecurityException.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        } else {
            mMap.setMyLocationEnabled(true);
        }

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default marker behaviour as well, which centres
                // the camera on the marker and opens its info window.
                distance.setVisibility(View.GONE);
                marker.showInfoWindow();
                return false;
            }
        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + item.getLat() + "," + item.getLon()));
                startActivity(intent);
            }
        });

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // "-1" marks an unknown distance
                if (!distance.getText().equals("-1")) {
                    distance.setVisibility(View.VISIBLE);
                }
            }
        });

        // Skips the marker when the lookup found no item.
        if (item != null) {
            loadMarkerInMap();
        }

    }

    private void loadMarkerInMap() {

        // The info window opens as soon as the marker is added, showing the title and, as its
        // snippet, the address.
        LatLng latLng = new LatLng(item.getLat(), item.getLon());

        mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(item.getTitle())
                .snippet(item.getAdreca())
                .icon(bitmapDescriptorFromVector(this, R.drawable.ic_map_place))).showInfoWindow();

        // Animates to a 45 degree tilt at zoom 17, centred on the delegation.
        CameraPosition camera = new CameraPosition.Builder()
                .target(latLng)
                .tilt(45)
                .zoom(17)
                .build();

        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(camera));

    }

    /**
     * Draws the vector drawable at its intrinsic size onto an ARGB_8888 bitmap, because
     * BitmapDescriptorFactory.fromBitmap takes a bitmap.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void setDataLayout() {

        distance = (TextView) findViewById(R.id.centro_detalle_distance);
        // The last location counts as known only when it is non-null and not exactly at latitude 0
        // and longitude 0.
        if (LocationHelper.getInstance(this).getLastLocation() != null && (LocationHelper.getInstance(this).getLastLocation().getLatitude() != 0 ||
                LocationHelper.getInstance(this).getLastLocation().getLongitude() != 0)) {
            setDistanceText(LocationHelper.getInstance(this).getLastLocation());
        } else {
            // "-1" marks the distance as unknown, and the map click listener checks for it.
            distance.setText("-1");
            distance.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.centro_detalle_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.centro_detalle_place)).setText(
                WordUtils.capitalizeFully(item.getComunitat() + " - " + item.getProvince()));

        TextView address = (TextView) findViewById(R.id.centro_detalle_address);
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(item.getAdreca())) {
            address.setVisibility(View.GONE);
        } else {
            address.setText(item.getAdreca());
        }

        // Only an exactly empty phone hides the row. This test calls equals on the value, so
        // getPhone must not return null here.
        if (item.getPhone().equals("")) {
            LinearLayout phoneContainer = (LinearLayout) findViewById(R.id.layout_phone);
            phoneContainer.setVisibility(View.GONE);
        } else {
            TextView phone = (TextView) findViewById(R.id.layout_phones_text1);
            phone.setText(item.getPhone());

            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        // ACTION_DIAL opens the dialer with the number filled in and needs no call
                        // permission. If no app handles it, a toast is shown instead.
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + item.getPhone()));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(DetalleDelegacion.this, getString(R.string.pis_no_activity), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        if (TextUtils.isEmpty(item.getFax())) {
            LinearLayout faxContainer = (LinearLayout) findViewById(R.id.layout_fax);
            faxContainer.setVisibility(View.GONE);
        } else {
            TextView fax = (TextView) findViewById(R.id.layout_fax_text);
            fax.setText(item.getFax());
        }

        LinearLayout emailContainer = (LinearLayout) findViewById(R.id.layout_mail);
        if (TextUtils.isEmpty(item.getEmail())) {
            emailContainer.setVisibility(View.GONE);
        } else {
            TextView email = (TextView) findViewById(R.id.layout_arroba_text);
            email.setText(item.getEmail());

            emailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // SENDTO with a mailto URI offers only apps that handle email.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + item.getEmail()));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(DetalleDelegacion.this, getString(R.string.pis_no_activity), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        TextView como_llegar = (TextView) findViewById(R.id.como_llegar);
        como_llegar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same directions link as the map's info window. Here there is no
                // ActivityNotFoundException handler.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + item.getLat() + "," + item.getLon()));
                startActivity(intent);
            }
        });
    }

    /**
     * Appends an image to the container at its natural size, with an 8dp right margin converted to
     * pixels.
     */
    private void addImageView(LinearLayout container, int resource) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) app.convertDpToPixel(8), 0);
        imageView.setLayoutParams(params);
        imageView.setImageResource(resource);

        container.addView(imageView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The client is connected only when it is not already connected, under the same permission
        // rule as in onMapReady.
        if (!mGoogleApiClient.isConnected()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mGoogleApiClient.connect();
                }
            } else {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onStop() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        // Stays hidden until the next onLocationUpdate makes it visible again. Without the id
        // extra there is no layout, so no distance view.
        if (distance != null) {
            distance.setVisibility(View.GONE);
        }

        super.onStop();

    }

    @Override
    public void onLocationUpdate(Location lastLocation) {
        // distance is null when no id extra was given, because setDataLayout never ran.
        if (distance != null) {
            distance.setVisibility(View.VISIBLE);
            setDistanceText(lastLocation);
        }
    }

    private void setDistanceText(Location lastLocation) {
        // distanceTo returns metres. Examples: 850.4 becomes "850 m", 12345.6 becomes "12.3 km",
        // and 123456 becomes "123 km". The thresholds match the list adapter's, and the decimal
        // separator follows the default locale.
        float distanceTo = lastLocation.distanceTo(item.getLocation());
        if (distanceTo >= 1000) {
            if (distanceTo >= 100000) {
                distance.setText((int) distanceTo / 1000 + " km");
            } else {
                distance.setText(String.format("%.1f", distanceTo / 1000) + " km");
            }
        } else {
            distance.setText((int) distanceTo + " m");
        }
    }

    @Override
    public void onLocationConnectionCallback() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow enabled in setToolbar behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
