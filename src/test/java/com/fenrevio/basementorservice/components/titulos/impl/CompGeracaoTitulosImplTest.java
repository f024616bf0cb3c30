/*
 * Runs CompGeracaoTitulosImpl.criaTituloPessoa inside the Spring context, over records created
 * through FinFixtures. Both tests build the company, client, collection wallet and a model
 * receivable title the same way. The model title only supplies the document type and person
 * classification to the GeracaoTitulos request. The first test checks parcel dates, values,
 * interest, fine, observation and management entry, then switches the search type to show an empty
 * result. The second checks fixed dates starting from day 31.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoTitulos;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Generate financial titles (manual generation for a person): the value is repeated in each
 * parcel, fixed dates keep the due day of the month, the daily interest follows the monthly rate,
 * and each parcel carries its management entry; a generation for a person group without a group
 * gives none.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompGeracaoTitulosImplTest {

    @Autowired
    CompGeracaoTitulosImpl compGeracaoTitulos;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Midnight of the given day of 2025 in the system zone, so the expected due dates compare
     * equal to the generated ones regardless of where the test runs.
     */
    private static Date dia(int mes, int dia) {
        return Date.from(LocalDate.of(2025, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void parcelsOfAManualGeneration() throws Exception {
        // Each test makes its own fixtures from the session factory and transaction manager; the
        // CNPJ of the client comes from cnpjUnico on each call.
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("ES");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Locatario", fx.cnpjUnico(), cidade);
        CarteiraCobranca carteira = fx.carteira(empresa, fx.contaValor(empresa, "001", "1606", fx.unico()), "050094", "31");
        Titulo modelo = fx.comOpcoesDeBaixa(fx.tituloReceber(empresa, cliente, carteira, 1.0, dia(1, 1)));
        OpcoesFinanceiras opcoes = new OpcoesFinanceiras();
        opcoes.setEmpresa(empresa);
        opcoes.setTipoDocFinanceiro(modelo.getTipoDoc());
        opcoes.setCarteiraCobranca(carteira);

        GeracaoTitulos vo = new GeracaoTitulos();
        vo.setTipoPesquisa((short) 0);
        vo.setPessoa(cliente);
        vo.setEmpresa(empresa);
        vo.setPagRec((short) 1);
        vo.setTipoTitulo((short) 0);
        vo.setTipoDoc(modelo.getTipoDoc());
        vo.setClassificacaoPessoa(modelo.getClassificacaoPessoa());
        vo.setNrParcelas(3);
        vo.setValorTitulo(1000.0);
        vo.setJurosEmbutidos(0.0);
        // With fixed dates on, the 10 days between parcels do not move the due dates; they keep
        // day 15 of each following month (15 Jan, 15 Feb, 15 Mar) instead of 25 Jan and 4 Feb.
        vo.setDiasEntreParcelas(10);
        vo.setGerarDatasFixas((short) 1);
        vo.setDataVencimentoInicial(dia(1, 15));
        vo.setDataEmissao(dia(1, 10));
        vo.setDataEntrada(dia(1, 10));
        vo.setDataCompetencia(dia(1, 10));
        vo.setPercentualJuros(3.0);
        vo.setPercentualMulta(2.0);
        vo.setObservacao("Aluguel");

        List<Titulo> titulos = compGeracaoTitulos.criaTituloPessoa(vo, opcoes);

        assertEquals(3, titulos.size());
        assertEquals(List.of(dia(1, 15), dia(2, 15), dia(3, 15)), titulos.stream().map(Titulo::getDataVencimento).toList());
        Titulo segunda = titulos.get(1);
        assertEquals(1000.0, segunda.getValor(), 0.001);
        // The observation gets the parcel position and count appended, here the second of three.
        assertEquals("Aluguel(2/3)", segunda.getObservacao());
        assertEquals((short) 3, segunda.getNumeroParcelas());
        assertEquals(1.0, segunda.getVrJurosDia(), 0.0001);
        assertEquals(2.0, segunda.getPercMulta(), 0.0001);
        // Each parcel carries one management entry for its whole value.
        assertEquals(1, segunda.getLancCtbGerencial().size());
        assertEquals(1000.0, segunda.getLancCtbGerencial().get(0).getValor(), 0.001);
        assertEquals(cliente, segunda.getPessoa());

        // The same request is reused with only the search type changed, so the empty list comes
        // from the missing group alone.
        vo.setTipoPesquisa((short) 1);
        assertTrue(compGeracaoTitulos.criaTituloPessoa(vo, opcoes).isEmpty());
    }

    @Test
    void fixedDatesFromTheLastDayOfAMonth() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("ES");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Locatario", fx.cnpjUnico(), cidade);
        CarteiraCobranca carteira = fx.carteira(empresa, fx.contaValor(empresa, "001", "1606", fx.unico()), "050094", "31");
        Titulo modelo = fx.comOpcoesDeBaixa(fx.tituloReceber(empresa, cliente, carteira, 1.0, dia(1, 1)));
        OpcoesFinanceiras opcoes = new OpcoesFinanceiras();
        opcoes.setEmpresa(empresa);
        // Unlike the first test, the options carry no collection wallet.
        opcoes.setTipoDocFinanceiro(modelo.getTipoDoc());

        GeracaoTitulos vo = new GeracaoTitulos();
        vo.setTipoPesquisa((short) 0);
        vo.setPessoa(cliente);
        vo.setEmpresa(empresa);
        vo.setPagRec((short) 1);
        vo.setTipoTitulo((short) 0);
        vo.setTipoDoc(modelo.getTipoDoc());
        vo.setClassificacaoPessoa(modelo.getClassificacaoPessoa());
        vo.setNrParcelas(2);
        vo.setValorTitulo(100.0);
        vo.setJurosEmbutidos(0.0);
        vo.setDiasEntreParcelas(30);
        vo.setGerarDatasFixas((short) 1);
        vo.setDataVencimentoInicial(dia(3, 31));
        vo.setDataEmissao(dia(3, 1));
        vo.setDataEntrada(dia(3, 1));
        vo.setDataCompetencia(dia(3, 1));

        List<Titulo> titulos = compGeracaoTitulos.criaTituloPessoa(vo, opcoes);

        // Day 31 falls on the last day of a shorter month; a blank observation names the parcel
        // before the count.
        assertEquals(List.of(dia(3, 31), dia(4, 30)), titulos.stream().map(Titulo::getDataVencimento).toList());
        assertEquals("Titulo 1/2", titulos.get(0).getObservacao());
    }
}
