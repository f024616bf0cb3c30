/*
 * The first test builds one quotation with three items, each with supplier lines from two supplier
 * units. It checks which line saveOrUpdateValidate marks as selected when the choice is by price,
 * by payment term and by preferred acquisition, the last set through a lead-time record. It then
 * switches to a situation that closes the quotation, checks the closed flag and finalization date,
 * and reopens it through reabrirCotacao with the identifier as a string. A non-numeric id must be
 * refused with a validation code. The second test checks the ICMS ST arithmetic of
 * AuxTotalizadoresItemCotacao on a lone fiscal-book object, with no database involved.
 */
package com.fenrevio.basementorservice.service.impl.cotacaocompra;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.LeadTimeFornEmpresa;
import com.fenrevio.basementor.model.vo.LeadTimeFornProduto;
import com.fenrevio.basementor.model.vo.LeadTimeFornecedor;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.components.cotacaocompra.calculoitemcotacao.impl.totalizador.AuxTotalizadoresItemCotacao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Purchase quotations: saving a quotation selects, per item, the best of its validated
 * suppliers (a preferred acquisition first, then the lowest price, then the longest payment term),
 * closes it when its situation says so, and a closed quotation can be reopened.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCotacaoCompraImplTest {

    @Autowired
    ServiceCotacaoCompraImpl service;

    /**
     * These fields are filled inside the first test, not in a setup method, and only that test
     * uses them.
     */
    Empresa empresa;
    UnidadeFatFornecedor alfa;
    UnidadeFatFornecedor beta;

    /**
     * Saves a payment condition with a single instalment due after the given days and no down
     * payment. The day count is what the selection compares when prices are equal.
     */
    private static CondicoesPagamento prazo(int dias) {
        CondicoesPagamento c = new CondicoesPagamento();
        c.setNome(dias + " dias");
        c.setCondMutante((short) 0);
        c.setEntrada(0);
        c.setNumeroParcelas(1);
        c.setNumeroDiasVencimento(dias);
        save(c);
        return c;
    }

    /**
     * Adds an unsaved supplier line to the item with the selected and preferred flags cleared, so
     * every selected flag seen after saving was set by the service. Cost equals the unit price,
     * and every line has a delivery term of 10.
     */
    private static FornecedorItemCotacaoCompra forn(ItemCotacaoCompra item, UnidadeFatFornecedor un, double valor, boolean validado, CondicoesPagamento cond) {
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setUnidadeFaturamentoFornecedor(un);
        f.setValorUnitario(valor);
        f.setValorCusto(valor);
        f.setValidado((short) (validado ? 1 : 0));
        f.setSelecionado((short) 0);
        f.setAquisicaoPreferencial((short) 0);
        f.setPrazoEntrega(10L);
        f.setCondicoesPagamento(cond);
        item.getFornecedoresItemCotacaoCompra().add(f);
        return f;
    }

    /**
     * Adds an item of quantity 10 to the quotation; the items and their supplier lines are saved
     * only as part of the quotation.
     */
    private static ItemCotacaoCompra item(CotacaoCompra cot, GradeCor g) {
        ItemCotacaoCompra i = new ItemCotacaoCompra();
        i.setGradeCor(g);
        i.setQuantidade(10.0);
        cot.getItensCotacaoCompra().add(i);
        return i;
    }

    @Test
    void bestValidatedSupplierIsSelectedPerItem() throws Exception {
        empresa = FixturesSuprimentos.empresa();
        alfa = FixturesSuprimentos.unidadeFornecedor(empresa);
        beta = FixturesSuprimentos.unidadeFornecedor(empresa);
        OpcoesCompraSuprimentos op = new OpcoesCompraSuprimentos();
        op.setEmpresa(empresa);
        op.setPrecoCotacao(0.0);
        SituacaoCotacaoCompra aberta = new SituacaoCotacaoCompra();
        aberta.setDescricao("Aberta");
        SituacaoCotacaoCompra encerrada = new SituacaoCotacaoCompra();
        encerrada.setDescricao("Encerrada");
        // "1" in encerrarCotacao is what makes a save under this situation close the quotation;
        // "aberta" leaves it unset.
        encerrada.setEncerrarCotacao("1");
        save(op, aberta, encerrada);
        GradeCor gPreco = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Cimento"));
        GradeCor gPrazo = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Areia"));
        GradeCor gPref = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Brita"));
        // beta is the preferred acquisition of the third grade
        LeadTimeFornecedor lf = new LeadTimeFornecedor();
        lf.setUnidadeFatFornecedor(beta);
        LeadTimeFornEmpresa le = new LeadTimeFornEmpresa();
        le.setLeadTimeFornecedor(lf);
        le.setEmpresa(empresa);
        lf.getLeadTimeFornEmpresa().add(le);
        // The product entry ties beta to gPref with the preferred flag, and the company entry ties
        // the same lead-time record to this company.
        LeadTimeFornProduto lp = new LeadTimeFornProduto();
        lp.setLeadTimeFornecedor(lf);
        lp.setGradeCor(gPref);
        lp.setAquisicaoPreferencial((short) 1);
        lf.getLeadTimeFornProduto().add(lp);
        save(lf);
        CondicoesPagamento trinta = prazo(30);
        CondicoesPagamento sessenta = prazo(60);

        CotacaoCompra cot = new CotacaoCompra();
        cot.setEmpresa(empresa);
        cot.setDataCotacaoCompra(new Date());
        cot.setFechada((short) 0);
        cot.setSituacaoCotacaoCompra(aberta);
        ItemCotacaoCompra porPreco = item(cot, gPreco);
        FornecedorItemCotacaoCompra caro = forn(porPreco, alfa, 10.0, true, trinta);
        FornecedorItemCotacaoCompra barato = forn(porPreco, beta, 9.0, true, trinta);
        // This is the cheapest line at 5.0 but it is not validated, so it is left out; beta at 9.0
        // then beats alfa at 10.0.
        FornecedorItemCotacaoCompra naoValidado = forn(porPreco, alfa, 5.0, false, trinta);
        ItemCotacaoCompra porPrazo = item(cot, gPrazo);
        FornecedorItemCotacaoCompra curto = forn(porPrazo, alfa, 10.0, true, trinta);
        // Both lines are priced 10.0, so the 60-day term wins over the 30-day term.
        FornecedorItemCotacaoCompra longo = forn(porPrazo, beta, 10.0, true, sessenta);
        ItemCotacaoCompra porPreferencia = item(cot, gPref);
        FornecedorItemCotacaoCompra maisBarato = forn(porPreferencia, alfa, 10.0, true, trinta);
        // Beta at 20.0 is preferred for gPref and wins over alfa at 10.0, which puts preference
        // ahead of price.
        FornecedorItemCotacaoCompra preferido = forn(porPreferencia, beta, 20.0, true, trinta);

        // The assertions read the flags from the local supplier-line objects, so they expect the
        // service to update those same instances.
        cot = service.saveOrUpdateValidate(cot, new ValidGenericEntitiesImpl<>()).getResult();
        assertNotNull(cot);

        assertEquals(Short.valueOf((short) 1), barato.getSelecionado());
        assertEquals(Short.valueOf((short) 0), caro.getSelecionado());
        assertEquals(Short.valueOf((short) 0), naoValidado.getSelecionado());
        assertEquals(Short.valueOf((short) 1), longo.getSelecionado());
        assertEquals(Short.valueOf((short) 0), curto.getSelecionado());
        assertEquals(Short.valueOf((short) 1), preferido.getSelecionado());
        assertEquals(Short.valueOf((short) 0), maisBarato.getSelecionado());
        // supplier lines without an expected billing date take the quotation date
        assertEquals(cot.getDataCotacaoCompra(), barato.getDataPrevFaturamento());
        assertEquals(com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao.NAO, service.cotacaoFechada(cot.getIdentificador()));

        // a situation that ends the quotation closes it; reopening opens it again
        cot.setSituacaoCotacaoCompra(encerrada);
        // The state is read back with service.get instead of from the returned object, to check
        // what was stored.
        cot = service.saveOrUpdateValidate(cot, new ValidGenericEntitiesImpl<>()).getResult();
        assertEquals(Short.valueOf((short) 1), service.get(cot.getIdentificador()).getFechada());
        assertNotNull(service.get(cot.getIdentificador()).getDataFinalizacao());
        // The identifier goes in as a string; a non-numeric one such as "12a" is refused below
        // with ExceptionValidacaoDados.
        service.reabrirCotacao(String.valueOf(cot.getIdentificador()));
        CotacaoCompra reaberta = service.get(cot.getIdentificador());
        assertEquals(Short.valueOf((short) 0), reaberta.getFechada());
        assertNull(reaberta.getDataFinalizacao());
        assertEquals("E.ERP.1066.034", assertThrows(ExceptionValidacaoDados.class, () -> service.reabrirCotacao("12a")).getErrorCode());
    }

    /**
     * The ICMS ST of a supplier line is the ST rate on the ST base (the ICMS base raised by the
     * adjustment indicator, less the standard discount), minus the ICMS: (100 x 1.4 - 10) x 18% - 10.
     */
    @Test
    void icmsStOfASupplierLineIsTakenOnTheStBase() {
        FornecedorItemCotacaoCompraLivroFiscal livro = new FornecedorItemCotacaoCompraLivroFiscal();
        livro.setValorBaseCalculoIcms(100.0);
        livro.setIndicadorAlteracaoIcmsST(1.4);
        livro.setDescontoPadraoIcmsST(10.0);
        livro.setAliquotaIcmsST(18.0);
        livro.setValorIcms(10.0);
        // Worked through: 100 x 1.4 = 140, less 10 gives a base of 130, 18% of 130 is 23.4, and
        // 23.4 less the ICMS of 10 is 13.4.
        assertEquals(13.4, new AuxTotalizadoresItemCotacao().getValorIcmsSt(livro), 0.001);
    }
}
