/*
 * Drives the balance and entry import service end to end in the Spring context. conta saves fresh
 * analytic accounts, item and importacao build the import records, and importacao passes each
 * header through beforeSave and then saveOrUpdate. lancamentos reads a batch's entries back inside
 * a transaction. The single test runs three imports in order for one company: simple entries with
 * one batch per item, balances with entries sharing one batch, and a plain balance transfer that
 * posts no batch at all.
 */
package com.fenrevio.basementorservice.service.impl.imptransfsaldocontabil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.constants.enums.imptransfsaldocontabil.ConstEnumImpTransfSaldoContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabil;
import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabilItem;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Imported balance/entry transfer files: saving the import posts its entries, one batch per
 * item or one shared batch, with one-sided entries for balances with entries.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceImpTransfSaldoContabilImplTest {

    @Autowired
    ServiceImpTransfSaldoContabilImpl serviceImp;

    @Autowired
    ServiceLoteContabilImpl serviceLote;

    @Autowired
    ServicePlanoContaImpl servicePlanoConta;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Saves a new analytic account whose code is a random number from 1111111111 to 9999999998,
     * since nextLong excludes its upper bound, so repeated runs rarely reuse a code. It returns
     * the saved entity, because the assertions compare its identifier.
     */
    PlanoConta conta() {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(String.valueOf(ThreadLocalRandom.current().nextLong(1111111111L, 9999999999L)));
        pc.setDescricao("CONTA");
        pc.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        return servicePlanoConta.saveOrUpdate(pc);
    }

    /**
     * Builds an unsaved import item. Simple-entry items fill the debit and credit accounts and
     * leave the current account and side null. Balance items fill only the current account and the
     * side flag cd: in the test, 0 yields a credit-only entry and 1 a debit-only entry.
     */
    static ImpTransfSaldoContabilItem item(PlanoConta deb, PlanoConta cred, PlanoConta atual, Short cd, double valor, Date data) {
        ImpTransfSaldoContabilItem i = new ImpTransfSaldoContabilItem();
        i.setPlanoContaDebito(deb);
        i.setPlanoContaCredito(cred);
        i.setPlanoContaAtual(atual);
        i.setCreditoDebito(cd);
        i.setValor(valor);
        i.setDataLancamento(data);
        return i;
    }

    /**
     * Saves an import header whose description is "IMPORTACAO " followed by the enum constant,
     * which the test later expects as the entry history. unico set to 1 asks for one shared batch
     * on the header; 0 gives one batch per item. The test reads its batches from the returned
     * header.
     */
    ImpTransfSaldoContabil importacao(Empresa empresa, ConstEnumImpTransfSaldoContabil tipo, short unico, Date data, ImpTransfSaldoContabilItem... itens) {
        ImpTransfSaldoContabil imp = new ImpTransfSaldoContabil();
        imp.setEmpresa(empresa);
        imp.setDescricao("IMPORTACAO " + tipo);
        imp.setTipoImportacao(tipo.getValue());
        imp.setGerarLoteContabilUnico(unico);
        imp.setDataEscrituracao(data);
        imp.setDataCadastro(new Date());
        for (ImpTransfSaldoContabilItem i : itens) {
            imp.getItensSaldo().add(i);
        }
        // as saveDTO does: the save hook of the screen, then the save
        serviceImp.beforeSave(imp);
        return serviceImp.saveOrUpdate(imp);
    }

    /**
     * Reloads the batch and reads its entries inside a TransactionTemplate. Each debit and credit
     * account's code is touched while the transaction is open, so those accounts can still be read
     * after execute returns.
     */
    List<Lancamento> lancamentos(Long idLote) {
        return new TransactionTemplate(transactionManager).execute(s -> {
            List<Lancamento> l = serviceLote.get(idLote).getLancamentos();
            l.forEach(x -> {
                if (x.getPlanoContaDeb() != null) {
                    x.getPlanoContaDeb().getCodigo();
                }
                if (x.getPlanoContaCred() != null) {
                    x.getPlanoContaCred().getCodigo();
                }
            });
            return l;
        });
    }

    @Test
    void importPostsEntriesPerItemOrInOneBatch() {
        // Each run uses a new company with a new CNPJ, so batches from earlier runs are not mixed
        // in.
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        PlanoConta a = conta();
        PlanoConta b = conta();
        // d1 is ten days ago and d2 three days ago, at 86,400,000 ms per day. The per-item batch
        // takes the item date d1, and the shared batch takes the bookkeeping date d2.
        Date d1 = new Date(System.currentTimeMillis() - 10L * 86_400_000L);
        Date d2 = new Date(System.currentTimeMillis() - 3L * 86_400_000L);

        // simple entries, one batch per item dated by the item
        ImpTransfSaldoContabil simples = importacao(empresa, ConstEnumImpTransfSaldoContabil.IMPORTACAO_LANCAMENTOS_SIMPLES, (short) 0, d2,
                item(a, b, null, null, 10.0, d1), item(b, a, null, null, 20.0, d2));
        // With unico 0, each item gets its own batch, so the two identifiers differ. The first
        // batch is dated by its item (d1), not by the header's d2.
        LoteContabil l1 = simples.getItensSaldo().get(0).getLoteContabil();
        LoteContabil l2 = simples.getItensSaldo().get(1).getLoteContabil();
        assertNotEquals(l1.getIdentificador(), l2.getIdentificador());
        assertEquals(d1.getTime(), l1.getDataLote().getTime());
        // The first item debits a and credits b for 10.0, which gives exactly one entry whose
        // history is the header description.
        List<Lancamento> lanc1 = lancamentos(l1.getIdentificador());
        assertEquals(1, lanc1.size());
        assertEquals(10.0, lanc1.get(0).getValor());
        assertEquals(a.getIdentificador(), lanc1.get(0).getPlanoContaDeb().getIdentificador());
        assertEquals(b.getIdentificador(), lanc1.get(0).getPlanoContaCred().getIdentificador());
        assertEquals("IMPORTACAO IMPORTACAO_LANCAMENTOS_SIMPLES", lanc1.get(0).getHistorico());

        // balances with entries in one shared batch dated by the bookkeeping date: one-sided entries
        ImpTransfSaldoContabil saldos = importacao(empresa, ConstEnumImpTransfSaldoContabil.IMPORTACAO_TRANSF_SALDOS_CONTABIL_COM_LANC_CONTABEIS,
                (short) 1, d2, item(null, null, a, (short) 0, 30.0, d1), item(null, null, b, (short) 1, 40.0, d1));
        // With unico 1, the batch sits on the header rather than on the items.
        LoteContabil unico = saldos.getLoteContabilUnico();
        assertEquals(d2.getTime(), unico.getDataLote().getTime());
        List<Lancamento> lanc = lancamentos(unico.getIdentificador());
        assertEquals(2, lanc.size());
        // Entries are told apart by value: the 30.0 item with side 0 on account a is credit-only,
        // and the 40.0 item with side 1 on b is debit-only.
        Lancamento credito = lanc.stream().filter(x -> x.getValor() == 30.0).findFirst().get();
        assertNull(credito.getPlanoContaDeb());
        assertEquals(a.getIdentificador(), credito.getPlanoContaCred().getIdentificador());
        Lancamento debito = lanc.stream().filter(x -> x.getValor() == 40.0).findFirst().get();
        assertNull(debito.getPlanoContaCred());
        assertEquals(b.getIdentificador(), debito.getPlanoContaDeb().getIdentificador());

        // a plain balance transfer posts nothing
        ImpTransfSaldoContabil transf = importacao(empresa, ConstEnumImpTransfSaldoContabil.IMPORTACAO_TRANSF_SALDOS_CONTABIL, (short) 1, d2,
                item(null, null, a, (short) 0, 5.0, d1));
        // This import type posts nothing even with unico 1, so both the header's batch and the
        // item's batch stay null.
        assertNull(transf.getLoteContabilUnico());
        assertNull(transf.getItensSaldo().get(0).getLoteContabil());
    }
}
