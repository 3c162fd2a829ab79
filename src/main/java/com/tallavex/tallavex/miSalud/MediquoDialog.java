package com.tallavex.tallavex.miSalud;

import androidx.fragment.app.DialogFragment;

/**
 * Base for dialogs that lock while a request runs. Subclasses override stopLoading to unlock.
 */
public class MediquoDialog extends DialogFragment {


    /**
     * Generic callback to fill this method and to stop the loading animation under all the views
     * under the dialog.
     */
    public void stopLoading(){
        // implement in all of your dialogs
    }


}
