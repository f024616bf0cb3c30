/*
 * Persistent record of one check-in by a Usuario at a LocalCheckinout, typed by a
 * TipoCheckInOutVisita, with check-in and exit dates and a location.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.math.BigInteger;
import java.util.Date;
import javax.persistence.Column;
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
public class CheckInOutVisita implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataCheckin;
    private Date dataSaida;
    /**
     * Distance, latitude, longitude and visit time are all stored as strings, so any arithmetic on
     * them needs parsing first.
     */
    private String distanciaLocal;
    /**
     * Declares the column numeric with precision 18 and scale 0, a whole number of up to 18
     * digits, although BigInteger itself allows larger values.
     */
    @Column(precision = 18, scale = 0)
    private BigInteger idMobile;
    private String latitude;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOCAL_CHECKINOUT")
    private LocalCheckinout localCheckinout;
    private String longitude;
    private String tempoVisita;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CHECK_IN_VISITA")
    private TipoCheckInOutVisita tipoCheckInVisita;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public CheckInOutVisita() {
    }
}
