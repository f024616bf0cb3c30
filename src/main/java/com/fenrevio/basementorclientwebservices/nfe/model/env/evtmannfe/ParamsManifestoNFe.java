package com.fenrevio.basementorclientwebservices.nfe.model.env.evtmannfe;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParamsManifestoNFe {

    private Object tipoManifesto;
    private String chaveAcesso;
    private String cnpj;
    private String codIbgeUF;
    private String motivo;

    public ParamsManifestoNFe() {
    }
}
