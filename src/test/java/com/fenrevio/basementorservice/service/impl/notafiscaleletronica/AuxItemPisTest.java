/*
 * Checks the PIS groups AuxItemPis builds for three cases: per-unit taxation when the product is
 * flagged as taxed by quantity, the PIS substitution group, and rate-based taxation. Each case
 * starts from one helper item, and the test reads the figures back from the group the builder
 * returns.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;

import org.junit.jupiter.api.Test;

/**
 * The PIS groups of an NF-e item carry the item's PIS figures, not its COFINS ones.
 */
class AuxItemPisTest {

    /**
     * Every PIS figure differs from its COFINS counterpart (rate 1.65 against 7.6, unit rate 0.10
     * against 0.50), so a group filled from the COFINS fields fails at least one assertion. The
     * item's quantity is 10.
     */
    private ItemNotaFiscalPropria item(String cst, short tributadoQuantidade) {
        IncidenciaPisCofins inc = new IncidenciaPisCofins();
        inc.setCodigo(cst);
        Produto produto = new Produto();
        produto.setPisCofinsTributadoQuantidade(tributadoQuantidade);
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setVrBCPis(100.0);
        lf.setAliquotaPis(1.65);
        lf.setAliquotaPisQtde(0.10);
        lf.setVrPis(1.65);
        lf.setVrBCPisSt(90.0);
        lf.setAliquotaPisSt(2.0);
        lf.setVrPisSt(1.8);
        lf.setVrBCCofins(100.0);
        lf.setAliquotaCofins(7.6);
        lf.setAliquotaCofinsQtde(0.50);
        lf.setVrCofins(7.6);
        ItemNotaFiscalPropria it = new ItemNotaFiscalPropria();
        it.setIncidenciaPisCofins(inc);
        it.setProduto(produto);
        it.setItemNotaLivroFiscal(lf);
        it.setQuantidadeTotal(10.0);
        return it;
    }

    @Test
    void quantityTaxedItemSendsPisUnitRateAndValue() {
        // CST 03, with the product flagged as taxed by quantity, leads to the quantity group. The
        // value expected is the stored 1.65, not 0.10 × 10 = 1.0, so the value is taken from the
        // book entry rather than recomputed.
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade q =
                new AuxItemPis().getPis(item("03", (short) 1)).getQuantidade();

        assertEquals(0.10, q.getValorAliquota());
        assertEquals(1.65, q.getValorTributo());
    }

    @Test
    void stGroupSendsPisStFigures() {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST st = new AuxItemPis().getPisST(item("01", (short) 0));

        // The substitution figures agree with each other: 90 × 2 % = 1.8.
        assertEquals(90.0, st.getValorBaseCalculo());
        assertEquals(2.0, st.getPercentualAliquota());
        assertEquals(1.8, st.getValorTributo());
    }

    @Test
    void rateBasedItemSendsPisBaseRateAndValue() {
        ItemNotaFiscalPropria it = item("01", (short) 0);
        // The base is moved to 95 so that it no longer equals the COFINS base of 100. The value
        // still expected is the stored 1.65, not 95 × 1.65 % ≈ 1.57.
        it.getItemNotaLivroFiscal().setVrBCPis(95.0);
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota a =
                new AuxItemPis().getPis(it).getAliquota();

        assertEquals(95.0, a.getValorBaseCalculo());
        assertEquals(1.65, a.getPercentualAliquota());
        assertEquals(1.65, a.getValorTributo());
    }
}
