/*
 * Plain holder pairing a map Marker with ten strings of place details. Fields are package-private,
 * so code in this package can read them without the accessors. The setters and getters store and
 * return values unchanged.
 */
package com.tallavex.tallavex.ui;

import com.google.android.gms.maps.model.Marker;

public class CustomClass2 {
    Marker marker; String name; String street; String cp; String hour; String telf1; String fax; String desc; String pro; String com; String pobla;

    /**
     * Leaves the marker and every string null until the setters are called.
     */
    public CustomClass2(){ super();}
    /**
     * All ten detail parameters are Strings, so swapping two arguments compiles without error; the
     * order is name, street, cp, hour, telf1, fax, desc, pro, com, pobla.
     */
    public CustomClass2(Marker mark, String name, String street, String cp, String hour,String telf1,String fax,String desc,String pro,String com,String pobla){
        this.marker = mark; this.name  = name; this.street = street; this.cp = cp; this.hour = hour;
        this.telf1 = telf1; this.fax = fax; this.desc = desc; this.pro = pro; this.com = com; this.pobla = pobla; }
    public void setMarker( Marker mark ){ this.marker = mark; }
    public void setName( String name ){ this.name = name; }
    public void setStreet( String street ){ this.street = street; }
    public void setCp( String cp ){ this.cp = cp; }
    public void setHour( String hour ){ this.hour = hour; }
    public void setTelf1( String telf1 ){ this.telf1 = telf1; }
    public void setFax( String fax ){ this.fax = fax; }
    public void setDesc( String desc ){ this.desc = desc; }
    public void setPro( String pro ){ this.pro = pro; }
    public void setCom( String com ){ this.com = com; }
    public void setPobla( String pobla ){ this.pobla = pobla; }
    /**
     * Returns the same Marker object, so changes made through it reach the marker on the map.
     */
    public Marker getMarker(){ return this.marker; }
    public String getName(){ return this.name; }
    public String getStreet(){ return this.street; }
    public String getCp(){ return this.cp; }
    public String getHour(){ return this.hour; }
    public String getTelf1(){ return this.telf1; }
    public String getFax(){ return this.fax; }
    public String getDesc(){ return this.desc; }
    public String getPro(){ return this.pro; }
    public String getCom(){ return this.com; }
    public String getPobla(){ return this.pobla; }
}
