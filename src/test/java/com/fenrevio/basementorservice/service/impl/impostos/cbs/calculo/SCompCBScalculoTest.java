/*
 * Plain unit tests with no Spring context. Each test builds an RPS or an invoice item in memory,
 * runs SCompCBScalculo.calcular on it, and reads the results from the CBS object it carries. The
 * expected values start from 1000.00 at a CBS rate of 0.9%.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaCbs;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIS;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.RpsItemCbs;
import com.fenrevio.basementorservice.DadosTeste;

import org.junit.jupiter.api.Test;

/**
 * Tax reform CBS: the CBS of an RPS is its service value less the ISS, PIS and COFINS the
 * fiscal model takes out of the base, at the classification's rate; a deferral classification
 * defers its share of the tax, and an exempt one charges none.
 */
class SCompCBScalculoTest {

    /**
     * Builds an RPS of 1000.00 with ISS 50.00, PIS 6.50 and COFINS 30.00. Its fiscal model sets
     * all three base flags to 2, under a classification with the given incidence code and deferral
     * percentage.
     */
    private static Rps rps(String situacao, double aliquotaDiferimento) {
        IncidenciaCbsIbs incidencia = new IncidenciaCbsIbs();
        incidencia.setCodigo(situacao);
        ClassificacaoTributariaCbsIbs classificacao = new ClassificacaoTributariaCbsIbs();
        classificacao.setIncidenciaCbsIbs(incidencia);
        classificacao.setCalcularCbsIbs("1");
        ModeloFiscalCbsIbs modelo = new ModeloFiscalCbsIbs();
        modelo.setIncluiIssBC((short) 2);
        modelo.setIncluiPisBC((short) 2);
        modelo.setIncluiCofinsBC((short) 2);
        ModeloRPS modeloRps = new ModeloRPS();
        modeloRps.setModeloFiscalCbsIbs(modelo);
        RpsItemCbs cbs = new RpsItemCbs();
        cbs.setAliquotaCBS(0.9);
        cbs.setIncidenciaTributariaClass(classificacao);
        cbs.setAliquotaDiferimentoCBS(aliquotaDiferimento);
        Rps rps = new Rps();
        rps.setModeloRps(modeloRps);
        rps.setImpostoCBS(cbs);
        rps.setValorServico(1000.0);
        rps.setValorIss(50.0);
        rps.setValorPis(6.5);
        rps.setValorCofins(30.0);
        return rps;
    }

    @Test
    void cbsOfAnRpsByItsClassification() throws Exception {
        // The base is 1000 − 50 − 6.5 − 30 = 913.5, and the CBS is 913.5 × 0.9% = 8.2215, expected
        // rounded to 8.22.
        Rps integral = rps("000", 0.0);
        new SCompCBScalculo().calcular(integral);
        assertEquals(913.5, integral.getImpostoCBS().getBaseCalculoCBS(), 0.001);
        assertEquals(0.9, integral.getImpostoCBS().getAliquotaEfetivaCBS(), 0.0001);
        assertEquals(8.22, integral.getImpostoCBS().getValorCBS(), 0.001);

        // Code 510 with a 40% deferral: 8.2215 × 40% = 3.2886 is deferred, about 3.29. That leaves
        // 8.2215 − 3.2886 = 4.9329 to pay, about 4.93.
        Rps diferida = rps("510", 40.0);
        new SCompCBScalculo().calcular(diferida);
        assertEquals(3.29, diferida.getImpostoCBS().getValorDiferimentoCBS(), 0.001);
        assertEquals(4.93, diferida.getImpostoCBS().getValorCBS(), 0.001);

        // Code 400 gives a zero base and zero tax.
        Rps isenta = rps("400", 0.0);
        new SCompCBScalculo().calcular(isenta);
        assertEquals(0.0, isenta.getImpostoCBS().getValorCBS(), 0.001);
        assertEquals(0.0, isenta.getImpostoCBS().getBaseCalculoCBS(), 0.001);
    }

    /** The base reduction the parameter step set on the CBS item reduces the base. */
    @Test
    void baseReductionOfAnRps() throws Exception {
        Rps reduzida = rps("000", 0.0);
        // A 40% reduction leaves 60% of 913.5, which is 548.1.
        reduzida.getImpostoCBS().setPercRedBC(40.0);
        new SCompCBScalculo().calcular(reduzida);
        assertEquals(548.1, reduzida.getImpostoCBS().getBaseCalculoCBS(), 0.001);
    }

    /** The import tax the model adds to the base is the item's own import tax, not its selective tax. */
    @Test
    void importTaxOfAnInvoiceItemEntersTheBase() throws Exception {
        IncidenciaCbsIbs incidencia = new IncidenciaCbsIbs();
        incidencia.setCodigo("000");
        ClassificacaoTributariaCbsIbs classificacao = new ClassificacaoTributariaCbsIbs();
        classificacao.setIncidenciaCbsIbs(incidencia);
        classificacao.setCalcularCbsIbs("1");
        ModeloFiscalCbsIbs modeloCbs = new ModeloFiscalCbsIbs();
        // Flag 1 makes the model add the import tax to the base.
        modeloCbs.setIncluiIIBC((short) 1);
        ModeloFiscal modelo = new ModeloFiscal();
        modelo.setModeloFiscalCbsIbs(modeloCbs);
        ItemNotaPropriaCbs cbs = new ItemNotaPropriaCbs();
        cbs.setAliquotaCBS(0.9);
        cbs.setIncidenciaTributariaClass(classificacao);
        ItemNotaPropriaIS is = new ItemNotaPropriaIS();
        is.setValorIS(50.0);
        ItemNotaLivroFiscal livro = DadosTeste.zerado(new ItemNotaLivroFiscal());
        livro.setVrImpostoImportacao(30.0);
        ItemNotaFiscalPropria item = DadosTeste.zerado(new ItemNotaFiscalPropria());
        item.setVrProduto(1000.0);
        item.setModeloFiscal(modelo);
        item.setImpostoCBS(cbs);
        item.setImpostoSeletivo(is);
        item.setItemNotaLivroFiscal(livro);

        new SCompCBScalculo().calcular(item);

        // The product value of 1000 plus the import tax of 30; counting the selective tax of 50
        // instead would have made 1050.
        assertEquals(1030.0, item.getImpostoCBS().getBaseCalculoCBS(), 0.001);
    }
}
