/*
 * Checks the taxed IPI group that AuxConverteIpi.getIPI builds for two kinds of product, chosen by
 * the product's ipiTributadoQuantidade flag: one taxed by a rate over a base, one taxed per unit.
 * The shared item helper fixes the CST, the enquadramento class and the unit price, so each test
 * varies only the flag, the fiscal book and the quantity.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;

import org.junit.jupiter.api.Test;

/**
 * The IPI group of an NF-e 4.00 item.
 */
class AuxConverteIpiTest {

    @Test
    void rateBasedItemSendsItsCalculationBaseAndRate() throws Exception {
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setVrIpiTributado(200.0);
        lf.setAliquotaIpi(10.0);
        lf.setVrIpiIndustria(20.0);

        // Flag 0 selects the rate path: the base and the rate come from the book's taxed value and
        // IPI rate, the unit fields stay null, and the tax value is the book's industry IPI.
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado tr = new AuxConverteIpi().getIPI(item((short) 0, lf, 4.0)).getTributado();

        assertEquals(200.0, tr.getValorBaseCalculo());
        assertEquals(10.0, tr.getPercentualAliquota());
        assertNull(tr.getValorUnidadeTributavel());
        assertNull(tr.getQuantidade());
        assertEquals(20.0, tr.getValorTributo());
    }

    @Test
    void quantityTaxedItemSendsTheTaxPerUnit() throws Exception {
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        // This book carries only the industry IPI, and the test expects the per-unit path to work
        // from it and the item quantity alone.
        lf.setVrIpiIndustria(20.0);

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado tr = new AuxConverteIpi().getIPI(item((short) 1, lf, 8.0)).getTributado();

        // 20.00 of IPI over 8 units: 2.50 per unit, not the 50.00 sale price.
        assertEquals(8.0, tr.getQuantidade());
        // The per-unit value is the book's IPI over the quantity, 20.0 / 8.0 = 2.5.
        assertEquals(2.5, tr.getValorUnidadeTributavel());
        assertEquals(20.0, tr.getValorTributo());
    }

    /** An item of CST 50 sold at 50.00 a unit, with its product's quantity flag and book. */
    private static ItemNotaFiscalPropria item(short ipiTributadoQuantidade, ItemNotaLivroFiscal lf, double quantidade) {
        // CST 50 and class 999 are the same for both tests. The unit price of 50.0 shows that the
        // per-unit value does not come from the sale price.
        IncidenciaIpi inc = new IncidenciaIpi();
        inc.setCodigo("50");
        ClasseEnquadramentoIPI enq = new ClasseEnquadramentoIPI();
        enq.setCodigo("999");
        Produto produto = new Produto();
        produto.setIpiTributadoQuantidade(ipiTributadoQuantidade);
        ItemNotaFiscalPropria i = new ItemNotaFiscalPropria();
        i.setIncidenciaIpi(inc);
        i.setClasseEnquadramentoIpi(enq);
        i.setProduto(produto);
        i.setItemNotaLivroFiscal(lf);
        i.setQuantidadeTotal(quantidade);
        i.setValorUnitario(50.0);
        return i;
    }
}
