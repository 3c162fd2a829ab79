/*
 * Callback for image taps, receiving the row position and the tapped image's index.
 */
package com.tallavex.tallavex.empresaSaludable;

public interface NewsListener {

    void imageClickAction(int position, int imageClickedPosition);
}
