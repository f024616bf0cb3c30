/*
 * Reads ConexaoUsuario records for a user and system type, and lists the connections whose login
 * has not expired.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.vo.ConexaoUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoUsuarioConectadoImpl extends DaoGenericEntityImpl<ConexaoUsuario, Long> {


    /**
     * The enum value is boxed to Integer to compare with tipoSistema; results are sorted
     * descending by dataConexao, newest first.
     */
    public List<ConexaoUsuario> getByUser(Usuario user, EnumConstTipoSistemasTouch tipo) {
        return toList(orderDesc(restrictions(eq("usuario", user), eq("tipoSistema", Integer.valueOf(tipo.getValue()))), "dataConexao"));
    }

    /**
     * A null dataExpiraLogin counts as never expiring. The cutoff is the moment of the call.
     */
    public List<ConexaoUsuario> getConexaoUsuariosPendentes() {
        return toList(restrictions(or(greatherEqual("dataExpiraLogin", new Date()), isNull("dataExpiraLogin"))));
    }


}
