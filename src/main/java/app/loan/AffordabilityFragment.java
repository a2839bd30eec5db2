/*
 * Collects the inputs for a home affordability estimate and passes them to a payment list screen.
 * The inputs live in double fields that resetDefaults fills with starting values. Each amount
 * field opens an amount picker aimed back at this fragment, and the picked value comes back
 * through onActivityResult into setInputValue, which stores it and calls refreshViews to rewrite
 * every field. A date picker returns the same way under its own request code but updates only the
 * date field. Other buttons open web pages, a feedback and rating dialog, or the payment list; the
 * LoanDatabase is opened in onCreate and onResume and closed in onPause.
 */
package app.loan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenlatia.loancalculator.FeedbackActivity;
import com.fenlatia.loancalculator.LoanPaymentListActivity;
import com.fenlatia.loancalculator.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Form for the affordability inputs. Clicking an amount field builds an AmountPickerFragment with
 * a value code and the current value. Results come back through onActivityResult and are stored by
 * setInputValue. refreshViews then rewrites every field from the stored doubles.
 */
public class AffordabilityFragment extends Fragment {

	/**
	 * The loan name is the one input read from its own text, when the payment list button is
	 * pressed; the other EditTexts only display the doubles below and open pickers when clicked.
	 */
	private EditText loanNameView;
	private EditText annualIncomeView;
	private EditText monthlyDebtView;
	private EditText downPaymentView;
	private EditText loanTermsView;
	private EditText debtToIncomeView;
	private EditText propertyTaxView;
	private EditText homeInsuranceView;
	private EditText pmiView;
	private EditText hoaFeesView;
	private EditText interestRateView;
	private EditText loanInterestView;
	private EditText extraInterestView;
	private EditText maxInterestView;
	
	/**
	 * Both radio listeners write showByYear, so a change to either button sets the flag.
	 */
	private RadioButton showByYearRadio;
	private RadioButton showByMonthRadio;
	private EditText dateView;
	private Button paymentListButton;
	private Button mortgageRatesButton;
	private Button helocRatesButton;
	private Button affordabilityButton;
	private Button feedbackButton;
	
	// loan and monthly outgoings
	private double loanInterest;
	/**
	 * loanInterest, extraInterest and maxInterest are set only through codes 11 to 13 and stay at
	 * Java's default of zero until then, because resetDefaults does not touch them; they are not
	 * put in the payment list Intent.
	 */
	private double extraInterest;
	private double maxInterest;
	private double interestRate;
	private double annualIncome;
	private double monthlyDebt;
	private double downPayment;
	/**
	 * Kept as a double but shown by refreshViews as its whole part, so 30.7 displays as 30.
	 */
	private double loanTerms;
	private double debtToIncome;
	private double propertyTax;
	private double homeInsurance;
	private double pmi;
	private double hoaFees;
	/**
	 * Set by resetDefaults and by the date picker result; the payment list button and refreshViews
	 * both read it and need it to be non-null.
	 */
	private Date startDate;
	private boolean showByYear;
	
