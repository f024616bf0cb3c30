package com.fenrevio.basementorclientwebservices.nfse.model.ret.consultacertificado;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFSeResultDadosEmpresa {

    private String certificadoValidoAte;
}
