/*
 * Holds twenty-four nullable fields in a mutable Lombok bean, with only the implicit no-arg
 * constructor.
 */
package com.fenrevio.touchvomodel.vo.geracaoreciborpa.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGeracaoReciboRpa {

    private Long colaboradorIdentificador;
    private Date dataPagamento;
    private Long identificador;
    private Date periodoFolha;
    private Long tipoCalculoEventoIdentificador;
    /**
     * bcInss, aliqInss and vlrInss are stored separately, and nothing here computes one from the
     * others; the same holds for bcIrrf, aliqIrrf and vlrIrrf.
     */
    private Double bcInss;
    private String descricaoServico;
    private Long empresaIdentificador;
    private Short gerarTitulo;
    private Short informarImpostoManual;
    private String lancado;
    /**
     * Not derived here from valorProventos and valorDescontos.
     */
    private Double liquido;
    private Long loteIdentificador;
    private Double sestSenac;
    private Long tituloIdentificador;
    private Double valorDescontos;
    private Double valorProventos;
    private Double valorRpa;
    private Double vlrInss;
    private Double vlrIrrf;
    private Double vlrIss;
    private Double aliqInss;
    private Double aliqIrrf;
    private Double bcIrrf;
}
