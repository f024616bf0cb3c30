/*
 * Builds one own-invoice item with just enough data (unit, product, CFOP, fiscal model, quantities
 * and values) for AuxConverteItensNota.getProduto to produce the NF-e 4.00 product group. It then
 * checks that the customer's order number and order item number land in two separate fields of
 * that group.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;

import org.junit.jupiter.api.Test;

/**
 * The product group of an NF-e 4.00 item: the customer's order number and order item number.
 */
class AuxConverteItensNotaTest {

    @Test
    void orderNumberAndOrderItemNumberGoToTheirOwnFields() {
        // The item needs a product with a unit, a fiscal book with a CFOP and a fiscal model
        // before getProduto is called; the other fields are set to plain values.
        UnidadeMedida un = new UnidadeMedida();
        un.setSigla("UN");
        Produto produto = new Produto();
        produto.setIdentificador(7L);
        produto.setNome("Parafuso");
        produto.setUnidadeMedida(un);
        Cfop cfop = new Cfop();
        cfop.setCodigo("5102");
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setCfop(cfop);
        ItemNotaFiscalPropria i = new ItemNotaFiscalPropria();
        i.setProduto(produto);
        i.setItemNotaLivroFiscal(lf);
        i.setModeloFiscal(new ModeloFiscal());
        i.setQuantidadeTotal(2.0);
        i.setValorUnitario(5.0);
        i.setVrProduto(10.0);
        i.setVrServico(0.0);
        i.setIndicadorTotal((short) 1);
        i.setNrPedido("PC-4512");
        i.setNrItemPedido("3");

        // The converter gets default billing options and a null second argument, and getProduto
        // gets an empty invoice and a null third argument, so the result depends only on the
        // item's own fields.
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto p = new AuxConverteItensNota(new OpcoesFaturamento(), null).getProduto(new NotaFiscalPropria(), i, null);

        assertEquals("PC-4512", p.getNumeroPedidoCliente());
        // The item number goes in as the text "3" and comes back as the number 3, so the
        // conversion turns it into a number.
        assertEquals(3, p.getNumeroPedidoItemCliente());
    }
}
