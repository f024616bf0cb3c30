/*
 * Spring service for ColaboradorCentroCusto records with Long ids, built on the generic entity
 * base. Before each save it asks the DAO for a movement count. When that count is at most 1, it
 * copies the record's cost center onto the linked Colaborador and saves that collaborator through
 * ServiceColaboradorImpl. It also lists a collaborator's cost-center entries as DTOs.
 */
package com.fenrevio.basementorservice.service.impl.colaboradorcentrocusto;

import com.fenrevio.basementor.model.vo.ColaboradorCentroCusto;
import com.fenrevio.basementorservice.dao.impl.DaoColaboradorCentroCustoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.touchvomodel.vo.colaboradorcentrocusto.web.DTOColaboradorCentroCusto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceColaboradorCentroCustoImpl extends ServiceGenericEntityImpl<ColaboradorCentroCusto, Long, DaoColaboradorCentroCustoImpl> {

    ServiceColaboradorImpl serviceColaboradorImpl;

    @Autowired
    public ServiceColaboradorCentroCustoImpl(DaoColaboradorCentroCustoImpl dao, ServiceColaboradorImpl serviceColaboradorImpl) {
        super(dao);
        this.serviceColaboradorImpl = serviceColaboradorImpl;
    }

    @Override
    public ColaboradorCentroCusto beforeSaveEntity(ColaboradorCentroCusto aux) {
        // A count above 1 returns the record without touching the collaborator. A count of 0 or 1
        // propagates the cost center, which requires aux.getColaborador() to be non-null.
        if (getGenericDao().verificarMovimentoCentroCustoSuperior(aux) > 1) {
            return aux;
        }
        aux.getColaborador().setCentroCusto(aux.getCentroCusto());
        serviceColaboradorImpl.saveOrUpdate(aux.getColaborador());
        return aux;
    }

    public List<DTOColaboradorCentroCusto> getColaboradorCentroCustoPorColaborador(Long idColaborador) {
        // The DAO query results are mapped one by one into DTOColaboradorCentroCusto instances by
        // the base class helper.
        return buildToDTOGeneric(getGenericDao().getColaboradorCentroCustoPorColaborador(idColaborador), DTOColaboradorCentroCusto.class);
    }
}
