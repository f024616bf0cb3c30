/*
 * Spring service for AliquotaReferenciaImposto that adds one lookup to the generic
 * ServiceGenericEntityImpl behaviour: the reference rate for a tax type on an issue date.
 */
package com.fenrevio.basementorservice.service.impl.aliquotareferenciaimposto;

import com.fenrevio.basementor.constants.enums.impostos.EnumConstantsTipoImp;
import com.fenrevio.basementor.model.vo.AliquotaReferenciaImposto;
import com.fenrevio.basementorservice.dao.impl.DaoAliquotaReferenciaImpostoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAliquotaReferenciaImpostoImpl extends ServiceGenericEntityImpl<AliquotaReferenciaImposto, Long, DaoAliquotaReferenciaImpostoImpl> {

    @Autowired
    public ServiceAliquotaReferenciaImpostoImpl(DaoAliquotaReferenciaImpostoImpl dao) {
        super(dao);
    }

    /**
     * The enum and the date go straight to the DAO, so the DAO query decides which record applies
     * on that date and what happens when none does.
     */
    public AliquotaReferenciaImposto getAliquotaReferenciaImposto(EnumConstantsTipoImp tipoImp, Date dataEmissao) {
        return getDao().getAliquotaReferenciaImposto(tipoImp, dataEmissao);
    }
}
