/*
 * Product row of a TabelaPrecoBase, stored in TABELA_PRECO_BASE_PROD. It holds costs, sale values
 * and percentage bounds for one Produto, an optional AnalisePrVendaProd link, a Short type, a
 * Short flag, and creation and update dates. No bound or date is derived or checked here.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "TABELA_PRECO_BASE_PROD")
@Getter
@Setter
public class TabelaPrecoBaseProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_PRECO_VENDA_PROD")
    private AnalisePrVendaProd analisePrecoVendaProd;
    private Double margemLucro;
    private Double percComissaoPadrao;
    private Double percMaximo;
    private Double percMaximoComissao;
    private Double percMinimo;
    private Double percMinimoComissao;
    private Double percentualDescTrib;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    /**
     * Owning side of TabelaPrecoBase.produtos; set it before saving, or the row is stored without
     * ID_TABELA_PRECO_BASE.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PRECO_BASE")
    private TabelaPrecoBase tabelaPrecoBase;
    private Short tipoItemTabPreco;
    private Double valorCusto;
    private Double valorMaximo;
    private Double valorMinimo;
    private Double valorVenda;
    private Double valorVendaAnterior;
    private Short ativo;
    private Date dataAtualizacao;
    private Date dataCriacao;

    /**
     * JPA needs a no-argument constructor to build the rows it loads, and this one keeps it
     * available if other constructors are added.
     */
    public TabelaPrecoBaseProduto() {
    }
}
