/*
 * Cultura entity service. Lookups by sync code and provider go straight to DaoCulturaImpl, and
 * saveAndProcess turns a DTOCultura into an entity, validates it and packs the entity and
 * validator into a TempSaveObj.
 */
package com.fenrevio.basementorservice.service.impl.cultura;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.Cultura;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.dao.impl.DaoCulturaImpl;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.cultura.DTOCultura;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCulturaImpl extends ServiceGenericEntityImpl <Cultura, Long, DaoCulturaImpl> {

    @Autowired
    public ServiceCulturaImpl(DaoCulturaImpl repository) {
        super(repository);
    }

    public Cultura getByCodSincronizacao(String codSinc, EnumConstProvedorRecAgro prov){
        return getGenericDao().getByCodSincronizacao(codSinc, prov);
    }

    /**
     * Returns the same TempSaveObj on both paths. Result and validator are always filled, and
     * status is set to ERRO_PROCESSO only when the validator reports errors; otherwise it stays as
     * TempSaveObj provides it.
     */
    public TempSaveObj<Cultura> saveAndProcess(DTOCultura input, ValidGeneric<Cultura> validator) throws ExceptionInvalidState {
        TempSaveObj<Cultura> temp = new TempSaveObj<>();
        Cultura abertEnc = buildToEntity(input);
        temp.setResult(abertEnc);
        // The boolean returned by isValidData is not used; errors are read back through hasErrors.
        validator.isValidData(abertEnc);
        temp.setValidator(validator);
        if (validator.hasErrors()){
            temp.setStatus(EnumConstantsMentorStatus.ERRO_PROCESSO);
            return temp;
        }
        return temp;
    }
}
