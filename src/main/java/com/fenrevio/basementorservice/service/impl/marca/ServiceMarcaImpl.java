/*
 * Spring service for Marca entities that works through DaoMarcaImpl via the generic base service
 * and upper-cases the description in its beforeSave hook.
 */
package com.fenrevio.basementorservice.service.impl.marca;

import com.fenrevio.basementor.model.vo.Marca;
import com.fenrevio.basementorservice.dao.impl.DaoMarcaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.TString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMarcaImpl extends ServiceGenericEntityImpl<Marca, Long, DaoMarcaImpl> {

    @Autowired
    public ServiceMarcaImpl(DaoMarcaImpl dao) {
        super(dao);
    }

    @Override
    public Marca beforeSave(Marca aux) {
        // Overwrites descricao on the passed object itself, so the same instance goes back to the
        // caller with its description in capitals.
        aux.setDescricao(TString.toUpperCase(aux.getDescricao()));
        return aux;
    }
}
