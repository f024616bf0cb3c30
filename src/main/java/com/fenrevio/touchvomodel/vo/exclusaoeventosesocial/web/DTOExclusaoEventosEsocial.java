/*
 * Holds twelve nullable fields in a mutable Lombok bean; the implicit no-arg constructor leaves
 * all of them null.
 */
package com.fenrevio.touchvomodel.vo.exclusaoeventosesocial.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOExclusaoEventosEsocial {

    private Long identificador;
    private Long colaboradorIdentificador;
    private Long esocEventoAExcluirIdentificador;
    private String cpf;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Long empresaIdentificador;
    private String informacoesEvento;
    private String motivo;
    private String numeroRecibo;
    /**
     * A full Date; nothing here trims it to a month or period boundary.
     */
    private Date periodoApuracao;
    private Long tipoEventoEsocialIdentificador;
}
