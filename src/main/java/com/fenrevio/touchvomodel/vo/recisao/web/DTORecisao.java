/*
 * Employment termination record with dates, INSS and IRRF amounts including their 13th-salary and
 * holiday parts, the GRRF total and due date, and the net value.
 */
package com.fenrevio.touchvomodel.vo.recisao.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORecisao {

    private Long identificador;
    private Short avisoIndenizado;
    private Long cadastroRecisaoIdentificador;
    private Long centroCustoIdentificador;
    private Long colaboradorIdentificador;
    private Date dataAfastamento;
    private Date dataDemissao;
    private Date dataPagamento;
    private Date dataVencimentoGrrf;
    private Long emissaoAvisoIdentificador;
    private Short recisaoComplementar;
    private String recisaoComplementarAc;
    private Double vlrInss;
    private Double vlrInss13;
    private Double vlrIrrf13;
    private Double vlrIrrfFerias;
    /**
     * vlrLiquido is stored as given; this class does not derive it from the other amounts.
     */
    private Double vlrLiquido;
    private Double vlrTotalGrrf;
    private Double vrlIrrf;
    private Long empresaIdentificador;
    private Date dataAtualizacao;
    private Date dataCadastro;
}
