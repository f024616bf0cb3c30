/*
 * The test first stores taxation rows, two fiscal printers and several coupons through the
 * helpers, then queries by COO and asks for the fiscal-book summary of days 10 to 11. The helpers
 * cupom and item read the fields fx, cfop, icms, ipi, pisCofins and tipoTrib, so those must be set
 * at the start of the test before either helper runs. Each coupon's items are priced so the
 * expected sums can be worked by hand, and each excluded case carries an amount large enough to
 * show up in the totals if it leaked in.
 */
package com.fenrevio.basementorservice.service.impl.cupomfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cupom;
import com.fenrevio.basementor.model.vo.CupomFiscal;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemCupomFiscal;
import com.fenrevio.basementor.model.vo.TipoTributacaoItemCpFiscal;
import com.fenrevio.basementor.model.vo.TributacaoItem;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.service.impl.cupom.ServiceCupomImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Legacy fiscal-printer coupons (cupom fiscal ECF): a coupon is found by its COO on its own
 * printer only, and the fiscal-book summary of a printer sums the items of the period per CFOP and
 * rates, leaving out cancelled items, cancelled coupons and coupons of other days.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCupomFiscalImplTest {

    @Autowired
    ServiceCupomFiscalImpl serviceCupomFiscal;

    @Autowired
    ServiceCupomImpl serviceCupom;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Shared fixtures set at the start of the test and read by the cupom and item helpers.
     */
    private FinFixtures fx;
    private Cfop cfop;
    private IncidenciaIcms icms;
    private IncidenciaIpi ipi;
    private IncidenciaPisCofins pisCofins;
    private TipoTributacaoItemCpFiscal tipoTrib;

    /**
     * Start of day d of one fixed month in the system zone; coupons are stamped with these same
     * instants, so a period of dia(10) to dia(11) includes coupons of day 11.
     */
    private static Date dia(int d) {
        return Date.from(LocalDate.of(2025, 3, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Saves the Cupom and its CupomFiscal together, with the movement date equal to the emission
     * date.
     */
    private CupomFiscal cupom(ImpressoraFiscal impressora, long coo, Date emissao, short cancelado) {
        Cupom c = new Cupom();
        c.setImpressoraFiscal(impressora);
        c.setNrCOO(coo);
        c.setDataEmissao(emissao);
        c.setDataMovimentacao(emissao);
        CupomFiscal cf = new CupomFiscal();
        cf.setCupom(c);
        cf.setCancelado(cancelado);
        fx.save(c, cf);
        return cf;
    }

    /**
     * Derives each tax from the item value: ICMS is valor*aliquota/100, PIS 0.65% and COFINS 3%,
     * all on a base equal to the value; for 100.0 at 18 that gives ICMS 18.0, PIS 0.65 and COFINS
     * 3.0.
     */
    private void item(CupomFiscal cf, double valor, double aliquota, short cancelado) {
        ItemCupomFiscal i = new ItemCupomFiscal();
        i.setCupomFiscal(cf);
        i.setCfop(cfop);
        i.setIncidenciaIcms(icms);
        i.setIncidenciaIpi(ipi);
        i.setIncidPisCofins(pisCofins);
        i.setTipoTributacaoItemCPFiscal(tipoTrib);
        i.setAliquotaICMS(aliquota);
        i.setAliqPis(0.65);
        i.setAliqCofins(3.0);
        i.setValorFinal(valor);
        i.setBcICMS(valor);
        i.setVrICMS(valor * aliquota / 100);
        i.setBcPis(valor);
        i.setVrPis(valor * 0.0065);
        i.setBcCofins(valor);
        i.setVrCofins(valor * 0.03);
        i.setBcISS(0.0);
        i.setCancelado(cancelado);
        fx.save(i);
    }

    @Test
    void couponByCooAndFiscalBookSummaryOfThePrinter() {
        fx = new FinFixtures(sessionFactory, transactionManager);
        cfop = new Cfop();
        cfop.setCodigo("5102");
        icms = new IncidenciaIcms();
        icms.setCodigo("000");
        ipi = new IncidenciaIpi();
        ipi.setCodigo("53");
        pisCofins = new IncidenciaPisCofins();
        pisCofins.setCodigo("01");
        tipoTrib = new TipoTributacaoItemCpFiscal();
        // The summary returns this TributacaoItem, which points at the item's tax type, as
        // TRIB_ITEM.
        TributacaoItem trib = new TributacaoItem();
        trib.setTipoTributacaoItemCpFiscal(tipoTrib);
        ImpressoraFiscal impressora = new ImpressoraFiscal();
        ImpressoraFiscal outra = new ImpressoraFiscal();
        fx.save(cfop, icms, ipi, pisCofins, tipoTrib, trib, impressora, outra);

        // Expected rate 18 total: 100 + 50 from this coupon and 20 from c2, which is 170; the rate
        // 7 group holds only the 30.
        CupomFiscal c1 = cupom(impressora, 101, dia(10), (short) 0);
        item(c1, 100.0, 18.0, (short) 0);
        item(c1, 50.0, 18.0, (short) 0);
        item(c1, 30.0, 7.0, (short) 0);
        // Leaving this item out is what keeps the 18 total at 170 and not 1169.
        item(c1, 999.0, 18.0, (short) 1);     // cancelled item
        CupomFiscal c2 = cupom(impressora, 102, dia(11), (short) 0);
        item(c2, 20.0, 18.0, (short) 0);
        // This coupon's items are not cancelled, but the coupon is, so its 500 must stay out of
        // the total.
        CupomFiscal cancelado = cupom(impressora, 103, dia(11), (short) 1);
        item(cancelado, 500.0, 18.0, (short) 0);
        CupomFiscal foraPeriodo = cupom(impressora, 104, dia(20), (short) 0);
        item(foraPeriodo, 700.0, 18.0, (short) 0);
        // Reuses COO 101 on the other printer, so its 800 must not appear in the first printer's
        // summary.
        CupomFiscal outraImpressora = cupom(outra, 101, dia(10), (short) 0);
        item(outraImpressora, 800.0, 18.0, (short) 0);

        // by COO: the same COO on another printer is another coupon
        assertEquals(c1.getCupom().getIdentificador(), serviceCupom.findByImpressoraCOO(101L, impressora).getIdentificador());
        assertEquals(outraImpressora.getCupom().getIdentificador(), serviceCupom.findByImpressoraCOO(101L, outra).getIdentificador());
        // COO 102 exists only on the first printer, so the lookup on the other printer gives null.
        assertNull(serviceCupom.findByImpressoraCOO(102L, outra));

        List<Map<String, Object>> resumo = serviceCupomFiscal.findResumoDadosLivroFiscal(dia(10), dia(11), impressora);

        // Every item shares the same CFOP and incidences, so the rows split only by ICMS rate: one
        // row for 18 and one for 7.
        assertEquals(2, resumo.size());
        Map<String, Object> a18 = resumo.stream().filter(m -> ((Double) m.get("ALIQUOTA_ICMS")) == 18.0).findFirst().get();
        Map<String, Object> a7 = resumo.stream().filter(m -> ((Double) m.get("ALIQUOTA_ICMS")) == 7.0).findFirst().get();
        assertEquals(170.0, (Double) a18.get("VALOR_TOTAL"), 0.001);
        // ICMS is 170 * 18 / 100 = 30.6, and COFINS below is 170 * 0.03 = 5.1.
        assertEquals(30.6, (Double) a18.get("VALOR_ICMS"), 0.001);
        assertEquals(5.1, (Double) a18.get("VALOR_COFINS"), 0.001);
        assertEquals(30.0, (Double) a7.get("VALOR_TOTAL"), 0.001);
        // ICMS is 30 * 7 / 100 = 2.1.
        assertEquals(2.1, (Double) a7.get("VALOR_ICMS"), 0.001);
        // the ids of the row are turned into the rows themselves
        assertEquals(cfop.getIdentificador(), ((Cfop) a18.get("CFOP")).getIdentificador());
        assertEquals(trib.getIdentificador(), ((TributacaoItem) a18.get("TRIB_ITEM")).getIdentificador());
        assertEquals(icms.getIdentificador(), ((IncidenciaIcms) a18.get("INCIDENCIA_ICMS")).getIdentificador());
        // No coupons fall on days 1 to 9, so the summary is an empty list, not null.
        assertTrue(serviceCupomFiscal.findResumoDadosLivroFiscal(dia(1), dia(9), impressora).isEmpty());
    }
}
