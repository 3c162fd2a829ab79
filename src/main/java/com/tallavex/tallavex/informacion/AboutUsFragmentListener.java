/*
 * Callback that hands an AboutUs item to its display; DetalleFragment implements it.
 */
package com.tallavex.tallavex.informacion;

public interface AboutUsFragmentListener {
    public void updateAboutUs(AboutUs item);
}
