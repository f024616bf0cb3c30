/*
 * Persists a dated, typed material planning group that owns its ItemMaterialPlanejLin rows. It
 * links lazily to a planning record, a purchase-needs group and a stock-transfer reservation, and
 * the last two follow its own save and delete.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * An explicit table name that stays fixed if the class is renamed.
 */
@Entity
@Table(name = "GRUPO_PLANEJ_MATERIAIS_LIN")
@Getter
@Setter
public class GrupoPlanejamentoMateriaisLin implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Mapped to column DATA_ instead of the default column name taken from the field.
     */
    @Column(name = "DATA_")
    private Date data;
    @OneToMany(mappedBy = "grupoPlanejamentoMateriaisLin", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemMaterialPlanejLin> itensMateriaisPlanejLin = new ArrayList<>();
    private String observacao;
    private Short tipo;
    /**
     * Cascade ALL on a many-to-one: saving this group also saves the GrupoNecCompra it points to.
     * Removing it removes that GrupoNecCompra, together with that group's cascaded lists.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_GRUPONEC_COMPRAS")
    private GrupoNecCompra gruponecCompras;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJAMENTO_MAT_PROD_LIN")
    private PlanejamentoMateriaisProdLin planejamentoMatProdLin;
    /**
     * Same cascade: the TransfEstoquePCPLin reservation is saved and removed together with this
     * group.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_TRANSF_EST_PCP_LIN_RESERVA")
    private TransfEstoquePCPLin transfEstoquePCPLinReserva;

    public GrupoPlanejamentoMateriaisLin() {
    }
}
