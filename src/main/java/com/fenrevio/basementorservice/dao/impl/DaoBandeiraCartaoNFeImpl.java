/*
 * Repository for BandeiraCartaoNFe entities with no queries of its own; the generic base class
 * supplies all access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BandeiraCartaoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBandeiraCartaoNFeImpl extends DaoGenericEntityImpl<BandeiraCartaoNFe, Long> {
}
