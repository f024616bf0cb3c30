/*
 * Spring repository for ClassificacaoVendas entities keyed by Long, relying entirely on inherited
 * DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoVendas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoVendasImpl extends DaoGenericEntityImpl<ClassificacaoVendas, Long> {
}
