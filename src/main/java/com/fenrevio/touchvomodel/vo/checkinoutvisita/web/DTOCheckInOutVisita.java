package com.fenrevio.touchvomodel.vo.checkinoutvisita.web;

import java.math.BigInteger;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * A check-in or check-out of a visit sent by the web, with its photo (encoded as text).
 */
@Getter
@Setter
public class DTOCheckInOutVisita {

    private String foto;
    private Long identificador;
    private Date dataCheckin;
    private Date dataSaida;
    private String distanciaLocal;
    private BigInteger idMobile;
    private String latitude;
    private Long localCheckinoutIdentificador;
    private String longitude;
    private String tempoVisita;
    private Long tipoCheckInVisitaIdentificador;
    private Long usuarioIdentificador;
}
