/*
 * Spring service that offers the generic entity operations for CampanhaPontVendas records keyed by
 * Long, and finds the campaign item for a product, an issue date and a launch type. It keeps no
 * state of its own; every call is passed to the DAO held by the generic base class.
 */
package com.fenrevio.basementorservice.service.impl.campanhapontvendas;

import com.fenrevio.basementor.model.vo.CampanhaPontVendas;
import com.fenrevio.basementor.model.vo.CampanhaPontVendasItem;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.interfaces.DaoCampanhaPontVendas;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCampanhaPontVendas;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCampanhaPontVendasImpl extends ServiceGenericEntityImpl<CampanhaPontVendas, java.lang.Long, DaoCampanhaPontVendas> implements ServiceCampanhaPontVendas {

    /**
     * Constructor injection gives the DAO to the base class, so it is set before any method here
     * runs.
     */
    @Autowired
    public ServiceCampanhaPontVendasImpl(DaoCampanhaPontVendas genericDao) {
        super(genericDao);
    }

    @Override
    public DaoCampanhaPontVendas getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public CampanhaPontVendasItem getCampanhaItem(Produto produto, Date dataEmissao, Short tipoLancCampVendas) {
        // All three criteria reach the DAO unchanged; the matching rule and the result when
        // nothing matches are decided there.
        return getGenericDao().getCampanhaItem(produto, dataEmissao, tipoLancCampVendas);
    }

}
