/*
 * Persists one line of an EvtPerdaMercadoriaCIF event as a JPA entity, with Lombok generating
 * getters and setters for every field. The line points to its parent event, to an own-issued or a
 * third-party invoice item, and to a product. It stores quantity, unit and two tax amounts with
 * their reversed counterparts. Every reference loads lazily, so reading one needs an open
 * persistence context.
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
public class ItemEvtPerdaMercadoriaCIF implements InterfaceVO {

    /**
     * Filled from a database sequence when the entity is persisted; null before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO")
    private EvtPerdaMercadoriaCIF evento;
    /**
     * Only this reference cascades: persisting or merging the line also persists or merges the
     * invoice item, while removal is not cascaded.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITENS_NOTA_PROPRIA")
    private ItemNotaFiscalPropria itensNotaPropria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITENS_NOTA_TERCEIROS")
    private ItemNotaTerceiros itensNotaTerceiros;
    private Integer numeroItem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidade;
    private String unidadeMedida;
    private Double valorCBS;
    private Double valorEstornadoCBS;
    private Double valorEstornadoIBS;
    private Double valorIBS;

    public ItemEvtPerdaMercadoriaCIF() {
    }
}