	/**
	 * Opened in onCreate and onResume and closed in onPause; this class makes no other call on it.
	 */
	private LoanDatabase database;
	
	
	/**
	 * The database opened here is the one onPause closes and onResume opens again.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ad setup runs here, before onCreateView requests an ad from the ad view in the layout.
		AdsInitializer.initialize(getActivity());
		database = new LoanDatabase(getActivity());
	    database.open();		
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_affordability, 
				container, 
				false);
		
	
		// initialize all views and associate them with items in the ui
		
		// show by year or month
		showByYearRadio = (RadioButton)view.findViewById(R.id.year_button);
		// Checked sets showByYear true and unchecked sets it false; the month listener below does
		// the reverse.
		showByYearRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					showByYear = true;
				}
				else {
					showByYear = false;
				}
			}
		});
		
		showByMonthRadio = (RadioButton)view.findViewById(R.id.month_button);
		showByMonthRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					showByYear = false;
				}	
				else {
					showByYear = true;
				}
			}
		}); 
		
		// loan name
		loanNameView = (EditText)view.findViewById(R.id.loan_name_edit_text);
		
		// the first argument of newInstance is the value code handed back to setInputValue
		
		// annual income
		annualIncomeView = (EditText) view.findViewById(
				R.id.annual_income_edit_text);	
		// Each amount click passes the stored double, not the field text, as the picker's starting
		// value; for annual income the text carries grouping commas, such as 75,000.00, and would
		// not parse as a plain number.
		annualIncomeView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								1,
								annualIncome);
						// The 0 matches the requestCode branch in onActivityResult that reads back an amount and
						// a value code.
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						// The tag only names the dialog in the fragment manager; the value code,
						// not the tag, tells setInputValue which field to change.
						dialog.show(fm, "loan_amount");
					}
				});
		
		// monthly debt
		monthlyDebtView = (EditText) view.findViewById(
				R.id.monthly_debt_edit_text);	
		monthlyDebtView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								2,
								monthlyDebt);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "loan_amount");
					}
				});			
		
		// down payment
		downPaymentView = (EditText) view.findViewById(
				R.id.down_payment_edit_text);
		downPaymentView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								3,
								downPayment);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "loan_amount");
					}
				});		
		
		// loan terms
		loanTermsView = (EditText) view.findViewById(
				R.id.loan_terms_edit_text);
		// The picker starts from the full double even though the field shows only its whole part.
		loanTermsView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								4,
								loanTerms);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "loan_amount");
					}
				});		
		
		// mortgage interest
		interestRateView = (EditText) view.findViewById(
				R.id.mortgage_interest_edit_text);
		interestRateView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								5,
								interestRate);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "loan_amount");
					}
				});				
		// Each code here is tied to one field and must match its branch in setInputValue; giving
		// two fields the same code would make both write the same double.
		debtToIncomeView = (EditText) view.findViewById(
				R.id.debt_income_edit_text);
		debtToIncomeView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								6,
								debtToIncome);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "loan_amount");
					}
				});			
		
		
		// property tax
		propertyTaxView = (EditText) view.findViewById(
				R.id.property_tax_edit_text);
		propertyTaxView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								7,
								propertyTax);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "loan_amount");
					}
				});	
		
		// home insurance
		homeInsuranceView = (EditText) view.findViewById(
				R.id.home_insurance_edit_text);
		homeInsuranceView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								8,
								homeInsurance);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "loan_amount");
					}
				});				

		// pmi
		pmiView = (EditText) view.findViewById(
				R.id.pmi_edit_text);
		pmiView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								9,
								pmi);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "loan_amount");
					}
				});				

		// hoa fees
		hoaFeesView = (EditText) view.findViewById(
				R.id.hoa_fees_edit_text);
		hoaFeesView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								10,
								hoaFees);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "loan_amount");
					}
				});								
	
		// loan interest
		loanInterestView = (EditText) view.findViewById(
				R.id.interest_edit_text);
		// The three interest fields use the dialog tag "interest" and codes 11 to 13 but still
		// come back under request code 0, like the amount fields.
		loanInterestView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								11,
								loanInterest);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "interest");
					}
				});	
		
		// extra interest
		extraInterestView = (EditText) view.findViewById(
				R.id.extra_interest_edit_text);
		extraInterestView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();	
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								12,
								extraInterest);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "interest");
					}
				});			
		
		// maximum interest
		maxInterestView = (EditText) view.findViewById(
				R.id.maximum_interest_edit_text);
		maxInterestView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fm = getActivity().getSupportFragmentManager();
						
						AmountPickerFragment dialog = AmountPickerFragment.newInstance(
								13,
								maxInterest);
						dialog.setTargetFragment(AffordabilityFragment.this, 0);
						dialog.show(fm, "interest");
					}
				});							
		
		
		// start date
		Calendar c = Calendar.getInstance();		
		// This dashed text lasts only until resetDefaults runs at the end of onCreateView. refreshViews then
		// rewrites the field in the "MMM dd, yyyy" form.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");   	  	 
		String strdate = sdf.format(c.getTime());
		dateView = (EditText) view.findViewById(R.id.startdate_edit_text);
		dateView.setText(strdate);
		dateView.setEnabled(true);
		dateView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			FragmentManager fm = getActivity().getSupportFragmentManager();			
			// The picker starts from startDate, which resetDefaults sets to the current time when
			// the view is built.
			DatePickerFragment dialog = DatePickerFragment.newInstance(startDate);                                     
			// The 1 matches the date branch in onActivityResult.
			dialog.setTargetFragment(AffordabilityFragment.this, 1);
			dialog.show(fm, "date");
		   } 
		}
		);	
		
		// view payment list button
		paymentListButton = (Button) view.findViewById(R.id.pmt_list_button);
		// These extra keys are the names LoanPaymentListActivity has to read; the interest rate
		// goes under "interest", and loanInterest, extraInterest and maxInterest are not sent.
		paymentListButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), LoanPaymentListActivity.class);	
				i.putExtra("annualIncome",  annualIncome);
				i.putExtra("monthlyDebt", monthlyDebt);
				i.putExtra("downPayment",  downPayment);
				i.putExtra("loanTerms",  loanTerms);
				i.putExtra("interest",  interestRate);
				i.putExtra("debtToIncome", debtToIncome);
				i.putExtra("propertyTax",  propertyTax);
				i.putExtra("homeInsurance", homeInsurance);
				i.putExtra("pmi",  pmi);
				i.putExtra("hoaFees",  hoaFees);
				// Sent as epoch milliseconds, since Date.getTime returns a long.
				i.putExtra("startDate", startDate.getTime());
				i.putExtra("showByYear", showByYear);
				i.putExtra("loanName", loanNameView.getText().toString());
				startActivity(i);
			}
		});
		
		// mortgage rates button
		mortgageRatesButton= (Button) view.findViewById(R.id.view_mortgage_rates_button);
		mortgageRatesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both rate buttons append the same origin value as the page query parameter and
				// hand the URI to whatever app handles ACTION_VIEW.
				String origin = "APafford";
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://homeloans.example/mobile/loan-rates?page=" + origin));
				startActivity(i);
			}
		});
		
		// heloc rates button
		helocRatesButton= (Button) view.findViewById(R.id.view_heloc_rates_button);
		helocRatesButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String origin = "APafford";
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://homeloans.example/mobile/heloc-rates?page=" + origin));
						startActivity(i);
					}
		});		
		
		// feedback button
		feedbackButton = (Button) view.findViewById(R.id.feedback_button);
		feedbackButton.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {

			// Answering YES leads to a second dialog that offers rating; answering NO opens
			// FeedbackActivity instead.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());	
			builder.setMessage("Do you like our app?");
	    	        	 
	        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
				// This builder shadows the outer one and is created only when the first dialog's
				// YES is pressed.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());	
				builder.setMessage("Would you like to rate this app? 5 star is the best, 1 star is the worst.");
		    	        	 
		        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	
	                   	// The market scheme needs an app on the device that handles it; any
	                   	// exception from startActivity is caught and shown as a long toast.
	                   	try {
		                   	String appPackageName =getActivity().getPackageName();
		                   	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));  
	                   	}
	                   	catch (Exception e) {
							Toast.makeText(getActivity().getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
	                   	}
		            }
		        });
		         
		        // NO on the rating dialog adds nothing beyond the dialog's own dismissal.
		        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        });
		         
		        AlertDialog alert = builder.create();
		        alert.show();           
	            }
	        });
	         
	        // NO on the first question opens FeedbackActivity.
	        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
            	    Intent i = new Intent(getActivity(), FeedbackActivity.class);
            	    startActivity(i);   
	            }
	        });
	         
	        AlertDialog alert = builder.create();
	        alert.show();
		}
		});
		
		// affordability site button
		affordabilityButton= (Button) view.findViewById(R.id.affordability_site_button);
		affordabilityButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://homeloans.example/how-much-house-can-i-afford"));
						startActivity(i);
					}
		});			
		
		// A new ad request is made each time the view is created.
		AdView adView = (AdView)view.findViewById(R.id.ad_view);
		adView.loadAd(new AdRequest.Builder().build());
		
		// resetDefaults runs last because refreshViews writes to every EditText found above and
		// would fail on views not yet assigned. It also means every newly built view starts from
		// the defaults, replacing values picked before the view was rebuilt.
		resetDefaults();
		return view;
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled pickers are ignored; data is read only on RESULT_OK and is used there without
		// a null check.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0){	
				// A missing extra falls back to 0, and code 0 matches no branch in setInputValue,
				// so only the views are refreshed.
				double amount = data.getDoubleExtra("LoanCalculator.AMOUNT", 0);
				int returnValueCode = data.getIntExtra("LoanCalculator.WHICHVALUE", 0);
				setInputValue(returnValueCode, amount);
				
			}
			else if (requestCode == 1) {
				// This branch updates only startDate and the date text and does not call
				// refreshViews, so the field keeps the dd-MMM-yyyy form until the next
				// refreshViews rewrites it as MMM dd, yyyy.
				startDate = (Date)data.getSerializableExtra("com.utilities.mortgagecalculator.date");
				// format receives the long from getTime; DateFormat's Object overload accepts a
				// Number as milliseconds.
				DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");   	 
				String strDate = df.format(startDate.getTime());
				dateView.setText(strDate);
			}			
		}
	}	
	
	
	// --------------------------------- private  methods -------------------------------
	private void resetDefaults() { 
		// Resets the ten form inputs, the date and the flag to fixed starting values, then
		// redraws; the three interest doubles keep whatever they hold.
		annualIncome = 75000;
		monthlyDebt = 500;
		downPayment  = 30000.00;
		loanTerms = 30.00;
		debtToIncome = 36.00;
		interestRate  = 6.95;
		propertyTax = 3000;
		homeInsurance = 750.00;
		pmi = 100.00;	
		hoaFees = 0;
		startDate = Calendar.getInstance().getTime();
		// Only the flag is reset; neither radio button's checked state is changed here.
		showByYear = false;
		refreshViews();
	}

	/**
	 * Codes 1 to 10 follow the order of the amount fields in onCreateView, 11 to 13 the interest
	 * fields. Any other code changes nothing, but the views are still refreshed.
	 */
	private void setInputValue(int valueType, double value) {
		// set values directly from input screen
		if (valueType == 1) {
			annualIncome = value;	
		}
		else if (valueType == 2) {
			monthlyDebt = value;			
		}
		else if (valueType == 3) {
			downPayment = value;			
		}
		else if (valueType == 4) {
			loanTerms = value;			
		}
		else if (valueType == 5) {
			interestRate = value;			
		}
		else if (valueType == 6) {
			debtToIncome = value;			
		}
		else if (valueType == 7) {
			propertyTax = value;			
		}
		else if (valueType == 8) {
			homeInsurance = value;			
		}
		else if (valueType == 9) {
			pmi = value;			
		}
		else if (valueType == 10) {
			hoaFees = value;			
		}
		else if (valueType == 11) {
			loanInterest = value;
		}
		else if (valueType == 12) {
			extraInterest = value;
		}
		else if (valueType == 13) {
			maxInterest = value;
		}
		// Every call rewrites all fields, not only the one that changed.
		refreshViews();	
	}	
	
