/*
 * Spring repository for ItemReceitaAgronomica entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemReceitaAgronomica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemReceitaAgronomicaImpl extends DaoGenericEntityImpl<ItemReceitaAgronomica,Long> { }
