/*
 * Saves loans through the payment list's save menu item, reads them back in SavedLoansActivity and
 * checks the delete confirmation against both the list and the database. Two loans are saved from
 * separate forms with different down payments, so their rows can be told apart.
 */
package com.fenlatia.loancalculator;

import static com.fenlatia.loancalculator.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.loan.LoanDatabase;

@RunWith(RobolectricTestRunner.class)
public class SavedLoansTest {

    /**
     * Each call builds a fresh form, so the name and the down payment are the only inputs that
     * differ from the defaults.
     */
    private static LoanPaymentListActivity save(String name, String downPayment) {
        Activity form = form();
        ((EditText) form.findViewById(R.id.loan_name_edit_text)).setText(name);
        enter(form, R.id.down_payment_edit_text, downPayment);
        LoanPaymentListActivity list = paymentList(form);
        shadowOf(list).clickMenuItem(R.id.action_save_loan);
        return list;
    }

    private static SavedLoansActivity savedLoans() {
        save("Home", "30000");
        LoanPaymentListActivity list = save("Cabin", "60000");
        shadowOf(list).clickMenuItem(R.id.action_saved_loans);
        return start(SavedLoansActivity.class, started(list));
    }

    /**
     * Reads the table through its own LoanDatabase, so the count does not depend on the activity's
     * adapter.
     */
    private static int loansInDatabase() {
        LoanDatabase database = new LoanDatabase(RuntimeEnvironment.getApplication());
        database.open();
        int count = database.getAllLoans().size();
        database.close();
        return count;
    }

    @Test
    public void savedLoansAreListed() {
        SavedLoansActivity saved = savedLoans();
        assertEquals(2, saved.getListAdapter().getCount());
        assertEquals("Home", row(saved, 0, R.id.loan_name_textview));
        // The stored amount is the mortgage, 232,055.17 minus 30,000 down, not the house price.
        assertEquals("202,055.17", row(saved, 0, R.id.amount_textview));
        assertEquals("6.95", row(saved, 0, R.id.rate_textview));
        assertEquals("30", row(saved, 0, R.id.loan_terms_textview));
        // Rows show the day the loan was saved, in month-first numeric form.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), row(saved, 0, R.id.loan_date_textview));
        assertEquals("Cabin", row(saved, 1, R.id.loan_name_textview));
    }

    @Test
    public void deleteAsksFirst() {
        SavedLoansActivity saved = savedLoans();
        // getView with a null convertView builds a fresh row, whose delete button acts on loan 0.
        saved.getListAdapter().getView(0, null, saved.getListView()).findViewById(R.id.delete_button).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the confirmation leaves both rows in the table.
        assertEquals(2, loansInDatabase());

        saved.getListAdapter().getView(0, null, saved.getListView()).findViewById(R.id.delete_button).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirming removes the loan from the adapter at once and from the table.
        assertEquals(1, saved.getListAdapter().getCount());
        assertEquals("Cabin", row(saved, 0, R.id.loan_name_textview));
        assertEquals(1, loansInDatabase());
    }
}
