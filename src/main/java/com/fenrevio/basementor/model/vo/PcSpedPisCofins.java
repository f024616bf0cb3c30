/*
 * Persists a row that links a PlanoConta, a tipoLancamento value and a ContasPisCofinsSpedCont.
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
public class PcSpedPisCofins implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    private Short tipoLancamento;
    /**
     * Cascades persist, merge, refresh and detach but not remove. Deleting this row therefore
     * leaves the referenced ContasPisCofinsSpedCont in place, while saving a new one through here
     * also saves it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_SPED_CONTRIBUICAO_PLANO_CTA")
    private ContasPisCofinsSpedCont spedContribuicaoPlanoConta;

    public PcSpedPisCofins() {
    }
}
