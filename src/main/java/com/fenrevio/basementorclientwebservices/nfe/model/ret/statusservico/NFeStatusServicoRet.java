/*
 * Carries the service status query result: status and reason for NF-e and NFC-e separately, plus
 * an observation.
 */
package com.fenrevio.basementorclientwebservices.nfe.model.ret.statusservico;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeStatusServicoRet {

    private String motivoNFCe;
    private String motivoNFe;
    private String observacao;
    private String statusNFCe;
    private String statusNFe;
}
