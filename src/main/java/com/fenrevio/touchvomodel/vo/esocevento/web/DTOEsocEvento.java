/*
 * One event sent in a lot, with Long references back to its lot and pre-event, a receipt number,
 * its sequence in the lot and a status.
 */
package com.fenrevio.touchvomodel.vo.esocevento.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocEvento {

    private Long identificador;
    private Date dataGeracao;
    private String descricaoStatus;
    private String descricaoStatusDetalhada;
    private Long esocLoteEventosIdentificador;
    private String nrRecibo;
    private Integer nrSeqEvtLote;
    private Long preEventoIdentificador;
    /**
     * A Long code, separate from the two text descriptions above.
     */
    private Long status;
    private String idTagEventoEsocial;
}
