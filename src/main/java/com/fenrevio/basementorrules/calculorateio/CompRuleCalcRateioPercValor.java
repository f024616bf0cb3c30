package com.fenrevio.basementorrules.calculorateio;

import java.util.List;

public class CompRuleCalcRateioPercValor {

    public CompRuleCalcRateioPercValor() {
    }

    public void ratearPercentual(List list, Double doubleValue) {
        // DRAFT-BODY
    }

    public void ratearValor(List list, Double doubleValue) {
        // DRAFT-BODY
    }
}
