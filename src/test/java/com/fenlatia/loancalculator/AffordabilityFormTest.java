/*
 * Robolectric tests of the affordability form that MainActivity shows, driven through the Screens
 * helpers. Fields are set by tapping them and answering the amount picker. The intents the form
 * starts are read back to check what the next screen receives.
 */
package com.fenlatia.loancalculator;

import static com.fenlatia.loancalculator.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AffordabilityFormTest {

    @Test
    public void startsOnTheFormWithDefaultsAndSurvivesPauseAndResume() {
        // setup() drives the activity through create, start and resume, so the fragment's views
        // exist before they are read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity form = controller.get();
        // Display formats differ by field: income is grouped, down payment is not, and loan terms
        // show no decimals.
        assertEquals("75,000.00", text(form, R.id.annual_income_edit_text));
        assertEquals("500.00", text(form, R.id.monthly_debt_edit_text));
        assertEquals("30000.00", text(form, R.id.down_payment_edit_text));
        assertEquals("30", text(form, R.id.loan_terms_edit_text));
        assertEquals("6.95", text(form, R.id.mortgage_interest_edit_text));
        // The start date defaults to today.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(new Date()), text(form, R.id.startdate_edit_text));
        assertTrue(form.findViewById(R.id.ad_view) instanceof AdView);

        // After a pause and resume the picker must still reach the form and update the field.
        controller.pause().resume();
        enter(form, R.id.pmi_edit_text, "80");
        assertEquals("80.00", text(form, R.id.pmi_edit_text));
    }

    @Test
    public void linkButtonsSendTheirPages() {
        Activity form = form();
        // Buttons and expected pages are matched by index.
        int[] buttons = {R.id.view_mortgage_rates_button, R.id.view_heloc_rates_button, R.id.affordability_site_button};
        String[] pages = {"https://homeloans.example/mobile/loan-rates?page=APafford",
                "https://homeloans.example/mobile/heloc-rates?page=APafford",
                "https://homeloans.example/how-much-house-can-i-afford"};
        for (int i = 0; i < buttons.length; i++) {
            click(form, buttons[i]);
            // Each click leaves one started intent, which started() takes off the queue, so the
            // next pass sees only its own.
            Intent intent = started(form);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }

        LoanPaymentListActivity paymentList = paymentList(form);
        click(paymentList, R.id.refinanceButton);
        assertEquals("https://homeloans.example/mobile/refinance-rates?page=APafford", started(paymentList).getDataString());
    }

    @Test
    public void eachAmountFieldReachesThePaymentList() {
        Activity form = form();
        int[] fields = {R.id.annual_income_edit_text, R.id.monthly_debt_edit_text, R.id.down_payment_edit_text,
                R.id.loan_terms_edit_text, R.id.mortgage_interest_edit_text, R.id.debt_income_edit_text,
                R.id.property_tax_edit_text, R.id.home_insurance_edit_text, R.id.pmi_edit_text, R.id.hoa_fees_edit_text};
        String[] keys = {"annualIncome", "monthlyDebt", "downPayment", "loanTerms", "interest", "debtToIncome",
                "propertyTax", "homeInsurance", "pmi", "hoaFees"};
        click(form, R.id.annual_income_edit_text);
        // The picker shows the raw amount without grouping, while the field shows 75,000.00.
        assertEquals("75000.00", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        // Cancelling sends nothing, so the loop below starts from the defaults.
        answer(AlertDialog.BUTTON_NEGATIVE);
        for (int i = 0; i < fields.length; i++) {
            // Field i gets 11 + i, so each key below matches exactly one value.
            enter(form, fields[i], String.valueOf(11 + i));
        }
        assertEquals("11.00", text(form, R.id.annual_income_edit_text));
        // Loan terms is the fourth field, so it holds 14.
        assertEquals("14", text(form, R.id.loan_terms_edit_text));

        // An empty entry and a non-number both fail to parse, so monthly debt keeps 12.00.
        enter(form, R.id.monthly_debt_edit_text, "");
        enter(form, R.id.monthly_debt_edit_text, "abc");
        assertEquals("12.00", text(form, R.id.monthly_debt_edit_text));

        click(form, R.id.pmt_list_button);
        Intent intent = started(form);
        for (int i = 0; i < keys.length; i++) {
            // With a delta of 0.0 the extras must carry exactly the entered values.
            assertEquals(keys[i], 11.0 + i, intent.getDoubleExtra(keys[i], 0), 0.0);
        }
    }

    @Test
    public void interestFieldsKeepTheirOwnValues() {
        Activity form = form();
        // Three interest fields that must not overwrite each other or the mortgage interest, down
        // payment and terms fields.
        enter(form, R.id.interest_edit_text, "5");
        enter(form, R.id.extra_interest_edit_text, "6");
        enter(form, R.id.maximum_interest_edit_text, "7");
        assertEquals("5.00", text(form, R.id.interest_edit_text));
        assertEquals("6.00", text(form, R.id.extra_interest_edit_text));
        assertEquals("7.00", text(form, R.id.maximum_interest_edit_text));
        assertEquals("30000.00", text(form, R.id.down_payment_edit_text));
        assertEquals("30", text(form, R.id.loan_terms_edit_text));
        assertEquals("6.95", text(form, R.id.mortgage_interest_edit_text));

        click(form, R.id.maximum_interest_edit_text);
        // Reopening the picker must show this field's own value, not one of the others.
        assertEquals("7.00", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
    }

    @Test
    public void chosenStartDateIsShownAndSent() {
        Activity form = form();
        click(form, R.id.startdate_edit_text);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 15);
        answer(DatePickerDialog.BUTTON_POSITIVE);
        // After a choice the field switches to a day-month-year format, unlike the month-first
        // default.
        assertEquals("15-Jan-2027", text(form, R.id.startdate_edit_text));

        click(form, R.id.pmt_list_button);
        Intent list = started(form);
        // The sent time is midnight of the chosen day, as the date picker builds it.
        assertEquals(new GregorianCalendar(2027, 0, 15).getTimeInMillis(), list.getLongExtra("startDate", 0));
        LoanPaymentListActivity payments = start(LoanPaymentListActivity.class, list);
        assertEquals("Jan/27", text(payments, R.id.startDate));
        // The list header and the first row both show the start month.
        assertEquals("Jan/27", row(payments, 0, R.id.rateText));
    }

    @Test
    public void radioButtonsSetShowByYear() {
        Activity form = form();
        // Each choice is read with the opposite default, so the assertion cannot pass because an
        // extra is missing.
        click(form, R.id.year_button);
        click(form, R.id.pmt_list_button);
        assertTrue(started(form).getBooleanExtra("showByYear", false));

        click(form, R.id.month_button);
        click(form, R.id.pmt_list_button);
        assertEquals(false, started(form).getBooleanExtra("showByYear", true));
    }
}
