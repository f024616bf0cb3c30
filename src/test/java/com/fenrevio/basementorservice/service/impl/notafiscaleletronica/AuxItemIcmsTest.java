/*
 * Checks that AuxItemIcms, given an item whose ICMS incidence code is 010, fills the CST 10 group
 * with the substitution base, margin, rate and value from the item's fiscal book entry. The note
 * and the product are left blank, so the CST 10 path is expected to work without them.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;

import org.junit.jupiter.api.Test;

/**
 * The ICMS group of an NF-e item taxed with substitution (CST 10).
 */
class AuxItemIcmsTest {

    @Test
    void cst10SendsStBaseMarginAndValueInTheirOwnFields() {
        IncidenciaIcms inc = new IncidenciaIcms();
        inc.setCodigo("010");
        ModalidadeIcms mod = new ModalidadeIcms();
        mod.setCodigo("3");
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setVrIcmsTributado(100.0);
        lf.setAliquotaIcms(18.0);
        lf.setVrIcms(18.0);
        lf.setIndiceAlteracaoIcmsST(1.5);
        lf.setVrBcCalculoIcmsSt(140.0);
        lf.setAliquotaIcmsST(18.0);
        // The substitution figures agree with each other: 140 × 18 % = 25.2, less the item's own
        // ICMS of 18, gives 7.2. The assertions check only that each figure reaches its own field
        // of the group.
        lf.setVrIcmsSt(7.2);
        ItemNotaFiscalPropria it = new ItemNotaFiscalPropria();
        it.setProduto(new Produto());
        it.setIncidenciaIcms(inc);
        it.setModalidadeIcms(mod);
        it.setItemNotaLivroFiscal(lf);

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoICMS.NFeNotaInfoItemImpostoICMS10 icms10 =
                new AuxItemIcms().getIcms(it, new NotaFiscalPropria()).getIcms10();

        assertEquals(140.0, icms10.getValorBCICMSST());
        // The stored index 1.5 is expected to arrive as a margin of 50, that is (1.5 − 1) × 100,
        // and not as the index itself.
        assertEquals(50.0, icms10.getPercentualMargemValorICMSST());
        assertEquals(18.0, icms10.getPercentualAliquotaImpostoICMSST());
        assertEquals(7.2, icms10.getValorICMSST());
    }
}
