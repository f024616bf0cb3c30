/*
 * JPA entity for one Colaborador under a PrevisaoFerias. It stores two Double counts, six Date
 * columns and a Short aVencer exactly as they are set; no date or count is computed inside the
 * class.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemPrevisaoFerias implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Double diasGozados;
    private Date fimPeriodoAquisitivo;
    private Date gozoFeriasFinal;
    private Date vencFerias;
    private Date gozoFeriasInicial;
    private Date inicioPeriodoAquisitivo;
    private Double numeroAvos;
    private Date pagFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PREVISAO")
    private PrevisaoFerias previsao;
    /**
     * Lombok generates getAVencer and setAVencer for this field. The hand-written setaVencer below
     * assigns the same field under a second spelling, so either setter reaches this column.
     */
    private Short aVencer;

    public ItemPrevisaoFerias() {
    }

    /**
     * Sets the "a vencer" flag under the name the callers use (setaVencer).
     */
    public void setaVencer(Short aVencer) {
        this.aVencer = aVencer;
    }
}
