/*
 * Turns a SituacaoCobranca DTO into an entity and runs the given validator on it. It then returns
 * the entity, the validator and, on failure, an error status together in a TempSaveObj for the
 * caller to inspect.
 */
package com.fenrevio.basementorservice.service.impl.situacaocobranca;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.SituacaoCobranca;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.dao.impl.DaoSituacaoCobrancaImpl;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.situacaocobranca.DTOSituacaoCobranca;

import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoCobrancaImpl extends ServiceGenericEntityImpl<SituacaoCobranca, Long, DaoSituacaoCobrancaImpl> {

    public ServiceSituacaoCobrancaImpl(DaoSituacaoCobrancaImpl genericDao) {
        super(genericDao);
    }

    public TempSaveObj<SituacaoCobranca> saveAndProcess(DTOSituacaoCobranca input, ValidGeneric<SituacaoCobranca> validator) throws ExceptionInvalidState {
        TempSaveObj<SituacaoCobranca> temp = new TempSaveObj<>();
        SituacaoCobranca situacaoCobr = buildToEntity(input);
        temp.setResult(situacaoCobr);
        // The outcome is read back through hasErrors below. The validator is also kept in the
        // result so the caller can get at its findings.
        validator.isValidData(situacaoCobr);
        temp.setValidator(validator);
        // Only the error case sets a status; on success the status stays at TempSaveObj's default.
        // Both branches return the same object.
        if (validator.hasErrors()) {
            temp.setStatus(EnumConstantsMentorStatus.ERRO_PROCESSO);
            return temp;
        }
        return temp;
    }

}
