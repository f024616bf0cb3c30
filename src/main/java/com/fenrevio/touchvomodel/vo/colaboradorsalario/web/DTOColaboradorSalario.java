/*
 * Holds one salary entry of a colaborador for a periodo: the new value, the previous value and
 * percAumento.
 */
package com.fenrevio.touchvomodel.vo.colaboradorsalario.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColaboradorSalario {

    private Long identificador;
    private Long colaboradorIdentificador;
    private Long funcaoIdentificador;
    private Date periodo;
    private Double valorSalario;
    /**
     * No code here computes percAumento from the two values, so a sender must keep them consistent
     * itself; for example, 1000.0 to 1100.0 only matches 10.0 if set so.
     */
    private Double valorSalarioAnterior;
    private Long alteracaoSalarialIdentificador;
    private Long atualizacaoSalarialIdentificador;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private String observacao;
    private Double percAumento;
    private Date periodoDataBase;
    private Long empresaIdentificador;
    private String recisoes;
    private Long tipoColaboradorIdentificador;
}
