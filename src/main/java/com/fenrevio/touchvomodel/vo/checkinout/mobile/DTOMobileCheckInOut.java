/*
 * One check-in/check-out record sent from a mobile client: entry and exit Dates, location strings,
 * related ids and a list of photo rows, each photo carrying its own idMobile.
 */
package com.fenrevio.touchvomodel.vo.checkinout.mobile;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOMobileCheckInOut {

    private Date dataCheckin;
    private Date dataSaida;
    /**
     * Distance, coordinates and visit time are Strings, so no numeric range or unit is enforced;
     * any parsing happens outside this class.
     */
    private String distanciaLocal;
    /**
     * Not initialized, so it may be null as well as empty.
     */
    private List<DTOMobileCheckInOut.DTOFotos> fotos;
    /**
     * A Long here but a BigInteger in DTOCheckInOutVisita; moving the value across needs
     * BigInteger.valueOf or longValue.
     */
    private Long idMobile;
    private Long identificador;
    private String latitude;
    private Long localCheckinoutIdentificador;
    private String longitude;
    private String tempoVisita;
    private Long tipoCheckInVisitaIdentificador;
    private Long usuarioIdentificador;

    @Getter
    @Setter
    public static class DTOFotos {

        private String foto;
        private Long idMobile;
    }
}
