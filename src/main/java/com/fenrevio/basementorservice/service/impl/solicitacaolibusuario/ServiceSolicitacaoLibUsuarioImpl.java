/*
 * Spring service for SolicitacaoLibUsuario records that adds two lookups of an open request and a
 * way to close one to the generic entity base. Both lookups go straight to
 * DaoSolicitacaoLibUsuarioImpl, one keyed by user and one by token, and each is narrowed by
 * request type. Closing sets the request's status and persists it through the inherited
 * saveOrUpdate.
 */
package com.fenrevio.basementorservice.service.impl.solicitacaolibusuario;

import com.fenrevio.basementor.constants.enums.solicitacaoliberacaousuario.EnumConstSolLibUsuarioTipo;
import com.fenrevio.basementor.model.vo.SolicitacaoLibUsuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorservice.dao.impl.DaoSolicitacaoLibUsuarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSolicitacaoLibUsuarioImpl extends ServiceGenericEntityImpl<SolicitacaoLibUsuario, Long, DaoSolicitacaoLibUsuarioImpl> {

    @Autowired
    public ServiceSolicitacaoLibUsuarioImpl(DaoSolicitacaoLibUsuarioImpl dao) {
        super(dao);
    }

    public SolicitacaoLibUsuario getSolicitacaoAberta(UsuarioBasico user, EnumConstSolLibUsuarioTipo tipoSolicitacao) {
        return getDao().getSolicitacaoAberta(user, tipoSolicitacao);
    }

    public SolicitacaoLibUsuario getSolicitacaoAberta(String token, EnumConstSolLibUsuarioTipo tipoSolicitacao) {
        return getDao().getSolicitacaoAberta(token, tipoSolicitacao);
    }

    /**
     * The passed object is changed before saving, so the caller's instance carries the closed
     * status even if the save throws.
     */
    public void fecharSolicitacao(SolicitacaoLibUsuario sol) {
        // 1 = solicitacao fechada
        sol.setStatusSolicitacao((short) 1);
        saveOrUpdate(sol);
    }
}
