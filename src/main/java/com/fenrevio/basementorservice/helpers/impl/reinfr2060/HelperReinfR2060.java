/*
 * Recomputes an R2060 item's adjustment totals and contribution base. Adjustments are split into
 * exclusions and additions by their tipoAjuste, and each group is summed. The base is active gross
 * revenue plus additions minus exclusions.
 */
package com.fenrevio.basementorservice.helpers.impl.reinfr2060;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.reinfr2060.web.DTOReinfR2060;

import org.springframework.stereotype.Component;

@Component
public class HelperReinfR2060 {

    public DTOReinfR2060.DTOReinfR2060Item recalcularValores(
            DTOReinfR2060.DTOReinfR2060Item r2060Item) {

        Double valorAjustesExclusao = getValoresAjustes(r2060Item, EnumConstantsMentorSimNao.NAO);
        Double valorAjustesAdicao = getValoresAjustes(r2060Item, EnumConstantsMentorSimNao.SIM);

        r2060Item.setValorReceitaBrutaAdicional(valorAjustesAdicao);
        r2060Item.setValorReceitaBrutaExclusao(valorAjustesExclusao);
        // The getters are read back after the setters above, so those setters must run first.
        // Example: active revenue 1000, additions 200 and exclusions 50 give a base of 1150.
        r2060Item.setValorBCContribPrev(r2060Item.getValorReceitaBrutaAtiva() + r2060Item.getValorReceitaBrutaAdicional() - r2060Item.getValorReceitaBrutaExclusao());

        return r2060Item;
    }

    private Double getValoresAjustes(
            DTOReinfR2060.DTOReinfR2060Item r2060Item,
            EnumConstantsMentorSimNao exclusaoAdicao) {
        Double valor = 0.0;
        // With no adjustments the sum stays 0.0, so the base equals active revenue.
        if (BaseMethods.isWithData(r2060Item.getAjustes())) {
            for (DTOReinfR2060.DTOReinfR2060Ajuste r : r2060Item.getAjustes()) {
                if (TMethods.isEquals(r.getTipoAjuste(), Short.valueOf(exclusaoAdicao.getValue()))) {
                    valor = valor + r.getValorAjuste();
                }
            }
        }
        return valor;
    }

}
