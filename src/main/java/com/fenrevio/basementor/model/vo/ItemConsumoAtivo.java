/*
 * JPA entity for one product line of a ConsumoAtivo, with cost and stock centres, a
 * NaturezaRequisicao, a UnidadeFatFornecedor, totals, a unit value and a discount. Its
 * GradeItemConsumoAtivo children are mapped by their itemConsumoAtivo field and cascaded with
 * orphan removal. The line and its grades are therefore saved and deleted together.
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
public class ItemConsumoAtivo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @OneToMany(mappedBy = "itemConsumoAtivo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemConsumoAtivo> gradeItemConsumoAtivo = new ArrayList<>();
    /**
     * movInterno and gerarPagamentoAgregado are Shorts stored exactly as given; no code here
     * checks their values.
     */
    private Short movInterno;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    private NaturezaRequisicao naturezaRequisicao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    /**
     * quantidadeTotal, valorTotal, valorUnitario and valorDesconto have no initializer and start
     * null. Nothing here computes any of them from the others; each is stored as set.
     */
    private Double quantidadeTotal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private Double valorTotal;
    private Double valorUnitario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSUMO_ATIVO")
    private ConsumoAtivo consumoAtivo;
    private Short gerarPagamentoAgregado;
    private Double valorDesconto;

    public ItemConsumoAtivo() {
    }
}
