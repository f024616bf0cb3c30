/*
 * Spring service for TVChamada entities that adds a lookup by a String code and hooks into the
 * save flow. Before a save, it links every TvSetores child back to its parent TVChamada.
 */
package com.fenrevio.basementorservice.service.impl.tvchamada;

import com.fenrevio.basementor.model.vo.TVChamada;
import com.fenrevio.basementorservice.dao.impl.DaoTVChamadaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTVChamada;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTVChamadaImpl extends ServiceGenericEntityImpl<TVChamada, Long, DaoTVChamadaImpl> implements ServiceTVChamada {

    @Autowired
    public ServiceTVChamadaImpl(DaoTVChamadaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Forwards codigoTV to the DAO's findByCodigo unchanged and returns its result.
     */
    public TVChamada findByCodigo(String codigoTV) {
        return getGenericDao().findByCodigo(codigoTV);
    }

    /**
     * Overrides the base beforeSave hook and sets each element's tvChamada to aux, so both sides
     * of the link point at each other. getTvSetores() must not be null, since forEach is called on
     * it directly, and the same instance is returned.
     */
    @Override
    public TVChamada beforeSave(TVChamada aux) {
        aux.getTvSetores().forEach(i -> {
            i.setTvChamada(aux);
        });
        return aux;
    }
}
