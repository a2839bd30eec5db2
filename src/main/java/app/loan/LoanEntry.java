/*
 * Holds one row of the loans table, set once in the constructor from the cursor and read through
 * getters only.
 */
package app.loan;

import java.util.Date;

/**
 * One saved loan as LoanDatabase reads it back.
 */
public class LoanEntry {
	private long id;
	private String name;
	private double amount;
	private double rate;
	private int terms;
	private Date date;

	/**
	 * The id is the table's _id, which deleteLoan takes; the Date is kept and returned as the same
	 * object.
	 */
	public LoanEntry(long id, String name, double amount, double rate, int terms, Date date) {
		this.id = id;
		this.name = name;
		this.amount = amount;
		this.rate = rate;
		this.terms = terms;
		this.date = date;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the amount
	 */
	public double getAmount() {
		return amount;
	}
	/**
	 * @return the rate
	 */
	public double getRate() {
		return rate;
	}
	/**
	 * @return the terms
	 */
	public int getTerms() {
		return terms;
	}
	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}
}
