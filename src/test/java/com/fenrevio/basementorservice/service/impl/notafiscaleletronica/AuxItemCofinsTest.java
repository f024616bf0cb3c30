/*
 * Builds an own-invoice item from a product and a fiscal-book line and calls
 * AuxItemCofins.getCofinsST on it. The first test checks that the group copies base, rate and
 * amount from the COFINS ST fields. The second swaps fiscal-book lines on one item to show that
 * the COFINS ST amount alone decides whether the group is built or left null.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;

import org.junit.jupiter.api.Test;

/**
 * The COFINS ST group of an NF-e item carries the item's COFINS ST figures.
 */
class AuxItemCofinsTest {

    @Test
    void stGroupSendsCofinsStValue() {
        Produto produto = new Produto();
        produto.setPisCofinsTributadoQuantidade((short) 0);
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setVrPis(1.65);
        lf.setVrPisSt(1.65);
        lf.setVrCofins(7.6);
        lf.setVrBCCofinsSt(90.0);
        lf.setAliquotaCofinsSt(7.6);
        // PIS figures are set next to the COFINS ones with different values, so the assertions
        // show the group takes 90.00 × 7.6% = 6.84 from the COFINS ST fields.
        lf.setVrCofinsSt(6.84);
        ItemNotaFiscalPropria it = new ItemNotaFiscalPropria();
        it.setProduto(produto);
        it.setItemNotaLivroFiscal(lf);

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST st = new AuxItemCofins().getCofinsST(it);

        assertEquals(90.0, st.getValorBaseCalculo());
        assertEquals(7.6, st.getPercentualAliquota());
        assertEquals(6.84, st.getValorCOFINS());
    }

    /** Whether the COFINS ST group is sent follows the COFINS ST amount, whatever the PIS ST amount. */
    @Test
    void stGroupFollowsCofinsStAmountNotPisSt() {
        Produto produto = new Produto();
        produto.setPisCofinsTributadoQuantidade((short) 0);
        ItemNotaLivroFiscal comCofinsSt = new ItemNotaLivroFiscal();
        comCofinsSt.setVrPisSt(0.0);
        comCofinsSt.setVrCofinsSt(6.84);
        ItemNotaLivroFiscal comPisSt = new ItemNotaLivroFiscal();
        comPisSt.setVrPisSt(1.65);
        comPisSt.setVrCofinsSt(0.0);
        ItemNotaFiscalPropria it = new ItemNotaFiscalPropria();
        // The product flag is fixed at 0 here as in the first test, so only the fiscal-book line
        // varies between the two calls.
        it.setProduto(produto);

        // A COFINS ST amount of 6.84 with zero PIS ST yields a group. The reverse, 1.65 PIS ST
        // with zero COFINS ST, yields null.
        it.setItemNotaLivroFiscal(comCofinsSt);
        assertNotNull(new AuxItemCofins().getCofinsST(it));
        it.setItemNotaLivroFiscal(comPisSt);
        assertNull(new AuxItemCofins().getCofinsST(it));
    }
}
