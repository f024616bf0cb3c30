package com.fenrevio.basementortools.tools.avaliadorexpressoes.model;

import com.fenrevio.basementor.model.vo.RelacionamentoPessoaLog;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAvaliadorExpressoes {

    private String constVariaveis;
    private List<RelacionamentoPessoaLog> formulas;
    private String preFormulas;
    private String tabelaVariaveis;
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
        private Short tipo;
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
        private Short usarReflection;

        public DTOTabelaVariaveis() {
        }
    }
}
