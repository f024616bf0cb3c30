/*
 * Builds a receivable settlement and checks the items that BaixaTituloRecNFImpl makes from it. The
 * settlement's title points, through its payment info, at a note with a single item of product
 * value 100.0. The settlement has interest 2.0 and penalty 0.5, with both embedded parts at zero,
 * and these come out as one item worth 2.5.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.baixatitulosrec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Titulo;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The note of a settlement's interest and penalty: the charges are spread over the items of the
 * title's own note.
 */
class BaixaTituloRecNFImplTest {

    @Test
    void aNoteOfOneItemTakesTheWholeCharges() {
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setVrProduto(100.0);
        item.setVrServico(0.0);
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.getItensNotaPropria().add(item);
        InfPagamentoNfPropria infPag = new InfPagamentoNfPropria();
        infPag.setNotaFiscalPropria(nota);
        Titulo titulo = new Titulo();
        titulo.setInfPagamentoNfPropria(infPag);
        BaixaTitulo baixa = new BaixaTitulo();
        baixa.setTitulo(titulo);
        baixa.setVrJuros(2.0);
        baixa.setVrJurosEmbutido(0.0);
        baixa.setVrMulta(0.5);
        baixa.setVrMultaEmbutido(0.0);

        // Only the settlement is given, and the other four constructor arguments are null, so
        // building the items here must not need them. The single item takes the whole charge: 2.0
        // + 0.5 = 2.5.
        List<BaixaTituloRecItemImpl> itens = new BaixaTituloRecNFImpl(baixa, null, null, null, null).getItensBuilder();
        assertEquals(1, itens.size());
        assertEquals(2.5, itens.get(0).getValorItem(), 0.001);
    }
}
