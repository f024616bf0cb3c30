/*
 * Service for HistoricoLotacaoTributaria records on top of ServiceGenericEntityImpl with Long ids
 * and its DAO, adding one query by collaborator.
 */
package com.fenrevio.basementorservice.service.impl.historicolotacaotributaria;

import com.fenrevio.basementor.model.vo.HistoricoLotacaoTributaria;
import com.fenrevio.basementorservice.dao.impl.DaoHistoricoLotacaoTributariaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.historicolotacaotributaria.web.DTOHistoricoLotacaoTributaria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceHistoricoLotacaoTributariaImpl
        extends ServiceGenericEntityImpl<HistoricoLotacaoTributaria, Long, DaoHistoricoLotacaoTributariaImpl> {


    @Autowired
    public ServiceHistoricoLotacaoTributariaImpl(DaoHistoricoLotacaoTributariaImpl dao) {
        super(dao);
    }

    /**
     * Lists the collaborator's HistoricoLotacaoTributaria entries as returned by the DAO,
     * converted one by one into DTOHistoricoLotacaoTributaria with buildToDTOGeneric.
     */
    public List<DTOHistoricoLotacaoTributaria> getHistoricoLotacaoTributariaPorColaborador(Long idColaborador) {
        return buildToDTOGeneric(getGenericDao().getHistoricoLotacaoTributariaPorColaborador(idColaborador), DTOHistoricoLotacaoTributaria.class);
    }
}
