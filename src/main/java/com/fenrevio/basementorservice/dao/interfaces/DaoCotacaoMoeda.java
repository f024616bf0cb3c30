/*
 * Declares data access for CotacaoMoeda keyed by Long, with lookups that take either a Moeda
 * object or a Long idMoeda.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoCotacaoMoeda extends DAOGenericEntity<CotacaoMoeda, Long> {

    Double getValorUltimaCotacaoMoeda(Long idMoeda);

    List<CotacaoMoeda> get(Moeda moeda);

    Boolean getMoedaPreferencial(Moeda moeda);

    /**
     * Overloads get(Moeda): adding a Date narrows the result from a List to a single CotacaoMoeda.
     */
    CotacaoMoeda get(Moeda moeda, Date data);

    CotacaoMoeda getUltimaCotacaoMoeda(Long idMoeda);

}
