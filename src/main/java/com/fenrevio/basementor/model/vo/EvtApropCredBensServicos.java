/*
 * Maps a credit-appropriation event for a NotaFiscalTerceiros and a company. The event owns a list
 * of items, and it stores the NF-e key, date, motivo, protocol and status. Items are saved and
 * deleted together with the event.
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
public class EvtApropCredBensServicos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Inverse side keyed by ItemEvtApropCredBensServicos.evento; each item must have that field
     * set to this event, and dropping an item from the list deletes it on flush.
     */
    @OneToMany(mappedBy = "evento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemEvtApropCredBensServicos> itens = new ArrayList<>();
    private String chaveNFe;
    private Date dataEvento;
    private String motivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
    private NotaFiscalTerceiros notaFiscalTerceiros;
    private String nrProtocolo;
    private Short status;

    /**
     * No-argument constructor for JPA; itens starts as an empty list.
     */
    public EvtApropCredBensServicos() {
    }
}
