/*
 * Tests title queries of ServiceTituloImpl and the receivables dashboard of
 * ServiceCentralRecebimentoImpl on data built with FinFixtures, which uses the session factory and
 * transaction manager to save and settle titles. Each test makes its own company, client, account
 * and billing wallets and settles titles with fx.baixa. It then compares sums, counts and delays
 * for one person. The dashboard tests reach into the settlement group returned by fx.baixa to zero
 * or split settlement values before saving them.
 */
package com.fenrevio.basementorservice.service.impl.titulo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstFormaPagamentoBaixaTitulo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoValoresTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.service.impl.centralrecebimento.ServiceCentralRecebimentoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTODashboardCentralRecebimento;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTOFiltroCentralRecebimento;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Maintain titles: a person's title statistics (total of realized receivables, titles
 * protested, largest and average delay of the settlements) leave provisions and payables out.
 * Value types apply to titles of their direction or of both, the inactive ones refused; the
 * receivables dashboard sums the settlements of the day by payment form, each form with the
 * part of the title settled in it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTituloImplTest {

    @Autowired
    ServiceTituloImpl serviceTitulo;

    @Autowired
    ServiceCentralRecebimentoImpl serviceCentralRecebimento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    private static Date dia(int ano, int mes, int dia) {
        // Midnight of the given day in the system zone, so day differences between these dates
        // come out whole.
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void statisticsOfAPersonsTitles() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("RS");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Cliente", "11444777000161", cidade);
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        CarteiraCobranca simples = fx.carteira(empresa, conta, "123456", "17");
        CarteiraCobranca protestada = fx.carteira(empresa, conta, "123456", "17");
        // Titles in this wallet count as protested. The count is 1, only t2, because the provision
        // and the payable in the same wallet are left out.
        protestada.getSituacaoCobranca().setTipoCobranca((short) 3);
        fx.save(protestada.getSituacaoCobranca());

        Titulo t1 = fx.tituloReceber(empresa, cliente, simples, 100.0, dia(2025, 5, 10));
        Titulo t2 = fx.tituloReceber(empresa, cliente, protestada, 50.0, dia(2025, 5, 20));
        Titulo provisao = fx.tituloReceber(empresa, cliente, protestada, 70.0, dia(2025, 5, 20));
        // With provisao 0 this title is left out of the statistics, so the receivable total is 100
        // + 50 = 150, not 220.
        provisao.setProvisao((short) 0);
        Titulo aPagar = fx.tituloReceber(empresa, cliente, protestada, 500.0, dia(2025, 5, 1));
        // pagRec 0 moves this title to the payable side, where the total is its 500 alone.
        aPagar.setPagRec((short) 0);
        fx.save(provisao, aPagar);
        fx.baixa(t1, conta, dia(2025, 5, 20));
        fx.baixa(t2, conta, dia(2025, 5, 24));
        fx.baixa(aPagar, conta, dia(2025, 6, 30));

        Long id = cliente.getIdentificador();
        assertEquals(150.0, serviceTitulo.findValorTotalTitulos(id, EnumConstTituloPagRec.TIPO_TITULO_REC), 0.001);
        assertEquals(1L, serviceTitulo.findNumTitulosProtestados(id, EnumConstTituloPagRec.TIPO_TITULO_REC));
        // Delay runs from the title's date to its settlement: t1 goes from 10 to 20 May, 10 days,
        // and t2 from 20 to 24 May, 4 days. So the largest is 10 and the average is (10 + 4) / 2 =
        // 7; the payable's 60 days count in neither.
        assertEquals(10.0, serviceTitulo.findMaiorAtrasoTitulo(id, EnumConstTituloPagRec.TIPO_TITULO_REC), 0.001);
        assertEquals(7.0, serviceTitulo.findAtrasoMedioTitulos(id, EnumConstTituloPagRec.TIPO_TITULO_REC), 0.001);
        assertEquals(500.0, serviceTitulo.findValorTotalTitulos(id, EnumConstTituloPagRec.TIPO_TITULO_PAG), 0.001);
    }

    /**
     * tipoDoc comes from the caller, and the test names the values 1 receber, 0 pagar and 2 ambos.
     * ativo is passed as a double, since the setter takes one.
     */
    private static TipoValoresTitulos tipoValores(int tipoDoc, double ativo) {
        TipoValoresTitulos t = new TipoValoresTitulos();
        t.setTipoDoc((short) tipoDoc);
        t.setAtivo(ativo);
        return t;
    }

    @Test
    void valueTypesOfTheTitleDirection() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        TipoValoresTitulos receber = tipoValores(1, 1);
        TipoValoresTitulos ambos = tipoValores(2, 1);
        TipoValoresTitulos pagar = tipoValores(0, 1);
        TipoValoresTitulos inativo = tipoValores(1, 0);
        fx.save(receber, ambos, pagar, inativo);

        // Asks for receivable values from all four types. Two are accepted, and the payable-only
        // type and the inactive type each give one error.
        WebDTOResult result = serviceTitulo.criarValoresTitulo(EnumConstTituloPagRec.TIPO_TITULO_REC, new Long[]{
                receber.getIdentificador(), ambos.getIdentificador(), pagar.getIdentificador(), inativo.getIdentificador()});

        assertEquals(2, ((List<?>) result.getResult()).size());
        // The codes are sorted, so the check does not depend on message order.
        List<String> erros = ((List<WebDTOMessage>) result.getMessages()).stream().map(WebDTOMessage::getCode).sorted().collect(Collectors.toList());
        assertEquals(List.of("V.ERP.0316.017", "V.ERP.0316.018"), erros);
    }

    /** Sets every charge of the settlement that is still empty to 0, as the settlement service does. */
    private static void semEncargos(BaixaTitulo baixa) throws IllegalAccessException {
        // Only fields of type Double declared on BaixaTitulo itself are touched. Primitive fields,
        // inherited fields and fields that trySetAccessible cannot open are skipped, and fields
        // already holding a value are kept.
        for (Field f : BaixaTitulo.class.getDeclaredFields()) {
            if (f.getType() == Double.class && f.trySetAccessible() && f.get(baixa) == null) {
                f.set(baixa, 0.0);
            }
        }
    }

    @Test
    void dashboardOfTheDaySumsSettlementsByPaymentForm() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("RS");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        CarteiraCobranca carteira = fx.carteira(empresa, conta, "123456", "17");
        Date hoje = new Date();
        // A settlement made by the settlement service carries its charges, none here.
        BaixaTitulo baixa = fx.baixa(fx.tituloReceber(empresa, cliente, carteira, 300.0, hoje), conta, hoje).getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0);
        semEncargos(baixa);
        fx.save(baixa);
        // A second, unsettled title of 100 for today.
        fx.tituloReceber(empresa, cliente, carteira, 100.0, hoje);
        DTOFiltroCentralRecebimento filtro = new DTOFiltroCentralRecebimento();
        // Filtering by this client, whose CNPJ is unique, keeps other tests' titles out of the
        // sums.
        filtro.setPessoaIdentificador(cliente.getIdentificador());

        DTODashboardCentralRecebimento dashboard = serviceCentralRecebimento.processar(filtro);

        // Predicted is 300 + 100 = 400 and received is 300. All of it came through one form, which
        // therefore holds 100 percent.
        assertEquals(400.0, dashboard.getTotalPredicted(), 0.001);
        assertEquals(300.0, dashboard.getTotalReceived(), 0.001);
        assertEquals(1, dashboard.getPaymentsMethod().size());
        assertEquals(300.0, dashboard.getPaymentsMethod().get(0).getAmount(), 0.001);
        assertEquals(100.0, dashboard.getPaymentsMethod().get(0).getPercentage(), 0.001);
    }

    @Test
    void aTitleSettledInTwoPaymentFormsCountsInEachFormOnlyWhatWasPaidInIt() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("RS");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        Date hoje = new Date();
        GrupoDeBaixa grupo = fx.baixa(fx.tituloReceber(empresa, cliente, fx.carteira(empresa, conta, "123456", "17"), 300.0, hoje), conta, hoje);
        BaixaTitulo naConta = grupo.getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0);
        // The original form now holds 200 of the title's 300.
        naConta.setValor(200.0);
        semEncargos(naConta);
        // A second form in the same group, debit card, carries the remaining 100 for the same
        // title.
        GrupoDeBaixaFormas cartao = new GrupoDeBaixaFormas();
        cartao.setGrupoDeBaixa(grupo);
        cartao.setFormaPagamento(EnumConstFormaPagamentoBaixaTitulo.CARTAO_DEBITO.getValue());
        BaixaTitulo noCartao = new BaixaTitulo();
        noCartao.setGrupoDeBaixaFormas(cartao);
        noCartao.setTitulo(naConta.getTitulo());
        noCartao.setValor(100.0);
        semEncargos(noCartao);
        // The new form is listed before the settlement that points to it.
        fx.save(naConta, cartao, noCartao);
        DTOFiltroCentralRecebimento filtro = new DTOFiltroCentralRecebimento();
        filtro.setPessoaIdentificador(cliente.getIdentificador());

        DTODashboardCentralRecebimento dashboard = serviceCentralRecebimento.processar(filtro);

        assertEquals(300.0, dashboard.getTotalReceived(), 0.001);
        // toMap throws on a repeated key, so this also checks that each form appears only once.
        Map<Long, Double> porForma = dashboard.getPaymentsMethod().stream().collect(Collectors.toMap(
                DTODashboardCentralRecebimento.Payments::getIdentificador, DTODashboardCentralRecebimento.Payments::getAmount));
        // Each form counts only its own part, 200 and 100, which sum to the 300 received instead
        // of counting 300 in both.
        assertEquals(Map.of(1L, 200.0, 8L, 100.0), porForma);
    }
}
