/*
 * Resolves the special variables of a rental-contract expression to numbers, as the listener
 * handed to the expression evaluator. isAvailable tells the evaluator whether a name matches the
 * value of an EnumValidacaoContratoLocacaoVarEspeciais constant. processVar maps each such
 * constant to one entry of the values map, which the caller fills under fixed keys.
 */
package com.fenrevio.basementorservice.components.contratolocacao;

import com.fenrevio.basementor.constants.enums.contratolocacao.EnumValidacaoContratoLocacaoVarEspeciais;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.ListenerAvaliadorExpressoes;

import java.util.Map;

public class CompAvaExpVariableContratoLocacao implements ListenerAvaliadorExpressoes {

    @Override
    public boolean isAvailable(String variable) {
        // Walks every enum constant and compares its value to the name ignoring case, so a name in
        // upper or lower case counts as the same variable; a null name never matches, since
        // equalsIgnoreCase returns false for null.
        EnumValidacaoContratoLocacaoVarEspeciais[] data = EnumValidacaoContratoLocacaoVarEspeciais.values();
        for (EnumValidacaoContratoLocacaoVarEspeciais e : data) {
            if (e.getValue().equalsIgnoreCase(variable)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Double processVar(String variable, String[] otherValues, Map<String, Object> values) {
        // Starts at 0.0 so a constant with no case below, which falls to default, yields zero.
        Double ret = 0.0;

        // These keys must be spelled exactly as the caller stores them; a missing key reads as
        // null, and a non-Double value fails the cast with ClassCastException.
        Double pesoLiquidoTicketEntrada = (Double) values.get("pesoLiquidoTicketEntrada");
        Double quantidadeBruto = (Double) values.get("quantidadeBruto");
        Double quantidade = (Double) values.get("quantidade");
        Double diferencia = (Double) values.get("diferencia");
        Double umidade = (Double) values.get("umidade");
        Double diasApurado = (Double) values.get("diasApurado");

        // The entry, exit and stay checks and their quantity constants all resolve to the same
        // "quantidade" value; only date difference, humidity, days, note quantity and ticket net
        // weight use other entries.
        switch (EnumValidacaoContratoLocacaoVarEspeciais.get(variable)) {
            case EXP_VERIFICAR_ENTRADA:
                ret = quantidade;
                break;
            case EXP_VALOR_SALDO_LIQUIDO_ENTRADA:
                ret = quantidade;
                break;
            case EXP_VERIFICAR_SAIDA:
                ret = quantidade;
                break;
            case EXP_VALOR_QUANTIDADE_SAIDA_TICKET:
                ret = quantidade;
                break;
            case EXP_VERIFICAR_ESTADIA:
                ret = quantidade;
                break;
            case EXP_VALOR_QUANTIDADE_ESTADIA:
                ret = quantidade;
                break;
            case EXP_DATA_ENTRADA_DATA_FINAL_APURACAO:
                ret = diferencia;
                break;
            case EXP_VALOR_QUANTIDADE_UMIDADE:
                ret = umidade;
                break;
            case EXP_DIAS_APURACAO:
                ret = diasApurado;
                break;
            case EXP_VALOR_QUANTIDADE_NOTA_ENTRADA:
                ret = quantidadeBruto;
                break;
            case EXP_VALOR_PESO_LIQUIDO_TICKET_ENTRADA:
                ret = pesoLiquidoTicketEntrada;
                break;
            default:
                break;
        }
        // A null entry, for example when the caller passed null for umidade, becomes 0.0, so the
        // evaluator always receives a number.
        return ret != null ? ret : 0.0;
    }
}
