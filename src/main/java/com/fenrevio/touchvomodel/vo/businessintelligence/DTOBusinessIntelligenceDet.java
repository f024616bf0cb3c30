/*
 * Nested Lombok holders with no logic beyond one enum. Parameters are DTODadoAdicional nodes that
 * nest child nodes of the same type and carry fixed values, operation choices and a
 * DTODadoAdicionalTipo; signatures and formats are flat lists on the top class.
 */
package com.fenrevio.touchvomodel.vo.businessintelligence;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A BI (report) with what the screen needs to run it: identification, parameters (additional data
 * and object filters), generation formats and signatures.
 */
@Getter
@Setter
public class DTOBusinessIntelligenceDet {

    /**
     * Starts as an empty list, as do dadosAdicionais and formatosGeracao, so callers can add to
     * them without a null check unless a setter stores null.
     */
    private List<DTOBusinessIntelligencePrefAss> assinaturasBI = new ArrayList<>();
    private List<DTODadoAdicional> dadosAdicionais = new ArrayList<>();
    private String descricao;
    private String fechoBI;
    /**
     * Holds the chosen ConstEnumFormImprBI directly, while each DTOFormatoGeracao carries its own
     * Short selecionado; nothing here keeps the two in agreement.
     */
    private ConstEnumFormImprBI formatoSelecionado;
    private List<DTOFormatoGeracao> formatosGeracao = new ArrayList<>();
    private Long identificador;
    private Integer nrVersaoEstruturaBI;
    private Long numeroBI;
    private String numeroControle;
    private Long numeroVersao;
    private String observacao;
    private String tituloRelatorio;
    private String identificacao;
    private EnumConstTipoSistema tipoSistema;

    public DTOBusinessIntelligenceDet() {
    }

    @Getter
    @Setter
    public static class DTOBusinessIntelligenceInf {

        /**
         * Not referenced by any field of the enclosing class; filtrarEmpresa and tipoImpressora
         * are Short codes whose values are not defined here.
         */
        private Short filtrarEmpresa;
        private Long identificador;
        private String nomeArquivoGerado;
        private String nomeImpressora;
        private Short tipoImpressora;

        public DTOBusinessIntelligenceInf() {
        }
    }

    @Getter
    @Setter
    public static class DTOBusinessIntelligencePrefAss {

        private String cargo;
        private String documentoIdentificacao;
        private Long identificador;
        private String nome;

        /**
         * Parameter order is identificador, nome, cargo, documentoIdentificacao, unlike the field
         * order; with three Strings in a row, swapping nome and cargo still compiles.
         */
        public DTOBusinessIntelligencePrefAss(Long identificador, String nome, String cargo, String documentoIdentificacao) {
            this.identificador = identificador;
            this.nome = nome;
            this.cargo = cargo;
            this.documentoIdentificacao = documentoIdentificacao;
        }

        /**
         * Needed because declaring the four-argument constructor removes Java's implicit
         * no-argument one.
         */
        public DTOBusinessIntelligencePrefAss() {
        }
    }

    @Getter
    @Setter
    public static class DTODadoAdicional {

        private String chave;
        private String classePesquisaReflection;
        /**
         * Child parameters of the same type, so parameters form a tree of any depth; leaf nodes
         * hold an empty list rather than null unless a setter stores null.
         */
        private List<DTODadoAdicional> dadosAdicionais = new ArrayList<>();
        private List<DTODadoAdicionalFixo> dadosFixos = new ArrayList<>();
        private String descricao;
        private String metodoPesquisaReflection;
        private Short operacao;
        private List<DTODadoOperacoes> operacoes = new ArrayList<>();
        private Short organizacional;
        private Short permiteAlterarValor;
        /**
         * Typed by the nested enum, whose short codes 0 and 1 come from getValue, not from the
         * constant's position.
         */
        private DTODadoAdicionalTipo tipo;
        private String tipoCampo;
        private Short tipoInfValor;
        private Short usarCondicaoIn;
        private String valorExpressao1;
        private String valorExpressao2;
        private String valorInformado;
        private String valorInformado1;
        private Long identificador;
        private String liberarPesqSemFiltrosFixos;
        private String observacao;
        private String tipoCampoExibicao;
        private Short utilizarTextoFormatado;
        private Double valorObrigatorio;

        public DTODadoAdicional() {
        }
    }

    @Getter
    @Setter
    public static class DTODadoAdicionalFixo {

        private String descricao;
        private String valorInformado;
        private Long identificador;

        public DTODadoAdicionalFixo() {
        }
    }

    /**
     * Where a parameter comes from: an additional datum of the BI or a filter on the objects of
     * its model class. The value is what the user preferences store.
     */
    public enum DTODadoAdicionalTipo {

        /**
         * Codes are fixed by the constructor argument, so DADO_FILTRO_OBJETOS.getValue() returns 1
         * even if the constants are reordered.
         */
        DADO_ADICIONAL((short) 0),
        DADO_FILTRO_OBJETOS((short) 1);

        private final short value;

        DTODadoAdicionalTipo(short value) {
            this.value = value;
        }

        public short getValue() {
            return value;
        }
    }

    @Getter
    @Setter
    public static class DTODadoOperacoes {

        private String descricao;
        private Short operacao;

        public DTODadoOperacoes() {
        }
    }

    @Getter
    @Setter
    public static class DTOFormatoGeracao {

        private Short selecionado;
        private Short tipo;
        private String descricao;
        private Long identificador;

        public DTOFormatoGeracao() {
        }
    }
}
