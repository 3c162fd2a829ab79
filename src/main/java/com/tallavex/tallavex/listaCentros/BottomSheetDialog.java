/*
 * Shows a bottom-sheet filter where the user picks a province, a city in that province, and a set
 * of centre types and services, then hands every choice to the host activity through
 * ActivityFragmentListener and asks it to run the query. Provinces and cities are read first from
 * the local database through DatabaseQueries. When the host's stored city position is 0, both
 * lists are also fetched from the web service and written back to the database on a background
 * thread. The two spinner maps link a spinner row to an id, offset by one because row 0 of each
 * spinner is a placeholder option.
 */
package com.tallavex.tallavex.listaCentros;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.database.DatabaseQueries;
import com.tallavex.tallavex.webservice.WSConnect;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * The hosting activity, taken from getActivity() in onCreateView. It supplies the context for
     * the adapters, the preferences and the web requests.
     */
    private ListaCentros parentActivity;
    /**
     * The same object as parentActivity, seen through the interface. Every filter value leaves the
     * sheet through it.
     */
    private ActivityFragmentListener listener;

    private Spinner spinnerProvincia, spinnerPoblacio;
    private ArrayAdapter<String> provincesAdapter, poblationAdapter;
    private List<Province> provinces;
    private List<City> cities;
    /**
     * Maps a province list index, which is the spinner row minus one, to that province's id.
     */
    private HashMap<Integer, Integer> spinnerProvinciaMap;
    /**
     * Maps a city list index, which is the spinner row minus one, to that city's id string.
     * Entries are overwritten by index and never removed. Only indices below the current list size
     * are read back.
     */
    private HashMap<Integer, String> spinnerPoblacioMap;

    private Switch centrosPropios, centrosConcertados, centrosPublicos;
    private Switch isHospital, isCentro, isTrauma,
            isOftalmologia, isRehabilitacion, isRadio, isAmbulancia, is24h;

    /**
     * Takes no arguments; all state is built in onCreateView, not from a Bundle.
     */
    public static BottomSheetDialog newInstance() {
        return new BottomSheetDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.centros_bottom_sheet, container, false);

        // The cast throws ClassCastException unless the host activity is a ListaCentros.
        parentActivity = ((ListaCentros) getActivity());

        listener = parentActivity;

        // Button send
        TextView send = rootView.findViewById(R.id.filter_send);
        // Reads every view and starts the host's request before dismissing, so the request uses
        // the values shown at the moment of the tap.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareParamsAndSend();
                BottomSheetDialog.this.dismiss();
            }
        });

        // Button close
        ImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        spinnerProvincia = rootView.findViewById(R.id.filter_spinner_provincia);
        provincesAdapter = new ArrayAdapter<String>(
                parentActivity, R.layout.simple_spinner_item);
        provincesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProvincia.setAdapter(provincesAdapter);

        spinnerPoblacio = rootView.findViewById(R.id.filter_spinner_poblacion);
        // Stays disabled until a real province is picked. prepareParamsAndSend sends no city while
        // this spinner is disabled.
        spinnerPoblacio.setEnabled(false);
        poblationAdapter = new ArrayAdapter<String>(
                parentActivity, R.layout.simple_spinner_item);
        poblationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPoblacio.setAdapter(poblationAdapter);

        // Picking a province reloads the city list from the database. Row 0 is the placeholder, so
        // row 3 looks up spinnerProvinciaMap key 2, which is the third province.
        spinnerProvincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                poblationAdapter.clear();
                if (index != 0) {
                    int idProvince = spinnerProvinciaMap.get(index - 1);
                    cities = DatabaseQueries.getInstance().getCitiesByIdProvince(idProvince);
                    for (int i=0; i<cities.size(); i++)
                        spinnerPoblacioMap.put(i, cities.get(i).getId());
                    List<String> items = new ArrayList<>();
                    items.add(getString(R.string.centros_opcion));
                    for (City city : cities)
                        items.add(city.getName());
                    poblationAdapter.addAll(items);
                    spinnerPoblacio.setEnabled(true);
                    // An INVALID_POSITION here is taken as the first fill after the sheet opens,
                    // so the row kept by the host is restored. Any later province change goes back
                    // to the placeholder row.
                    if (spinnerPoblacio.getSelectedItemPosition() == AdapterView.INVALID_POSITION)//Inicial
                        spinnerPoblacio.setSelection(listener.getPoblacionPosition());
                    else
                        spinnerPoblacio.setSelection(0);
                }
                else {
                    // The adapter was already cleared above, so the city spinner is left empty and
                    // disabled, and the send step then passes an empty city id.
                    spinnerPoblacio.setSelected(false);
                    spinnerPoblacio.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerPoblacio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The host keeps this row, and the sheet reads it back on its next opening, both
                // to restore the city and to decide whether to fetch lists.
                listener.setPoblacionPosition(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // The city list was emptied, so the kept row belongs to no province any more.
                listener.setPoblacionPosition(0);
            }
        });

        centrosPropios = rootView.findViewById(R.id.filter_switch_propios);
        // Own centres and agreed centres start switched on. The other switches keep whatever state
        // the layout gives them.
        centrosPropios.setChecked(true);

        centrosConcertados = rootView.findViewById(R.id.filter_switch_concertados);
        centrosConcertados.setChecked(true);

        centrosPublicos = rootView.findViewById(R.id.filter_switch_publicos);

        isHospital = rootView.findViewById(R.id.filter_switch_hospital);

        isCentro = rootView.findViewById(R.id.filter_switch_asistencial);

        isTrauma = rootView.findViewById(R.id.filter_switch_traumatologia);

        isOftalmologia = rootView.findViewById(R.id.filter_switch_oftalmologia);

        isRehabilitacion = rootView.findViewById(R.id.filter_switch_fisio);

        isRadio = rootView.findViewById(R.id.filter_switch_radiologia);

        isAmbulancia = rootView.findViewById(R.id.filter_switch_ambulancias);

        is24h = rootView.findViewById(R.id.filter_switch_24);

        spinnerProvinciaMap = new HashMap<>();
        spinnerPoblacioMap = new HashMap<>();

        // The database is read first so the province spinner has rows at once. The web reply may
        // later replace the stored rows.
        provinces = DatabaseQueries.getInstance().getAllProvinces();
        cities = new ArrayList<>();

        setProvinceSpinnerData();

        // Both web lists are fetched only when the host's kept city row is 0, which includes the
        // placeholder row. A sheet reopened with a real city selected keeps the lists from the
        // database.
        if (listener.getPoblacionPosition() == 0) {
            sendRequestProvinces();
            sendRequestCities();
        }

        return rootView;
    }

    private void setProvinceSpinnerData() {
        for (int i = 0; i < provinces.size(); i++)
            spinnerProvinciaMap.put(i, provinces.get(i).getId());
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.centros_opcion));
        for (Province province : provinces)
            items.add(province.getName());
        provincesAdapter.clear();
        provincesAdapter.addAll(items);
    }

    private void sendRequestProvinces() {
        SharedPreferences prefs = parentActivity.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String language = prefs.getString("Language", "");

        // "ca" maps to 1 and "gl" to 3. Anything else, including a missing preference read as "",
        // maps to 2. sendRequestCities uses the same mapping.
        int idLanguage;
        if (language.equals("ca"))
            idLanguage = 1;
        else if (language.equals("gl"))
            idLanguage = 3;
        else
            idLanguage = 2;

        WSConnect.getProvinces(parentActivity, idLanguage, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // This is captured before the list is refilled, so the spinner is
                            // redrawn only if the database had no provinces and the sheet is still
                            // open. Otherwise the new rows are stored for the next opening, and
                            // the spinner keeps the database rows.
                            boolean alreadyHasProvinces = provinces.size() != 0;

                            // A response without a "data" array throws here, before the list is
                            // cleared, so the list and the database stay as they were.
                            JSONArray data = response.getJSONArray("data");

                            // Because the list is cleared before the loop, a malformed element
                            // partway through leaves only the rows parsed so far. The database
                            // write below is then skipped, because the exception jumps to the
                            // catch.
                            provinces.clear();
                            for (int i = 0; i < data.length(); i++)
                                provinces.add(new Province(data.getJSONObject(i)));

                            // Rewrites the database off the main thread, deleting the stored
                            // provinces before inserting the fetched ones. The thread reads the
                            // same provinces list that the spinner code uses, and a
                            // ConcurrentModificationException from that shared access is only
                            // logged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DatabaseQueries.getInstance().deleteAllProvinces();
                                        DatabaseQueries.getInstance().insertProvinces(provinces);
                                    }
                                    catch (ConcurrentModificationException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                            if (!alreadyHasProvinces && isAdded())
                                setProvinceSpinnerData();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Follows the same flow as sendRequestProvinces, but for cities, and it never redraws a
     * spinner. The fetched rows only refill the cities field and replace the cities stored in the
     * database.
     */
    private void sendRequestCities() {
        SharedPreferences prefs = parentActivity.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String language = prefs.getString("Language", "");
        int idLanguage;
        if (language.equals("ca"))
            idLanguage = 1;
        else if (language.equals("gl"))
            idLanguage = 3;
        else
            idLanguage = 2;
        WSConnect.getCities(parentActivity, idLanguage,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray data = response.getJSONArray("data");
                            // The cities field is read when the reply arrives, so this refills
                            // whichever list the field holds at that time. A province pick can
                            // have replaced that list with the database result.
                            cities.clear();
                            for (int i = 0; i < data.length(); i++)
                                cities.add(new City(data.getJSONObject(i)));

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DatabaseQueries.getInstance().deleteAllCities();
                                        DatabaseQueries.getInstance().insertCities(cities);
                                    }
                                    catch (ConcurrentModificationException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Row 0 of either spinner means no choice, so the province id stays 0 and the city id stays
     * "". For example, province row 2 sends spinnerProvinciaMap.get(1), the id of the second
     * province. The city is read only while its spinner is enabled.
     */
    private void prepareParamsAndSend() {
        int idProvince = 0;
        int spinnerIndex = spinnerProvincia.getSelectedItemPosition();
        if (spinnerIndex != 0)
            idProvince = spinnerProvinciaMap.get(spinnerIndex - 1);
        listener.setIdProvince(idProvince);
        String idCity = "";
        if (spinnerPoblacio.isEnabled()) {
            spinnerIndex = spinnerPoblacio.getSelectedItemPosition();
            if (spinnerIndex != 0)
                idCity = spinnerPoblacioMap.get(spinnerIndex - 1);
        }
        listener.setIdPoblacion(idCity);
        listener.setCentrosPropios(centrosPropios.isChecked());
        listener.setCentrosConcertados(centrosConcertados.isChecked());
        listener.setCentrosPublicos(centrosPublicos.isChecked());
        listener.setHospital(isHospital.isChecked());
        listener.setCentro(isCentro.isChecked());
        listener.setTrauma(isTrauma.isChecked());
        listener.setOftalmologia(isOftalmologia.isChecked());
        listener.setRehabilitacion(isRehabilitacion.isChecked());
        listener.setRadio(isRadio.isChecked());
        listener.setAmbulancia(isAmbulancia.isChecked());
        listener.set24h(is24h.isChecked());

        // Called only after every setter, so the host already holds all the new filter values when
        // it builds its request.
        listener.callRequest();
    }
}
