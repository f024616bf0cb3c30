package com.fenrevio.touchvomodel.vo.businessintelligence;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBusinessIntelligenceDet {

    private List<DTOBusinessIntelligenceDet.DTOBusinessIntelligencePrefAss> assinaturasBI;
    private List<DTOBusinessIntelligenceDet.DTODadoAdicional> dadosAdicionais;
    private String descricao;
    private String fechoBI;
    private ConstEnumFormImprBI formatoSelecionado;
    private List<DTOBusinessIntelligenceDet.DTOFormatoGeracao> formatosGeracao;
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

        private String filtrarEmpresa;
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

        public DTOBusinessIntelligencePrefAss(Object value, Object value2, Object value3, String texto) {
            // DRAFT-BODY
        }

        public DTOBusinessIntelligencePrefAss(Long longValue, String texto, String texto2, String texto3) {
            // DRAFT-BODY
        }

        public DTOBusinessIntelligencePrefAss() {
        }
    }

    @Getter
    @Setter
    public static class DTODadoAdicional {

        private String chave;
        private String classePesquisaReflection;
        private List<DTOBusinessIntelligenceDet.DTODadoAdicional> dadosAdicionais;
        private List<DTOBusinessIntelligenceDet.DTODadoAdicionalFixo> dadosFixos;
        private String descricao;
        private String metodoPesquisaReflection;
        private Short operacao;
        private List<DTOBusinessIntelligenceDet.DTODadoOperacoes> operacoes;
        private Short organizacional;
        private Short permiteAlterarValor;
        private String tipo;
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

    public static class DTODadoAdicionalTipo {
        public static final String DADO_ADICIONAL = null;  // DRAFT-BODY
        public static final String DADO_FILTRO_OBJETOS = null;  // DRAFT-BODY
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
