/*
 * Spring repository for TokenQrCode entities with Long ids; it declares no methods of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TokenQrCode;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTokenQrCodeImpl extends DaoGenericEntityImpl<TokenQrCode, Long> {

}
