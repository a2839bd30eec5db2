/*
 * Test helpers that act on screens as a user would, then run the main looper, so posted work such
 * as fragment transactions and dialog shows finishes before the next step. Dialog helpers act on
 * Robolectric's latest dialog. started() pops the next started intent from the activity's queue,
 * so each click's intent can be read only once.
 */
package com.fenlatia.loancalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a user does. */
class Screens {

    static Activity form() {
        Activity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return form;
    }

    /**
     * Builds the activity with the given intent, as if it had been launched with it.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps an amount field, types the text into the picker and presses OK. */
    static void enter(Activity form, int fieldId, String text) {
        // The picker's EditText is the dialog's only view, so it is the one typed into.
        click(form, fieldId);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /** Presses a button of the dialog on top. */
    static void answer(int button) {
        // The dialog must be an AlertDialog, which DatePickerDialog also is.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    static Intent started(Activity activity) {
        // Returns null when nothing has been started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the payment list from the form's button, with the intent the form sends. */
    static LoanPaymentListActivity paymentList(Activity form) {
        click(form, R.id.pmt_list_button);
        return start(LoanPaymentListActivity.class, started(form));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A text of the list row at position, as its adapter shows it. */
    static String row(ListActivity list, int position, int id) {
        // A null convertView makes the adapter build a new row view.
        View row = list.getListAdapter().getView(position, null, list.getListView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
