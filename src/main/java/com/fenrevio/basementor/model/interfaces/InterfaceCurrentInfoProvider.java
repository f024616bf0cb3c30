package com.fenrevio.basementor.model.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Usuario;

/**
 * Who is working right now: the logged company, user group and user of the current request. The
 * application that hosts the services provides the bean; the database interceptors and the error
 * log read it to stamp what they record.
 */
public interface InterfaceCurrentInfoProvider {

    /**
     * Company the current user is logged into.
     */
    Empresa getCurrentEmpresa();

    /**
     * User group of the current user.
     */
    Grupo getCurrentGrupo();

    /**
     * User of the current request.
     */
    Usuario getCurrentUsuario();
}
