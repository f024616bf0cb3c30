package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAgronomoConsultatV2 {

    private List<Object> art;
    private List<Object> crea;
    private Boolean id;
    public static final String ART = null;  // DRAFT-BODY
    public static final String CREA = null;  // DRAFT-BODY
}
