/*
 * Body of PUT /tecnicos/arts: the same fields as DTOAgronomoARTV2 plus id, which has the type
 * DTOAgronomoARTResV2 returns from the ART registration.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAgronomoARTUpdateV2 {

    private Long quantidadeReceita;
    private Long codTecAgricola;
    private Long crea;
    private Date dataFinal;
    private Date dataInicial;
    private String estado;
    private Long id;
    private Long nrReceitaFinal;
    private Long nrReceitaInicial;
    private Integer numeroART;
    private Integer serie;
    private Boolean situacao;
    private String tipoArtTrt;
    private String ultimaReceita;

    public DTOAgronomoARTUpdateV2() {
    }
}
