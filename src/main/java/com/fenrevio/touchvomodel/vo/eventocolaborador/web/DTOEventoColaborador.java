/*
 * Holds eleven nullable fields in a mutable Lombok bean; with no declared constructor, Java
 * supplies the public no-arg one.
 */
package com.fenrevio.touchvomodel.vo.eventocolaborador.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEventoColaborador {

    private Short ativo;
    private Date dataFinal;
    private Date dataInicial;
    private Short tipoOcorrencia;
    private String tipoDeEvento;
    private Long identificador;
    private Long colaboradorIdentificador;
    private Long tipoCalculoEventoIdentificador;
    private Long eventoConsignadoIdentificador;
    /**
     * mes is a Short with no range check here, so any value, including null, can be set.
     */
    private Short mes;
    private Double valor;
}
