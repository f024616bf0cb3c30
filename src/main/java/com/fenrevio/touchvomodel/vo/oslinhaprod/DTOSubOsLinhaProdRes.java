/*
 * Carries one row of data with Lombok accessors, plus a list of static nested DTOFaseProdutiva
 * entries. The list starts as an empty ArrayList rather than null.
 */
package com.fenrevio.touchvomodel.vo.oslinhaprod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSubOsLinhaProdRes {

    /**
     * Initialized empty, so the getter returns a usable list until a setter replaces it; passing
     * null to the setter brings null back.
     */
    private List<DTOFaseProdutiva> fasesProdutivas = new ArrayList<>();
    private String codigoAuxiliarProduto;
    private String codigoBarras;
    private Long codigoOS;
    private Short codigoSubOS;
    /**
     * This mutable Date is shared by reference through the Lombok accessors.
     */
    private Date dataPrevisao;
    private String gradeCor;
    private Long identificador;
    private Long identificadorGradeCor;
    private Long identificadorOS;
    private Long identificadorProduto;
    private String produto;
    private String unidadeMedidaProduto;

    public DTOSubOsLinhaProdRes() {
    }

    /**
     * Element type of fasesProdutivas: three fields with accessors and an explicit no-argument
     * constructor.
     */
    @Getter
    @Setter
    public static class DTOFaseProdutiva {

        private String descricao;
        private String faseProdutiva;
        private Long identificadorFaseProdutiva;

        public DTOFaseProdutiva() {
        }
    }
}
