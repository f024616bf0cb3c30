package com.fenrevio.touchvomodel.vo.businessintelligence;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBusinessIntelligenceSendEmail {

    private String emails;
    private Long idBusinessIntegelligenc;
    private Pessoa idEmpresa;
    private Long idModeloEmail;
    private Long idObject;
    private Long idServidorEmail;
    private UsuarioBasico idUsuario;
}
