/*
 * Runs one receipt round trip against the bank API. Fixtures build a company, a payer, a wallet
 * and a collection workspace, and the boleto service registers the title's boleto at the bank. A
 * payment is then posted to the bank side through FinFixtures.bankStub, and the receipt query for
 * a window from yesterday to now must write exactly one settlement for the paid amount. The steps
 * share state only through the database and the bank side, so their order matters: the workspace
 * is registered and linked to the wallet before the boleto is created, and the payment is posted
 * before the query runs.
 */
package com.fenrevio.basementorservice.service.impl.baixatitulo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.service.impl.boletotitulo.SCompBoletoTitulo;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.workspacebanco.ServiceWorkspaceBancoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.web.WebDTOResult;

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
 * Query receipts at the bank API (with boleto registration): a title's boleto is
 * registered at the bank stand-in through its workspace, the payer pays it at the bank, and the
 * receipt query settles the title with the amount the bank reports.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompConsultaRecebimentosAPITest {

    @Autowired
    SCompConsultaRecebimentosAPI sCompConsultaRecebimentos;

    @Autowired
    SCompBoletoTitulo sCompBoletoTitulo;

    @Autowired
    ServiceBoletoTituloImpl serviceBoleto;

    @Autowired
    ServiceWorkspaceBancoImpl serviceWorkspaceBanco;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void boletoRegisteredAtTheBankIsPaidAndSettlesTheTitle() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SP");
        Empresa empresa = fx.empresa(fx.pessoa("Beneficiario", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Pagador", "11444777000161", cidade);
        // A fresh agreement number for each run: 1,000,000 plus nanoTime mod 8,999,999. While
        // nanoTime is non-negative this stays within 1,000,000 to 9,999,998; for example, nanoTime
        // 12,345,678 gives 1,000,000 + 3,345,679 = 4,345,679. The same value is sent as
        // covenantCode in the payment body.
        String convenio = String.valueOf(1_000_000 + (System.nanoTime() % 8_999_999));
        CarteiraCobranca carteira = fx.carteira(empresa, fx.contaValor(empresa, "033", "0001", "130001234"), convenio, "101");
        WorkspaceBanco ws = fx.workspaceCobranca(empresa, carteira);
        // The workspace goes through the service before it is attached to the wallet and saved.
        // The WebDTOResult passed in collects results that this test never reads.
        serviceWorkspaceBanco.atualizarInserirWorkspaceBanco(CapsEmpresa.n(empresa.getIdentificador()), ws.getIdentificador().toString(), new WebDTOResult());
        carteira.setWorkspaceBanco(ws);
        fx.save(carteira);
        // The due date is 20 days ahead at local midnight, so the title is still within its term
        // when the boleto is registered.
        Date vencimento = Date.from(LocalDate.now().plusDays(20).atStartOfDay(ZoneId.systemDefault()).toInstant());
        Titulo titulo = fx.comOpcoesDeBaixa(fx.tituloReceber(empresa, cliente, carteira, 250.75, vencimento));

        // get() waits for the result of the boleto creation, so the active boleto can be read
        // right after.
        sCompBoletoTitulo.criarBoletosTitulos(titulo.getIdentificador().toString(), null, null).get();

        BoletoTitulo boleto = serviceBoleto.getBoletoAtivo(titulo.getIdentificador());
        assertNotNull(boleto.getLinhaDigitavel());
        assertTrue(boleto.getLinhaDigitavel().startsWith("0339"), boleto.getLinhaDigitavel());
        // Reads /stub/state without a body; the bank side's state must contain the bar code, which
        // shows the boleto reached the bank.
        assertTrue(FinFixtures.bankStub("/stub/state", null).contains(boleto.getCodigoBarras()));

        // Pays the slip, addressed by its institution number, for the full 250.75 dated today. The
        // payment carries the same agreement number as the wallet.
        FinFixtures.bankStub("/stub/slips/" + boleto.getNumeroTituloInst() + "/pay",
                "{\"paidValue\":250.75,\"date\":\"" + LocalDate.now() + "\",\"channel\":\"INTERNET\",\"covenantCode\":\"" + convenio + "\"}");
        // A window from yesterday's local midnight to now covers today's payment date, and only
        // this title's id is queried.
        Date ontem = Date.from(LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
        WebDTOResult result = sCompConsultaRecebimentos.consultarRecebimentosTitulos(ontem, new Date(), new Long[]{titulo.getIdentificador()});

        List<BaixaTitulo> baixas = fx.tx(() -> sessionFactory.getCurrentSession()
                .createQuery("from BaixaTitulo b where b.titulo.identificador = :id", BaixaTitulo.class)
                .setParameter("id", titulo.getIdentificador()).getResultList());
        // The query's result is the failure message, so a wrong count shows what the query
        // reported.
        assertEquals(1, baixas.size(), String.valueOf(result));
        assertEquals(250.75, baixas.get(0).getValor(), 0.001);
    }
}
