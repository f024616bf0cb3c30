/*
 * Service for cooperative-member event entries that offers period searches delegated to the DAO
 * and an asynchronous accounting run. For each DTO in the list, the run loads the stored entry by
 * its identifier, has the accounting component generate its additional entries, and then saves the
 * entry. The returned future holds the success status once the whole list has been processed.
 */
package com.fenrevio.basementorservice.service.impl.lancamentoeventocooperado;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.LancamentoEventoCooperado;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ProvisaoJurosEventoCooperado;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.lancamentocooperado.CompLancamentoEventoCoooperado;
import com.fenrevio.basementorservice.dao.impl.DaoLancamentoEventoCooperadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.lancamentoeventocooperado.web.DTOLancamentoEventoCooperadoRes;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceLancamentoEventoCooperadoImpl extends ServiceGenericEntityImpl<LancamentoEventoCooperado, Long, DaoLancamentoEventoCooperadoImpl> {

    @Autowired
    CompLancamentoEventoCoooperado compLancamentoEventoCoooperado;

    @Autowired
    public ServiceLancamentoEventoCooperadoImpl(DaoLancamentoEventoCooperadoImpl dao) {
        super(dao);
    }

    public List<LancamentoEventoCooperado> pesquisarLancamentoEventoCooperadoPorPeriodo(Date dataInicial, Date dataFinal) {
        return getGenericDao().pesquisarLancamentoEventoCooperadoPorPeriodo(dataInicial, dataFinal);
    }

    /**
     * Same period search as above, narrowed to the given interest provisions.
     */
    public List<LancamentoEventoCooperado> pesquisarLancEventoCoopPorPeriodoEventoCooperado(Date dataInicial, Date dataFinal, List<ProvisaoJurosEventoCooperado> listProvisaoJurosEventoCooperado) {
        return getGenericDao().pesquisarLancEventoCoopPorPeriodoEventoCooperado(dataInicial, dataFinal, listProvisaoJurosEventoCooperado);
    }

    @Async
    public CompletableFuture contabilizar(List<DTOLancamentoEventoCooperadoRes> evt, OpcoesContabeis opContabeis) throws ExceptionInvalidData {
        for (DTOLancamentoEventoCooperadoRes l : evt) {
            // The DTO supplies only the identifier, so the component works on the entity as loaded
            // from storage.
            LancamentoEventoCooperado vo = get(l.getIdentificador());
            compLancamentoEventoCoooperado.gerarLancContabilAdicionalDocFinanceiro(vo, opContabeis);
            // Saving after the component runs stores whatever accounting data it attached to the
            // entry.
            saveOrUpdate(vo);
        }
        // The future is already complete when returned, so its value is always the success status;
        // a failure surfaces as an exception instead.
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }
}
