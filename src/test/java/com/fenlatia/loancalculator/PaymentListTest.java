/*
 * Tests of the payment list and the screens it opens: the amounts it shows for given form inputs,
 * the monthly and yearly schedule, the rate and feedback prompts, the feedback email and the menu
 * screens. Screens drives each step, and started() reads the intent each click produced.
 */
package com.fenlatia.loancalculator;

import static com.fenlatia.loancalculator.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PaymentListTest {

    @Test
    public void showsWhatTheFormsInputsAfford() {
        Activity form = form();
        enter(form, R.id.annual_income_edit_text, "100000");
        enter(form, R.id.monthly_debt_edit_text, "1000");
        enter(form, R.id.down_payment_edit_text, "10000");
        enter(form, R.id.loan_terms_edit_text, "1");
        enter(form, R.id.mortgage_interest_edit_text, "12");
        enter(form, R.id.property_tax_edit_text, "1200");
        enter(form, R.id.home_insurance_edit_text, "1200");
        enter(form, R.id.pmi_edit_text, "50");
        LoanPaymentListActivity list = paymentList(form);

        // 100000 / 12 * 36% - 1000 debt - 100 tax - 100 insurance - 50 PMI = 1750 a month at 1% for
        // 12 months: 1750 * (1 - 1.01^-12) / 0.01 = 19696.39
        assertEquals("You can afford a $29,696.39 house with a $19,696.39 mortgage and a monthly payment of $1,950.00.",
                text(list, R.id.summary));
        // In the summary the house adds the 10,000 down payment to the mortgage. The 1,950 payment
        // is 1,750 plus 100 tax and 100 insurance, with no PMI because 10,000 is about 34% of the
        // price.
        assertEquals("12", text(list, R.id.paymentTotal));
        // Total interest is 12 * 1,750 - 19,696.39 = 1,303.61; total payment is 12 * 1,950 plus
        // the 10,000 down, which makes 33,400.
        assertEquals("$1,303.61", text(list, R.id.totalInterest));
        assertEquals("$33,400.00", text(list, R.id.totalPayment));
        assertEquals(12, list.getListAdapter().getCount());
        // First row: interest 19,696.39 * 1% = 196.96, principal 1,750 - 196.96 = 1,553.04,
        // balance 19,696.39 - 1,553.04 = 18,143.35.
        assertEquals("$196.96", row(list, 0, R.id.amountText));
        assertEquals("$1,553.04", row(list, 0, R.id.feeText));
        assertEquals("$1,950.00", row(list, 0, R.id.dateText));
        assertEquals("$18,143.35", row(list, 0, R.id.termText));
        // The last of the twelve rows pays the loan off.
        assertEquals("$0.00", row(list, 11, R.id.termText));
    }

    @Test
    public void scheduleListsMonthsOrYears() {
        LoanPaymentListActivity list = paymentList(form());
        // The same schedule intent is started twice, the second time with showByYear set.
        click(list, R.id.amortizationButton);
        Intent schedule = started(list);
        LoanAmortizationScheduleActivity months = start(LoanAmortizationScheduleActivity.class, schedule);
        // Thirty years from the form's defaults give 360 monthly rows.
        assertEquals(360, months.getListAdapter().getCount());
        // 1,337.50 of principal and interest, plus 312.50 in costs, plus 100 PMI.
        assertEquals("$1,750.00", row(months, 0, R.id.dateText));
        assertEquals("$0.00", row(months, 359, R.id.termText));

        LoanAmortizationScheduleActivity years = start(LoanAmortizationScheduleActivity.class, schedule.putExtra("showByYear", true));
        assertEquals(30, years.getListAdapter().getCount());
        // Yearly rows are labelled with the year their period starts in.
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), row(years, 0, R.id.rateText));
        // 12 * (1337.50 + 250 tax + 62.50 insurance + 100 PMI): the balance stays above 80% all year
        assertEquals("$21,000.00", row(years, 0, R.id.dateText));
        assertEquals("$0.00", row(years, 29, R.id.termText));
    }

    @Test
    public void likeAndRatePrompts() {
        Activity form = form();
        LoanPaymentListActivity list = paymentList(form);
        String store = "market://details?id=com.fenlatia.loancalculator";

        click(form, R.id.feedback_button);
        // Answering yes twice leads to the store listing; answering no at the first question opens
        // FeedbackActivity instead.
        answer(AlertDialog.BUTTON_POSITIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(store, started(form).getDataString());
        click(form, R.id.feedback_button);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(FeedbackActivity.class.getName(), started(form).getComponent().getClassName());

        // The list's rate menu item runs the same two-question flow.
        shadowOf(list).clickMenuItem(R.id.action_rate);
        answer(AlertDialog.BUTTON_POSITIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(store, started(list).getDataString());
        shadowOf(list).clickMenuItem(R.id.action_rate);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(FeedbackActivity.class.getName(), started(list).getComponent().getClassName());
    }

    @Test
    public void feedbackGoesToAnEmailApp() {
        Activity form = form();
        click(form, R.id.feedback_button);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // FeedbackActivity is started with the intent that the prompt produced.
        FeedbackActivity feedback = start(FeedbackActivity.class, started(form));
        ((EditText) feedback.findViewById(R.id.feedbackMessage)).setText("Great app");
        click(feedback, R.id.sendFeedbackButton);
        Intent email = started(feedback);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("Great app", email.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checks on, Robolectric's startActivity throws when no activity resolves
        // the intent, so the click ends in the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(feedback, R.id.sendFeedbackButton);
        assertEquals("An error has occurred, sorry for the inconveniences.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensOtherAppAndOpenSourceScreens() {
        LoanPaymentListActivity list = paymentList(form());
        shadowOf(list).clickMenuItem(R.id.action_open_source);
        start(OpenSourceLibrariesActivity.class, started(list));
        shadowOf(list).clickMenuItem(R.id.action_other_app);
        OtherAppActivity otherApp = start(OtherAppActivity.class, started(list));

        // Both the image and the button must open this page.
        String page = "https://play.google.com/store/apps/details?id=com.musicplayer.mp3player.bestmusicplayer";
        click(otherApp, R.id.otherAppImage);
        assertEquals(page, started(otherApp).getDataString());
        click(otherApp, R.id.otherAppButton);
        assertEquals(page, started(otherApp).getDataString());

        // The same check makes the button's start fail and show the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(otherApp, R.id.otherAppButton);
        assertEquals("An error has occurred, sorry for the inconveniences.", ShadowToast.getTextOfLatestToast());
    }
}
