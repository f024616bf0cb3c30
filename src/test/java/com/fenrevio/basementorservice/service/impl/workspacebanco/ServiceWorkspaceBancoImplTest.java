/*
 * Exercises the bank-workspace service from creation to deletion. Fixtures persist a city, a
 * company, a value account and a billing wallet with a per-run agreement number, plus a local
 * workspace record. Creation at the bank must fill the record's bank id and keep it active, and
 * the bank stub's state endpoint must then list both that id and the agreement. Deletion, called
 * afterwards with the same company and workspace id, must leave the record inactive with no bank
 * id and the stub without it. The calls depend on that order, because deletion removes the
 * workspace that creation registered at the bank.
 */
package com.fenrevio.basementorservice.service.impl.workspacebanco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Bank API workspaces: a billing workspace is created at the bank (Santander stand-in) with
 * the main wallet's agreement, its bank id stored; deleting it removes it at the bank and
 * deactivates the local record.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceWorkspaceBancoImplTest {

    @Autowired
    ServiceWorkspaceBancoImpl serviceWorkspaceBanco;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void billingWorkspaceIsCreatedAtTheBankAndDeleted() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SP");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        // For a non-negative nanoTime the remainder runs from 0 to 8,999,998, so the agreement
        // lies between 1,000,000 and 9,999,998; a remainder of 42 gives "1000042". A per-run value
        // lets the stub's state be checked for this run's agreement.
        String convenio = String.valueOf(1_000_000 + (System.nanoTime() % 8_999_999));
        CarteiraCobranca carteira = fx.carteira(empresa, fx.contaValor(empresa, "033", "0001", "130001234"), convenio, "101");
        WorkspaceBanco local = fx.workspaceCobranca(empresa, carteira);

        WebDTOResult result = new WebDTOResult();
        // The workspace id is passed as text and the company through CapsEmpresa.n; result
        // collects the outcome, and its message is shown if the bank id is missing below.
        serviceWorkspaceBanco.atualizarInserirWorkspaceBanco(CapsEmpresa.n(empresa.getIdentificador()), local.getIdentificador().toString(), result);

        WorkspaceBanco salvo = serviceWorkspaceBanco.get(local.getIdentificador());
        assertNotNull(salvo.getWorkspaceBancoId(), String.valueOf(result.getMessage()));
        assertEquals((short) 1, salvo.getAtivo());
        // The stub state is checked by substring, so the bank id and agreement only have to appear
        // somewhere in its text.
        String estado = FinFixtures.bankStub("/stub/state", null);
        assertTrue(estado.contains(salvo.getWorkspaceBancoId()));
        assertTrue(estado.contains(convenio));

        // Deletion gets a fresh result object; its outcome is judged only by the reloaded record
        // and by the stub's state.
        serviceWorkspaceBanco.deletarWorkspaceBanco(CapsEmpresa.n(empresa.getIdentificador()), local.getIdentificador().toString(), new WebDTOResult());

        WorkspaceBanco apagado = serviceWorkspaceBanco.get(local.getIdentificador());
        assertEquals((short) 0, apagado.getAtivo());
        assertNull(apagado.getWorkspaceBancoId());
        // The id saved before deletion is kept in salvo, so it can still be looked for in the
        // stub's state after the record was cleared.
        assertFalse(FinFixtures.bankStub("/stub/state", null).contains(salvo.getWorkspaceBancoId()));
    }
}
