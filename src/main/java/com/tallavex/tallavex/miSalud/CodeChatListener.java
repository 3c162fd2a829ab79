package com.tallavex.tallavex.miSalud;

/**
 * The implementation of this Listener need to handle sending the verification code and resending the SMS
 */
public interface CodeChatListener {
    /**
     * Receives the trimmed, non-empty code. The dialog stays locked until stopLoading runs.
     */
    void onSendCode(String code);
    void onResendSMS();
}
