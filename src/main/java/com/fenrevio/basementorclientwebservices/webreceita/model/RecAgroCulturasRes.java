package com.fenrevio.basementorclientwebservices.webreceita.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A crop of the prescription service.
 */
@Getter
@Setter
public class RecAgroCulturasRes {

    private Long idCultura;
    private String nomeCientifico;
    private String nomeComum;
}
