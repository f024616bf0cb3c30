/*
 * Stateless outer class; its nested DTOItemAtualizacaoSalarial holds one row made of a date, a
 * percentage and two amounts.
 */
package com.fenrevio.touchvomodel.vo.atualizacaosalarial.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOAtualizacaoSalarial {

    @Getter
    @Setter
    public static class DTOItemAtualizacaoSalarial {

        private Date dataParametro;
        private Double percentualAumento;
        private Double salarioMensalAte;
        private Double valorParcela;
    }
}
