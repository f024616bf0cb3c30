/*
 * Mutable holder of a new technician for API v2, with Lombok getters and setters; it has no id,
 * and every field starts null.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAgronomoV2 {

    private Boolean ativo;
    private String inscricao;
    private String nome;
    private String observacoes;
    private String senhaCertificado;
    private String titulo;

    public DTOAgronomoV2() {
    }
}
