/*
 * Mutable holder of a technician update for API v2: the fields of DTOAgronomoV2 plus id, which
 * names the technician; all fields start null.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAgronomoUpdateV2 {

    private Boolean ativo;
    private Long id;
    private String inscricao;
    private String nome;
    private String observacoes;
    private String senhaCertificado;
    private String titulo;

    public DTOAgronomoUpdateV2() {
    }
}
