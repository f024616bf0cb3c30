/*
 * Maps one PIS and COFINS setting valid between an initial and a final date. It holds the two
 * rates, separate IncidenciaPisCofins links for each tax, a credit base nature, the lazily loaded
 * tax-options record and an owned list of account entries.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ContasPisCofinsSpedCont implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Held as a Double; nothing in the mapping states whether a rate is a percentage or a
     * fraction, or checks its range.
     */
    private Double aliquotaCofins;
    private Double aliquotaPis;
    private Date dataFinal;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_COFINS")
    private IncidenciaPisCofins incidenciaCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS")
    private IncidenciaPisCofins incidenciaPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_BC_CREDITO")
    private NaturezaBCCredito naturezaBCCredito;
    /**
     * Mapped by the child's spedContribuicaoPlanoConta field, which owns the foreign key and must
     * reference this row. Entries removed from the list are deleted.
     */
    @OneToMany(mappedBy = "spedContribuicaoPlanoConta", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PcSpedPisCofins> pcSpedPisCofins = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_IMPOSTOS")
    private OpcoesImpostos opcoesImpostos;
}
