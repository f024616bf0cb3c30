package com.fenrevio.basementorrules.opcoesdinamicas.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Every dynamic option of a settings screen, grouped by section, with its stored value (or its
 * default when it was never saved).
 */
@Getter
@Setter
public class DTOOpcoesDinamicas {

    private List<DTOSecao> secoes = new LinkedList<>();

    @Getter
    @Setter
    public static class DTOSecao {

        private String codigo;
        private String descricao;
        private List<DTOOpcao> opcoes = new LinkedList<>();
    }

    @Getter
    @Setter
    public static class DTOOpcao {

        /**
         * Identifier of the stored value; null while the option was never saved.
         */
        private Long identificador;
        private String codigo;
        private String descricao;
        private String valor;
        private String valorPadrao;
        private String observacao;
    }
}
