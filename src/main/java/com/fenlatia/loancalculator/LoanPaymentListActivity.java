/*
 * Works out the largest mortgage a borrower can afford from the income, debts and housing costs
 * passed in the launching intent, then builds a month-by-month amortization table for it and shows
 * both. onCreate reads the inputs into fields, derives the affordable payment and loan, walks
 * every month to fill amortizationRows and the totals, and writes the summary views.
 * AmortizationRowAdapter then renders those rows in the list. The same fields are used later: the
 * schedule button forwards them to LoanAmortizationScheduleActivity, and the save-loan menu item
 * stores the computed mortgage. The options menu also offers a rating prompt and links to other
 * screens.
 */
package com.fenlatia.loancalculator;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.loan.LoanDatabase;
import app.loan.LoanDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LoanPaymentListActivity extends ListActivity {
    private Button scheduleButton;
    private Button refinanceButton;
    
    /**
     * Loan inputs copied from the intent extras in onCreate. Interest and the debt-to-income ratio
     * are percents, property tax and home insurance are yearly amounts, loanTerms is in years, and
     * pmi and hoaFees are monthly amounts.
     */
    private double annualIncome;
    private double monthlyDebt;
    private double downPayment;
    private double loanTerms;
    private double interestRate;
    private double debtToIncomeRatio;
    private double propertyTax;
    private double homeInsurance;
    private double pmi;
    private double hoaFees;
    private Date startDate;
    private String loanName;
    /**
     * Set in onCreate from the affordable monthly payment; the save-loan menu item stores this
     * value, so it stays 0 until onCreate has computed it.
     */
    private double maximumMortgage;
    
    /**
     * Only forwarded to the schedule screen; nothing else in this activity reads it.
     */
    private boolean showByYear;
    
    private String printUrl;
    private String savePdfUrl;
    /**
     * One LoanDetails per month, filled by the loop in onCreate and handed to the list adapter,
     * which casts each item back to LoanDetails.
     */
    private ArrayList amortizationRows = new ArrayList();
    private ArrayList pendingRows = new ArrayList();
    private String statusText = "";
    private String summaryText = "";

    /**
     * The table and totals must be finished before the summary views and the list adapter read
     * them, so those steps come after the loop.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.amortization_list);
        
        printUrl = "https://homeloans.example/print-loan-amortization.php";
        savePdfUrl = "https://homeloans.example/save-pdf-loan-amortization.php";

        // Each numeric extra falls back to a default when absent, so the screen still renders with
        // no inputs; loanName has no default and is null if missing.
        Intent intent = getIntent();
        annualIncome = intent.getDoubleExtra("annualIncome", 75000);
        monthlyDebt = intent.getDoubleExtra("monthlyDebt", 500);
        downPayment = intent.getDoubleExtra("downPayment", 30000);
        loanTerms = intent.getDoubleExtra("loanTerms", 30);
        interestRate = intent.getDoubleExtra("interest", 6.95);
        debtToIncomeRatio = intent.getDoubleExtra("debtToIncome", 36);
        propertyTax = intent.getDoubleExtra("propertyTax", 3000);
        homeInsurance = intent.getDoubleExtra("homeInsurance", 750);
        pmi = intent.getDoubleExtra("pmi", 100);
        hoaFees = intent.getDoubleExtra("hoaFees", 0);
        // The start date arrives as epoch milliseconds, and the schedule button sends it on the
        // same way through getTime.
        startDate = new Date(intent.getLongExtra("startDate", -1));
        showByYear = intent.getBooleanExtra("showByYear", true);
        loanName = intent.getStringExtra("loanName");
        
        this.refinanceButton = (Button)this.findViewById(R.id.refinanceButton);
        this.refinanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, 
                    Uri.parse("https://homeloans.example/mobile/refinance-rates?page=APafford"));
                startActivity(browseIntent);
            }
        });
        
        this.scheduleButton = (Button)this.findViewById(R.id.amortizationButton);
        this.scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards every input under the same key it was read with, including "interest"
                // for interestRate, so the schedule screen can rebuild the same loan; loanName is
                // not forwarded.
                Intent scheduleIntent = new Intent(getApplicationContext(), LoanAmortizationScheduleActivity.class);
                scheduleIntent.putExtra("annualIncome", annualIncome);
                scheduleIntent.putExtra("monthlyDebt", monthlyDebt);
                scheduleIntent.putExtra("downPayment", downPayment);
                scheduleIntent.putExtra("loanTerms", loanTerms);
                scheduleIntent.putExtra("interest", interestRate);
                scheduleIntent.putExtra("debtToIncome", debtToIncomeRatio);
                scheduleIntent.putExtra("propertyTax", propertyTax);
                scheduleIntent.putExtra("homeInsurance", homeInsurance);
                scheduleIntent.putExtra("pmi", pmi);
                scheduleIntent.putExtra("hoaFees", hoaFees);
                scheduleIntent.putExtra("startDate", startDate.getTime());
                scheduleIntent.putExtra("showByYear", showByYear);
                LoanPaymentListActivity.this.startActivity(scheduleIntent);
            }
        });
        
        // The calendar starts at the start date and moves one month per table row.
        Calendar amortizationCalendar = new GregorianCalendar();
        amortizationCalendar.setTime(startDate);
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM/yy");
        // The int cast drops fractional years, so 15.5 years gives 180 months.
        int amortizationLengthMonths = 12 * (int)loanTerms;
        double monthlyInsuranceCost = homeInsurance / 12.0;
        // A yearly percent becomes a monthly fraction: 6.95 / 12 / 100 ≈ 0.005792.
        double monthlyInterest = interestRate / 12 / 100.0;
        double monthlyPropertyTaxCost = propertyTax / 12.0;
        double debtToIncomeRatioInPercent = debtToIncomeRatio / 100.0;
        // The amount left for principal and interest is the income share the ratio allows, minus
        // debts and every housing cost. With the defaults: 75000 / 12 × 0.36 = 2250, minus 500
        // debt, 62.50 insurance, 0 HOA, 250 tax and 100 PMI, which gives 1337.50.
        double maximumMonthlyPayment = ((annualIncome/12.0) * debtToIncomeRatioInPercent) - monthlyDebt - monthlyInsuranceCost - hoaFees - monthlyPropertyTaxCost - pmi;
        // Present value of that payment over the term, P × (1 − (1 + r)^−n) / r; with the defaults
        // this is about 202,000. A zero rate makes this 0/0, which is NaN in double arithmetic.
        maximumMortgage = (1.0 - (1 / Math.pow( monthlyInterest + 1, amortizationLengthMonths))) * maximumMonthlyPayment / monthlyInterest;
        // With the defaults the home price is about 202,000 + 30,000 = 232,000.
        double baseHomePrice = maximumMortgage + downPayment;
        // The shown monthly payment adds tax, insurance and HOA back onto principal and interest,
        // so with the defaults it is 1337.50 + 250 + 62.50 + 0 = 1650. PMI and other monthly debt
        // are not included.
        double monthlyMortgagePayment = maximumMonthlyPayment + monthlyPropertyTaxCost + monthlyInsuranceCost + hoaFees;
        // PMI is dropped for the whole loan when the down payment is at least 20 percent of the
        // price. With the defaults it is about 30,000 / 232,000 ≈ 12.9 percent, so the 100 PMI
        // stays.
        double downPaymentInPercent = 100.0 * downPayment / baseHomePrice;
        double pmiPayment = pmi;
        if ( downPaymentInPercent >= 20.0) {
            pmiPayment = 0;
        }
        // These are the two levels of non-loan monthly charges. The first leaves out PMI and
        // applies once the balance is at most 80 percent of the price; the second adds pmiPayment
        // and applies before that.
        double monthlyPaymentUntil80 = monthlyPropertyTaxCost + monthlyInsuranceCost + hoaFees;
        double monthlyPaymentUntil78 = monthlyPropertyTaxCost + monthlyInsuranceCost + pmiPayment + hoaFees;
        double balance = 0.0;
        double interestTotal = 0.0;
        double principalTotal = 0.0;
        double otherCostsTotal = 0.0;
        double paymentTotal = 0.0;
        // After the loop this holds the last row's date and is shown as the end date; it stays the
        // start date if no rows are built.
        Date monthDate = startDate;
        Date thresholdDate = startDate;
        boolean thresholdReached = false;
        int numberOfMonths = 0;
        double monthlyPrincipal;
        double monthlyInterestPayment;
        double monthlyPaymentAmount;
        // A term over 50 years skips the loop, which leaves no rows, zero totals and the start
        // date as the end date, while the summary still uses the computed mortgage.
        if ( amortizationLengthMonths > 600 ) {
            // Something weird happened. The amortization length is more than 50 years.
        } else {
            // Each month's interest is charged on what remains of the balance, starting from the
            // full mortgage.
            balance = maximumMortgage;
            for ( int currentMonth = 1; currentMonth <= amortizationLengthMonths; currentMonth += 1) {
                // Principal is the part of the fixed payment the interest does not take. With the
                // defaults the first month is about 1,170 interest and 167 principal, and the
                // principal share grows as the balance falls.
                monthlyInterestPayment = balance*monthlyInterest;
                monthlyPrincipal = maximumMonthlyPayment - monthlyInterestPayment;
                balance -= monthlyPrincipal;
                // Clamped at zero so a negative remainder is never shown or charged interest in a
                // later month.
                if ( balance < 0) {
                    balance = 0.0;
                }
                // PMI is no longer charged once the balance is at most 80% of the home price
                if ( balance <= 0.8*baseHomePrice ) {
                    // Only the first crossing is recorded. monthDate still holds the previous
                    // row's date here, or the start date on the first pass. If the threshold is
                    // never reached, the label date stays the start date.
                    if ( !thresholdReached ) {
                        thresholdDate = monthDate;
                        thresholdReached = true;
                    }
                    monthlyPaymentAmount = monthlyPaymentUntil80;
                } else {
                    monthlyPaymentAmount = monthlyPaymentUntil78;
                }
                // The date is read before advancing, so the first row is the start month and
                // each later row is one month on.
                monthDate = amortizationCalendar.getTime();
                amortizationCalendar.add(GregorianCalendar.MONTH, 1);
                // Each row stores preformatted text in dollars with thousands separators and two
                // decimals, so 1170.2 becomes $1,170.20. The payment column adds the month's other
                // costs to interest and principal.
                LoanDetails currentDetails = new LoanDetails();
                currentDetails.setPeriodText(monthYearFormat.format(monthDate));
                currentDetails.setInterestText("$" + String.format("%1$,.2f", monthlyInterestPayment));
                currentDetails.setPrincipalText("$" + String.format("%1$,.2f", monthlyPrincipal));
                currentDetails.setPaymentText("$" + String.format("%1$,.2f", monthlyInterestPayment + monthlyPrincipal + monthlyPaymentAmount));
                currentDetails.setBalanceText("$" + String.format("%1$,.2f", balance));
                currentDetails.setOtherCostsText("$" + String.format("%1$,.2f", monthlyPaymentAmount));
                amortizationRows.add(currentDetails);
                principalTotal += monthlyPrincipal;
                interestTotal += monthlyInterestPayment;
                otherCostsTotal += monthlyPaymentAmount;
                numberOfMonths += 1;
            }
            // The grand total counts the down payment plus every month's principal, interest and
            // other costs.
            paymentTotal = downPayment + principalTotal + interestTotal + otherCostsTotal;
        }
        // The price minus the down payment is just maximumMortgage again.
        summaryText = "You can afford a $" + String.format("%1$,.2f",baseHomePrice) + " house with a $" + String.format("%1$,.2f", baseHomePrice - this.downPayment) + " mortgage and a monthly payment of $" + String.format("%1$,.2f", monthlyMortgagePayment) + ".";
        TextView summaryTextView = (TextView)this.findViewById(R.id.summary);
        summaryTextView.setText(summaryText);
        TextView homePriceInterest = (TextView)this.findViewById(R.id.homePriceInterest);
        homePriceInterest.setText("$" + String.format("%1$,.2f",baseHomePrice));
        TextView mortgageAmountView = (TextView)this.findViewById(R.id.mortgageAmount);
        mortgageAmountView.setText("$" + String.format("%1$,.2f", baseHomePrice - this.downPayment));
        TextView principalInterestFinal = (TextView)this.findViewById(R.id.principalInterest);
        principalInterestFinal.setText("$" + String.format("%1$,.2f", maximumMonthlyPayment));
        TextView taxFinal = (TextView)this.findViewById(R.id.tax);
        taxFinal.setText("$" + String.format("%1$,.2f", monthlyPropertyTaxCost));
        TextView insuranceFinal = (TextView)this.findViewById(R.id.insurance);
        insuranceFinal.setText("$" + String.format("%1$,.2f", monthlyInsuranceCost));
        TextView pmiLabel = (TextView)this.findViewById(R.id.pmiFinalLabel);
        // Names the month before the balance first reached 80 percent of the price, or the start
        // month if it never did.
        pmiLabel.setText("Monthly Pmi (Until " + monthYearFormat.format(thresholdDate) + ")");
        TextView pmiFinal = (TextView)this.findViewById(R.id.pmiFinal);
        // Shows 0 when the down payment reached 20 percent, otherwise the monthly pmi input.
        pmiFinal.setText("$" + String.format("%1$,.2f", pmiPayment));
        TextView hoaFinal = (TextView)this.findViewById(R.id.hoaFees);
        hoaFinal.setText("$" + String.format("%1$,.2f", hoaFees));
        TextView totalMonthlyPayment = (TextView)this.findViewById(R.id.totalMonthlyPayment);
        totalMonthlyPayment.setText("$" + String.format("%1$,.2f", monthlyMortgagePayment));
        TextView paymentTotalTextView = (TextView)this.findViewById(R.id.paymentTotal);
        // This view gets the count of monthly rows, not a money amount.
        paymentTotalTextView.setText(String.valueOf(numberOfMonths));
        TextView startDateTextView = (TextView)this.findViewById(R.id.startDate);
        startDateTextView.setText(monthYearFormat.format(startDate));
        TextView endDateTextView = (TextView)this.findViewById(R.id.endDate);
        endDateTextView.setText(monthYearFormat.format(monthDate));
        TextView totalInterestTextView = (TextView)this.findViewById(R.id.totalInterest);
        totalInterestTextView.setText("$" + String.format("%1$,.2f", interestTotal));
        TextView downPaymentInterestTextView = (TextView)this.findViewById(R.id.downPaymentInterest);
        downPaymentInterestTextView.setText("$" + String.format("%1$,.2f", this.downPayment));
        TextView totalPrincipalTextView = (TextView)this.findViewById(R.id.totalPrincipal);
        // Shows the computed mortgage itself. When the loop runs its full term, the summed
        // principal comes to the same figure apart from rounding.
        totalPrincipalTextView.setText("$" + String.format("%1$,.2f", maximumMortgage));
        TextView totalPiTextView = (TextView)this.findViewById(R.id.totalPi);
        // The view with id totalPi gets the summed other costs.
        totalPiTextView.setText("$" + String.format("%1$,.2f", otherCostsTotal));
        TextView totalPaymentTextView = (TextView)this.findViewById(R.id.totalPayment);
        totalPaymentTextView.setText("$" + String.format("%1$,.2f", paymentTotal));
        setListAdapter(new AmortizationRowAdapter(this, amortizationRows));
        // Loads an ad into the layout's adView using a default request.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
        .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Renders each LoanDetails row into the amortization layout. It reuses the recycled view
     * whenever the list supplies one, so only the first few rows are inflated.
     */
    static class AmortizationRowAdapter extends ArrayAdapter {
        public AmortizationRowAdapter(Context context, ArrayList rows) {
            super(context, android.R.layout.simple_list_item_1, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if ( convertView == null ) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.amortization, null);
            }
            
            // The cast requires every list item to be a LoanDetails.
            LoanDetails currRow = (LoanDetails)getItem(position);
            
            // The columns map by id as follows: rateText shows the month, noteText other costs,
            // amountText interest, feeText principal, dateText the payment and termText the
            // balance.
            TextView rateTextView = (TextView)convertView.findViewById(R.id.rateText);
            rateTextView.setText(currRow.getPeriodText());
            TextView noteTextView = (TextView)convertView.findViewById(R.id.noteText);
            noteTextView.setText(currRow.getOtherCostsText());
            TextView amountTextView = (TextView)convertView.findViewById(R.id.amountText);
            amountTextView.setText(currRow.getInterestText());
            TextView feeTextView = (TextView)convertView.findViewById(R.id.feeText);
            feeTextView.setText(currRow.getPrincipalText());
            TextView dateTextView = (TextView)convertView.findViewById(R.id.dateText);
            dateTextView.setText(currRow.getPaymentText());
            TextView termTextView = (TextView)convertView.findViewById(R.id.termText);
            termTextView.setText(currRow.getBalanceText());
            
            return convertView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_loan_details, menu);        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true below; any other id goes to the superclass.
        int itemId = item.getItemId();
        if (itemId == R.id.action_rate) {
            // A two-step prompt: "yes" leads to a second dialog about rating, and "no" opens the
            // feedback screen.
            AlertDialog.Builder promptLikeAlert = new AlertDialog.Builder(this);
            promptLikeAlert.setMessage("Do you like our app?");

            promptLikeAlert.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    AlertDialog.Builder ratingAlert = new AlertDialog.Builder(LoanPaymentListActivity.this);
                    ratingAlert.setMessage("Would you like to rate this app? 5 star is the best, 1 star is the worst.");

                    ratingAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                                // The market URI carries this app's own package name. If no
                                // installed app handles the market scheme, starting it throws, and
                                // the catch shows a toast instead of crashing.
                                try {
                                    String theAppPackageName = LoanPaymentListActivity.this.getPackageName();
                                    Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, 
                                            Uri.parse("market://details?id=" + theAppPackageName));
                                    LoanPaymentListActivity.this.startActivity(rateAppIntent);
                                } catch (Exception e) {
                                    Toast.makeText(LoanPaymentListActivity.this.getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                                }
                            
                        }
                    });

                    // "No" only dismisses the dialog.
                    ratingAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                    });

                    AlertDialog alertDialog = ratingAlert.create();
                    alertDialog.show();
    
                }
            });

            promptLikeAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent sendFeedbackIntent = new Intent(LoanPaymentListActivity.this, FeedbackActivity.class);
                    LoanPaymentListActivity.this.startActivity(sendFeedbackIntent);
                }
            });

            AlertDialog alertDialog = promptLikeAlert.create();
            alertDialog.show();
        } else if ( itemId == R.id.action_other_app) {
            Intent otherAppsIntent = new Intent(this, OtherAppActivity.class);
            startActivity(otherAppsIntent);
        } else if ( itemId == R.id.action_open_source) {
            Intent openSourceIntent = new Intent(this, OpenSourceLibrariesActivity.class);
            startActivity(openSourceIntent);
        } else if ( itemId == R.id.action_save_loan) {
            // The database is opened for one insert and closed right away. The loan is stored with
            // the computed mortgage as its amount, the term truncated to whole years, and
            // loanName, which is null if the intent had none.
            LoanDatabase database = new LoanDatabase(this);
            database.open();
            database.addLoan(loanName, maximumMortgage, interestRate, (int)loanTerms, startDate);
            database.close();
            Toast.makeText(this, "Loan saved", Toast.LENGTH_SHORT).show();
        } else if ( itemId == R.id.action_saved_loans) {
            startActivity(new Intent(this, SavedLoansActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        
        return true;
    }
    
}
