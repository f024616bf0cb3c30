/*
 * Classifies and derives chart-of-accounts codes for PlanoConta entries. The level checks call
 * ValidPlanoConta and test levels 1 to 4 in that order, so the first level that matches wins and
 * any other code counts as level 5. build stores one PlanoConta in the bean and returns the helper
 * for chaining. The no-argument isAnalitica, isSintetica, setMarca and setSequencial then read or
 * change that stored instance, so build must be called first.
 */
package com.fenrevio.basementorservice.helpers.impl.planoconta;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.impl.planoconta.ValidPlanoConta;

import org.springframework.stereotype.Component;

@Component
public class HelperPlanoConta implements AbstractHelper<PlanoConta> {

    private PlanoConta planoConta;

    public PlanoConta get() {
        return planoConta;
    }

    public HelperPlanoConta build(PlanoConta planoConta) {
        this.planoConta = planoConta;
        return this;
    }

    public boolean isAnalitica() {
        return isAnalitica(planoConta);
    }

    public boolean isAnalitica(PlanoConta pc) {
        if (pc == null) return false;
        return ValidPlanoConta.isAnalitica(pc);
    }

    public boolean isSintetica() {
        return isSintetica(planoConta);
    }

    /**
     * A null account is neither analytic nor synthetic: both overloads return false for it, so
     * their results are not always opposites.
     */
    public boolean isSintetica(PlanoConta pc) {
        if (pc == null) return false;
        return !ValidPlanoConta.isAnalitica(pc);
    }

    public boolean isNivel4(PlanoConta pc) {
        return ValidPlanoConta.isNivel4(pc.getCodigo());
    }

    public boolean isNivel3(PlanoConta pc) {
        return ValidPlanoConta.isNivel3(pc.getCodigo());
    }

    public boolean isNivel2(PlanoConta pc) {
        return ValidPlanoConta.isNivel2(pc.getCodigo());
    }

    public boolean isNivel1(PlanoConta pc) {
        return ValidPlanoConta.isNivel1(pc.getCodigo());
    }

    public Integer getNivelPlanoConta(String planoConta) {
        if (ValidPlanoConta.isNivel1(planoConta)) {
            return 1;
        } else if (ValidPlanoConta.isNivel2(planoConta)) {
            return 2;
        } else if (ValidPlanoConta.isNivel3(planoConta)) {
            return 3;
        } else if (ValidPlanoConta.isNivel4(planoConta)) {
            return 4;
        }
        return 5;
    }

    public char getNivelPlanoContaChar(String planoConta) {
        // Turns the level into its digit, so level 3 gives '3'. The range 1 to 5 keeps the result
        // to a single character.
        return String.valueOf(getNivelPlanoConta(planoConta)).charAt(0);
    }

    /**
     * Each deeper level keeps a longer prefix and pads it with zeros to ten characters. A level-3
     * code starting "12" gives "12" plus eight zeros. The fallback keeps the first five
     * characters, so it needs a code at least that long.
     */
    public String getCodigoPlanoContaSuperior(String planoConta) {
        if (ValidPlanoConta.isNivel1(planoConta)) {
            return planoConta;
        } else if (ValidPlanoConta.isNivel2(planoConta)) {
            return planoConta.substring(0, 1) + "000000000";
        } else if (ValidPlanoConta.isNivel3(planoConta)) {
            return planoConta.substring(0, 2) + "00000000";
        } else if (ValidPlanoConta.isNivel4(planoConta)) {
            return planoConta.substring(0, 3) + "0000000";
        }
        return planoConta.substring(0, 5) + "00000";
    }

    public String getGrupoCodigo(String planoConta) {
        // Codes shorter than five characters come back unchanged instead of going to
        // ToolString.subString.
        if (planoConta.length() < 5) {
            return planoConta;
        }
        return ToolString.subString(planoConta, 5);
    }

    public void setMarca() {

        if (planoConta == null) {
            return;
        }

        String codigo = planoConta.getCodigo();

        // The mark comes from the code here, not from ValidPlanoConta: a null code, or one ending
        // in five zeros, is synthetic, and anything else is analytic.
        if (codigo == null || codigo != null && codigo.endsWith("00000")) {
            planoConta.setMarca(EnumConstSinteticoAnalitico.SINTETICO.getValueInt());
        } else {
            planoConta.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        }


    }

    public void setSequencial() {

        if (planoConta == null) {
            return;
        }
        // With no code data the sequence defaults to "00001". Otherwise it is everything from
        // index 5, so "1234567890" gives "67890".
        if (!TMethods.isStrWithData(planoConta.getCodigo())) {
            planoConta.setSeq("00001");
            return;
        }
        planoConta.setSeq(planoConta.getCodigo().substring(5));

    }


}
