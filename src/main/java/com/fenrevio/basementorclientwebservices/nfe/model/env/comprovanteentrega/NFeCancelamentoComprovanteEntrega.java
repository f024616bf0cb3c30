/*
 * Mutable Lombok bean holding the NF-e key, state code, CPF or CNPJ, event date, sequence number,
 * event protocol number and application version for a cancellation; every field starts null and
 * nothing here checks them.
 */
package com.fenrevio.basementorclientwebservices.nfe.model.env.comprovanteentrega;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeCancelamentoComprovanteEntrega {

    private String chaveNFe;
    private String codigoUf;
    private String cpfCnpj;
    private Date dataEvento;
    private Integer numSeqEvento;
    private String numeroProtocoloEvt;
    private String versaoAplicacao;

    public NFeCancelamentoComprovanteEntrega() {
    }
}
