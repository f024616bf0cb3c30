/*
 * JPA entity mapped to table TRANSF_CENT_EST_IT_EMBALAG_PROD that joins one ItemEmbalagemProducao
 * to one TransferenciaCentroEstoque. Rows are saved and deleted through the cascading
 * itemEmbalagemProducao list of the transfer.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
@Table(name = "TRANSF_CENT_EST_IT_EMBALAG_PROD")
@Getter
@Setter
public class TransfCentroEstoqueItemEmbalagemProducao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_EMBALAGEM_PRODUCAO")
    private ItemEmbalagemProducao itemEmbalagemProducao;
    /**
     * Owning side of TransferenciaCentroEstoque.itemEmbalagemProducao; the foreign key is written
     * from this field only.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSFERENCIA_CENTRO_ESTOQUE")
    private TransferenciaCentroEstoque transferenciaCentroEstoque;

    public TransfCentroEstoqueItemEmbalagemProducao() {
    }

    /**
     * Produced packaging moved by the stock-center transfer.
     */
    public TransfCentroEstoqueItemEmbalagemProducao(ItemEmbalagemProducao itemEmbalagemProducao) {
        // The transfer link stays null here and must be set before the row is saved, or it will
        // not be tied to any transfer.
        this.itemEmbalagemProducao = itemEmbalagemProducao;
    }
}
