/*
 * Entity that tracks the release of a third-party invoice across four separate check records
 * (stock conference, financial, fiscal and quality), plus a flag and date for full conference and
 * an update date. Saving, merging or deleting this record cascades to all four check records. The
 * invoice itself receives only persist and merge.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class LiberacaoNFTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short conferidaTotalmente;
    /**
     * This field holds a ConferenciaNFTerceiros, not one of the LiberacaoNFTerceiros* types.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LIBERACAO_ESTOQUE")
    private ConferenciaNFTerceiros liberacaoEstoque;
    /**
     * Each check record also points back through its own ID_LIBERACAO_NOTA column, which is
     * independent of the column here. Both sides must be set to link them both ways.
     * CascadeType.ALL includes REMOVE, so deleting this release deletes the referenced check too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LIBERACAO_FINANCEIRA")
    private LiberacaoNFTerceirosFinanceiro liberacaoFinanceira;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LIBERACAO_FISCAL")
    private LiberacaoNFTerceirosFiscal liberacaoFiscal;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LIBERACAO_QUALIDADE")
    private LiberacaoNFTerceirosQualidade liberacaoQualidade;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_NOTA_TERCEIROS")
    private NotaFiscalTerceiros notaTerceiros;
    private Date dataConferenciaTotal;
    private Date dataAtualizacao;

    public LiberacaoNFTerceiros() {
    }
}
