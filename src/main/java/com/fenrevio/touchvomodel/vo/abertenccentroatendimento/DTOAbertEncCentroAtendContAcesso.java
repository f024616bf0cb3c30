/*
 * One opening or closing of a service centre: the opening and closing dates, a Short status, the
 * user and preferred person type by identifier, and the operating time.
 */
package com.fenrevio.touchvomodel.vo.abertenccentroatendimento;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAbertEncCentroAtendContAcesso {

    private Long identificador;
    private Long centroAtendimentoIdentificador;
    private Date dataAbertura;
    private Date dataEncerramento;
    private Short statusAbertEnc;
    private Long tipoPessoaPrefIdentificador;
    private Long usuarioIdentificador;
    private Double tempoOperacional;
}
