/*
 * JPA entity for a stock exit from the WMS. It owns its product items, each of which owns its
 * grade lines, and it keeps quantity, weight and volume totals. It links to a separation, an
 * effective write-off requisition and a stock-centre transfer, and the last two are inserted with
 * it when new.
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
public class WmsSaidaEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Persist and merge cascade here, so saving a new exit with an unsaved Requisicao attached
     * also inserts that Requisicao. Removal does not cascade.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_BAIXA_EFETIVA")
    private Requisicao baixaEfetiva;
    private Date dataSaida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Linked through WmsSaidaEstoqueItem.wmsSaidaEstoque. An item removed from this list is
     * deleted along with its grades.
     */
    @OneToMany(mappedBy = "wmsSaidaEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsSaidaEstoqueItem> itens = new ArrayList<>();
    /**
     * Same cascade as baixaEfetiva: a new transfer set here is inserted with the exit.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_TRANSF_CENTRO_ESTOCAGEM")
    private TransferenciaCentroEstoque transfCentroEstocagem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_SEPARACAO_PEDIDO")
    private WmsSeparacaoPedido wmsSeparacaoPedido;
    private Date dataCadastro;
    private String descricao;
    private Double pesoTotal;
    private Double quantidadeTotal;
    private Double volumeTotal;

    public WmsSaidaEstoque() {
    }
}
