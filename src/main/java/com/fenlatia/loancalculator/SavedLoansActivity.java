/*
 * Opens LoanDatabase, reads every loan into a list and closes the database before the list is
 * shown.
 */
package com.fenlatia.loancalculator;

import android.app.ListActivity;
import android.os.Bundle;

import app.loan.LoanDatabase;
import app.loan.LoanListAdapter;

/**
 * Lists every saved loan, each with its delete button.
 */
public class SavedLoansActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoanDatabase database = new LoanDatabase(this);
        database.open();
        // The adapter gets a plain list rather than a cursor, so closing the database right after
        // does not empty the screen.
        setListAdapter(new LoanListAdapter(this, database.getAllLoans()));
        database.close();
    }

}
