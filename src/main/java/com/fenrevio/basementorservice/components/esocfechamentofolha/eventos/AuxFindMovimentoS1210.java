/*
 * Rebuilds a movement's Rubricas1210 list from scratch, replacing any earlier list. It derives two
 * IRRF bases from the items' IRRF rubric codes and the stored IRRF and INSS amounts. Entries are
 * added only when their amount is positive.
 */
package com.fenrevio.basementorservice.components.esocfechamentofolha.eventos;

import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.Rubricas1210;
import com.fenrevio.basementorservice.BaseMethods;

import java.util.ArrayList;

class AuxFindMovimentoS1210 extends BaseMethods {

    public void criarRubricas1210FolhaRetificacao(MovimentoFolha m, EmpresaRh empresaRh) {
        m.setRubricas1210(new ArrayList<Rubricas1210>());
        Double baseIrrf = 0.0;
        Double baseIrrfDec = 0.0;
        for (ItemMovimentoFolha i : m.getItensMovimentoFolha()) {
            // Every item needs its full event chain and both rubric codes; a null anywhere here
            // throws NullPointerException.
            String codigoEsocRubricaIrrf = i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo();
            String codigoEsocTipoRubrica = i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo();
            // Code "11" with type "1" adds to the base, and code "11" with any other type
            // subtracts. Both the value and the running total are rounded to 2 decimals, so
            // 2000.00 added and 300.00 subtracted leave 1700.00.
            if (isEquals(codigoEsocRubricaIrrf, "11") && isEquals(codigoEsocTipoRubrica, "1")) {
                baseIrrf = baseIrrf + arredondaNumero(i.getValor(), 2);
                baseIrrf = arredondaNumero(baseIrrf, 2);
            } else {
                if (isEquals(codigoEsocRubricaIrrf, "11")) {
                    baseIrrf = baseIrrf - arredondaNumero(i.getValor(), 2);
                    baseIrrf = arredondaNumero(baseIrrf, 2);
                }
            }

            // Same add-or-subtract rule for code "12", kept in a separate base.
            if (isEquals(codigoEsocRubricaIrrf, "12") && isEquals(codigoEsocTipoRubrica, "1")) {
                baseIrrfDec = baseIrrfDec + arredondaNumero(i.getValor(), 2);
                baseIrrfDec = arredondaNumero(baseIrrfDec, 2);
            } else {
                if (isEquals(codigoEsocRubricaIrrf, "12")) {
                    baseIrrfDec = baseIrrfDec - arredondaNumero(i.getValor(), 2);
                    baseIrrfDec = arredondaNumero(baseIrrfDec, 2);
                }
            }
        }

        if (m.getVrIrrfSalario() > 0) {
            m.getRubricas1210().add(new Rubricas1210(empresaRh.getTpIrrf(), 0.0, m.getVrIrrfSalario(), m));
        }
        if (m.getVrIrrf13Sal() > 0) {
            m.getRubricas1210().add(new Rubricas1210(empresaRh.getTpIrrfDec(), 0.0, m.getVrIrrf13Sal(), m));
        }
        // INSS is deducted before the check: a base of 1700 with INSS 150 adds an entry of 1550,
        // while INSS of 1700 or more adds none.
        if (baseIrrf - m.getVrInssSalario() > 0) {
            m.getRubricas1210().add(new Rubricas1210(empresaRh.getEventoBaseIrrf(), 0.0, baseIrrf - m.getVrInssSalario(), m));
        }
        if (baseIrrfDec - m.getVrInss13Sal() > 0) {
            m.getRubricas1210().add(new Rubricas1210(empresaRh.getEventoBaseIrrfDec(), 0.0, baseIrrfDec - m.getVrInss13Sal(), m));
        }
    }
}
