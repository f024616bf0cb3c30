/*
 * Declares data access for CupomFiscal keyed by Long, with report queries over a date range, a
 * single date or a ReducaoZ, most scoped to an ImpressoraFiscal.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CupomFiscal;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementor.model.vo.ReducaoZ;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DaoCupomFiscal extends DAOGenericEntity<CupomFiscal, Long> {

    /**
     * Rows come back as maps from String keys to Object values, so callers read each column by key
     * name and cast it themselves.
     */
    List<Map<String, Object>> findResumoDadosLivroFiscal(Date dataInicial, Date dataFinal, ImpressoraFiscal iMF);

    List<Map<String, Object>> getReceitaCuponsDinheiroDebitoCredito(ReducaoZ reducaoZ);

    /**
     * Returns a boxed Double for one ImpressoraFiscal at a Date, so a caller must allow for null
     * before unboxing.
     */
    Double getValorTotalVendas(Date dataHoraEmissao, ImpressoraFiscal iMF);

    /**
     * Takes the same parameters as getValorTotalVendas.
     */
    Double getValorTotalPagamento(Date dataHoraEmissao, ImpressoraFiscal iMF);

    List<Map<String, Object>> getReceitaCuponsCrediario(ReducaoZ reducaoz);

    List<Map<String, Object>> getDadosCustosCupons(ReducaoZ reducaoz);

}
