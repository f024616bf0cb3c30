/*
 * Spring service for LocalTrabalhoColaborador entities on top of the generic entity service. Its
 * one addition is a pre-save hook that points each entry of getCidades back at its owning record.
 */
package com.fenrevio.basementorservice.service.impl.localtrabalhocolaborador;

import com.fenrevio.basementor.model.vo.LocalTrabalhoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoLocalTrabalhoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLocalTrabalhoColaboradorImpl  extends ServiceGenericEntityImpl<LocalTrabalhoColaborador, Long, DaoLocalTrabalhoColaboradorImpl> {
    @Autowired
    public ServiceLocalTrabalhoColaboradorImpl(DaoLocalTrabalhoColaboradorImpl dao) {
        super(dao);
    }

    /**
     * Sets the owner on each entry so both sides of the relation refer to the same record. A null
     * collection is skipped, an empty one changes nothing, and the same vo is returned.
     */
    @Override
    public LocalTrabalhoColaborador beforeSave(LocalTrabalhoColaborador vo) {
        if (vo.getCidades() != null){
            vo.getCidades().forEach(c -> c.setLocalTrabalhoColaborador(vo));
        }
        return vo;
    }
}
