/*
 * Carries an expression evaluator as plain data. The outer object holds its description, its id
 * and four lists, and each nested class is one kind of list item. Lombok generates a getter and
 * setter for every field, and each list starts empty, so a new instance can be filled by adding
 * items.
 */
package com.fenrevio.basementortools.tools.avaliadorexpressoes.model;

import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstReflection;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstTipoAvaliador;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * An expression evaluator detached from the database: its constants, formulas (each with the
 * condition under which it applies), pre-formulas and variable table.
 */
@Getter
@Setter
public class DTOAvaliadorExpressoes {

    /**
     * Empty rather than null on creation, though the generated setters accept any list, null
     * included.
     */
    private List<DTOExpressoesConstants> constVariaveis = new ArrayList<>();
    private List<DTOFormula> formulas = new ArrayList<>();
    private List<DTOPreFormula> preFormulas = new ArrayList<>();
    private List<DTOTabelaVariaveis> tabelaVariaveis = new ArrayList<>();
    private String descricao;
    private Long identificador;

    public DTOAvaliadorExpressoes() {
    }

    @Getter
    @Setter
    public static class DTOExpressoesConstants {

        private String clazz;
        private String descClazz;
        private String descField;
        private String field;
        private String nome;
        /**
         * Null until set; nothing here ties it to which of clazz, field or valor is filled.
         */
        private EnumConstTipoAvaliador tipo;
        private Double valor;

        public DTOExpressoesConstants() {
        }
    }

    @Getter
    @Setter
    public static class DTOFormula {

        private Short ativo;
        private String condicao;
        private String formula;
        /**
         * Identifies the formula on its own, apart from the evaluator's identificador.
         */
        private Long identificador;

        public DTOFormula() {
        }
    }

    @Getter
    @Setter
    public static class DTOPreFormula {

        private String chave;
        private String formula;
        private String observacao;

        public DTOPreFormula() {
        }
    }

    @Getter
    @Setter
    public static class DTOTabelaVariaveis {

        private String chave;
        private String clazz;
        private String descricao;
        private String token;
        private EnumConstReflection usarReflection;

        public DTOTabelaVariaveis() {
        }
    }
}
