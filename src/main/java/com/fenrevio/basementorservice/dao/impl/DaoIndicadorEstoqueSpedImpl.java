/*
 * Fetches the IndicadorEstoqueSped row for an enum constant, comparing the tipo column with the
 * constant's value field through the inherited restriction helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
import com.fenrevio.basementor.model.vo.IndicadorEstoqueSped;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIndicadorEstoqueSpedImpl extends DaoGenericEntityImpl<IndicadorEstoqueSped, Long> {

    public IndicadorEstoqueSped get(ConstEnumIndicadorEstoqueSped tipo) {
        return toUnique(
                restrictions(eq("tipo", tipo.value))
        );
    }
}
