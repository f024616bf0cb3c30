/*
 * Spring service for MetaControleGerencial whose beforeSave hook wires a two-level tree: each line
 * points to its goal and each line value points to its line.
 */
package com.fenrevio.basementorservice.service.impl.metacontrolegerencial;

import com.fenrevio.basementor.model.vo.MetaControleGerencial;
import com.fenrevio.basementorservice.dao.impl.DaoMetaControleGerencialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMetaControleGerencialImpl
        extends ServiceGenericEntityImpl<MetaControleGerencial, Long, DaoMetaControleGerencialImpl> {

    @Autowired
    public ServiceMetaControleGerencialImpl(DaoMetaControleGerencialImpl dao) {
        super(dao);
    }

    @Override
    public MetaControleGerencial beforeSave(MetaControleGerencial m) {
        // There is no null check here, so getMetasLinhas() and every getValoresLinhas() must
        // return non-null collections or this throws NullPointerException.
        m.getMetasLinhas().forEach(i -> i.setMetaControleGerencial(m));
        // Each value is linked to the line i whose collection holds it.
        m.getMetasLinhas().forEach(i -> i.getValoresLinhas().forEach(a -> a.setMetaControleGerLinha(i)));
        return m;
    }
}
