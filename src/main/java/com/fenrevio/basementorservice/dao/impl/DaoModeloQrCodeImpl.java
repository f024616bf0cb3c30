/*
 * Spring repository bean for ModeloQrCode entities with Long identifiers, adding nothing to its
 * base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloQrCode;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloQrCodeImpl extends DaoGenericEntityImpl<ModeloQrCode, java.lang.Long> {

}
