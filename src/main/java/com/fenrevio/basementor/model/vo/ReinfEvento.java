/*
 * Maps a persisted event that points to the pre-event it came from and to the batch that carried
 * it, plus a receipt number, a status code and a generation date; Lombok supplies the accessors.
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
public class ReinfEvento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String nrRecibo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_EVENTO")
    private ReinfPreEvento preEvento;
    /**
     * Owning side of ReinfLoteEventos.eventos: only this field writes the batch column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REINF_LOTE_EVENTOS")
    private ReinfLoteEventos reinfLoteEventos;
    private Long status;
    private Date dataGeracao;
}
