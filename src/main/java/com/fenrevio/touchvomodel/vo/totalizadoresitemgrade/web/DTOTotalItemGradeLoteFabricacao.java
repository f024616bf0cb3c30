/*
 * Carries one product total per grade and manufacturing lot as plain fields. Lombok generates a
 * getter and setter for each field, and no value is computed or checked here.
 */
package com.fenrevio.touchvomodel.vo.totalizadoresitemgrade.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTotalItemGradeLoteFabricacao {

    /**
     * This is the only field in the class marked with DTOToString.
     */
    @DTOToString
    private String gradeCor;
    private Long gradeCorIdentificador;
    private Date loteFabricacaoDataValidade;
    private Long loteFabricacaoIdentificador;
    private String loteFabricacaoLoteFabricacao;
    private Double pesoBruto;
    private Double pesoLiquido;
    private String produto;
    private String produtoCodigoAuxiliar;
    private Long produtoIdentificador;
    private String produtoUnidadeMedida;
    private Double quantidadeTotal;
    private Double volumeTotal;

    public DTOTotalItemGradeLoteFabricacao() {
    }
}
