/*
 * Plain holder for one slider item. MainActivity.setSlider fills it from the web service's JSON
 * keys "id", "position", "name", "url_image" and "link", and stores it through DatabaseQueries.
 */
package com.tallavex.tallavex.ui;

/**
 * One page of the home slider (RotadorTable).
 */
public class Rotador {

    private int id;
    /**
     * Taken from the JSON "position" field.
     */
    private int pos;
    /**
     * Taken from "name".
     */
    private String titulo;
    private String url_image;
    /**
     * The address of the item's page.
     */
    private String link;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getUrl_image() {
        return url_image;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
