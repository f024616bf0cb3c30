/*
 * Holds one planning line for a GradeCor within a PlanejamentoProdLinhaProd and a
 * PlanejamentoMateriaisProdLin. It stores stock limits, forecast, balance, shortage, purchase and
 * reserve quantities, an average price, a partner Pessoa and Short send flags, and it owns its
 * ItemPlanejProdLinProdPrevConsProd rows.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PLA_PRO_LIN_PROD_PREV_CONS_PROD")
@Getter
@Setter
public class PlanejProdLinProdPrevConsProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short enviarParaCompras;
    private Short enviarParaReserva;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * Items are saved and deleted with this line, and an item dropped from the list is deleted;
     * each item's planejProdLinProdPrevConsProd field holds the key.
     */
    @OneToMany(mappedBy = "planejProdLinProdPrevConsProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanejProdLinProdPrevConsProd> itemPlanejProdLinProdPrevConsProd = new ArrayList<>();
    /**
     * qtdCompra and qtdReserva start at 0.0, so arithmetic on a new row's purchase and reserve
     * quantities does not unbox null. Every other Double field starts null.
     */
    private Double qtdCompra = 0.0;
    private Double qtdReserva = 0.0;
    private Double qtdeMax;
    private Double qtdeMin;
    private Double qtdePrevProducao;
    private Double qtdeRessuprimento;
    private Double qtdeSaldo;
    private Double quantidade;
    /**
     * Transient: never stored or loaded, so it is null after a read and holds only what code sets
     * during the object's current use; each map pairs String keys with values.
     */
    @Transient
    private List<Map<String, Object>> notasFiscais;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARCEIRO")
    private Pessoa parceiro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJAMENTO_MAT_PROD_LIN")
    private PlanejamentoMateriaisProdLin planejamentoMatProdLin;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJAMENTO_PROD_LINHA_PROD")
    private PlanejamentoProdLinhaProd planejamentoProdLinhaProd;
    private Double pontoEstoque;
    private Double qtdeFalta;
    private Double vlrPrecoMedio;

    public PlanejProdLinProdPrevConsProd() {
    }
}
