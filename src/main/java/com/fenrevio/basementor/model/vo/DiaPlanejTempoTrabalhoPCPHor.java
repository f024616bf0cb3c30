/*
 * Stores one timed entry of a planned working day in the table DIA_PLANEJ_TEMPO_TRABAL_PCP_HOR: a
 * start, an end, a number of hours, a type and a note. The day it belongs to is a lazy
 * many-to-one, and Lombok generates the accessors.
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
@Table(name = "DIA_PLANEJ_TEMPO_TRABAL_PCP_HOR")
@Getter
@Setter
public class DiaPlanejTempoTrabalhoPCPHor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataInicio;
    private Date dataTermino;
    /**
     * This is the owning side of the link, so the foreign key ID_DIA_PLANEJ_TEMPO_TRAB_PCP is
     * written from this field. The day is loaded only when it is first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DIA_PLANEJ_TEMPO_TRAB_PCP")
    private DiaPlanejTempoTrabalhoPCP diaPlanejTempoTrabPCP;
    private Double numHoras;
    private String observacao;
    private Short tipoTempo;

    public DiaPlanejTempoTrabalhoPCPHor() {
    }
}
