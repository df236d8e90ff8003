/**
 * Holds the operators and their price plans in code; count, not operators.length, gives the
 * number of operators in use. The optimizations remove the plans they rule out.
 */
public class DataBase {
	
	// param index of the price that weights[i] goes with: weights come in the form's order
	// (day main, other, TEO, then night), params keep day and night in pairs
	private static final int[] WEIGHT_PARAM = { 0, 1, 3, 5, 2, 4, 6, 7, 8 };
	
	public Operator[] operators;
	public int count;
	
	public DataBase() {
		count = 0;
		operators = new Operator[1];
		// prices: monthly, main day/night, other day/night, TEO day/night, SMS Lithuanian/foreign
		int nOperator = AddOperator("Omnitel");
		AddPlan(nOperator, "Omni 50", new double[] { 50, 0.2, 0.1, 0.45, 0.35, 0.4, 0.3, 0.15, 0.5 });
		AddPlan(nOperator, "Omni 100", new double[] { 100, 0.1, 0.05, 0.4, 0.3, 0.35, 0.25, 0.1, 0.5 });
		nOperator = AddOperator("Bite");
		AddPlan(nOperator, "Bite Start", new double[] { 0, 0.59, 0.39, 0.69, 0.59, 0.59, 0.49, 0.2, 0.55 });
		AddPlan(nOperator, "Bite Plus", new double[] { 29, 0.29, 0.19, 0.39, 0.29, 0.35, 0.25, 0.12, 0.5 });
		AddPlan(nOperator, "Bite Max", new double[] { 35, 0.29, 0.19, 0.45, 0.35, 0.4, 0.3, 0.15, 0.5 });
		nOperator = AddOperator("Tele2");
		AddPlan(nOperator, "Tele2 Easy", new double[] { 9, 0.35, 0.35, 0.35, 0.35, 0.35, 0.35, 0.1, 0.45 });
		AddPlan(nOperator, "Tele2 Talk", new double[] { 39, 0.15, 0.05, 0.55, 0.45, 0.5, 0.4, 0.1, 0.45 });
	}
	
	public int AddOperator(String operatorName) {
		// enlarge operators[] array by one slot, as Operator.AddPlan does with plans[]
		count++;
		Operator[] newOperators = new Operator[count];
		for (int i=0; i<count-1; i++) newOperators[i] = operators[i];
		newOperators[count-1] = new Operator(operatorName);
		operators = newOperators;
		return count-1;
	}
	
	public void AddPlan(int nOperator, String planName, double[] prices) {
		int nPlan = operators[nOperator].AddPlan(planName);
		for (int i=0; i<prices.length; i++) operators[nOperator].SetPlanParam(nPlan, i, prices[i]);
	}
	
	public void OptimizePareto() {
		// keep the plans that no other plan, of any operator, dominates
		boolean[][] keep = new boolean[count][];
		for (int i=0; i<count; i++) {
			keep[i] = new boolean[operators[i].planCount];
			for (int j=0; j<operators[i].planCount; j++) keep[i][j] = !IsDominated(operators[i].plans[j]);
		}
		KeepPlans(keep);
	}
	
	private boolean IsDominated(Plan plan) {
		for (int i=0; i<count; i++) {
			for (int j=0; j<operators[i].planCount; j++) {
				// other dominates plan when it is no dearer in any price and cheaper in one
				Plan other = operators[i].plans[j];
				boolean bCheaper = false;
				boolean bDearer = false;
				for (int k=0; k<9; k++) {
					if (other.param[k] < plan.param[k]) bCheaper = true;
					if (other.param[k] > plan.param[k]) bDearer = true;
				}
				if (bCheaper && !bDearer) return true;
			}
		}
		return false;
	}
	
	public void OptimizeScalar(double[] weights) {
		// keep the plans with the lowest weighted sum of prices, all of them on a tie
		double[][] score = new double[count][];
		double best = Double.MAX_VALUE;
		for (int i=0; i<count; i++) {
			score[i] = new double[operators[i].planCount];
			for (int j=0; j<operators[i].planCount; j++) {
				for (int k=0; k<9; k++) score[i][j] += weights[k] * operators[i].plans[j].param[WEIGHT_PARAM[k]];
				if (score[i][j] < best) best = score[i][j];
			}
		}
		boolean[][] keep = new boolean[count][];
		for (int i=0; i<count; i++) {
			keep[i] = new boolean[operators[i].planCount];
			for (int j=0; j<operators[i].planCount; j++) keep[i][j] = score[i][j] == best;
		}
		KeepPlans(keep);
	}
	
	private void KeepPlans(boolean[][] keep) {
		// drop the plans not kept, then the operators left with no plan
		int nOperators = 0;
		for (int i=0; i<count; i++) {
			Plan[] newPlans = new Plan[operators[i].planCount];
			int nPlans = 0;
			for (int j=0; j<operators[i].planCount; j++) if (keep[i][j]) newPlans[nPlans++] = operators[i].plans[j];
			operators[i].plans = newPlans;
			operators[i].planCount = nPlans;
			if (nPlans > 0) operators[nOperators++] = operators[i];
		}
		count = nOperators;
	}
	
}
