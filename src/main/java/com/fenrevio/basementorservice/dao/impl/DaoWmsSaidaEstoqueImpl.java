/*
 * A WmsSaidaEstoque repository with no queries of its own; all access comes from inherited
 * DaoGenericEntityImpl methods.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.WmsSaidaEstoque;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoWmsSaidaEstoqueImpl extends DaoGenericEntityImpl<WmsSaidaEstoque, Long> {

}
