/*
 * JPA entity for one product line of an ImplantacaoSaldos, giving stock center, unit of measure,
 * total quantity and unit values. Per-grade quantities are child GradeItemImpSaldo rows held in
 * gradeItem, which are persisted, merged and deleted with this line. The other links load lazily
 * and do not cascade.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class ItemImplantaSaldo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    /**
     * Starts as an empty list. Removing an entry deletes that child row on flush, and each child
     * must reference this line through its itemImplantaSaldo field for the link to be stored.
     */
    @OneToMany(mappedBy = "itemImplantaSaldo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemImpSaldo> gradeItem = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidadeTotal;
    private Double valorUltCustoUnit;
    private Double valorUnitario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_IMPLANTACAO_SALDOS")
    private ImplantacaoSaldos implantacaoSaldos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;

    public ItemImplantaSaldo() {
    }
}
