/*
 * Spring service for BeneficiarioPensaoAlimenticia entities keyed by Long that adds one lookup: it
 * asks its DAO for a colaborador's beneficiaries and converts them to web DTOs.
 */
package com.fenrevio.basementorservice.service.impl.beneficiariopensaoalimenticia;

import com.fenrevio.basementor.model.vo.BeneficiarioPensaoAlimenticia;
import com.fenrevio.basementorservice.dao.impl.DaoBeneficiarioPensaoAlimenticiaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.beneficiariopensaoalimenticia.web.DTOBeneficiarioPensaoAlimenticia;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBeneficiarioPensaoAlimenticiaImpl extends ServiceGenericEntityImpl<BeneficiarioPensaoAlimenticia, Long, DaoBeneficiarioPensaoAlimenticiaImpl> {

    @Autowired
    public ServiceBeneficiarioPensaoAlimenticiaImpl(DaoBeneficiarioPensaoAlimenticiaImpl dao) {
        super(dao);
    }

    /**
     * Sends the query to the DAO held by the superclass, then buildToDTOGeneric turns the entity
     * list into DTOBeneficiarioPensaoAlimenticia objects, so callers get DTOs rather than
     * entities.
     */
    public List<DTOBeneficiarioPensaoAlimenticia> getBeneficiarioPensaoAlimenticiaPorColaborador(Long idColaborador) {
        return buildToDTOGeneric(this.getGenericDao().getBeneficiarioPensaoAlimenticiaPorColaborador(idColaborador),
                DTOBeneficiarioPensaoAlimenticia.class);
    }
}
