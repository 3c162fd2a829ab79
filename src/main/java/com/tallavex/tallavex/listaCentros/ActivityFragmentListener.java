/*
 * Declares the calls a host activity receives from the filter sheet: setters for the chosen
 * province, the chosen city and each type or service flag, a stored city spinner position, and
 * callRequest. BottomSheetDialog calls callRequest after all the setters.
 */
package com.tallavex.tallavex.listaCentros;

public interface ActivityFragmentListener {
    void setIdProvince(int idProvince);
    void setIdPoblacion(String idPoblacion);
    int getPoblacionPosition();
    void setPoblacionPosition(int poblacionPosition);
    void setCentrosPropios(boolean isCentrosPropios);
    void setCentrosConcertados(boolean isCentrosConcertados);
    void setCentrosPublicos(boolean isCentrosPublicos);
    void setHospital(boolean isHospital);
    void setCentro(boolean isCentro);
    void setTrauma(boolean isTrauma);
    void setOftalmologia(boolean isOftalmologia);
    void setRehabilitacion(boolean isRehabilitacion);
    void setRadio(boolean isRadio);
    void setAmbulancia(boolean isAmbulancia);
    void set24h(boolean is24h);
    void callRequest();
}
