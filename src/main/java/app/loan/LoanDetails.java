package app.loan;

/**
 * Plain holder of six display strings. Nothing is checked or converted. Each field stays null
 * until its setter runs, and each getter returns exactly what was set.
 */
public class LoanDetails {
	private String amountText;
	private String rateText;
	private String feeText;
	private String termText;
	private String noteText;
	private String dateText;
	
	
	/**
	 * @return the amountText
	 */
	public String getAmountText() {
		return amountText;
	}
	/**
	 * @return the rateText
	 */
	public String getRateText() {
		return rateText;
	}
	/**
	 * @return the feeText
	 */
	public String getFeeText() {
		return feeText;
	}
	/**
	 * @return the termText
	 */
	public String getTermText() {
		return termText;
	}
	/**
	 * @return the noteText
	 */
	public String getNoteText() {
		return noteText;
	}	
	/**
	 * @return the dateText
	 */
	public String getDateText() {
		return dateText;
	}	
	
	/**
	 * @param amountText the amountText to set
	 */
	public void setAmountText(String amountText) {
		this.amountText = amountText;
	}
	/**
	 * @param rateText the rateText to set
	 */
	public void setRateText(String rateText) {
		this.rateText = rateText;
	}
	/**
	 * @param feeText the feeText to set
	 */
	public void setFeeText(String feeText) {
		this.feeText = feeText;
	}
	/**
	 * @param termText the termText to set
	 */
	public void setTermText(String termText) {
		this.termText = termText;
	}
	/**
	 * @param noteText the noteText to set
	 */
	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}
	/**
	 * @param dateText the dateText to set
	 */
	public void setDateText(String dateText) {
		this.dateText = dateText;
	}
}
