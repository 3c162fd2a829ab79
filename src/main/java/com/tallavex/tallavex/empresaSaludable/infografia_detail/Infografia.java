/*
 * Holds one infographic image: its id, category id, language id and location. The url field holds
 * a web address from the service or, for images read from device storage, a local file path;
 * filepath is set only through setFilepath.
 */
package com.tallavex.tallavex.empresaSaludable.infografia_detail;

public class Infografia {
    int id;
    int idCat;
    int idLang;
    String url;
    String filepath;

    public Infografia(int id, int idCat, int idLang, String url) {
        this.id = id;
        this.idCat = idCat;
        this.idLang = idLang;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public int getIdLang() {
        return idLang;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdLang(int idLang) {
        this.idLang = idLang;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
