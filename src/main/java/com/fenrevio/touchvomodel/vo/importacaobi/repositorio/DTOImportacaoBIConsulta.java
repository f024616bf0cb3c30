/*
 * Returns a BI lookup: header fields plus repositories, and each repository lists its versions.
 * Every list starts empty, so a BI with no repositories, or a repository with no versions, reads
 * as an empty list rather than null.
 */
package com.fenrevio.touchvomodel.vo.importacaobi.repositorio;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOImportacaoBIConsulta {

    private Long identificador;
    private List<TempRepositorioBI> repositorios = new ArrayList<>();
    private String descricao;
    private Long numeroBI;
    private String numeroControle;
    private String serialLocalBI;
    /**
     * Declared as a Short here, while DTOVersaoBICompleto holds a field of the same name as a
     * String, so a value passed between the two has to be converted.
     */
    private Short tipoClassificacaoBI;

    public DTOImportacaoBIConsulta() {
    }

    @Getter
    @Setter
    public static class TempRepositorioBI {

        private Long identificador;
        private Short inativo;
        private List<TempRepositorioVersao> versaosRepositorioBI = new ArrayList<>();
        private String alteracao;
        private String descricao;
        private String nomeBi;
        private Long numeroVersao;

        public TempRepositorioBI() {
        }
    }

    @Getter
    @Setter
    public static class TempRepositorioVersao {

        private String descricaoAlteracoes;
        private Long identificador;
        private Long numeroVersao;
        private Short publicado;
        private Short inativo;
        private String nrAleatorioAcesso;

        public TempRepositorioVersao() {
        }
    }
}
