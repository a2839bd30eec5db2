/*
 * Rebuilds the affordable mortgage from the intent's inputs and lists its amortization through the
 * payment list's row adapter. Missing extras fall back to defaults, and the monthly payment is
 * derived from income rather than entered. Interest, principal and other costs add up month by
 * month. At each period end they go into a row, together with the balance and the label of the
 * period's first month.
 */
package com.fenlatia.loancalculator;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;

import app.loan.LoanDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Amortization schedule of the payment list's inputs, worked out as the payment list works out
 * its rows: one row a month, or one a year when showByYear is set.
 */
public class LoanAmortizationScheduleActivity extends ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        double annualIncome = intent.getDoubleExtra("annualIncome", 75000);
        double monthlyDebt = intent.getDoubleExtra("monthlyDebt", 500);
        double downPayment = intent.getDoubleExtra("downPayment", 30000);
        double loanTerms = intent.getDoubleExtra("loanTerms", 30);
        double interestRate = intent.getDoubleExtra("interest", 6.95);
        double debtToIncomeRatio = intent.getDoubleExtra("debtToIncome", 36);
        double propertyTax = intent.getDoubleExtra("propertyTax", 3000);
        double homeInsurance = intent.getDoubleExtra("homeInsurance", 750);
        double pmi = intent.getDoubleExtra("pmi", 100);
        double hoaFees = intent.getDoubleExtra("hoaFees", 0);
        boolean showByYear = intent.getBooleanExtra("showByYear", true);

        // The cast drops any fraction of a year, so the term is whole years of twelve months each.
        int amortizationLengthMonths = 12 * (int)loanTerms;
        double monthlyInterest = interestRate / 12 / 100.0;
        double monthlyCosts = propertyTax / 12.0 + homeInsurance / 12.0 + hoaFees;
        // With the defaults: 75000 / 12 * 36% = 2250, minus 500 debt, 312.50 tax and insurance and
        // 100 PMI, leaves 1337.50 a month for principal and interest.
        double maximumMonthlyPayment = ((annualIncome/12.0) * debtToIncomeRatio / 100.0) - monthlyDebt - monthlyCosts - pmi;
        // Present value of that payment over the term; the defaults give 202,055.17, so the house
        // is 232,055.17.
        double balance = (1.0 - (1 / Math.pow( monthlyInterest + 1, amortizationLengthMonths))) * maximumMonthlyPayment / monthlyInterest;
        double baseHomePrice = balance + downPayment;
        // 30000 down is 12.9% of 232,055.17, so PMI applies; at 20% down or more it is zero.
        double pmiPayment = 100.0 * downPayment / baseHomePrice >= 20.0 ? 0 : pmi;

        SimpleDateFormat labelFormat = new SimpleDateFormat(showByYear ? "yyyy" : "MMM/yy");
        Calendar calendar = new GregorianCalendar();
        // With no startDate extra, the -1 default puts the calendar one millisecond before the
        // epoch.
        calendar.setTime(new Date(intent.getLongExtra("startDate", -1)));
        Date periodStart = calendar.getTime();
        double interest = 0.0;
        double principal = 0.0;
        double otherCosts = 0.0;
        ArrayList rows = new ArrayList();
        // As in the payment list, terms over 50 years give no rows.
        for ( int month = 1; amortizationLengthMonths <= 600 && month <= amortizationLengthMonths; month += 1) {
            double monthlyInterestPayment = balance*monthlyInterest;
            interest += monthlyInterestPayment;
            principal += maximumMonthlyPayment - monthlyInterestPayment;
            // The floor keeps the final balance at $0.00 rather than a tiny negative left by
            // floating-point rounding.
            balance = Math.max(0.0, balance - maximumMonthlyPayment + monthlyInterestPayment);
            // PMI is added only while the balance is above 80% of the house price, so with the
            // defaults the first year adds 12 * (312.50 + 100) in other costs.
            otherCosts += balance <= 0.8*baseHomePrice ? monthlyCosts : monthlyCosts + pmiPayment;
            calendar.add(GregorianCalendar.MONTH, 1);
            // The length is always a multiple of 12, so yearly mode never leaves a partial year
            // unlisted.
            if ( !showByYear || month % 12 == 0 ) {
                // sums over the period, and the balance at its end
                LoanDetails row = new LoanDetails();
                row.setPeriodText(labelFormat.format(periodStart));
                row.setInterestText("$" + String.format("%1$,.2f", interest));
                row.setPrincipalText("$" + String.format("%1$,.2f", principal));
                row.setPaymentText("$" + String.format("%1$,.2f", interest + principal + otherCosts));
                row.setBalanceText("$" + String.format("%1$,.2f", balance));
                row.setOtherCostsText("$" + String.format("%1$,.2f", otherCosts));
                rows.add(row);
                // Reset so that the next row sums only its own period.
                interest = principal = otherCosts = 0.0;
                periodStart = calendar.getTime();
            }
        }
        setListAdapter(new LoanPaymentListActivity.AmortizationRowAdapter(this, rows));
    }
}
