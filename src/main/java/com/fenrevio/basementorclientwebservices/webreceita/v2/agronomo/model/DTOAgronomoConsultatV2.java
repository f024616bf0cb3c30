package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A technician as the service holds it (API v2), with his CREA registrations and ARTs.
 */
@Getter
@Setter
public class DTOAgronomoConsultatV2 {

    private Long id;
    private List<CREA> crea = new ArrayList<>();
    private List<ART> art = new ArrayList<>();

    @Getter
    @Setter
    public static class CREA {

        private Long id;
        private String crea;
    }

    @Getter
    @Setter
    public static class ART {

        private Long id;
        private Integer numeroART;
    }

}
