package com.tallavex.tallavex.informacion;

import java.util.List;

/**
 * Description:     Intercace For informing from Activity to Fragment
 */
public interface ActivityToFragmentListener {
    /**
     * Receives the delegations that the map view should display.
     */
    public void updateMapInfo(List<Delegacion> delegaciones);
}
