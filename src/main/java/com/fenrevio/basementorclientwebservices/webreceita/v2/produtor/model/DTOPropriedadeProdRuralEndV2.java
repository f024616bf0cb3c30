/*
 * Body for registering or updating a property address; idPropriedade links it to its property, and
 * coordinates are held as Strings.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPropriedadeProdRuralEndV2 {

    private String cep;
    private String cidade;
    private String complemento;
    private String endereco;
    private Long idPropriedade;
    private String latitude;
    private String longitude;
    private String numero;
    private String tipo;

    public DTOPropriedadeProdRuralEndV2() {
    }
}
