/*
 * Builds a service-center open/close entity from a DTO and validates it. On success, it routes the
 * entity by status to the FilaManager singleton to close it, pause it or register it. Validation
 * errors come back inside TempSaveObj with ERRO_PROCESSO status, and the queue manager is then
 * never touched. The class also exposes the DAO query for currently open centers.
 */
package com.fenrevio.basementorservice.service.impl.abertenccentroatendcontacesso;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.abertenccentroatendimento.EnumConstStatusAbertEncCentroAtend;
import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.dao.impl.DaoAbertEncCentroAtendContAcessoImpl;
import com.fenrevio.basementorservice.impl.touchaccess.FilaManager;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.abertenccentroatendimento.DTOAbertEncCentroAtendContAcesso;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAbertEncCentroAtendContAcessoImpl extends ServiceGenericEntityImpl<AbertEncCentroAtendContAcesso, Long, DaoAbertEncCentroAtendContAcessoImpl> {

    /**
     * Spring injects the DAO through this constructor, and the generic base class receives it.
     */
    @Autowired
    public ServiceAbertEncCentroAtendContAcessoImpl(DaoAbertEncCentroAtendContAcessoImpl dao) {
        super(dao);
    }

    public TempSaveObj<AbertEncCentroAtendContAcesso> saveAndProcess(DTOAbertEncCentroAtendContAcesso input, ValidGeneric<AbertEncCentroAtendContAcesso> validator) throws ExceptionInvalidState {
        TempSaveObj temp = new TempSaveObj();
        AbertEncCentroAtendContAcesso abertEnc = buildToEntity(input);
        // The result is set before validation, so callers get the built entity even when
        // validation fails.
        temp.setResult(abertEnc);
        validator.isValidData(abertEnc);
        // The error container is attached on both paths; the caller must check the status or the
        // errors.
        temp.setValidErrors(validator.getContainer());
        if (validator.hasErrors()) {
            temp.setStatus(EnumConstantsMentorStatus.ERRO_PROCESSO);
            return temp;
        }

        // Any status other than FECHADO or PAUSADO, including an unrecognized one, goes to
        // addCentroAtendimento.
        if (EnumConstStatusAbertEncCentroAtend.FECHADO.getValue() == abertEnc.getStatusAbertEnc()) {
            abertEnc = FilaManager.getInstance().fecharCentroAtendimento(abertEnc);
        } else if (EnumConstStatusAbertEncCentroAtend.PAUSADO.getValue() == abertEnc.getStatusAbertEnc()) {
            abertEnc = FilaManager.getInstance().pausarCentroAtendimento(abertEnc);
        } else {
            abertEnc = FilaManager.getInstance().addCentroAtendimento(abertEnc, true);
        }

        // temp still holds the entity built from input, not the instance returned by FilaManager,
        // and no success status is set here.
        return temp;
    }

    public List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertos() {
        // Delegates directly to the DAO query, with no filtering in this layer.
        return getGenericDao().getCentrosAtendimentoAbertos();
    }
}
