/*
 * Product summary response with identifier, name, auxiliary code and unit symbol; the manufacturer
 * and NCM are nested as their own response objects.
 */
package com.fenrevio.touchvomodel.res;

import com.fenrevio.touchvomodel.vo.fabricante.DTOFabricanteRes;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProdutoRes {

    private String codigoAuxiliar;
    private DTOFabricanteRes fabricante;
    private Long identificador;
    private DTOEntidadeCodigoRes ncm;
    private String nome;
    private String unidadeMedidaSigla;

    public DTOProdutoRes() {
    }
}
