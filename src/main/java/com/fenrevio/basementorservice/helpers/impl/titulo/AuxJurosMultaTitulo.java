/*
 * Converts between a title's daily interest amount and its monthly interest percentage, using a
 * 30-day month and rounding to four decimals. It also fills a title's interest, fine and discount
 * rates from the financial options. For receivable titles, the rates come from the tax entry that
 * matches the title's payment method when there is one, and from the general options otherwise.
 * Missing rates become zero, and titles that are not receivable get all four fields zeroed.
 */
package com.fenrevio.basementorservice.helpers.impl.titulo;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesFinanceirasTaxas;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;

public class AuxJurosMultaTitulo {

    /**
     * Derives the monthly percentage from a daily amount. For example, a daily amount of 0.5 on a
     * title of 300 gives 0.5*30*100/300 = 5.0. It returns 0.0 when either argument fails
     * TMethods.isWithData.
     */
    public Double calcularJurosMes(Double vrJurosDia, Double vrTitulo) {

        if (TMethods.isWithData(vrJurosDia) && TMethods.isWithData(vrTitulo)) {
            return ToolFormatter.arrredondarNumero(vrJurosDia * 30 * 100 / vrTitulo, 4);
        }
        return 0.0;
    }

    /**
     * Inverse of calcularJurosMes: 5.0 percent on 300 gives 300*0.05/30 = 0.5 per day. It returns
     * 0.0 when either argument fails isWithData.
     */
    public Double calcularJurosDia(Double percJurosMes, Double vrTitulo) {

        if (TMethods.isWithData(percJurosMes) && TMethods.isWithData(vrTitulo)) {
            return ToolFormatter.arrredondarNumero((vrTitulo * (percJurosMes / 100.0)) / 30, 4);
        }
        return 0.0;
    }

    public void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {

        if (TMethods.isEquals(t.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_REC.getValue())) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();

            // A matching tax entry replaces all three rates, even the ones it holds as null. A
            // null there zeroes that rate instead of falling back to the general option.
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (TMethods.isNotNull(opTaxas)) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }

            if (TMethods.isNotNull(percJuros)) {
                t.setPercJurosMes(percJuros);
                // Uses the same formula as calcularJurosDia, but on t.getValor() directly, without
                // the isWithData check.
                t.setVrJurosDia(ToolFormatter.arrredondarNumero((t.getValor() * (percJuros / 100.0)) / 30, 4));
            } else {
                t.setPercJurosMes(0.0);
                t.setVrJurosDia(0.0);
            }
            if (TMethods.isNotNull(percDesc)) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0.0);
            }
            if (TMethods.isNotNull(percMulta)) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0.0);
            }
        } else {
            t.setPercMulta(0.0);
            t.setPercJurosMes(0.0);
            t.setVrJurosDia(0.0);
            t.setPercDescontoMes(0.0);
        }
    }

    /**
     * Returns the first entry in op.getTaxas() whose payment method equals the title's. It returns
     * null when the title has no payment method or nothing matches.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas()) {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return null;
    }
}
