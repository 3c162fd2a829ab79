package com.tallavex.tallavex.miSalud;

/**
 * The implementation of this Listener need to handle the call to sendPhone with the phone number and the NIF
 */
public interface ChatListener {
    /**
     * SendDniDialog calls this with the trimmed phone and NIF, both non-empty.
     */
    void onSendPhone(String phone, String nif);
}
