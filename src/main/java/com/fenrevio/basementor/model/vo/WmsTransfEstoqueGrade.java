/*
 * JPA entity for one grade line of a stock transfer item: a quantity of a grade from a lot, moved
 * from an origin address to a destination address, with its weight, volume, date and company.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class WmsTransfEstoqueGrade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double pesoTotal;
    private Double quantidade;
    private Double volumeTotal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    /**
     * Origin and destination are separate columns on the same address entity, so they can point to
     * different rows or to the same row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_ENDERECO_DESTINO")
    private WmsEndereco wmsEnderecoDestino;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_ENDERECO_ORIGEM")
    private WmsEndereco wmsEnderecoOrigem;
    private Date dataTransferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Persist, merge, refresh and detach cascade to the parent item, but removal does not. This
     * column owns WmsTransfEstoqueItem.grades.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_WMS_TRANSF_ESTOQUE_ITEM")
    private WmsTransfEstoqueItem wmsTransfEstoqueItem;
}
