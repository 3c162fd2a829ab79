package com.tallavex.tallavex.empresaSaludable.infografia_detail;

/**
 * Callback for taps on a thumbnail of the infographic strip.
 */
public interface InforgrafiaGalleryListener {

    /**
     * url is the tapped infographic's address (or stored file path offline); position is its index
     * in the strip.
     */
    void showImage(String url, int position);
}
