/*
 * One invoice as used in billing statistics: date, number, series and value, all null until set.
 */
package com.fenrevio.basementor.model.impl;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DadosEstatisticosFaturamento {

    private Date data;
    private String numero;
    private String serie;
    private Double valor;

    public DadosEstatisticosFaturamento() {
    }
}
