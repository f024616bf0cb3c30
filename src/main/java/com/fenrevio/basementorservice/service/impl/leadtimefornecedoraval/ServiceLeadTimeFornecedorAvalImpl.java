/*
 * Serves LeadTimeFornecedorAval records by passing each query to the DAO given to the superclass,
 * reached through getGenericDao. A list can be fetched with a UnidadeFatFornecedor entity, with a
 * raw unit id handed straight to the DAO, or with an id that is first resolved to an entity
 * through ServiceUnidadeFatFornecedorImpl. Efficiency figures come back from the DAO as Double,
 * again by entity or by id.
 */
package com.fenrevio.basementorservice.service.impl.leadtimefornecedoraval;

import com.fenrevio.basementor.model.vo.LeadTimeFornecedorAval;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoLeadTimeFornecedorAvalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLeadTimeFornecedorAval;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLeadTimeFornecedorAvalImpl extends ServiceGenericEntityImpl
        <LeadTimeFornecedorAval, Long, DaoLeadTimeFornecedorAvalImpl>
        implements ServiceLeadTimeFornecedorAval {

    /**
     * Only getAll(Long) uses this, to turn an id into a UnidadeFatFornecedor before the DAO query.
     */
    private ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedor;

    @Autowired
    public ServiceLeadTimeFornecedorAvalImpl(DaoLeadTimeFornecedorAvalImpl genericDao,
            ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedor) {
        super(genericDao);
        this.serviceUnidadeFatFornecedor = serviceUnidadeFatFornecedor;
    }

    @Override
    public List<LeadTimeFornecedorAval> getAll(UnidadeFatFornecedor un) {
        return getGenericDao().getAll(un);
    }

    public List<LeadTimeFornecedorAval> getAllId(Long idUnidade) {
        return getGenericDao().getAllId(idUnidade);
    }

    /**
     * Unlike getAllId, which hands the id to the DAO directly, this loads the entity with
     * getOrThrow first. Any ExceptionObjNotFound from that lookup propagates, and the DAO query is
     * then skipped.
     */
    public List<LeadTimeFornecedorAval> getAll(Long un) throws ExceptionObjNotFound {
        UnidadeFatFornecedor vo = serviceUnidadeFatFornecedor.getOrThrow(un);
        return getGenericDao().getAll(vo);
    }

    @Override
    public Double getEficiencia(UnidadeFatFornecedor unidadeFatFornecedor) {
        return getGenericDao().getEficiencia(unidadeFatFornecedor);
    }

    /**
     * This takes the unit id, while getEficiencia takes the entity. Both return the DAO's Double
     * as is, so a null from the DAO reaches the caller.
     */
    public Double getEficienciaFornecedor(Long idUnidadeFatFornecedor) {
        return getGenericDao().getEficienciaFornecedor(idUnidadeFatFornecedor);
    }

}
