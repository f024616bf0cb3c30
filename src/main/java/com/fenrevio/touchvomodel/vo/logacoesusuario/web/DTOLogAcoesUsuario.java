/*
 * Holds one logged user action: the user's id, login and fantasy name, the date, the entity's
 * class path and id, the operation as a Short, and a list of per-field details.
 */
package com.fenrevio.touchvomodel.vo.logacoesusuario.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLogAcoesUsuario {

    private Date dataLog;
    private String descricao;
    private List<DTOLogAcoesUsuario.DTOLogAcoesUsuarioDet> detalhes;
    private Long idEntidade;
    private Long idUsuario;
    private Long identificador;
    private String nomeFantasiaUsuario;
    private String nomeUsuario;
    private String pathClass;
    private Short tipoOperacaoLog;

    public DTOLogAcoesUsuario() {
    }

    @Getter
    @Setter
    public static class DTOLogAcoesUsuarioDet {

        /**
         * The old and new values are Strings, so typed values arrive already formatted as text.
         */
        private String field;
        private String valorAnterior;
        private String valorAtual;

        public DTOLogAcoesUsuarioDet() {
        }
    }
}
