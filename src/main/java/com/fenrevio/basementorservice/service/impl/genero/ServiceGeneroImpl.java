/*
 * Spring service for Genero entities that can also find the Genero belonging to an Ncm, using the
 * first two characters of the NCM code as the Genero code.
 */
package com.fenrevio.basementorservice.service.impl.genero;

import com.fenrevio.basementor.model.vo.Genero;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementorservice.dao.impl.DaoGeneroImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGeneroImpl extends ServiceGenericEntityImpl<Genero, Long, DaoGeneroImpl> {

    @Autowired
    public ServiceGeneroImpl(DaoGeneroImpl genericDao) {
        super(genericDao);
    }

    public Genero getGeneroByNCM(Ncm ncm) {
        if (ncm == null) {
            return null;
        }
        // For example, a code "84713012" gives "84". A code shorter than two characters makes
        // substring throw, and a null code throws as well.
        String cod = ncm.getCodigo().substring(0, 2);
        return getByCodigo(cod);
    }

    public Genero getByCodigo(String cod) {
        return getDao().getByCodigo(cod);
    }

}
