package com.fenrevio.basementorservice.helpers.impl.analiseprecovenda;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdEnc;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.FormulacaoFases;
import com.fenrevio.basementor.model.vo.ItemFormulacaoFases;

import org.junit.jupiter.api.Test;

/**
 * Sales price analysis: the cells built from a formulation take their hours from the phase's
 * output per hour, and the budget sums the cells' totals.
 */
class HelperAnalisePrecoVendaTest {

    @Test
    void cellHoursAndBudgetFromAFormulation() {
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setValorCustoHora(30.0);
        FaseProdutiva fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        fase.setQtdePorHora(10.0);
        fase.setTempoSetup(1.0);
        ItemFormulacaoFases item = new ItemFormulacaoFases();
        item.setFaseProdutiva(fase);
        FormulacaoFases formulacao = new FormulacaoFases();
        formulacao.getItemFormulacaoFases().add(item);
        AnalisePrVendaProdEnc enc = new AnalisePrVendaProdEnc();

        HelperAnalisePrecoVenda helper = new HelperAnalisePrecoVenda();
        helper.processarFormulacaoFases(enc, formulacao, null, null, null, 20.0, null);

        // 20 units at 10 per hour take 2 hours, plus 1 hour of setup, at 30 per hour.
        AnalisePrVendaProdCelEnc cel = enc.getItensCelulaAnalPreco().getFirst();
        assertEquals(2.0, cel.getHorasExecucao(), 0.0001);
        assertEquals(90.0, cel.getValorTotal(), 0.0001);
        assertEquals(90.0, helper.calcularValorTotalOrcado(enc.getItensCelulaAnalPreco()).valorCelulas(), 0.0001);
    }
}
