/*
 * Checks how an NF-e 4.00 note's additional-information block is built from its items and
 * observations. The same converter is called twice on one note: once with no observations, then
 * after adding one. The test checks that FCP-free items produce no fisco observation at all.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoNotaPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;

import org.junit.jupiter.api.Test;

/**
 * The additional-information block of an NF-e 4.00: fisco and contributor observations.
 */
class AuxConvertInfAdicionalNotaTest {

    @Test
    void noteWithoutFcpValuesGetsNoEmptyFiscoObservation() {
        // The item gets an empty fiscal-book record, so it carries no FCP values.
        ItemNotaFiscalPropria i = new ItemNotaFiscalPropria();
        i.setItemNotaLivroFiscal(new ItemNotaLivroFiscal());
        NotaFiscalPropria nf = new NotaFiscalPropria();
        nf.getItensNotaPropria().add(i);
        AuxConvertInfAdicionalNota aux = new AuxConvertInfAdicionalNota();

        // With no observations and no FCP values, the converter returns no block at all.
        assertNull(aux.getInfAdic(nf));

        ObservacaoNotaPropria obs = new ObservacaoNotaPropria();
        // The observation is given identifier 5 before it is added.
        obs.setIdentificador(5L);
        obs.setConteudo("Entrega pela manha");
        nf.getObservacaoNota().add(obs);

        NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais inf = aux.getInfAdic(nf);

        // Adding a contributor observation must not create a fisco entry; the fisco list stays
        // empty.
        assertTrue(inf.getObservacoesFisco().isEmpty());
        assertEquals(1, inf.getObservacoesContribuinte().size());
        // The contributor text is copied as given into the one field.
        assertEquals("Entrega pela manha", inf.getObservacoesContribuinte().get(0).getConteudoCampo());
    }
}
