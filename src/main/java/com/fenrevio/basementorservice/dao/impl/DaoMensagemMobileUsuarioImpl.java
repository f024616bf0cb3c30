/*
 * Repository for MensagemMobileUsuario entities keyed by Long; it adds no queries beyond those
 * inherited from the generic base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MensagemMobileUsuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMensagemMobileUsuarioImpl extends DaoGenericEntityImpl<MensagemMobileUsuario, Long> {

}
