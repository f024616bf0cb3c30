/*
 * Spring repository for ModeloEmail entities keyed by Long, adding nothing to the inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloEmailImpl extends DaoGenericEntityImpl<ModeloEmail, java.lang.Long> {
}
