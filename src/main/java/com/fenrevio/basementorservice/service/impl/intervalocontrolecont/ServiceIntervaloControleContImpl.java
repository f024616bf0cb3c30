/*
 * Spring service for IntervaloControleCont that inherits its generic behaviour. Its only addition
 * is the beforeSave hook, which links each child interval back to its parent.
 */
package com.fenrevio.basementorservice.service.impl.intervalocontrolecont;

import com.fenrevio.basementor.model.vo.IntervaloControleCont;
import com.fenrevio.basementorservice.dao.impl.DaoIntervaloControleContImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntervaloControleContImpl extends ServiceGenericEntityImpl<IntervaloControleCont, Long, DaoIntervaloControleContImpl> {

    @Autowired
    public ServiceIntervaloControleContImpl(DaoIntervaloControleContImpl dao) {
        super(dao);
    }
    /**
     * Sets the parent reference on every element of the intervalos collection. This gives children
     * built without that link the vo being saved as their parent.
     */
    @Override
    public IntervaloControleCont beforeSave(IntervaloControleCont vo){
        // A null collection is skipped and the vo is returned unchanged.
        if(vo.getIntervalos() != null) {
            vo.getIntervalos().forEach(it -> it.setIntervaloControleCont(vo));
        }
        return vo;
    }
}
