/*
 * Product suggestion entry with the product's identifier, name, code and unit, and a Double
 * fatorRelevancia score.
 */
package com.fenrevio.touchvomodel.temp.informacoescomerciais;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfoComercialProdutoSug {

    private Long identificador;
    private String codigoAuxiliar;
    private Double fatorRelevancia;
    private String nome;
    private String unidadeMedidaSigla;

    public DTOInfoComercialProdutoSug() {
    }
}
