/*
 * Forms a tree for an MIT import: the root holds the calculation period, the initial data and the
 * debts. The initial data leads to the responsible person, who holds a CRC registration and a
 * phone. The debts hold one debt list per tax, and each list holds single debt entries. Apart from
 * DTOImportacaoMITListaDebitos, whose list comes from its constructor, every node starts with null
 * fields, so readers need a null check at each level.
 */
package com.fenrevio.touchvomodel.vo.detalhamentoimpostos.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOImportacaoMIT {

    private DTOImportacaoMIT.DTOImportacaoMITPeriodoApuracao periodoApuracao;
    private DTOImportacaoMIT.DTOImportacaoMITDadosIniciais dadosIniciais;
    private DTOImportacaoMIT.DTOImportacaoMITDebitos debitos;

    public DTOImportacaoMIT() {
    }

    @Getter
    @Setter
    public static class DTOImportacaoMITDadosIniciais {

        /**
         * These four are Integer values, whereas DTODetalhamentoImpostosV2 holds Long
         * ...Identificador fields under the same stems, so mapping between the two must convert
         * types.
         */
        private Integer qualificacaoPj;
        private Integer regimePisCofins;
        private DTOImportacaoMIT.DTOImportacaoMITResponsavelAp responsavelApuracao;
        private Integer tributacaoLucro;
        private Integer variacoesMonetarias;

        public DTOImportacaoMITDadosIniciais() {
        }
    }

    @Getter
    @Setter
    public static class DTOImportacaoMITDebito {

        private String cnpjEstabelecimento;
        private String codigoDebito;
        private Long idDebito;
        private Double valorDebito;

        public DTOImportacaoMITDebito() {
        }
    }

    @Getter
    @Setter
    public static class DTOImportacaoMITDebitos {

        /**
         * The nine fields all share one type, one per tax. A tax with no debts may be null here or
         * hold an empty list, so readers must handle both.
         */
        private DTOImportacaoMIT.DTOImportacaoMITListaDebitos cofins;
        private DTOImportacaoMIT.DTOImportacaoMITListaDebitos contribuicoesDiversas;
        private DTOImportacaoMIT.DTOImportacaoMITListaDebitos csll;
        private DTOImportacaoMIT.DTOImportacaoMITListaDebitos iof;
        private DTOImportacaoMIT.DTOImportacaoMITListaDebitos ipi;
        private DTOImportacaoMIT.DTOImportacaoMITListaDebitos irpj;
        private DTOImportacaoMIT.DTOImportacaoMITListaDebitos irrf;
        private DTOImportacaoMIT.DTOImportacaoMITListaDebitos pisPasep;
        private DTOImportacaoMIT.DTOImportacaoMITListaDebitos retPagamentoUnificado;

        public DTOImportacaoMITDebitos() {
        }
    }

    /**
     * The debts of one tax.
     */
    @Getter
    @Setter
    public static class DTOImportacaoMITListaDebitos {

        private List<DTOImportacaoMITDebito> listaDebitos;

        /**
         * The only constructor takes the list, so the class has no no-arg constructor. The list is
         * stored as passed, not copied, so later changes to it show through.
         */
        public DTOImportacaoMITListaDebitos(List<DTOImportacaoMITDebito> listaDebitos) {
            this.listaDebitos = listaDebitos;
        }
    }

    @Getter
    @Setter
    public static class DTOImportacaoMITPeriodoApuracao {

        /**
         * Year and month are separate Integers, and nothing here checks that mesApuracao lies
         * between 1 and 12.
         */
        private Integer anoApuracao;
        private Integer mesApuracao;

        public DTOImportacaoMITPeriodoApuracao() {
        }
    }

    @Getter
    @Setter
    public static class DTOImportacaoMITRegistroCrc {

        private String numRegistro;
        private String ufRegistro;

        public DTOImportacaoMITRegistroCrc() {
        }
    }

    @Getter
    @Setter
    public static class DTOImportacaoMITResponsavelAp {

        private String cpfResponsavel;
        private String emailResponsavel;
        private DTOImportacaoMIT.DTOImportacaoMITRegistroCrc registroCrc;
        private DTOImportacaoMIT.DTOImportacaoMITTelResponsavel telResponsavel;

        public DTOImportacaoMITResponsavelAp() {
        }
    }

    @Getter
    @Setter
    public static class DTOImportacaoMITTelResponsavel {

        private String ddd;
        private String numTelefone;

        public DTOImportacaoMITTelResponsavel() {
        }
    }
}
