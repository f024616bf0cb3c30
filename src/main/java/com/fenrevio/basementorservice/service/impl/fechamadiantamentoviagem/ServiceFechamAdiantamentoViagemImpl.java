/*
 * Adds rules around expense lines that belong to a parent FechamentoAdiantamentoViagem. Before a
 * save, the line takes its cost centre from the parametrization of its expense. Saves and deletes
 * are both refused once the parent closing has financial movements. After a save, the line is
 * added to the parent, and the parent is recalculated and persisted. After a delete, the parent
 * goes through its after-save hook and is persisted, and validarFechamento runs the same movement
 * check for a closing given by id.
 */
package com.fenrevio.basementorservice.service.impl.fechamadiantamentoviagem;

import com.fenrevio.basementor.model.vo.FechamAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.ParametrizacaoDespesasAdiantViagem;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoFechamAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.fechamentoadiantamentoviagem.ServiceFechamentoAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaodespesasadiantviagem.ServiceParametrizacaoDespesasAdiantViagemImpl;
import com.fenrevio.touchvomodel.vo.fechamentoadiantamentoviagem.DTOFechamentoAdiantamentoViagem;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFechamAdiantamentoViagemImpl extends ServiceGenericEntityImpl<FechamAdiantamentoViagem, Long, DaoFechamAdiantamentoViagemImpl> {

    /**
     * Handles the parent closing: the financial-movement check, recalculation, the parent's
     * after-save hook and persisting it.
     */
    private final ServiceFechamentoAdiantamentoViagemImpl serviceFechamentoAdiantamentoViagem;
    private final ServiceParametrizacaoDespesasAdiantViagemImpl serviceParametrizacaoDespesasAdiantViagem;

    @Autowired
    public ServiceFechamAdiantamentoViagemImpl(ServiceFechamentoAdiantamentoViagemImpl serviceFechamentoAdiantamentoViagem,
                                               ServiceParametrizacaoDespesasAdiantViagemImpl serviceParametrizacaoDespesasAdiantViagem,
                                               DaoFechamAdiantamentoViagemImpl genericDao) {
        super(genericDao);
        this.serviceFechamentoAdiantamentoViagem = serviceFechamentoAdiantamentoViagem;
        this.serviceParametrizacaoDespesasAdiantViagem = serviceParametrizacaoDespesasAdiantViagem;
    }

    @Override
    public FechamAdiantamentoViagem beforeSaveEntity(FechamAdiantamentoViagem vo) {
        // The cost centre is derived only when an expense is set, and a missing parametrization
        // leaves the current centroCusto untouched.
        if (isNotNull(vo.getDespesaViagem())) { //Despesas
            ParametrizacaoDespesasAdiantViagem param = serviceParametrizacaoDespesasAdiantViagem.findParametrizacaoByDespesa(vo.getDespesaViagem());
            if (isNotNull(param)) {
                vo.setCentroCusto(param.getCentroCusto());
            }
        }
        // This check runs after the cost centre has already been written to vo, so a refused save
        // still leaves vo changed.
        if (serviceFechamentoAdiantamentoViagem.fechamentoPossuiMovFinanceiras(vo.getAdiantamentoViagem())) {
            throw new ExceptionRuntimeBase("V.ERP.2068.007");
        }
        return vo;
    }

    @Override
    public FechamAdiantamentoViagem beforeDeleteEntity(FechamAdiantamentoViagem entity) {
        if (serviceFechamentoAdiantamentoViagem.fechamentoPossuiMovFinanceiras(entity.getAdiantamentoViagem())) {
            // Unlike the save path, this resolves the key to its message text before throwing.
            throw new ExceptionRuntimeBase(MessagesBaseMentor.getValidationMsg("V.ERP.2068.006"));
        }
        return entity;
    }

    @Override
    public void afterDeleteEntity(FechamAdiantamentoViagem entity) {
        // The deleted line is not taken out of the parent's despesas here, and
        // recalcularFechamento is not called; the parent is only passed through its after-save
        // hook and saved.
        serviceFechamentoAdiantamentoViagem.afterSaveEntity(entity.getAdiantamentoViagem());
        serviceFechamentoAdiantamentoViagem.saveOrUpdate(entity.getAdiantamentoViagem());
    }

    @Override
    public FechamAdiantamentoViagem afterSaveEntity(FechamAdiantamentoViagem entity) {
        // The line must reference a parent whose despesas collection is non-null, or the next line
        // throws NullPointerException.
        FechamentoAdiantamentoViagem fechamento = entity.getAdiantamentoViagem();
        // The in-memory add lets the recalculation see this line, and each step hands its returned
        // instance to the next, so the closing that is saved is the recalculated one.
        fechamento.getDespesas().add(entity);
        fechamento = serviceFechamentoAdiantamentoViagem.recalcularFechamento(fechamento);
        fechamento = serviceFechamentoAdiantamentoViagem.afterSaveEntity(fechamento);
        serviceFechamentoAdiantamentoViagem.saveOrUpdate(fechamento);
        return entity;
    }

    /**
     * Loads the closing through getOrThrow, rejects it with the checked ExceptionInvalidData if it
     * has financial movements, and otherwise maps it to the DTO.
     */
    public DTOFechamentoAdiantamentoViagem validarFechamento(Long identificador) throws ExceptionObjNotFound, ExceptionInvalidData {
        FechamentoAdiantamentoViagem vo = serviceFechamentoAdiantamentoViagem.getOrThrow(identificador);
        if (serviceFechamentoAdiantamentoViagem.fechamentoPossuiMovFinanceiras(vo)) {
            throw new ExceptionInvalidData("V.ERP.2068.007");
        }
        return buildToDTOGeneric(vo, DTOFechamentoAdiantamentoViagem.class);
    }

}
