/*
 * Spring service for NaturezaOperacaPC entities that implements ServiceNaturezaOperacaPC on top of
 * the generic base, and whose beforeSave hook links each dependent child back to its parent.
 */
package com.fenrevio.basementorservice.service.impl.naturezaoperacapc;

import com.fenrevio.basementor.model.vo.NaturezaOperacaPC;
import com.fenrevio.basementorservice.dao.impl.DaoNaturezaOperacaPCImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNaturezaOperacaPC;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaOperacaPCImpl
        extends ServiceGenericEntityImpl<NaturezaOperacaPC, Long, DaoNaturezaOperacaPCImpl>
        implements ServiceNaturezaOperacaPC {

    @Autowired
    public ServiceNaturezaOperacaPCImpl(DaoNaturezaOperacaPCImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the base class's DAO unchanged, typed as the concrete DaoNaturezaOperacaPCImpl and
     * made public.
     */
    @Override
    public DaoNaturezaOperacaPCImpl getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public NaturezaOperacaPC beforeSave(NaturezaOperacaPC vo) {
        // A null child collection is left as is; an empty one passes through with no effect.
        if (vo.getDepNaturezaPC() != null) {
            vo.getDepNaturezaPC().forEach(t -> {
                // Each child gets vo as its parent so both sides of the association agree.
                t.setNaturezaOperacaoPC(vo);
            });
        }
        return vo;
    }
}
