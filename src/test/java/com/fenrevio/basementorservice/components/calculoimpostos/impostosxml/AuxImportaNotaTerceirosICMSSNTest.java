/*
 * Parses a hand-written ICMS element with an ICMSSN900 child in the NF-e namespace and passes it
 * to AuxImportaNotaTerceirosICMSSN.valoresImpostosICMSSN. It then checks that the base and value
 * of both the own ICMS and the ST land on the item's fiscal-book record.
 */
package com.fenrevio.basementorservice.components.calculoimpostos.impostosxml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;

import java.io.StringReader;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/**
 * Import NF-e XML as third-party invoices, the ICMS-SN group of an item: the values of a
 * Simples Nacional item's group go to its fiscal-book record.
 */
class AuxImportaNotaTerceirosICMSSNTest {

    @Test
    void icmsAndStOfTheGroup900AreImported() throws Exception {
        // Group 900 carries both an own-ICMS block (base 100.00 at 12 %) and an ST block (base
        // 140.00 at 17 %), so one call covers both sets of values.
        Element icms = new SAXBuilder().build(new StringReader("<ICMS xmlns=\"http://www.portalfiscal.inf.br/nfe\"><ICMSSN900>"
                + "<orig>0</orig><CSOSN>900</CSOSN><modBC>3</modBC><vBC>100.00</vBC><pICMS>12.00</pICMS><vICMS>12.00</vICMS>"
                + "<modBCST>4</modBCST><vBCST>140.00</vBCST><pICMSST>17.00</pICMSST><vICMSST>11.80</vICMSST></ICMSSN900></ICMS>")).getRootElement();
        ItemNotaTerceiros item = new ItemNotaTerceiros();
        // The book record is attached beforehand because the imported values are read back from
        // it.
        item.setItemNotaLivroFiscal(new ItemNotaLivroFiscal());

        new AuxImportaNotaTerceirosICMSSN().valoresImpostosICMSSN(icms, item, (short) 0, (short) 0);

        ItemNotaLivroFiscal lf = item.getItemNotaLivroFiscal();
        assertEquals(100.0, lf.getVrBcCalculoIcms(), 0.001);
        assertEquals(12.0, lf.getVrIcms(), 0.001);
        assertEquals(140.0, lf.getVrBcCalculoIcmsSt(), 0.001);
        assertEquals(11.8, lf.getVrIcmsSt(), 0.001);
    }
}
