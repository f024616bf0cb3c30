/*
 * Holds scalar identification and version fields plus a list of repository entries typed by
 * DTOImportacaoBIRes. numeroBI is a String here, though DTOBusinessIntelligenceRes types it as
 * Long.
 */
package com.fenrevio.touchvomodel.vo.businessintelligence;

import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIRes;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBusinessIntelligenceUpdates {

    private Long identificador;
    private List<DTOImportacaoBIRes.RepositorioBIRes> repositorios;
    private String serial;
    private String descricao;
    private String numeroBI;
    private String observacao;
    private Long versao;
    private Long versaoRepositorio;

    public DTOBusinessIntelligenceUpdates() {
    }
}
