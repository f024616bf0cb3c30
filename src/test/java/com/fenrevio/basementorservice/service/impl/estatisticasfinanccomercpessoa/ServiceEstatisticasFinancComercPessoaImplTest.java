/*
 * Creates an active customer with a credit limit of 2500, a financial credit limit of 4000 and no
 * titles, orders or cheques. It then reads the customer's statistics through the mobile, NFC-e and
 * desktop queries, by person id at the current date. With nothing owed, each available limit must
 * equal its configured limit. The mobile and NFC-e queries receive options with the cheque and
 * open-order flags set, while the desktop query receives a default OpcoesFinanceiras.
 */
package com.fenrevio.basementorservice.service.impl.estatisticasfinanccomercpessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Customer financial statistics for the mobile and NFC-e views: balances, cheques, open orders
 * and the credit limits of the customer, with the available limit.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEstatisticasFinancComercPessoaImplTest {

    @Autowired
    ServiceEstatisticasFinancComercPessoaImpl serviceEstatisticas;

    @Autowired
    SCompCriacaoCliente sCompCriacaoCliente;

    @Autowired
    ServiceClienteImpl serviceCliente;

    @Test
    void customerWithoutDebtHasItsWholeLimitAvailable() {
        Cidade cidade = DadosTeste.cidade("Cidade das estatisticas", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        Pessoa pessoa = DadosTeste.pessoa("Cliente sem divida", cidade);
        // criarCliente returns the customer with its financial record already attached, so the
        // limits can be set on it before the single save.
        Cliente cliente = sCompCriacaoCliente.criarCliente(pessoa, empresa);
        cliente.setAtivo((short) 1);
        cliente.getFinanceiro().setLimiteCredito(2500.0);
        cliente.getFinanceiro().setLimiteCreditoFinanceiro(4000.0);
        serviceCliente.saveOrUpdate(cliente);
        OpcoesFinanceiras op = new OpcoesFinanceiras();
        // The options object is never saved; it is built in memory and passed straight to the
        // queries.
        op.setIncluirChequeAnCred(1.0);
        op.setIncluirPedAbertoAnCred("1");

        // Open titles and debt are zero. The available credit limit is therefore 2500 − 0 = 2500,
        // and the available financial limit is 4000 − 0 = 4000.
        var mobile = serviceEstatisticas.findEstatisticasPessoaMobile(pessoa.getIdentificador(), new Date(), op);
        assertEquals(0.0, mobile.getSaldoTitulosAbertos(), 0.0001);
        assertEquals(0.0, mobile.getSaldoDevedor(), 0.0001);
        assertEquals(2500.0, mobile.getValorLimiteCredito(), 0.0001);
        assertEquals(2500.0, mobile.getValorLimiteDisponivel(), 0.0001);
        assertEquals(4000.0, mobile.getValorLimiteDisponivelFinanceiro(), 0.0001);

        // Even with the open-order flag set, the NFC-e view shows no debt and no open-order value.
        var nfce = serviceEstatisticas.findEstatisticasPessoaNFCe(pessoa.getIdentificador(), new Date(), op);
        assertEquals(0.0, nfce.getSaldoDevedor(), 0.0001);
        assertEquals(0.0, nfce.getValorPedidosAbertos(), 0.0001);
    }

    @Test
    void desktopFinancialLimitWithoutDebtIsTheWholeLimit() {
        Cidade cidade = DadosTeste.cidade("Cidade das estatisticas desktop", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        Pessoa pessoa = DadosTeste.pessoa("Cliente desktop sem divida", cidade);
        Cliente cliente = sCompCriacaoCliente.criarCliente(pessoa, empresa);
        cliente.setAtivo((short) 1);
        cliente.getFinanceiro().setLimiteCredito(2500.0);
        cliente.getFinanceiro().setLimiteCreditoFinanceiro(4000.0);
        serviceCliente.saveOrUpdate(cliente);

        // With default options, the desktop query still reports the whole 4000 financial limit as
        // available.
        var desktop = serviceEstatisticas.findEstatisticasPessoa(pessoa.getIdentificador(), new Date(), new OpcoesFinanceiras());
        assertEquals(4000.0, desktop.getValorLimiteDisponivelFinanceiro(), 0.0001);
    }
}
