/*
 * Maps a JPA entity, stored in GRADE_IT_TRANSF_CENTRO_ESTOQUE, that records a quantity of one
 * GradeCor and LoteFabricacao moved from an origin CentroEstoque to a destination one for an
 * ItemTransfCentroEstoque, along with the company and the transfer date.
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
@Table(name = "GRADE_IT_TRANSF_CENTRO_ESTOQUE")
@Getter
@Setter
public class GradeItemTransfCentroEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataTransferencia;
    /**
     * Two CentroEstoque relations on separate columns, ID_DESTINO here and ID_ORIGEM below;
     * nothing in the entity checks that they differ.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DESTINO")
    private CentroEstoque destino;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORIGEM")
    private CentroEstoque origem;
    /**
     * The field initializer runs under both constructors, so quantidade starts at 0.0 rather than
     * null, unlike in the other grade entities.
     */
    private Double quantidade = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_TRANSF_CENTRO_EST")
    private ItemTransfCentroEstoque itemTransfCentroEst;

    public GradeItemTransfCentroEstoque() {
    }

    /**
     * Apart from the 0.0 quantity, only gradeCor is preset.
     */
    public GradeItemTransfCentroEstoque(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }
}
