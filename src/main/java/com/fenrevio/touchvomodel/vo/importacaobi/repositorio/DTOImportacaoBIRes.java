/*
 * Returns BI imports as a four-level tree: the outer object lists imports, each import lists its
 * repositories, and each repository lists its versions. Every list starts empty, so the tree can
 * be walked without null checks unless a setter has stored null.
 */
package com.fenrevio.touchvomodel.vo.importacaobi.repositorio;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOImportacaoBIRes {

    private Long identificador;
    private List<ImportacaoBIRes> importacoesBI = new ArrayList<>();
    private String descricao;

    public DTOImportacaoBIRes() {
    }

    @Getter
    @Setter
    public static class ImportacaoBIRes {

        private Long numeroBI;
        private String numeroControle;
        private List<RepositorioBIRes> repositoriosBI = new ArrayList<>();
        private String serialLocalBI;
        private String descricao;
        private Long identificador;
        private String observacoes;
        private Short tipoClassificacaoBI;

        public ImportacaoBIRes() {
        }
    }

    @Getter
    @Setter
    public static class RepositorioBIRes {

        private String descricao;
        private Long identificador;
        private Short inativo;
        private String nomeBi;
        private Long numeroVersao;
        private List<RepositorioVersaoRes> versaosRepositorioBI = new ArrayList<>();
        private String alteracao;

        public RepositorioBIRes() {
        }
    }

    @Getter
    @Setter
    public static class RepositorioVersaoRes {

        /**
         * Compared with TempRepositorioVersao in DTOImportacaoBIConsulta, this version row adds
         * codigoVersaoMinSistema and dataLiberacao, and the six fields the two share keep the same
         * names and types.
         */
        private Long codigoVersaoMinSistema;
        private Date dataLiberacao;
        private Short inativo;
        private Long numeroVersao;
        private String descricaoAlteracoes;
        private Long identificador;
        private String nrAleatorioAcesso;
        private Short publicado;

        public RepositorioVersaoRes() {
        }
    }
}
