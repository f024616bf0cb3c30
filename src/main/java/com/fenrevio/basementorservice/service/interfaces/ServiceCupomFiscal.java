/*
 * Service contract for CupomFiscal entities with Long ids, adding a query that takes a date range
 * and an ImpressoraFiscal. It returns rows as a list of string-keyed maps rather than CupomFiscal
 * entities.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CupomFiscal;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCupomFiscal extends ServiceGenericEntity<CupomFiscal, Long> {

    List<Map<String, Object>> findResumoDadosLivroFiscal(Date dataInicial, Date dataFinal, ImpressoraFiscal impressora);

}
