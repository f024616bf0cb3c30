/*
 * Service contract for CotacaoMoeda entities with Long ids. Its last-quote accessors come in
 * overloads that accept either a Long idMoeda or a Moeda, returning a Double value or the
 * CotacaoMoeda itself.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCotacaoMoeda extends ServiceGenericEntity<CotacaoMoeda, Long> {

    Double getValorUltimaCotacaoMoeda(Long idMoeda);

    Double getValorUltimaCotacaoMoeda(Moeda moeda);

    CotacaoMoeda getUltimaCotacaoMoeda(Long idMoeda);

    CotacaoMoeda getUltimaCotacaoMoeda(Moeda moeda);
    /**
     * Returns every CotacaoMoeda for the given Moeda as a list.
     */
    List<CotacaoMoeda> get(Moeda moeda);

    Boolean getMoedaPreferencial(Moeda moeda);

    /**
     * Overloads get(Moeda) above: adding a Date narrows the result from a list to a single
     * CotacaoMoeda.
     */
    CotacaoMoeda get(Moeda moeda, Date data);
}
