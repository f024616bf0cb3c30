/*
 * Handles persistence of accounting batches on the generic entity service. The save hook links
 * each entry to its batch, moves the batch date to the latest entry date and rejects dates under a
 * posting lock. The query and delete methods hand their arguments straight to the DAO.
 * habilitarEdicaoLoteContabil checks whether a stored batch may be edited, and
 * adicionarLancamentoLote builds a new entry modelled on the most recently created entry of a
 * batch DTO.
 */
package com.fenrevio.basementorservice.service.impl.lotecontabil;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.BloqueioLancamentoContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EncerramentoContabil;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoCTBCentroCustos;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoLoteContabilImpl;
import com.fenrevio.basementorservice.helpers.impl.lancamento.HelperLancamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.bloqueiolancamentocontabil.ServiceBloqueioLancamentoContabilImpl;
import com.fenrevio.basementorservice.service.impl.encerramentocontabil.ServiceEncerramentoContabilImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLoteContabil;
import com.fenrevio.touchvomodel.vo.lotecontabil.web.DTOLoteContabil;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLoteContabilImpl extends ServiceGenericEntityImpl<LoteContabil, java.lang.Long, DaoLoteContabilImpl> implements ServiceLoteContabil {


    @Autowired
    private ServiceEncerramentoContabilImpl serviceEncerramentoContabil;
    @Autowired
    private ServiceBloqueioLancamentoContabilImpl serviceBloqueioLancamentoContabil;

    @Autowired
    public ServiceLoteContabilImpl(DaoLoteContabilImpl dao) {
        super(dao);
    }

    /**
     * Overrides the base service's pre-save step, so the entry back-references and the lock check
     * run before the batch is stored.
     */
    @Override
    public LoteContabil beforeSave(LoteContabil vo) {
        // This holds the latest entry date seen so far. It stays null when there are no entries.
        Date maiorData = null;
        if ((vo != null) && (vo.getLancamentos() != null)) {
            for (Lancamento l : vo.getLancamentos()) {
                // For entries dated on the 3rd, 10th and 7th, the date becomes the 3rd, then the
                // 10th, and the 7th does not replace it. The result is the 10th.
                if (isNull(maiorData) || l.getDataLancamento().after(maiorData)) {
                    maiorData = l.getDataLancamento();
                }
                // Each entry and each of its cost-centre rows gets a reference to its parent, so
                // the stored relations point back to this batch.
                l.setLoteContabil(vo);
                if (l.getLancamentosCtbCentroCustos() != null) {
                    for (LancamentoCTBCentroCustos lcc : l.getLancamentosCtbCentroCustos()) {
                        lcc.setLancamentoContabil(l);
                    }
                }
            }
        }
        // The batch date is replaced only when some entry supplied a date; otherwise the date
        // already on the batch is kept.
        if (isNotNull(maiorData)) {
            vo.setDataLote(maiorData);
        }
        // The lock check uses the date after the adjustment above, so a batch is judged by its
        // latest entry.
        List<BloqueioLancamentoContabil> bloqueios = serviceBloqueioLancamentoContabil.verificarBloqueioLancamento(vo.getDataLote(), vo.getGrupoEmpresa());
        if (isWithData(bloqueios)) {
            // Any matching lock aborts the save with an unchecked exception. It carries the same
            // code that habilitarEdicaoLoteContabil uses for a lock.
            throw new ExceptionRuntimeBase("E.ERP.0379.002");
        }
        return vo;
    }

    @Override
    public List<LoteContabil> getLotesInconsistentes(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().getLotesInconsistentes(dataInicial, dataFinal, grupoEmpresa);
    }

    @Override
    public LoteContabil getLoteByNumero(Long numeroLote, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().getLoteByNumero(numeroLote, grupoEmpresa);
    }

    @Override
    public List<LoteContabil> getLotesByIntervaloNumero(Long numeroLoteInicial, Long numeroLoteFinal) {
        return getGenericDao().getLotesByIntervaloNumero(numeroLoteInicial, numeroLoteFinal);
    }

    @Override
    public List<LoteContabil> getLotesByIntervaloDatas(Date dataInicial, Date dataFinal) {
        return getGenericDao().getLotesByIntervaloDatas(dataInicial, dataFinal);
    }

    @Override
    public void deleteLoteQuery(LoteContabil lote) {
        getGenericDao().deleteLoteQuery(lote);

    }

    /**
     * Returns true only when every check passes; each failure is reported by an exception instead
     * of false.
     */
    public Boolean habilitarEdicaoLoteContabil(Long id, Empresa empresa) throws ExceptionObjNotFound, ExceptionInvalidData {
        LoteContabil lote = getOrThrow(id);
        if (lote.getDataLote() != null) {
            // The closing check runs only when the batch has a date, and it passes SIM as the
            // period-blocking flag. A closing found for that date and company makes the batch
            // non-editable.
            EncerramentoContabil aux = serviceEncerramentoContabil.getVerificarExisteEncerramentoContabilNaDataEmpresaBloquearPeriodo(lote.getDataLote(), empresa, EnumConstantsMentorSimNao.SIM.getValue());
            if (isNotNull(aux)) {
                throw new ExceptionInvalidData("E.ERP.0379.001");
            }
        }
        // The lock check runs even when the batch date is null. It uses the batch's own company
        // group, not the group of the empresa argument.
        List<BloqueioLancamentoContabil> bloqueios = serviceBloqueioLancamentoContabil.verificarBloqueioLancamento(lote.getDataLote(), lote.getGrupoEmpresa());
        if (isWithData(bloqueios)) {
            throw new ExceptionInvalidData("E.ERP.0379.002");
        }
        return true;
    }

    /**
     * The entries in the caller's DTO are sorted in place by registration date, oldest first, so
     * the last element is the most recently created one. A null registration date fails the
     * comparison.
     */
    public DTOLoteContabil.DTOLancamento adicionarLancamentoLote(DTOLoteContabil dtoLote, Empresa empresa) {
        Collections.sort(dtoLote.getLancamentos(), (l1, l2) -> l1.getDataCadastro().compareTo(l2.getDataCadastro()));
        LoteContabil lote = buildToEntity(dtoLote);
        Lancamento novoLancamento;
        // With no entries, the new entry is built without a previous entry to copy from.
        if (!isWithData(lote.getLancamentos())) {
            novoLancamento = new HelperLancamento(null).buildLancamento(empresa, null, EnumConstantsMentorSimNao.NAO);
        } else {
            novoLancamento = new HelperLancamento(null).buildLancamento(empresa, lote.getLancamentos().getLast(), EnumConstantsMentorSimNao.NAO);
        }
        // The new entry is not added to the batch; only its DTO form is returned.
        return buildToDTOGeneric(novoLancamento, DTOLoteContabil.DTOLancamento.class);
    }
}
