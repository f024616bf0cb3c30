/*
 * Holds the ICMS ST data of a purchase quotation as nullable values. The category and the
 * substitute UF each appear twice, as a String and as a Long identificador.
 */
package com.fenrevio.touchvomodel.vo.cotacaocompra.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODadosIcmsStCotacao {

    private Double aliquotaIcms;
    private String categoriaIcmsSt;
    private Long categoriaIcmsStIdentificador;
    private Double descontoPadrao;
    private Double indiceAlteracao;
    private String ufSubstituto;
    private Long ufSubstitutoIdentificador;

    public DTODadosIcmsStCotacao() {
    }
}
