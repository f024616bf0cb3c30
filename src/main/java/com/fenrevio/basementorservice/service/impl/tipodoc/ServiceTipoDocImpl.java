/*
 * Spring service for TipoDoc entities that sets the back-reference on each additional entry before
 * saving. It keeps findAllAtivos identical to the base class.
 */
package com.fenrevio.basementorservice.service.impl.tipodoc;

import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementorservice.dao.impl.DaoTipoDocImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoDocImpl extends ServiceGenericEntityImpl<TipoDoc, Long, DaoTipoDocImpl> {

    @Autowired
    public ServiceTipoDocImpl(DaoTipoDocImpl genericDao) {
        super(genericDao);
    }

    @Override
    public TipoDoc beforeSave(TipoDoc aux) {
        // Each entry in getLancContAdicionais gets its TipoDoc set to the entity being saved
        // before the save proceeds.
        aux.getLancContAdicionais().forEach(i -> i.setTipoDoc(aux));
        return aux;
    }

    @Override
    public List<TipoDoc> findAllAtivos() {
        return super.findAllAtivos();
    }
}
