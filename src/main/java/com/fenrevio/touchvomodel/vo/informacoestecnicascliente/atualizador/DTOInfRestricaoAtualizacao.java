/*
 * Marks whether updating to a version is blocked for one server, with a free-text note.
 */
package com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfRestricaoAtualizacao {

    private Short bloqueadoAtualizacao;
    private Long codigoVersao;
    private Long idServidor;
    private String observacao;

    public DTOInfRestricaoAtualizacao() {
    }
}
