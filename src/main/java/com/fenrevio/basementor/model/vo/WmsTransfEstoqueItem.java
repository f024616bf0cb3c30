/*
 * JPA entity for one product line of a stock transfer. It holds the line's origin and destination
 * addresses, its grade lines, and its quantity, weight and volume totals.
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
public class WmsTransfEstoqueItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The foreign key is written from WmsTransfEstoqueGrade.wmsTransfEstoqueItem, so each grade
     * must point to this item to be linked. A grade removed from this list is deleted.
     */
    @OneToMany(mappedBy = "wmsTransfEstoqueItem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsTransfEstoqueGrade> grades = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidadeTotal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_ENDERECO_DESTINO")
    private WmsEndereco wmsEnderecoDestino;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_ENDERECO_ORIGEM")
    private WmsEndereco wmsEnderecoOrigem;
    private Double pesoTotal;
    private Double volumeTotal;
    /**
     * Owning side of WmsTransfEstoque.itens, with no cascade toward the transfer.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_TRANSF_ESTOQUE")
    private WmsTransfEstoque wmsTransfEstoque;
}
