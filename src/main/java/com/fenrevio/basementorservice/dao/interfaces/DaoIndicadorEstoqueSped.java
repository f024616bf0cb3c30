/*
 * IndicadorEstoqueSped data access keyed by Long, adding a lookup that maps one
 * ConstEnumIndicadorEstoqueSped constant to a single entity.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
import com.fenrevio.basementor.model.vo.IndicadorEstoqueSped;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoIndicadorEstoqueSped extends DAOGenericEntity<IndicadorEstoqueSped, Long> {

    IndicadorEstoqueSped get(ConstEnumIndicadorEstoqueSped constEnum);
}
