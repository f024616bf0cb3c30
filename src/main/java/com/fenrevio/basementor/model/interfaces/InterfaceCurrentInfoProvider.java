package com.fenrevio.basementor.model.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Usuario;

public interface InterfaceCurrentInfoProvider {

    Empresa getCurrentEmpresa();

    Grupo getCurrentGrupo();

    Usuario getCurrentUsuario();
}
