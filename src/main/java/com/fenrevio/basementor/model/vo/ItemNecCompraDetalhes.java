/*
 * JPA entity storing altura, comprimento, largura, quantities and a volume for one
 * NecessidadeCompra, with a lazy UnidadeMedida link.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class ItemNecCompraDetalhes implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double altura;
    private Double comprimento;
    private Double largura;
    private Double qtdReferencia;
    private Double quantidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;
    /**
     * Stored as given, because nothing in this class derives it from the three dimensions.
     * Changing a dimension does not update it.
     */
    private Double volume;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NECESSIDADE_COMPRA")
    private NecessidadeCompra necessidadeCompra;

    /**
     * No-argument constructor that JPA uses to build loaded instances.
     */
    public ItemNecCompraDetalhes() {
    }
}
