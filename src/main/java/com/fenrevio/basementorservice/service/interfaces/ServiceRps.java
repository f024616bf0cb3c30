/*
 * Declares Rps operations: three DadosEstatisticosFaturamento queries for a TomadorPrestadorRps
 * and a search over a date period, extending the generic entity operations keyed by Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.impl.DadosEstatisticosFaturamento;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceRps extends ServiceGenericEntity<Rps, Long> {
    /**
     * This method and the next two share one signature and differ only in which
     * DadosEstatisticosFaturamento they return for the given TomadorPrestadorRps.
     */
    public DadosEstatisticosFaturamento getMaiorFaturamentoRps(TomadorPrestadorRps tomadorPrestadorRps);

    public DadosEstatisticosFaturamento getUltimoFaturamentoRps(TomadorPrestadorRps tomadorPrestadorRps);

    public DadosEstatisticosFaturamento getPrimeiroFaturamentoRps(TomadorPrestadorRps tomadorPrestadorRps);

    /**
     * Takes the start and end Date of the period and returns the matching Rps as a list.
     */
    public List<Rps> buscarRpsNoPeriodo(Date dtInicial, Date dtFinal);
}
