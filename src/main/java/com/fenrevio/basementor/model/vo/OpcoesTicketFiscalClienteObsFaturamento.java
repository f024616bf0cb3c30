/*
 * Billing observation row under an OpcoesTicketFiscalCliente, stored in the explicitly named
 * OPCOES_TICKET_FISC_CLI_OBS_FAT table. It holds only its id and the client link.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "OPCOES_TICKET_FISC_CLI_OBS_FAT")
@Getter
@Setter
public class OpcoesTicketFiscalClienteObsFaturamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The cascade leaves out REMOVE, so deleting an observation never deletes its client. Persist,
     * merge, refresh and detach do flow up to the client.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_OPCOES_TICKET_FISCAL_CLIENTE")
    private OpcoesTicketFiscalCliente opcoesTicketFiscalCliente;
}
