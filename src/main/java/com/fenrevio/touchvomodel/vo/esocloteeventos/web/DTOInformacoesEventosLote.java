/*
 * Four Integer counters for a lot's events. They are independent fields, and nothing here checks
 * them against totalEventos.
 */
package com.fenrevio.touchvomodel.vo.esocloteeventos.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInformacoesEventosLote {

    private Integer enviados;
    private Integer enviadosAdvertencia;
    private Integer rejeitados;
    private Integer totalEventos;

    public DTOInformacoesEventosLote() {
    }
}
