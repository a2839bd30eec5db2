/*
 * Keeps saved loans in one SQLite table, loans, through an SQLiteOpenHelper that creates the table
 * the first time the database is opened. open() fills the database field that addLoan, getAllLoans
 * and deleteLoan use, so calling them before open() fails with a NullPointerException. close()
 * closes the helper and with it that connection.
 */
package app.loan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Saved loans in SQLite. Call open() before the other methods and close() after them.
 */
public class LoanDatabase {

	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public LoanDatabase(Context context) {
		helper = new SQLiteOpenHelper(context, "loans.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Column order matters: getAllLoans reads the columns by position, 0 to 5.
				db.execSQL("CREATE TABLE loans (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, amount REAL, rate REAL, terms INTEGER, date INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public long addLoan(String name, double amount, double rate, int terms, Date date) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("amount", amount);
		values.put("rate", rate);
		values.put("terms", terms);
		// Dates are stored as epoch milliseconds and turned back into Date objects on read.
		values.put("date", date.getTime());
		// Returns the new row id, or -1 when the insert fails.
		return database.insert("loans", null, values);
	}

	public ArrayList getAllLoans() {
		ArrayList loans = new ArrayList();
		// Null columns select every column in table order; sorting by _id lists loans in the order
		// they were saved. An empty table gives an empty list.
		Cursor cursor = database.query("loans", null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			loans.add(new LoanEntry(cursor.getLong(0), cursor.getString(1), cursor.getDouble(2),
					cursor.getDouble(3), cursor.getInt(4), new Date(cursor.getLong(5))));
		}
		cursor.close();
		return loans;
	}

	public void deleteLoan(long id) {
		// The id is bound as an argument; an id that matches no row deletes nothing.
		database.delete("loans", "_id = ?", new String[] { String.valueOf(id) });
	}
}
