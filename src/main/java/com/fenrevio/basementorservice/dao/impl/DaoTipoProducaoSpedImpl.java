/*
 * Repository for TipoProducaoSped that resolves one row from an EnumConstTipoProducaoSped
 * constant.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoProducaoSpedImpl extends DaoGenericEntityImpl<TipoProducaoSped, Long> {

    public DaoTipoProducaoSpedImpl() {
    }

    public TipoProducaoSped get(EnumConstTipoProducaoSped tipo) {
        // Reads the enum's value field directly and compares it with codigo; a null tipo throws
        // NullPointerException.
        return toUnique(
                restrictions(
                        eq("codigo", tipo.value)
                )
        );
    }

}
