package com.fenrevio.basementorclientwebservices.nfse.model.ret.consultacertificado;

import lombok.Getter;
import lombok.Setter;

/**
 * The company as the NFS-e API knows it: until when its certificate is valid (ISO date).
 */
@Getter
@Setter
public class NFSeResultDadosEmpresa {

    private String certificadoValidoAte;
}
