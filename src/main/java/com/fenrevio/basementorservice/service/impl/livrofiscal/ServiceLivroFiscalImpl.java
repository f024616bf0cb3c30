/*
 * Regenerates the fiscal book entries of existing notes chosen by a date range and, optionally, a
 * note-number range. The note type picks one of two paths: own notes use the own-note service and
 * component, and third-party notes use their counterparts. Each path loads the matching notes,
 * lets the component rebuild each note's books, then saves them through the inherited
 * saveOrUpdate. The work runs under Spring's @Async, so a caller gets a future rather than waiting
 * for the loop.
 */
package com.fenrevio.basementorservice.service.impl.livrofiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.recepcaomercadorias.EnumConstTipoNotaFiscalRecepcao;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.livrofiscal.impl.CompLivroFiscalNotaPropria;
import com.fenrevio.basementorservice.components.livrofiscal.impl.CompLivroFiscalNotaTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoLivroFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@SuppressWarnings("Duplicates")
@Service
public class ServiceLivroFiscalImpl extends ServiceGenericEntityImpl<LivroFiscal, Long, DaoLivroFiscalImpl> {

    @Autowired
    private CompLivroFiscalNotaPropria compLivroFiscalNotaPropria;
    @Autowired
    private CompLivroFiscalNotaTerceiros compLivroFiscalNotaTerceiros;
    @Autowired
    private ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    @Autowired
    private ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;

    @Autowired
    public ServiceLivroFiscalImpl(DaoLivroFiscalImpl dao) {
        super(dao);
    }

    /**
     * tipoNota must be non-null, since equals is called on it. A value matching neither type skips
     * all work but still returns SUCESSO. Notes are handled one after another with no catch, so an
     * exception from any note ends the run and the notes after it are not regenerated.
     */
    @Async
    public CompletableFuture<EnumConstantsMentorStatus> regerarLivrosFiscais(
            Date dataIn, Date dataFim, Short tipoNota,
            Short informarNumeracaoNotas,
            Integer numeroInicial, Integer numeroFinal
    ) throws ExceptionAvaliadorExpressoes {
        if (tipoNota.equals(EnumConstTipoNotaFiscalRecepcao.NOTA_PROPRIA.getValue())) {
            List<NotaFiscalPropria> notasProprias = serviceNotaFiscalPropria.findNotasPeriodoAndNumeroNota(dataIn, dataFim, informarNumeracaoNotas, numeroInicial, numeroFinal);
            for (NotaFiscalPropria n : notasProprias) {
                // Any value the component returns is not used here; the books saved next are read
                // from n, so this call has to leave the rebuilt books on n.
                compLivroFiscalNotaPropria.regerarLivrosFiscaisNotasProprias(n);
                saveOrUpdate(n.getLivrosFiscais());
            }
        } else if (tipoNota.equals(EnumConstTipoNotaFiscalRecepcao.NOTA_TERCEIROS.getValue())) {
            List<NotaFiscalTerceiros> notasTerceiros = serviceNotaFiscalTerceiros.findNotasPeriodoAndNumeroNota(dataIn, dataFim, informarNumeracaoNotas, numeroInicial, numeroFinal);
            for (NotaFiscalTerceiros n : notasTerceiros) {
                // Here the note returned by the component replaces n, and that instance's books
                // are the ones saved. The note then holds the saved books, so its own cascade does
                // not store a second copy of each.
                n = compLivroFiscalNotaTerceiros.regerarLivrosFiscaisNotasTerceiros(n);
                List<LivroFiscal> salvos = saveOrUpdate(n.getLivrosFiscais());
                // The list is emptied and refilled rather than replaced, so the note keeps the
                // same collection object it already held.
                n.getLivrosFiscais().clear();
                n.getLivrosFiscais().addAll(salvos);
            }
        }
        // The future is already complete when returned; the caller sees it only after the whole
        // loop above has finished.
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }


}
