/*
 * Repository bean for LocalizacaoProdExp with Long keys, using only the inherited
 * DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LocalizacaoProdExp;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLocalizacaoProdExpImpl extends DaoGenericEntityImpl<LocalizacaoProdExp, Long> {

}
