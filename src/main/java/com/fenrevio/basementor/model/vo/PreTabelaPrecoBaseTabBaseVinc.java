/*
 * JPA entity linking a PreTabelaPrecoBase to a TabelaPrecoBase, with a tabReferencia text and a
 * dataHoraVinculacao timestamp, stored in an explicitly named table.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PRE_TAB_PREC_BASE_TAB_BASE_VINC")
@Getter
@Setter
public class PreTabelaPrecoBaseTabBaseVinc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String tabReferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_VINCULADA")
    private TabelaPrecoBase tabelaVinculada;
    private Date dataHoraVinculacao;
    /**
     * This is the owning side of PreTabelaPrecoBase's tabelasVinculadas list. The field writes
     * ID_PRE_TABELA_PRECO_BASE, so set it when adding to that list.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_TABELA_PRECO_BASE")
    private PreTabelaPrecoBase preTabelaPrecoBase;

    /**
     * JPA uses this no-argument constructor to build instances from rows.
     */
    public PreTabelaPrecoBaseTabBaseVinc() {
    }
}
