/*
 * Looks up a single LoteFabricacao keyed by a GradeCor or by a Produto. Each key has a plain find
 * and a find-or-create variant, four methods in all.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLoteFabricacao extends ServiceGenericEntity<LoteFabricacao, Long> {

    LoteFabricacao findOrCreateLoteUnico(GradeCor gradeCor);

    LoteFabricacao findLoteUnico(GradeCor gradeCor);

    LoteFabricacao findLoteUnico(Produto produto);

    LoteFabricacao findOrCreateLoteUnico(Produto produto);
}
