package app.loan;

/**
 * Plain holder of six display strings. Nothing is checked or converted. Each field stays null
 * until its setter runs, and each getter returns exactly what was set.
 */
public class LoanDetails {
	private String interestText;
	private String periodText;
	private String principalText;
	private String balanceText;
	private String otherCostsText;
	private String paymentText;
	
	
	/**
	 * @return the interestText
	 */
	public String getInterestText() {
		return interestText;
	}
	/**
	 * @return the periodText
	 */
	public String getPeriodText() {
		return periodText;
	}
	/**
	 * @return the principalText
	 */
	public String getPrincipalText() {
		return principalText;
	}
	/**
	 * @return the balanceText
	 */
	public String getBalanceText() {
		return balanceText;
	}
	/**
	 * @return the otherCostsText
	 */
	public String getOtherCostsText() {
		return otherCostsText;
	}	
	/**
	 * @return the paymentText
	 */
	public String getPaymentText() {
		return paymentText;
	}	
	
	/**
	 * @param interestText the interestText to set
	 */
	public void setInterestText(String interestText) {
		this.interestText = interestText;
	}
	/**
	 * @param periodText the periodText to set
	 */
	public void setPeriodText(String periodText) {
		this.periodText = periodText;
	}
	/**
	 * @param principalText the principalText to set
	 */
	public void setPrincipalText(String principalText) {
		this.principalText = principalText;
	}
	/**
	 * @param balanceText the balanceText to set
	 */
	public void setBalanceText(String balanceText) {
		this.balanceText = balanceText;
	}
	/**
	 * @param otherCostsText the otherCostsText to set
	 */
	public void setOtherCostsText(String otherCostsText) {
		this.otherCostsText = otherCostsText;
	}
	/**
	 * @param paymentText the paymentText to set
	 */
	public void setPaymentText(String paymentText) {
		this.paymentText = paymentText;
	}
}
