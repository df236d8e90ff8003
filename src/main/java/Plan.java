/**
 * Holds one price plan: its name and nine prices in LTL, in the order that PricePlans.showPlan
 * documents (0 monthly charge, then day and night pairs, then the two SMS prices).
 */
public class Plan {
	
	public String name;
	public double[] param;
	
	public Plan() {
		param = new double[9];
	}
	
}
