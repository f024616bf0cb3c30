/*
 * Checks local boleto emission through SCompCriacaoBoleto.getOrCreateBoletoTitulo. Before each
 * test the @BeforeEach method builds a fresh company and payer. The first test saves a pending
 * boleto that has not been emitted, then expects the call to fill it with a fixed bar code and
 * typeable line and to mark it emitted. The second passes two titles that must both be refused,
 * and reads one result per title in the order the titles were given.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Boletos: a title's boleto emitted locally (CNAB wallet) gets the bar code and typeable line
 * of the org.jboleto layout, checked against the Banco do Brasil published example; the emission
 * validator refuses a boleto without value and a title without wallet.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompCriacaoBoletoTest {

    @Autowired
    SCompCriacaoBoleto sCompCriacaoBoleto;

    @Autowired
    ServiceBoletoTituloImpl serviceBoleto;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Reassigned before every test, so each test works with its own fixtures, company and payer.
     */
    FinFixtures fx;
    Empresa empresa;
    Pessoa cliente;

    @BeforeEach
    void dados() {
        fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC");
        empresa = fx.empresa(fx.pessoa("Cedente", "11222333000181", cidade));
        cliente = fx.pessoa("Sacado", "11444777000161", cidade);
    }

    /**
     * Local midnight of the given day in the system time zone.
     */
    private static Date dia(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * The example of Banco do Brasil's boleto specification: agreement 050094 (6 digits), nosso
     * número 05009401448, agency 1606, account 06809350, wallet 31, R$ 1,00 due 31/12/2007.
     */
    @Test
    void boletoCnabTakesTheBancoDoBrasilPublishedBarCode() {
        ContaValores conta = fx.contaValor(empresa, "001", "1606", "06809350");
        CarteiraCobranca carteira = fx.carteira(empresa, conta, "050094", "31");
        Titulo titulo = fx.tituloReceber(empresa, cliente, carteira, 1.0, dia(2007, 12, 31));
        // The boleto is saved beforehand as active but not emitted, with its agreement and
        // institution number already set. The test then reads this same record back by its
        // identifier to check what emission wrote into it.
        BoletoTitulo pendente = new BoletoTitulo();
        pendente.setTitulo(titulo);
        pendente.setEmpresa(empresa);
        pendente.setPessoa(cliente);
        pendente.setNomeSacado(cliente.getNome());
        pendente.setEnderecoCobranca(cliente.getEndereco());
        pendente.setCarteiraCobranca(carteira);
        pendente.setNumeroConvenio("050094");
        pendente.setNumeroTituloInst("1448");
        pendente.setDataCadastro(new Date());
        pendente.setDataVencimento(dia(2007, 12, 31));
        pendente.setValorBase(1.0);
        pendente.setValorBoleto(1.0);
        pendente.setValorTotal(1.0);
        pendente.setValorJuros(0.0);
        pendente.setValorMulta(0.0);
        pendente.setValorDesconto(0.0);
        pendente.setInformarValorManual((short) 0);
        pendente.setAtivo((short) 1);
        pendente.setEmitido((short) 0);
        fx.save(pendente);

        ResultProcessGerBol res = sCompCriacaoBoleto.getOrCreateBoletoTitulo(List.of(titulo));

        // All errors become the failure message, so a refusal shows its reasons.
        assertFalse(res.isOnFailure(), res.getAllErrors());
        BoletoTitulo salvo = serviceBoleto.get(pendente.getIdentificador());
        // The exact expected bar code and typeable line; any change in layout or field padding
        // changes these strings.
        assertEquals("00193373700000001000500940144816060680935031", salvo.getCodigoBarras());
        assertEquals("00190.50095 40144.816069 06809.350314 3 37370000000100", salvo.getLinhaDigitavel());
        // The emitted flag must be 1 after the codes are written, where it was saved as 0.
        assertEquals((short) 1, salvo.getEmitido());
    }

    @Test
    void emissionRefusesATitleWithoutValueOrWallet() {
        ContaValores conta = fx.contaValor(empresa, "001", "1606", "06809350");
        CarteiraCobranca carteira = fx.carteira(empresa, conta, "050094", "31");
        // One title with zero value and one with a null wallet, both sent in the same call.
        Titulo semValor = fx.tituloReceber(empresa, cliente, carteira, 0.0, dia(2030, 1, 10));
        Titulo semCarteira = fx.tituloReceber(empresa, cliente, null, 50.0, dia(2030, 1, 10));

        ResultProcessGerBol res = sCompCriacaoBoleto.getOrCreateBoletoTitulo(List.of(semValor, semCarteira));

        // Results follow the input order, so index 0 belongs to the zero-value title.
        ResultProcessGerBol.Result recusado = res.getBoletos().get(0);
        assertTrue(recusado.isOnFailure());
        // The error text must state the positive-value rule. The refused boleto has no identifier
        // and the title has no active boleto, so nothing was saved.
        assertTrue(recusado.getErrosGerados().contains("deve ser maior que zero"), recusado.getErrosGerados());
        assertNull(recusado.getBoleto().getIdentificador());
        assertNull(serviceBoleto.getBoletoAtivo(semValor));
        ResultProcessGerBol.Result semCart = res.getBoletos().get(1);
        assertTrue(semCart.isOnFailure());
        // Without a wallet no boleto object comes back at all, while in the zero-value case a
        // boleto exists but is unsaved.
        assertNull(semCart.getBoleto());
    }
}
