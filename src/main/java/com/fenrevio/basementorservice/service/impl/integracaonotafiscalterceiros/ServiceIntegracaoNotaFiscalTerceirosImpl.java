/*
 * Posts third-party invoices to accounting through an integration record and can redo those
 * postings in bulk. saveIntegracao reloads each linked invoice, posts it to obtain an accounting
 * batch, keeps both on the link row and saves the integration, while beforeSave points every link
 * row at its parent. reprocessar pages through the invoices of a period, re-posting and saving
 * each one.
 */
package com.fenrevio.basementorservice.service.impl.integracaonotafiscalterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.IntegracaoNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.IntegracaoNotaTerceirosNotas;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.components.livrofiscal.impl.CompLivroFiscalNotaTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.integracaonotaterceirosnotas.ServiceIntegracaoNotaTerceirosNotasImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.SCompToolsContabilNotaTerceiros;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoNotaFiscalTerceirosImpl extends ServiceGenericEntityImpl<IntegracaoNotaFiscalTerceiros, Long, DaoIntegracaoNotaFiscalTerceirosImpl> {

    @Autowired
    private CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais;
    @Autowired
    private ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;
    @Autowired
    private ServiceIntegracaoNotaTerceirosNotasImpl serviceIntegracaoNotaTerceirosNotas;
    @Autowired
    private SCompToolsContabilNotaTerceiros scompToolsContabilNotaTerceiros;
    @Autowired
    private CompLivroFiscalNotaTerceiros compLivroFiscalNotaTerceiros;

    @Autowired
    public ServiceIntegracaoNotaFiscalTerceirosImpl(DaoIntegracaoNotaFiscalTerceirosImpl dao) {
        super(dao);
    }

    @Override
    public IntegracaoNotaFiscalTerceiros beforeSave(IntegracaoNotaFiscalTerceiros vo) {
        // A null list is skipped; otherwise each row gets this integration as parent, and the same
        // instance is returned.
        if (vo.getNotaTerceiros() != null) {
            vo.getNotaTerceiros().forEach(i -> i.setIntegracaoNotaFiscalTerceiros(vo));
        }
        return vo;
    }

    public IntegracaoNotaFiscalTerceiros saveIntegracao(IntegracaoNotaFiscalTerceiros vo, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        for (IntegracaoNotaTerceirosNotas i : vo.getNotaTerceiros()) {
            // Each invoice is loaded again by identifier and, after posting, that loaded instance
            // replaces the row's reference.
            NotaFiscalTerceiros notaTerceiros = serviceNotaFiscalTerceiros.get(i.getNotaFiscalTerceiros().getIdentificador());
            LoteContabil loteContabil = compLancamentosEntradaSaidaFiscais.contabilizar(notaTerceiros, opcoesContabeis);
            i.setLoteContabil(loteContabil);
            i.setNotaFiscalTerceiros(notaTerceiros);
        }
        // The result of saveOrUpdate is discarded, so the caller gets back the instance that was
        // passed in.
        saveOrUpdate(vo);
        return vo;
    }

    @Async
    public CompletableFuture<EnumConstantsMentorStatus> reprocessar(
            Date dataIn, Date dataFim, Short filtrarNumeroSerie, String serie,
            Integer numeroInicial, Integer numeroFinal, Short atualizarPlanosConta, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        // Offsets advance by a fixed page size of 10 (0, 10, 20, ...), and the loop stops on the
        // first null or empty page; for example 15 invoices are read as 10, then 5, then an empty
        // page at offset 20.
        Integer first = 0;
        List<NotaFiscalTerceiros> notas;
        do {
            notas = serviceNotaFiscalTerceiros.findNotasPorPeriodoPaginado(dataIn, dataFim, 10, first, filtrarNumeroSerie, serie, numeroInicial, numeroFinal);
            for (NotaFiscalTerceiros nota : notas) {
                // Chart accounts are refreshed only when atualizarPlanosConta is 1; null or any
                // other value means false. The returned invoice is the one saved.
                nota = scompToolsContabilNotaTerceiros.atualizarContabilizar(nota, atualizarPlanosConta != null && atualizarPlanosConta == 1);
                serviceNotaFiscalTerceiros.saveOrUpdate(nota);
            }
            first = first + 10;
        } while (notas != null && !notas.isEmpty());
        // SUCESSO is the only status this method produces.
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }
}
