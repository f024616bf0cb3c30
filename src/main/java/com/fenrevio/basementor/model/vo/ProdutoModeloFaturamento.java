/*
 * JPA entity stored in table PRODUTO_MOD_FATURAMENTO and keyed by ID_PRODUTO_MOD_FATURAMENTO,
 * linking a Produto to a ModeloFiscalProduto with two Short flags and an update date.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Column;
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
@Table(name = "PRODUTO_MOD_FATURAMENTO")
@Getter
@Setter
public class ProdutoModeloFaturamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_PRODUTO_MOD_FATURAMENTO")
    private Long identificador;
    private Short ativo;
    /**
     * Owning side of Produto.modeloFiscal, which cascades every operation and deletes rows removed
     * from that list; set this field when adding a row there.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Short disponivelNFCe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_PRODUTO")
    private ModeloFiscalProduto modeloFiscalProduto;
    private Date dataAtualizacao;
}
