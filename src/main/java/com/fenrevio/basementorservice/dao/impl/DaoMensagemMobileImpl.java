/*
 * Repository for MensagemMobile entities keyed by Long; it has no queries beyond the generic base
 * class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MensagemMobile;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMensagemMobileImpl extends DaoGenericEntityImpl<MensagemMobile, Long>  {

}
