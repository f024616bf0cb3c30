/*
 * Lombok @Data holder with generated accessors for an identifier, closing date and hour.
 */
package com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux;

import java.util.Date;

import lombok.Data;

@Data
public class VOColaboradorEvt {

    private Long    colaboradorIdentificador;
    private Date    dataFechamento;
    private Double  horaEvento;

}
