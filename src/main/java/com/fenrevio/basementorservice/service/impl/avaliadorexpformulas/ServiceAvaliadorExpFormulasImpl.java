/*
 * Spring service for AvaliadorExpFormulas entities keyed by Long, with generic CRUD inherited from
 * ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.avaliadorexpformulas;

import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementorservice.dao.impl.DaoAvaliadorExpFormulasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpFormulasImpl extends ServiceGenericEntityImpl<AvaliadorExpFormulas, Long, DaoAvaliadorExpFormulasImpl> {

    @Autowired
    public ServiceAvaliadorExpFormulasImpl(DaoAvaliadorExpFormulasImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the formulas the DAO finds for the given AvaliadorExpressoes id. The id is passed
     * through unchanged, so the DAO decides what a null id does.
     */
    public List<AvaliadorExpFormulas> getFormulasByAvaliadorExpressoes(Long idAvaliadorExp) {
        return getDao().getFormulasByAvaliadorExpressoes(idAvaliadorExp);
    }
}
