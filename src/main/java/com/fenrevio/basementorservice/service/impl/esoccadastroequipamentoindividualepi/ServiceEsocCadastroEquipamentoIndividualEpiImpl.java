/*
 * Spring service for EsocCadastroEquipamentoIndividualEpi entities that only wires its DAO into
 * the generic entity service base; every operation is inherited from that base.
 */
package com.fenrevio.basementorservice.service.impl.esoccadastroequipamentoindividualepi;

import com.fenrevio.basementor.model.vo.EsocCadastroEquipamentoIndividualEpi;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCadastroEquipamentoIndividualEpiImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCadastroEquipamentoIndividualEpiImpl extends ServiceGenericEntityImpl<EsocCadastroEquipamentoIndividualEpi, Long, DaoEsocCadastroEquipamentoIndividualEpiImpl> {

    @Autowired
    public ServiceEsocCadastroEquipamentoIndividualEpiImpl(DaoEsocCadastroEquipamentoIndividualEpiImpl dao) {
        super(dao);
    }

}
