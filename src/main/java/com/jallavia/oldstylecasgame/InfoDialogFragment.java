/*
 * Builds the alert that tells the player the balance was restored, with a single OK button;
 * GameActivityTest finds it under the tag "dialog" on a first start.
 */
package com.jallavia.oldstylecasgame;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class InfoDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener is enough for OK, since the alert dismisses itself when any of its
        // buttons is pressed.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.balance_restored)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

}//end InfoDialogFragment
