/*
 * Records the clearing of one Cheque on a date, within a GrupoCompensacao, with a Short
 * tipoCompensacao and an accounting LoteContabil.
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
public class CompensacaoCheque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CHEQUE")
    private Cheque cheque;
    private Date dataCompensacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_COMPENSACAO")
    private GrupoCompensacao grupoCompensacao;
    /**
     * cascade ALL on this many-to-one means that persisting, merging and removing this record is
     * applied to the linked LoteContabil as well.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    private Short tipoCompensacao;

    /**
     * JPA needs this no-argument constructor to create instances from rows.
     */
    public CompensacaoCheque() {
    }
}
