/*
 * Wraps a DatePickerDialog in a DialogFragment: the start date travels in the arguments under
 * EXTRA_DATE, and the chosen day returns under the same key in an Intent passed to the target
 * fragment's onActivityResult. A target fragment must be set before the dialog is shown.
 */
package app.loan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date picker opened at the given date; the chosen date goes back to the target fragment.
 */
public class DatePickerFragment extends DialogFragment {

	public static final String EXTRA_DATE = "com.utilities.mortgagecalculator.date";

	public static DatePickerFragment newInstance(Date date) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DATE, date);
		DatePickerFragment fragment = new DatePickerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		// The Calendar only splits the stored Date into the year, month and day the dialog opens
		// at.
		c.setTime((Date) getArguments().getSerializable(EXTRA_DATE));
		// Only the date-set callback sends a result; dismissing the dialog sends nothing.
		return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months and GregorianCalendar months are both zero-based, so they pass
				// through unchanged; the time of day is midnight in the default time zone.
				Intent data = new Intent().putExtra(EXTRA_DATE, new GregorianCalendar(year, month, dayOfMonth).getTime());
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
}
