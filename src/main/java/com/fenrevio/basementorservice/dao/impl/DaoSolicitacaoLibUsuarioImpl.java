/*
 * Repository for SolicitacaoLibUsuario that finds an open request of a given type, looked up
 * either by the requesting user or by token.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.solicitacaoliberacaousuario.EnumConstSolLibUsuarioTipo;
import com.fenrevio.basementor.model.vo.SolicitacaoLibUsuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSolicitacaoLibUsuarioImpl
                extends DaoGenericEntityImpl<SolicitacaoLibUsuario, Long> {

    /**
     * A request counts as open when statusSolicitacao is 0 and dataVencimento is at or after the
     * current time; toUnique expects at most one such request.
     */
    public SolicitacaoLibUsuario getSolicitacaoAberta(UsuarioBasico user, EnumConstSolLibUsuarioTipo tipoSolicitacao) {
        return toUnique(restrictions(eq("usuarioSolicitante", user),
                eq("tipoLiberacao", tipoSolicitacao.getValue()),
                eq("statusSolicitacao", (short) 0),
                greatherEqual("dataVencimento", new Date())));
    }

    /**
     * Same open-request rules, matching tokenLiberacao instead of the user.
     */
    public SolicitacaoLibUsuario getSolicitacaoAberta(String token, EnumConstSolLibUsuarioTipo tipoSolicitacao) {
        return toUnique(restrictions(eq("tokenLiberacao", token),
                eq("tipoLiberacao", tipoSolicitacao.getValue()),
                eq("statusSolicitacao", (short) 0),
                greatherEqual("dataVencimento", new Date())));
    }
}
