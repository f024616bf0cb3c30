/*
 * Spring repository for SubLocalizacaoProdutos with a Long key; it adds nothing to the inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SubLocalizacaoProdutos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSubLocalizacaoProdutosImpl extends DaoGenericEntityImpl<SubLocalizacaoProdutos, Long> {
}
