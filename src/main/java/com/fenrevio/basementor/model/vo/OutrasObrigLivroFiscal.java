/*
 * JPA entity that links an optional product and an ICMS adjustment type to three amounts, a rate
 * and a text, and holds an observation saved along with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OutrasObrigLivroFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ajusteManual;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_AJUSTE_ICMS_DOC_FISCAL")
    private TipoAjusteICMSDocFiscal tipoAjusteIcmsDocFiscal;
    /**
     * New instances start these three amounts at 0.0 and aliquotaIcms at null; a loaded row with
     * null columns replaces the zero with null.
     */
    private Double vlrBCIcmsIcmsST = 0.0;
    private Double vlrIcmsIcmsST = 0.0;
    private Double vlrOutros = 0.0;
    private Double aliquotaIcms;
    private String descricaoComp;
    /**
     * Persist and merge reach the observation from here, so a new one is saved with this row;
     * deleting this row does not delete it, since removal is not cascaded.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_OBSERVACAO_LIVRO_FISCAL")
    private ObservacaoLivroFiscal observacaoLivroFiscal;

    public OutrasObrigLivroFiscal() {
    }
}
