/*
 * Holds one video entry with its id, name, thumbnail address and video link, built either from
 * fields or from a server JSON object. The constants name its database table and columns.
 */
package com.tallavex.tallavex.primerosAuxilios;

import org.json.JSONException;
import org.json.JSONObject;

public class PasVideo {

    public static final String TABLE = "PasVideo";

    // Labels Table Columns names
    public static final String PAS_VIDEO_ID = "id";
    public static final String PAS_VIDEO_NAME = "name";
    public static final String PAS_VIDEO_URL_IMAGE = "url_image";
    public static final String PAS_VIDEO_LINK = "video_link";

    // property help us to keep data
    private int id;
    private String name;
    private String urlImage;
    private String videoLink;

    public PasVideo() {
    }

    /**
     * Leaves id at zero and name null; only the thumbnail and the link are set.
     */
    public PasVideo(String urlImage, String videoLink) {
        this.urlImage = urlImage;
        this.videoLink = videoLink;

    }

    public PasVideo (JSONObject jsonVideo)
    {
        // The JSON keys thumbnail and url_video differ from the column constants. A missing key
        // stops parsing there, leaving that field and the fields after it unset.
        try{
            id = jsonVideo.getInt(PAS_VIDEO_ID);
            name = jsonVideo.getString("name");
            urlImage = jsonVideo.getString("thumbnail");
            videoLink = jsonVideo.getString("url_video");
        }catch(JSONException je){
            // Do nothing
        }
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlImage() {
        return this.urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getVideoLink() {
        return this.videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}
