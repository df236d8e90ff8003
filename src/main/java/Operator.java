/**
 * Holds an operator's name, a show flag and a plans array that grows by exactly one slot per
 * AddPlan call, which copies the old plans, appends a named Plan and returns its index for later
 * SetPlanParam calls.
 */
public class Operator {
	
	public String name;
	public Plan[] plans;
	public int planCount;
	public boolean show;
	
	public Operator(String operatorName) {
		name = operatorName;
		show = true;
		planCount = 0;
		plans = new Plan[1];		
	}

	public int AddPlan(String planName) {
		// enlarge and create plans[] array
		planCount++;
		Plan[] newPlans = new Plan[planCount];
		for (int i=0; i<planCount-1; i++) newPlans[i] = plans[i];
		// add new element
		newPlans[planCount-1] = new Plan();
		newPlans[planCount-1].name = planName;
		plans = newPlans;
		return planCount-1;
	}
	
	public void SetPlanParam(int nPlan, int nParam, double value) {
		plans[nPlan].param[nParam] = value;
	}
	
}
