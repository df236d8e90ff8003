/*
 * Checks DataBase's two optimizations by the operators and plans left after them, read through
 * names, which walks only the first count operators.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataBaseTest {

    /**
     * Builds nine prices with the monthly charge first and one shared price for all eight others.
     */
    private static double[] prices(double monthly, double rest) {
        return new double[] { monthly, rest, rest, rest, rest, rest, rest, rest, rest };
    }

    private static String names(DataBase base) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < base.count; i++) {
            s.append(base.operators[i].name).append(':');
            for (int j = 0; j < base.operators[i].planCount; j++) s.append(' ').append(base.operators[i].plans[j].name);
            s.append(';');
        }
        return s.toString();
    }

    @Test
    public void paretoKeepsEqualAndMixedPlansAndDropsOperatorsLeftEmpty() {
        DataBase base = new DataBase();
        // With count at zero, AddOperator copies no old entry, so the seeded operators drop out
        // and A, B and C are the only ones.
        base.count = 0;
        base.AddPlan(base.AddOperator("A"), "Same", prices(10, 1));
        int nOperator = base.AddOperator("B");
        base.AddPlan(nOperator, "Same too", prices(10, 1));
        // Its monthly 5 beats 10 but its 2 loses to 1, so no plan dominates it; Same and Same too
        // are equal, so neither dominates the other.
        base.AddPlan(nOperator, "Cheaper monthly", prices(5, 2));
        // dearer than Same in the monthly charge alone
        base.AddPlan(base.AddOperator("C"), "Dearer monthly", prices(11, 1));
        base.OptimizePareto();
        assertEquals("A: Same;B: Same too Cheaper monthly;", names(base));
    }

    @Test
    public void scalarMatchesEachWeightToItsPriceAndKeepsTies() {
        DataBase base = new DataBase();
        double[] weights = new double[9];
        // nighttime calls to the main network: Omni 100 and Tele2 Talk both cost 0.05
        weights[4] = 1;
        base.OptimizeScalar(weights);
        assertEquals("Omnitel: Omni 100;Tele2: Tele2 Talk;", names(base));
    }
}
