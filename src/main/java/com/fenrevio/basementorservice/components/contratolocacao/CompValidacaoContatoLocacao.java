/*
 * Computes the total for a rental-contract item by evaluating its rules against six measures
 * supplied by the caller. The measures go into a map under the keys that
 * CompAvaExpVariableContratoLocacao reads. The item's formulas, or its expressions when there are
 * no formulas, go to CompAvaliadorExpressoes with that listener, and negative results are clamped
 * to zero.
 */
package com.fenrevio.basementorservice.components.contratolocacao;

import com.fenrevio.basementor.model.vo.ItemContratoLocacao;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.contratolocacao.EnumExceptValidacaoContratoLocacao;
import com.fenrevio.basementorexceptions.exceptions.impl.contratolocacao.ExceptionValidacaoContratoLocacao;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CompValidacaoContatoLocacao {

    /**
     * Throws ITEM_AVALIDADOR_SEM_REGRAS_INFORMADAS when the item has no avaliadorExpressoes, even
     * if avaliadorExpFormulas is set, because this check runs before formulas are considered.
     */
    public Double calcularValorTotalEntradaSaidaEstadia(ItemContratoLocacao itemContratoLocacao, Double quantidadeBruto, Double quantidade, Double diferencia, Double umidade, Double diasApurado, Double pesoLiquidoTicketEntrada) throws ExceptionValidacaoContratoLocacao, ExceptionAvaliadorExpressoes {
        if (ToolMethods.isEquals(itemContratoLocacao.getAvaliadorExpressoes(), null)) {
            throw new ExceptionValidacaoContratoLocacao(EnumExceptValidacaoContratoLocacao.ITEM_AVALIDADOR_SEM_REGRAS_INFORMADAS, new Object[]{itemContratoLocacao});
        }
        // Keys must match those read in processVar; a key renamed on only one side reads as 0.0
        // there with no error.
        Map<String, Object> values = new HashMap<>();
        values.put("quantidadeBruto", quantidadeBruto);
        values.put("quantidade", quantidade);
        values.put("diferencia", diferencia);
        values.put("umidade", umidade);
        values.put("diasApurado", diasApurado);
        values.put("pesoLiquidoTicketEntrada", pesoLiquidoTicketEntrada);

        DTOResultCalcExpressoes found = null;

        // Formulas take precedence; the expressions are evaluated only when the formulas are null.
        if (itemContratoLocacao.getAvaliadorExpFormulas() != null) {
            found = CompAvaliadorExpressoes.processAndValidateValue(itemContratoLocacao.getAvaliadorExpFormulas(), values, false, new CompAvaExpVariableContratoLocacao());
        } else {
            found = CompAvaliadorExpressoes.processAndValidateValue(itemContratoLocacao.getAvaliadorExpressoes(), values, false, new CompAvaExpVariableContratoLocacao());
        }

        // Zero and negative results both return 0.0; for example -3.5 gives 0.0 and 12.0 gives
        // 12.0.
        if (found.getResultado() > 0) {
            return found.getResultado();
        } else {
            return 0.0;
        }
    }
}
