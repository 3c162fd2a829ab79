/*
 * Single callback, which Informacion answers by moving its pager to the last page.
 */
package com.tallavex.tallavex.informacion;

public interface VerDelegacionesListener {
    void onClickVerDelegaciones();
}
