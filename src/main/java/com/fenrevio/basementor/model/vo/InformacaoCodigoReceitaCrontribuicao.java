/*
 * Persists a tpCR code together with a lazy, non-cascading link to a ValoresCalculoTributario row,
 * in the table named by @Table rather than in one derived from the class name.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
@Table(name = "INF_COD_RECEITA_CRONTRIBUICAO")
@Getter
@Setter
public class InformacaoCodigoReceitaCrontribuicao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String tpCR;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VLR_CALC_TRIB")
    private ValoresCalculoTributario vlrCalcTrib;

    public InformacaoCodigoReceitaCrontribuicao() {
    }
}
