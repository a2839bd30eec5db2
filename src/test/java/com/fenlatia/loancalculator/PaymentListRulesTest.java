/*
 * Checks the payment list's PMI and term-length rules. Each test starts LoanPaymentListActivity
 * straight from an intent that carries only the start date and one input, so the other inputs are
 * absent from the intent.
 */
package com.fenlatia.loancalculator;

import static com.fenlatia.loancalculator.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentListRulesTest {

    private static LoanPaymentListActivity paymentList(String key, double value) {
        return start(LoanPaymentListActivity.class,
                new Intent().putExtra("startDate", System.currentTimeMillis()).putExtra(key, value));
    }

    @Test
    public void pmiIsKeptBelowTwentyPercentDownUntilTheBalanceFallsToEightyPercent() {
        // 30000 down on a $232,055.17 house is 12.9%
        LoanPaymentListActivity list = paymentList("downPayment", 30000);
        assertEquals("$100.00", text(list, R.id.pmiFinal));
        // Row 0 adds 312.50 of tax and insurance to the 100 PMI; by the last row the balance is
        // under 80% of the price, so PMI is gone.
        assertEquals("$412.50", row(list, 0, R.id.noteText));
        assertEquals("$312.50", row(list, 359, R.id.noteText));
    }

    @Test
    public void pmiIsDroppedFromTwentyPercentDown() {
        // 60000 down on a $262,055.17 house is 22.9%
        LoanPaymentListActivity list = paymentList("downPayment", 60000);
        assertEquals("$0.00", text(list, R.id.pmiFinal));
        assertEquals("$312.50", row(list, 0, R.id.noteText));
    }

    @Test
    public void termsOverFiftyYearsLeaveTheListEmpty() {
        // 51 years is 612 months, over the 600-month cap, so no rows are made and every total
        // stays zero.
        LoanPaymentListActivity list = paymentList("loanTerms", 51);
        assertEquals(0, list.getListAdapter().getCount());
        assertEquals("0", text(list, R.id.paymentTotal));
        assertEquals("$0.00", text(list, R.id.totalInterest));
        assertEquals("$0.00", text(list, R.id.totalPayment));
    }
}
