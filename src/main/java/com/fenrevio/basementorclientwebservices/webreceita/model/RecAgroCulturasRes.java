package com.fenrevio.basementorclientwebservices.webreceita.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RecAgroCulturasRes {

    private Boolean idCultura;
    private String nomeCientifico;
    private String nomeComum;
}
