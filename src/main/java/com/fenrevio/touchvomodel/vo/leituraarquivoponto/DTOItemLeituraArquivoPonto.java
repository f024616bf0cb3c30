/*
 * Holds one day read from a time-clock file: four entry and four exit Dates, the expected and
 * worked hour totals, the balance, and the item's data before a manual change as a String.
 */
package com.fenrevio.touchvomodel.vo.leituraarquivoponto;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemLeituraArquivoPonto {

    private Long identificador;
    private String dadosItemAntesAlteracao;
    private Date dataResumo;
    private Date entrada1;
    private Date entrada2;
    private Date entrada3;
    private Date entrada4;
    private Long infoHorarioIdentificador;
    private Short informarManual;
    private Date saida1;
    private Date saida2;
    private Date saida3;
    private Date saida4;
    private Double totalHorasATrabalhar;
    private Double totalHorasTrabalhadas;
    private Double saldoHoras;
}
