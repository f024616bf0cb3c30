/*
 * Models a person's task as a Lombok bean with status, progress, total time, responsible person
 * and mural. It holds lists of comments and time logs, whose entries point back through
 * tarefaPessoaIdentificador.
 */
package com.fenrevio.touchvomodel.vo.tarefapessoa.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTarefaPessoa {

    private Long identificador;
    /**
     * comentarios and logs start null, unlike the pre-filled lists in DTORps and DTOTitulo.
     */
    private List<DTOTarefaPessoa.DTOTarefaPessoaComentario> comentarios;
    private Date dataCadastro;
    private List<DTOTarefaPessoa.DTOTarefaPessoaLog> logs;
    private Long tarefaMuralIdentificador;
    private Long tarefaStatusIdentificador;
    private Long tarefaStatusAntFimIdentificador;
    private Date dataTarefa;
    private Long pessoaResponsavelIdentificador;
    private Long prioridadeMarketingIdentificador;
    private Double progresso;
    private Short status;
    private Double tempoTotal;
    private String titulo;

    @Getter
    @Setter
    public static class DTOTarefaPessoaComentario {

        private Long identificador;
        private Date dataComentario;
        private Long pessoaIdentificador;
        private Long tarefaPessoaIdentificador;
    }

    @Getter
    @Setter
    public static class DTOTarefaPessoaLog {

        private Long identificador;
        private Date dataFinal;
        private Date dataInicial;
        private Date dataLog;
        /**
         * tempoLog is stored beside dataInicial and dataFinal; this class does not derive it from
         * them.
         */
        private Double tempoLog;
        private Long pessoaIdentificador;
        private Long tarefaPessoaIdentificador;
    }
}
