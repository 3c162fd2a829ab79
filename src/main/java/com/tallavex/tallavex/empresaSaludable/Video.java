/*
 * Holds one video, built either from explicit values or from a JSON object whose id arrives as a
 * numeric string and whose string fields are all trimmed. The JSON constructor also turns
 * created_at from yyyy-MM-dd HH:mm:ss into an English display date, which getPublishDate returns;
 * the six-argument constructor leaves that date null.
 */
package com.tallavex.tallavex.empresaSaludable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Video {

    private int id;
    private String name;
    private String urlVideo;
    private String idYouTube;
    private String createdAt;
    private String urlThumbnail;
    private String publish_date;

    /* Fields */
    public static final String VIDEO_ID = "id";
    public static final String VIDEO_NAME = "name";
    public static final String VIDEO_URL = "url_video";
    public static final String VIDEO_IDYOUTUBE = "idVideoUrl";
    public static final String VIDEO_CREATEDAT = "created_at";
    public static final String VIDEO_URLTHUMB = "thumbnail";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public String getIdYouTube() {
        return idYouTube;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUrlThumbnail() {
        return urlThumbnail;
    }

    public Video(int id, String name, String urlVideo, String idYouTube, String urlThumbnail, String createdAt) {
        this.id = id;
        this.name = name;
        this.urlVideo = urlVideo;
        this.idYouTube = idYouTube;
        this.urlThumbnail = urlThumbnail;
        this.createdAt = createdAt;
    }

    /**
     * A missing key or a non-numeric id ends parsing: fields reached earlier keep their values,
     * later ones stay null or 0, and publish_date stays null because its formatting sits inside
     * the same try.
     */
    public Video(JSONObject jsonObject) {

        try {
            id = Integer.parseInt(jsonObject.getString(VIDEO_ID));
            name = jsonObject.getString(VIDEO_NAME);
            name = name.trim();

            urlVideo = jsonObject.getString(VIDEO_URL);
            urlVideo = urlVideo.trim();

            idYouTube = jsonObject.getString(VIDEO_IDYOUTUBE);
            idYouTube = idYouTube.trim();

            urlThumbnail = jsonObject.getString(VIDEO_URLTHUMB);
            urlThumbnail = urlThumbnail.trim();

            createdAt = jsonObject.getString(VIDEO_CREATEDAT);
            createdAt = createdAt.trim();

            try {

                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date appDate = sdf.parse(createdAt);
                // Locale.ENGLISH fixes the month abbreviation whatever the device language:
                // "2021-07-04 09:30:00" becomes "Jul 4, 2021". A created_at that does not match
                // gives "".
                SimpleDateFormat spf = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
                publish_date = spf.format(appDate);

            } catch (ParseException e) {
                e.printStackTrace();
                publish_date = "";
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    public String getPublishDate() {
        return publish_date;
    }
}
