/*
 * A dialog fragment that edits one number and reports it through the target fragment's
 * onActivityResult. newInstance puts the value code and the starting amount in the arguments, and
 * onCreateDialog shows the amount in an EditText. OK copies the arguments into a result Intent,
 * with the parsed amount in place of the old one. The caller must set a target fragment and
 * request code before showing it.
 */
package app.loan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.text.DecimalFormat;

/**
 * Dialog for editing one amount of the form. OK hands the amount and its value code back to the
 * target fragment; text that is not a number sends nothing.
 */
public class AmountPickerFragment extends DialogFragment {

	public static AmountPickerFragment newInstance(int valueCode, double amount) {
		Bundle args = new Bundle();
		args.putInt("LoanCalculator.WHICHVALUE", valueCode);
		args.putDouble("LoanCalculator.AMOUNT", amount);
		AmountPickerFragment fragment = new AmountPickerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText amountView = new EditText(getActivity());
		amountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The pattern gives two to four decimals and no grouping: 75000 shows as 75000.00 and
		// 6.9512 stays 6.9512.
		amountView.setText(new DecimalFormat("0.00##").format(getArguments().getDouble("LoanCalculator.AMOUNT")));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(amountView);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Copying all the arguments keeps the value code in the result, so one handler
					// can tell which field the amount belongs to.
					Intent data = new Intent().putExtras(getArguments());
					// Empty text also throws NumberFormatException here, so an empty entry sends
					// nothing either.
					data.putExtra("LoanCalculator.AMOUNT", Double.parseDouble(amountView.getText().toString()));
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
				}
				catch (NumberFormatException e) {
					// not a number: the form keeps its value
				}
			}
		});
		// A null listener only dismisses the dialog; no result is sent.
		builder.setNegativeButton("Cancel", null);
		return builder.create();
	}
}
