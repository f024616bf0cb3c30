/*
 * Calls CompAnaliseCreditoCliente.validarClienteFinanceiro with a client's billing unit, an order
 * value and financial options, then reads the status and first message of the WebDTOResult. The
 * first test keeps everything in memory apart from what DadosTeste builds and changes the same
 * ClienteFinanceiro between calls, so each step depends on the flags left by the one before. The
 * second test saves a title through DbObjFixtures so the overdue check has something to find. The
 * same finding gives ERRO with NAO_PERMITIR_VENDA_DEB and ATENCAO with PERMITIR_VENDA_SO_AVISAR.
 */
package com.fenrevio.basementorservice.components.analisecredito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatVendaComDebito;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Release of sales orders: the credit analysis of the client (release date, expiry of the
 * analysis, enabled flag, open debt plus the order against the limit), reported as an error or a
 * warning by the company's mode for sales with debt.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompAnaliseCreditoClienteTest {

    @Autowired
    CompAnaliseCreditoCliente compAnaliseCreditoCliente;

    @Autowired
    SessionFactory sessionFactory;

    /**
     * The session factory and transaction manager are used only to build DbObjFixtures in the
     * second test.
     */
    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void creditOfTheClientIsCheckedAgainstItsLimit() {
        Cidade cidade = DadosTeste.cidade("Cidade do credito", "RS");
        Cliente cliente = new Cliente();
        cliente.setPessoa(DadosTeste.pessoa("Cliente em analise", cidade));
        ClienteFinanceiro fin = new ClienteFinanceiro();
        fin.setHabilParaCompra(1);
        fin.setLimiteCredito(1000.0);
        cliente.setFinanceiro(fin);
        UnidadeFatCliente un = new UnidadeFatCliente();
        un.setCliente(cliente);
        // The two option sets differ only in the debt mode, so one finding can be compared as
        // error and as warning.
        OpcoesFinanceiras bloqueia = opcoes(EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB);
        OpcoesFinanceiras avisa = opcoes(EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR);

        // nothing owed: an order within the limit passes, one above it does not
        assertEquals(EnumConstantsMentorStatus.SUCESSO, compAnaliseCreditoCliente.validarClienteFinanceiro(un, 1000.0, bloqueia).getStatus());
        // 1000.0 equals the limit and passes, while 1000.01 is one cent over and fails, so the
        // limit itself is allowed.
        WebDTOResult acima = compAnaliseCreditoCliente.validarClienteFinanceiro(un, 1000.01, bloqueia);
        assertEquals(EnumConstantsMentorStatus.ERRO, acima.getStatus());
        assertTrue(((WebDTOMessage) acima.getMessages().getFirst()).getMessage().contains("limite de crédito"));
        // An excess of 500 under the warning mode gives ATENCAO instead of ERRO.
        assertEquals(EnumConstantsMentorStatus.ATENCAO, compAnaliseCreditoCliente.validarClienteFinanceiro(un, 1500.0, avisa).getStatus());

        fin.setHabilParaCompra(0);
        WebDTOResult inabilitado = compAnaliseCreditoCliente.validarClienteFinanceiro(un, 1.0, bloqueia);
        // Only one message comes back for a disabled client, even though the order is checked
        // against the same options.
        assertEquals(1, inabilitado.getMessages().size());
        assertEquals("Cliente inabilitado para compras!", ((WebDTOMessage) inabilitado.getMessages().getFirst()).getMessage());

        // an analysis of 60 days ago valid for 30 days has expired
        fin.setHabilParaCompra(1);
        // Released 60 days ago and valid for 30, so 60 > 30 and the analysis has expired; the
        // enabled flag is set back first so the disabled case does not decide the result.
        fin.setDataLiberacaoCredito(ToolDate.nextDays(new Date(), -60));
        fin.setDiasVigorLimiteCred(30);
        assertTrue(((WebDTOMessage) compAnaliseCreditoCliente.validarClienteFinanceiro(un, 1.0, avisa)
                .getMessages().getFirst()).getMessage().contains("expirou"));

        // With naoAvaliarFinanceiro set, 99999 against a limit of 1000 yields no message, and a
        // null billing unit yields none either.
        fin.setNaoAvaliarFinanceiro((short) 1);
        assertTrue(compAnaliseCreditoCliente.validarClienteFinanceiro(un, 99999.0, bloqueia).getMessages().isEmpty());
        assertTrue(compAnaliseCreditoCliente.validarClienteFinanceiro(null, 99999.0, bloqueia).getMessages().isEmpty());
    }

    @Test
    void overdueTitlesBeyondTheToleranceAreReported() {
        // The title must be in the database before the component runs, so it is saved through the
        // injected session factory and transaction manager.
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        Cliente cliente = new Cliente();
        cliente.setPessoa(fx.pessoa("Cliente em atraso"));
        ClienteFinanceiro fin = new ClienteFinanceiro();
        fin.setHabilParaCompra(1);
        fin.setLimiteCredito(100000.0);
        cliente.setFinanceiro(fin);
        UnidadeFatCliente un = new UnidadeFatCliente();
        un.setCliente(cliente);
        // a receivable of 100 that fell due 10 days ago, well within the limit
        Titulo t = new Titulo();
        t.setEmpresa(empresa);
        t.setPessoa(cliente.getPessoa());
        t.setPagRec((short) 1);
        t.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
        t.setAntecipado((short) 0);
        t.setValor(100d);
        t.setValorSaldo(100d);
        t.setDataEmissao(ToolDate.nextDays(new Date(), -40));
        t.setDataCadastro(new Date());
        // Due 10 days before the run, so it is 10 days overdue; issued 40 days ago, so issue stays
        // before due date.
        t.setDataVencimento(ToolDate.nextDays(new Date(), -10));
        fx.save(t);
        OpcoesFinanceiras bloqueia = opcoes(EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB);

        // Open debt 100 plus an order of 1 is far below 100000, so the ERRO here comes from the
        // overdue title and not from the limit.
        WebDTOResult atraso = compAnaliseCreditoCliente.validarClienteFinanceiro(un, 1.0, bloqueia);
        assertEquals(EnumConstantsMentorStatus.ERRO, atraso.getStatus());
        assertEquals("Cliente Possui Titulos em Atraso", ((WebDTOMessage) atraso.getMessages().getFirst()).getMessage());
        assertEquals(EnumConstantsMentorStatus.ATENCAO, compAnaliseCreditoCliente.validarClienteFinanceiro(un, 1.0,
                opcoes(EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR)).getStatus());
        // 10 days late is within a tolerance of 15 days
        bloqueia.setDiasToleranciaAnaliseCredito(15);
        // 10 days late is within the tolerance of 15, and no message at all comes back, so the
        // limit check passes as well.
        assertTrue(compAnaliseCreditoCliente.validarClienteFinanceiro(un, 1.0, bloqueia).getMessages().isEmpty());
    }

    /**
     * A new instance on each call, so a change such as the tolerance at the end of the second test
     * affects one set only.
     */
    private static OpcoesFinanceiras opcoes(EnumConstOpFatVendaComDebito modo) {
        OpcoesFinanceiras op = new OpcoesFinanceiras();
        op.setVerificaLimitePedido(1.0);
        op.setPermitirVendaComDebito(modo.getValue());
        return op;
    }
}
