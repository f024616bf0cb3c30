/*
 * Checks that CompLancamentoDepreciacaoBem turns one month's depreciation of an asset that takes
 * PIS/COFINS credit into an accounting batch. The account plan for the asset type and depreciation
 * type is saved first. The asset, its rates and the depreciation are built in memory and passed in
 * with the patrimony options. The batch must hold three entries whose sum equals the depreciation
 * plus both credits.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.depreciacaobem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Bem;
import com.fenrevio.basementor.model.vo.BemSpedPisCofins;
import com.fenrevio.basementor.model.vo.BemTipoDepreciacao;
import com.fenrevio.basementor.model.vo.DepreciacaoBem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesPatrimonio;
import com.fenrevio.basementor.model.vo.PlanoContaBemDepreciacao;
import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementor.model.vo.TipoDepreciacao;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Accounting of asset depreciation: the month's depreciation of an asset that takes PIS/COFINS
 * credit posts the depreciation and the PIS and COFINS credits at their own rates.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompLancamentoDepreciacaoBemTest {

    @Autowired
    CompLancamentoDepreciacaoBem comp;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void cofinsCreditUsesTheCofinsRate() throws Exception {
        // FinFixtures gets the session factory and transaction manager to persist the fixtures it
        // is given.
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        TipoDepreciacao tipoDepreciacao = new TipoDepreciacao();
        TipoBem tipoBem = new TipoBem();
        PlanoContaBemDepreciacao contas = new PlanoContaBemDepreciacao();
        contas.setTipoDepreciacao(tipoDepreciacao);
        contas.setTipoBem(tipoBem);
        contas.setPlanoContaDespesa(FinFixtures.planoConta("DESPESA DEPRECIACAO"));
        contas.setPlanoContaDepreciacao(FinFixtures.planoConta("DEPRECIACAO ACUMULADA"));
        // Only these three are persisted here; the options, asset and depreciation below are built
        // in memory.
        fx.save(tipoDepreciacao, tipoBem, contas);
        OpcoesPatrimonio opcoes = new OpcoesPatrimonio();
        opcoes.setEmpresa(empresa);
        opcoes.setPlanoContaPisDeb(FinFixtures.planoConta("PIS COFINS A RECUPERAR"));
        opcoes.setPlanoContaPisCred(FinFixtures.planoConta("CREDITO PIS COFINS"));
        // The rates are percentages, 1.65 and 7.6.
        BemSpedPisCofins aliquotas = new BemSpedPisCofins();
        aliquotas.setAliquotaPis(1.65);
        aliquotas.setAliquotaCofins(7.6);
        Bem bem = new Bem();
        bem.setTipoBem(tipoBem);
        // Flag 1 makes the asset one that takes PIS/COFINS credit, which is what brings the two
        // extra entries.
        bem.setBemUsadoPisCofins((short) 1);
        bem.setBemSpedPisCofins(aliquotas);
        BemTipoDepreciacao bemTipo = new BemTipoDepreciacao();
        bemTipo.setBem(bem);
        bemTipo.setTipoDepreciacao(tipoDepreciacao);
        DepreciacaoBem depreciacao = new DepreciacaoBem();
        depreciacao.setBemTipoDepreciacao(bemTipo);
        depreciacao.setValorDepreciacao(1000.0);
        // There is no accelerated depreciation, so only the 1000 base counts.
        depreciacao.setValorDeprecAcelerada(0.0);

        LoteContabil lote = comp.gerarLancContabilAdicionalDocFinanceiro(depreciacao, new Date(), opcoes);

        // depreciation 1000, PIS 1.65% and COFINS 7.6% of it
        assertEquals(3, lote.getLancamentos().size());
        // Worked sum: 1000 × 1.65 / 100 = 16.5 and 1000 × 7.6 / 100 = 76.0, so the three values
        // add up to 1092.5. A COFINS credit at the PIS rate would give 1033.0 instead. The 0.001
        // tolerance absorbs floating-point rounding.
        assertEquals(1000.0 + 16.5 + 76.0, lote.getLancamentos().stream().mapToDouble(Lancamento::getValor).sum(), 0.001);
    }
}
