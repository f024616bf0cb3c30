/*
 * Queries LoteContabil records by number, by number range or by date range, and lists inconsistent
 * lotes in a period for a GrupoEmpresa. It also offers deleteLoteQuery, which takes the lote
 * itself.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLoteContabil extends ServiceGenericEntity<LoteContabil, Long> {

    List<LoteContabil> getLotesInconsistentes(Date pInicial, Date pFinal, GrupoEmpresa pGrupoEmpresa);

    LoteContabil getLoteByNumero(Long numeroLote, GrupoEmpresa pGrupoEmpresa);

    /**
     * Neither range query takes a GrupoEmpresa, unlike getLoteByNumero and getLotesInconsistentes.
     */
    List<LoteContabil> getLotesByIntervaloNumero(Long pInicial, Long pFinal);

    List<LoteContabil> getLotesByIntervaloDatas(Date pInicial, Date pFinal);

    void deleteLoteQuery(LoteContabil lote);
}
