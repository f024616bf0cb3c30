/*
 * JPA entity that heads a group of stock transfers. It stores text, a date, an optional reserve
 * CentroEstoque, an Empresa and a GrupoPlanejamentoMateriaisLin, and it owns the
 * TransfEstoquePCPLinItem rows in transferencias. Saving or deleting it cascades to every item,
 * and an item taken out of the list is deleted.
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
public class TransfEstoquePCPLin implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    private String observacaoSistema;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_RESERVA")
    private CentroEstoque centroEstoqueReserva;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Persist, merge, refresh and detach cascade to the group, but remove does not, so deleting
     * this record leaves the group in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_GRUPO_PLANEJAMENTO_MATERIAIS")
    private GrupoPlanejamentoMateriaisLin grupoPlanejamentoMateriais;
    /**
     * Owned by TransfEstoquePCPLinItem.transfEstoquePCPLin, which must point back here for an
     * added item to be linked.
     */
    @OneToMany(mappedBy = "transfEstoquePCPLin", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TransfEstoquePCPLinItem> transferencias = new ArrayList<>();

    public TransfEstoquePCPLin() {
    }
}
