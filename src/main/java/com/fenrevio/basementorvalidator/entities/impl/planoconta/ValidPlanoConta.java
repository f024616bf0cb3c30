package com.fenrevio.basementorvalidator.entities.impl.planoconta;

import com.fenrevio.basementor.model.vo.PlanoConta;

public class ValidPlanoConta {

    public static boolean isAnalitica(PlanoConta planoConta) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isNivel1(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isNivel2(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isNivel3(String texto) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isNivel4(String texto) {
        // DRAFT-BODY
        return false;
    }
}
