/*
 * Holds one computed line of an economic index. It carries the line's number, label and bold flag,
 * and three periods (current, one year before, two years before), each with a start date, an end
 * date and a value, plus a target value.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.LinhasIndiceEconomico;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LinhasIndiceEcoCalculado {

    private Long idLinhaIndiceEconomico;
    private Date dataFimDoisAnosAntes;
    private Date dataFimUmAnoAntes;
    private Date dataFinal;
    private Date dataInDoisAnosAntes;
    private Date dataInUmAnoAntes;
    private Date dataInicial;
    private String descricaoLinha;
    /**
     * This is the source line this row was computed from; nothing here keeps it in step with the
     * copied number and label.
     */
    private LinhasIndiceEconomico linha;
    private Integer negrito;
    private Integer nrLinhaIndice;
    private Double valor;
    private Double valorDoisAnosAntes;
    private Double valorMeta;
    private Double valorUmAnoAntes;

    public LinhasIndiceEcoCalculado() {
    }
}
