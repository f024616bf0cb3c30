/*
 * Extends DAOGenericEntity, typed on Rps and Long, with three queries. Each takes a
 * TomadorPrestadorRps and returns a DadosEstatisticosFaturamento, and they are named for the
 * largest, the latest and the first faturamento.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.impl.DadosEstatisticosFaturamento;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoRps
        extends DAOGenericEntity<Rps, Long> {

    DadosEstatisticosFaturamento getMaiorFaturamentoRps(TomadorPrestadorRps tomadorPrestador);
    DadosEstatisticosFaturamento getUltimoFaturamentoRps(TomadorPrestadorRps tomadorPrestador);
    DadosEstatisticosFaturamento getPrimeiroFaturamentoRps(TomadorPrestadorRps tomadorPrestador);
}
