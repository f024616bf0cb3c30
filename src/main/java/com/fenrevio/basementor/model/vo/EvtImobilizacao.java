/*
 * Maps an asset-immobilization event for a NotaFiscalTerceiros, owning its item rows and recording
 * NF-e key, note type, date, protocol, status and motivo. An optional self-link names the earlier
 * event of the same type that it cancels.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EvtImobilizacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveNFe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Children reference this event through their evento field; with orphanRemoval, replacing the
     * list with a new one deletes the old items on flush.
     */
    @OneToMany(mappedBy = "evento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemEvtImobilizacao> itens = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
    private NotaFiscalTerceiros notaFiscalTerceiros;
    private String nrProtocolo;
    private Short status;
    private Short tipoNotaFiscal;
    private Date dataEvento;
    /**
     * Self-reference in ID_EVENTO_CANCELADO with lazy loading; protocoloEventoCancelado below
     * holds that event's protocol as a string that can be read without loading it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_CANCELADO")
    private EvtImobilizacao eventoCancelado;
    private String motivo;
    private String protocoloEventoCancelado;
}
