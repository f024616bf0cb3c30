/*
 * Tests buscaEContabilizaBaixas, which finds a company's title settlements in a date window and
 * posts accounting batches for them. It returns one integration record per settlement form, each
 * with its batch and entries. liquidado builds and saves a fully settled receivable with its
 * group, form and settlement row. The tests then adjust those records inside fx.tx for partial
 * settlement, history templates, compensation and cheques. Each test builds its own company,
 * accounts and wallets and queries the window from one day before to one day after the settlement
 * date.
 */
package com.fenrevio.basementorservice.service.impl.integracaobaixatitulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.ContasBaixa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.IntegracaoBaixaTituloGrupoBaixaFormas;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Accounting for title settlements: a receivable settled into a value account gets a batch
 * crediting the title's account and debiting the account's (or, for a discounted wallet, the
 * wallet's) account; a settlement dated before the title's issue is refused when the accounting
 * options block it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceIntegracaoBaixaTitulosImplTest {

    /**
     * Milliseconds in one day, used to place issue, due and settlement dates relative to the
     * current time.
     */
    private static final long DIA = 86_400_000L;

    @Autowired
    ServiceIntegracaoBaixaTitulosImpl service;

    /**
     * The session factory and transaction manager are handed to FinFixtures, which saves fixtures
     * and runs the fx.tx blocks; the tests also query through the current session inside those
     * blocks.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /** A receivable of the company's customer settled whole into the account on the date. */
    Titulo liquidado(FinFixtures fx, Empresa empresa, ContaValores conta, CarteiraCobranca carteira, PlanoConta contaTitulo,
                     double valor, Date emissao, Date liquidacao) {
        // The title is due 30 days after issue, takes the settlement options from the fixture, is
        // marked for accounting with 1.0 and posts to contaTitulo. Issue and competence dates both
        // equal emissao.
        Titulo t = fx.comOpcoesDeBaixa(fx.tituloReceber(empresa, fx.pessoa("Cliente", fx.cnpjUnico(), fx.cidade("SC")),
                carteira, valor, new Date(emissao.getTime() + 30 * DIA)));
        t.setDataEmissao(emissao);
        t.setDataCompetencia(emissao);
        t.setContabilizar(1.0);
        t.setPlanoConta(contaTitulo);
        DadosTeste.zerado(t);
        // One group holds one form paying into conta with payment form 1. The group copies the
        // receivable/payable flag from the title, and its settlement and informed compensation
        // dates both equal liquidacao.
        GrupoDeBaixa g = new GrupoDeBaixa();
        g.setEmpresa(empresa);
        g.setPagRec(t.getPagRec());
        g.setDataCadastro(new Date());
        g.setDataLiquidacao(liquidacao);
        g.setDataCompensacaoInf(liquidacao);
        GrupoDeBaixaFormas f = new GrupoDeBaixaFormas();
        f.setGrupoDeBaixa(g);
        f.setContaValor(conta);
        f.setFormaPagamento((short) 1);
        g.getGrupoDeBaixaFormas().add(f);
        // A single settlement row covers the whole value, so the title's balance is zeroed before
        // group and title are saved together.
        BaixaTitulo b = DadosTeste.zerado(new BaixaTitulo());
        b.setGrupoDeBaixaFormas(f);
        b.setTitulo(t);
        b.setValor(valor);
        f.getBaixaTitulo().add(b);
        t.setValorSaldo(0.0);
        fx.save(g, t);
        return t;
    }

    @Test
    void settlementIntoAValueAccountGetsItsBatch() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("SC")));
        PlanoConta banco = FinFixtures.planoConta("BANCO");
        PlanoConta clientes = FinFixtures.planoConta("CLIENTES");
        PlanoConta descontadas = FinFixtures.planoConta("DUPLICATAS DESCONTADAS");
        // The value account posts accounting entries and maps to BANCO; the assertions expect that
        // debit for titles in an ordinary wallet.
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        conta.setGerarLancamentoContabil((short) 1);
        conta.setPlanoConta(banco);
        // Wallet "1" has its collection type set to 0. Wallet "2" gets the DUPLICATAS DESCONTADAS
        // account, which must receive the debit for its title instead of the bank.
        CarteiraCobranca simples = fx.carteira(empresa, conta, fx.unico(), "1");
        simples.getSituacaoCobranca().setTipoCobranca((short) 0);
        CarteiraCobranca descontada = fx.carteira(empresa, conta, fx.unico(), "2");
        descontada.setPlanoConta(descontadas);
        fx.save(conta, simples.getSituacaoCobranca(), descontada);
        // Settled ten days ago and issued twenty days before that, so the issue precedes the
        // settlement.
        Date liquidacao = new Date(System.currentTimeMillis() - 10 * DIA);
        Date emissao = new Date(liquidacao.getTime() - 20 * DIA);
        // The two titles have different values, so each batch can be identified by value: 250.75
        // through the ordinary wallet and 100.0 through the discounted one.
        liquidado(fx, empresa, conta, simples, clientes, 250.75, emissao, liquidacao);
        liquidado(fx, empresa, conta, descontada, clientes, 100.0, emissao, liquidacao);

        OpcoesContabeis op = DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        // Window from one day before to one day after the settlement date, so both settlements
        // fall inside it.
        List<IntegracaoBaixaTituloGrupoBaixaFormas> integ = service.buscaEContabilizaBaixas(
                new Date(liquidacao.getTime() - DIA), new Date(liquidacao.getTime() + DIA), op, empresa);

        // One integration per settlement form. Each batch has exactly two entries: a credit-only
        // entry on CLIENTES and a debit-only entry of the same value.
        assertEquals(2, integ.size());
        for (IntegracaoBaixaTituloGrupoBaixaFormas i : integ) {
            List<Lancamento> l = i.getLoteContabil().getLancamentos();
            assertEquals(2, l.size(), String.valueOf(l));
            Lancamento titulo = l.stream().filter(x -> x.getPlanoContaCred() != null).findFirst().orElseThrow();
            Lancamento recebido = l.stream().filter(x -> x.getPlanoContaDeb() != null).findFirst().orElseThrow();
            assertEquals(clientes.getIdentificador(), titulo.getPlanoContaCred().getIdentificador());
            assertNull(titulo.getPlanoContaDeb());
            assertEquals(titulo.getValor(), recebido.getValor(), 0.001);
            // a discounted wallet's receipt goes to the wallet's account, any other to the bank's
            PlanoConta esperado = titulo.getValor() == 100.0 ? descontadas : banco;
            assertEquals(esperado.getIdentificador(), recebido.getPlanoContaDeb().getIdentificador());
            assertTrue(titulo.getValor() == 100.0 || Math.abs(titulo.getValor() - 250.75) < 0.001);
        }

        // settled before it was issued: refused when the options block it, whatever else the period holds
        Titulo cedo = liquidado(fx, empresa, conta, simples, clientes, 80.0, new Date(liquidacao.getTime() + 5 * DIA), liquidacao);
        // The block flag is set on the in-memory options object that is passed to the call; the
        // test does not save it. The error code or message must then contain 0376.003.
        op.setBloqIntDataBaixaMenorEmissao((short) 1);
        ExceptionRuntimeBase ex = assertThrows(ExceptionRuntimeBase.class, () -> service.buscaEContabilizaBaixas(
                new Date(liquidacao.getTime() - DIA), new Date(liquidacao.getTime() + DIA), op, empresa));
        assertTrue(String.valueOf(ex.getMessage()).contains("0376.003") || String.valueOf(ex.getErrorCode()).contains("0376.003"),
                ex.getMessage() + " " + cedo.getIdentificador());
    }

    @Test
    void partialSettlementWithAnAdditionalValueAndNoIrGetsABalancedBatch() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("SC")));
        PlanoConta banco = FinFixtures.planoConta("BANCO");
        PlanoConta clientes = FinFixtures.planoConta("CLIENTES");
        // The additional-value account RECEITA ADICIONAL lives on this ContasBaixa, which is saved
        // and then linked to the settlement row.
        ContasBaixa contas = new ContasBaixa();
        contas.setPlanoContaValorAdd(FinFixtures.planoConta("RECEITA ADICIONAL"));
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        conta.setGerarLancamentoContabil((short) 1);
        conta.setPlanoConta(banco);
        CarteiraCobranca simples = fx.carteira(empresa, conta, fx.unico(), "1");
        simples.getSituacaoCobranca().setTipoCobranca((short) 0);
        fx.save(contas, conta, simples.getSituacaoCobranca());
        Date liquidacao = new Date(System.currentTimeMillis() - 10 * DIA);
        Titulo t = liquidado(fx, empresa, conta, simples, clientes, 300.0, new Date(liquidacao.getTime() - 20 * DIA), liquidacao);
        // 100 of the 300 paid, 10 of it additional (the title's own additional value is 30), no IR given
        fx.tx(() -> {
            // The settlement row is reloaded and edited in one session: 100 received, of which 10
            // is additional, IR left null, and the title's balance set to 300 - 100 = 200 with its
            // own additional value of 30.
            BaixaTitulo b = sessionFactory.getCurrentSession().createQuery("from BaixaTitulo b where b.titulo.identificador = :t", BaixaTitulo.class)
                    .setParameter("t", t.getIdentificador()).uniqueResult();
            b.setValor(100.0);
            b.setValorAdicional(10.0);
            b.setVrIR(null);
            b.setContasBaixa(contas);
            b.getTitulo().setValorAdicional(30.0);
            b.getTitulo().setValorSaldo(200.0);
            return b;
        });

        List<IntegracaoBaixaTituloGrupoBaixaFormas> integ = service.buscaEContabilizaBaixas(
                new Date(liquidacao.getTime() - DIA), new Date(liquidacao.getTime() + DIA), DadosEmpresaTeste.novasOpcoesContabeis(empresa), empresa);

        // The single batch must balance. Debits total the 100.0 received, and credits total the
        // same despite the 10.0 additional value and the null IR.
        assertEquals(1, integ.size());
        List<Lancamento> l = integ.get(0).getLoteContabil().getLancamentos();
        double debito = l.stream().filter(x -> x.getPlanoContaDeb() != null).mapToDouble(Lancamento::getValor).sum();
        double credito = l.stream().filter(x -> x.getPlanoContaCred() != null).mapToDouble(Lancamento::getValor).sum();
        assertEquals(100.0, debito, 0.001, String.valueOf(l));
        assertEquals(debito, credito, 0.001, String.valueOf(l));
    }

    @Test
    void historyTemplateWithTheObservationOfATitleThatHasNone() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("SC")));
        PlanoConta clientes = FinFixtures.planoConta("CLIENTES");
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        conta.setGerarLancamentoContabil((short) 1);
        conta.setPlanoConta(FinFixtures.planoConta("BANCO"));
        CarteiraCobranca simples = fx.carteira(empresa, conta, fx.unico(), "1");
        simples.getSituacaoCobranca().setTipoCobranca((short) 0);
        fx.save(conta, simples.getSituacaoCobranca());
        Date liquidacao = new Date(System.currentTimeMillis() - 10 * DIA);
        Titulo t = liquidado(fx, empresa, conta, simples, clientes, 80.0, new Date(liquidacao.getTime() - 20 * DIA), liquidacao);
        // The template has two placeholders. The title has no observation, so after trimming, the
        // history must be the text with the title's identifier in place of @NR_TITULO@ and nothing
        // left for @OBSERVACAO@.
        HistoricoPadrao historico = new HistoricoPadrao();
        historico.setDescricao("Recebido titulo @NR_TITULO@ @OBSERVACAO@");
        fx.save(historico);
        fx.tx(() -> {
            // Loads the company's saved settlement accounting options and sets the template as the
            // credit history for the settled value.
            OpcoesContabeisBaixaTitulos op = sessionFactory.getCurrentSession().createQuery("from OpcoesContabeisBaixaTitulos o where o.empresa.identificador = :e",
                    OpcoesContabeisBaixaTitulos.class).setParameter("e", empresa.getIdentificador()).uniqueResult();
            op.setHistCredValorBaixa(historico);
            return op;
        });

        List<IntegracaoBaixaTituloGrupoBaixaFormas> integ = service.buscaEContabilizaBaixas(
                new Date(liquidacao.getTime() - DIA), new Date(liquidacao.getTime() + DIA), DadosEmpresaTeste.novasOpcoesContabeis(empresa), empresa);

        assertEquals(1, integ.size());
        Lancamento titulo = integ.get(0).getLoteContabil().getLancamentos().stream().filter(x -> x.getPlanoContaCred() != null).findFirst().orElseThrow();
        assertEquals("Recebido titulo " + t.getIdentificador(), titulo.getHistorico().trim());
    }

    @Test
    void paymentCompensatedAgainstAGroupWithoutFormsKeepsTheTitleEntry() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("SC")));
        // FORNECEDORES is the title's account. In this test, the value account gets neither the
        // accounting flag nor an account of its own.
        PlanoConta fornecedores = FinFixtures.planoConta("FORNECEDORES");
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        CarteiraCobranca simples = fx.carteira(empresa, conta, fx.unico(), "1");
        Date liquidacao = new Date(System.currentTimeMillis() - 10 * DIA);
        Titulo t = liquidado(fx, empresa, conta, simples, fornecedores, 80.0, new Date(liquidacao.getTime() - 20 * DIA), liquidacao);
        // A second group with no forms, saved first so the settlement's form can name it as its
        // compensation group.
        GrupoDeBaixa semFormas = new GrupoDeBaixa();
        semFormas.setEmpresa(empresa);
        semFormas.setPagRec((short) 1);
        semFormas.setDataCadastro(new Date());
        fx.save(semFormas);
        // the payable title's settlement is a compensation against a group that has no forms
        fx.tx(() -> {
            BaixaTitulo b = sessionFactory.getCurrentSession().createQuery("from BaixaTitulo b where b.titulo.identificador = :t", BaixaTitulo.class)
                    .setParameter("t", t.getIdentificador()).uniqueResult();
            // Title and group are switched to pagRec 0, which the comment above calls payable. The
            // form is set to payment form 9 and points to semFormas for compensation.
            b.getTitulo().setPagRec((short) 0);
            b.getGrupoDeBaixaFormas().getGrupoDeBaixa().setPagRec((short) 0);
            b.getGrupoDeBaixaFormas().setFormaPagamento((short) 9);
            b.getGrupoDeBaixaFormas().setGrupoBaixaCompensacao(semFormas);
            return b;
        });

        List<IntegracaoBaixaTituloGrupoBaixaFormas> integ = service.buscaEContabilizaBaixas(
                new Date(liquidacao.getTime() - DIA), new Date(liquidacao.getTime() + DIA), DadosEmpresaTeste.novasOpcoesContabeis(empresa), empresa);

        // Even though the compensation group has no forms, the batch keeps the title's entry:
        // FORNECEDORES debited with the full 80.0.
        assertEquals(1, integ.size());
        List<Lancamento> l = integ.get(0).getLoteContabil().getLancamentos();
        Lancamento titulo = l.stream().filter(x -> x.getPlanoContaDeb() != null).findFirst().orElseThrow();
        assertEquals(fornecedores.getIdentificador(), titulo.getPlanoContaDeb().getIdentificador());
        assertEquals(80.0, titulo.getValor(), 0.001, String.valueOf(l));
    }

    @Test
    void thirdPartyChequesOverATitleLeftOutOfAccountingPostTheChangeGiven() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), fx.cidade("SC")));
        PlanoConta clientes = FinFixtures.planoConta("CLIENTES");
        PlanoConta caixa = FinFixtures.planoConta("CAIXA");
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        conta.setGerarLancamentoContabil((short) 1);
        conta.setPlanoConta(FinFixtures.planoConta("CHEQUES DE TERCEIROS"));
        // The change account is a second value account mapped to CAIXA, with no accounting flag
        // set.
        ContaValores contaTroco = fx.contaValor(empresa, "001", "1234", fx.unico());
        contaTroco.setPlanoConta(caixa);
        CarteiraCobranca simples = fx.carteira(empresa, conta, fx.unico(), "1");
        fx.save(conta, contaTroco);
        Date liquidacao = new Date(System.currentTimeMillis() - 10 * DIA);
        // titles of 100.00 and 20.50, the second not accounted, received with one cheque of 150.00
        GrupoDeBaixa g = new GrupoDeBaixa();
        g.setEmpresa(empresa);
        g.setPagRec((short) 1);
        g.setDataCadastro(new Date());
        g.setDataLiquidacao(liquidacao);
        g.setDataCompensacaoInf(liquidacao);
        GrupoDeBaixaFormas f = new GrupoDeBaixaFormas();
        f.setGrupoDeBaixa(g);
        f.setContaValor(conta);
        f.setContaValorTroco(contaTroco);
        // Payment form 3 pays into the cheque account, and contaTroco is named as the account for
        // change given.
        f.setFormaPagamento((short) 3);
        g.getGrupoDeBaixaFormas().add(f);
        for (double valor : new double[]{100.0, 20.5}) {
            Titulo t = fx.comOpcoesDeBaixa(fx.tituloReceber(empresa, fx.pessoa("Cliente", fx.cnpjUnico(), fx.cidade("SC")),
                    simples, valor, new Date(liquidacao.getTime() + 10 * DIA)));
            t.setDataEmissao(new Date(liquidacao.getTime() - 20 * DIA));
            t.setDataCompetencia(t.getDataEmissao());
            // Only the 100.00 title is marked for accounting with 1.0; the 20.50 title gets 0.0.
            t.setContabilizar(valor == 100.0 ? 1.0 : 0.0);
            t.setPlanoConta(clientes);
            DadosTeste.zerado(t);
            t.setValorSaldo(0.0);
            BaixaTitulo b = DadosTeste.zerado(new BaixaTitulo());
            b.setGrupoDeBaixaFormas(f);
            b.setTitulo(t);
            b.setValor(valor);
            f.getBaixaTitulo().add(b);
            fx.save(t);
        }
        // One received cheque of 150.00 is attached to the form and saved with the group.
        ChequeTerceiros cheque = new ChequeTerceiros();
        cheque.setEmpresa(empresa);
        cheque.setValor(150.0);
        cheque.setGrupoDeBaixaFormasRec(f);
        f.getChequeTerceirosRec().add(cheque);
        fx.save(g);

        List<IntegracaoBaixaTituloGrupoBaixaFormas> integ = service.buscaEContabilizaBaixas(
                new Date(liquidacao.getTime() - DIA), new Date(liquidacao.getTime() + DIA), DadosEmpresaTeste.novasOpcoesContabeis(empresa), empresa);

        assertEquals(1, integ.size());
        List<Lancamento> l = integ.get(0).getLoteContabil().getLancamentos();
        Lancamento troco = l.stream().filter(x -> x.getPlanoContaCred() != null && caixa.getIdentificador().equals(x.getPlanoContaCred().getIdentificador()))
                .findFirst().orElseThrow();
        // The change is the cheque minus both titles: 150.00 - 100.00 - 20.50 = 29.50, credited to
        // CAIXA even though the 20.50 title is left out of accounting.
        assertEquals(29.5, troco.getValor(), 0.001, String.valueOf(l));
    }
}
