/*
 * Carries the import of one BI version: the BI file as text, the node ids it attaches to, serial,
 * control and version numbers, and the responsible person and company.
 */
package com.fenrevio.touchvomodel.vo.importacaobi.repositorio;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOImportacaoBIImportacao {

    private String alteracao;
    private String arquivoBI;
    private String cpfPessoaReponsavel;
    private String descricao;
    /**
     * Has no initializer, so it stays null until set.
     */
    private List<Long> nodos;
    private String nomeBI;
    private String numeroControle;
    private Integer numeroEstrutura;
    private Long numeroVersaoRep;
    private String serialLocalBI;
    private Short tipo;
    private Short tipoAlteracao;
    private Double tipoBI;
    private String cnpjEmpresaReponsavel;
    private Long identificadorReg;
    private Long numeroVersao;

    public DTOImportacaoBIImportacao() {
    }
}
