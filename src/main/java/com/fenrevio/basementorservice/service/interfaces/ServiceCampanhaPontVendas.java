/*
 * Declares the service contract for CampanhaPontVendas records keyed by Long, adding one lookup of
 * a campaign item.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CampanhaPontVendas;
import com.fenrevio.basementor.model.vo.CampanhaPontVendasItem;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCampanhaPontVendas extends ServiceGenericEntity<CampanhaPontVendas, Long> {

    /**
     * Returns a CampanhaPontVendasItem rather than the entity type, chosen by Produto, Date and a
     * Short pontosFixos code.
     */
    CampanhaPontVendasItem getCampanhaItem(Produto produto, Date data, Short pontosFixos);
}
