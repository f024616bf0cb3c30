/*
 * Carries one flat row of Strings, Longs, a Short and a Date with Lombok accessors, and has no
 * nested types.
 */
package com.fenrevio.touchvomodel.vo.ossobencomenda;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSubOsSobEncomendaRes {

    private String celulaProdutiva;
    private String codigoAuxiliarProduto;
    private String codigoBarras;
    private Long codigoOS;
    /**
     * Short, so it must be null-checked before unboxing.
     */
    private Short codigoSubOS;
    private Date dataPrevisao;
    private String descricaoAuxFaseProd;
    private String gradeCor;
    private Long identificador;
    private Long identificadorGradeCor;
    private Long identificadorProduto;
    private String produto;
    private String unidadeMedidaProduto;

    /**
     * Equivalent to the default constructor; every field stays null.
     */
    public DTOSubOsSobEncomendaRes() {
    }
}
