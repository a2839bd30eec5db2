/*
 * Shows a list of loan entries, one row per entry, and lets the user delete a row after
 * confirming. getView fills a row with the entry's name, amount with grouping and two decimals,
 * rate, terms and date as MM/dd/yyyy. The delete button carries its row position in its tag. On
 * YES, the loan is deleted by id through a newly opened LoanDatabase, then removed from the list,
 * and notifyDataSetChanged redraws the rows.
 */
package app.loan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenlatia.loancalculator.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LoanListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list whose elements are cast to LoanEntry in getItem and getView, so every element must
	 * be a LoanEntry. It is the caller's list itself, so removals here change the caller's list
	 * too.
	 */
	private ArrayList items;

	public LoanListAdapter(Context context, ArrayList result) {
		super();
	    this.context = context;
	    this.items = result;

	    }

	  @Override
	  public LoanEntry getItem(int position) {
	    return (LoanEntry) items.get(position);
	  }

	  @Override
	  public long getItemId(int id) {
	    // Every position reports id 0; the loan's database id is read from the entry in getView
	    // instead.
	    return 0;
	  }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row is reused as is and only its texts and listener are reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_loanname, null);
		}
		
		TextView loanNameView = (TextView)convertView.findViewById(R.id.loan_name_textview);
		TextView loanAmountView = (TextView)convertView.findViewById(R.id.amount_textview);
		TextView loanRateView = (TextView)convertView.findViewById(R.id.rate_textview);
		TextView loanNotesView = (TextView)convertView.findViewById(R.id.notes_textview);
		TextView loanTermsView = (TextView)convertView.findViewById(R.id.loan_terms_textview);
		TextView loanDateView = (TextView)convertView.findViewById(R.id.loan_date_textview);
		
		// Copied into finals for the click listener. They are read at bind time, and each bind
		// sets a new listener, so a recycled row deletes its current entry.
		final String loanName = ((LoanEntry) items.get(position)).getName();
		final long loanId =  ((LoanEntry) items.get(position)).getId();
		
		loanNameView.setText(((LoanEntry) items.get(position)).getName());
		loanAmountView.setText(String.format("%1$,.2f", ((LoanEntry) items.get(position)).getAmount()));
		loanRateView.setText(String.valueOf(((LoanEntry) items.get(position)).getRate()));
		loanTermsView.setText(String.valueOf(((LoanEntry) items.get(position)).getTerms()));
		DateFormat ds = new SimpleDateFormat("MM/dd/yyyy");  
		loanDateView.setText(String.valueOf(ds.format(((LoanEntry) items.get(position)).getDate())));
		
		ImageButton deleteButton = (ImageButton) convertView.findViewById(R.id.delete_button);
		// The tag carries the bound position to the click handler.
		deleteButton.setTag(position);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	              final Integer position = (Integer)v.getTag();
	              AlertDialog.Builder builder = new AlertDialog.Builder(context);	
		    		
	              builder.setMessage("Are you sure you want to delete " + loanName);
	    	        	 
	              builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

	            	  @Override
	            	  public void onClick(DialogInterface dialog, int which) {

	            		  // delete the loan from the database
	            		  LoanDatabase database = new LoanDatabase(context);
	            		  database.open();
	            		  database.deleteLoan(loanId); 
	            		  database.close();
		            	  // intValue makes this remove(int), which removes by index; passing the
		            	  // Integer would call remove(Object) and look for an equal element
		            	  // instead.
		            	  items.remove(position.intValue());
		            	  // Makes the list ask for the count and the rows again, so later
		            	  // positions shift down by one.
		            	  LoanListAdapter.this.notifyDataSetChanged();
		            	  dialog.dismiss();
	            		}
	              });
			         
				  builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				            dialog.dismiss();
				        }
				    });
				    
				   builder.show();
	            }
	        });
		
		return convertView;
	  }
	}
