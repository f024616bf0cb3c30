/*
 * JPA entity pairing a MovimentoBancario with a ConciliacaoBancariaDia, along with a conciliado
 * flag and the movement date.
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
public class ItemConciliacaoMovimento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short conciliado;
    /**
     * Cascades persist and merge only. A new MovimentoBancario is saved with this item, but
     * deleting the item leaves the movement row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_MOVIMENTO_BANCARIO")
    private MovimentoBancario movimentoBancario;
    /**
     * No cascade here, so the day record must be managed before flush.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONCILIACAO_BANCARIA_DIA")
    private ConciliacaoBancariaDia conciliacaoBancariaDia;
    private Date dataMovimento;

    public ItemConciliacaoMovimento() {
    }
}
