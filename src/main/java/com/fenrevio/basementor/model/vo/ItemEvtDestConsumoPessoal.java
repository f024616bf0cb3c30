/*
 * One item of an EvtDestConsumoPessoal event. It records its source as an ItemNotaFiscalPropria or
 * an ItemNotaTerceiros, and a referenced document as an NFCe entity, a NotaFiscalPropria entity,
 * or a key String with a Short type code. It also holds product, quantity, unit and CBS and IBS
 * values.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemEvtDestConsumoPessoal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The two document references, the key String and the type code are separate nullable columns.
     * Nothing in this class makes them agree with each other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DOCUMENTO_REFERENCIADO_NF_CE")
    private NFCe documentoReferenciadoNFCe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DOCUMENTO_REFERENCIADO_N_FE")
    private NotaFiscalPropria documentoReferenciadoNFe;
    private Short tipoDocumentoReferenciado;
    private String chaveDocumentoReferenciado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO")
    private EvtDestConsumoPessoal evento;
    /**
     * Persist and merge cascade to the ItemNotaFiscalPropria, so saving this item can also save
     * it. Remove is not cascaded, so deleting this item keeps it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_NOTA_IMPORTACAO")
    private ItemNotaFiscalPropria itemNotaImportacao;
    /**
     * The third-party item link has no cascade, so that row must already be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
    private ItemNotaTerceiros itemNotaTerceiros;
    private Integer numeroItem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidade;
    private String unidadeMedida;
    private Double valorCBS;
    private Double valorIBS;

    public ItemEvtDestConsumoPessoal() {
    }
}
