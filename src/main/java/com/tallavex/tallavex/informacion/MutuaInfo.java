package com.tallavex.tallavex.informacion;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurer's details shown by Informacion: contact, links, texts, photos and delegations.
 * Texts default to "" and lists to empty, so callers can test isEmpty() on anything unset.
 */
public class MutuaInfo {

    private String titulo = "", facebook = "", twitter = "", instagram = "", youtube = "", linkedin = "",
            web = "", description = "", url_image = "", schedule = "", prices = "";
    private List<String> phones = new ArrayList<>();
    private List<String> emails = new ArrayList<>();
    private List<String> url_photos = new ArrayList<>();
    private List<Delegacion> delegacions = new ArrayList<>();

    public MutuaInfo() {
    }

    /** "a, b, c" -> [a, b, c]: split on commas, trimmed, empty parts left out. */
    private static List<String> split(String values) {
        List<String> list = new ArrayList<>();
        for (String value : values.split(",")) {
            if (!value.trim().isEmpty()) {
                list.add(value.trim());
            }
        }
        return list;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl_image() {
        return url_image;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getPrices() {
        return prices;
    }

    public List<String> getPhones() {
        return phones;
    }

    /** One or more numbers separated by commas. */
    public void setPhones(String phones) {
        this.phones = split(phones);
    }

    public List<String> getEmails() {
        return emails;
    }

    /** One or more addresses separated by commas. */
    public void setEmails(String emails) {
        this.emails = split(emails);
    }

    public List<String> getUrl_photos() {
        return url_photos;
    }

    /** Drawable names separated by commas, e.g. "image_1, image_2". */
    public void setUrl_photos(String url_photos) {
        this.url_photos = split(url_photos);
    }

    public List<Delegacion> getDelegacions() {
        return delegacions;
    }

    public void setDelegacions(List<Delegacion> delegacions) {
        this.delegacions = delegacions;
    }
}
