package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PrevVendasProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Transient
    private List<Object> prevVendasClassProd;
    private String prevVendasProdutoPessoas;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_PREV_VENDAS_PRODUTO_PRODUTO")
    private PrevVendasProdutoProduto prevVendasProdutoProduto;
    @Column(name = "PREV_VENDAS_PROD_SUB_ESPECIES")
    private String prevVendasProdutoSubEspecies;
}