	private void refreshViews() {
		// "0.00##" shows at least two and at most four decimals, using the default locale's
		// symbols: 500 shows as 500.00 and 6.125 as 6.125.
		DecimalFormat df = new DecimalFormat("0.00##");        	

		// Only annual income is shown with grouping, so 75000 becomes 75,000.00 in a locale that
		// uses those separators.
		annualIncomeView.setText(String.format("%1$,.2f", annualIncome));
		monthlyDebtView.setText(df.format(monthlyDebt));
		downPaymentView.setText(df.format(downPayment));
		// The cast drops the fraction instead of rounding.
		loanTermsView.setText(Integer.toString((int) loanTerms));
		interestRateView.setText(df.format(interestRate));
		debtToIncomeView.setText(df.format(debtToIncome));
		propertyTaxView.setText(df.format(propertyTax));
		homeInsuranceView.setText(df.format(homeInsurance));
		pmiView.setText(df.format(pmi));
		hoaFeesView.setText(df.format(hoaFees));
		loanInterestView.setText(df.format(loanInterest));
		extraInterestView.setText(df.format(extraInterest));
		maxInterestView.setText(df.format(maxInterest));
		
		String strDate = "";
		DateFormat d = new SimpleDateFormat("MMM dd, yyyy");   	 
		// Throws if startDate is null, which resetDefaults prevents by setting it before this
		// call.
		strDate = d.format(startDate);
		dateView.setText(strDate);
	}
	
	
	@Override
    public void onPause() {
        super.onPause();
        // This closes the connection opened in onCreate or onResume.
        database.close();
    }
	
	@Override
    public void onResume() {
        super.onResume();
        // Reopens the connection that onPause closed, so each resume pairs with the next pause.
        database.open();
    }	
	
	/**
	 *  refreshes the input views; the arguments are not used
	 */
	public void recalculate(double inputAnnualIncome,
			double inputMonthlyDebts,
			double inputDownPayment,
			double inputLoanTerms,
			double inputInterestRate,
			double inputDebtToIncomeRatio,
			double inputPropertyTaxes,
			double inputHomeInsurance,
			double inputPmi,
			double inputHoaFees) {
		
		refreshViews();			// update the ui with the current values
		
	}
	
}
