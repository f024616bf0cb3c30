/*
 * Builds a company with accounting options and two analytic accounts, then saves batches of
 * entries. salvar runs the save hook before the save. The single test runs in order. It saves a
 * two-entry batch and checks its date, entries and editability, then checks that an entry without
 * accounts is refused. Last, it adds a block around the later entry date and checks that editing
 * and saving inside it are refused while a batch at the earlier date is still saved.
 */
package com.fenrevio.basementorservice.service.impl.lotecontabil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.BloqueioLancamentoContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.bloqueiolancamentocontabil.ServiceBloqueioLancamentoContabilImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.ServiceLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Accounting entries and batches: a batch built by SCompCriacaoLoteContabilImpl with entries
 * of SCompCriacaoLancamentoImpl is saved with the date of its latest entry; a block of the period
 * refuses saving and editing.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLoteContabilImplTest {

    @Autowired
    ServiceLoteContabilImpl serviceLote;

    @Autowired
    SCompCriacaoLoteContabilImpl criacaoLote;

    @Autowired
    SCompCriacaoLancamentoImpl criacaoLancamento;

    @Autowired
    ServiceLancamentoImpl serviceLancamento;

    @Autowired
    ServicePlanoContaImpl servicePlanoConta;

    @Autowired
    ServiceBloqueioLancamentoContabilImpl serviceBloqueio;

    /**
     * The code is a random number of ten digits, from 1111111111 up to but not including
     * 9999999999, so accounts made by repeated runs are unlikely to share a code. The account is
     * marked analytic.
     */
    PlanoConta conta() {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(String.valueOf(ThreadLocalRandom.current().nextLong(1111111111L, 9999999999L)));
        pc.setDescricao("CONTA");
        pc.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        return servicePlanoConta.saveOrUpdate(pc);
    }


    /**
     * As saveDTO does: the save hook, then the save.
     */
    LoteContabil salvar(LoteContabil lote) {
        // The hook runs before saveOrUpdate, and the date assertions below depend on the save
        // going through both steps.
        serviceLote.beforeSave(lote);
        return serviceLote.saveOrUpdate(lote);
    }

    @Test
    void batchTakesItsLatestEntryDateAndABlockRefusesIt() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        PlanoConta deb = conta();
        PlanoConta cred = conta();
        // d1 is five days back and d2 two days back, so d2 is the later entry date.
        Date d1 = new Date(System.currentTimeMillis() - 5L * 86_400_000L);
        Date d2 = new Date(System.currentTimeMillis() - 2L * 86_400_000L);

        // The batch is created with d1, but after saving it must carry d2, the date of its latest
        // entry.
        LoteContabil lote = criacaoLote.criaRecriaLoteContabil(d1, empresa.getGrupoEmpresa(), ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        Lancamento l1 = criacaoLancamento.newLancamento(deb, cred, 100.0, d1, "PRIMEIRO", null, empresa);
        Lancamento l2 = criacaoLancamento.newLancamento(deb, cred, 50.0, d2, "SEGUNDO", null, empresa);
        lote.getLancamentos().add(l1);
        lote.getLancamentos().add(l2);
        LoteContabil salvo = salvar(lote);
        assertEquals(d2.getTime(), salvo.getDataLote().getTime());
        assertEquals(2, serviceLancamento.buscarLancamentosPorLote(salvo, empresa.getGrupoEmpresa()).size());
        // Editing is allowed while no block covers the batch.
        assertTrue(serviceLote.habilitarEdicaoLoteContabil(salvo.getIdentificador(), empresa));

        // entries without accounts are refused
        assertThrows(ExceptionInvalidData.class, () -> criacaoLancamento.newLancamento(null, null, 10.0, d1, "SEM CONTA", null, empresa));

        BloqueioLancamentoContabil bloqueio = new BloqueioLancamentoContabil();
        bloqueio.setGrupoEmpresa(empresa.getGrupoEmpresa());
        // The block runs from three days back to one day back. It covers d2 but not d1.
        bloqueio.setDataInicial(new Date(d2.getTime() - 86_400_000L));
        bloqueio.setDataFinal(new Date(d2.getTime() + 86_400_000L));
        serviceBloqueio.saveOrUpdate(bloqueio);
        // The saved batch now has its latest entry, d2, inside the block, so enabling its editing
        // throws.
        assertThrows(ExceptionInvalidData.class, () -> serviceLote.habilitarEdicaoLoteContabil(salvo.getIdentificador(), empresa));
        LoteContabil outro = criacaoLote.criaRecriaLoteContabil(d2, empresa.getGrupoEmpresa(), ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        outro.getLancamentos().add(criacaoLancamento.newLancamento(deb, cred, 1.0, d2, "BLOQUEADO", null, empresa));
        // Saving a new batch with an entry at d2 is refused as well; here only the broader
        // ExceptionRuntimeBase is expected.
        assertThrows(ExceptionRuntimeBase.class, () -> salvar(outro));
        // a batch outside the blocked period is accepted
        LoteContabil livre = criacaoLote.criaRecriaLoteContabil(d1, empresa.getGrupoEmpresa(), ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        livre.getLancamentos().add(criacaoLancamento.newLancamento(deb, cred, 1.0, d1, "LIVRE", null, empresa));
        // A batch whose only entry is at d1, before the block starts, is saved and keeps d1 as its
        // date.
        assertEquals(d1.getTime(), salvar(livre).getDataLote().getTime());
    }
}
