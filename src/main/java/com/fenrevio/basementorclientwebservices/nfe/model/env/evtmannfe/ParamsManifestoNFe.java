package com.fenrevio.basementorclientwebservices.nfe.model.env.evtmannfe;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import lombok.Getter;
import lombok.Setter;

/**
 * What a recipient's manifestation needs: the NF-e key, the manifestation type, the recipient's
 * CNPJ and state and, for "operação não realizada", the reason.
 */
@Getter
@Setter
public class ParamsManifestoNFe {

    private NFeConstTipoManifestoDestNFe tipoManifesto;
    private String chaveAcesso;
    private String cnpj;
    private String codIbgeUF;
    private String motivo;

    public ParamsManifestoNFe() {
    }
}
