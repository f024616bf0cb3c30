/*
 * Spring repository for CodigoBarrasEmbProducao that finds a production packaging barcode record
 * by its exact codigoBarras value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CodigoBarrasEmbProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCodigoBarrasEmbProducaoImpl extends DaoGenericEntityImpl<CodigoBarrasEmbProducao, Long> {

    /**
     * toUnique expects each barcode value to belong to at most one record.
     */
    public CodigoBarrasEmbProducao getCodigoBarra(String codBarra) {
        return toUnique(this.restrictions(eq("codigoBarras", codBarra)));
    }

}
