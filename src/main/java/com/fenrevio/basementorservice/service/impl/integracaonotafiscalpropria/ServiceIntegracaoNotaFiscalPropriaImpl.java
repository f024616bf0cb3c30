/*
 * Posts own-issued invoices to accounting through an integration record and can rebuild their
 * postings in bulk. saveIntegracao reloads each linked invoice, runs it through the fiscal entry
 * component to get an accounting batch, stores invoice and batch on the link row and saves the
 * integration, while beforeSave keeps each link row pointing at its parent. reprocessar walks
 * invoices page by page in the background and saves each one after its chart accounts are handled.
 * Collaborators arrive through the constructor and are held in final fields.
 */
package com.fenrevio.basementorservice.service.impl.integracaonotafiscalpropria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IntegracaoNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.IntegracaoNotaPropriaNotas;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.integracaonotaproprianotas.ServiceIntegracaoNotaPropriaNotasImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.SCompToolsContabilNotaPropria;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoNotaFiscalPropriaImpl extends ServiceGenericEntityImpl<IntegracaoNotaFiscalPropria, Long, DaoIntegracaoNotaFiscalPropriaImpl> {

    final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    final CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais;
    final SCompToolsContabilNotaPropria scompToolsNotaPropria;
    final ServiceIntegracaoNotaPropriaNotasImpl serviceIntegracaoNotaPropriaNotas;

    public ServiceIntegracaoNotaFiscalPropriaImpl(ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria,
                                                  CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais,
                                                  SCompToolsContabilNotaPropria scompToolsNotaPropria,
                                                  ServiceIntegracaoNotaPropriaNotasImpl serviceIntegracaoNotaPropriaNotas,
                                                  DaoIntegracaoNotaFiscalPropriaImpl genericDao) {
        super(genericDao);
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
        this.compLancamentosEntradaSaidaFiscais = compLancamentosEntradaSaidaFiscais;
        this.scompToolsNotaPropria = scompToolsNotaPropria;
        this.serviceIntegracaoNotaPropriaNotas = serviceIntegracaoNotaPropriaNotas;
    }

    @Override
    public IntegracaoNotaFiscalPropria beforeSave(IntegracaoNotaFiscalPropria vo) {
        // Sets the back-reference on every link row so each child carries its parent integration;
        // a null list is skipped and the same instance is returned.
        if (vo.getNotasProprias() != null) {
            vo.getNotasProprias().forEach(it -> it.setIntegracaoNotaFiscalPropria(vo));
        }
        return vo;
    }

    public IntegracaoNotaFiscalPropria saveIntegracao(IntegracaoNotaFiscalPropria integ, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        for (IntegracaoNotaPropriaNotas vo : integ.getNotasProprias()) {
            // The invoice is fetched again by its identifier rather than used as sent, and that
            // loaded instance replaces the one on the row after posting.
            NotaFiscalPropria nota = serviceNotaFiscalPropria.get(vo.getNotaPropria().getIdentificador());
            LoteContabil lote = compLancamentosEntradaSaidaFiscais.contabilizar(nota, opcoesContabeis);
            vo.setLoteContabil(lote);
            vo.setNotaPropria(nota);
        }
        // Saving happens once, after every row has its batch; if posting any invoice throws, the
        // loop stops and nothing is saved here. An empty list still saves the integration.
        integ = saveOrUpdate(integ);
        return integ;
    }

    /**
     * Delegates to the link-row service, passing only the item identifier.
     */
    public void desvinculaLoteItemIntegracao(Long identificadorItem) {
        serviceIntegracaoNotaPropriaNotas.desvinculaLoteItemIntegracao(identificadorItem);
    }

    @Async
    public CompletableFuture<EnumConstantsMentorStatus> reprocessar(Date dataInicial, Date dataFinal, Short filtrarNumeroSerie, String serie,
                                                                    Integer numeroInicial, Integer numeroFinal, Short atualizarPlanosConta,
                                                                    Short reprocessarNotasDevolucao, OpcoesContabeis opcoesContabeis,
                                                                    GrupoEmpresa grupoEmpresa) throws ExceptionBase {
        // Pages start at offset 0 and grow by step: with 23 matching invoices the queries return
        // 10, 10 and 3 rows at offsets 0, 10 and 20, and the empty page at offset 30 ends the
        // loop.
        int first = 0;
        int step = 10;
        List<NotaFiscalPropria> notasProprias;
        do {
            // reprocessarNotasDevolucao must not be null. Equal to NAO selects invoices of the
            // period filtered by series and number; any other value selects return-origin invoices
            // of the period, and the series and number filters are not passed.
            if (reprocessarNotasDevolucao.equals(EnumConstantsMentorSimNao.NAO.getValue())) {
                notasProprias = serviceNotaFiscalPropria.findNotasPeriodoPaginado(dataInicial, dataFinal, step, first, filtrarNumeroSerie, serie, numeroInicial, numeroFinal, grupoEmpresa);
            } else {
                notasProprias = serviceNotaFiscalPropria.findNotasOrigemDevolucaoPeriodoPaginado(dataInicial, dataFinal, step, first, grupoEmpresa);
            }
            for (NotaFiscalPropria vo : notasProprias) {
                // Each note is posted again and saved, one note at a time. Its chart accounts are
                // updated first unless atualizarPlanosConta equals NAO.
                serviceNotaFiscalPropria.saveOrUpdate(scompToolsNotaPropria.atualizarPlanosConta(vo, !atualizarPlanosConta.equals(EnumConstantsMentorSimNao.NAO.getValue())));
            }
            first += step;
        } while (notasProprias.size() > 0);
        // The only status produced here is SUCESSO, returned after the last page has been handled.
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }
}
